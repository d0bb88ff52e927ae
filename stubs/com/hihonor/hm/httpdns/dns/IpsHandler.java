// Stand-in for the maker's HTTPDNS SDK address ordering interface, which can't be had here.
package com.hihonor.hm.httpdns.dns;

import java.util.List;

public interface IpsHandler {
    List<String> preferIps(String domain, List<String> originalIps);
}
