/*
 * Binds an HwDotsPageIndicator to a three-page HwViewPager and starts auto-play with a 2000 ms
 * interval. It then detaches and reattaches the indicator and advances the main looper by exactly
 * 2000 ms. The pager must have moved from page 0 to page 1, so auto-play resumes after reattach
 * with the interval it was started with.
 */
package com.hihonor.uikit.hwdotspageindicator.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.hihonor.uikit.hwviewpager.widget.HwPagerAdapter;
import com.hihonor.uikit.hwviewpager.widget.HwViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HwDotsPageIndicatorTest {
    @Test
    public void autoPlayResumesWithItsIntervalAfterReattach() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        HwViewPager pager = new HwViewPager(activity);
        // Only the page count matters here. instantiateItem returns the position and
        // isViewFromObject returns false, so no page views are created.
        pager.setAdapter(new HwPagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                return position;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return false;
            }
        });
        HwDotsPageIndicator indicator = new HwDotsPageIndicator(activity);
        indicator.setViewPager(pager);
        root.addView(indicator);
        // Auto-play starts while the indicator is attached, before the detach and reattach below.
        indicator.startAutoPlayWithInterval(2000);

        root.removeView(indicator);
        root.addView(indicator);
        // Exactly one interval passes. A longer or unset interval after reattach would leave the
        // pager on page 0.
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);

        // One step from the starting page 0 gives page 1.
        assertEquals(1, pager.getCurrentItem());
    }
}
