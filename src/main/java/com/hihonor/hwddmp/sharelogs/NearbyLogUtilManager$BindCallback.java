/*
 * Declares two no-argument callbacks, one for connect and one for disconnect.
 */
package com.hihonor.hwddmp.sharelogs;

public interface NearbyLogUtilManager$BindCallback {
    void onServiceConnected();

    void onServiceDisconnected();
}
