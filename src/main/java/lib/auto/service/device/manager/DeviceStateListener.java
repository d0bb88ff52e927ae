package lib.auto.service.device.manager;

import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.device.DeviceConnectStateListener;

/**
 * Connection state changes of devices and devices found nearby. Registered through
 * DeviceManager.registerDeviceListener; on registration it hears the current state once, with
 * the reason "registerListener".
 */
public interface DeviceStateListener extends DeviceConnectStateListener {
    /**
     * @param deviceId id of the device
     * @param errorCode error code of the change
     * @param state new connection state, 0 not connected and 6 connected
     * @param reason what caused the change
     */
    void onDeviceStateChanged(String deviceId, int errorCode, int state, String reason);

    /**
     * A device was found nearby and can be connected.
     */
    default void onDeviceConnected(BaseDevice device) {
    }

    @Override
    default void onStateChange(String deviceId, int errorCode, int state, String reason) {
        onDeviceStateChanged(deviceId, errorCode, state, reason);
    }

    @Override
    default void onDeviceFound(BaseDevice device) {
        onDeviceConnected(device);
    }
}
