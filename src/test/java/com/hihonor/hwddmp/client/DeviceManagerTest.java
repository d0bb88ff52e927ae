/*
 * Registers a fake data bus service with Robolectric's package manager so that
 * DeviceManager.bindService can resolve it. It then checks that unbinding before the connection is
 * delivered releases the binding. Bound connections are counted relative to the starting count,
 * because other components may already hold bindings.
 */
package com.hihonor.hwddmp.client;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class DeviceManagerTest {
    @Test
    public void unbindBeforeTheServiceConnectsReleasesTheBinding() {
        Application app = RuntimeEnvironment.getApplication();
        // the phone's system data bus service
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName bus = new ComponentName("com.hihonor.hwddmp", "com.hihonor.hwddmp.servicebus.DataBusService");
        // Both the service and an intent filter whose action matches the class name are added, so
        // the bind intent resolves to this component.
        pm.addServiceIfNotPresent(bus);
        pm.addIntentFilterForService(bus, new IntentFilter("com.hihonor.hwddmp.servicebus.DataBusService"));
        DeviceManager manager = new DeviceManager(app, null);
        // This is the baseline count, so the assertions measure only the binding this manager
        // adds.
        int bound = shadowOf(app).getBoundServiceConnections().size();

        // The main looper is not idled between bind and unbind, so unbind runs while the
        // connection is still pending.
        manager.bindService();
        assertEquals(bound + 1, shadowOf(app).getBoundServiceConnections().size());
        manager.unbindService();

        assertEquals(bound, shadowOf(app).getBoundServiceConnections().size());
    }
}
