// Stand-in for the maker's device manager SDK observer DeviceProfileObserver, which can't be had here.
package com.hihonor.devicemanager.observer;

import com.hihonor.devicemanager.Event;
import com.hihonor.devicemanager.Property;

import java.util.List;
import java.util.Map;

public interface DeviceProfileObserver {
    void onDevicePropertyChanged(String nodeId, Map<String, List<Property>> changedProperties);

    void onDeviceEventChanged(String nodeId, Map<String, List<Event>> changedEvents);
}
