// Stand-in for the maker's device manager SDK observer DeviceEarphoneCfgObserver, which can't be had here.
package com.hihonor.devicemanager.observer;

public interface DeviceEarphoneCfgObserver {
    void onDeviceEarPhoneCfgChanged(String deviceId);
}
