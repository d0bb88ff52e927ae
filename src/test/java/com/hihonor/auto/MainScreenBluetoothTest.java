/*
 * Stores one car, opens the main screen and destroys it, then simulates a Bluetooth ACL link
 * coming up to a device carrying the car's name, and checks that the destroyed screen's adapter
 * items were left unchanged. The broadcast is sent through the application and the main looper
 * drained, so any receiver still registered would run before the check.
 */
package com.hihonor.auto;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;

import app.devicemgr.HonorAutoDeviceManager;

import com.hihonor.auto.privacy.AgreementVersionHelper;
import com.hihonor.auto.view.DeviceInfo;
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

/**
 * The main screen follows the phone's Bluetooth link to a stored car only while it exists.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenBluetoothTest {
    @Test
    public void closedMainScreenStopsFollowingThePhonesBluetooth() throws InterruptedException {
        AgreementVersionHelper.getInstance().setAgreementAccepted(RuntimeEnvironment.getApplication(), true);
        AutoDevice car = new AutoDevice(ProtocolType.GALDERA, ConnectType.GALDERA_WIFI_P2P, false);
        car.setDeviceId("galdera-bt-car");
        car.setDeviceName("galdera-bt-car");
        // The device history lives in Room, which refuses the main thread.
        Thread writer = new Thread(() -> HonorAutoDeviceManager.getInstance().insertDbDevice(car));
        writer.start();
        // join blocks until the insert has returned, so the car is in the history before the
        // screen is built.
        writer.join();
        ActivityController<HonorAutoMainActivity> controller =
                Robolectric.buildActivity(HonorAutoMainActivity.class).setup();
        HonorAutoMainActivity main = controller.get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The screen goes through pause, stop and destroy before the broadcast, so only behaviour
        // after destruction is tested.
        controller.pause().stop().destroy();

        // The car's Bluetooth link comes up after the screen is gone: its old list stays as it was.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice carBt = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        // The remote device takes the stored car's device name, so the name alone would tie this
        // link to the stored car.
        Shadows.shadowOf(carBt).setName("galdera-bt-car");
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, carBt));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The adapter is read through the reference kept to the destroyed activity; every item
        // must still hold position 0.
        for (DeviceInfo item : main.adapter.devices) {
            assertEquals(0, item.getPosition());
        }
    }
}
