// Stand-in for the maker's intelligent unified-access SDK system property reader, which can't be had here.
package com.hihonor.intellianalytics.utils.properties;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class SystemPropertiesUtils {
    private static final String TAG = "SystemPropertiesUtils";

    private SystemPropertiesUtils() {
    }

    /** Reads a system property through android.os.SystemProperties; the default when unreadable. */
    public static String getProp(String key, String defaultValue) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method method = cls.getMethod("get", String.class, String.class);
            Object value = method.invoke(null, key, defaultValue);
            return value instanceof String ? (String) value : defaultValue;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
                | InvocationTargetException e) {
            Log.e(TAG, "getProp exception: " + e.getClass().getSimpleName());
        }
        return defaultValue;
    }
}
