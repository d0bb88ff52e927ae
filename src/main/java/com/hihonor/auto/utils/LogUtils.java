package com.hihonor.auto.utils;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.function.Supplier;

/**
 * 日志封装
 *
 * Keeps the logInfo/logWarn/... methods of LogUtil and adds the short (i/w/e/d/v and c/g/b) and
 * word (info/warn/error/debug/notice/print) names that callers use; all go through LogUtil, so
 * its global switch applies to them too.
 */
public final class LogUtils extends LogUtil {
    private LogUtils() {
    }

    /**
     * Whether the global log switch is on; callers check it before building costly messages.
     */
    public static boolean isLoggable() {
        return enabled;
    }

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
