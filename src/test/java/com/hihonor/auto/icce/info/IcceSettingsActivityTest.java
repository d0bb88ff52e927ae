/*
 * Opens the ICCE settings page and the desktop-mode page for cars put into the shared device
 * manager's map, then checks what they show and write. The settings page shows the car's encrypted
 * flag in the auto-connect switch, and the voice-alert switch from a default preference. Clicking
 * a switch writes the new value back to the car object or to that preference. A device id that is
 * not in the map makes the settings page finish during setup.
 */
package com.hihonor.auto.icce.info;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.devicemgr.HonorAutoDeviceManager;
import app.prefs.PrefManager;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.icce.IcceDesktopModeActivity;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.widget.perference.MyCardSwitchPreference;
import com.hihonor.autoservice.framework.connectmgmt.ConnectType;
import com.hihonor.autoservice.framework.device.AutoDevice;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The ICCE car's settings page, as the ICCE main page opens it with the car's device id.
 */
@RunWith(RobolectricTestRunner.class)
public class IcceSettingsActivityTest {
    /**
     * The settings page needs only the "deviceId" extra from its launch intent.
     */
    private static Intent openFor(String deviceId) {
        return new Intent(RuntimeEnvironment.getApplication(), IcceSettingsActivity.class).putExtra("deviceId", deviceId);
    }

    @Test
    public void switchesShowAndWriteTheCarsSettings() {
        AutoDevice car = new AutoDevice();
        car.setDeviceId("icce-car-1");
        car.protocolType = ProtocolManager.ProtocolType.ICCE;
        car.connectType = ConnectType.GALDERA_WIFI_HOTSPOT;
        // The auto-connect switch mirrors this flag, so it is expected to start visible and
        // checked.
        car.setEncrypted(true);
        HonorAutoDeviceManager.getInstance().getDeviceMap().put("icce-car-1", car);

        IcceSettingsActivity page = Robolectric.buildActivity(IcceSettingsActivity.class, openFor("icce-car-1")).setup().get();
        // Posted setup work runs here, before the fragment's rows are looked up.
        ShadowLooper.idleMainLooper();
        IcceSettingsActivity.IcceSettingsFragment rows = (IcceSettingsActivity.IcceSettingsFragment)
                page.getSupportFragmentManager().findFragmentById(R.id.honor_auto_setting);
        MyCardSwitchPreference autoConnect = rows.findPreference("preference_key_auto_connect_settings");
        MyCardSwitchPreference voiceAlert = rows.findPreference("preference_key_icce_voice_settings");
        assertTrue(autoConnect.isVisible() && autoConnect.isChecked());
        assertFalse(voiceAlert.isChecked());

        // Each click flips its switch. Auto-connect goes from on to off and writes false into the
        // car's encrypted flag; voice alert goes from off to on and stores true in the default
        // preference.
        autoConnect.performClick();
        voiceAlert.performClick();
        assertFalse(car.isEncrypted());
        assertFalse(autoConnect.isChecked());
        assertTrue(PrefManager.getDefaultBooleanPref(page, PrefType.PREF_ICCE_VOICE_ALERT));
    }

    @Test
    public void desktopModePageTakesATapAfterItsCarIsRemoved() throws Exception {
        AutoDevice car = new AutoDevice();
        car.setDeviceId("icce-car-2");
        // Gives the car a serial as well as an id before the desktop-mode page is built for it.
        car.setDeviceSerial("0102");
        car.protocolType = ProtocolManager.ProtocolType.ICCE;
        HonorAutoDeviceManager.getInstance().getDeviceMap().put("icce-car-2", car);
        IcceDesktopModeActivity page = Robolectric.buildActivity(IcceDesktopModeActivity.class,
                new Intent().putExtra("deviceId", "icce-car-2")).setup().get();

        // The removal runs on its own thread and is awaited for up to ten seconds, so the tap
        // below only happens after the car is gone from the manager.
        Executors.newSingleThreadExecutor().submit(() -> HonorAutoDeviceManager.getInstance().deleteDbDevice(car))
                .get(10, TimeUnit.SECONDS);
        page.findViewById(R.id.phone_mode_card).performClick();
        // A tap on the phone-mode card must not close the page even though its car is no longer
        // registered.
        assertFalse(page.isFinishing());
    }

    @Test
    public void pageClosesForACarItDoesNotKnow() {
        // "unknown-car" is never put into the map, so the page finishes itself during setup.
        assertTrue(Robolectric.buildActivity(IcceSettingsActivity.class, openFor("unknown-car")).setup().get().isFinishing());
    }
}
