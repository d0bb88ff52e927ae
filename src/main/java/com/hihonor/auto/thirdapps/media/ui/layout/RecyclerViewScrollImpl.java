/*
 * Records which adapter positions are visible each time a RecyclerView it listens to comes to
 * rest, then reports them through the two callback hooks. On each idle state it refreshes the four
 * public position fields from the attached layout manager. It fires onScrollToBottom when the last
 * visible item is within scrollToBottomThreshold of the end, and always fires onScrollOver
 * afterwards with the fresh values. Both hooks are empty here, so subclasses override them to act.
 * The public fields can also be read after any call to updateScrollPositions.
 */
package com.hihonor.auto.thirdapps.media.ui.layout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.hihonor.auto.utils.LogUtils;

public class RecyclerViewScrollImpl extends RecyclerView.OnScrollListener implements RecyclerViewScrollCallBack {
    public int firstCompletelyVisibleItemPosition;
    /**
     * The per-span arrays are used only with StaggeredGridLayoutManager. Each is allocated on
     * first use with the span count at that moment and reused for later reads.
     */
    public int[] firstCompletelyVisibleSpanPositions;
    public int firstVisibleItemPosition;
    public int[] firstVisibleSpanPositions;
    public int lastCompletelyVisibleItemPosition;
    public int[] lastCompletelyVisibleSpanPositions;
    public int lastVisibleItemPosition;
    public int[] lastVisibleSpanPositions;
    /**
     * Number of trailing items that count as the bottom; with the default of 1, only the final
     * item qualifies.
     */
    public int scrollToBottomThreshold = 1;

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            LogUtils.logWarn("RecyclerViewScrollImpl: ", "onScrollStateChanged, layout manager is null");
            return;
        }
        int childCount = layoutManager.getChildCount();
        int itemCount = layoutManager.getItemCount();
        // Only the idle state does any work, so dragging and settling produce no callbacks.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            updateScrollPositions(layoutManager);
            // Example with 20 items and threshold 1: the bottom hook fires once the last visible
            // position is at least 19. The childCount guard matters for an empty list, where
            // itemCount 0 gives -1 and a last visible position of NO_POSITION (-1) would otherwise
            // pass the test.
            if (childCount > 0 && this.lastVisibleItemPosition >= itemCount - this.scrollToBottomThreshold) {
                onScrollToBottom();
            }
            // This fires on every idle state, including right after onScrollToBottom.
            onScrollOver(this.firstVisibleItemPosition, this.firstCompletelyVisibleItemPosition, this.lastVisibleItemPosition, this.lastCompletelyVisibleItemPosition);
        }
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }

    /**
     * Zero and negative thresholds are ignored and the previous value is kept.
     */
    public void setScrollToBottomThreshold(int threshold) {
        if (threshold > 0) {
            this.scrollToBottomThreshold = threshold;
        }
    }

    /**
     * Empty hook for subclasses; it runs before onScrollOver when the bottom is reached.
     */
    @Override
    public void onScrollToBottom() {
    }

    @Override
    public void onScrollOver(int firstVisibleItemPosition, int firstCompletelyVisibleItemPosition, int lastVisibleItemPosition, int lastCompletelyVisibleItemPosition) {
    }

    /**
     * GridLayoutManager is tested before LinearLayoutManager because it is a subclass of it, and
     * both branches read the same four methods. For any other layout manager the fields keep their
     * previous values, yet they are still logged and then used by the caller.
     */
    public final void updateScrollPositions(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager == null) {
            LogUtils.logWarn("RecyclerViewScrollImpl: ", "layoutManager is null");
            return;
        }
        // 判断layoutManager是否为StaggeredGridLayoutManager
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            if (this.firstVisibleSpanPositions == null) {
                this.firstVisibleSpanPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            }
            staggeredGridLayoutManager.findFirstVisibleItemPositions(this.firstVisibleSpanPositions);
            // For staggered grids each field takes the largest position across all spans; the same
            // rule applies to the first and last values.
            this.firstVisibleItemPosition = findMaxPosition(this.firstVisibleSpanPositions);
            if (this.firstCompletelyVisibleSpanPositions == null) {
                this.firstCompletelyVisibleSpanPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            }
            staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(this.firstCompletelyVisibleSpanPositions);
            this.firstCompletelyVisibleItemPosition = findMaxPosition(this.firstCompletelyVisibleSpanPositions);
            if (this.lastVisibleSpanPositions == null) {
                this.lastVisibleSpanPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            }
            staggeredGridLayoutManager.findLastVisibleItemPositions(this.lastVisibleSpanPositions);
            this.lastVisibleItemPosition = findMaxPosition(this.lastVisibleSpanPositions);
            if (this.lastCompletelyVisibleSpanPositions == null) {
                this.lastCompletelyVisibleSpanPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            }
            staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(this.lastCompletelyVisibleSpanPositions);
            this.lastCompletelyVisibleItemPosition = findMaxPosition(this.lastCompletelyVisibleSpanPositions);
        } else if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            this.firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
            this.firstCompletelyVisibleItemPosition = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
            this.lastVisibleItemPosition = gridLayoutManager.findLastVisibleItemPosition();
            this.lastCompletelyVisibleItemPosition = gridLayoutManager.findLastCompletelyVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            this.firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            this.firstCompletelyVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
            this.lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            this.lastCompletelyVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
        } else {
            LogUtils.logWarn("RecyclerViewScrollImpl: ", "error layout manager");
        }
        LogUtils.logInfo("RecyclerViewScrollImpl: ", "firstVisibleItemPosition: " + this.firstVisibleItemPosition + " firstCompletelyVisibleItemPosition: " + this.firstCompletelyVisibleItemPosition + " lastVisibleItemPosition: " + this.lastVisibleItemPosition + " lastCompletelyVisibleItemPosition: " + this.lastCompletelyVisibleItemPosition);
    }

    /**
     * Returns the largest entry, for example {3, 7, 5} gives 7. The array must hold at least one
     * entry, because positions[0] is read unconditionally and an empty array throws
     * ArrayIndexOutOfBoundsException. A span with no visible item reports NO_POSITION (-1), which
     * loses to any real position.
     */
    public final int findMaxPosition(int[] positions) {
        // 最大值
        int maxPosition = positions[0];
        for (int i = 1; i < positions.length; i++) {
           // 找出最大值
            if (positions[i] > maxPosition) {
                // 替换最大值
                maxPosition = positions[i];
            }
        }
        return maxPosition;
    }
}
