package com.hihonor.auto.utils;

/**
 * Log facade with word-named levels; every call goes through LogUtil.
 */
public final class Logger {
    private Logger() {
    }

    public static void verbose(String tag, String msg) {
        LogUtil.logVerbose(tag, msg);
    }

    public static void debug(String tag, String msg) {
        LogUtil.logDebug(tag, msg);
    }

    public static void info(String tag, String msg) {
        LogUtil.logInfo(tag, msg);
    }

    public static void warn(String tag, String msg) {
        LogUtil.logWarn(tag, msg);
    }

    public static void error(String tag, String msg) {
        LogUtil.logError(tag, msg);
    }
}
