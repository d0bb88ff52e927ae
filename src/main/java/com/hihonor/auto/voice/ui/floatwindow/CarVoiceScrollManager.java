/*
 * Drives page-wise scrolling of a vertical list and reports the page index after each scroll
 * settles. attach must come first: it stores the list and layout manager, adds ScrollListener and
 * creates a CarVoicePagerSnapHelper, and detach undoes this. turnToNextPage and turnToPrePage
 * smooth-scroll by one page and set pageTurning, so another request is ignored until the list goes
 * idle or is dragged. ScrollListener sums the vertical distance and, on idle, passes
 * getCurrentPage and notifyEnabled to the OnPageChangeListener.
 */
package com.hihonor.auto.voice.ui.floatwindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.auto.utils.LogUtil;

/**
 * CarVoiceScrollManager, turn recycleView pages up and down
 *
 */
public class CarVoiceScrollManager {
    private static final String TAG = "CarVoiceScrollManager ";

    public RecyclerView recyclerView = null;

    public LinearLayoutManager layoutManager;

    // 竖向滚动总距离
    public int scrolledDistance = 0;

    // 总item个数
    public int itemCount = 0;

    // 总页码
    public int pageCount = 0;

    // 当前索引
    public int currentPage = 0;

    // 一页的item数目
    public int itemCountInPage = 0;

    // 是否正在翻页
    public boolean pageTurning = false;

    // 页面变化时是否通知 UI
    public boolean notifyEnabled = true;

    public ScrollListener scrollListener = new ScrollListener();

    public OnPageChangeListener pageChangeListener;

    /**
     * Created by attach. setItemCountInPage and resetSnapPage only forward to it, so both do
     * nothing before attach.
     */
    public CarVoicePagerSnapHelper pagerSnapHelper;

    /**
     * get current page
     *
     * @return page
     */
    public int getCurrentPage() {
        if (layoutManager == null) {
            return 0;
        }
        int firstCompletePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastCompletePosition = layoutManager.findLastCompletelyVisibleItemPosition();
        if (firstCompletePosition < 0 || lastCompletePosition < 0) {
            return 0;
        }
        // A zero scrolledDistance, as right after refreshPageCount, reports page 0 wherever the
        // list stands.
        if (itemCountInPage <= 0 || scrolledDistance == 0) {
            return 0;
        }
        // 有遮挡项判断
        currentPage = lastCompletePosition / itemCountInPage;
        // With a page size of 3 and items 3 to 5 fully visible, the page is 5 / 3 = 1. With items
        // 3 to 6 fully visible (4 items, not 3), the page is (6 - 1) / 3 = 1.
        if (itemCountInPage != lastCompletePosition - firstCompletePosition + 1) {
            currentPage = (lastCompletePosition - 1) / itemCountInPage;
        }
        return currentPage;
    }

    /**
     * get page count
     *
     * @return count
     */
    public int getPageCount() {
        return pageCount;
    }

    /**
     * attach
     *
     * @param recycleView recycleView
     * @param layoutManager layoutManager
     * @param itemCountInPage itemCountInPage
     */
    public void attach(RecyclerView recycleView, LinearLayoutManager layoutManager, int itemCountInPage) {
        if (recycleView == null) {
            LogUtil.logError(TAG, " recycleView == null, return");
            return;
        }

        // The stored page size is one less than the count passed in. The page turns step by this
        // value and refreshPageCount divides by it, so passing 5 stores 4.
        this.itemCountInPage = itemCountInPage - 1;
        this.recyclerView = recycleView;
        this.layoutManager = layoutManager;
        // add ScrollListener
        if (this.scrollListener == null) {
            // detach nulls the listener, so a later attach creates a fresh one.
            this.scrollListener = new ScrollListener();
        }
        this.recyclerView.addOnScrollListener(this.scrollListener);
        // init page snap helper
        this.pagerSnapHelper = new CarVoicePagerSnapHelper();
        // Each attach makes a new snap helper, and that helper keeps its own currentPage apart
        // from this manager's.
        this.pagerSnapHelper.attachToRecyclerView(this.recyclerView);
    }

    /**
     * detach recycleView and CarVoiceScrollManager
     */
    public void detach() {
        if (recyclerView != null && this.scrollListener != null) {
            recyclerView.removeOnScrollListener(this.scrollListener);
        }
        if (this.pagerSnapHelper != null) {
            this.pagerSnapHelper.attachToRecyclerView(null);
        }
        // With the layout manager cleared, getCurrentPage and both page turns return early until
        // attach runs again.
        recyclerView = null;
        layoutManager = null;
        pageChangeListener = null;
        this.scrollListener = null;
    }

