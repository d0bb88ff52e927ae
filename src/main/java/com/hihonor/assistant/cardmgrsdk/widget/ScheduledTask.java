/*
 * Base for scheduled work that carries its own timing: interval, minInterval, last run time, id
 * and run count are public fields that ScheduledExec reads and copies between tasks, and
 * cancellation goes through an optional scheduled future.
 */
package com.hihonor.assistant.cardmgrsdk.widget;

import app.common.LogUtil;

import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.atomic.AtomicInteger;

abstract class ScheduledTask implements Runnable {
    private static final String TAG = "ScheduledTask";

    public long interval;

    public long minInterval;

    public volatile long lastExecuteTime;

    public String taskId;

    public volatile RunnableScheduledFuture<?> scheduledFuture;

    public AtomicInteger executeTimes = new AtomicInteger(0);

    public ScheduledTask() {
    }

    public void cancel(boolean interrupt) {
        // Only the first call on an uncancelled future has any effect.
        if (scheduledFuture != null && !scheduledFuture.isCancelled()) {
            scheduledFuture.cancel(interrupt);
            LogUtil.info(TAG, "cancel Task");
        }
    }

    /**
     * Delay before the next run so that at least minInterval passes since the last execution.
     *
     * @return the delay in milliseconds
     */
    public long getInitialDelay() {
        long now = System.currentTimeMillis();
        // Example: minInterval 60000 and a last run 20000 ms ago give 40000; 70000 ms ago, or a
        // lastExecuteTime of 0 for a task never run, gives 0.
        return (now - lastExecuteTime < minInterval) ? minInterval - (now - lastExecuteTime) : 0L;
    }

    public boolean isDone() {
        return scheduledFuture != null && scheduledFuture.isDone();
    }

    /**
     * Allows any count; CardRefreshTask overrides it with its total limit.
     */
    public boolean isTaskExecutable(long executeCount) {
        return true;
    }
}
