/*
 * Builds, resolves and defensively reads Intents. Two lookup paths ask the package manager for
 * activities that match an action and an optional category, then build a fresh Intent aimed at the
 * first match from a required package. resolveComponentIntent wraps that Intent in an Optional.
 * queryActivityIntent adds a new-task flag and falls back to the caller's Intent when nothing
 * matches. The projection and mini-map builders add fixed extras on top of queryActivityIntent's
 * result. The extra getters and isValidIntent catch any Exception thrown while reading extras and
 * return a default, so a malformed Intent from another app does not crash the caller.
 */
package com.hihonor.auto.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.BadParcelableException;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.util.List;
import java.util.Objects;
import java.util.Optional;

/**
 * Intent 管理类
 *
 */
public class IntentUtil {
    /**
     * Tag passed to every LogUtil call in this class.
     */
    public static final String logTag = "t0";

    /**
     * 构造Intent
     *
     * @param componentName 目标包名
     * @param action intent 的action
     * @param category intent 的category
     * @return Optional
     */
    public static Optional<Intent> resolveComponentIntent(
            Context context, String componentName, String action, String category) {
        // A null context, empty package or empty action returns empty instead of throwing. Only
        // the category may be empty, and then no category is added.
        if (context == null) {
            LogUtil.logWarn(logTag, "getIntent, context is null");
            return Optional.empty();
        }
        if (TextUtils.isEmpty(componentName) || TextUtils.isEmpty(action)) {
            LogUtil.logWarn(logTag, "getIntent, invalid param");
            return Optional.empty();
        }
        Intent targetIntent = new Intent(action);
        if (!TextUtils.isEmpty(category)) {
            targetIntent.addCategory(category);
        }
        // Flags of 0 apply no extra match filtering. The query only lists candidates; the Intent
        // returned below is rebuilt rather than reusing targetIntent.
        List<ResolveInfo> resolveInfos =
                context.getPackageManager().queryIntentActivities(targetIntent, 0);
        if (resolveInfos.isEmpty()) {
            return Optional.empty();
        }
        // Keeps the first resolved activity whose package equals the componentName argument, so
        // that argument is compared with a package name, not a class. Example: for package p
        // resolving to activities p/.A and then p/.B, the result targets p/.A. No match gives an
        // empty Optional.
        return resolveInfos.stream()
                .filter(Objects::nonNull)
                .filter(r -> r.activityInfo != null && !TextUtils.isEmpty(r.activityInfo.packageName))
                .filter(s -> TextUtils.equals(s.activityInfo.packageName, componentName))
                .findFirst()
                .map(
                        e -> {
                            Intent intent = new Intent(action);
                            if (!TextUtils.isEmpty(category)) {
                                intent.addCategory(category);
                            }
                            // Setting the exact activity class makes the Intent explicit, so
                            // launching it no longer depends on resolution.
                            intent.setComponent(
                                    new ComponentName(e.activityInfo.packageName, e.activityInfo.name));
                            return intent;
                        });
    }

    /**
     * 查询intent extra
     *
     * @param intent 要查询的intent
     * @param name 要查询的extra key
     * @param defaultVal extra为空，返回的值
     * @return boolean
     */
    public static boolean getBooleanExtra(Intent intent, String name, boolean defaultVal) {
        // Starts at the default, so a caught exception leaves defaultVal as the result.
        boolean isSuccess = defaultVal;
        if (intent == null || TextUtils.isEmpty(name)) {
            LogUtil.logWarn(logTag, "getBooleanExtra intent is null");
            return defaultVal;
        }
        // Reading an extra unpacks the Intent's extras. A payload holding a class this process
        // cannot load throws BadParcelableException. Any other Exception is also caught and is
        // logged by class name only.
        try {
            isSuccess = intent.getBooleanExtra(name, defaultVal);
        } catch (BadParcelableException exception) {
            LogUtil.logError(logTag, "getBooleanExtra BadParcelableException ");
        } catch (Exception exception) {
            LogUtil.logError(
                    logTag, "getBooleanExtra has unknown exception : " + exception.getClass());
        }
        return isSuccess;
    }

    /**
     * 查询intent extra
     *
     * @param intent 要查询的intent
     * @param name 要查询的extra key
     * @param defaultVal extra为空，返回的值
     * @return int
     */
    public static int getIntExtra(Intent intent, String name, int defaultVal) {
        // Same contract as getBooleanExtra: defaultVal is returned for a null intent, an empty
        // key, a missing key or any caught exception.
        int result = defaultVal;
        if (intent == null || TextUtils.isEmpty(name)) {
            LogUtil.logWarn(logTag, "getIntExtra intent is null");
            return defaultVal;
        }
        try {
            result = intent.getIntExtra(name, defaultVal);
        } catch (BadParcelableException exception) {
            LogUtil.logError(logTag, "getIntExtra BadParcelableException ");
        } catch (Exception exception) {
            LogUtil.logError(logTag, "getIntExtra has unknown exception : " + exception.getClass());
        }
        return result;
    }

