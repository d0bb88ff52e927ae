// Stand-in for the maker's distributed device (DDMP) SDK enum ExchangeMedium, which can't be had here.
package com.hihonor.hwddmp.discover;

/**
 * Medium discovery runs over. Sent across binder as its ordinal.
 */
public enum ExchangeMedium {
    AUTO,
    BLE,
    COAP,
    USB
}
