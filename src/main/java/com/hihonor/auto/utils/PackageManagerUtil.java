/*
 * Queries the package manager and activity manager about apps. It reports whether an app is
 * installed, enabled, updatable, system-installed or running, and looks up its name, icon,
 * launcher activities, widget metadata and UID. Two static maps cache the pairing between UID and
 * package name. getPkgNameByUid fills both maps, while getPkgUidByName reads the name-to-UID map
 * first, so a package already seen by getPkgNameByUid is answered without another query.
 * isAppRunning builds on getPkgUidByName, and getWidgetMetaData on getPackageInfoOptional. The
 * task helpers read data from HwPCManagerEx and ActivityManagerEx, and killProcess calls
 * forceStopPackage through reflection.
 */
package com.hihonor.auto.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.hihonor.android.app.ActivityManagerEx;
import com.hihonor.android.app.HwRecentTaskInfoEx;
import com.hihonor.android.pc.HwPCManagerEx;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 软件安装、启动工具类
 */
public class PackageManagerUtil {
    private static final String TAG = "PackageManagerUtil: ";

    /**
     * uid pkgName 映射表
     */
    public static ConcurrentHashMap<Integer, String> uidToPackageName = new ConcurrentHashMap<>();

    /**
     * pkgName uid 映射表
     */
    public static ConcurrentHashMap<String, Integer> packageNameToUid = new ConcurrentHashMap<>();

    /**
     * 判断应用进程是否运行
     */
    public static boolean isAppRunning(Context context, String pkg) {
        if (context == null) {
            return false;
        }

        if (StringUtils.isNullOrEmpty(pkg)) {
            return false;
        }
        // Matching below is by UID, not by name. Any process sharing the package's UID counts as
        // running, and a -1 from a failed lookup matches no process, giving false.
        int appUid = getPkgUidByName(context, pkg);

        Object manager = context.getSystemService(Context.ACTIVITY_SERVICE);
        if (!(manager instanceof ActivityManager)) {
            return false;
        }

        List<RunningAppProcessInfo> infos = ((ActivityManager) manager).getRunningAppProcesses();
        if (infos.isEmpty()) {
            return false;
        }

        // The first process with a matching UID ends the search. Its name is logged only for
        // diagnosis.
        for (RunningAppProcessInfo process : infos) {
            if (process.uid == appUid) {
                LogUtil.logInfo(TAG,
                        " runningAppProcess.processName: " + process.processName + " runningAppProcess.uid: "
                                + process.uid);
                return true;
            }
        }
        return false;
    }

    /**
     * 判断应用是否可用
     */
    public static boolean isAppEnabled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        ApplicationInfo applicationInfo = null;
        try {
            // An uninstalled package throws here; the exception is logged and then becomes false
            // through the null check below.
            applicationInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.logError(TAG, "checkAppInstalled exception: " + e.getLocalizedMessage());
        }

        if (applicationInfo == null) {
            return false;
        }

