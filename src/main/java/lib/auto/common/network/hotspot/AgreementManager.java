package lib.auto.common.network.hotspot;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.hihonor.auto.utils.ComponentUtils;

import app.bluetooth.LocalDeviceManager;

/**
 * Wi-Fi, hotspot and Bluetooth state a GaldeRa connection needs, read and switched through the
 * local device manager.
 */
public class AgreementManager {
    private static final AgreementManager INSTANCE = new AgreementManager();

    private AgreementManager() {
    }

    public static AgreementManager getInstance() {
        return INSTANCE;
    }

    /**
     * Registers the listener for Bluetooth and USB changes; a listener is added once.
     */
    public void addListener(HotspotStateListener listener) {
        LocalDeviceManager.getInstance().addListener(listener);
    }

    public void removeListener(HotspotStateListener listener) {
        LocalDeviceManager.getInstance().removeListener(listener);
    }

    public boolean isWifiEnabled() {
        return LocalDeviceManager.getInstance().isWifiEnabled();
    }

    /**
     * Switches Wi-Fi; the change happens in the background after this call returns.
     */
    public void setWifiEnabled(boolean enabled) {
        LocalDeviceManager.getInstance().postWifiState(enabled);
    }

    public boolean isBluetoothEnabled() {
        return LocalDeviceManager.getInstance().isBtEnabled();
    }

    public void enableBluetooth() {
        LocalDeviceManager.getInstance().startBtDiscovery();
    }

    public boolean isHotspotEnabled() {
        return LocalDeviceManager.getInstance().isHotspotOn();
    }

    /**
     * Opens the system hotspot settings.
     */
    public void openHotspotSettings(Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName("com.android.settings",
                "com.android.settings.Settings$WifiApSettingsActivity"));
        ComponentUtils.startActivitySafely(context, intent);
    }
}
