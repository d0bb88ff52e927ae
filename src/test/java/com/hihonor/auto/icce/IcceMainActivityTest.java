/*
 * Drives the ICCE car page through its activity lifecycle, using a car put into the shared device
 * manager's map. Connection states are then pushed through that manager and the test checks what
 * the page keeps. One test checks that pushes reach the page only while it is alive. The other
 * checks that leaving through the toolbar hands the latest state back as the activity result. The
 * manager is a process-wide singleton, so each test registers its car under its own device id.
 */
package com.hihonor.auto.icce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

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
 * An ICCE car's page, opened as the main screen opens it for the car's card.
 */
@RunWith(RobolectricTestRunner.class)
public class IcceMainActivityTest {
    @Test
    public void closedPageStopsFollowingTheCar() {
        AutoDevice car = new AutoDevice(ProtocolType.ICCE, ConnectType.ICCE_BLE_P2P, false);
        car.setDeviceId("icce-main-car");
        // The page finds its car by the "deviceId" extra, so the car must be in the map before the
        // activity is built.
        HonorAutoDeviceManager.getInstance().getDeviceMap().put("icce-main-car", car);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), IcceMainActivity.class)
                .putExtra("deviceId", "icce-main-car").putExtra("connectState", 1);
        ActivityController<IcceMainActivity> controller =
                Robolectric.buildActivity(IcceMainActivity.class, open).setup();
        IcceMainActivity page = controller.get();

        // Delivery to the page goes through the main looper, which is why it is idled before the
        // check; the manager's state 6 is recorded by the page as 2.
        HonorAutoDeviceManager.getInstance().notifyConnectState(car, 6);
        ShadowLooper.idleMainLooper();
        assertEquals(2, page.connectState);

        // Once destroyed, the page must no longer receive pushes: the state 0 sent next leaves the
        // recorded 2 in place.
        controller.pause().stop().destroy();
        HonorAutoDeviceManager.getInstance().notifyConnectState(car, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(2, page.connectState);
    }

    @Test
    public void leavingThePageHandsBackTheNewState() {
        AutoDevice car = new AutoDevice(ProtocolType.ICCE, ConnectType.ICCE_BLE_P2P, false);
        car.setDeviceId("icce-result-car");
        HonorAutoDeviceManager.getInstance().getDeviceMap().put("icce-result-car", car);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), IcceMainActivity.class)
                .putExtra("deviceId", "icce-result-car").putExtra("connectState", 1);
        IcceMainActivity page = Robolectric.buildActivity(IcceMainActivity.class, open).setup().get();

        // Changes the page's state from the opening extra 1 to 2, so the result below can be told
        // apart from the launch value.
        HonorAutoDeviceManager.getInstance().notifyConnectState(car, 6);
        ShadowLooper.idleMainLooper();
        // The toolbar's up button finishes the page; the caller gets the result set by then.
        page.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        Intent result = Shadows.shadowOf(page).getResultIntent();
        assertNotNull(result);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(page).getResultCode());
        // The result carries the state pushed while the page was open (2), not the 1 it was
        // launched with.
        assertEquals(2, result.getIntExtra("connectState", 0));
    }
}
