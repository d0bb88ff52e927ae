package lib.auto.service.framework.manager;

import com.hihonor.autoservice.framework.device.DeviceConnectStateListener;

/**
 * Connection state changes of devices. Registered through DeviceManager.registerListener; on
 * registration it hears the current state once, with the reason "registerListener".
 */
public interface DeviceStateListener extends DeviceConnectStateListener {
    /**
     * @param deviceId id of the device
     * @param errorCode error code of the change
     * @param connectState new connection state, 0 connected and 6 or 7 disconnected
     * @param reason what caused the change
     */
    void onConnectStateChanged(String deviceId, int errorCode, int connectState, String reason);

    @Override
    default void onStateChange(String deviceId, int errorCode, int connectState, String reason) {
        onConnectStateChanged(deviceId, errorCode, connectState, reason);
    }
}
