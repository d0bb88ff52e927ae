// Stand-in for the analytics SDK's common helper, which can't be had here.
package com.hihonor.hianalytics.event;

public final class CommonUtils {
    private CommonUtils() {
    }

    /** Trial mode is not set on this device. */
    public static boolean isTrialMode() {
        return false;
    }

    /** Overseas mode is not set on this device. */
    public static boolean isOverseasMode() {
        return false;
    }
}
