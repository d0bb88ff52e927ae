package com.hihonor.auto.utils;

/**
 * Runs tasks later off the main thread, on the shared background handler.
 */
public class TaskScheduler {
    private static final String TAG = "TaskScheduler: ";

    private static volatile TaskScheduler sInstance;

    private TaskScheduler() {
    }

    public static TaskScheduler getInstance() {
        if (sInstance == null) {
            synchronized (TaskScheduler.class) {
                if (sInstance == null) {
                    sInstance = new TaskScheduler();
                }
            }
        }
        return sInstance;
    }

    /**
     * Runs the task once after the delay.
     *
     * @param task the task
     * @param delayMillis delay in milliseconds
     */
    public void postDelayed(Runnable task, long delayMillis) {
        if (task == null) {
            LogUtil.logWarn(TAG, "postDelayed, task is null");
            return;
        }
        AppExecutors.getInstance().getBackgroundHandler().postDelayed(task, Math.max(0L, delayMillis));
    }
}
