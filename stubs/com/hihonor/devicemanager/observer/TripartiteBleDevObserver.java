// Stand-in for the maker's device manager SDK observer TripartiteBleDevObserver, which can't be had here.
package com.hihonor.devicemanager.observer;

import com.hihonor.devicemanager.Characteristic;

public interface TripartiteBleDevObserver {
    void onBytesReceived(String nodeId, String peerNodeId, Characteristic characteristic, byte[] bytes);
}
