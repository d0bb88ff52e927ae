package util;

import android.content.Context;
import android.content.SharedPreferences;

import app.logging.HnLogger;

/**
 * Records which widgets were shown, once per widget and day, in the app's preferences: the entry
 * is the widget's class name with the day it was last shown.
 */
public final class WidgetUsageRecorder {
    private static final String TAG = "WidgetUsageRecorder";

    private static final String PREFS_NAME = "uikit_widget_usage";

    private static final String KEY_LAST_DAY = "last_record_day";

    private static final long DAY_MILLIS = 24L * 60L * 60L * 1000L;

    private WidgetUsageRecorder() {
    }

    private static long today() {
        return System.currentTimeMillis() / DAY_MILLIS;
    }

    /**
     * True unless a record was already written today.
     */
    public static boolean shouldRecord(Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getLong(KEY_LAST_DAY, -1L) != today();
    }

    public static void record(Context context, String widgetName) {
        if (context == null || widgetName == null) {
            return;
        }
        long day = today();
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putLong(KEY_LAST_DAY, day)
            .putLong(widgetName, day)
            .apply();
        HnLogger.info(TAG, "recorded " + widgetName);
    }
}
