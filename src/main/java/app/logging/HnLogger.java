/*
 * Wraps android.util.Log with fixed message prefixes and two switches read once from system
 * properties at class load: debug output needs one switch and info output the other, while
 * warnings and errors are always written. The *Caller variants take their tag from the calling
 * source file instead of an argument.
 */
package app.logging;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import reflect.ReflectUtil;

public class HnLogger {

    /**
     * True only when the lookup for hn.uikit.debuggable returns exactly "1"; a null or any other
     * result keeps debug logging off for the life of the process.
     */
    public static final boolean IS_DEBUGGABLE;
    /**
     * True when ro.debuggable reads "1" or ro.logsystem.usertype reads "3" or "5"; each default
     * fails its own test, so missing properties leave info logging off.
     */
    public static final boolean IS_INFO_ENABLED;

    static {
        IS_DEBUGGABLE = "1".equals(ReflectUtil.invokeMethod(null, "get", new Class[]{String.class, String.class}, new Object[]{"hn.uikit.debuggable", "0"}, "com.hihonor.android.os.SystemPropertiesEx"));
        IS_INFO_ENABLED = "1".equals(ReflectUtil.invokeMethod(null, "get", new Class[]{String.class, String.class}, new Object[]{"ro.debuggable", "0"}, "com.hihonor.android.os.SystemPropertiesEx")) || "3".equals(ReflectUtil.invokeMethod(null, "get", new Class[]{String.class, String.class}, new Object[]{"ro.logsystem.usertype", "1"}, "com.hihonor.android.os.SystemPropertiesEx")) || "5".equals(ReflectUtil.invokeMethod(null, "get", new Class[]{String.class, String.class}, new Object[]{"ro.logsystem.usertype", "1"}, "com.hihonor.android.os.SystemPropertiesEx"));
    }

    // File name (without extension) of the code that called the *Caller logging method
    @NonNull
    public static String callerTag() {
        // Frame 0 is this method and frame 1 the *Caller method, so frame 2 is the code to report;
        // a helper placed in between would shift the frame.
        StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        StackTraceElement stackTraceElement;
        if (stackTrace != null && stackTrace.length > 2 && (stackTraceElement = stackTrace[2]) != null) {
            String fileName = stackTraceElement.getFileName();
            if (TextUtils.isEmpty(fileName)) {
                return "";
            }
            // Cuts at the last dot, so "MainActivity.java" gives "MainActivity"; a name with no
            // dot is returned whole.
            int lastIndexOf = fileName.lastIndexOf(".");
            return lastIndexOf != -1 ? fileName.substring(0, lastIndexOf) : fileName;
        }
        return "";
    }

    public static void debug(String tag, String message) {
        if (IS_DEBUGGABLE) {
            Log.d(tag, "Debug HnLogger : " + message, null);
        }
    }

    public static void error(String tag, String message) {
        logErrorWithCause(tag, message, null);
    }

    public static void errorCaller(String message) {
        error(callerTag(), message);
    }

    public static void info(String tag, String message) {
        if (IS_INFO_ENABLED) {
            Log.i(tag, "Info HnLogger : " + message, null);
        }
    }

    public static void infoCaller(String message) {
        // Checked here as well as in info so that the stack walk in callerTag is skipped when info
        // logging is off.
        if (IS_INFO_ENABLED) {
            info(callerTag(), message);
        }
    }

    public static boolean isDebuggable() {
        return IS_DEBUGGABLE;
    }

    public static void logErrorWithCause(String tag, String message, Throwable throwable) {
        Log.e(tag, "Error HnLogger : " + message, throwable);
    }

    public static void warn(String tag, String message) {
        Log.w(tag, "Warning HnLogger : " + message, null);
    }

    public static void warnCaller(String message) {
        warn(callerTag(), message);
    }
}
