/*
 * Dot page indicator tied to an HwViewPager that mirrors the pager's page count and selection and
 * can advance pages on a timer. setViewPager registers the indicator as a page listener and as a
 * data set observer, so the dot count follows the adapter. Every page event is forwarded to an
 * optional pageChangeListener. Auto scroll posts autoScrollRunnable on a Handler, and each run
 * moves one page and reposts itself while autoPlay is set. Attaching restarts that timer and
 * detaching cancels the pending run, and neither changes autoPlay.
 */
package com.hihonor.auto.carlifeplus.carui.garvemex.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.uikit.hwviewpager.widget.HwPagerAdapter;
import com.hihonor.uikit.hwviewpager.widget.HwViewPager;

public class LauncherDotsPageIndicator extends LauncherDotsIndicator implements HwViewPager.OnPageChangeListener {
    public boolean attached;
    public Handler autoScrollHandler;
    public HwViewPager.OnPageChangeListener pageChangeListener;
    public float pageThreshold;
    public HwViewPager viewPager;
    /**
     * Delay in milliseconds between automatic page moves, overwritten by every
     * startAutoScrollDelayed call.
     */
    public int autoScrollInterval = 5000;
    private HwPagerAdapter observedAdapter;
    private DataSetObserver dataSetObserver;
    public Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (LauncherDotsPageIndicator.this.viewPager != null && LauncherDotsPageIndicator.this.viewPager.getAdapter() != null) {
                HwPagerAdapter adapter = LauncherDotsPageIndicator.this.viewPager.getAdapter();
                // With fewer than two pages the run logs and returns without reposting, so auto
                // scroll stops until it is started again.
                if (adapter.getCount() < 2) {
                    LogUtil.w("HwDotsPageIndicator", "the page count is less than two");
                    return;
                }
                int currentItem = LauncherDotsPageIndicator.this.viewPager.getCurrentItem();
                // On the last page (for example index 3 of 4) with I0() false, it calls Y0(0,
                // false). In every other case it calls Y0(currentItem + 1, true).
                if (!LauncherDotsPageIndicator.this.viewPager.I0() && currentItem == adapter.getCount() - 1) {
                    LauncherDotsPageIndicator.this.viewPager.Y0(0, false);
                } else {
                    LauncherDotsPageIndicator.this.viewPager.Y0(currentItem + 1, true);
                }
                // Schedule the next page while auto play is still on
                if (LauncherDotsPageIndicator.this.autoPlay) {
                    LauncherDotsPageIndicator.this.autoScrollHandler.postDelayed(LauncherDotsPageIndicator.this.autoScrollRunnable, LauncherDotsPageIndicator.this.autoScrollInterval);
                    return;
                }
                return;
            }
            // Reached when no pager or adapter is bound, and nothing is reposted in that case.
            LogUtil.w("HwDotsPageIndicator", "Runnable, mViewPager=" + LauncherDotsPageIndicator.this.viewPager);
        }
    };

    public LauncherDotsPageIndicator(@NonNull Context context) {
        this(context, null);
    }

    public LauncherDotsPageIndicator(@NonNull Context context, AttributeSet attributeSet) {
        this(context, attributeSet, R.attr.hwDotsPageIndicatorStyle);
    }

    public LauncherDotsPageIndicator(@NonNull Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // setupAttachListener reads autoPlay, which initData in the super constructor has set.
        setupAttachListener();
    }

    /**
     * Clears autoPlay, so re-attaching does not restart auto scroll by itself. Call
     * startAutoScroll again. A later start creates a new handler.
     */
    public void stopAutoScroll() {
        this.autoPlay = false;
        Handler handler = this.autoScrollHandler;
        if (handler != null) {
            handler.removeCallbacks(this.autoScrollRunnable);
        }
        this.autoScrollHandler = null;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        HwViewPager.OnPageChangeListener onPageChangeListener = this.pageChangeListener;
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int currentPage = this.currentPage;
        // Sets animating once a drag crosses pageThreshold in either direction. With a threshold
        // of 0.5 and currentPage 2, a forward drag at position 2 with offset 0.6 sets it. A
        // backward drag at position 1 with offset 0.4 sets it as well, since 0.4 <= 1 - 0.5.
        // Nothing here clears the flag.
        if ((position == currentPage && positionOffset >= this.pageThreshold) || (position != currentPage && positionOffset <= 1.0f - this.pageThreshold)) {
            this.animating = true;
        }
        HwViewPager.OnPageChangeListener onPageChangeListener = this.pageChangeListener;
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // While detached, only the text is refreshed from the pager's current item, and
        // setSelectedPage is called only for an attached view.
        if (this.attached) {
            setSelectedPage(position);
        } else {
            updateText();
        }
        HwViewPager.OnPageChangeListener onPageChangeListener = this.pageChangeListener;
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(position);
        }
    }

    @Override
    public void updateText() {
        HwViewPager hwViewPager = this.viewPager;
        // Takes currentPage from the pager, or 0 when no pager is bound, before the base class
        // refreshes the text.
        this.currentPage = hwViewPager != null ? hwViewPager.getCurrentItem() : 0;
        super.updateText();
    }

    public void setOnPageChangeListener(HwViewPager.OnPageChangeListener onPageChangeListener) {
        this.pageChangeListener = onPageChangeListener;
    }

    @Override
    public void setPageCount(int pageCount) {
        super.setPageCount(pageCount);
    }

    @Override
    public void setSelectedPage(int page) {
        super.setSelectedPage(page);
    }

    public void setViewPager(HwViewPager hwViewPager) {
        // A null pager or one without an adapter is ignored and any earlier binding stays in
        // place.
        if (hwViewPager == null || hwViewPager.getAdapter() == null) {
            LogUtil.w("HwDotsPageIndicator", "setViewPage, viewPager = " + hwViewPager);
            return;
        }
        // Unhooks the listener and observer from the previous pager and adapter first, so the
        // indicator stops receiving their events and count changes.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        if (this.observedAdapter != null && this.dataSetObserver != null) {
            this.observedAdapter.unregisterDataSetObserver(this.dataSetObserver);
        }
        this.viewPager = hwViewPager;
        this.observedAdapter = hwViewPager.getAdapter();
        setPageCount(hwViewPager.getAdapter().getCount());
        this.pageThreshold = this.viewPager.getPageThreshold();
        this.dataSetObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                // Reads the adapter through viewPager each time a change is reported, so the dot
                // count stays equal to the adapter's page count.
                LauncherDotsPageIndicator.this.setPageCount(LauncherDotsPageIndicator.this.viewPager.getAdapter().getCount());
            }
        };
        this.observedAdapter.registerDataSetObserver(this.dataSetObserver);
        hwViewPager.addOnPageChangeListener(this);
        updateText();
    }

    public final void setupAttachListener() {
        if (isInEditMode()) {
            // In the layout editor, three dots are shown for preview.
            this.pageCount = 3;
        }
        if (this.autoPlay) {
            createHandler();
        }
        addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                LauncherDotsPageIndicator.this.attached = true;
                if (LauncherDotsPageIndicator.this.autoPlay) {
                    // Each attach restarts the full interval instead of resuming partway, because
                    // startAutoScrollDelayed cancels the pending run and posts a new one.
                    LauncherDotsPageIndicator.this.startAutoScrollDelayed(autoScrollInterval);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                LauncherDotsPageIndicator.this.attached = false;
                if (LauncherDotsPageIndicator.this.autoScrollHandler != null) {
                    // autoPlay stays set, so a later attach resumes auto scroll.
                    LauncherDotsPageIndicator.this.autoScrollHandler.removeCallbacks(autoScrollRunnable);
                }
            }
        });
    }

    public final void createHandler() {
        // new Handler() binds to the calling thread's Looper, so this has to run on a thread that
        // has one, normally the UI thread.
        this.autoScrollHandler = new Handler();
    }

    public void startAutoScroll() {
        // Resets the interval to 5000 ms, replacing any custom interval set earlier.
        startAutoScrollDelayed(5000);
    }

    public void startAutoScrollDelayed(int interval) {
        this.autoScrollInterval = interval;
        this.autoPlay = true;
        if (this.autoScrollHandler == null) {
            createHandler();
        }
        // Removing the runnable before posting keeps at most one run pending, so repeated starts
        // do not stack timers.
        this.autoScrollHandler.removeCallbacks(this.autoScrollRunnable);
        this.autoScrollHandler.postDelayed(this.autoScrollRunnable, interval);
    }
}
