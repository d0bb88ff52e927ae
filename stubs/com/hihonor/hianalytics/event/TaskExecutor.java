// Stand-in for the analytics SDK's task executor, which can't be had here.
package com.hihonor.hianalytics.event;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskExecutor {
    private static final String TAG = "TaskExecutor";
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private TaskExecutor() {
    }

    /** Runs the task on the SDK's worker thread; a failure is logged, not thrown. */
    public static void execute(ReportTask task) {
        if (task == null) {
            return;
        }
        EXECUTOR.execute(() -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                HaLog.error(TAG, "task failed: " + HaUtils.CommonUtils.toErrorString(e));
            }
        });
    }
}
