package com.hihonor.auto.utils;

/**
 * The name some callers use for LogUtil; every method is LogUtil's.
 */
public final class AutoLog extends LogUtil {
    private AutoLog() {
    }
}
