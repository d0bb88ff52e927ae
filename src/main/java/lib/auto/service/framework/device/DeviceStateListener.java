package lib.auto.service.framework.device;

import com.hihonor.autoservice.framework.device.DeviceConnectStateListener;

/**
 * Connection state changes of the devices of one device type. Registered through
 * DeviceManager.registerStateListener; on registration it hears the current state once.
 */
public abstract class DeviceStateListener implements DeviceConnectStateListener {
    /**
     * @param deviceId id of the device
     * @param previousState state before the change
     * @param state new connection state, 0 not connected and 6 connected
     * @param message what caused the change
     */
    @Override
    public abstract void onStateChange(String deviceId, int previousState, int state, String message);
}
