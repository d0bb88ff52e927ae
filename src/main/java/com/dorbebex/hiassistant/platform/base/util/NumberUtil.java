package com.dorbebex.hiassistant.platform.base.util;

import android.text.TextUtils;

/**
 * 数值转换工具类
 */
public class NumberUtil {
    private NumberUtil() {

    }

    /**
     * parse int
     * @param value value
     * @param defaultValue defaultValue
     * @param tag tag
     * @return value
     */
    public static int parseInt(String value, int defaultValue, String tag) {
        int result;
        try {
            if (TextUtils.isEmpty(value)) {
                IALog.warn(tag, "parseInt value is empty");
                return defaultValue;
            }
            result = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            IALog.warn(tag, "parseInt " + value + " exception with " + e.getMessage());
            return defaultValue;
        }
        return result;
    }

    /**
     * parse long
     * @param value value
     * @param defaultValue defaultValue
     * @param tag tag
     * @return value
     */
    public static long parseLong(String value, long defaultValue, String tag) {
        long result;
        try {
            if (TextUtils.isEmpty(value)) {
                IALog.warn(tag, "parseLong value is empty");
                return defaultValue;
            }
            result = Long.parseLong(value);
        } catch (NumberFormatException e) {
            IALog.warn(tag, "parseLong " + value + " exception with " + e.getMessage());
            return defaultValue;
        }
        return result;
    }
}
