// Stand-in for the analytics SDK's HiAnalyticTools, which can't be had here.
package com.hihonor.hianalytics.util;

public final class HiAnalyticTools {
    private HiAnalyticTools() {
    }

    /** The SDK's own usage statistics are not reported from here. */
    public static boolean isEnableOwnDataReport() {
        return false;
    }
}
