/*
 * Callback that is told when a service connection is made or lost.
 */
package com.hihonor.hwddmp.client;

public interface DiscoverManager$ServiceConnectionCallBack {
    void onServiceConnected();

    void onServiceDisconnected();
}
