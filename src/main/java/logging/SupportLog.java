package logging;

import android.util.Log;

/**
 * Log facade of the support (help and feedback) pages.
 */
public final class SupportLog {
    private static final String TAG_PREFIX = "Support_";

    private SupportLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(TAG_PREFIX + tag, msg);
    }
}
