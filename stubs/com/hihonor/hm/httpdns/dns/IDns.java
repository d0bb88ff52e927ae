// Stand-in for the maker's HTTPDNS SDK resolver interface, which can't be had here.
package com.hihonor.hm.httpdns.dns;

import com.hihonor.hm.httpdns.data.entity.DnsData;

import java.util.List;

public interface IDns {
    int getDnsType();

    DnsData lookup(String hostname);

    List<DnsData> multiLookup(List<String> hostnames);
}
