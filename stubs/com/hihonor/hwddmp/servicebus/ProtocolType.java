// Stand-in for the maker's distributed device (DDMP) SDK enum ProtocolType, which can't be had here.
package com.hihonor.hwddmp.servicebus;

public enum ProtocolType {
    TCP
}
