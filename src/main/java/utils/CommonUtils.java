package utils;

import android.content.Context;
import android.text.TextUtils;

import env.EnvUtils;

/**
 * Common helpers of the analytics report code.
 */
public final class CommonUtils {
    private static final int KEPT_CHARS = 2;

    private CommonUtils() {
    }

    /**
     * The context the analytics code runs with.
     */
    public static Context getContext() {
        return EnvUtils.getContext();
    }

    /**
     * The exception's class and message, e.g. "SocketException: Connection reset".
     */
    public static String describeException(Exception exception) {
        if (exception == null) {
            return "";
        }
        return exception.getClass().getSimpleName() + ": " + exception.getMessage();
    }

    /**
     * Keeps the first and last two characters of an id for log text, e.g. "abcdef12" gives
     * "ab****12". Ids of four characters or fewer are masked whole; null and empty give "".
     */
    public static String mask(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        if (value.length() <= KEPT_CHARS * 2) {
            return "****";
        }
        return value.substring(0, KEPT_CHARS) + "****" + value.substring(value.length() - KEPT_CHARS);
    }
}
