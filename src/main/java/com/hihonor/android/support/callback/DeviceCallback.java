package com.hihonor.android.support.callback;

import com.hihonor.android.support.bean.Device;

import java.util.List;

/**
 * Supplied by the host app through SupportReq: the user's devices, shown in the device category
 * and sent with searches as offering codes.
 */
public interface DeviceCallback {
    /**
     * @return the devices, or null when the host has none to offer
     */
    List<Device> get();
}
