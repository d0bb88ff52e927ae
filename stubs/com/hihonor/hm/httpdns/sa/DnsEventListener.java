// Stand-in for the maker's HTTPDNS SDK event listener, which can't be had here.
package com.hihonor.hm.httpdns.sa;

import com.hihonor.hm.httpdns.data.entity.DnsData;

import java.util.Map;

public interface DnsEventListener {
    void onEvent(EventType eventType, DnsData dnsData, Map<String, Object> extra);
}
