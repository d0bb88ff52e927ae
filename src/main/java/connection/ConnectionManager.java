package connection;

import app.devicemgr.HonorAutoDeviceManager;

import com.hihonor.autoservice.framework.device.BaseDevice;

/**
 * Tells which device the phone is connected to, as kept by the app's device manager.
 */
public class ConnectionManager {
    private static final ConnectionManager INSTANCE = new ConnectionManager();

    private ConnectionManager() {
    }

    public static ConnectionManager getInstance() {
        return INSTANCE;
    }

    /**
     * The connected device, or null when none is connected.
     */
    public BaseDevice getConnectedDevice() {
        return HonorAutoDeviceManager.getInstance().getCurrentDevice();
    }
}
