/*
 * Wraps Android logging with a fixed tag prefix and a process-wide message prefix. Debug, warning
 * and error output appear only when the log user-type system property is "3" or "5"; an unset
 * property reads as "1", which disables them, while info is always written. Info, warning and
 * error strip control characters first. Debug does not strip them, but it splits messages longer
 * than 3072 characters into marked chunks.
 */
package com.dorbebex.hiassistant.platform.base.util;

import android.text.TextUtils;
import android.util.Log;

import java.util.regex.Pattern;

/**
 * 封装日志库
 *
 */
public class IALog {
    /**
     * Extra starting capacity for the prefix and chunk marker; the builder grows if logPrefix is
     * longer.
     */
    private static final int MULTI_PREFIX_LEN = 20;
    private static final int LOGGER_ENTRY_MAX_LEN = 3 * 1024;
    private static final String MULTI_CONTINUE = "multi_con:";
    private static final String MULTI_BEGIN = "multi_begin:";
    private static final String MULTI_END = "multi_end:";
    private static final int SECURITY_MESSAGE_MAX_LENGTH = 36;
    private static final int SECURITY_MESSAGE_LENGTH = 17;
    private static final String PROP_USERTYPE = "ro.logsystem.usertype";
    private static final String PROP_USERTYPE_NO_LOG = "1";
    private static final String PROP_USERTYPE_DOMESTIC_BETA = "3";
    private static final String PROP_USERTYPE_OVERSEA_BETA = "5";
    private static final String TAG_PREFIX = "VoiceKit_";
    /**
     * Matches carriage return, line feed, escape, form feed, tab and vertical whitespace, which
     * are removed rather than replaced, so "a", a newline and "b" log as "ab".
     */
    private static final String SPECIAL_STR_PATTERN = "[\r\n\\e\f\t\\v]";
    /**
     * Evaluated once when the class loads, so a property changed later has no effect while the
     * process runs.
     */
    private static final boolean DEBUG_ENABLED = PROP_USERTYPE_DOMESTIC_BETA
        .equals(SystemPropertiesUtils.getProp(PROP_USERTYPE, PROP_USERTYPE_NO_LOG)) || PROP_USERTYPE_OVERSEA_BETA
        .equals(SystemPropertiesUtils.getProp(PROP_USERTYPE, PROP_USERTYPE_NO_LOG));
    private static final Pattern PATTERN = Pattern.compile(SPECIAL_STR_PATTERN);
    private static String logPrefix = "";
    private static boolean isLog = true;

    /**
     * 解决换行和打印的问题,如果messgae的字符串非常长，则截取成3k长度的字符串输出。
     *
     * @param tag     Log打印标签
     * @param message 消息体
     */
    public static void debug(String tag, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (!DEBUG_ENABLED) {
            return;
        }
        long length = message.length();
        if (length <= LOGGER_ENTRY_MAX_LEN) {
            Log.d(TAG_PREFIX + tag, logPrefix + message);
            return;
        }
        StringBuilder sb = new StringBuilder(LOGGER_ENTRY_MAX_LEN + MULTI_PREFIX_LEN);
        if (isLog) {
            String multiTag = TAG_PREFIX + tag;
            // Example: a 7000-character message logs characters 0–3071 with multi_begin:,
            // 3072–6143 with multi_con:, and 6144–6999 with multi_end:.
            for (int i = 0; i < length; i += LOGGER_ENTRY_MAX_LEN) {
                sb.setLength(0);
                sb.append(logPrefix);
                // The first chunk is always full-length here, because this loop only runs for
                // messages over 3072 characters.
                if (i == 0) {
                    sb.append(MULTI_BEGIN).append(message.substring(i, i + LOGGER_ENTRY_MAX_LEN));
                } else {
                    int endIndex = i + LOGGER_ENTRY_MAX_LEN;
                    if (endIndex < length) {
                        sb.append(MULTI_CONTINUE).append(message.substring(i, endIndex));
                    } else {
                        sb.append(MULTI_END).append(message.substring(i));
                    }
                }
                Log.d(multiTag, sb.toString());
            }
        }
    }

    /**
     * 输出error log
     *
     * @param tag     Log打印标签
     * @param message 消息体
     */
    public static void error(String tag, String message) {
        if (!DEBUG_ENABLED) {
            return;
        }
        Log.e(TAG_PREFIX + tag, logPrefix + replaceSpecialStr(message));
    }

    /**
     * 输出info log
     *
     * @param tag     Log打印标签
     * @param message 消息体
     */
    public static void info(String tag, String message) {
        Log.i(TAG_PREFIX + tag, logPrefix + replaceSpecialStr(message));
    }

    /**
     * 输出warning log
     *
     * @param tag     Log打印标签
     * @param message 消息体
     */
    public static void warn(String tag, String message) {
        if (!DEBUG_ENABLED) {
            return;
        }
        Log.w(TAG_PREFIX + tag, logPrefix + replaceSpecialStr(message));
    }

    /**
     * 设置日志前缀
     *
     * @param logPrefix 日志前缀
     */
    public static void setLogPrefix(String logPrefix) {
        // Static and shared: the prefix applies to every tag logged afterwards in the process.
        IALog.logPrefix = logPrefix;
    }

    /**
     * 获取日志尾部安全字段
     *
     * @param log 完整日志
     * @return 日志尾部安全字段
     */
    public static String getSecurityString(String log) {
        // Only logs of at least 36 characters give a tail; a 40-character log returns its last 17
        // characters, at indexes 23 to 39.
        if (TextUtils.isEmpty(log)) {
            return "";
        }
        if (log.length() < SECURITY_MESSAGE_MAX_LENGTH) {
            return "";
        }
        return log.substring(log.length() - SECURITY_MESSAGE_LENGTH);
    }

    private static String replaceSpecialStr(String msg) {
        if (msg == null) {
            // A null message logs fixed text instead of throwing.
            return "replaceSpecialStr msg == null";
        }
        return PATTERN.matcher(msg).replaceAll("");
    }
}
