// Stand-in for the maker's distributed device (DMSDP) SDK connection callback IDvKitConnectCallback, which can't be had here.
package com.hihonor.dmsdpsdk.dvproxy;

public interface IDvKitConnectCallback {
    void onConnect(int errCode);

    void onDisconnect(int errCode);
}
