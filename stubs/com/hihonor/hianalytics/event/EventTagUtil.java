// Stand-in for the analytics SDK's tag type helper, which can't be had here.
package com.hihonor.hianalytics.event;

import java.util.Comparator;
import java.util.List;

public final class EventTagUtil {
    private EventTagUtil() {
    }

    /** Sorts by tag, then by report type. */
    public static void sortTagTypes(List<TagType> tagTypes) {
        if (tagTypes == null) {
            return;
        }
        tagTypes.sort(Comparator.comparing((TagType t) -> t.getTag() == null ? "" : t.getTag())
                .thenComparingInt(TagType::getType));
    }
}
