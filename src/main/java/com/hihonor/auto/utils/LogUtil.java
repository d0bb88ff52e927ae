/*
 * Routes app logging to android.util.Log behind one global switch, enabled. The level methods put
 * a fixed prefix on the Log tag: a tag shorter than 18 characters is appended to the prefix, while
 * a longer or null tag is moved into the message under the bare prefix. Error output and
 * infoAlways ignore the switch. The other levels, the lazy forms and the short aliases that reach
 * them return early when it is off.
 */
package com.hihonor.auto.utils;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.function.Supplier;

/**
 * 日志封装
 *
 */
public class LogUtil {
    /**
     * Global switch read by every level except logError and infoAlways; starts on.
     */
    public static boolean enabled = true;

    public static void logDebug(String tag, String msg) {
        if (!enabled) {
            return;
        }
        // Example: the tag "ViewUtil: " has 10 characters, so it becomes part of the Log tag. A
        // null tag fails the check and is printed as null in front of the message.
        if (tag != null && tag.length() < 18) {
            Log.d("HonorGaldeRa: " + tag, msg);
        } else {
            // Debug, verbose and warn join tag and message with no space, while info and error put
            // one space between them.
            Log.d("HonorGaldeRa ", tag + msg);
        }
    }

    public static void logError(String tag, String msg) {
        // No enabled check, so errors are written even with logging switched off.
        if (tag != null && tag.length() < 18) {
            Log.e("HonorGaldeRa: " + tag, msg);
        } else {
            Log.e("HonorGaldeRa ", tag + " " + msg);
        }
    }

    public static void logInfo(String tag, String msg) {
        if (!enabled) {
            return;
        }

        if (tag != null && tag.length() < 18) {
            Log.i("HonorGaldeRa: " + tag, msg);
        } else {
            Log.i("HonorGaldeRa ", tag + " " + msg);
        }
    }

    /**
     * The supplier is evaluated only when logging is on, so the message is not built otherwise.
     */
    public static void logInfoLazy(@NonNull Supplier<String> msg) {
        if (!enabled) {
            return;
        }
        Log.i("HonorGaldeRa ", msg.get());
    }

    public static void logAutoConnect(String tag, String msg) {
        if (!enabled) {
            return;
        }
        // Uses its own fixed Log tag and always puts the caller's tag in the message, whatever its
        // length.
        Log.i("HonorAutoConnect: ", tag + ": " + msg);
    }

    public static void logVerbose(String tag, String msg) {
        if (!enabled) {
            return;
        }
        if (tag != null && tag.length() < 18) {
            Log.v("HonorGaldeRa: " + tag, msg);
        } else {
            Log.v("HonorGaldeRa ", tag + msg);
        }
    }

    public static void logWarn(String tag, String msg) {
        if (!enabled) {
            return;
        }
        if (tag != null && tag.length() < 18) {
            Log.w("HonorGaldeRa: " + tag, msg);
        } else {
            Log.w("HonorGaldeRa ", tag + msg);
        }
    }

    public static void logWarnLazy(@NonNull Supplier<String> msg) {
        if (!enabled || msg == null) {
            return;
        }
        Log.w("HonorGaldeRa ", msg.get());
    }

    /**
     * Whether the global log switch is on; callers check it before building costly messages.
     */
    public static boolean isLoggable() {
        return enabled;
    }

    /**
     * These short aliases, like the named ones below, only forward to the level methods and follow
     * their switch rules.
     */
    public static void i(String tag, String msg) {
        logInfo(tag, msg);
    }

    public static void w(String tag, String msg) {
        logWarn(tag, msg);
    }

    public static void e(String tag, String msg) {
        logError(tag, msg);
    }

    public static void d(String tag, String msg) {
        logDebug(tag, msg);
    }

    public static void v(String tag, String msg) {
        logVerbose(tag, msg);
    }

    /**
     * Info level, same as {@link #i}.
     */
    public static void c(String tag, String msg) {
        logInfo(tag, msg);
    }

    /**
     * Warn level, same as {@link #w}.
     */
    public static void g(String tag, String msg) {
        logWarn(tag, msg);
    }

    /**
     * Error level, same as {@link #e}.
     */
    public static void b(String tag, String msg) {
        logError(tag, msg);
    }

    public static void info(String tag, String msg) {
        logInfo(tag, msg);
    }

    public static void warn(String tag, String msg) {
        logWarn(tag, msg);
    }

    public static void error(String tag, String msg) {
        logError(tag, msg);
    }

    public static void debug(String tag, String msg) {
        logDebug(tag, msg);
    }

    /**
     * The supplier runs only when logging is enabled.
     */
    public static void debug(@NonNull Supplier<String> msg) {
        if (!enabled || msg == null) {
            return;
        }
        Log.d("HonorGaldeRa ", msg.get());
    }

    public static void notice(String tag, String msg) {
        logInfo(tag, msg);
    }

    public static void print(String tag, String msg) {
        logInfo(tag, msg);
    }

    /**
     * Info level that is written even when the global switch is off.
     */
    public static void infoAlways(String tag, String msg) {
        if (tag != null && tag.length() < 18) {
            Log.i("HonorGaldeRa: " + tag, msg);
        } else {
            Log.i("HonorGaldeRa ", tag + " " + msg);
        }
    }
}
