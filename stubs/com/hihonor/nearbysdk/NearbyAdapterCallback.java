// Stand-in for the maker's nearby-connection SDK callback NearbyAdapterCallback, which can't be had here.
package com.hihonor.nearbysdk;

public interface NearbyAdapterCallback {
    void onAdapterGet(NearbyAdapter adapter);

    void onBinderDied();
}
