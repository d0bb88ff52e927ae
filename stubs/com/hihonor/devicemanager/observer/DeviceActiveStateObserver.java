// Stand-in for the maker's device manager SDK observer DeviceActiveStateObserver, which can't be had here.
package com.hihonor.devicemanager.observer;

public interface DeviceActiveStateObserver {
    void onDeviceActiveStateChanged(String nodeId, int activeState);
}
