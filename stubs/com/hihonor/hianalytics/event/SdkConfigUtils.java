// Stand-in for the analytics SDK's SDK configuration helper, which can't be had here: nothing is configured.
package com.hihonor.hianalytics.event;

public final class SdkConfigUtils {
    private SdkConfigUtils() {
    }

    /** No custom package name is configured. */
    public static String getCustomPkgName() {
        return "";
    }

    /** The new event interface is not switched on. */
    public static boolean useNewEventApi() {
        return false;
    }
}
