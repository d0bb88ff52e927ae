package com.hihonor.autoservice.framework.device;

import androidx.annotation.NonNull;

/**
 * 设备能力就绪回调
 *
 */
public interface DeviceCapabilityListener {
    /**
     * 设备能力准备就绪
     *
     * @param device BaseDevice
     */
    default void onDeviceCapabilityReady(@NonNull BaseDevice device) {
    }
}
