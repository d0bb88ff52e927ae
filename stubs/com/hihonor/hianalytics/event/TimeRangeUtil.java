// Stand-in for the analytics SDK's time range helper, which can't be had here.
package com.hihonor.hianalytics.event;

public final class TimeRangeUtil {
    private TimeRangeUtil() {
    }

    /** True when time lies within [start, end]. */
    public static boolean isInRange(long time, long start, long end) {
        return time >= start && time <= end;
    }
}
