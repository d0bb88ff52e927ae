package com.hihonor.auto.utils;

/**
 * Short-named log facade; every call goes through LogUtil.
 */
public final class AutoLog {
    private AutoLog() {
    }

    public static void d(String tag, String msg) {
        LogUtil.logDebug(tag, msg);
    }

    public static void i(String tag, String msg) {
        LogUtil.logInfo(tag, msg);
    }
}
