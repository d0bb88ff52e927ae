package com.hihonor.uikit.hwdotspageindicator.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.hihonor.uikit.hwdotspageindicator.R;
import com.hihonor.uikit.hwviewpager.widget.HwPagerAdapter;
import com.hihonor.uikit.hwviewpager.widget.HwViewPager;

import app.logging.HnLogger;

/**
 * the view for PageIndiactor As a point.
 *
 */
public class HwDotsPageIndicator extends HnDotsIndicator implements HwViewPager.OnPageChangeListener {
    public HwViewPager viewPager;

    public Handler autoPlayHandler;

    public int autoPlayInterval = 5000;

    public HwViewPager.OnPageChangeListener pageChangeListener;

    public boolean attached;

    public float pageThreshold;

    private HwPagerAdapter observedAdapter;

    private DataSetObserver dataSetObserver;

    /**
     * Advances one page. A non-cycling pager jumps from the last page to 0 without animation. The
     * runnable reposts itself only while autoPlay is set, and stops with fewer than two pages.
     */
    public Runnable autoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            if (viewPager != null && viewPager.getAdapter() != null) {
                HwPagerAdapter adapter = viewPager.getAdapter();
                if (adapter.getCount() < 2) {
                    HnLogger.warn("HwDotsPageIndicator", "the page count is less than two");
                    return;
                }
                int currentItem = viewPager.getCurrentItem();
                if (!viewPager.isSupportCycle() && currentItem == adapter.getCount() - 1) {
                    viewPager.setCurrentItem(0, false);
                } else {
                    currentItem = currentItem + 1;
                    viewPager.setCurrentItem(currentItem, true);
                }
                if (mAutoPlay) {
                    autoPlayHandler.postDelayed(autoPlayRunnable, autoPlayInterval);
                }
            } else {
                HnLogger.warn("HwDotsPageIndicator", "Runnable, mViewPager=" + viewPager);
            }
        }
    };

    /**
     * constructor method
     *
     * @param context context
     */
    public HwDotsPageIndicator(@NonNull Context context) {
        this(context, null);
    }

    /**
     * constructor method
     *
     * @param context context
     * @param attrs   attrs
     */
    public HwDotsPageIndicator(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.hwDotsPageIndicatorStyle);
    }

    /**
     * constructor method
     *
     * @param context  context
     * @param attrs    attrs
     * @param defStyle defStyle
     */
    public HwDotsPageIndicator(@NonNull Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // registerAttachListener reads autoPlay, so attributes are parsed first.
        parseAttributes(super.getContext(), attrs, defStyle);
        registerAttachListener();
    }

    /**
     * Indicates which widget the modified class belongs to.
     *
     * @return String
     */
    @Override
    public String getHonorWidgetName() {
        return HwDotsPageIndicator.class.getName();
    }

    /**
     * Set the records of selected pages.
     *
     * @param pos Position.
     */
    @Override
    public void setSelectedPage(int pos) {
        super.setSelectedPage(pos);
    }

    /**
     * Set the total number of pages.
     *
     * @param count the total page.
     */
    @Override
    public void setPageCount(int count) {
        super.setPageCount(count);
    }

    /**
     * Set whether the auto play of the indicator is on.
     */
    public void startAutoPlay() {
        startAutoPlayWithInterval(5000);
    }

    /**
     * the auto play interval of the indicator.
     *
     * @param interval the interval in milliseconds.
     */
    public void startAutoPlayWithInterval(int interval) {
        autoPlayInterval = interval;
        mAutoPlay = true;
        if (autoPlayHandler == null) {
            createAutoPlayHandler();
        }
        // Removing the pending runnable keeps a second repost chain from starting.
        autoPlayHandler.removeCallbacks(autoPlayRunnable);
        autoPlayHandler.postDelayed(autoPlayRunnable, interval);
    }

    /**
     * Stop the automatic playback of the indicator.
     */
    public void stopAutoPlay() {
        mAutoPlay = false;
        if (autoPlayHandler != null) {
            autoPlayHandler.removeCallbacks(autoPlayRunnable);
        }
        // The handler is dropped, and the next start creates a new one.
        autoPlayHandler = null;
    }

    /**
     * Bind the viewpager to reset the indicator.
     *
     * @param viewPager viewpager
     */
    public void setViewPager(HwViewPager viewPager) {
        // Without an adapter there is no count to show, so nothing is bound.
        if (viewPager == null || viewPager.getAdapter() == null) {
            HnLogger.warn("HwDotsPageIndicator", "setViewPage, viewPager = " + viewPager);
            return;
        }
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        if (observedAdapter != null && dataSetObserver != null) {
            observedAdapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.viewPager = viewPager;
        setPageCount(viewPager.getAdapter().getCount());
        pageThreshold = this.viewPager.getPageThreshold();
        // Keeps the dot count in step with adapter changes.
        observedAdapter = viewPager.getAdapter();
        dataSetObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                setPageCount(HwDotsPageIndicator.this.viewPager.getAdapter().getCount());
            }
        };
        observedAdapter.registerDataSetObserver(dataSetObserver);
        viewPager.addOnPageChangeListener(this);
        setSupportCycle(viewPager.isSupportCycle());
        updateNumText();
    }

    public final void registerAttachListener() {
        // If using is in design modes, page count is defaulted to 3
        if (isInEditMode()) {
            // Layout previews show three dots.
            mPageCount = 3;
        }

        if (mAutoPlay) {
            createAutoPlayHandler();
        }

        addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                attached = true;
                if (mAutoPlay) {
                    startAutoPlayWithInterval(autoPlayInterval);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                attached = false;
                if (autoPlayHandler != null) {
                    // autoPlay stays set, so a later attach resumes autoplay.
                    autoPlayHandler.removeCallbacks(autoPlayRunnable);
                }
            }
        });
    }

    public final void createAutoPlayHandler() {
        // A Handler built this way posts to the calling thread's looper.
        autoPlayHandler = new Handler();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Refresh the Indicator once the pager is settling
        if (state == 2) {
            refreshIndicator();
        }
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    /**
     * Set the viewpager page.
     *
     * @param position            current page.
     * @param positionOffset      current offset.
     * @param positionOffsetPixel current offset
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixel) {
        mUnusedFlag = false;
        // Flags crossing the threshold in two cases. The first is moving forward from the current
        // page by at least pageThreshold, except on the last page. The second is being on another
        // page with an offset of at most 1 - pageThreshold.
        if ((position == mCurrentPage && positionOffset >= pageThreshold && mPageCount - 1 != mCurrentPage)
                || (position != mCurrentPage && positionOffset <= 1 - pageThreshold)) {
            mUnusedFlag = true;
        }

        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixel);
        }
        super.onPageScrolled(position, positionOffset, 1);

    }

    /**
     * Indicate the selected pages.
     *
     * @param position the current page,
     */
    @Override
    public void onPageSelected(int position) {
        // A detached view only refreshes its number text.
        if (attached) {
            setSelectedPage(position);
        } else {
            updateNumText();
        }
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    /**
     * the changing listener.
     *
     * @param listener the listener
     */
    public void setOnPageChangeListener(HwViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /**
     * Update the Number indicator.
     */
    @Override
    public void updateNumText() {
        if (viewPager != null) {
            // currentPage is resynced from the pager before the text is rebuilt.
            mCurrentPage = viewPager.getCurrentItem();
        } else {
            mCurrentPage = 0;
        }
        super.updateNumText();
    }
}
