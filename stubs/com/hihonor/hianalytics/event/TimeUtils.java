// Stand-in for the analytics SDK's time helper, which can't be had here.
package com.hihonor.hianalytics.event;

public final class TimeUtils {
    private TimeUtils() {
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    /** A duration in milliseconds as text, e.g. 1500 gives "1500ms". */
    public static String formatDuration(long millis) {
        return millis + "ms";
    }
}
