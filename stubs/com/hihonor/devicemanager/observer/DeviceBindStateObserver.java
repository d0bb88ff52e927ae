// Stand-in for the maker's device manager SDK observer DeviceBindStateObserver, which can't be had here.
package com.hihonor.devicemanager.observer;

public interface DeviceBindStateObserver {
    void onDeviceBind(String nodeId, String productId);

    void onDeviceUnBind(String nodeId, String groupId);
}
