/*
 * Keeps a single, lazily created holder for a Context's LauncherApps service and PackageManager.
 * It is used to ask whether a package is enabled for the current user and to launch an app's main
 * activity. The first Context passed to getInstance is stored for the life of the instance; later
 * Contexts do not replace it.
 */
package com.hihonor.auto.utils;

import android.content.Context;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.hihonor.android.os.UserHandleEx;

/**
 * 处理LauncherApps的数据读取
 *
 */
public class LauncherAppsUtil {
    private static final String TAG = "LauncherAppsUtil: ";
    public static volatile LauncherAppsUtil instance;

    public final LauncherApps launcherApps;
    public final Context context;

    public final PackageManager packageManager;

    /**
     * 带参构造
     *
     * @param context 上下文
     */
    public LauncherAppsUtil(Context context) {
        this.context = context;
        // If the service is missing or of another type, launcherApps stays null.
        Object service = context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
        if (service instanceof LauncherApps) {
            launcherApps = (LauncherApps) service;
        } else {
            LogUtil.logError(TAG, "mLauncherApps is null");
            launcherApps = null;
        }
        packageManager = context.getPackageManager();
    }

    public static LauncherAppsUtil getInstance(Context context) {
        // Double-checked locking: the second check under the lock stops two threads from both
        // building an instance, and volatile makes the fully built object visible to other
        // threads.
        if (instance == null) {
            synchronized (LauncherAppsUtil.class) {
                if (instance == null) {
                    instance = new LauncherAppsUtil(context);
                }
            }
        }
        return instance;
    }

    /**
     * 判断应用是否可用
     *
     * @param packageName 目标包名
     * @return true，可用
     */
    public boolean isPackageEnabled(String packageName) {
        // Asks about the package for the calling user's handle, as given by UserHandleEx.
        return launcherApps.isPackageEnabled(packageName, UserHandleEx.getUserHandle(UserHandleEx.myUserId()));
    }

    /**
     * 启动手机端的本地应用
     *
     * @param context 上下文
     * @param packageName 应用包名
     */
    public void startMainActivity(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            LogUtil.logWarn(TAG, "start main activity on phone, pkg is null");
            return;
        }
        // Uses the Context argument, not the stored one. getLaunchIntentForPackage can return null
        // for a package with no launcher entry, and that result is passed on to
        // startActivitySafely as is.
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            LogUtil.logWarn(TAG, "start main activity on phone, pm is null");
            return;
        }
        ComponentUtils.startActivitySafely(context, pm.getLaunchIntentForPackage(packageName));
    }
}
