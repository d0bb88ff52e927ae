/*
 * Opens a GaldeRa car page with a registered car and a starting connect state of 1, then pushes
 * raw state 6 through the device manager. It presses up by calling onOptionsItemSelected and
 * checks the finish result: OK, the car id and state 2. After the page is destroyed, a push of
 * state 0 must leave its field at 2, which shows it stopped following the car.
 */
package com.hihonor.auto.galdera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import app.devicemgr.HonorAutoDeviceManager;

import com.hihonor.autoservice.framework.connectmgmt.ConnectType;
import com.hihonor.autoservice.framework.device.AutoDevice;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager.ProtocolType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

/**
 * A GaldeRa car's page, opened as the main screen opens it for the car's card.
 */
@RunWith(RobolectricTestRunner.class)
public class GaldeRaMainActivityTest {
    @Test
    public void leavingThePageHandsBackTheNewStateAndStopsFollowingTheCar() {
        AutoDevice car = new AutoDevice(ProtocolType.GALDERA, ConnectType.GALDERA_WIFI_P2P, false);
        car.setDeviceId("galdera-car-1");
        // The page finds its car by the deviceId extra, so the car must be registered in the
        // shared map first.
        HonorAutoDeviceManager.getInstance().getDeviceMap().put("galdera-car-1", car);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GaldeRaMainActivity.class)
                .putExtra("deviceId", "galdera-car-1").putExtra("connectState", 1);
        ActivityController<GaldeRaMainActivity> controller =
                Robolectric.buildActivity(GaldeRaMainActivity.class, open).setup();
        GaldeRaMainActivity page = controller.get();

        // Raw state 6 is pushed; the result below expects 2.
        HonorAutoDeviceManager.getInstance().notifyConnectState(car, 6);
        ShadowLooper.idleMainLooper();
        // The toolbar's up button, which finishes the page.
        page.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // The caller gets the result that is set when finish runs, before the page is destroyed.
        assertTrue(page.isFinishing());
        // Robolectric keeps the result set on the activity, so it can be read without a caller.
        Intent result = Shadows.shadowOf(page).getResultIntent();
        assertNotNull(result);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(page).getResultCode());
        assertEquals("galdera-car-1", result.getStringExtra("deviceId"));
        assertEquals(2, result.getIntExtra("connectState", 0));

        controller.pause().stop().destroy();
        // Sent after destroy; a page still listening would change its field to 0.
        HonorAutoDeviceManager.getInstance().notifyConnectState(car, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(2, page.connectState);
    }
}
