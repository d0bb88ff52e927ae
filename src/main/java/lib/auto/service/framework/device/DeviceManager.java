package lib.auto.service.framework.device;

import app.devicemgr.HonorAutoDeviceManager;
import lib.auto.service.framework.model.type.DeviceType;

/**
 * Device state of the car-life screens, kept by the app's device manager.
 */
public class DeviceManager {
    private static final DeviceManager INSTANCE = new DeviceManager();

    private DeviceManager() {
    }

    public static DeviceManager getInstance() {
        return INSTANCE;
    }

    /**
     * Registers the listener for devices of the type; it hears the current state at once.
     */
    public void registerStateListener(DeviceStateListener listener, DeviceType deviceType) {
        HonorAutoDeviceManager.getInstance().registerStateListener(listener, deviceType.getProtocolType());
    }

    public void unregisterStateListener(DeviceStateListener listener, DeviceType deviceType) {
        HonorAutoDeviceManager.getInstance().unregisterStateListener(listener, deviceType.getProtocolType());
    }

    /**
     * Once the needed permissions are granted, the device signal is switched on so cars can be
     * found.
     */
    public void setPermissionReady(boolean ready) {
        HonorAutoDeviceManager.getInstance().setSignalEnabled(ready);
    }
}
