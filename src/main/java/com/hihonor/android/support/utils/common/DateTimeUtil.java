package com.hihonor.android.support.utils.common;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date and time formats of the support pages. Server times are UTC "yyyy-MM-dd HH:mm:ss".
 */
public final class DateTimeUtil {
    private static final String TAG = "DateTimeUtil";

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    private DateTimeUtil() {
    }

    /**
     * Formats the date in the device's time zone, e.g. "2024-03-01 14:05:09".
     */
    public static String format(Date date) {
        return new SimpleDateFormat(PATTERN, Locale.ROOT).format(date);
    }

    /**
     * Shows a UTC server time in the device's time zone, with a 12- or 24-hour clock as the user
     * set it. A time that can't be parsed is returned as it is.
     */
    public static String toCurrentTimeZone(Context context, String utcTime) {
        if (utcTime == null) {
            return "";
        }
        SimpleDateFormat utcFormat = new SimpleDateFormat(PATTERN, Locale.ROOT);
        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date;
        try {
            date = utcFormat.parse(utcTime);
        } catch (ParseException e) {
            Log.e(TAG, "toCurrentTimeZone: can't parse " + utcTime);
            return utcTime;
        }
        String pattern = DateFormat.is24HourFormat(context) ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd hh:mm:ss a";
        SimpleDateFormat localFormat = new SimpleDateFormat(pattern, Locale.getDefault());
        localFormat.setTimeZone(TimeZone.getDefault());
        return localFormat.format(date);
    }
}
