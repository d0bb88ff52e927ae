package com.hihonor.auto.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.nio.charset.StandardCharsets;
import java.util.Optional;

/**
 * 字符串工具类
 *
 */
public class StringUtils {
    public static final String TAG = "n1";

    /**
     * byte转字符串
     *
     * @param bytes byte数组
     * @return utf-8
     */
    public static Optional<String> toUtf8Optional(final byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return Optional.empty();
        }
        // Malformed UTF-8 sequences become replacement characters instead of throwing. The result
        // is interned, and the Optional is always present for non-empty input.
        return Optional.ofNullable(new String(bytes, StandardCharsets.UTF_8).intern());
    }

    /**
     * 空字符串获取
     *
     * @return 空字符串
     */
    public static String emptyString() {
        return "";
    }

    /**
     * 脱敏显示，都显示4位，中间********
     *
     * @param str 要脱敏文字
     * @return string
     */
    public static String maskMiddle(String str) {
        if (TextUtils.isEmpty(str)) {
            return emptyString();
        }
        // The result is always 4 characters, 8 asterisks and 4 characters: "1234567890" becomes
        // "1234********7890". Below 8 characters the result is empty, and the mask length
        // never reflects the hidden part.
        if (str.length() < 8) {
            LogUtil.logWarn(TAG, "getPartStr: str length is too short.");
            return emptyString();
        }
        return str.substring(0, 4) + "********" + str.substring(str.length() - 4);
    }

    /**
     * 将需要脱敏的字符串中间部分替换成"*"号
     *
     * @param content 需要脱敏的字符串。
     * @return 脱敏后结果。
     */
    @Nullable
    public static String maskString(String content) {
        if (content == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        int length = content.length();
        // Empty gives "", "ab" gives "**" and "abcd" gives "a**d". From 5 characters on, the first
        // character and the last three stay, so "abcdefg" gives "a***efg". Output length always
        // equals input length.
        if (length <= 2) {
            for (int i = 0; i < length; i++) {
                builder.append("*");
            }
        } else if (length > 2 && length < 5) {
            builder.append(content.charAt(0));
            for (int i = 1; i < length - 1; i++) {
                builder.append("*");
            }
            builder.append(content.charAt(length - 1));
        } else {
            int replaceLength = length - 3;
            builder.append(content.charAt(0));
            for (int i = 1; i < replaceLength; i++) {
                builder.append("*");
            }
            builder.append(content.substring(replaceLength));
        }
        return builder.toString();
    }

    /**
     * 判断是否为空值，null,"null","","[]"
     *
     * @param str str
     * @return true 不能用、null、空值； false 正常
     */
    public static boolean isEmptyValue(CharSequence str) {
        if (isEmptySequence(str)) {
            return true;
        }
        String convert = toTrimmedString(str);
        // After trimming, "null" in any case, blank text and "[]" count as empty; "[ ]" does not.
        return isNullString(convert) || convert.length() == 0 || "[]".equals(convert);
    }

    /**
     * string空判断
     *
     * @param s 输入值
     * @return true: 空 false：不空
     */
    public static boolean isEmptySequence(CharSequence s) {
        return TextUtils.isEmpty(s);
    }

    /**
     * string空判断
     *
     * @param s 输入值
     * @return true: 空 false：不空
     */
    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /**
     * 判断字符串是否为null
     *
     * @param str str
     * @return true is null, false is not null
     */
    public static boolean isNullString(CharSequence str) {
        // Compared without trimming, so " null" is not a null string here.
        return str == null || "null".equalsIgnoreCase(str.toString());
    }

    /**
     * 是否是mac地址
     *
     * @param mac 入参
     * @return 是否
     */
    public static boolean isMacAddress(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return false;
        }

        // Only six colon-separated hex pairs match; hyphen-separated or dotted forms are rejected.
        String regex = "^([0-9A-Fa-f]{2}:){5}[0-9A-Fa-f]{2}$";
        return mac.matches(regex);
    }

    /**
     * string转double类型或默认值
     *
     * @param str 需要转换的str
     * @param defalutValue 出错情况下返回默认值
     * @return if異常返回默认值defalutValue
     */
    public static double parseDoubleOrDefault(String str, double defalutValue) {
        if (TextUtils.isEmpty(str)) {
            return defalutValue;
        }

        double res = defalutValue;
        try {
            // parseDouble ignores surrounding whitespace and accepts forms such as "NaN" and
            // "Infinity".
            res = Double.parseDouble(str);
        } catch (NumberFormatException e) {
            LogUtil.logError(TAG, "parse string to double error");
            res = defalutValue;
        }

        return res;
    }

    /**
     * 将CharSequence转为Int类型或默认值
     *
     * @param str 需要转换的str
     * @param defalutValue 出错情况下返回默认值
     * @return if CharSequence為null或empty返回默认值defalutValue
     */
    public static int parseIntOfSequence(CharSequence str, int defalutValue) {
        if ((str == null) || (TextUtils.isEmpty(str.toString()))) {
            return defalutValue;
        }
        return parseIntOrDefault(str.toString(), defalutValue);
    }

    /**
     * string转int类型或默认值
     *
     * @param str 需要转换的str
     * @param defalutValue 出错情况下返回默认值
     * @return if異常返回默认值defalutValue
     */
    public static int parseIntOrDefault(String str, int defalutValue) {
        if (TextUtils.isEmpty(str)) {
            return defalutValue;
        }

        int res = defalutValue;
        try {
            // Unlike parseDouble, whitespace is not trimmed. " 5" and values outside the int range
            // return the default.
            res = Integer.parseInt(str);
        } catch (NumberFormatException e) {
            LogUtil.logError(TAG, "parse string to int error");
            res = defalutValue;
        }

        return res;
    }

    /**
     * string转long类型或默认值
     *
     * @param str 需要转换的str
     * @param defaultValue 出错情况下返回默认值
     * @return if異常返回默认值defaultValue
     */
    public static long parseLongOrDefault(String str, long defaultValue) {
        if (TextUtils.isEmpty(str)) {
            return defaultValue;
        }

        long res = defaultValue;
        try {
            // Values outside the long range return the default.
            res = Long.parseLong(str);
        } catch (NumberFormatException e) {
            LogUtil.logError(TAG, "parse string to long error");
            res = defaultValue;
        }

        return res;
    }

    /**
     * 去除字符串两端空格
     *
     * @param data sequence
     * @return 使用string.trim()
     */
    public static String toTrimmedString(CharSequence data) {
        return data == null ? emptyString() : data.toString().trim();
    }
}
