// Stand-in for the maker's distributed device (DDMP) SDK enum ExchangeFreq, which can't be had here.
package com.hihonor.hwddmp.discover;

/**
 * How often discovery messages are exchanged. Sent across binder as its ordinal.
 */
public enum ExchangeFreq {
    LOW,
    MID,
    HIGH,
    SUPER_HIGH
}
