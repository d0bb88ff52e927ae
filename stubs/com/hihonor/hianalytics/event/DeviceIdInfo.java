// Stand-in for the analytics SDK's device id bean, which can't be had here.
package com.hihonor.hianalytics.event;

public class DeviceIdInfo {
    public enum Type {
        NONE,
        UDID,
        SN,
        IMEI
    }

    private final Type type;
    private final String value;

    public DeviceIdInfo(Type type, String value) {
        this.type = type == null ? Type.NONE : type;
        this.value = value == null ? "" : value;
    }
}
