/*
 * Snaps a LinearLayoutManager list so that a page of items lines up with the list start, and makes
 * flings move one page at a time. attachToRecyclerView stores the list and registers a scroll
 * listener; after a real scroll settles, that listener recomputes currentPage from the last
 * completely visible item. findTargetSnapPosition turns fling direction into the first position of
 * the next or previous page, using computeVisibleItemCount to estimate page size from the list
 * height and the first child's height. calculateDistanceToFinalSnap then aligns the chosen view's
 * decorated start with the padded start.
 */
package com.hihonor.auto.voice.ui.floatwindow;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.auto.utils.LogUtil;

import java.util.Optional;

/**
 * CarVoicePagerSnapHelper, snaps the voice list page by page
 *
 */
public class CarVoicePagerSnapHelper extends PagerSnapHelper {
    private static final String TAG = "CarVoicePagerSnapHelper ";

    /**
     * Created on first use by either helper getter and then reused, so whichever getter runs first
     * fixes its orientation and layout manager.
     */
    public OrientationHelper orientationHelper;

    public RecyclerView recyclerView;

    /**
     * Zero-based page index. scrollListener updates it, resetPage clears it, and
     * findTargetSnapPosition steps one page from it.
     */
    public int currentPage;

    /**
     * Set only through setItemCountInPage, and used only to tell whether the list holds more than
     * one page.
     */
    public int itemCountInPage;

    // 监听滚动
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // Set by any non-zero scroll delta, so an idle event without movement leaves currentPage
        // untouched.
        public boolean hasScrolled = false;

