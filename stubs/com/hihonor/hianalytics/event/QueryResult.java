// Stand-in for the analytics SDK's event query result, which can't be had here.
package com.hihonor.hianalytics.event;

import java.util.ArrayList;
import java.util.List;

public class QueryResult {
    private final List<Event2> events;

    public QueryResult(List<Event2> events) {
        this.events = new ArrayList<>(events);
    }
}
