// Stand-in for the analytics SDK's event database, which can't be had here: events are held in memory.
package com.hihonor.hianalytics.event;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class EventDatabase {
    private static final EventDatabase INSTANCE = new EventDatabase();

    private final List<Event2> events = new ArrayList<>();
    private int updateCount;
    private int autoRemoveCount;

    private EventDatabase() {
    }

    public static EventDatabase getInstance() {
        return INSTANCE;
    }

    /** The distinct tag types of the stored events. */
    public synchronized List<TagType> getTagTypes() {
        Set<TagType> types = new LinkedHashSet<>();
        for (Event2 event : events) {
            if (event.getTagType() != null) {
                types.add(event.getTagType());
            }
        }
        return new ArrayList<>(types);
    }

    /** A new, modifiable list of the stored events whose tag type is listed. */
    public synchronized List<Event2> queryEvents(List<TagType> tagTypes) {
        List<Event2> result = new ArrayList<>();
        if (tagTypes == null || tagTypes.isEmpty()) {
            return result;
        }
        for (Event2 event : events) {
            if (tagTypes.contains(event.getTagType())) {
                result.add(event);
            }
        }
        return result;
    }

    /** Removes the given events and returns how many were stored. */
    public synchronized int deleteEvents(List<Event2> toDelete) {
        if (toDelete == null || toDelete.isEmpty()) {
            return 0;
        }
        int removed = 0;
        for (Event2 event : toDelete) {
            if (events.remove(event)) {
                removed++;
            }
        }
        if (removed > 0) {
            updateCount++;
            autoRemoveCount += removed;
        }
        return removed;
    }

    /** How many deletions changed the store. */
    public synchronized int getUpdateCount() {
        return updateCount;
    }

    /** How many events were removed in all. */
    public synchronized int getAutoRemoveCount() {
        return autoRemoveCount;
    }

    synchronized List<Event2> getAll() {
        return new ArrayList<>(events);
    }
}
