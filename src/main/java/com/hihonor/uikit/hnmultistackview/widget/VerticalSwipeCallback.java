/*
 * Handles vertical swipes for the stack view's touch helper: a swipe with direction 1 moves the
 * adapter to its next layer, and every swipe is then reported to the optional listener.
 */
package com.hihonor.uikit.hnmultistackview.widget;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 上下滑动
 *
 */
public class VerticalSwipeCallback extends StackViewTouchHelper.Callback {
    /**
     * 上下滑动listener
     */
    public HnStackViewListener listener;
    /**
     * Adapter
     */
    public HnStackViewAdapter adapter;

    /**
     * 空构造
     */
    public VerticalSwipeCallback() {
        // Starts with no adapter and passes the fixed direction value 3 to the superclass; an
        // adapter must be set before a direction-1 swipe reaches onSwiped.
        this(null, 3);
    }

    /**
     * 将参数传给父构造器
     *
     * @param adapter      adapter
     * @param swipeMoveDir swipeMoveDir
     */
    public VerticalSwipeCallback(HnStackViewAdapter adapter, int swipeMoveDir) {
        super(swipeMoveDir);
        this.adapter = adapter;
    }

    public void setAdapter(HnStackViewAdapter adapter) {
        this.adapter = adapter;
    }

    public void setListener(HnStackViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSwiped(HnMultiStackView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // 方向为1时切换到下一层
        if (direction == 1) {
            adapter.moveToNextLayer();
        }
        // The listener is called after any layer switch, and it receives each direction value, not
        // only 1.
        if (listener != null) {
            listener.swipeSwitchCard(direction);
        }
    }
}
