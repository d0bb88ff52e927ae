package com.hihonor.uikit.hwdotspageindicator.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HnDotsIndicatorTest {
    @Test
    public void indicatorWithoutPagesMeasuresAfterFishEyeTouch() {
        HnDotsIndicator indicator = new HnDotsIndicator(RuntimeEnvironment.getApplication());
        indicator.setFishEyeEffectTouchX(20f);
        indicator.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(300, indicator.getMeasuredWidth());
    }
}
