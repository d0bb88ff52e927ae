// Stand-in for the maker's device manager SDK observer DeviceListReadyObserver, which can't be had here.
package com.hihonor.devicemanager.observer;

public interface DeviceListReadyObserver {
    void onDeviceListReady();
}
