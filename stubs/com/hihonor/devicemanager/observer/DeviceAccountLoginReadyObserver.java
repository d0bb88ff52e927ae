// Stand-in for the maker's device manager SDK observer DeviceAccountLoginReadyObserver, which can't be had here.
package com.hihonor.devicemanager.observer;

public interface DeviceAccountLoginReadyObserver {
    void onDeviceAccountLoginReady();
}
