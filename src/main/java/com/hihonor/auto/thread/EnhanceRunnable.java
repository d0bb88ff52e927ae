/*
 * A Runnable that carries a job name, which toString returns: subclasses supply doRun, the final
 * run() calls it between two uptime readings, and prepare() records an uptime stamp ahead of the
 * run.
 */
package com.hihonor.auto.thread;

import android.os.SystemClock;

public abstract class EnhanceRunnable implements Runnable {
    private static final String TAG = "EnRunnable";
    private final String mJobName;
    private long mPrepareTime;

    public EnhanceRunnable(String jobName) {
        mJobName = jobName;
    }

    public String getJobName() {
        return mJobName;
    }

    public void prepare() {
        mPrepareTime = SystemClock.uptimeMillis();
    }

    public abstract void doRun();

    @Override
    public final void run() {
        long beginTime = SystemClock.uptimeMillis();
        doRun();
        long endTime = SystemClock.uptimeMillis();
    }

    @Override
    public String toString() {
        return mJobName;
    }
}
