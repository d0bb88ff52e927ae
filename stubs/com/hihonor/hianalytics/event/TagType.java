// Stand-in for the analytics SDK's tag type (an instance tag with its report type), which can't be had here.
package com.hihonor.hianalytics.event;

import java.util.Objects;

public class TagType {
    /** Report type of timer-driven passes. */
    public static final int TYPE_TIMER = 2;
    /** Report type of cruise passes. */
    public static final int TYPE_CRUISE = 3;

    private final String tag;
    private final int type;
    private final boolean ok;

    public TagType(String tag, int type, boolean ok) {
        this.tag = tag;
        this.type = type;
        this.ok = ok;
    }

    String getTag() {
        return tag;
    }

    int getType() {
        return type;
    }

    public boolean isOk() {
        return ok;
    }

    public boolean isTimerOrCruise() {
        return type == TYPE_TIMER || type == TYPE_CRUISE;
    }

    /** Same tag, whatever the type. */
    public boolean matches(TagType other) {
        return other != null && Objects.equals(tag, other.tag);
    }

    public String describe() {
        return tag + "-" + type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TagType)) {
            return false;
        }
        TagType other = (TagType) o;
        return type == other.type && Objects.equals(tag, other.tag);
    }

    @Override
    public int hashCode() {
        return Objects.hash(tag, type);
    }
}
