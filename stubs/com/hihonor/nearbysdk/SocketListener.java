// Stand-in for the maker's nearby-connection SDK callback SocketListener, which can't be had here.
package com.hihonor.nearbysdk;

public interface SocketListener {
    void onConnectRequest(ChannelCreateRequest request);

    void onStatusChange(int statusCode);
}
