// Stand-in for the analytics SDK's report data bean, which can't be had here.
package com.hihonor.hianalytics.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReportData {
    private final List<Event2> events;
    private final int dataVersion;

    /** A closing report that carries only the data version. */
    public ReportData(int dataVersion) {
        this(Collections.emptyList(), dataVersion);
    }

    public ReportData(List<Event2> events, int dataVersion) {
        this.events = events == null ? Collections.emptyList() : new ArrayList<>(events);
        this.dataVersion = dataVersion;
    }

    String describe() {
        return "events=" + events.size() + ",dataVersion=" + dataVersion;
    }
}
