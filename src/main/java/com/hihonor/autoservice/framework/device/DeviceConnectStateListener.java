package com.hihonor.autoservice.framework.device;

/**
 * DeviceConnectStateListener.
 *
 */
public interface DeviceConnectStateListener {
    /**
     * Device connect state changed
     *
     * @param deviceId deviceId
     * @param state state
     * @param stage stage
     * @param message message
     */
    default void onStateChange(String deviceId, int state, int stage, String message) {
        // empty
    }

    /**
     * Device found callback
     *
     * @param device device
     */
    default void onDeviceFound(BaseDevice device) {
        // empty
    }
}
