// Stand-in for the analytics SDK's tag type store, which can't be had here: tag types and their data versions are held in memory.
package com.hihonor.hianalytics.event;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TagTypeStore {
    private static final TagTypeStore INSTANCE = new TagTypeStore();
    private static final Updater UPDATER = new Updater();

    private final Map<TagType, Integer> tagTypes = new HashMap<>();

    private TagTypeStore() {
    }

    public static TagTypeStore getInstance() {
        return INSTANCE;
    }

    public static Updater getUpdater() {
        return UPDATER;
    }

    /**
     * A copy of the known tag types with their data versions. With reload, tag types of stored
     * events that are not known yet are added with version 0.
     */
    public synchronized Map<TagType, Integer> loadTagTypes(boolean reload) {
        if (reload) {
            for (TagType type : EventDatabase.getInstance().getTagTypes()) {
                tagTypes.putIfAbsent(type, 0);
            }
        }
        return new HashMap<>(tagTypes);
    }

    public static final class Updater {
        private Updater() {
        }

        /**
         * After events were removed: forgets tag types that have no stored event left, then takes
         * over the given versions, if any.
         */
        public void update(Map<Integer, List<Event2>> removedByRegion, Map<TagType, Integer> versions) {
            TagTypeStore store = getInstance();
            synchronized (store) {
                if (removedByRegion != null) {
                    List<TagType> left = EventDatabase.getInstance().getTagTypes();
                    for (List<Event2> removed : removedByRegion.values()) {
                        for (Event2 event : removed) {
                            if (!left.contains(event.getTagType())) {
                                store.tagTypes.remove(event.getTagType());
                            }
                        }
                    }
                }
                if (versions != null) {
                    store.tagTypes.putAll(versions);
                }
            }
        }
    }
}
