// Stand-in for the maker's distributed device (DDMP) SDK type DeviceInfoType, which can't be had here.
package com.hihonor.hwddmp.deviceinfo;

/**
 * Which part of a device's information changed; the app only passes it on.
 */
public final class DeviceInfoType {
    private DeviceInfoType() {
    }
}
