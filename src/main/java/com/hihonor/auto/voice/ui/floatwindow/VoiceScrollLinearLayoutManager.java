/*
 * LinearLayoutManager for the voice list that tolerates index errors during layout and makes
 * smooth scrolls stop with the target item at the start edge.
 */
package com.hihonor.auto.voice.ui.floatwindow;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.auto.utils.LogUtils;

/**
 * 语音占位条滚动控制
 *
 */
public class VoiceScrollLinearLayoutManager extends LinearLayoutManager {
    private static final String TAG = "VoiceScrollLinearLayoutManager ";

    public VoiceScrollLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // An IndexOutOfBoundsException during layout is logged and swallowed, so that layout pass
        // ends early instead of crashing.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            LogUtils.logError(TAG, " recyclerView onLayoutChildren error ");
        }
    }

    @Override
    public void smoothScrollToPosition(RecyclerView rv, RecyclerView.State state, int position) {
        if (rv == null) {
            return;
        }
        super.smoothScrollToPosition(rv, state, position);
        // startSmoothScroll stops the scroller that super just started, so this start-aligned
        // scroller decides where the scroll ends.
        LinearSmoothScroller mSmoothScroller =
                new NoSnapSmoothScroller(rv.getContext());
        mSmoothScroller.setTargetPosition(position);
        startSmoothScroll(mSmoothScroller);
    }

    public static class NoSnapSmoothScroller extends LinearSmoothScroller {
        public NoSnapSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int getVerticalSnapPreference() {
            // SNAP_TO_START aligns the target's top, or its left edge when horizontal, with the
            // start of the list.
            return LinearSmoothScroller.SNAP_TO_START;
        }

        @Override
        public int getHorizontalSnapPreference() {
            return LinearSmoothScroller.SNAP_TO_START;
        }
    }
}
