// Stand-in for the maker's distributed device (DMSDP) SDK device description DMSDPDevice, which can't be had here.
package com.hihonor.dmsdpsdk;

import java.util.HashMap;
import java.util.Map;

public class DMSDPDevice {
    private final String deviceId;

    private final int deviceType;

    private final Map<Integer, Object> properties = new HashMap<>();

    private String deviceName;

    private String bluetoothMac;

    private byte[] sessionKey;

    public DMSDPDevice(String deviceId, int deviceType) {
        this.deviceId = deviceId;
        this.deviceType = deviceType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setBluetoothMac(String bluetoothMac) {
        this.bluetoothMac = bluetoothMac;
    }

    public void setSessionKey(byte[] sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void addProperties(int key, Object value) {
        properties.put(key, value);
    }
}
