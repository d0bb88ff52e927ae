/*
 * Small null-tolerant helpers for closing resources and reading cursor columns, each logging a
 * problem and returning a fallback instead of throwing.
 */
package com.hihonor.auto.utils;

import android.database.Cursor;

import java.io.IOException;

public class CursorUtil {
    public static final String TAG = "r";

    /**
     * closeQuietly
     *
     * @param tag       输入的日志TAG
     * @param closeable 要关闭的实例化类
     */
    public static void closeQuietly(String tag, AutoCloseable closeable) {
        // Any exception from close is logged under the caller's tag and swallowed; the IOException
        // branch only changes the message.
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ex) {
            LogUtil.logWarn(tag, "io exception when close.");
        } catch (Exception ex) {
            LogUtil.logWarn(tag, "io Exception when close.");
        }
    }

    /**
     * 关闭未关闭的cursor
     *
     * @param cursor 输入的Cursor
     */
    public static void closeCursor(Cursor cursor) {
        // Skips cursors that are null or already closed.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * 获取getLong
     *
     * @param cursor       输入的Cursor
     * @param columnIndex  id
     * @param defaultValue 默认值
     * @return 参数cursor中名为columnIndex的列
     */
    public static long getLongSafely(Cursor cursor, int columnIndex, int defaultValue) {
        // Returns the column value when the cursor exists; a null cursor or a
        // NumberFormatException yields defaultValue widened to long, and other exceptions
        // propagate.
        try {
            if (cursor != null) {
                return cursor.getLong(columnIndex);
            } else {
                LogUtil.logWarn(TAG, "getIntSafely cursor is null");
            }
        } catch (NumberFormatException e) {
            LogUtil.logError(TAG, "getIntSafely NumberFormatException");
            return defaultValue;
        }
        return defaultValue;
    }

    /**
     * 安全地从给定的cursor中读取一个字符串.
     *
     * @param cursor       数据库查询返回的游标
     * @param columnIndex  指定要读取的列
     * @param defaultValue 当无法成功地读取数据时，将返回这个默认值.
     * @return 指定列中的字符串，或默认值（defaultValue）
     */
    public static String getStringSafely(Cursor cursor, int columnIndex, String defaultValue) {
        // A null cursor gives defaultValue, a NumberFormatException while reading gives
        // defaultValue after logging, and other exceptions propagate; a null column value comes
        // back as null, not defaultValue.
        if (cursor == null) {
            LogUtil.logWarn(TAG, "getIntSafely cursor is null");
            return defaultValue;
        }
        try {
            return cursor.getString(columnIndex);
        } catch (NumberFormatException e) {
            LogUtil.logError(TAG, "getIntSafely NumberFormatException");
        }
        return defaultValue;
    }
}
