// Stand-in for the maker's distributed device (DDMP) SDK enum Capability, which can't be had here.
package com.hihonor.hwddmp.discover;

/**
 * A capability a device publishes or subscribes to. Sent across binder as its ordinal.
 */
public enum Capability {
    DEFAULT,
    CAR_CONNECT
}
