// Stand-in for the maker's device manager SDK observer DeviceLinkStateObserver, which can't be had here.
package com.hihonor.devicemanager.observer;

import com.hihonor.devicemanager.LinkState;

public interface DeviceLinkStateObserver {
    void onDeviceLinkStateUpdate(String nodeId, LinkState linkState);
}
