/*
 * Wraps PackageManager and LauncherApps for one Context behind a lazily created singleton. It
 * covers three jobs. First, package add, remove and change listeners are wrapped in
 * AppsCallbackAdapter objects, kept in callbackMap so the same adapter can later be unregistered.
 * Second, action-plus-category intents, optionally scoped to a package, are built and resolved or
 * queried to find matching activities. Third, package details such as version, icon, label and
 * boolean meta-data are read, with a lookup failure turned into an empty, zero, false or null
 * result.
 */
package com.hihonor.auto.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.UserHandle;
import android.text.TextUtils;
import android.util.ArrayMap;

import androidx.annotation.Nullable;

import com.hihonor.android.content.pm.PackageManagerEx;
import com.hihonor.android.os.UserHandleEx;

import java.util.List;
import java.util.Map;

/**
 * 提供获取应用信息等系统应用管理相关的工具类
 */
public class PackageUtil {
    /**
     * volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    public static volatile PackageUtil instance;

    /**
     * Taken from the context given to the first getInstance call.
     */
    public final PackageManager packageManager;

    /**
     * Null when the system returns no LauncherApps service; the add and remove callback methods
     * then return at once.
     */
    public final LauncherApps launcherApps;

    /**
     * Fixed at construction, so later getInstance calls with another context still use this one.
     */
    public final Context context;

    /**
     * Maps each caller's listener to the adapter registered with LauncherApps, so removal
     * unregisters the same adapter object; all access synchronizes on the map itself.
     */
    public final Map<OnAppsChangedCallbackCompat, AppsCallbackAdapter> callbackMap = new ArrayMap<>(
            8);

    public PackageUtil(Context context) {
        this.context = context;
        // If the service is not returned, launcherApps stays null and adding or removing
        // callbacks does nothing.
        Object service = context.getSystemService(Context.LAUNCHER_APPS_SERVICE);
        if (service instanceof LauncherApps) {
            launcherApps = (LauncherApps) service;
        } else {
            launcherApps = null;
            LogUtils.logError("LauncherAppsCompatImpl: ", "mLauncherApps is null");
        }
        packageManager = this.context.getPackageManager();
    }

    /**
     * 应用变化回调封装
     */
    public static class AppsCallbackAdapter extends LauncherApps.Callback {

        /**
         * Receives only add, remove and change events; the two batch availability events are
         * dropped below.
         */
        public final OnAppsChangedCallbackCompat callback;

        /**
         * 创建回调封装
         *
         * @param callback 回调
         */
        public AppsCallbackAdapter(OnAppsChangedCallbackCompat callback) {
            this.callback = callback;
        }

        @Override
        public void onPackageRemoved(String packageName, UserHandle user) {
            callback.onPackageRemoved(packageName, user);
        }

        @Override
        public void onPackageAdded(String packageName, UserHandle user) {
            callback.onPackageAdded(packageName, user);
        }

        @Override
        public void onPackageChanged(String packageName, UserHandle user) {
            callback.onPackageChanged(packageName, user);
        }

        @Override
        public void onPackagesAvailable(String[] packageNames, UserHandle user, boolean replacing) {
            // 不需要任何回调
        }

        @Override
        public void onPackagesUnavailable(String[] packageNames, UserHandle user, boolean replacing) {
            // 不需要任何回调
        }
    }

    /**
     * 添加系统应用变化回调
     *
     * @param compatCallback 回调
     */
    public void addAppsChangedCallback(OnAppsChangedCallbackCompat compatCallback) {
        // Without LauncherApps nothing is recorded, so a later remove for this listener also finds
        // nothing.
        if (launcherApps == null) {
            return;
        }
        // Built before the lock and simply discarded if the listener is already mapped.
        AppsCallbackAdapter callback = new AppsCallbackAdapter(compatCallback);
        synchronized (callbackMap) {
            // Keys compare by equals, so adding one listener twice registers a single adapter.
            if (callbackMap.containsKey(compatCallback)) {
                return;
            }
            callbackMap.put(compatCallback, callback);
        }
        // Registration runs outside the lock, after the map entry exists.
        launcherApps.registerCallback(callback);
    }

