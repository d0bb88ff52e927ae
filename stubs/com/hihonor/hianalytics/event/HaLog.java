// Stand-in for the analytics SDK's log facade HaLog, which can't be had here.
package com.hihonor.hianalytics.event;

import android.util.Log;

import java.util.Locale;

public final class HaLog {
    private HaLog() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    /** Logs the message followed by the given code. */
    public static void warn(String tag, String message, Integer code) {
        Log.w(tag, message + " code=" + code);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    /** Logs a message with %s placeholders filled from args. */
    public static void error(String tag, String format, Object... args) {
        Log.e(tag, String.format(Locale.ROOT, format, args));
    }
}
