// Stand-in for the maker's device manager SDK enum LinkState, which can't be had here.
package com.hihonor.devicemanager;

/**
 * Link state of a device, sent by the service as its ordinal.
 */
public enum LinkState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    DISCONNECTING
}
