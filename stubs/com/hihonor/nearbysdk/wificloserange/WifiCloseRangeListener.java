// Stand-in for the maker's nearby-connection SDK callback WifiCloseRangeListener, which can't be had here.
package com.hihonor.nearbysdk.wificloserange;

public interface WifiCloseRangeListener {
    void onDevice(WifiCloseRangeResult result);

    void onFinished();
}
