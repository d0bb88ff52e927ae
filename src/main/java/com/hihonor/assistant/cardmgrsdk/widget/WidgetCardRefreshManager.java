/*
 * Turns widget card lifecycle callbacks into refresh task operations: a shown card builds a
 * CardRefreshTask and adds it, a hidden card stops its task and a destroyed card removes it, all
 * through one ScheduledExec. One instance is held by a nested holder class, and the application
 * context kept in a static field is what the tasks and cache helpers use. getInstance must be
 * called before any task can run or the cache can be read, since both need that context.
 */
package com.hihonor.assistant.cardmgrsdk.widget;

import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import app.common.LogUtil;

import java.util.Locale;
import java.util.Optional;

public class WidgetCardRefreshManager implements WidgetCardStatusCallbacks {
    private static final String TAG = "WidgetCardRefreshManager";

    /**
     * Overwritten on every getInstance call; null before the first one, and then task runs and
     * cache helpers skip their work.
     */
    private static Context applicationCtx = null;

    private final ScheduledExec executorWrapper;

    private WidgetCardRefreshManager() {
        executorWrapper = new ScheduledExec();
    }

    public static Context getApplicationCtx() {
        return applicationCtx;
    }

    /**
     * get WidgetCardRefreshManager Instance
     *
     * @param context any context; its application context is kept
     * @return a WidgetCardRefreshManager
     */
    public static WidgetCardRefreshManager getInstance(Context context) {
        // context must not be null; its application context is kept, not the context passed in.
        applicationCtx = context.getApplicationContext();
        return WidgetCardRefreshManagerHolder.MANAGER;
    }

    /**
     * Must give the same string as CardRefreshTask.getTaskId, since hide and destroy find tasks by
     * it; e.g. business news, businessId 7 and class com.x.W give news_7_com.x.W.
     */
    private String getTaskId(ArrayMap<String, String> info, ComponentName name) {
        return Optional.ofNullable(info)
                .map(map -> String.format(Locale.ENGLISH, "%s_%s_%s",
                        map.get("business"),
                        map.get("businessId"),
                        name.getClassName()))
                .orElse(name.getClassName());
    }

    @Override
    public void clearCacheData() {
        TaskUtil.clearTaskCache(getApplicationCtx());
    }

    @Override
    public void onCardDestroyed(ArrayMap<String, String> info, ComponentName name) {
        if (info != null && name != null) {
            String taskId = getTaskId(info, name);
            LogUtil.info(TAG, "onCardDestroyed businessId:"
                    + info.get("businessId"));
            executorWrapper.removeCardTask(taskId);
        }
    }

    @Override
    public void onCardHidden(ArrayMap<String, String> info, ComponentName name) {
        if (info != null && name != null) {
            String taskId = getTaskId(info, name);
            LogUtil.info(TAG, "onCardHidden businessId:"
                    + info.get("businessId"));
            executorWrapper.stopCardTask(taskId);
        }
    }

    @Override
    public void onCardShowed(ArrayMap<String, String> info,
                             ComponentName name, int appWidgetId) {
        // A blank class name is rejected because it forms the last part of the task id.
        if (info != null && name != null && !TextUtils.isEmpty(name.getClassName())) {
            CardRefreshTask cardRefreshTask = new CardRefreshTask.Builder()
                    .setInfos(info)
                    .setComponentName(name)
                    .setAppWidgetId(appWidgetId)
                    .setScene("ShowCard")
                    .build();
            LogUtil.info(TAG, "onCardShowed businessId:"
                    + info.get("businessId"));
            // addCardTask may still reject the task for a too small interval, or drop it when the
            // card's earlier task has used up its run total.
            executorWrapper.addCardTask(cardRefreshTask);
        }
    }

    public static class WidgetCardRefreshManagerHolder {
        /**
         * Created when the holder class is first used, which the JVM does once and thread-safely,
         * so every getInstance call returns this same instance.
         */
        private static final WidgetCardRefreshManager MANAGER = new WidgetCardRefreshManager();

        private WidgetCardRefreshManagerHolder() {
        }
    }
}
