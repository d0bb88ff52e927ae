// Stand-in for the maker's common report SDK event interface, which can't be had here.
package com.hihonor.hm.common.report;

import java.util.Map;

public interface IReportEvent {
    String getEventId();

    String getEventName();

    Map<String, ?> getCustomData();
}
