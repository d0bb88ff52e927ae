// Stand-in for the analytics SDK's device identity helper, which can't be had here: the ROM's device ids are not available.
package com.hihonor.hianalytics.event;

import android.os.Build;
import android.text.TextUtils;

import com.hihonor.hianalytics.process.HiAnalyticsInstance;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DeviceUtils {
    /** Days after which a stored event is dropped as over time. */
    private static final int DEFAULT_TIMEOUT_DAYS = 7;

    private static final Map<String, String> STORED_DEVICE_IDS = new ConcurrentHashMap<>();

    private DeviceUtils() {
    }

    public static HiAnalyticsInstance getInstanceByTag(String tag) {
        return HiAnalyticsInstance.getInstanceByTag(tag);
    }

    public static int getTimeoutDays(String eventType, String eventSubType) {
        return DEFAULT_TIMEOUT_DAYS;
    }

    /** No device id is provided by the system here. */
    public static String getDeviceId(String tag, String packageName) {
        return "";
    }

    public static String getStoredDeviceId(String tag, String packageName) {
        String id = STORED_DEVICE_IDS.get(key(tag, packageName));
        return id == null ? "" : id;
    }

    public static void saveDeviceId(String deviceId, String tag, String packageName) {
        if (TextUtils.isEmpty(deviceId)) {
            STORED_DEVICE_IDS.remove(key(tag, packageName));
        } else {
            STORED_DEVICE_IDS.put(key(tag, packageName), deviceId);
        }
    }

    public static boolean hasDeviceKey(String tag, String packageName) {
        return STORED_DEVICE_IDS.containsKey(key(tag, packageName));
    }

    /** The UDID can't be read here. */
    public static boolean isUdidAllowed(String tag, String packageName) {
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

    public static String getPhoneId(String tag, String packageName) {
        return "";
    }

    /** The app signature is not read here. */
    public static String getAppSignature(String tag) {
        return "";
    }

    public static String getManufacturer(String tag) {
        return Build.MANUFACTURER;
    }

    public static String getModel(String tag) {
        return Build.MODEL;
    }

    public static String getOsName(String tag) {
        return "android";
    }

    private static String key(String tag, String packageName) {
        return tag + "|" + packageName;
    }
}
