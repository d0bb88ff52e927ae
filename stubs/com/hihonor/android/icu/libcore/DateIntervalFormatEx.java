// Stand-in for the maker's ROM framework extension DateIntervalFormatEx, which can't be had here.
package com.hihonor.android.icu.libcore;

import android.text.format.DateFormat;
import android.text.format.DateUtils;

import java.util.Formatter;
import java.util.Locale;

public class DateIntervalFormatEx {
    /**
     * Formats through DateUtils. Without a 12/24-hour flag the locale's own clock is used, since
     * there is no context here to read the user's setting.
     */
    public static String formatDateRange(long startMillis, long endMillis, int flags,
            String timeZone) {
        int newFlags = flags;
        if ((flags & (DateUtils.FORMAT_12HOUR | DateUtils.FORMAT_24HOUR)) == 0) {
            String pattern = DateFormat.getBestDateTimePattern(Locale.getDefault(), "jm");
            boolean is24Hour = pattern.indexOf('H') >= 0 || pattern.indexOf('k') >= 0;
            newFlags |= is24Hour ? DateUtils.FORMAT_24HOUR : DateUtils.FORMAT_12HOUR;
        }
        Formatter formatter = new Formatter(new StringBuilder(50), Locale.getDefault());
        return DateUtils.formatDateRange(null, formatter, startMillis, endMillis, newFlags,
                timeZone).toString();
    }
}
