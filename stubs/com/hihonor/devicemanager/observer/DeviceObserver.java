// Stand-in for the maker's device manager SDK observer DeviceObserver, which can't be had here.
package com.hihonor.devicemanager.observer;

public interface DeviceObserver {
    void onDeviceOnline(String nodeId, String cloudId);

    void onDeviceOffline(String nodeId, String cloudId);

    void onDeviceUpdated(String nodeId, String cloudId);

    void onDeviceRegistered(String cloudId, String deviceId);

    void onDeviceUnregistered(String nodeId, String cloudId);
}
