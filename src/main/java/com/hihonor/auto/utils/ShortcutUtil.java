/*
 * Creates and refreshes pinned launcher shortcuts. appType chooses between two activities, and
 * buildShortcutInfo turns that choice into a ShortcutInfo whose intent carries an enter_type extra
 * picked from the shortcut ID. createShortcut asks the launcher to pin it and reports the result
 * along with whether it was already pinned. updateShortcutIfNeeded runs once per installed version
 * code, saves that version to preferences, and then calls updateShortcut on the shared compute
 * pool. updateShortcut rebuilds only the type-1 shortcut, and only when that shortcut is already
 * pinned.
 */
package com.hihonor.auto.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;

import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.autocommon.R;

import app.prefs.PrefManager;

import java.util.List;

public class ShortcutUtil {
    public static final String TAG = "s0";

    /**
     * 创建快捷图标
     *
     * @param context 传入的context
     * @param appType 应用类型[1--GaldeRa+，其他--行车模式]
     */
    public static void createShortcut(Context context, int appType) {
        // appType 1 selects the GaldeRa+ entry, and any other value selects drive mode.
        if (context == null) {
            // A null context returns before any work, so nothing is logged or reported.
            return;
        }

        // Only IllegalStateException is caught; other exceptions from the shortcut service reach
        // the caller.
        try {
            // 确定活动类名
            String actCls = appType == 1
                ? "com.hihonor.auto.HonorAutoPrivacyHelperActivity"
                : "com.hihonor.auto.activity.DriveModeMainActivity";

            // 确定快捷方式ID
            String shortcutId = appType == 1
                ? "my-shortcut-Galdera+"
                : "my-shortcut-Drivemode";

            // 确定图标ID
            int iconId = appType == 1
                ? R.mipmap.ic_logo_smarttravel
                : R.mipmap.icon_honor_galdera_app;

            ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
            // Without a ShortcutManager or launcher pin support, the call returns with no request
            // and no report.
            if (shortcutManager == null || !shortcutManager.isRequestPinShortcutSupported()) {
                return;
            }
            boolean isShortcutCreated = false;
            // The pin request below is sent even when this finds a match; the flag only feeds the
            // report.
            for (ShortcutInfo info : shortcutManager.getPinnedShortcuts()) {
                if (shortcutId.equals(info.getId())) {
                    LogUtil.logInfo(TAG, " has PinShortcut");
                    isShortcutCreated = true;
                    break;
                }
            }

            // Testing the shortcut ID gives the same choice as testing appType == 1.
            String title = context.getString(shortcutId.equals("my-shortcut-Galdera+")
                ? R.string.new_app_name
                : R.string.car_driving);
            ShortcutInfo shortcutInfo = buildShortcutInfo(context, actCls, shortcutId, iconId, title);

            // The null callback means the app is not told whether the user accepted; the result
            // only shows whether the request was sent.
            boolean isSucess = shortcutManager.requestPinShortcut(shortcutInfo, null);
            LogUtil.logDebug(TAG, " createShortCut isSucess" + isSucess + " isShortcutCreated " + isShortcutCreated);
            if (isSucess) {
                // The second argument is 1 when the shortcut was already pinned and 0 otherwise.
                BigDataReporter.reportShortcut(appType, isShortcutCreated ? 1 : 0);
            }
        } catch (IllegalStateException e) {
            // 捕获 IllegalStateException 异常
            LogUtil.logWarn(TAG, "createShortCut IllegalStateException");
        }
    }