        /**
         * onScrollStateChanged， get current page
         *
         * @param recyclerView recycleView
         * @param newState     new state
         */
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // 当停止滚动时
            if (newState == RecyclerView.SCROLL_STATE_IDLE && hasScrolled) {
                hasScrolled = false;
                if (recyclerView != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    int lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    int visibleItemCount = computeVisibleItemCount(recyclerView.getLayoutManager());

                    // If the completely visible range differs from the page size, an item is
                    // partly hidden, so the last position is pulled back by one. With a page size
                    // of 4 and items 4 to 8 fully visible, last becomes 7 and currentPage becomes
                    // 7 / 4 = 1.
                    if (visibleItemCount != lastVisiblePosition - firstVisiblePosition + 1) {
                        lastVisiblePosition -= 1;
                    }
                    if (visibleItemCount > 0) {
                        // update current page
                        currentPage = lastVisiblePosition / visibleItemCount;
                    }
                }
            }
        }

        /**
         * onScrolled
         *
         * @param recyclerView recycleView
         * @param dx           x scroll distance
         * @param dy           y scroll distance
         */
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dx != 0 || dy != 0) {
                hasScrolled = true;
            }
        }
    };

    /**
     * find snap view
     *
     * @param layoutManager layoutManger
     * @return view
     */
    @Nullable
    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager == null) {
            return null;
        }
        // Both orientations use the first completely visible item as the snap view.
        if (layoutManager.canScrollVertically()) {
            return findFirstVisibleView(layoutManager).orElse(null);
        }
        if (layoutManager.canScrollHorizontally()) {
            return findFirstVisibleView(layoutManager).orElse(null);
        }
        return null;
    }

    public final Optional<View> findFirstVisibleView(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstCompletelyPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition();
            if (firstCompletelyPosition == RecyclerView.NO_POSITION) {
                return Optional.empty();
            }
            // Once the last item is completely visible, no snap view is returned, so no settle
            // alignment is applied at the end of the list.
            if (linearLayoutManager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                return Optional.empty();
            }
            return Optional.ofNullable(layoutManager.findViewByPosition(firstCompletelyPosition));
        } else {
            return Optional.empty();
        }
    }

    /**
     * find target snap position
     *
     * @param layoutManager layoutManger
     * @param velocityX     velocity of x
     * @param velocityY     velocity of y
     * @return target snap position
     */
    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (layoutManager == null) {
            LogUtil.logWarn(TAG, " findTargetSnapPositionByPage fail, layoutManager is null");
            return RecyclerView.NO_POSITION;
        }
        int itemCount = layoutManager.getItemCount();
        if (itemCount == 0) {
            return RecyclerView.NO_POSITION;
        }
        if (!(layoutManager instanceof LinearLayoutManager)) {
            LogUtil.logWarn(TAG, " findTargetPosition fail, layoutManager is not LinearLayoutManager");
            return RecyclerView.NO_POSITION;
        }

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        int lastCompletePosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
        int visibleItemCount = computeVisibleItemCount(layoutManager);

        // The result is visible item count × page, e.g. 4 × 2 = position 8. A forward fling keeps
        // currentPage when the list holds more than one page and the last item is already
        // completely visible.
        if (velocityY > 0 && itemCountInPage < itemCount && lastCompletePosition >= itemCount - 1) {
            LogUtil.logWarn(TAG, " findTargetPosition fail, is lastpage!");
            return visibleItemCount * currentPage;
        }

        // compute target page
        int targetPage = 0;
        // Only vertical lists step a page; otherwise targetPage stays 0 and position 0 is
        // returned. A positive velocityY goes to currentPage + 1, and a zero or negative one goes
        // to currentPage - 1.
        if (layoutManager.canScrollVertically()) {
            targetPage = velocityY > 0 ? currentPage + 1 : currentPage - 1;
        }
        // With 4 visible items and currentPage 2, a forward fling returns position 12. If
        // computeVisibleItemCount gives 0, the result is 0.
        return visibleItemCount * targetPage;
    }

    /**
     * set item count in one page
     *
     * @param count count
     */
    public void setItemCountInPage(int count) {
        this.itemCountInPage = count;
    }

    /**
     * calculate distance to final snap
     *
     * @param layoutManager layoutManger
     * @param targetView targetView
     * @return distance in x and y
     */
    @Nullable
    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        // A null input yields a zero offset, meaning no further scroll.
        if (layoutManager == null || targetView == null) {
            return new int[2];
        }
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            out[0] = getDistanceToStart(targetView, getHorizontalHelper(layoutManager));
        } else {
            out[0] = 0;
        }

        if (layoutManager.canScrollVertically()) {
            out[1] = getDistanceToStart(targetView, getVerticalHelper(layoutManager));
        } else {
            out[1] = 0;
        }

        return out;
    }

    /**
     * Positive when the view's decorated start lies past the padded start; the snap scrolls by
     * this amount to bring it flush.
     */
    public final int getDistanceToStart(View targetView, OrientationHelper helper) {
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
    }

    /**
     * Estimates the page size from the list height and the height of child 0 plus its bottom
     * decoration. Returns 0 when there is no list, no child or a non-positive item height.
     */
    public final int computeVisibleItemCount(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof LinearLayoutManager)) {
            LogUtil.logWarn(TAG, " getVisibleItems fail, layoutManager is not LinearLayoutManager");
            return 0;
        }
        if (this.recyclerView == null) {
            return 0;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        int totalHeight = this.recyclerView.getHeight();
        if (linearLayoutManager.getChildCount() <= 0) {
            return 0;
        }
        View child = layoutManager.getChildAt(0);
        if (child == null) {
            return 0;
        }
        int itemHeight = child.getHeight();
        itemHeight += layoutManager.getBottomDecorationHeight(child);
        if (itemHeight <= 0) {
            return 0;
        }

        // 可完全显示的item数
        int wholeCount = totalHeight / itemHeight;
        int remain = totalHeight - (wholeCount * itemHeight);
        // 允许一个item只显示一部分，在这里，‘一部分'可以理解为一半
        int halfHeight = itemHeight / 2;

        // With a height of 1000 and items of 300, 3 items fit with 100 left, which is not over
        // 150, so 2 is returned. With items of 280, 3 fit with 160 left, which is over 140, so 3
        // is returned.
        return remain > halfHeight ? wholeCount : wholeCount - 1;
    }

    public final OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (orientationHelper == null) {
            orientationHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return orientationHelper;
    }

    public final OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        if (orientationHelper == null) {
            orientationHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return orientationHelper;
    }

    /**
     * 把 SnapHelper 关联到 RecyclerView
     *
     * @param recyclerView recycleView
     */
    @Override
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) {
        // The superclass sets up fling and scroll snapping. The scroll listener is then moved from
        // any previous list to the new one, and passing null only removes it.
        super.attachToRecyclerView(recyclerView);
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(scrollListener);
        }
        this.recyclerView = recyclerView;
        if (this.recyclerView != null) {
            this.recyclerView.addOnScrollListener(scrollListener);
        }
    }

    /**
     * 重置当前页签
     */
    public void resetPage() {
        // Resets only the page index; the list's scroll position is not changed.
        this.currentPage = 0;
    }
}
