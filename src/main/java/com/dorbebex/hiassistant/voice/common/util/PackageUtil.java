/*
 * Looks up details of installed packages through PackageManager and reads build properties to form
 * a system version string. Each lookup method returns a neutral value (an empty string, 0 or an
 * empty Optional) when given null arguments, when there is no PackageManager or when the package
 * is unknown, and it logs the miss instead of throwing.
 */
package com.dorbebex.hiassistant.voice.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.platform.base.util.SystemPropertiesUtils;

import java.util.Optional;

/**
 * 应用包信息工具类
 *
 */
public class PackageUtil {
    public static final String TAG = "PackageUtil";

    private PackageUtil() {
    }

    public static String getAppVersion(Context context, String packageName) {
        IALog.debug(TAG, "getAppVersion()");
        // A null context or package name returns "" before any lookup, and an unknown package also
        // falls through to "" after the catch logs it.
        if (null == context || null == packageName) {
            return "";
        }
        String versionName = "";
        PackageManager pm = context.getPackageManager();
        if (null != pm) {
            try {
                PackageInfo pkgInfo = pm.getPackageInfo(packageName, 0);
                if (null != pkgInfo) {
                    versionName = pkgInfo.versionName;
                }
            } catch (PackageManager.NameNotFoundException e) {
                IALog.error(TAG, "[getAppPackageInfo] NameNotFoundException: " + packageName);
            }
        }
        IALog.debug(TAG, "The version of " + packageName + " is: " + versionName);
        return versionName;
    }

    public static int getAppVersionCode(Context context, String packageName) {
        IALog.debug(TAG, "getAppVersionCode()");
        // Same guards as getAppVersion, with 0 as the not-found value, so a missing package and
        // one whose version code is 0 give the same result.
        if (null == context || null == packageName) {
            return 0;
        }
        int versionCode = 0;
        PackageManager pm = context.getPackageManager();
        if (null != pm) {
            try {
                PackageInfo pkgInfo = pm.getPackageInfo(packageName, 0);
                if (null != pkgInfo) {
                    versionCode = pkgInfo.versionCode;
                }
            } catch (PackageManager.NameNotFoundException e) {
                IALog.error(TAG, "[getAppPackageInfo] NameNotFoundException: " + packageName);
            }
        }
        IALog.debug(TAG, "The version of " + packageName + " is: " + versionCode);
        return versionCode;
    }

    /**
     * 获取应用名称
     */
    public static Optional<String> getApplicationName(Context context, String pkgName) {
        if (context == null || pkgName == null) {
            return Optional.empty();
        }
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            return Optional.empty();
        }
        ApplicationInfo appInfo = null;
        try {
            appInfo = pm.getApplicationInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            IALog.error(TAG, "[getApplicationName] NameNotFoundException: " + pkgName);
        }
        // appInfo stays null when the package is not found, which maps to Optional.empty();
        // otherwise the label from PackageManager is converted to a String.
        return Optional.ofNullable(appInfo == null ? null : pm.getApplicationLabel(appInfo).toString());
    }

    public static String getFakeMagicUiVersion() {
        // Only magicUiVersion decides the result; magicApiLevel is read for the debug log alone.
        String magicApiLevel = SystemPropertiesUtils.getProp("ro.build.magic_api_level", "");
        String magicUiVersion = SystemPropertiesUtils.getProp("ro.build.version.magic", "");
        IALog.debug(TAG, "magicui_api_level=" + magicApiLevel + ", magicUiVersion=" + magicUiVersion);
        // A non-empty property value is returned as is; when it is unset or empty the fallback is
        // "Android " plus the platform release, e.g. "Android 12" when the release string is "12".
        if (!TextUtils.isEmpty(magicUiVersion)) {
            return magicUiVersion;
        } else {
            return "Android " + Build.VERSION.RELEASE;
        }
    }
}
