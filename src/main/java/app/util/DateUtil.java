/*
 * Static helpers that produce date and time text for display. formatChinaDateTime rewrites an
 * already formatted time string using two paired string-array resources when the default locale is
 * zh-CN. The two range helpers append a single-instant DateIntervalFormatEx result to a Formatter,
 * and formatDateRange wraps appendDateRange in a new Formatter. getAddressShowTime turns a
 * timestamp into a month-and-day label and adds the year, via isSameYear, when the time is not in
 * the current year.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.DateUtils;

import com.hihonor.android.icu.libcore.DateIntervalFormatEx;
import com.hihonor.auto.utils.LogUtils;

import java.io.IOException;
import java.sql.Date;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Formatter;
import java.util.Locale;

public class DateUtil {

    /**
     * Transform the received time string to chinese version.
     * @param strTime received time string.
     * @return the formatted chinese time string.
     */
    public static String formatChinaDateTime(Context context, String strTime) {
        // Null input gives an empty string; any other input comes back unchanged unless a rule
        // below matches.
        if (strTime == null) {
            LogUtils.info("DateUtil ", " formatChinaDateTime with null input.");
            return "";
        }

        Locale systemLocale = Locale.getDefault();
        Locale chinaLocale = new Locale("zh", "CN");

        Resources res = context.getResources();

        try {
            String[] strChineseMonthArray = res.getStringArray(33816581);
            String[] strChineseDayArray = res.getStringArray(33816582);

            // Both the language and the country of the default locale must match; zh with another
            // country is left alone.
            if (chinaLocale.getCountry().equals(systemLocale.getCountry())
                && chinaLocale.getLanguage().equals(systemLocale.getLanguage())) {
                LogUtils.info("DateUtil ", " formatChinaDateTime equals.");
                // Entries of the two arrays are paired by index, and the first entry found in
                // strTime decides the result.
                int length = strChineseMonthArray.length;
                for (int index = 0; index < length; ++index) {
                    // A null entry ends the search with the text unchanged, even if a later entry
                    // would match.
                    if (strChineseMonthArray[index] == null) {
                        return strTime;
                    } else if (strTime.contains(strChineseMonthArray[index])) {
                        // replace the matched text with its counterpart from the second array
                        strTime = strTime.replace(strChineseMonthArray[index],
                                strChineseDayArray[index]);

                        // in 12-hour format drop the first two characters
                        if (!DateFormat.is24HourFormat(context)) {
                            return strTime.substring(2);
                        }
                        // In 24-hour format the replaced text is returned whole.
                        return strTime;
                    }
                }
            } else {
                LogUtils.info("DateUtil ", " formatChinaDateTime not equals.");
            }
        } catch (Resources.NotFoundException e) {
            // Both array lookups run before any replacement, so a missing resource returns strTime
            // unchanged.
            LogUtils.info("DateUtil ", "formatChinaDateTime Resources.NotFoundException ");
        }
        return strTime;
    }

    public static Formatter appendFormattedDateRange(Context context, Formatter originalFormatter,
                                                     long time, int flag, String mTimeZoneId) {
        int newFlag = flag;
        // The hour style follows the user's 24-hour setting; the matching bit is OR-ed onto the
        // caller's flags.
        if (DateFormat.is24HourFormat(context)) {
            newFlag = newFlag | DateUtils.FORMAT_24HOUR;
        } else {
            newFlag = newFlag | DateUtils.FORMAT_12HOUR;
        }
        // Start and end are the same time, so a single instant is formatted.
        String datePart = DateIntervalFormatEx.formatDateRange(time, time, newFlag, mTimeZoneId);
        try {
            originalFormatter.out().append(datePart);
            return originalFormatter;
        } catch (IOException e) {
            // Unlike appendDateRange, an append failure is rethrown as AssertionError instead of
            // being logged.
            throw new AssertionError(e);
        }
    }

    public static Formatter appendDateRange(Formatter originalFormatter,
                                            long time, int flag, String mTimeZoneId) {
        String datePart = DateIntervalFormatEx.formatDateRange(time, time, flag, mTimeZoneId);
        try {
            originalFormatter.out().append(datePart);
        } catch (IOException exception) {
            LogUtils.warn("DateUtil ", "formatDateRange IOException");
        }
        // On an append failure the formatter is returned without the new text.
        return originalFormatter;
    }

    /**
     * check time is same Year
     *
     * @param time time
     * @return true if the input is the same year.
     */
    public static boolean isSameYear(long time) {
        long currentTime = System.currentTimeMillis();
        // Both instants are read through the same default-time-zone Calendar, so the year
        // comparison uses local time; a time from the previous calendar year returns false even if
        // it is only seconds earlier.
        java.sql.Date targetDay = new Date(time);
        java.sql.Date currDay = new Date(currentTime);
        Calendar targetDate = Calendar.getInstance();
        targetDate.setTime(targetDay);
        int targetYear = targetDate.get(Calendar.YEAR);
        targetDate.setTime(currDay);
        int currentYear = targetDate.get(Calendar.YEAR);
        return targetYear == currentYear;
    }

    /**
     * get show time for address circle
     *
     * @param timeInFoll time
     * @return The display of the address list.
     */
    public static String getAddressShowTime(long timeInFoll) {
        LogUtils.info("DateUtil ", " getAddressShowTime time " + timeInFoll);
        String date;
        final String patternChinese = "yyyy-MM-dd HH:mm:ss";
        // Formatting and then parsing with the same pattern and zone round-trips the time at
        // second precision; example: epoch 1234 ms comes back as 1000 ms.
        final SimpleDateFormat sdfChinese = new SimpleDateFormat(patternChinese);
        date = sdfChinese.format(new Date(timeInFoll));

        if (TextUtils.isEmpty(date)) {
            return "";
        }

        String format;
        try {
            java.util.Date time = sdfChinese.parse(date, new ParsePosition(0));
            if (time != null) {
                long ms = time.getTime();
                // Same-year times show month and day only, while other times also show the year,
                // with literal characters between the fields.
                if (isSameYear(ms)) {
                    format = "MM\u6708dd\u65e5";
                } else {
                    format = "yyyy\u5e74MM\u6708dd\u65e5";
                }
                SimpleDateFormat sdfChinese2 = new SimpleDateFormat(format);
                date = sdfChinese2.format(ms);
            } else {
                // A failed parse gives an empty string.
                date = "";
            }
        } catch (NumberFormatException e) {
            date = "";
        }

        return date;
    }

    /**
     * format date range
     *
     * @param flag format flag
     * @param time target time
     * @return formatted time
     */
    public static String formatDateRange(int flag, long time) {
        // Capacity 50 is only the initial buffer size. The formatter is closed after its text is
        // read, and the null time zone id is passed through to the range formatter.
        final Formatter mFormatter = new Formatter(new StringBuilder(50), Locale.getDefault());
        String currentDate = appendDateRange(mFormatter, time, flag, null).toString();
        mFormatter.close();
        return currentDate;
    }
}
