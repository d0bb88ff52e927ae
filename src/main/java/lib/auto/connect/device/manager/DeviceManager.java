package lib.auto.connect.device.manager;

import app.devicemgr.HonorAutoDeviceManager;

/**
 * The user's answers to a pending car connection, passed to the app's device manager.
 */
public class DeviceManager {
    private static final DeviceManager INSTANCE = new DeviceManager();

    private DeviceManager() {
    }

    public static DeviceManager getInstance() {
        return INSTANCE;
    }

    /**
     * Accepts or declines the pending connection.
     */
    public void confirmConnection(boolean confirm) {
        HonorAutoDeviceManager.getInstance().sendUserResponseGlobal(confirm);
    }

    /**
     * Passes the PIN code the user typed for the pending connection.
     */
    public void submitPinCode(String pinCode) {
        HonorAutoDeviceManager.getInstance().sendControlCommand(pinCode);
    }
}
