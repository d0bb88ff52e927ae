package security.util;

import android.util.Log;

/**
 * Log helper that prefixes tags with the security component id.
 *
 */
public class SecurityLog {
    /**
     * LOG TAG
     */
    private static final String LOG_TAG = "SecurityComp10105302: ";

    /**
     * log (debug output is disabled)
     *
     * @param tag     tag
     * @param message message
     */
    public static void debug(String tag, String message) {
    }

    /**
     * log
     *
     * @param tag     tag
     * @param message message
     */
    public static void info(String tag, String message) {
        Log.i(getTag(tag), message);
    }


    /**
     * Always logged, unlike debug, which discards its output.
     */
    public static void error(String tag, String message) {
        Log.e(getTag(tag), message);
    }

    private static String getTag(String typeTag) {
        // The tag gets the component prefix, e.g. "HexUtil" becomes "SecurityComp10105302:
        // HexUtil".
        return LOG_TAG + typeTag;
    }
}
