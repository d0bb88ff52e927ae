// Stand-in for the maker's nearby-connection SDK callback BondCallback, which can't be had here.
package com.hihonor.nearbysdk;

public interface BondCallback {
    void onSuccess();

    void onFail(int errorCode);
}
