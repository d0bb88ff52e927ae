/*
 * Device description for JSON: system version and model are fixed when the object is built, while
 * the device type starts as "phone" and can be replaced.
 */
package com.dorbebex.hiassistant.voice.common.bean;

import android.os.Build;

import com.dorbebex.hiassistant.voice.common.util.PackageUtil;

public class Device {
    private final String sysVersion = PackageUtil.getFakeMagicUiVersion();
    private final String deviceModel = Build.MODEL;
    private String deviceType = "phone";

    public Device() {

    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getSysVersion() {
        return sysVersion;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
}
