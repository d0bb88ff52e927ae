/*
 * Persists refresh tasks as one JSON array string under a single key in a private
 * SharedPreferences file, and reloads, trims, replaces or clears that list. The helpers use the
 * application context held by WidgetCardRefreshManager; with no context, reads return the default
 * and writes are skipped with an error log. Writes use apply, so they reach memory at once and
 * disk later.
 */
package com.hihonor.assistant.cardmgrsdk.widget;

import android.content.Context;
import android.text.TextUtils;

import app.common.JsonUtil;
import app.common.LogUtil;

import java.util.ArrayList;
import java.util.List;

class TaskUtil {
    /**
     * Lowest accepted refresh interval in milliseconds, 60 seconds; also the default for a task's
     * minInterval.
     */
    public static final long DEFAULT_MIN_REFRESH_INTERVAL = 60000L;

    private static final String TAG = "TaskUtil";

    private static final String SP_FILE_NAME_REFRESH_TASK = "widget_refresh_tasks";

    private static final String SP_KEY_REFRESH_TASK = "tasks";

    public TaskUtil() {
    }

    public static void clearTaskCache(Context applicationCtx) {
        if (applicationCtx == null) {
            LogUtil.error(TAG, "clearTaskCache context is null");
            return;
        }
        // Clears every entry in the task file, not only the tasks key.
        applicationCtx.getSharedPreferences(SP_FILE_NAME_REFRESH_TASK,
                Context.MODE_PRIVATE).edit().clear().apply();
    }

    public static String getString(Context applicationCtx, String spName, String key) {
        return getString(applicationCtx, spName, key, "");
    }

    public static List<CardRefreshTask> instantiateTasks() {
        String json = getString(WidgetCardRefreshManager.getApplicationCtx(),
                SP_FILE_NAME_REFRESH_TASK, SP_KEY_REFRESH_TASK);
        // A missing entry or a null context yields a new empty list, with no parsing.
        return TextUtils.isEmpty(json) ? new ArrayList<>() :
                JsonUtil.fromJsonArray(json, CardRefreshTask.class);
    }

    public static void putString(Context applicationCtx, String spName, String key, String value) {
        if (applicationCtx == null) {
            LogUtil.error(TAG, "putString context is null");
            return;
        }
        applicationCtx.getSharedPreferences(spName, Context.MODE_PRIVATE)
                .edit().putString(key, value).apply();
    }

    public static void removeTaskFromLocalCache(CardRefreshTask task) {
        List<CardRefreshTask> list = instantiateTasks();
        // List.remove matches through CardRefreshTask.equals on taskId, so a task rebuilt for the
        // same card removes its stored copy; the list is written back only when something was
        // removed.
        if (list.remove(task)) {
            saveTasksToLocalCache(list);
        }
    }

    public static void saveTasksToLocalCache(List<CardRefreshTask> list) {
        if (list == null) {
            return;
        }
        String json = JsonUtil.listToJsonArray(list);
        putString(WidgetCardRefreshManager.getApplicationCtx(), SP_FILE_NAME_REFRESH_TASK, SP_KEY_REFRESH_TASK, json);
    }

    public static String getString(Context applicationCtx, String spName, String key, String defVal) {
        if (applicationCtx == null) {
            LogUtil.error(TAG, "getString context is null");
            return defVal;
        }
        return applicationCtx.getSharedPreferences(spName, Context.MODE_PRIVATE)
                .getString(key, defVal);
    }
}
