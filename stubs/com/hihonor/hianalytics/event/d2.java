// Stand-in for the analytics SDK's obfuscated log helper d2, which can't be had here.
package com.hihonor.hianalytics.event;

import android.util.Log;

public final class d2 {
    private d2() {
    }

    /** Logs a message at info level. */
    public static void g(String tag, String message) {
        Log.i(tag, message);
    }
}
