package sc;

import android.util.Log;

import com.hihonor.auto.utils.LogUtil;

/**
 * Log helper of the light effects. Callers test isLoggable or isDebugEnabled before building a
 * message; the debug level is on only when the effect tag is loggable at DEBUG.
 */
public final class StackAnimUtil {
    private static final String TAG = "HnLightEffect";

    private StackAnimUtil() {
    }

    public static boolean isLoggable() {
        return LogUtil.isLoggable();
    }

    public static boolean isDebugEnabled() {
        return LogUtil.isLoggable() && Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void debug(String tag, String msg) {
        LogUtil.debug(TAG + "_" + tag, msg);
    }

    public static void warn(String tag, String msg) {
        LogUtil.warn(TAG + "_" + tag, msg);
    }

    public static void error(String tag, String msg) {
        LogUtil.error(TAG + "_" + tag, msg);
    }
}