    /**
     * 置空页面信息
     */
    public void refreshPageCount() {
        if (this.recyclerView == null) {
            return;
        }
        this.scrolledDistance = 0;
        // update total page count
        RecyclerView.Adapter<?> adapter = this.recyclerView.getAdapter();
        if (adapter != null) {
            this.itemCount = adapter.getItemCount();
            if (itemCountInPage == 0) {
                this.pageCount = 0;
            } else {
                // Ceiling division: 10 items with a stored page size of 4 give 3 pages.
                this.pageCount = itemCount % itemCountInPage == 0 ? (itemCount / itemCountInPage)
                    : (itemCount / itemCountInPage + 1);
            }
            if (this.pageChangeListener != null) {
                this.pageChangeListener.onPageChange(getCurrentPage(), notifyEnabled);
            }
            // A suppression set by a page turn therefore applies to only one report.
            notifyEnabled = true;
        }
    }

    /**
     * reset to current page
     */
    public void resetSnapPage() {
        if (this.pagerSnapHelper != null) {
            this.pagerSnapHelper.resetPage();
        }
    }

    /**
     * turn to next page
     */
    public void turnToNextPage() {
        if (layoutManager == null) {
            return;
        }

        // 正在滚动，无法调用智能滚动
        if (this.pageTurning) {
            return;
        }
        int lastCompletePosition = layoutManager.findLastCompletelyVisibleItemPosition();
        LogUtil.logInfo(TAG, " turnToNextPage lastCompletePosition "
                +lastCompletePosition + " mItemCountInPage " + itemCountInPage);

        // 判定是否为最后一页
        if (lastCompletePosition >= itemCount - 1) {
            return;
        }

        // 获取当前在屏幕显示的第一项位置，非完整
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();

        // pageTurning blocks further turns until ScrollListener sees idle or dragging.
        // notifyEnabled false makes the next report pass isNotifyUi as false.
        this.pageTurning = true;
        this.notifyEnabled = false;

        // If the first partly visible item is 3 and the page size is 4, this brings position 7
        // into view.
        recyclerView.smoothScrollToPosition(firstVisiblePosition + itemCountInPage);
    }

    /**
     * turn to pre page
     */
    public void turnToPrePage() {
        if (layoutManager == null) {
            return;
        }

        // 正在滚动，无法调用智能滚动
        if (this.pageTurning) {
            return;
        }

        int firstCompletePosition = layoutManager.findFirstCompletelyVisibleItemPosition();

        LogUtil.logInfo(TAG, " turnToPrePage firstCompletePosition: "
                +firstCompletePosition + " mItemCountInPage " + itemCountInPage);

        // 判定是否为第一页
        if (firstCompletePosition == 0) {
            return;
        }

        this.pageTurning = true;
        this.notifyEnabled = false;
        // 上一页起始滚动项位置
        if (firstCompletePosition - itemCountInPage < 0) {
            // Clamped, so a first complete position of 2 with a page size of 4 scrolls to the top.
            recyclerView.smoothScrollToPosition(0);
        } else {
            recyclerView.smoothScrollToPosition(
                    firstCompletePosition - itemCountInPage);
        }
    }

    /**
     * set Item Count In Page
     *
     * @param itemCountInPage itemCountInPage
     */
    public void setItemCountInPage(int itemCountInPage) {
        // Forwards the raw count to the snap helper, without the minus one that attach applies.
        if (this.pagerSnapHelper != null) {
            this.pagerSnapHelper.setItemCountInPage(itemCountInPage);
        }
    }

    /**
     * set OnPageChangeListener
     *
     * @param pageChangeListener pageChangeListener
     */
    public void setOnPageChangeListener(OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    /**
     * OnPageChangeListener
     */
    public interface OnPageChangeListener {
        /**
         * onPageChange
         *
         * @param index index
         * @param isNotifyUi isSetPageNumUi
         */
        void onPageChange(int index, boolean isNotifyUi);
    }

    /**
     *  ScrollListener, to listen items scroll status
     */
    public class ScrollListener extends RecyclerView.OnScrollListener {
        public ScrollListener() {}

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            switch (newState) {
                // Idle ends a page turn and reports the page. Dragging also clears pageTurning, so
                // a manual drag lets a new page turn start.
                case RecyclerView.SCROLL_STATE_IDLE:
                    // 滚动停止，翻页结束
                    pageTurning = false;
                    if (pageChangeListener != null) {
                        pageChangeListener.onPageChange(getCurrentPage(), notifyEnabled);
                    }
                    notifyEnabled = true;
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    pageTurning = false;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            // This is a signed sum, so scrolling back up reduces it.
            scrolledDistance += dy;
        }
    }
}
