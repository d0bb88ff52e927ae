package com.hihonor.autoservice.framework.device;

/**
 * NearbyStateListener
 *
 */
public interface NearbyStateListener {
    /**
     * onServiceStateChanged
     *
     * @param isConnected Indicates whether the switch is on.
     */
    default void onServiceStateChanged(boolean isConnected) {
    }
}
