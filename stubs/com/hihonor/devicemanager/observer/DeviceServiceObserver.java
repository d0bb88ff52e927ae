// Stand-in for the maker's device manager SDK observer DeviceServiceObserver, which can't be had here.
package com.hihonor.devicemanager.observer;

import com.hihonor.devicemanager.Event;
import com.hihonor.devicemanager.Property;

import java.util.List;

public interface DeviceServiceObserver {
    void onPropertyChanged(String deviceId, String serviceId, List<Property> properties);

    void onEventChanged(String deviceId, String serviceId, List<Event> events);
}
