// Stand-in for the maker's distributed device (DDMP) SDK enum DiscoverMode, which can't be had here.
package com.hihonor.hwddmp.discover;

/**
 * Whether discovery waits to be found or searches. Sent across binder as its ordinal.
 */
public enum DiscoverMode {
    PASSIVE,
    ACTIVE
}
