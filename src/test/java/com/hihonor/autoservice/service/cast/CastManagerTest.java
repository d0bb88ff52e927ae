package com.hihonor.autoservice.service.cast;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import app.prefs.PrefManager;

import com.hihonor.autoservice.framework.device.AutoDevice;
import com.hihonor.autoservice.framework.device.DeviceCastConfig;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Removing a car's cast settings also removes the copy kept under its car model id, which the car
 * settings fall back on when no stored settings exist.
 */
@RunWith(RobolectricTestRunner.class)
public class CastManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void removedCastConfigLeavesNoSettingsUnderCarModel() throws Exception {
        CastManager castManager = CastManager.getInstance();
        Context oldContext = castManager.context;
        castManager.context = app;
        AutoDevice device = new AutoDevice();
        device.setDeviceId("car-1");
        device.setEncryptDeviceId("enc-car-1");
        device.setDeviceAlias("My car");
        DeviceCastConfig config = new DeviceCastConfig(1920, 720);
        config.setCarModelId("model-A");

        // Room refuses database work on the main thread.
        ExecutorService worker = Executors.newSingleThreadExecutor();
        worker.submit(() -> castManager.updateDeviceCastConfig(device, config)).get(10, TimeUnit.SECONDS);
        worker.submit(() -> castManager.removeDeviceCastConfig(device)).get(10, TimeUnit.SECONDS);
        worker.shutdownNow();
        castManager.context = oldContext;

        assertEquals("", PrefManager.getDeviceString(app, "model-A", ""));
    }
}
