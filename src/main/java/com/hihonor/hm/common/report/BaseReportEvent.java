/*
 * Holds an event's id, display name and custom data as public final fields and returns them
 * through the IReportEvent getters that the reporters read when submitting.
 */
package com.hihonor.hm.common.report;

import java.util.Map;

public class BaseReportEvent implements IReportEvent {
    public final String eventId;
    public final String eventName;
    public final Map<String, ?> customData;

    /**
     * Uses the id as the name too.
     */
    public BaseReportEvent(String eventId, Map<String, ?> customData) {
        this(eventId, eventId, customData);
    }

    /**
     * The map reference is stored as given, not copied.
     */
    public BaseReportEvent(String eventId, String eventName, Map<String, ?> customData) {
        this.eventId = eventId;
        this.eventName = eventName;
        this.customData = customData;
    }

    @Override
    public Map<String, ?> getCustomData() {
        return customData;
    }

    @Override
    public String getEventId() {
        return eventId;
    }

    @Override
    public String getEventName() {
        return eventName;
    }
}
