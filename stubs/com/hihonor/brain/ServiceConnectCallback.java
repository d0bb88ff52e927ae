// Stand-in for the maker's brain-service SDK connection callback ServiceConnectCallback, which can't be had here.
package com.hihonor.brain;

/**
 * Told when BrainClient's binding to the brain service comes up or goes down. Callers that only
 * wait for the connection pass a lambda for onConnect.
 */
public interface ServiceConnectCallback {
    void onConnect();

    default void onDisconnect() {
    }
}
