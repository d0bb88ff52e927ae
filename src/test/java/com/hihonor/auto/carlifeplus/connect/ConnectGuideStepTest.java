package com.hihonor.auto.carlifeplus.connect;

import static org.junit.Assert.assertEquals;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.connect.hotspot.HotspotGuideActivity;
import com.hihonor.auto.carlifeplus.connect.usb.UsbEnhanceGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The hotspot and USB connect guides: the step button leads to the last step, which names the
 * car app to open and offers to start connecting.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectGuideStepTest {
    @Test
    public void hotspotGuideStepButtonReachesThirdStep() {
        assertStepButtonReachesThirdStep(Robolectric.buildActivity(HotspotGuideActivity.class).setup().get());
    }

    @Test
    public void usbGuideStepButtonReachesThirdStep() {
        assertStepButtonReachesThirdStep(Robolectric.buildActivity(UsbEnhanceGuideActivity.class).setup().get());
    }

    private static void assertStepButtonReachesThirdStep(ConnectGuideActivity guide) {
        // Only the third step offers to start connecting.
        String start = guide.getString(R.string.button_start_connect_step);
        for (int clicks = 0; clicks < 2 && !start.contentEquals(guide.stepButton.getText()); clicks++) {
            guide.stepButton.performClick();
        }
        assertEquals(start, guide.stepButton.getText().toString());
        assertEquals(guide.getString(R.string.connect_guide_third_step_title,
                guide.getString(R.string.connect_guide_end_title, guide.getString(R.string.name_galdera_on_car))),
                guide.titleText.getText().toString());
    }
}
