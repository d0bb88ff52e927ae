// Stand-in for the maker's ROM framework extension IntentExEx, which can't be had here.
package com.hihonor.android.content;

import android.content.Intent;
import android.util.Log;

public class IntentExEx {
    private static final String TAG = "IntentExEx";

    /**
     * Stock intents have no maker flags, so the intent is left as it is.
     */
    public static void addHwFlags(Intent intent, int flags) {
        Log.w(TAG, "addHwFlags: flags " + flags + " not set, not available on this host");
    }
}
