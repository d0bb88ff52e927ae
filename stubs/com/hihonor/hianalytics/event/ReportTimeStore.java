// Stand-in for the analytics SDK's report time helper, which can't be had here.
package com.hihonor.hianalytics.event;

import java.util.List;

public final class ReportTimeStore {
    private ReportTimeStore() {
    }

    /** Count and time span of the events, e.g. "3[1700000000000-1700000500000]". */
    public static String describeEvents(List<Event2> events) {
        if (events == null || events.isEmpty()) {
            return "0";
        }
        long min = Long.MAX_VALUE;
        long max = Long.MIN_VALUE;
        for (Event2 event : events) {
            min = Math.min(min, event.getTime());
            max = Math.max(max, event.getTime());
        }
        return events.size() + "[" + min + "-" + max + "]";
    }
}
