// Stand-in for the maker's network kit SDK report info supplier, which can't be had here.
package com.hihonor.hm.networkkit.report;

import java.util.Map;

public interface IReportInfo {
    Map<String, ?> getReportInfo();
}
