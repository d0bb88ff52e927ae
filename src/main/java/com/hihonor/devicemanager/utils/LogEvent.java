/*
 * Groups log records under one event id; idSequence is a static AtomicLong shared by all
 * instances, and EventType names the kinds of events.
 */
package com.hihonor.devicemanager.utils;

import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class LogEvent {
    public static final AtomicLong idSequence = new AtomicLong();
    public long eventId;
    public List<LogEntry> records;

    public enum EventType {
        GET_PROPERTY,
        REMOTE_REQUEST,
        LIST_REFRESH,
        INIT_WITH_SP,
        SET_PROPERTY
    }

    public static class LogEntry {
        public String message;
        public int priority;
        public String tag;
        public long timestamp;

        @Override
        public String toString() {
            // The tag, priority, timestamp and message appear space-separated inside braces;
            // LogEventPrinter uses this string's length as the cost of a record.
            return "{" + this.tag + " " + this.priority + " " + this.timestamp + " " + this.message + "}";
        }
    }

    /**
     * Returns the field itself, not a copy; if it was never set it is null, and printEvent then
     * catches the resulting exception.
     */
    public List<LogEntry> getRecords() {
        return this.records;
    }

    public long getEventId() {
        return this.eventId;
    }
}
