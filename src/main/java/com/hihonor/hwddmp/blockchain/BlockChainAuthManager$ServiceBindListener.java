/*
 * Listener that is told when the service binding connects or disconnects.
 */
package com.hihonor.hwddmp.blockchain;

public interface BlockChainAuthManager$ServiceBindListener {
    void onServiceConnected();

    void onServiceDisconnected();
}
