/*
 * Runs report work on one shared background thread, so submitted tasks execute one at a time in
 * the order they were submitted.
 */
package com.hihonor.hm.common.report;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ReportExecutor {
    public static final ReportExecutor instance = new ReportExecutor();
    public final Executor executor;

    public ReportExecutor() {
        executor = Executors.newSingleThreadExecutor();
    }

    public static ReportExecutor getInstance() {
        return instance;
    }

    public void execute(Runnable command) {
        executor.execute(command);
    }
}