    /**
     * 查询intent extra
     *
     * @param intent 要查询的intent
     * @param name 要查询的extra key
     * @param defaultVal extra为空，返回的值
     * @return long
     */
    public static long getLongExtra(Intent intent, String name, long defaultVal) {
        // Same contract as getIntExtra, for long values.
        long result = defaultVal;
        if (intent == null || TextUtils.isEmpty(name)) {
            LogUtil.logWarn(logTag, "getLongExtra intent is null");
            return defaultVal;
        }
        try {
            result = intent.getLongExtra(name, defaultVal);
        } catch (BadParcelableException exception) {
            LogUtil.logError(logTag, "getLongExtra BadParcelableException ");
        } catch (Exception exception) {
            LogUtil.logError(logTag, "getLongExtra has unknown exception : " + exception.getClass());
        }
        return result;
    }

    /**
     * 查询intent extra
     *
     * @param intent 要查询的intent
     * @param name 要查询的extra key
     * @return String
     */
    public static String getStringExtra(Intent intent, String name) {
        // Never returns null: a null intent, empty key, missing or null extra, or a read failure
        // all yield the empty string.
        String tmpValue = "";
        if (intent == null || TextUtils.isEmpty(name)) {
            LogUtil.logWarn(logTag, "getStringExtra intent is null");
            return tmpValue;
        }
        try {
            String value = intent.getStringExtra(name);
            tmpValue = value == null ? tmpValue : value;
        } catch (BadParcelableException exception) {
            LogUtil.logError(logTag, "getStringExtra BadParcelableException ");
        } catch (Exception exception) {
            LogUtil.logError(logTag, "getStringExtra has unknown exception : " + exception.getClass());
        }
        return tmpValue;
    }

    /**
     * True only when the intent exists and carries an action; extras and component are not looked
     * at.
     */
    public static boolean hasAction(Intent intent) {
        return (intent != null && intent.getAction() != null);
    }

    /**
     * An intent is valid when it is not null and its extras can be read; malformed extras sent by
     * another app make it invalid.
     */
    public static boolean isValidIntent(Intent intent) {
        if (intent == null) {
            LogUtil.logWarn(logTag, "isValidIntent intent is null");
            return false;
        }
        try {
            // The returned Bundle is ignored; only whether reading the extras throws decides
            // validity.
            intent.getExtras();
            return true;
        } catch (BadParcelableException exception) {
            LogUtil.logError(logTag, "isValidIntent BadParcelableException ");
        } catch (Exception exception) {
            LogUtil.logError(logTag, "isValidIntent has unknown exception : " + exception.getClass());
        }
        return false;
    }

    public static Intent getProjectionIntent(Context context, Intent intent) {
        // queryActivityIntent returns the caller's intent when no activity of the fixed package
        // matches, so projectionIntent may be that same object, or null.
        Intent projectionIntent =
                IntentUtil.queryActivityIntent(
                        "com.baidu.BaiduMap",
                        "galdera.intent.action.projection",
                        "galdera.intent.category.projection",
                        context,
                        intent);
        if (projectionIntent != null) {
            // On the fallback path this adds the extra to the caller's own Intent.
            projectionIntent.putExtra("screenMode", 1);
        }
        return projectionIntent;
    }

    public static Intent getProjectionIntentWithMode(
            Context context, boolean isUseIcce, Intent intent) {
        Intent projectionIntent =
                IntentUtil.queryActivityIntent(
                        "com.baidu.BaiduMap",
                        "galdera.intent.action.projection",
                        "galdera.intent.category.projection",
                        context,
                        intent);
        if (projectionIntent != null) {
            projectionIntent.putExtra("screenMode", 1);
            // Exactly one mode key is added, chosen by the flag: true gives icceMode and false
            // gives galderaMode, both with the same value.
            projectionIntent.putExtra(isUseIcce ? "icceMode" : "galderaMode", "honor");
        }
        return projectionIntent;
    }

    /**
     * setIdentifier needs API 29, hence the Q requirement.
     */
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static Intent createHiCarWelcomeIntent() {
        // Builds an explicit Intent for a fixed activity without asking the package manager, so
        // nothing here checks that the activity exists.
        Intent intent = new Intent();
        ComponentName componentName =
                new ComponentName(
                        "com.baidu.BaiduMap", "com.baidu.hicar.HiCarOpenApiWelcomeScreen");
        intent.setComponent(componentName);
        intent.putExtra("screenMode", 1);
        // A millisecond timestamp as identifier makes this Intent unequal under filterEquals to
        // earlier ones with the same component and extras. Two calls within the same millisecond
        // still get equal identifiers.
        intent.setIdentifier(String.valueOf(System.currentTimeMillis()));
        return intent;
    }

