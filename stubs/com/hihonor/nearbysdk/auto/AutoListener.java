// Stand-in for the maker's nearby-connection SDK callback AutoListener, which can't be had here.
package com.hihonor.nearbysdk.auto;

public interface AutoListener {
    void onDeviceFound(AutoInfo info);

    void onDeviceLost(AutoInfo info);

    void onEvent();
}
