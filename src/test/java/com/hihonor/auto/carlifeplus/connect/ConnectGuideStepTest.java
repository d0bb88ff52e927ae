package com.hihonor.auto.carlifeplus.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import app.devicemgr.HonorAutoDeviceManager;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.connect.hotspot.HotspotGuideActivity;
import com.hihonor.auto.carlifeplus.connect.usb.UsbEnhanceGuideActivity;
import com.hihonor.autoservice.framework.connectmgmt.ConnectType;
import com.hihonor.autoservice.framework.device.BaseDevice;

import galdera.connect.ConnectGuideManager;
import galdera.connect.GaldeRaConnectViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.LockSupport;

/**
 * The hotspot and USB enhance connect guides, started as their senders start them: each opens on
 * the Bluetooth step, the step button leads to the last step, and its start button connects.
 */
@RunWith(RobolectricTestRunner.class)
public class ConnectGuideStepTest {
    @Test
    public void hotspotGuideOpensOnBluetoothStepAndConnects() throws InterruptedException {
        connectThroughAllSteps(HotspotGuideActivity.class);
        BaseDevice car = GaldeRaConnectViewManager.getInstance().getCurrentDevice();
        assertEquals(ConnectType.GALDERA_WIFI_HOTSPOT, car.getConnectType());
        assertTrue(car.isConnectedByGuide());
    }

    @Test
    public void usbEnhanceGuideOpensOnBluetoothStepAndConnects() throws InterruptedException {
        connectThroughAllSteps(UsbEnhanceGuideActivity.class);
        assertEquals(ConnectType.GALDERA_USB_ADB_ENHANCED, HonorAutoDeviceManager.getInstance().getUsbConnectType());
    }

    @Test
    public void firstConnectingStateShowsTheConnectingButton() {
        ConnectGuideManager.getInstance().setCurrentState(2);
        HonorAutoDeviceManager.getInstance().mConnectState = 0;
        ConnectGuideActivity guide = Robolectric.buildActivity(HotspotGuideActivity.class).setup().get();
        assertEquals(guide.getString(R.string.button_start_connect_step), guide.stepButton.getText().toString());
        guide.connectStateListener.onStateChange("car-1", 0, 4, "connectStateChange");
        ShadowLooper.idleMainLooper();
        assertEquals(guide.getString(R.string.button_start_connecting), guide.stepButton.getText().toString());
    }

    private static void connectThroughAllSteps(Class<? extends ConnectGuideActivity> guideClass)
            throws InterruptedException {
        // The enhanced guides' own counter, as the USB guide's link leaves it without a car model;
        // the senders reset the guide step before they start a guide.
        ConnectGuideManager.getInstance().setConnectStep(1);
        ConnectGuideManager.getInstance().setCurrentState(0);
        ConnectGuideActivity guide = Robolectric.buildActivity(guideClass).setup().get();
        assertEquals(guide.getString(R.string.connect_guide_first_step_title,
                guide.getString(R.string.connect_guide_start_title)), guide.titleText.getText().toString());

        guide.stepButton.performClick();
        guide.stepButton.performClick();
        assertEquals(guide.getString(R.string.connect_guide_third_step_title,
                guide.getString(R.string.connect_guide_end_title, guide.getString(R.string.name_galdera_on_car))),
                guide.titleText.getText().toString());
        assertEquals(guide.getString(R.string.button_start_connect_step), guide.stepButton.getText().toString());
        clickWhileTheClockRuns(guide.stepButton);
    }

    /**
     * Without the nearby service a connect waits up to a second of the host's clock for it, and
     * Robolectric's clock moves only when a run moves it.
     */
    public static void clickWhileTheClockRuns(View button) throws InterruptedException {
        AtomicBoolean clicked = new AtomicBoolean();
        Thread clock = new Thread(() -> {
            while (!clicked.get()) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(100));
                LockSupport.parkNanos(10_000_000L);
            }
        });
        clock.start();
        button.performClick();
        clicked.set(true);
        clock.join();
    }
}
