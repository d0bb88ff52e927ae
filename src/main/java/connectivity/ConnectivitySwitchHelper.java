package connectivity;

import android.content.Context;

import app.bluetooth.LocalDeviceManager;

/**
 * Reads and switches the phone's Wi-Fi and Bluetooth for the connect pages, through the app's
 * LocalDeviceManager.
 */
public class ConnectivitySwitchHelper {
    private static final ConnectivitySwitchHelper INSTANCE = new ConnectivitySwitchHelper();

    private ConnectivitySwitchHelper() {
    }

    public static ConnectivitySwitchHelper getInstance() {
        return INSTANCE;
    }

    public boolean isWifiEnabled() {
        return LocalDeviceManager.getInstance().isWifiEnabled();
    }

    public boolean isBluetoothEnabled() {
        return LocalDeviceManager.getInstance().isBtEnabled();
    }

    /**
     * Switches Wi-Fi on or off; the change is made on the compute executor after this returns.
     */
    public void setWifiEnabled(boolean enabled) {
        LocalDeviceManager.getInstance().postWifiState(enabled);
    }

    /**
     * Asks for Bluetooth to be switched on.
     */
    public void enableBluetooth() {
        LocalDeviceManager.getInstance().startBtDiscovery();
    }

    /**
     * Starts following Wi-Fi state changes, so the page hears when Wi-Fi comes up.
     */
    public void startWifiMonitoring(Context context) {
        LocalDeviceManager.getInstance().startWifiMonitoring(context);
    }
}