    /**
     * 构造快捷图标信息
     *
     * @param context   引用上下文
     * @param cls       跳转的活动类名
     * @param shortCut  "快捷方式名"
     * @param resultIcn "图标id"
     * @param shortTitle   图标名称
     * @return 快捷方式信息
     */
    public static ShortcutInfo buildShortcutInfo(Context context, String cls,
        String shortCut, int resultIcn, String shortTitle) {
        Intent intent = new Intent();
        intent.setAction("com.hihonor.auto.action.shortcut.auto");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The drive-mode ID gives enter_type 2, and any other ID, including the type-1 one, gives
        // 4.
        int enterType = shortCut.equals("my-shortcut-Drivemode") ? 2 : 4;
        intent.putExtra("enter_type", enterType);
        // Resolves cls inside the context's own package; the same component is set as both intent
        // target and shortcut activity.
        ComponentName className = new ComponentName(context, cls);
        LogUtil.logInfo(TAG, "getShortcutInfo, shortcutName: " + shortTitle + " cls: " + cls);
        intent.setComponent(className);
        return new ShortcutInfo.Builder(context, shortCut).setShortLabel(shortTitle).setLongLabel(shortTitle)
            .setIcon(Icon.createWithResource(context, resultIcn)).setIntent(intent).setActivity(className).build();
    }

    /**
     * 更新捷图标
     *
     * @param shortcutManager shortcutManager
     * @param context         context
     */
    public static void updateShortcut(ShortcutManager shortcutManager, Context context) {
        // Refreshes only the GaldeRa+ shortcut, and only when it is already pinned.
        if (shortcutManager == null || !shortcutManager.isRequestPinShortcutSupported()) {
            return;
        }
        boolean shortCutExist = false;

        List<ShortcutInfo> list = shortcutManager.getPinnedShortcuts();
        // A null or empty pinned list means there is nothing to refresh.
        if (list == null || list.isEmpty()) {
            return;
        }

        // The scan does not stop at the first match, but a single match is enough to set the flag.
        for (ShortcutInfo info : list) {
            if ("my-shortcut-Galdera+".equals(info.getId())) {
                LogUtil.logInfo(TAG, " has PinShortcut");
                shortCutExist = true;
            }
        }
        if (!shortCutExist) {
            return;
        }

        ShortcutInfo shortcutInfo = buildShortcutInfo(context,
            "com.hihonor.auto.HonorAutoPrivacyHelperActivity", "my-shortcut-Galdera+",
            R.mipmap.ic_logo_smarttravel, context.getString(R.string.new_app_name));
        // The pinned list is reused so that only the rebuilt GaldeRa+ entry is passed to
        // updateShortcuts.
        list.clear();
        list.add(shortcutInfo);

        // Updates the pinned entry in place with the rebuilt label, icon and intent.
        boolean isSucess = shortcutManager.updateShortcuts(list);
        LogUtil.logDebug(TAG, " updateShortcuts isSucess" + isSucess);
    }

    /**
     * Compares the installed version code with the stored one and returns when they are equal, so
     * the update runs once per version change.
     */
    public static void updateShortcutIfNeeded(Context context) {
        if (context == null) {
            LogUtil.logError(TAG, "updateShortCutIfNeed fail context is null");
            return;
        }

        ShortcutManager shortcutManager = context.getSystemService(ShortcutManager.class);
        PackageManager packageManager = context.getPackageManager();
        long currentVersion = 0;
        try {
            PackageInfo pkgInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            currentVersion = pkgInfo.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException ex) {
            // On lookup failure currentVersion stays 0, and that 0 is compared and stored below.
            LogUtil.logError(TAG, "getLongVersionCode fail :" + context.getPackageName());
        }
        if (currentVersion == PrefManager.getLongPref(context, PrefType.PREF_AUTO_SHORTCUT_VERSION)) {
            return;
        }
        // The version is saved before the update task runs, so a failed update is not retried
        // until the version code changes.
        PrefManager.putLongPref(context, PrefType.PREF_AUTO_SHORTCUT_VERSION, currentVersion);

        // Runs off the calling thread on the shared compute pool; a null ShortcutManager is
        // handled inside updateShortcut.
        AppExecutors.getInstance().executeCompute(() -> updateShortcut(shortcutManager, context));
    }
}