    /**
     * 移除系统应用变化回调
     *
     * @param compatCallback 回调
     */
    public void removeAppsChangedCallback(OnAppsChangedCallbackCompat compatCallback) {
        if (launcherApps == null) {
            return;
        }
        AppsCallbackAdapter callback;
        synchronized (callbackMap) {
            // remove returns null for a listener never added, and then nothing is unregistered.
            callback = callbackMap.remove(compatCallback);
        }
        if (callback != null) {
            launcherApps.unregisterCallback(callback);
        }
    }

    /**
     * 判断应用是否使能
     *
     * @param packageName 包名称
     * @return true表示启用
     */
    public boolean isPackageEnabled(String packageName) {
        // Checks the package for the calling process's own user, as given by
        // UserHandleEx.myUserId.
        return launcherApps.isPackageEnabled(packageName, UserHandleEx.getUserHandle(
                UserHandleEx.myUserId()));
    }

    public final Intent getLauncherIntent(String packageName) {
        return buildIntent(packageName, Intent.ACTION_MAIN, Intent.CATEGORY_LAUNCHER);
    }

    /**
     * A null or empty packageName leaves the intent unscoped, so it matches every installed app;
     * for example getMapIntent(null) yields the MAP action and category with no package, which the
     * query methods use to list all candidates.
     */
    public final Intent buildIntent(String packageName, String action, String category) {
        Intent intent = new Intent(action);
        intent.addCategory(category);
        if (!TextUtils.isEmpty(packageName)) {
            intent.setPackage(packageName);
        }
        return intent;
    }

    public final Intent getCommonIntent(String packageName) {
        return buildIntent(packageName, "hihonor.auto.intent.action.COMMON",
                "hihonor.auto.intent.category.COMMON");
    }

    /**
     * Builds the same action and category as getCommonIntent.
     */
    public final Intent getSecondCommonIntent(String packageName) {
        return buildIntent(packageName, "hihonor.auto.intent.action.COMMON",
                "hihonor.auto.intent.category.COMMON");
    }

    public final Intent getContactIntent(String packageName) {
        return buildIntent(packageName, "hihonor.auto.intent.action.CONTACT",
                "hihonor.auto.intent.category.CONTACT");
    }

    public final Intent getHicarContactIntent(String packageName) {
        return buildIntent(packageName, "huawei.intent.action.hicar.CONTACT",
                "huawei.intent.category.hicar.CONTACT");
    }

    public final Intent getMapIntent(String packageName) {
        return buildIntent(packageName, "hihonor.auto.intent.action.MAP",
                "hihonor.auto.intent.category.MAP");
    }

    public final Intent getMediaIntent(String packageName) {
        return buildIntent(packageName, "honor.auto.intent.action.MEDIA",
                "honor.auto.intent.category.MEDIA");
    }

    /**
     * 获取包管理工具类实例
     *
     * @param context 上下文信息
     * @return 包管理工具类实例
     */
    public static PackageUtil getInstance(Context context) {
        // The context argument matters only on the first call, when the instance is created inside
        // the lock.
        if (instance == null) {
            synchronized (PackageUtil.class) {
                if (instance == null) {
                    instance = new PackageUtil(context);
                }
            }
        }
        return instance;
    }

    /**
     * 解析启动的界面
     *
     * @param packageName 包名称
     * @return 解析信息
     */
    public ResolveInfo resolveMainActivity(String packageName) {
        // Resolves the MAIN/LAUNCHER intent for the package with no extra flags; null when nothing
        // matches.
        return packageManager.resolveActivity(getLauncherIntent(packageName), 0);
    }

    /**
     * Returns the best activity for the intent, or null if none matches.
     */
    public ResolveInfo resolveActivity(Intent intent) {
        return packageManager.resolveActivity(intent, 0);
    }

    /**
     * 获取指定包的版本名称
     *
     * @param packageName 包名
     * @return 版本名称
     */
    public String getVersionName(String packageName) {
        try {
            // A missing package is logged and turned into an empty string instead of an exception.
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException exception) {
            LogUtils.logError("LauncherAppsCompatImpl: ", "getVersionName fail :" + packageName);
            return "";
        }
    }

