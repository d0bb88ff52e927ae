// Stand-in for the maker's ROM framework extension HwDevAuthConnectionCallback, which can't be had here.
package com.hihonor.android.security.deviceauth;

public interface HwDevAuthConnectionCallback {
    void onServiceConnected();

    void onServiceDisconnected();
}
