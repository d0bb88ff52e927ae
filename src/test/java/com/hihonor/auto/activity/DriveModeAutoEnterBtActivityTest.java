/*
 * Drives the auto-enter Bluetooth page under Robolectric. Each case grants the Bluetooth connect
 * permission, enables the shadow adapter with bonded car devices, accepts the agreement and sets
 * up the drive mode main activity before it builds the page itself. The switch in the page's first
 * row is clicked, and then settle waits twice on the adapter's executor and drains the main
 * looper, so the rows the worker posts exist before rowTexts reads them. The first case also adds
 * one car through the confirm dialog and reads the stored device list back on that same executor.
 */
package com.hihonor.auto.activity;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.devicemgr.DriveModeManager;
import app.prefs.PrefManager;

import com.hihonor.auto.card.adapter.ConnectBtAutoEnterAdapter;
import com.hihonor.auto.drivemode.R;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.privacy.AgreementVersionHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

/**
 * Drive mode's auto-enter page, opened in drive mode: with the switch on it lists the phone's two
 * paired Bluetooth cars with the ROM's car icon, and adding one stores it and lists it as added.
 */
@RunWith(RobolectricTestRunner.class)
public class DriveModeAutoEnterBtActivityTest {
    @Test
    public void autoEnterPageListsBluetoothCarsWithTheirIconsAndAddsOne() throws Exception {
        // The application context is used for the permission grant, the agreement flag and both
        // activity intents.
        Context context = RuntimeEnvironment.getApplication();
        // The grant is made before either activity is built, so the page's first device load
        // already runs with the permission in place.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        Shadows.shadowOf(bluetooth).setEnabled(true);
        // Two bonded cars with different device classes, car audio and hands-free, are set up; the
        // page is expected to list both of them.
        Shadows.shadowOf(bluetooth).setBondedDevices(Set.of(
                pairedCar(bluetooth, "00:11:22:33:44:01", "Car A", BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO),
                pairedCar(bluetooth, "00:11:22:33:44:02", "Car B", BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE)));
        AgreementVersionHelper.getInstance().setAgreementAccepted(context, true);
        // The main activity is only set up for its side effects and is not kept; enter_type 1 is
        // the same extra the main activity test uses.
        Robolectric.buildActivity(DriveModeMainActivity.class,
                new Intent(context, DriveModeMainActivity.class).putExtra("enter_type", 1)).setup();
        // setup() takes the page through create, start and resume, so recyclerView and adapter are
        // filled in when get() returns.
        DriveModeAutoEnterBtActivity page = Robolectric.buildActivity(DriveModeAutoEnterBtActivity.class,
                new Intent(context, DriveModeAutoEnterBtActivity.class)).setup().get();
        RecyclerView list = page.recyclerView;

        // Child 0 is the switch row; clicking its switch starts the device load on the adapter's
        // worker.
        list.getChildAt(0).findViewById(R.id.hwlistpattern_switch).performClick();
        settle(page.adapter);
        // rows.get(i) is child i + 1, because rowTexts skips child 0, so rows.get(0) is the header
        // row at child 1.
        List<String> rows = rowTexts(list);
        assertEquals(page.getString(R.string.unadded_device), rows.get(0));
        // The car names are compared as a set because the iteration order of the bonded set from
        // Set.of is unspecified.
        assertEquals(Set.of("Car A", "Car B"), Set.copyOf(rows.subList(1, rows.size())));
        // The loop starts at child 2: child 0 is the switch and child 1 the header, so with two
        // cars it checks children 2 and 3.
        for (int i = 2; i < list.getChildCount(); i++) {
            ImageView icon = list.getChildAt(i).findViewById(R.id.bluetooth_view);
            // Both cars must show the same icon whatever their device class; this is checked by
            // the resource id the drawable was created from.
            assertEquals(33752988, Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId());
        }

        // Because rows.get(i) is child i + 1, Car A at rows index 1 or 2 is child 2 or 3, and its
        // add button opens the confirm dialog that is accepted next.
        list.getChildAt(1 + rows.indexOf("Car A")).findViewById(R.id.add_devices).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog posts its button's listener, so the add reaches the worker only on this idle.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // After the add the worker reloads, and the rows regroup into the bound header, Car A, the
        // unadded header and Car B, so Car A has moved into its own section.
        settle(page.adapter);
        assertEquals(List.of(page.getString(R.string.bound_device), "Car A", page.getString(R.string.unadded_device), "Car B"),
                rowTexts(list));
        // The stored list is read on the same executor that stored the device, and get() blocks
        // until that read returns; its first valid device must be Car A.
        assertEquals("Car A", page.adapter.executor
                .submit(() -> DriveModeManager.getInstance().getValidDevices().get(0).deviceName).get());
    }

