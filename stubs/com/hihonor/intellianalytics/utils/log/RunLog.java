// Stand-in for the maker's intelligent unified-access SDK run log, which can't be had here.
package com.hihonor.intellianalytics.utils.log;

import android.util.Log;

public final class RunLog {
    private RunLog() {
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void e(String tag, String message, Exception e) {
        Log.e(tag, message, e);
    }
}