    @RequiresApi(api = Build.VERSION_CODES.Q)
    public static Intent createMiniMapIntent(
            int minmapDisplayId, int mapDisplayId, Context context, boolean isUseIcce, Intent intent) {
        // Same lookup as the projection builders but with the mini-map action and category; the
        // two display ids are passed through unchanged.
        Intent openMiniMapIntent =
                IntentUtil.queryActivityIntent(
                        "com.baidu.BaiduMap",
                        "galdera.intent.action.minmap",
                        "galdera.intent.category.minmap",
                        context,
                        intent);
        if (openMiniMapIntent != null) {
            openMiniMapIntent.putExtra("screenMode", 2);
            openMiniMapIntent.putExtra("minimap_displayId", minmapDisplayId);
            openMiniMapIntent.putExtra("map_displayId", mapDisplayId);
            // The identifier is set only on a non-null result, which may be the caller's fallback
            // Intent.
            openMiniMapIntent.setIdentifier(String.valueOf(System.currentTimeMillis()));
            openMiniMapIntent.putExtra(isUseIcce ? "icceMode" : "galderaMode", "honor");
        }
        LogUtil.logDebug(logTag, "startMiniMap intent=" + openMiniMapIntent);
        return openMiniMapIntent;
    }

    /**
     * Nullable because the fallback is the caller-supplied intent, which may itself be null.
     */
    @Nullable
    public static Intent queryActivityIntent(
            String packageName, String action, String category, Context context, Intent intent) {
        Intent queryIntent = new Intent(action);
        if (!TextUtils.isEmpty(category)) {
            queryIntent.addCategory(category);
        }

        // Passes a non-zero flags value, so the candidate list can differ from
        // resolveComponentIntent's query, which uses 0.
        List<ResolveInfo> list =
                context.getPackageManager().queryIntentActivities(queryIntent, 131072);
        // A null or empty list returns the fallback intent unchanged.
        if (list == null || list.size() == 0) {
            LogUtil.logWarn(logTag, "queryIntentActivities isEmpty.");
            return intent;
        }

        // Scans in the order the package manager returned and stops at the first activity from
        // packageName, logging every package it passes. Entries without activity info or package
        // name are skipped.
        for (ResolveInfo info : list) {
            if (info != null
                    && info.activityInfo != null
                    && !TextUtils.isEmpty(info.activityInfo.packageName)) {
                LogUtil.logDebug(logTag, "found activity: " + info.activityInfo.packageName);
                if (TextUtils.equals(info.activityInfo.packageName, packageName)) {
                    Intent projectionIntent = new Intent(action);
                    if (!TextUtils.isEmpty(category)) {
                        projectionIntent.addCategory(category);
                    }

                    projectionIntent.setComponent(
                            new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
                    // setFlags replaces any existing flags rather than adding to them. The
                    // new-task flag is what lets a non-activity Context start the result.
                    projectionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    return projectionIntent;
                }
            }
        }

        // No activity from packageName matched, so this is the same fallback as an empty list.
        return intent;
    }

    /**
     * T is erased at run time, so an extra of another Parcelable type is not rejected here; the
     * cast fails only where the caller uses the value. A missing key or a caught failure yields
     * Optional.empty.
     */
    public static <T extends Parcelable> Optional<T> getParcelableExtra(Intent intent, String name) {
        T parcelable = null;
        if (intent == null || TextUtils.isEmpty(name)) {
            LogUtil.logWarn(logTag, "getParcelableExtra intent is null");
            return Optional.empty();
        }
        try {
            parcelable = intent.getParcelableExtra(name);
        } catch (BadParcelableException exception) {
            LogUtil.logError(logTag, "getParcelableExtra BadParcelableException ");
        } catch (Exception exception) {
            LogUtil.logError(
                    logTag, "getParcelableExtra has unknown exception : " + exception.getClass());
        }
        return Optional.ofNullable(parcelable);
    }

    /**
     * Returns false for a null bundle or when the read throws a RuntimeException. A non-null
     * bundle without the key yields the default true.
     */
    public static boolean getBooleanFromBundle(Bundle bundle) {
        boolean hasRealBluetoothDevice = false;
        try {
            if (bundle != null) {
                hasRealBluetoothDevice = bundle.getBoolean("", true);
            }
        } catch (RuntimeException exception) {
            LogUtil.logError(logTag, "bundle get error");
        }
        return hasRealBluetoothDevice;
    }
}
