/*
 * Represents one widget card's periodic refresh: the Builder collects the card's info map,
 * component, widget id and scene, and the constructor derives timing limits and an id from the
 * info map. Each run sends a refresh request with a Bundle through a static method looked up by
 * reflection, then records the run time and count and may move the task to FINISHED. Equality and
 * hashing use only taskId, so a rebuilt task for the same card matches the stored one in maps and
 * lists.
 */
package com.hihonor.assistant.cardmgrsdk.widget;

import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.util.ArrayMap;

import app.common.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Objects;
import java.util.Optional;

class CardRefreshTask extends ScheduledTask {
    private static final String TAG = "CardRefreshTask";

    /**
     * Card info map; the keys read here are business, businessId, type, minInterval, interval,
     * total and exposureDuration.
     */
    private final transient ArrayMap<String, String> infos;

    private final transient ComponentName componentName;

    private final transient int appWidgetId;

    private final transient String scene;

    /**
     * Run limit from the total key; it is 0 when the key is missing or unparsable, so
     * isTaskExecutable is false even for a count of 0 and the first run finishes the task.
     */
    private final long executeMaxTimes;

    /**
     * ScheduledExec treats 0 here as a request to drop any cached task with the same id, so
     * nothing is inherited.
     */
    private final long exposureDuration;

    private State mCurrentState;

    private CardRefreshTask(Builder builder) {
        infos = builder.getInfos();
        componentName = builder.getComponentName();
        appWidgetId = builder.getAppWidgetId();
        scene = builder.getScene();
        minInterval = getTime("minInterval", TaskUtil.DEFAULT_MIN_REFRESH_INTERVAL);
        interval = getTime("interval", 0);
        executeMaxTimes = getTime("total", 0);
        exposureDuration = getTime("exposureDuration", 0);
        // Must come after infos and componentName are assigned, because getTaskId reads both.
        taskId = getTaskId();
        // Example: with minInterval missing (60000) and interval "30000", interval becomes 60000;
        // a missing interval also becomes minInterval.
        if (interval < minInterval) {
            interval = minInterval;
        }
        mCurrentState = State.RESUMED;
    }

    private String getTaskId() {
        // Builds business_businessId_className; for example news, 7 and com.x.W give
        // news_7_com.x.W, and a missing key is formatted as null. WidgetCardRefreshManager builds
        // ids the same way, so both formats must stay identical.
        return Optional.ofNullable(infos)
                .map(map -> String.format(Locale.ENGLISH, "%s_%s_%s",
                        map.get("business"),
                        map.get("businessId"),
                        componentName.getClassName()))
                .orElse(componentName.getClassName());
    }

    /**
     * Reads a numeric value from the infos, falling back to the default when missing or not a number.
     *
     * @param key key in the infos
     * @param defaultValue value used when the key is missing or cannot be parsed
     * @return the parsed value or the default
     */
    private long getTime(String key, long defaultValue) {
        return Optional.ofNullable(infos)
                .map(map -> map.get(key))
                .map(str -> {
                    try {
                        return Long.parseLong(str);
                    } catch (NumberFormatException e) {
                        return defaultValue;
                    }
                })
                .orElse(defaultValue);
    }

    private void updateCurrentTask(boolean isNeedRemove) {
        // Called after every run attempt; lastExecuteTime feeds the due check in ScheduledExec and
        // getInitialDelay. Example: with total 3, the third call leaves executeTimes at 3 and the
        // task FINISHED, so the notifier skips it from then on.
        lastExecuteTime = System.currentTimeMillis();
        executeTimes.incrementAndGet();
        if (isNeedRemove || executeTimes.get() >= executeMaxTimes) {
            updateCurrentState(State.FINISHED);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        CardRefreshTask task = (CardRefreshTask) obj;
        // Only taskId is compared, so two tasks for the same card are equal whatever their counts
        // or state; TaskUtil.removeTaskFromLocalCache relies on this.
        return taskId.equals(task.taskId);
    }

    public State getCurrentState() {
        return mCurrentState;
    }

    public long getExposureDuration() {
        return exposureDuration;
    }

    @Override
    public int hashCode() {
        return Objects.hash(taskId);
    }

    @Override
    public boolean isTaskExecutable(long totalCount) {
        // totalCount is the run count of an earlier task for the same card; ScheduledExec uses the
        // result to decide whether this task may take that count over.
        return totalCount < executeMaxTimes;
    }

    @Override
    public void run() {
        Context context = WidgetCardRefreshManager.getApplicationCtx();
        // A skipped run records nothing, so the task stays RESUMED and is tried again on later
        // ticks.
        if (context == null
                || appWidgetId < 0
                || componentName == null
                || infos == null) {
            LogUtil.info(TAG, "appWidgetId:" + appWidgetId + " or illegal argument");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("host", "HonorYOYO");
        bundle.putString("business",
                infos.get("business"));
        bundle.putString("scene", scene);
        bundle.putString("type",
                infos.get("type"));
        try {
            // The invoked method is static, hence the null receiver; any exception it throws
            // arrives wrapped in InvocationTargetException.
            Class<?> clazz = Class.forName("com.hihonor.android.appwidget.AppWidgetHostEx");
            Method method = clazz.getDeclaredMethod("sendUpdateBroadcastWithInfo",
                    Context.class, int.class, ComponentName.class, Bundle.class);
            method.setAccessible(true);
            method.invoke(null, context, appWidgetId, componentName, bundle);
            LogUtil.info(TAG, "notify to refresh widget, businessId:"
                    + infos.get("businessId"));
        } catch (ClassNotFoundException
                 | NoSuchMethodException
                 | IllegalAccessException
                 | InvocationTargetException e) {
            LogUtil.error(TAG, "sendAppWidgetUpdateBroadcast invoke failure, "
                    + "businessId:" + infos.get("businessId"));
            // A failed call finishes the task at once, so this card is not tried again; the
            // attempt still counts as a run.
            updateCurrentTask(true);
            return;
        }
        updateCurrentTask(false);
    }

    public void updateCurrentState(State state) {
        mCurrentState = state;
    }

    /**
     * Only the constructor sets RESUMED, so a STOPPED or FINISHED object never runs again; showing
     * the card again builds a new task that can inherit the old counts.
     */
    public enum State {
        RESUMED, STOPPED, FINISHED
    }

    /**
     * build reads the four values once; later setter calls do not change a task already built.
     */
    public static class Builder {
        private int appWidgetId;

        private ComponentName componentName;

        private ArrayMap<String, String> infos;

        private String scene;

        public CardRefreshTask build() {
            return new CardRefreshTask(this);
        }

        public int getAppWidgetId() {
            return appWidgetId;
        }

        public ComponentName getComponentName() {
            return componentName;
        }

        public ArrayMap<String, String> getInfos() {
            return infos;
        }

        public String getScene() {
            return scene;
        }

        public Builder setAppWidgetId(int appWidgetId) {
            this.appWidgetId = appWidgetId;
            return this;
        }

        public Builder setComponentName(ComponentName componentName) {
            this.componentName = componentName;
            return this;
        }

        public Builder setInfos(ArrayMap<String, String> infos) {
            this.infos = infos;
            return this;
        }

        public Builder setScene(String scene) {
            this.scene = scene;
            return this;
        }
    }
}
