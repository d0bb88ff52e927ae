/*
 * Declares the storage operations for events and tag types; create returns the single concrete
 * implementation, EventStorageImpl.
 */
package com.hihonor.hianalytics.event;

import androidx.annotation.NonNull;

import java.util.List;

public abstract class EventStorage {

    /**
     * Builds a new implementation object on every call.
     */
    public static EventStorage create() {
        return new EventStorageImpl();
    }

    public abstract boolean flagEvents(List<Event2> events, boolean flag);

    public abstract int deleteEvents(List<Event2> events);

    public abstract int markEvents(List<Event2> events, int status, boolean condition);

    public abstract int countEventsByTag(String tag);

    public abstract QueryResult queryEventRecords(List<TagType> tagTypes, boolean reverse);

    /**
     * Implementations must return a list, never null, here and for the two event list queries
     * below.
     */
    @NonNull
    public abstract List<TagType> getTagTypes();

    @NonNull
    public abstract List<Event2> loadEventsSince(long timestamp);

    @NonNull
    public abstract List<Event2> getEventsByTagTypes(List<TagType> tagTypes);

    public abstract EventInfo getTagInfo(long eventId);

    public abstract int getEventCount();

    public abstract int getStoredCount();

    public abstract int getOverTimeCount();

    public abstract int getDecryptFailCount();

    public abstract int getIdsEmptyCount();
}
