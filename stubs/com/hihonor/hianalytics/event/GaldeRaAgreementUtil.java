// Stand-in for the analytics SDK's key-value store, which can't be had here: values are held in memory.
package com.hihonor.hianalytics.event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GaldeRaAgreementUtil extends KeyValueStore {
    private final Map<String, Object> values = new HashMap<>();
    private final Map<String, Long> writeTimes = new HashMap<>();
    private boolean enabled = true;

    @Override
    public synchronized boolean addToStringList(String key, List<String> list) {
        if (list == null) {
            return false;
        }
        List<String> merged = new ArrayList<>(getStringList(key));
        merged.addAll(list);
        return write(key, merged);
    }

    /** How many keys were written at or after the given time. */
    @Override
    public synchronized int getIntByTime(long time) {
        int count = 0;
        for (long written : writeTimes.values()) {
            if (written >= time) {
                count++;
            }
        }
        return count;
    }

    @Override
    public synchronized long getLong(String key, long defaultValue) {
        Object value = values.get(key);
        if (value instanceof String) {
            try {
                return Long.parseLong((String) value);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }

    @Override
    public synchronized String getString(String key) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized List<String> getStringList(String key) {
        Object value = values.get(key);
        return value instanceof List ? new ArrayList<>((List<String>) value) : new ArrayList<>();
    }

    @Override
    public synchronized boolean isEnabled() {
        return enabled;
    }

    @Override
    public synchronized boolean putString(String key, String value) {
        return write(key, value);
    }

    @Override
    public synchronized boolean putStringList(String key, List<String> list) {
        return write(key, list == null ? null : new ArrayList<>(list));
    }

    @Override
    public synchronized boolean setEnabled(boolean enabled) {
        this.enabled = enabled;
        return true;
    }

    /** Writes are refused while the store is disabled. */
    private boolean write(String key, Object value) {
        if (!enabled || key == null) {
            return false;
        }
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
        writeTimes.put(key, System.currentTimeMillis());
        return true;
    }
}
