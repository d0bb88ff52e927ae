package com.hihonor.auto.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;

import app.devicemgr.HonorAutoDeviceManager;
import app.permission.PermissionHelper;
import app.prefs.PrefManager;

import com.hihonor.auto.CarConnectDialogActivity;
import com.hihonor.auto.HonorAutoAgreementDialogActivity;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager.ProtocolType;
import com.hihonor.nearbysdk.LinkAutoAdapter;
import com.hihonor.nearbysdk.auto.AutoInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * A car found by the system's nearby service: it starts the app's ConnectService, which passes
 * the agreement and permission gates and hands the car to the car service, and the found car
 * opens the connect dialog. An intent without a car is refused. When the car asks for its PIN,
 * the dialog shows the PIN field and OK sends the typed PIN.
 */
@RunWith(RobolectricTestRunner.class)
public class FoundCarConnectTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void foundCarsOpenConnectDialogAndIntentWithoutCarIsRefused() throws Exception {
        // The cloud switch for ICCE cars, and the permissions and location the gate asks for.
        PrefManager.putBooleanPref(app, PrefType.PREF_IS_SUPPORT_FEATURE_ICCE, true);
        for (String permission : PermissionHelper.getPermissionsByType(app, PermissionHelper.TYPE_MICROPHONE)) {
            Shadows.shadowOf(app).grantPermissions(permission);
        }
        Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        ConnectService nearby = Robolectric.buildService(ConnectService.class).create().get();

        nearby.onStartCommand(found("car-one"), 0, 1);
        Intent agreement = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(HonorAutoAgreementDialogActivity.class.getName(), agreement.getComponent().getClassName());
        Robolectric.buildActivity(HonorAutoAgreementDialogActivity.class, agreement).setup();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent dialog = connectDialogAfterCarService();
        assertEquals("udid-car-one", dialog.getStringExtra("deviceName"));

        // The user leaves the first car's dialog with the back key; the second car gets its own.
        Robolectric.buildActivity(CarConnectDialogActivity.class, dialog).setup();
        Dialog shown = ShadowDialog.getLatestDialog();
        shown.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitForConnectState(0);
        nearby.onStartCommand(found("car-two"), 0, 2);
        dialog = connectDialogAfterCarService();
        assertEquals("udid-car-two", dialog.getStringExtra("deviceName"));
        assertEquals(2, HonorAutoDeviceManager.getInstance().mFoundDevices.size());

        nearby.onStartCommand(found(null), 0, 3);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNull(Shadows.shadowOf(app).getNextStartedService());
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());
        assertEquals(2, HonorAutoDeviceManager.getInstance().mFoundDevices.size());

        // With Bluetooth and the hotspot on, "Start connect" lets the second car ask for its PIN
        // (state 3); the PIN field shows, and OK, enabled by six digits, sends it (state 4).
        CarConnectDialogActivity pinDialog = Robolectric.buildActivity(CarConnectDialogActivity.class, dialog).setup().get();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(pinDialog.binding.authcodeLayout.isShown());
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        app.sendBroadcast(new Intent("android.net.wifi.WIFI_AP_STATE_CHANGED").putExtra("wifi_state", 13));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForConnectState(3);
        assertTrue(pinDialog.binding.authcodeLayout.getAuthCodedEdit().isShown());
        pinDialog.binding.authcodeLayout.getAuthCodedEdit().setText("12345");
        assertFalse(prompt.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        pinDialog.binding.authcodeLayout.getAuthCodedEdit().append("6");
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForConnectState(4);
    }

    private static Intent found(String carName) {
        Intent intent = new Intent().putExtra("startMode", 3).putExtra("foundBoxSerialNo", "box");
        if (carName != null) {
            intent.putExtra("autoinfo", new AutoInfo("bt-" + carName, "name-" + carName, "udid-" + carName,
                    "wifi-" + carName, LinkAutoAdapter.AutoProtocolType.AUTO_PROTOCOL_TYPE_HICAR,
                    LinkAutoAdapter.AutoConnectType.AUTO_CONNECT_TYPE_HICAR_BLE_P2P, false, carName));
        }
        return intent;
    }

    /**
     * Runs the car service the app started, then returns the connect dialog it opened: once when
     * the car is set up (state 1) and again when it asks for the user's answer (state 2).
     */
    private Intent connectDialogAfterCarService() throws Exception {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent service;
        do {
            service = Shadows.shadowOf(app).getNextStartedService();
        } while (!com.hihonor.autoservice.service.ConnectService.class.getName()
                .equals(service.getComponent().getClassName()));
        Robolectric.buildService(com.hihonor.autoservice.service.ConnectService.class, service)
                .create().startCommand(0, 1);
        Intent last = null;
        int dialogs = 0;
        for (long end = System.currentTimeMillis() + 10000; dialogs < 2 && System.currentTimeMillis() < end; ) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            for (Intent next; (next = Shadows.shadowOf(app).getNextStartedActivity()) != null; dialogs++) {
                assertEquals(CarConnectDialogActivity.class.getName(), next.getComponent().getClassName());
                last = next;
            }
            Thread.sleep(20);
        }
        assertNotNull(last);
        waitForConnectState(2);
        return last;
    }

    private static void waitForConnectState(int state) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (HonorAutoDeviceManager.getInstance().getConnectState() != state && System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(state, HonorAutoDeviceManager.getInstance().getConnectState());
    }

    @Test
    public void leavingTheScreenAfterAgreeingKeepsTheConnection() {
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        app.sendBroadcast(new Intent("android.net.wifi.WIFI_AP_STATE_CHANGED").putExtra("wifi_state", 13));
        Intent intent = new Intent(app, CarConnectDialogActivity.class)
                .putExtra("key_protocol_type", ProtocolType.ICCE.toNumber()).putExtra("deviceName", "car");
        ActivityController<CarConnectDialogActivity> screen =
                Robolectric.buildActivity(CarConnectDialogActivity.class, intent).setup();
        // The car asks for the user's answer (state 2); the user taps "Start connect", then leaves.
        CarConnectViewFactory.getInstance().getConnectState().setValue(2);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        screen.pause().stop();
        assertFalse(screen.get().isFinishing());
    }
}
