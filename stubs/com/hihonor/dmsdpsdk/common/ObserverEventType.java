// Stand-in for the maker's distributed device (DMSDP) SDK enum ObserverEventType, which can't be had here.
package com.hihonor.dmsdpsdk.common;

public enum ObserverEventType {
    VIRTUALDEVICE
}
