// Stand-in for the maker's device manager SDK connection callback ServiceConnectCallback, which can't be had here.
package com.hihonor.devicemanager.client;

public interface ServiceConnectCallback {
    void onConnect();

    void onDisconnect();
}
