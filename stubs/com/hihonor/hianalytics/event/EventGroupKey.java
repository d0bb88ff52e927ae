// Stand-in for the analytics SDK's event group key, which can't be had here.
package com.hihonor.hianalytics.event;

import java.util.Objects;

public final class EventGroupKey {
    private final String tag;
    private final String type;

    public EventGroupKey(String tag, String type) {
        this.tag = tag;
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EventGroupKey)) {
            return false;
        }
        EventGroupKey other = (EventGroupKey) o;
        return Objects.equals(tag, other.tag) && Objects.equals(type, other.type);
    }

    @Override
    public int hashCode() {
        return Objects.hash(tag, type);
    }
}
