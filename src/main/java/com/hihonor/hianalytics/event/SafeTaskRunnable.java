/*
 * Wraps another Runnable so that running it never lets an exception escape: a null task logs a
 * warning and returns, and any Throwable thrown by the task is logged instead of rethrown.
 */
package com.hihonor.hianalytics.event;

/**
 * 真正执行任务的Runnable,需要负责异常捕获
 *
 */
public class SafeTaskRunnable implements Runnable {
    /**
     * 需要执行的任务
     */
    public final Runnable task;

    /**
     * cstor
     *
     * @param task 任务
     */
    public SafeTaskRunnable(Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task == null) {
            HaLog.warn("TaskThread", "InnerTaskNew realTask null");
            return;
        }
        try {
            task.run();
        } catch (Throwable e) {
            HaLog.error("TaskThread",
                    "InnerTaskNew error has happened,error=%s", HaUtils.CommonUtils.toErrorString(e));
        }
    }
}
