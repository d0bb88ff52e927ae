package com.hihonor.auto.utils;

/**
 * 日志封装
 *
 * The name some callers use for LogUtil; every method is LogUtil's.
 */
public final class LogUtils extends LogUtil {
    private LogUtils() {
    }
}
