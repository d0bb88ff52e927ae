/*
 * Null-tolerant string helpers: substring containment, a count of CJK ideographs and ASCII letters
 * and digits, a whitespace-only check, and decoding of Java-style escape sequences. contains
 * delegates to the private indexOf, which compares through toString, so any CharSequence type
 * works. unescapeJavaString walks the input once, copying ordinary characters and replacing each
 * backslash sequence with the character it stands for.
 */
package com.dorbebex.hiassistant.platform.base.util;

import android.text.TextUtils;

/**
 * 字符串工具类
 *
 */
public class StringUtils {
    private static final String TAG = "StringUtils";

    private StringUtils() {

    }

    /**
     * 检查字符串是否包含另一个字符串
     *
     * @param cur  原字符串
     * @param item 带检查字符串
     * @return 是否包含
     */
    public static boolean contains(final CharSequence cur, final CharSequence item) {
        // A null argument on either side gives false. An empty item makes indexOf return 0, so it
        // counts as contained.
        if (cur == null || item == null) {
            return false;
        }
        return indexOf(cur, item, 0) >= 0;
    }

    /**
     * 获取字符串有效长度
     *
     * @param contentStr 字符串
     * @return 有效长度
     */
    public static int getValidLength(String contentStr) {
        // Null and empty input both count as length 0.
        if (TextUtils.isEmpty(contentStr)) {
            return 0;
        }

        int validLength = 0;
        //对一个字符串中所有的字符进行筛选
        for (int i = 0, len = contentStr.length(); i < len; i++) {
            //i表示起始位置，例如：i=0表示hello的h位置
            //i=1表示hello的e位置，每次顺序移动一个位置
            //i+1表示我们要移动到的一个位置
            String character = contentStr.substring(i, i + 1);
            //只统计汉字、字母和数字
            if (character.matches("[\u4e00-\u9fa5]") || character.matches("[a-zA-Z0-9]")) {
                validLength++;
            } else {
                // Logs once for every skipped character.
                IALog.info(TAG, "invalid char");
            }
        }
        return validLength;
    }

    private static int indexOf(final CharSequence cur, final CharSequence item, final int start) {
        if (cur != null && item != null) {
            return cur.toString().indexOf(item.toString(), start);
        }
        return -1;
    }

    /**
     * 字符串是否为空或空字符串
     *
     * @param cs 字符串
     * @return 是否为空或空字符串
     */
    public static boolean isBlank(final CharSequence cs) {
        if (cs == null) {
            return true;
        }
        int strLen = cs.length();
        // Same check as strLen == 0: an empty sequence is blank.
        if (cs.length() == 0) {
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            // The first non-whitespace character ends the scan: " \t\n" is blank, " a " is not.
            if (!Character.isWhitespace(cs.charAt(i))) {
                return false;
            }
        }

        return true;
    }

    /**
     * 用于将包含java转义字符的字符串转换为原比特的java字符
     *
     * @param input 字符串
     * @return output
     */
    public static String unescapeJavaString(String input) {
        StringBuilder out = null;
        // Null comes back as null and "" as "", with no builder allocated.
        if (TextUtils.isEmpty(input)) {
            return input;
        }
        out = new StringBuilder(input.length());
        for (int i = 0; i < input.length(); i++) {
            char ch = input.charAt(i);
            if (ch != '\\') {
                out.append(ch);
                continue;
            }
            // A backslash at the very end is treated as an escaped backslash, so "a\" still
            // outputs "a\", and the later i++ only moves the index past the end.
            char nextChar = i == input.length() - 1 ? '\\' : input.charAt(i + 1);
            // Octal escapes take one to three octal digits. For "\101", code grows "1", "10",
            // "101", and 101 in base 8 is 65, 'A'. If the third character is not octal, i-- steps
            // back so it is read again as ordinary text. Three digits up to 777 give values up to
            // 511, cast straight to char.
            if (nextChar >= '0' && nextChar <= '7') {
                String code = "" + nextChar;
                i++;
                if (i < input.length() - 1) {
                    int idx = i + 1;
                    if (input.charAt(idx) >= '0' && input.charAt(idx) <= '7') {
                        code += input.charAt(idx);
                        i = idx;
                        if (i < input.length() - 1) {
                            idx = ++i;
                            if (input.charAt(idx) >= '0' && input.charAt(idx) <= '7') {
                                code += input.charAt(idx);
                            } else {
                                i--;
                            }
                        }
                    }
                }
                out.append((char) Integer.parseInt(code, 8));
                continue;
            }
            // 未知的转义字符保留反斜杠
            switch (nextChar) {
                case '\"':
                    ch = 34;
                    break;
                case '\'':
                    ch = 39;
                    break;
                case '\\':
                    ch = 92;
                    break;
                case 'b':
                    ch = 8;
                    break;
                case 'f':
                    ch = 12;
                    break;
                case 'n':
                    ch = 10;
                    break;
                case 'r':
                    ch = 13;
                    break;
                case 't':
                    ch = '\t';
                    break;
                case 'u':
                    if (i < input.length() - 5) {
                        String code = "" + input.charAt(i + 2) + input.charAt(i + 3)
                                + input.charAt(i + 4) + input.charAt(i + 5);
                        if (code.matches("[0-9a-fA-F]{4}")) {
                            i += 5;
                            out.append(Character.toChars(Integer.parseInt(code, 16)));
                            continue;
                        }
                    }
                    ch = 'u';
                    break;
                default:
                    // Keeps the backslash and then the character itself, so "\q" stays "\q".
                    out.append(ch);
                    ch = nextChar;
                    break;
            }
            // Steps over the escape character already handled, so the loop resumes after the
            // two-character sequence.
            i++;
            out.append(ch);

        }
        return out.toString();

    }
}
