/*
 * Registers a car app package as installed and enabled, opens the connection type page, then
 * pushes connection state changes for one car through the device manager singleton and reads the
 * car app row's summary after each. The state changes reach the page through posted work, so the
 * main looper is drained before every assertion.
 */
package com.hihonor.auto;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;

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

/**
 * The connection type page with the car app installed: its car app row tells the car's
 * connection state as it changes.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonConnectActivityTest {
    @Test
    public void carAppRowFollowsTheConnectionState() {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo carApp = new PackageInfo();
        carApp.packageName = "com.baidu.galdera.honor";
        // The package is registered both with the package manager and as enabled for the current
        // user, and both happen before the page is built.
        Shadows.shadowOf(context.getPackageManager()).installPackage(carApp);
        Shadows.shadowOf(context.getSystemService(LauncherApps.class))
                .addEnabledPackage(Process.myUserHandle(), carApp.packageName);
        CommonConnectActivity page = Robolectric.buildActivity(CommonConnectActivity.class).setup().get();
        AutoDevice car = new AutoDevice(ProtocolType.GALDERA, ConnectType.GALDERA_WIFI_P2P, false);
        car.setDeviceName("Alpha GT");

        // After state 6 the summary must name the car by its device name; after state 0 it must
        // fall back to the plain connect_summary text.
        HonorAutoDeviceManager.getInstance().notifyConnectState(car, 6);
        // Draining the main looper runs whatever the notification posted, so the summary is read
        // after the page has updated.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Connected to Alpha GT", page.fragment.galdeRaPreference.getSummary().toString());
        HonorAutoDeviceManager.getInstance().notifyConnectState(car, 0);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.getString(R.string.connect_summary), page.fragment.galdeRaPreference.getSummary().toString());
    }
}
