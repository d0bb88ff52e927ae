package com.hihonor.autoservice.framework.capabilitymgmt.profile;

import com.hihonor.autoservice.framework.device.BaseDevice;

/**
 * 能力管理器监听接口
 *
 */
public interface DeviceProfileListener {
    /**
     * Called when the device state changes.
     *
     * @param profileType The type of the profile.
     * @param errorMsg The error message if the state change failed.
     * @param device The connected device.
     */
    default void onDeviceStateChange(int profileType, String errorMsg, BaseDevice device) {
    }

    /**
     * Called when a profile operation callback occurs.
     *
     * @param profileType The type of the profile.
     * @param errorMsg The error message if the operation failed.
     * @param device The device involved in the operation.
     */
    default void onProfileOperationCallback(int profileType, String errorMsg, BaseDevice device) {
    }
}
