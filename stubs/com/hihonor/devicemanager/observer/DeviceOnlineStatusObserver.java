// Stand-in for the maker's device manager SDK observer DeviceOnlineStatusObserver, which can't be had here.
package com.hihonor.devicemanager.observer;

import com.hihonor.devicemanager.OnlineType;

import java.util.List;

public interface DeviceOnlineStatusObserver {
    void onDeviceOnline(String nodeId);

    void onDeviceOffline(String nodeId);

    void onDeviceOnlineTypeChanged(String nodeId, List<OnlineType> onlineTypes);

    void onDeviceUnregistered(String nodeId, String cloudId);
}
