package com.hihonor.auto.utils;

/**
 * The name some callers use for LogUtil; every method is LogUtil's.
 */
public final class Logger extends LogUtil {
    private Logger() {
    }

    public static void verbose(String tag, String msg) {
        logVerbose(tag, msg);
    }
}
