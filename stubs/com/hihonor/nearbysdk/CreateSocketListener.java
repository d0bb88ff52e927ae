// Stand-in for the maker's nearby-connection SDK callback CreateSocketListener, which can't be had here.
package com.hihonor.nearbysdk;

public interface CreateSocketListener {
    void onCreateSuccess(NearbySocket socket);

    void onCreateFail(int errorCode);
}
