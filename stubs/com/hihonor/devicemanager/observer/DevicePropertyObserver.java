// Stand-in for the maker's device manager SDK observer DevicePropertyObserver, which can't be had here.
package com.hihonor.devicemanager.observer;

import com.hihonor.devicemanager.Property;

public interface DevicePropertyObserver {
    void onChanged(String deviceId, String serviceId, Property property);
}
