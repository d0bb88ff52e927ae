// Stand-in for the analytics SDK's device identity helper, which can't be had here: the ROM's device ids are not available.
package com.hihonor.hianalytics.event;

import com.hihonor.hianalytics.process.HiAnalyticsInstance;

public final class DeviceUtils {
    /** Days after which a stored event is dropped as over time. */
    private static final int DEFAULT_TIMEOUT_DAYS = 7;

    private DeviceUtils() {
    }

    public static HiAnalyticsInstance getInstanceByTag(String tag) {
        return HiAnalyticsInstance.getInstanceByTag(tag);
    }

    public static int getTimeoutDays(String eventType, String eventSubType) {
        return DEFAULT_TIMEOUT_DAYS;
    }

    /** No device id is stored here. */
    public static boolean hasDeviceKey(String tag, String packageName) {
        return false;
    }

    public static String getFirstDeviceValue(String tag, String packageName) {
        return "";
    }

    public static String getSecondDeviceValue(String tag, String packageName) {
        return "";
    }

    public static String getThirdDeviceValue(String tag, String packageName) {
        return "";
    }
}
