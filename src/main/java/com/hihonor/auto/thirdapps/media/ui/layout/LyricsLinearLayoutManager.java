/*
 * Provides a linear layout manager whose smooth scroll to a position uses its own scroller. That
 * scroller puts the target item at the start edge of the list and moves at a fixed pixel rate
 * scaled by screen density. smoothScrollToPosition ignores NO_POSITION and otherwise builds a new
 * scroller for each call.
 */
package com.hihonor.auto.thirdapps.media.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.auto.utils.LogUtils;

public class LyricsLinearLayoutManager extends LinearLayoutManager {
    public LyricsLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // NO_POSITION (-1) is rejected here, so no scroller starts for it; other out-of-range
        // values are passed on unchecked.
        if (position == RecyclerView.NO_POSITION) {
            LogUtils.logWarn("LyricsLinearLayoutManager: ", "smoothScrollToPosition, invalid position");
            return;
        }
        SmoothScroller smoothScroller = new SmoothScroller(recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    public LyricsLinearLayoutManager(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    /**
     * Non-static inner class, so each instance holds a reference to its enclosing layout manager.
     */
    public class SmoothScroller extends LinearSmoothScroller {
        public SmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            return super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, snapPreference);
        }

        @Override
        public int getVerticalSnapPreference() {
            // SNAP_TO_START aligns the target item's top with the list's top edge in a vertical
            // list, so the scrolled-to row is the first one in view.
            return SNAP_TO_START;
        }

        @Override
        public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // This is milliseconds per pixel. At 480 dpi it is 10 / 480 ≈ 0.021 ms, so a 960-pixel
            // scroll takes about 20 ms of travel, and higher density gives less time per pixel.
            return 10.0f / ((float) displayMetrics.densityDpi);
        }
    }
}
