// Stand-in for the analytics SDK's stored event, which can't be had here.
package com.hihonor.hianalytics.event;

public class Event2 {
    private final TagType tagType;
    private final String eventType;
    private final String eventSubType;
    private final EventInfo eventInfo;
    private final long time;

    public Event2(TagType tagType, String eventType, String eventSubType, EventInfo eventInfo, long time) {
        this.tagType = tagType;
        this.eventType = eventType;
        this.eventSubType = eventSubType;
        this.eventInfo = eventInfo;
        this.time = time;
    }

    public String getTag() {
        return tagType == null ? null : tagType.getTag();
    }

    public TagType getTagType() {
        return tagType;
    }

    public String getEventType() {
        return eventType;
    }

    public String getEventSubType() {
        return eventSubType;
    }

    public EventInfo getEventInfo() {
        return eventInfo;
    }

    long getTime() {
        return time;
    }

    /** True when the event is older than timeout milliseconds. */
    public boolean isOverTime(long timeout) {
        return System.currentTimeMillis() - time > timeout;
    }
}
