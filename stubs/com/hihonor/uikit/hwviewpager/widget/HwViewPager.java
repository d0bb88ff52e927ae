// Stand-in for the maker's UI widget kit HwViewPager, which can't be had here.
package com.hihonor.uikit.hwviewpager.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal pager: the pages of its adapter sit side by side, one page width each, and a
 * horizontal drag moves them. On release the pager settles on the next page when the drag passed
 * the page threshold (a fraction of the page width) or was a fling (faster than the minimum
 * velocities and longer than the fling distance), and on the current page otherwise. All pages are
 * created when the adapter is set or changes.
 */
public class HwViewPager extends ViewGroup {
    private static final int SETTLE_DURATION_MS = 300;
    private static final float DEFAULT_PAGE_THRESHOLD = 0.5f;
    private static final int DEFAULT_FLING_DISTANCE_DP = 25;

    /**
     * Listener of page scrolling and selection.
     */
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private final List<Object> pageObjects = new ArrayList<>();
    private final List<OnPageChangeListener> pageChangeListeners = new ArrayList<>();
    private final Scroller scroller;
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };
    private HwPagerAdapter adapter;
    private OnPageChangeListener singlePageChangeListener;
    private VelocityTracker velocityTracker;
    private int currentItem;
    private int scrollState = SCROLL_STATE_IDLE;
    private float pageThreshold = DEFAULT_PAGE_THRESHOLD;
    private int flingDistance;
    private int minimumVelocity;
    private float hwMinFlingVelocity;
    private int maximumVelocity;
    private int touchSlop;
    private boolean scrollable = true;
    private boolean isBeingDragged;
    private float downX;
    private float downY;
    private float lastMotionX;

    public HwViewPager(Context context) {
        this(context, null);
    }

    public HwViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new Scroller(context, new DecelerateInterpolator());
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledPagingTouchSlop();
        minimumVelocity = configuration.getScaledMinimumFlingVelocity();
        hwMinFlingVelocity = minimumVelocity;
        maximumVelocity = configuration.getScaledMaximumFlingVelocity();
        flingDistance = (int) (DEFAULT_FLING_DISTANCE_DP * getResources().getDisplayMetrics().density);
    }

    public void setAdapter(HwPagerAdapter pagerAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(dataSetObserver);
            destroyPages();
        }
        adapter = pagerAdapter;
        currentItem = 0;
        scrollTo(0, 0);
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
            populate();
        }
    }

    public HwPagerAdapter getAdapter() {
        return adapter;
    }

    /**
     * Number of pages to keep on each side of the current one; this pager keeps all pages, so
     * every limit is met.
     */
    public void setOffscreenPageLimit(int limit) {
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        if (listener != null && !pageChangeListeners.contains(listener)) {
            pageChangeListeners.add(listener);
        }
    }

    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        pageChangeListeners.remove(listener);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        singlePageChangeListener = listener;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, getWidth() > 0);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        int target = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = target != currentItem;
        currentItem = target;
        int destX = target * getPageWidth();
        if (smoothScroll && getWidth() > 0) {
            smoothScrollTo(destX);
        } else {
            scroller.forceFinished(true);
            scrollTo(destX, 0);
            dispatchScrolled();
        }
        if (changed) {
            dispatchSelected(target);
        }
    }

    /**
     * Same as setCurrentItem(item, smoothScroll).
     */
    public void Y0(int item, boolean smoothScroll) {
        setCurrentItem(item, smoothScroll);
    }

    /**
     * Whether paging wraps from the last page to the first; this pager does not wrap.
     */
    public boolean isSupportCycle() {
        return false;
    }

    /**
     * Same as isSupportCycle.
     */
    public boolean I0() {
        return isSupportCycle();
    }

    /**
     * Whether a drag is sped up; drags here move the pages exactly with the finger.
     */
    public boolean G0() {
        return false;
    }

    /**
     * Moves the pages by the distance a finger dragged (positive moves to later pages), keeping
     * them within the first and last page; the last motion position follows the distance. Returns
     * true when the pages hit the first or last page.
     */
    public boolean U0(float distance) {
        lastMotionX -= distance;
        int maxScroll = adapter == null ? 0 : Math.max(0, (adapter.getCount() - 1) * getPageWidth());
        float wanted = getScrollX() + distance;
        float clamped = Math.max(0f, Math.min(wanted, maxScroll));
        scrollTo((int) clamped, 0);
        dispatchScrolled();
        return clamped != wanted;
    }

    public float getLastMotionX() {
        return lastMotionX;
    }

    public void setLastMotionX(float x) {
        lastMotionX = x;
    }

    public void setScrollable(boolean isScrollable) {
        scrollable = isScrollable;
    }

    public void setTouchSlop(int slop) {
        touchSlop = Math.max(slop, 0);
    }

    public void setFlingDistance(int distance) {
        flingDistance = Math.max(distance, 0);
    }

    public void setMinimumVelocity(int velocity) {
        minimumVelocity = Math.max(velocity, 0);
    }

    public void setHwMinFlingVelocity(float velocity) {
        hwMinFlingVelocity = Math.max(velocity, 0f);
    }

    public void setPageThreshold(float threshold) {
        pageThreshold = threshold;
    }

    public float getPageThreshold() {
        return pageThreshold;
    }

    private int getPageWidth() {
        return Math.max(getWidth() - getPaddingLeft() - getPaddingRight(), 0);
    }

    private void populate() {
        destroyPages();
        if (adapter == null) {
            return;
        }
        adapter.startUpdate(this);
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            pageObjects.add(adapter.instantiateItem(this, i));
        }
        if (count > 0) {
            currentItem = Math.min(currentItem, count - 1);
            adapter.setPrimaryItem(this, currentItem, pageObjects.get(currentItem));
        }
        adapter.finishUpdate(this);
        requestLayout();
    }

    private void destroyPages() {
        if (adapter == null || pageObjects.isEmpty()) {
            pageObjects.clear();
            return;
        }
        adapter.startUpdate(this);
        for (int i = 0; i < pageObjects.size(); i++) {
            adapter.destroyItem(this, i, pageObjects.get(i));
        }
        adapter.finishUpdate(this);
        pageObjects.clear();
    }

    private int positionOfChild(View child) {
        if (adapter == null) {
            return -1;
        }
        for (int i = 0; i < pageObjects.size(); i++) {
            if (adapter.isViewFromObject(child, pageObjects.get(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(
                Math.max(width - getPaddingLeft() - getPaddingRight(), 0), MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(
                Math.max(height - getPaddingTop() - getPaddingBottom(), 0), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(childWidthSpec, childHeightSpec);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int pageWidth = getPageWidth();
        int childTop = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int position = positionOfChild(child);
            if (position < 0 || child.getVisibility() == GONE) {
                continue;
            }
            int childLeft = getPaddingLeft() + position * pageWidth;
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(),
                    childTop + child.getMeasuredHeight());
        }
        if (scroller.isFinished()) {
            scrollTo(currentItem * pageWidth, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!scrollable || adapter == null || adapter.getCount() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                lastMotionX = downX;
                isBeingDragged = !scroller.isFinished();
                if (isBeingDragged) {
                    scroller.abortAnimation();
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                trackVelocity(event);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(event.getX() - downX);
                float dy = Math.abs(event.getY() - downY);
                if (dx > touchSlop && dx > dy) {
                    startDrag(event.getX());
                }
                trackVelocity(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isBeingDragged = false;
                recycleVelocityTracker();
                break;
            default:
                break;
        }
        return isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scrollable || adapter == null || adapter.getCount() == 0) {
            return false;
        }
        trackVelocity(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.abortAnimation();
                downX = event.getX();
                downY = event.getY();
                lastMotionX = downX;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isBeingDragged && Math.abs(event.getX() - downX) > touchSlop) {
                    startDrag(event.getX());
                }
                if (isBeingDragged) {
                    U0(lastMotionX - event.getX());
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isBeingDragged) {
                    velocityTracker.computeCurrentVelocity(1000, maximumVelocity);
                    float velocity = velocityTracker.getXVelocity();
                    settle(velocity, event.getX() - downX);
                }
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (isBeingDragged) {
                    smoothScrollTo(currentItem * getPageWidth());
                }
                endDrag();
                break;
            default:
                break;
        }
        return true;
    }

    private void startDrag(float x) {
        isBeingDragged = true;
        lastMotionX = x;
        ViewGroup parent = (ViewGroup) (getParent() instanceof ViewGroup ? getParent() : null);
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        setScrollState(SCROLL_STATE_DRAGGING);
    }

    private void endDrag() {
        isBeingDragged = false;
        recycleVelocityTracker();
    }

    private void settle(float velocity, float totalDelta) {
        int pageWidth = getPageWidth();
        if (pageWidth == 0) {
            return;
        }
        float position = (float) getScrollX() / pageWidth;
        int page = (int) Math.floor(position);
        float offset = position - page;
        int target;
        boolean fling = Math.abs(totalDelta) > flingDistance
                && Math.abs(velocity) > minimumVelocity && Math.abs(velocity) > hwMinFlingVelocity;
        if (fling) {
            target = velocity > 0 ? page : page + 1;
        } else {
            float threshold = page >= currentItem ? pageThreshold : 1f - pageThreshold;
            target = offset >= threshold ? page + 1 : page;
        }
        target = Math.max(0, Math.min(target, adapter.getCount() - 1));
        boolean changed = target != currentItem;
        currentItem = target;
        smoothScrollTo(target * pageWidth);
        if (changed) {
            dispatchSelected(target);
        }
    }

    private void smoothScrollTo(int destX) {
        int startX = getScrollX();
        int dx = destX - startX;
        if (dx == 0) {
            scroller.forceFinished(true);
            setScrollState(SCROLL_STATE_IDLE);
            return;
        }
        setScrollState(SCROLL_STATE_SETTLING);
        scroller.startScroll(startX, 0, dx, 0, SETTLE_DURATION_MS);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            dispatchScrolled();
            postInvalidateOnAnimation();
        } else if (scrollState == SCROLL_STATE_SETTLING) {
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    private void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private void setScrollState(int state) {
        if (scrollState == state) {
            return;
        }
        scrollState = state;
        for (OnPageChangeListener listener : new ArrayList<>(pageChangeListeners)) {
            listener.onPageScrollStateChanged(state);
        }
        if (singlePageChangeListener != null) {
            singlePageChangeListener.onPageScrollStateChanged(state);
        }
    }

    private void dispatchScrolled() {
        int pageWidth = getPageWidth();
        if (pageWidth == 0) {
            return;
        }
        int scrollX = getScrollX();
        int position = scrollX / pageWidth;
        int offsetPixels = scrollX - position * pageWidth;
        float offset = (float) offsetPixels / pageWidth;
        for (OnPageChangeListener listener : new ArrayList<>(pageChangeListeners)) {
            listener.onPageScrolled(position, offset, offsetPixels);
        }
        if (singlePageChangeListener != null) {
            singlePageChangeListener.onPageScrolled(position, offset, offsetPixels);
        }
    }

    private void dispatchSelected(int position) {
        if (adapter != null && position < pageObjects.size()) {
            adapter.setPrimaryItem(this, position, pageObjects.get(position));
        }
        for (OnPageChangeListener listener : new ArrayList<>(pageChangeListeners)) {
            listener.onPageSelected(position);
        }
        if (singlePageChangeListener != null) {
            singlePageChangeListener.onPageSelected(position);
        }
    }
}
