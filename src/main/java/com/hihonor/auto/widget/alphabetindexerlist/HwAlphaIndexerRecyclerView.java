/*
 * RecyclerView for the alphabet-indexed list. Every constructor ends in the three-argument one,
 * which creates an AlphaIndexScroller for this view. Touch events reach that scroller first, and
 * the touches it intercepts are kept from the parent and from normal list handling. The
 * includeStar and useDefaultGap flags are applied only when setIndexScrollerEnabled(true) runs
 * while a scroller already exists.
 */
package com.hihonor.auto.widget.alphabetindexerlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

/**
 * 字母索引Recyclerview类
 */
public class HwAlphaIndexerRecyclerView extends HwRecyclerView {

    public final Context context;
    public AlphaIndexScroller indexScroller;
    public boolean indexerEnabled = true;

    public boolean includeStar = false;
    public boolean useDefaultGap;

    public HwAlphaIndexerRecyclerView(@NonNull Context context) {
        this(context, (AttributeSet) null);
    }

    public HwAlphaIndexerRecyclerView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwAlphaIndexerRecyclerView(@NonNull Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        // The scroller created here uses its defaults; includeStar and useDefaultGap are not yet
        // applied.
        setIndexScrollerEnabled(true);
    }

    public final void setIndexScrollerEnabled(boolean enabled) {
        if (enabled) {
            if (indexScroller == null) {
                // 创建时，使用默认配置
                indexScroller = new AlphaIndexScroller(getContext(), this);
            } else {
                // 已存在时，按当前设置更新
                indexScroller.setIncludeStar(includeStar);
                indexScroller.useDefaultGap(useDefaultGap);
                indexScroller.initDynamicProp(getContext());
            }
        } else {
            // The scroller is removed as an item decoration before being dropped; later touches
            // skip it because of the null check in dispatchTouchEvent.
            removeItemDecoration(indexScroller);
            indexScroller = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // When the scroller claims the event, the parent is told not to intercept and the event is
        // consumed, so the list itself never sees it.
        if (indexScroller != null
            && indexScroller.onInterceptTouchEvent(event)) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void setAdapter(@Nullable RecyclerView.Adapter adapter) {
        super.setAdapter(adapter);
    }
}
