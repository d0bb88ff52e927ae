// Stand-in for the analytics SDK's configured value helper, which can't be had here: no values are configured.
package com.hihonor.hianalytics.event;

public final class ValueUtils {
    private ValueUtils() {
    }

    public static String getPrimaryValue(String key, String variant) {
        return "";
    }

    public static String getSecondaryValue(String key, String variant) {
        return "";
    }
}
