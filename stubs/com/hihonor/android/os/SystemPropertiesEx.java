// Stand-in for the maker's ROM framework extension SystemPropertiesEx, which can't be had here.
package com.hihonor.android.os;

import android.os.SystemProperties;
import android.util.Log;

/**
 * Reads the host's system properties; the maker's own properties are unset there. An app cannot
 * set system properties, so set() does nothing.
 */
public class SystemPropertiesEx {
    private static final String TAG = "SystemPropertiesEx";

    public static String get(String key) {
        return SystemProperties.get(key);
    }

    public static String get(String key, String defaultValue) {
        return SystemProperties.get(key, defaultValue);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return SystemProperties.getBoolean(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return SystemProperties.getInt(key, defaultValue);
    }

    public static void set(String key, String value) {
        Log.w(TAG, "set: " + key + " not set, apps cannot set system properties on this host");
    }
}
