package com.hihonor.auto.utils;

/**
 * Number parsing for texts received from the car.
 */
public final class StringUtil {
    private StringUtil() {
    }

    /**
     * Parses a decimal int; an empty or invalid text gives the default.
     *
     * @param value the text
     * @param defaultValue the default
     * @return the number
     */
    public static int parseInt(String value, int defaultValue) {
        return StringUtils.parseIntOrDefault(value, defaultValue);
    }
}
