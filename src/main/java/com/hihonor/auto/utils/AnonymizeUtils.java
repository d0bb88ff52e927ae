package com.hihonor.auto.utils;

/**
 * Masks identifiers before they are logged.
 */
public final class AnonymizeUtils {
    private AnonymizeUtils() {
    }

    /**
     * Keeps only the first character and the last three and masks the rest; see
     * StringUtils.maskString. A null value gives an empty string.
     *
     * @param value the identifier
     * @return the masked identifier
     */
    public static String anonymize(String value) {
        String masked = StringUtils.maskString(value);
        return masked == null ? "" : masked;
    }
}
