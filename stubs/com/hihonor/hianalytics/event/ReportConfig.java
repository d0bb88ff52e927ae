// Stand-in for the analytics SDK's report configuration, which can't be had here: no server configuration exists, so the defaults below apply.
package com.hihonor.hianalytics.event;

import com.hihonor.hianalytics.process.HiAnalyticsInstance;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ReportConfig {
    private static final String TAG = "ReportConfig";
    /** Intervals are in seconds: one day. */
    private static final long DEFAULT_REPORT_INTERVAL_SECONDS = 86400L;

    private static volatile int lastReportedCount;

    private ReportConfig() {
    }

    /** Follows the upload switch (l0_2). */
    public static boolean isReportEnabled() {
        return l0_2.isUploadEnabled();
    }

    /** No tags are forbidden. */
    public static List<String> forbidList() {
        return Collections.emptyList();
    }

    public static boolean isBackgroundReportEnabled() {
        return l0_2.isUploadEnabled();
    }

    /** The new signing mode is not configured, so the old mode applies. */
    public static boolean isNewSignMode() {
        return false;
    }

    /** Tags of the analytics instances created so far. */
    public static Set<String> getReportTags() {
        return new HashSet<>(HiAnalyticsInstance.getTags());
    }

    public static long getStatReportInterval() {
        return DEFAULT_REPORT_INTERVAL_SECONDS;
    }

    public static long getOldReportInterval() {
        return DEFAULT_REPORT_INTERVAL_SECONDS;
    }

    /** Records how many events the last pass took out of storage. */
    public static void notifyReported(int count) {
        lastReportedCount = count;
        HaLog.debug(TAG, "notifyReported count=" + count);
    }
}
