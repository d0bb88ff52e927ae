// Stand-in for the maker's device manager SDK observer DevicePropertyObserverOther, which can't be had here.
package com.hihonor.devicemanager.observer;

import com.hihonor.devicemanager.Property;

public interface DevicePropertyObserverOther {
    void onPropertyChanged(String deviceId, String serviceId, Property property);
}
