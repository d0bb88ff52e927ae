package com.hihonor.android.support.utils.common;

/**
 * String checks of the support pages.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /**
     * True for null and "". A string of blanks is not empty.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }
}
