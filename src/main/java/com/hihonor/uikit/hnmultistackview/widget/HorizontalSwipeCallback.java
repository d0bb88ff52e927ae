/*
 * Supplies the horizontal-swipe callback for the stack view's touch helper, storing an adapter and
 * a listener that callers set through the constructor or setters; its swipe handler is empty.
 */
package com.hihonor.uikit.hnmultistackview.widget;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 水平滑动
 *
 */
public class HorizontalSwipeCallback extends StackViewTouchHelper.Callback {
    /**
     * 可供用户设置监听
     */
    public HnStackViewListener listener;
    /**
     * Adapter
     */
    public HnStackViewAdapter adapter;

    /**
     * 空构造
     */
    public HorizontalSwipeCallback() {
        // Starts with no adapter and passes the fixed direction value 12 to the superclass.
        this(null, 12);
    }

    /**
     * 将参数传给父构造器
     *
     * @param adapter      adapter
     * @param swipeMoveDir swipeMoveDir
     */
    public HorizontalSwipeCallback(HnStackViewAdapter adapter, int swipeMoveDir) {
        super(swipeMoveDir);
        this.adapter = adapter;
    }

    public void setAdapter(HnStackViewAdapter adapter) {
        this.adapter = adapter;
    }

    public void setListener(HnStackViewListener listener) {
        this.listener = listener;
    }

    /**
     * Finishing a horizontal swipe changes no state here and notifies nobody.
     */
    @Override
    public void onSwiped(HnMultiStackView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