    /**
     * Takes a device from the shadow adapter by address and sets, on its shadow, the name, class
     * and bonded state that the page shows and filters on.
     */
    private static BluetoothDevice pairedCar(BluetoothAdapter bluetooth, String address, String name, int deviceClass) {
        BluetoothDevice device = bluetooth.getRemoteDevice(address);
        ShadowBluetoothDevice shadow = Shadows.shadowOf(device);
        shadow.setName(name);
        shadow.setBluetoothClass(new BluetoothClass(deviceClass));
        shadow.setBondState(BluetoothDevice.BOND_BONDED);
        return device;
    }

    /** Waits for the page's worker, which may queue one more load, and for the rows it posts. */
    private static void settle(ConnectBtAutoEnterAdapter adapter) throws ExecutionException, InterruptedException {
        // Each get() blocks until its empty task has run. The second task is queued after any load
        // that the first round queued, so the wait also covers that extra load.
        adapter.executor.submit(() -> { }).get();
        adapter.executor.submit(() -> { }).get();
        // Idling the main looper then runs the row updates the worker posted, so the views are in
        // place for the checks.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Child 0, the switch row, is skipped, so the list holds only header and device rows.
     */
    private static List<String> rowTexts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        for (int i = 1; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Device rows carry device_name and header rows do not, so the header's
            // connect_bluetooth_text is read instead.
            TextView text = row.findViewById(R.id.device_name) != null
                    ? row.findViewById(R.id.device_name) : row.findViewById(R.id.connect_bluetooth_text);
            texts.add(text.getText().toString());
        }
        return texts;
    }

    @Test
    public void switchTurnedOffBeforeTheDevicesLoadListsNoDevice() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        Shadows.shadowOf(bluetooth).setEnabled(true);
        Shadows.shadowOf(bluetooth).setBondedDevices(Set.of(
                pairedCar(bluetooth, "00:11:22:33:44:01", "Car A", BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO)));
        AgreementVersionHelper.getInstance().setAgreementAccepted(context, true);
        // The switch starts off, whatever an earlier case of this class left in the cached preferences.
        PrefManager.putBooleanPref(context, PrefType.PREF_IS_AUTO_ENTER_DRIVEMODE_SWITCH_ON, false);
        Robolectric.buildActivity(DriveModeMainActivity.class,
                new Intent(context, DriveModeMainActivity.class).putExtra("enter_type", 1)).setup();
        DriveModeAutoEnterBtActivity page = Robolectric.buildActivity(DriveModeAutoEnterBtActivity.class,
                new Intent(context, DriveModeAutoEnterBtActivity.class)).setup().get();
        // The switch view is looked up once and clicked twice: on, then off.
        View autoEnter = page.recyclerView.getChildAt(0).findViewById(R.id.hwlistpattern_switch);

        // Both clicks come before settle, so any load the first click started runs after the
        // switch is already off.
        autoEnter.performClick();
        autoEnter.performClick();
        settle(page.adapter);
        // An empty list means not even a header row remains below the switch row.
        assertEquals(List.of(), rowTexts(page.recyclerView));
    }
}