        // This is the application-level enabled flag only; disabled individual components do not
        // affect it.
        return applicationInfo.enabled;
    }

    /**
     * 检测应用是否安装
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            LogUtil.logWarn(TAG, "checkAppInstalled, invalid param");
            return false;
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // Flags 0 requests no extra data, since only whether a result exists matters. An
            // uninstalled package throws and ends as false.
            packageInfo = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.logError(TAG, "checkAppInstalled exception: " + e.getLocalizedMessage());
        }

        if (packageInfo == null) {
            return false;
        }

        return true;
    }

    /**
     * 获取app icon的drawable
     */
    public static Drawable getAppDrawableIcon(Context context, String packageName) {
        Drawable icon = null;
        // A missing context or package manager gives null, and an unknown package is caught and
        // also gives null.
        if (context == null) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            LogUtil.logWarn(TAG, "getAppDrawableIcon: PackageManager is null");
            return null;
        }
        try {
            ApplicationInfo packageInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            // loadIcon falls back to the default application icon when the package declares none,
            // so a non-null result does not prove the app has its own icon.
            icon = packageInfo.loadIcon(pm);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.logError(TAG, "getAppIcon error: " + e);
        }

        return icon;
    }

    /**
     * 获取应用名称
     */
    @Nullable
    public static String getApplicationName(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        ApplicationInfo packageInfo = null;
        try {
            packageInfo = pm.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.logError(TAG, "getApplicationName NameNotFoundException.");
        }

        if (packageInfo == null) {
            return null;
        }

        // The label is turned into a plain String, so any text styling in the CharSequence is
        // dropped.
        return pm.getApplicationLabel(packageInfo).toString();
    }

    /**
     * 获取activity列表
     */
    @SuppressLint("QueryPermissionsNeeded")
    @Nullable
    public static List<ResolveInfo> queryLauncherActivities(Context context, String pkg) {
        if (context == null) {
            return null;
        }

        PackageManager pm = context.getPackageManager();
        // MAIN plus LAUNCHER selects the entries a launcher would show. An empty pkg leaves the
        // intent unrestricted, so launcher activities of every visible package are returned.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);

        if (!TextUtils.isEmpty(pkg)) {
            intent.setPackage(pkg);
        }
        // MATCH_ALL asks the platform to skip any filtering it would otherwise apply to the
        // results.
        return pm.queryIntentActivities(intent, PackageManager.MATCH_ALL);
    }

    /**
     * 获取小部件的metadata
     *
     * @param widgetInfo AppWidgetProviderInfo
     * @return Optional<Bundle></>
     */
    public static Optional<Bundle> getWidgetMetaData(Context context, AppWidgetProviderInfo widgetInfo) {
        if (context == null) {
            LogUtil.logWarn(TAG, "null context");
            return Optional.empty();
        }

        final PackageManager pm = context.getPackageManager();
        // GET_RECEIVERS makes packageInfo.receivers get filled, and GET_META_DATA loads each
        // receiver's metaData bundle. Without either, the loop below has nothing to match.
        Optional<PackageInfo> packageInfoOptional = getPackageInfoOptional(pm, widgetInfo.provider.getPackageName(),
                PackageManager.GET_META_DATA | PackageManager.GET_RECEIVERS);
        if (!packageInfoOptional.isPresent()) {
            LogUtil.logWarn(TAG, " PackageInfo is null, provider name is : " + widgetInfo.provider.getPackageName());
            return Optional.empty();
        }

        PackageInfo packageInfo = packageInfoOptional.get();
        ActivityInfo[] receivers = packageInfo.receivers;
        if (receivers == null || receivers.length == 0) {
            LogUtil.logWarn(TAG, " receivers has no data, packageName is: " + packageInfo.packageName);
            return Optional.empty();
        }
        for (ActivityInfo ai : receivers) {
            // A widget provider is a broadcast receiver. It is found by comparing the provider's
            // class name with each receiver's fully qualified name, and the first match wins.
            if (widgetInfo.provider.getClassName().equals(ai.name)) {
                return Optional.of(ai.metaData);
            }
        }
        return Optional.empty();
    }

    /**
     * 获取PackageInfo信息
     *
     * @param packageManager pm
     * @param packageName packageName
     * @param flags flags
     * @return Optional<PackageInfo></>
     */
    public static Optional<PackageInfo> getPackageInfoOptional(PackageManager packageManager, String packageName,
            int flags) {
        if (packageManager == null || TextUtils.isEmpty(packageName)) {
            return Optional.empty();
        }

        PackageInfo result;
        try {
            // The checked NameNotFoundException becomes an empty Optional, and ofNullable also
            // covers a null result.
            result = packageManager.getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.logError(TAG, " getPackageInfo NameNotFoundException. packageName = " + packageName);
            return Optional.empty();
        }
        return Optional.ofNullable(result);
    }

    /**
     * 根据uid获取包名
     *
     * @param context context
     * @param uid uid
     * @return String
     */
    public static String getPkgNameByUid(Context context, int uid) {
        // 先查找缓存
        if (uidToPackageName.containsKey(uid)) {
            // A cached answer is returned before the context is checked, so a UID seen before is
            // answered even with a null context.
            return uidToPackageName.get(uid);
        }

        if (context == null) {
            LogUtil.logWarn(TAG, "getPkgNameByUid, context is null");
            return "";
        }

        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            LogUtil.logWarn(TAG, "getPkgNameByUid, pm is null");
            return "";
        }

        // Several packages can share one UID. Only the first name returned is used and cached, and
        // later calls for this UID get that same name from the cache.
        String[] packages = pm.getPackagesForUid(uid);
        if (packages == null || packages.length == 0) {
            // A UID with no packages gives an empty string, which is not cached, so the next call
            // queries again.
            return "";
        }

        LogUtil.logInfo(TAG, "getPkgNameByUid, uid = " + uid + " pkgName = " + packages[0]);
        // Both maps are filled together so getPkgUidByName can answer this package from cache
        // later.
        uidToPackageName.put(uid, packages[0]);
        packageNameToUid.put(packages[0], uid);

        return packages[0];
    }

    /**
     * 根据包名获取UID
     *
     * @param context context
     * @param pkgName pkgName
     * @return int
     */
    public static int getPkgUidByName(Context context, String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            LogUtil.logWarn(TAG, "getPkgUidByName, pkgName is null");
            return -1;
        }

        // 先查找缓存
        if (packageNameToUid.containsKey(pkgName)) {
            // The name-to-UID map is filled only by getPkgNameByUid; a UID found by the lookup
            // below is returned but not stored in either map.
            return packageNameToUid.get(pkgName);
        }

        if (context == null) {
            LogUtil.logWarn(TAG, "getPkgUidByName, context is null");
            return -1;
        }

        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            LogUtil.logWarn(TAG, "getPkgNameByUid, pm is null");
            return -1;
        }

        int uid = -1;
        try {
            uid = pm.getPackageUid(pkgName, 128);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.logError(TAG, "getPkgUidByName happen NameNotFoundException");
        }

        // -1 covers every failure: empty name, missing context or package manager, or an unknown
        // package.
        return uid;
    }

    /**
     * 获取最近运行的TASKINFO
     *
     * @param pcTaskId pcTaskId
     * @return Optional<HwRecentTaskInfoEx></>
     */
    public static Optional<HwRecentTaskInfoEx> getRecentTaskInfo(int pcTaskId) {
        HwRecentTaskInfoEx recentTaskInfo = null;
        try {
            // A RemoteException, a null or empty task, or a task without a top activity all give
            // an empty Optional. So a present result always has a top activity.
            recentTaskInfo = HwPCManagerEx.getHwRecentTaskInfo(pcTaskId);
        } catch (RemoteException e) {
            LogUtil.logError(TAG, "Unable to get running tasks");
            return Optional.empty();
        }
        if (recentTaskInfo == null || recentTaskInfo.isEmpty() || recentTaskInfo.getTopActivity() == null) {
            return Optional.empty();
        }
        return Optional.of(recentTaskInfo);
    }

    /**
     * 如果没有原始Activity，返回真实Activity的类名
     */
    public static String getTopActivityClassName(HwRecentTaskInfoEx recentTaskInfo) {
        if (recentTaskInfo == null) {
            return "";
        }
        // The real activity's class name is returned only when the real activity has a package and
        // there is no original activity with a package. Whenever an original activity with a
        // package is set, the answer is an empty string.
        if (recentTaskInfo.getRealActivity() == null || recentTaskInfo.getRealActivity().getPackageName() == null) {
            return "";
        }
        if (recentTaskInfo.getOrigActivity() != null && recentTaskInfo.getOrigActivity().getPackageName() != null) {
            return "";
        }

        return recentTaskInfo.getRealActivity().getClassName();
    }

    /**
     * 获取顶层Activity的名字
     *
     * @param pcDis pcDis
     * @return String
     */
    public static String getTopActivityName(int pcDis) {
        // The bundle is read under the keys activityInfo and displayId. The name comes back only
        // when the top activity has a package and is on display pcDis; otherwise the result is an
        // empty string.
        Bundle topActivityBundle = ActivityManagerEx.getTopActivity();
        ActivityInfo topActivityInfo =
                (ActivityInfo) topActivityBundle.getParcelable("activityInfo");
        // getInt gives 0 when displayId is absent, so a missing key matches only when pcDis is 0.
        int displayId = topActivityBundle.getInt("displayId");
        if (topActivityInfo != null && !TextUtils.isEmpty(topActivityInfo.packageName) && displayId == pcDis) {
            return topActivityInfo.name;
        }
        return "";
    }

    /**
     * 判断指定任务是否存在
     *
     * @param context context
     * @param pkgName pkgName
     * @return boolean
     */
    public static boolean hasRunningTasks(Context context, String pkgName) {
        if (context == null || TextUtils.isEmpty(pkgName)) {
            LogUtil.logWarn(TAG, "hasRunningTasks, param is null");
            return false;
        }

        Object manager = context.getSystemService(Context.ACTIVITY_SERVICE);
        if (!(manager instanceof ActivityManager)) {
            return false;
        }

        // At most 1000 tasks are asked for. This deprecated call is limited by the platform to a
        // restricted set of tasks for callers without system privileges.
        List<ActivityManager.RunningTaskInfo> list = ((ActivityManager) manager).getRunningTasks(1000);
        if (list == null || list.isEmpty()) {
            return false;
        }

        // A task matches if either its top or its base activity belongs to the package. A task
        // started by the package that now shows another app's activity therefore still counts.
        for (ActivityManager.RunningTaskInfo info : list) {
            if (info.topActivity != null) {
                if (TextUtils.equals(info.topActivity.getPackageName(), pkgName)) {
                    return true;
                }
            }
            if (info.baseActivity != null) {
                if (TextUtils.equals(info.baseActivity.getPackageName(), pkgName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断包是否可升级
     *
     * @param context context
     * @param packageName packageName
     * @return boolean
     */
    public static boolean isPackageUpdateEnable(final Context context, final String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            LogUtil.logWarn(TAG, " isPackageUpdateEnable, package name is empty");
            return false;
        }
        if (context == null) {
            LogUtil.logWarn(TAG, "null context");
            return false;
        }
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            LogUtil.logWarn(TAG, " isPackageUpdateEnable, packageManager is null");
            return false;
        }

        int packageEnableStatus;
        try {
            // An unknown package throws IllegalArgumentException here, which is caught and
            // answered with false.
            packageEnableStatus = pm.getApplicationEnabledSetting(packageName);
            LogUtil.logInfo(TAG, " packageName: " + packageName + ",update enable status: " + packageEnableStatus);
        } catch (IllegalArgumentException e) {
            LogUtil.logError(TAG, " isPackageUpdateEnable, enable package not found");
            return false;
        }

        // DEFAULT counts as enabled because it means the manifest's own setting applies. DISABLED,
        // DISABLED_USER and DISABLED_UNTIL_USED all give false.
        return packageEnableStatus == PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                || packageEnableStatus == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT;
    }

    /**
     * 判断某进程是否正在运行
     *
     * @param processName　processName
     * @param context　context
     * @return　boolean
     */
    public static boolean isProcessRunning(String processName, Context context) {
        if (context == null) {
            LogUtil.logWarn(TAG, "isRunningOnDefaultDisplay, context is null");
            return false;
        }
        // The process name must match exactly. A process named pkg:remote does not match pkg, even
        // though it belongs to the same app.
        return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses().stream()
                .anyMatch(appProcessInfoTemp -> isSameProcessName(processName, appProcessInfoTemp));
    }

    /**
     * 判断进程名是否相同
     *
     * @param processName　processName
     * @param appProcessInfoTemp　RunningAppProcessInfo
     * @return　boolean
     */
    public static boolean isSameProcessName(String processName, RunningAppProcessInfo appProcessInfoTemp) {
        // TextUtils.equals does not throw on null and treats two nulls as equal.
        return TextUtils.equals(processName, appProcessInfoTemp.processName);
    }

    /**
     * 判断指定是否是系统应用
     *
     * @param context context
     * @param packageName 应用包名
     * @return 判断结果
     */
    public static boolean isSystemInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            ApplicationInfo appInfo =
                    context.getPackageManager().getPackageInfo(packageName, 0).applicationInfo;
            if (appInfo == null) {
                LogUtil.logWarn(TAG, "appInfo is null return false");
                return false;
            }
            // 是否带有系统应用标志
            boolean isSystemInstalled = (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            LogUtil.logInfo(TAG, "isSysInstalled:" + isSystemInstalled);
            return isSystemInstalled;
        } catch (PackageManager.NameNotFoundException exception) {
            LogUtil.logError(TAG, "isSystemInstalled exception");
            return false;
        }
    }

    /**
     * 杀死进程
     *
     * @param pkg　pkg
     * @param context　context
     * @return　boolean
     */
    public static boolean killProcess(String pkg, Context context) {
        Object manager = context.getSystemService(Context.ACTIVITY_SERVICE);
        if (!(manager instanceof ActivityManager)) {
            return false;
        }
        try {
            LogUtil.logInfo(TAG, "kill process, pkg: " + pkg);
            // getDeclaredMethod searches only the runtime class of the manager object itself. A
            // missing method, denied access or an exception thrown inside the call is logged at
            // verbose level and gives false.
            Method method =
                    ((ActivityManager) manager).getClass().getDeclaredMethod("forceStopPackage", String.class);
            method.invoke(manager, pkg);
            // True only means the invocation returned without throwing, not that a running process
            // was found and stopped.
            return true;
        } catch (IllegalArgumentException e) {
            LogUtil.logVerbose(TAG, "IllegalArgumentException");
        } catch (NoSuchMethodException e) {
            LogUtil.logVerbose(TAG, "NoSuchMethodException");
        } catch (IllegalAccessException e) {
            LogUtil.logVerbose(TAG, "IllegalAccessException");
        } catch (InvocationTargetException e) {
            LogUtil.logVerbose(TAG, "InvocationTargetException");
        }
        return false;
    }
}
