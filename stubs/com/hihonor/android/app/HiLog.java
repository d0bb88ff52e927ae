// Stand-in for the maker's ROM framework extension HiLog, which can't be had here.
package com.hihonor.android.app;

import android.util.Log;

/**
 * Writes to the Android log. Arguments are formatted into the text only when there are any, so a
 * '%' in a plain message stays as it is.
 */
public class HiLog {
    public static int d(int domain, String tag, boolean isFmtPrivate, String format,
            Object... args) {
        return Log.d(tag, text(format, args));
    }

    public static int i(int domain, String tag, boolean isFmtPrivate, String format,
            Object... args) {
        return Log.i(tag, text(format, args));
    }

    public static int w(int domain, String tag, boolean isFmtPrivate, String format,
            Object... args) {
        return Log.w(tag, text(format, args));
    }

    public static int e(int domain, String tag, boolean isFmtPrivate, String format,
            Object... args) {
        return Log.e(tag, text(format, args));
    }

    private static String text(String format, Object[] args) {
        if (format == null || args == null || args.length == 0) {
            return String.valueOf(format);
        }
        return String.format(format, args);
    }
}
