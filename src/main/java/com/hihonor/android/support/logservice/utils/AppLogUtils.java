package com.hihonor.android.support.logservice.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Versions of the app, the system and the ROM, sent with feedback and logs.
 */
public final class AppLogUtils {
    private static final String TAG = "AppLogUtils";

    private static final String PROP_MAGIC_VERSION = "ro.build.version.magic";

    private AppLogUtils() {
    }

    /**
     * @return the versionName of the context's package, or "" when it can't be read
     */
    public static String appVersion(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "appVersion: package not found");
            return "";
        }
    }

    /**
     * @return the MagicUI version property, or "" on systems without it
     */
    public static String getMagicUIVer() {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, PROP_MAGIC_VERSION, "");
        } catch (ReflectiveOperationException | RuntimeException e) {
            Log.e(TAG, "getMagicUIVer: can't read system property");
            return "";
        }
    }

    public static String getSystemRomVer() {
        return Build.DISPLAY;
    }

    public static String getSystemVer() {
        return Build.VERSION.RELEASE;
    }
}
