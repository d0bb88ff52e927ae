package com.hihonor.brain;

import android.util.Log;

/**
 * All output shares one logcat tag, with the caller's tag as a message prefix, for example
 * "BrainClient: connected.".
 */
public class BrainLogger {
    private static final String TAG = "BrainClient";

    public static void logDebug(String str, String str2) {
        Log.d(TAG, str + ": " + str2);
    }

    public static void logError(String str, String str2) {
        Log.e(TAG, str + ": " + str2);
    }

    public static void logInfo(String str, String str2) {
        Log.i(TAG, str + ": " + str2);
    }

    public static void logWarn(String str, String str2) {
        Log.w(TAG, str + ": " + str2);
    }
}
