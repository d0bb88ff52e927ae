/*
 * Drives the GaldeRa car detail page through a shared device manager singleton. The test registers
 * a car under an id, opens the page with that id, and pushes a connect state through the manager.
 * It then presses up and reads the result handed back. It destroys the page and pushes another
 * state, to show that the destroyed page no longer follows the car. The finally block resets the
 * car's state so the singleton does not carry it into other tests.
 */
package com.hihonor.auto.carlifeplus.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.devicemgr.HonorAutoDeviceManager;

import com.hihonor.autoservice.framework.connectmgmt.ConnectType;
import com.hihonor.autoservice.framework.device.AutoDevice;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The detail page of a GaldeRa car, opened with the car's device id.
 */
@RunWith(RobolectricTestRunner.class)
public class GalderaServiceInfoActivityTest {
    @Test
    public void upHandsBackTheConnectStateAndTheClosedPageStopsListening() {
        // The page looks the car up by the "deviceId" extra, so the car must be in the manager's
        // device map before setup.
        AutoDevice car = new AutoDevice(ProtocolManager.ProtocolType.GALDERA, ConnectType.GALDERA_WIFI_HOTSPOT, false);
        car.setDeviceId("galdera-car-1");
        HonorAutoDeviceManager.getInstance().getDeviceMap().put("galdera-car-1", car);
        ActivityController<GalderaServiceInfoActivity> controller = Robolectric.buildActivity(GalderaServiceInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GalderaServiceInfoActivity.class).putExtra("deviceId", "galdera-car-1"))
                .setup();
        GalderaServiceInfoActivity page = controller.get();
        try {
            // A raw state of 6 is pushed here; the result below expects the page to report it as
            // 2.
            HonorAutoDeviceManager.getInstance().notifyConnectState(car, 6);
            // Listener callbacks are posted to the main looper, so the page's field is updated
            // only after this idle.
            ShadowLooper.idleMainLooper();
            shadowOf(page).clickMenuItem(android.R.id.home);
            // finish hands the result to the caller as it stands at that moment
            assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
            assertEquals(2, shadowOf(page).getResultIntent().getIntExtra("connectState", -1));

            // After destroy, the push of state 0 must not reach the page; its field staying at 2
            // shows the listener was dropped.
            controller.pause().stop().destroy();
            HonorAutoDeviceManager.getInstance().notifyConnectState(car, 0);
            assertEquals(2, page.connectState);
        } finally {
            // Leaves the singleton at state 0 even if an assertion fails, so later tests do not
            // start from state 6.
            HonorAutoDeviceManager.getInstance().notifyConnectState(car, 0);
        }
    }
}
