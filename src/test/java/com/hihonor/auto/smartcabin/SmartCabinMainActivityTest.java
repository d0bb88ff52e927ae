/*
 * Opens the smart-cabin car page for a car put into the shared device manager. The test leaves the
 * page through the up button, destroys it, then pushes a new connection state and checks that the
 * page no longer follows it. The finally block pushes state 0 so the shared car is not left in
 * state 6 for later tests.
 */
package com.hihonor.auto.smartcabin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.devicemgr.HonorAutoDeviceManager;

import com.hihonor.autoservice.framework.connectmgmt.ConnectType;
import com.hihonor.autoservice.framework.device.MagicLinkDevice;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The smart-cabin car page, opened from the main screen's car list with the car's device id.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartCabinMainActivityTest {
    @Test
    public void closedPageNoLongerFollowsItsCar() {
        MagicLinkDevice car = new MagicLinkDevice();
        car.protocolType = ProtocolManager.ProtocolType.MAGIC_LINK;
        car.connectType = ConnectType.MAGICLINK;
        car.setDeviceId("cabin-main-1");
        HonorAutoDeviceManager.getInstance().getDeviceMap().put("cabin-main-1", car);
        ActivityController<SmartCabinMainActivity> controller = Robolectric.buildActivity(SmartCabinMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SmartCabinMainActivity.class).putExtra("deviceId", "cabin-main-1"))
                .setup();
        SmartCabinMainActivity page = controller.get();
        try {
            // The up button is pressed before the lifecycle ends, the way a user leaves the page.
            shadowOf(page).clickMenuItem(android.R.id.home);
            controller.pause().stop().destroy();
            HonorAutoDeviceManager.getInstance().notifyConnectState(car, 6);
            // The page still reads 1 after the push, so the state 6 sent after destroy did not
            // reach it.
            assertEquals(1, page.connectState);
        } finally {
            HonorAutoDeviceManager.getInstance().notifyConnectState(car, 0);
        }
    }
}
