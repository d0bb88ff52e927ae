package common;

import android.content.Context;
import android.content.SharedPreferences;

import env.EnvUtils;

/**
 * Stored times of the analytics SDK's last reports and its stored statistics. Times are wall
 * clock milliseconds; 0 means never.
 */
public final class ReportTimeStore {
    private static final String PREF_REPORT_TIME = "hianalytics_report_time";

    private static final String PREF_STAT = "hianalytics_stat";

    private static final String KEY_LAST_STAT_REPORT = "last_stat_report_time";

    private static final String KEY_LAST_OLD_REPORT = "last_old_report_time";

    /**
     * Event type of operation events.
     */
    private static final int TYPE_OPERATION = 0;

    /**
     * Event type of maintenance events.
     */
    private static final int TYPE_MAINTENANCE = 1;

    private ReportTimeStore() {
    }

    public static long getLastStatReportTime() {
        SharedPreferences preferences = preferences(PREF_REPORT_TIME);
        return preferences == null ? 0L : preferences.getLong(KEY_LAST_STAT_REPORT, 0L);
    }

    public static void setLastStatReportTime(long time) {
        SharedPreferences preferences = preferences(PREF_REPORT_TIME);
        if (preferences != null) {
            preferences.edit().putLong(KEY_LAST_STAT_REPORT, time).apply();
        }
    }

    public static long getLastOldReportTime() {
        SharedPreferences preferences = preferences(PREF_REPORT_TIME);
        return preferences == null ? 0L : preferences.getLong(KEY_LAST_OLD_REPORT, 0L);
    }

    public static void setLastOldReportTime(long time) {
        SharedPreferences preferences = preferences(PREF_REPORT_TIME);
        if (preferences != null) {
            preferences.edit().putLong(KEY_LAST_OLD_REPORT, time).apply();
        }
    }

    /**
     * The tag statistics are kept under for an event type: "operation", "maintenance", or
     * "type" followed by the number for any other type.
     */
    public static String getTagByType(int type) {
        switch (type) {
            case TYPE_OPERATION:
                return "operation";
            case TYPE_MAINTENANCE:
                return "maintenance";
            default:
                return "type" + type;
        }
    }

    /**
     * The stored statistics.
     *
     * @throws IllegalStateException before the app context is known
     */
    public static StatBundle loadStatBundle() {
        SharedPreferences preferences = preferences(PREF_STAT);
        if (preferences == null) {
            throw new IllegalStateException("no context for the statistics store");
        }
        return new StatBundle(preferences);
    }

    private static SharedPreferences preferences(String name) {
        Context context = EnvUtils.getContext();
        return context == null ? null : context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
