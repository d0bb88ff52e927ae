/*
 * Listener that is told when a service connection is made or lost.
 */
package com.hihonor.hwddmp;

public interface GroupManager$ServiceConnectionListener {
    void onServiceConnected();

    void onServiceDisconnected();
}
