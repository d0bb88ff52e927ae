// Stand-in for the maker's HTTPDNS SDK event types, which can't be had here.
package com.hihonor.hm.httpdns.sa;

public enum EventType {
    ANALYSIS,
    DNS_SERVICE_FAILURE
}
