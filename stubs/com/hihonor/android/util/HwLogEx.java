// Stand-in for the maker's ROM framework extension HwLogEx, which can't be had here.
package com.hihonor.android.util;

import android.util.Log;

/**
 * The maker's power-monitoring log channel does not exist on this host; records go to the
 * Android log instead.
 */
public class HwLogEx {
    private static final String TAG = "HwLogEx";

    public static void dubaid(String event, String message) {
        Log.i(TAG, event + " " + message);
    }
}
