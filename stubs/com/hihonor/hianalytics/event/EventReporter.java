// Stand-in for the analytics SDK's event reporter, which can't be had here: report data is logged, nothing is sent.
package com.hihonor.hianalytics.event;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class EventReporter {
    private static final String TAG = "EventReporter";
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private EventReporter() {
    }

    /** Runs a report task on the reporter's worker thread. */
    public static void execute(ReportTask task) {
        if (task != null) {
            post(task::run);
        }
    }

    /** Runs an action on the reporter's worker thread; a failure is logged, not thrown. */
    public static void post(Runnable action) {
        if (action == null) {
            return;
        }
        EXECUTOR.execute(() -> {
            try {
                action.run();
            } catch (RuntimeException e) {
                HaLog.error(TAG, "task failed: " + HaUtils.CommonUtils.toErrorString(e));
            }
        });
    }

    /** Logs what would be reported; nothing leaves the device. */
    public static void report(ReportData data) {
        if (data == null) {
            return;
        }
        HaLog.info(TAG, "report not sent: " + data.describe());
    }
}
