// Stand-in for the analytics SDK's stored event info, which can't be had here.
package com.hihonor.hianalytics.event;

public class EventInfo {
    public EventGroupKey groupKey;

    private String ids;

    public EventInfo(EventGroupKey groupKey, String ids) {
        this.groupKey = groupKey;
        this.ids = ids;
    }

    public String getIds() {
        return ids;
    }
}
