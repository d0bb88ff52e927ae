// Stand-in for the analytics SDK's identifier flag helper, which can't be had here: no identifier is enabled or readable.
package com.hihonor.hianalytics.event;

public final class BitmapUtils {
    private BitmapUtils() {
    }

    public static boolean isEnabled(String packageName, String serviceName) {
        return false;
    }

    public static boolean hasHighFlag(String packageName, String serviceName) {
        return false;
    }

    public static boolean hasMiddleFlag(String packageName, String serviceName) {
        return false;
    }

    public static boolean hasLowFlag(String packageName, String serviceName) {
        return false;
    }

    public static String resolveFirst(String packageName, String serviceName) {
        return "";
    }

    public static String resolveSecond(String packageName, String serviceName) {
        return "";
    }

    public static String resolveThird(String packageName, String serviceName) {
        return "";
    }
}
