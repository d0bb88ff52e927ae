package com.hihonor.auto.carlifeplus.connect.hotspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.hihonor.auto.carlifeplus.R;

import galdera.connect.ConnectGuideManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The enhanced hotspot guide as the connect guide opens it for a phone hotspot.
 */
@RunWith(RobolectricTestRunner.class)
public class EnhancedHotSpotGuideActivityTest {
    @Test
    public void guideOpensAtTheBluetoothStep() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectGuideManager.getInstance().setConnectStep(0);
        Intent intent = new Intent(context, EnhancedHotSpotGuideActivity.class).putExtra("HOTSPOTS_CONNECT_TYPE", 1);

        EnhancedHotSpotGuideActivity guide =
                Robolectric.buildActivity(EnhancedHotSpotGuideActivity.class, intent).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertFalse(guide.isFinishing());
        TextView connectTitle = guide.findViewById(R.id.blt_connect_title);
        assertEquals(context.getString(R.string.bluetooth_type), connectTitle.getText().toString());
    }
}
