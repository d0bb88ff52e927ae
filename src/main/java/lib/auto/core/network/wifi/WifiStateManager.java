package lib.auto.core.network.wifi;

import app.bluetooth.LocalDeviceManager;

/**
 * Wi-Fi state of the phone, read and switched through the local device manager.
 */
public class WifiStateManager {
    private static final WifiStateManager INSTANCE = new WifiStateManager();

    private WifiStateManager() {
    }

    public static WifiStateManager getInstance() {
        return INSTANCE;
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
}