    /**
     * 获取指定包的版本号
     *
     * @param packageName 包名
     * @return 版本号
     */
    public long getLongVersionCode(String packageName) {
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            return packageInfo.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException exception) {
            LogUtils.logError("LauncherAppsCompatImpl: ", "getLongVersionCode fail :" + packageName);
            // A missing package yields 0, which callers cannot tell apart from a real version code
            // of 0.
            return 0;
        }
    }

    /**
     * 解析启动界面
     *
     * @param packageName 包名称
     * @param className   类名，为空时按包名解析
     * @return 解析信息
     */
    @Nullable
    public ResolveInfo resolveLauncherActivity(String packageName, String className) {
        // An empty package returns null before any intent is built.
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        Intent launchIntent = new Intent(Intent.ACTION_MAIN);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        // Without a class name the intent matches any launcher activity in the package; with one
        // it targets that exact component.
        if (TextUtils.isEmpty(className)) {
            launchIntent.setPackage(packageName);
        } else {
            launchIntent.setComponent(new ComponentName(packageName, className));
        }

        // Asking for both direct-boot-aware and unaware matches lets components resolve whatever
        // the device's unlock state; GET_META_DATA also fills in each activity's meta-data.
        int flag = PackageManager.GET_META_DATA | PackageManager.MATCH_DIRECT_BOOT_AWARE
                | PackageManager.MATCH_DIRECT_BOOT_UNAWARE;
        // Resolved for the current user rather than the default user of the package manager call.
        return PackageManagerEx.resolveActivityAsUser(packageManager, launchIntent, flag,
                UserHandleEx.myUserId());
    }

    /**
     * 解析联系人应用
     *
     * @param packageName 包名称
     * @return 解析信息
     */
    public ResolveInfo resolveContactActivity(String packageName) {
        return packageManager.resolveActivity(getContactIntent(packageName), 0);
    }

    public ResolveInfo resolveHicarContactActivity(String packageName) {
        return packageManager.resolveActivity(getHicarContactIntent(packageName), 0);
    }

    public ResolveInfo resolveMediaActivity(String packageName) {
        return packageManager.resolveActivity(getMediaIntent(packageName), 0);
    }

    /**
     * 查询所有联系人应用
     *
     * @return 联系人解析信息列表
     */
    public List<ResolveInfo> queryContactActivities() {
        // A null package makes the contact intent unscoped, so every app declaring that action and
        // category is listed.
        return packageManager.queryIntentActivities(getContactIntent(null), 0);
    }

    /**
     * 查询所有地图应用
     *
     * @return 地图解析信息列表
     */
    public List<ResolveInfo> queryMapActivities() {
        return packageManager.queryIntentActivities(getMapIntent(null), 0);
    }

    public List<ResolveInfo> queryMediaActivities() {
        return packageManager.queryIntentActivities(getMediaIntent(null), 0);
    }

    /**
     * Like queryMediaActivities, but only the media activities that also declare the default
     * category.
     */
    public List<ResolveInfo> queryPreferredMediaActivities() {
        return packageManager.queryIntentActivities(getMediaIntent(null), PackageManager.MATCH_DEFAULT_ONLY);
    }

    /**
     * 查询所有的普通应用
     *
     * @return 需要使用的数据
     */
    public List<ResolveInfo> queryCommonActivities() {
        return packageManager.queryIntentActivities(getCommonIntent(null), 0);
    }

    /**
     * 查询第二部分的普通应用
     *
     * @return 需要使用的数据
     */
    public List<ResolveInfo> querySecondCommonActivities() {
        return packageManager.queryIntentActivities(getSecondCommonIntent(null), 0);
    }

    /**
     * 重定向Dialtacts的Activity
     *
     * @param resolveInfo 解析信息
     * @return 更新后的
     */
    public ResolveInfo redirectToDialtacts(ResolveInfo resolveInfo) {
        // Stays empty when activityInfo is null, so neither package name matches and the input
        // comes back unchanged.
        String pkg = "";
        if (resolveInfo.activityInfo != null) {
            pkg = resolveInfo.activityInfo.packageName;
        }
        // Only these two contacts packages are redirected; any other resolve info is returned as
        // is.
        boolean forceRedirect = "com.hihonor.contacts".equals(pkg)
                || "com.android.contacts".equals(pkg);

        if (!forceRedirect) {
            return resolveInfo;
        }
        Intent intent = new Intent();
        intent.setClassName(pkg, "com.android.contacts.activities.DialtactsActivity");
        // If that activity does not resolve in the package, the original resolve info is kept.
        ResolveInfo info = packageManager.resolveActivity(intent, 0);
        if (info != null) {
            return info;
        }
        return resolveInfo;
    }

    /**
     * 联系人应用重定向到SmallCardEdit的Activity
     *
     * @param resolveInfo 解析的信息
     * @return 更新后的resolveInfo
     */
    public ResolveInfo redirectToSmallCardEdit(ResolveInfo resolveInfo) {
        // Unlike redirectToDialtacts, activityInfo is read directly, so the input must carry one.
        String pkg = resolveInfo.activityInfo.packageName;
        boolean forceRedirect = "com.hihonor.contacts".equals(pkg)
                || "com.android.contacts".equals(pkg);

        if (!forceRedirect) {
            return resolveInfo;
        }
        Intent intent = new Intent();
        intent.setClassName(pkg, "com.android.contacts.activities.SmallCardEditActivity");
        ResolveInfo info = packageManager.resolveActivity(intent, 0);
        if (info != null) {
            return info;
        }
        return resolveInfo;
    }

    /**
     * 获取应用图标
     *
     * @param ri 解析的信息
     * @return 图标
     */
    @Nullable
    public Drawable getActivityIcon(ResolveInfo ri) {
        // A null input or missing activityInfo is logged and yields no icon.
        if (ri == null || ri.activityInfo == null) {
            LogUtils.logWarn("LauncherAppsCompatImpl: ", "getActivityIcon fail ri or activityInfo null");
            return null;
        }
        return ri.activityInfo.loadIcon(packageManager);
    }

    /**
     * 查询Activity的名称
     *
     * @param ri 信息
     * @return 名称信息
     */
    public String getActivityLabel(ResolveInfo ri) {
        if (ri == null || ri.activityInfo == null) {
            LogUtils.logWarn("LauncherAppsCompatImpl: ", "getActivityLabel fail ri or activityInfo null");
            return "";
        }
        // Converts the loaded label CharSequence to a String; a missing input gives an empty
        // string instead.
        return String.valueOf(ri.activityInfo.loadLabel(packageManager));
    }

    /**
     * 获取Meta应用参数
     *
     * @param packageName 包名称
     * @param name        name
     * @return 对应的布尔值，获取失败时为false
     */
    public boolean getApplicationMetaBoolean(String packageName, String name) {
        // An empty package or key returns false without a package lookup.
        boolean isEmpty = TextUtils.isEmpty(packageName) || TextUtils.isEmpty(name);
        if (isEmpty) {
            return false;
        }
        try {
            ApplicationInfo ai = packageManager.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
            if (ai != null && ai.metaData != null) {
                // Bundle.getBoolean gives false when the key is absent or not a boolean.
                return ai.metaData.getBoolean(name);
            }
        } catch (PackageManager.NameNotFoundException exception) {
            LogUtils.logError("LauncherAppsCompatImpl: ", "getApplicationMetaData fail " + packageName);
        }
        // Reached when the app has no meta-data or the package is not found.
        return false;
    }

    /**
     * Compat系统应用变化回调
     */
    public interface OnAppsChangedCallbackCompat {
        /**
         * 移除
         *
         * @param packageName 包名
         * @param user        usr
         */
        void onPackageRemoved(String packageName, UserHandle user);

        /**
         * add
         *
         * @param packageName 包名
         * @param user        usr
         */
        void onPackageAdded(String packageName, UserHandle user);

        /**
         * 变化
         *
         * @param packageName 包名
         * @param user        usr
         */
        void onPackageChanged(String packageName, UserHandle user);
    }
}
