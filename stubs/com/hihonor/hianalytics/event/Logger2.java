// Stand-in for the analytics SDK's log facade Logger2, which can't be had here.
package com.hihonor.hianalytics.event;

import android.util.Log;

public final class Logger2 {
    private Logger2() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    /** Logs at info level when the condition holds, at debug level otherwise. */
    public static void infoIf(boolean condition, String tag, String message) {
        if (condition) {
            Log.i(tag, message);
        } else {
            Log.d(tag, message);
        }
    }

    public static void warn(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
