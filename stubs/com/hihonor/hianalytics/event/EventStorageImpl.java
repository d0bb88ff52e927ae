// Stand-in for the analytics SDK's event storage, which can't be had here: it works on the in-memory EventDatabase.
package com.hihonor.hianalytics.event;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventStorageImpl extends EventStorage {
    private static final long DAY_MILLIS = 86400000L;

    private final Map<Event2, Boolean> flags = new HashMap<>();
    private final Map<Event2, Integer> statuses = new HashMap<>();

    private static EventDatabase db() {
        return EventDatabase.getInstance();
    }

    @Override
    public synchronized boolean flagEvents(List<Event2> events, boolean flag) {
        if (events == null || events.isEmpty()) {
            return false;
        }
        List<Event2> stored = db().getAll();
        boolean allStored = true;
        for (Event2 event : events) {
            if (stored.contains(event)) {
                flags.put(event, flag);
            } else {
                allStored = false;
            }
        }
        return allStored;
    }

    @Override
    public synchronized int deleteEvents(List<Event2> events) {
        if (events != null) {
            for (Event2 event : events) {
                flags.remove(event);
                statuses.remove(event);
            }
        }
        return db().deleteEvents(events);
    }

    /** Sets the status of the stored events among the given ones, only when condition holds. */
    @Override
    public synchronized int markEvents(List<Event2> events, int status, boolean condition) {
        if (!condition || events == null) {
            return 0;
        }
        List<Event2> stored = db().getAll();
        int marked = 0;
        for (Event2 event : events) {
            if (stored.contains(event)) {
                statuses.put(event, status);
                marked++;
            }
        }
        return marked;
    }

    @Override
    public int countEventsByTag(String tag) {
        int count = 0;
        for (Event2 event : db().getAll()) {
            if (TextUtils.equals(tag, event.getTag())) {
                count++;
            }
        }
        return count;
    }

    @Override
    public QueryResult queryEventRecords(List<TagType> tagTypes, boolean reverse) {
        List<Event2> events = db().queryEvents(tagTypes);
        if (reverse) {
            Collections.reverse(events);
        }
        return new QueryResult(events);
    }

    @Override
    public List<TagType> getTagTypes() {
        return db().getTagTypes();
    }

    @Override
    public List<Event2> loadEventsSince(long timestamp) {
        List<Event2> result = new ArrayList<>();
        for (Event2 event : db().getAll()) {
            if (event.getTime() >= timestamp) {
                result.add(event);
            }
        }
        return result;
    }

    @Override
    public List<Event2> getEventsByTagTypes(List<TagType> tagTypes) {
        return db().queryEvents(tagTypes);
    }

    /** The info of the event at this position in storage order, or null. */
    @Override
    public EventInfo getTagInfo(long eventId) {
        List<Event2> all = db().getAll();
        if (eventId < 0 || eventId >= all.size()) {
            return null;
        }
        return all.get((int) eventId).getEventInfo();
    }

    @Override
    public int getEventCount() {
        return db().getAll().size();
    }

    /** How many stored events carry a status. */
    @Override
    public synchronized int getStoredCount() {
        return statuses.size();
    }

    @Override
    public int getOverTimeCount() {
        int count = 0;
        for (Event2 event : db().getAll()) {
            long timeout = DeviceUtils.getTimeoutDays(event.getEventType(), event.getEventSubType()) * DAY_MILLIS;
            if (event.isOverTime(timeout)) {
                count++;
            }
        }
        return count;
    }

    @Override
    public int getDecryptFailCount() {
        int count = 0;
        for (Event2 event : db().getAll()) {
            if (TextUtils.isEmpty(event.getTag())) {
                count++;
            }
        }
        return count;
    }

    @Override
    public int getIdsEmptyCount() {
        int count = 0;
        for (Event2 event : db().getAll()) {
            EventInfo info = event.getEventInfo();
            if (info == null || TextUtils.isEmpty(info.getIds())) {
                count++;
            }
        }
        return count;
    }
}
