/*
 * Two layout tests for HnDotsIndicator. The first sets a fish-eye touch position with no pages,
 * then checks that measuring with an exact width of 300 still gives 300. The second runs in a
 * right-to-left Arabic locale with add icons at both ends and four pages. It checks that the meta
 * view's first two children sit at positions mirrored from slot 0 and slot 3. It reads the
 * indicator's mMetaView, mHorizontalPositions and mDotRadius fields directly.
 */
package com.hihonor.uikit.hwdotspageindicator.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class HnDotsIndicatorTest {
    @Test
    public void indicatorWithoutPagesMeasuresAfterFishEyeTouch() {
        HnDotsIndicator indicator = new HnDotsIndicator(RuntimeEnvironment.getApplication());
        // The touch position is set while the page count is still unset, the case the measure
        // below must handle.
        indicator.setFishEyeEffectTouchX(20f);
        indicator.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(300, indicator.getMeasuredWidth());
    }

    @Test
    @Config(qualifiers = "ar-ldrtl")
    public void addIconsTakeTheMirroredPlacesOfTheirSlotsInRightToLeft() {
        // A set-up activity attaches the indicator to a window, so work it posts runs on the main
        // looper.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HnDotsIndicator indicator = new HnDotsIndicator(activity);
        activity.setContentView(indicator, new FrameLayout.LayoutParams(600, 100));
        // Both add icons are turned on, one for each end.
        indicator.setAddIcons(true, true);
        indicator.setPageCount(4);
        // The first layout posts the build of the dots; the next one lays them out.
        for (int pass = 0; pass < 2; pass++) {
            indicator.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
            indicator.layout(0, 0, 600, 100);
            // Idling runs the work posted during this pass before the next measure and layout.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }

        HnFusionViewV2 dots = indicator.mMetaView;
        float[] slots = indicator.mHorizontalPositions;
        float radius = indicator.mDotRadius;
        // The first slot's icon sits at the right end and the last slot's at the left end.
        assertEquals(dots.getWidth() - (slots[0] + radius), dots.getChildAt(0).getX(), 0.01f);
        assertEquals(dots.getWidth() - (slots[3] + radius), dots.getChildAt(1).getX(), 0.01f);
    }
}
