/*
 * Static helpers that write through android.util.Log under the single tag "BrainClient". Each
 * message is prefixed with the caller's own tag, so different sources stay apart under one log
 * filter.
 */
package com.hihonor.brain;

import android.util.Log;

public class BrainLogger {
    private static final String TAG = "BrainClient";

    public static void logDebug(String tag, String message) {
        Log.d(TAG, tag + ": " + message);
    }

    public static void logError(String tag, String message) {
        Log.e(TAG, tag + ": " + message);
    }

    public static void logInfo(String tag, String message) {
        Log.i(TAG, tag + ": " + message);
    }

    public static void logWarn(String tag, String message) {
        Log.w(TAG, tag + ": " + message);
    }
}
