package util;

import android.text.TextUtils;

/**
 * Hides identifiers in log text.
 */
public final class SecurityUtils {
    private static final int KEPT_CHARS = 4;

    private static final String MASK = "****";

    private SecurityUtils() {
    }

    /**
     * Keeps the first and last four characters and masks the rest, so "0123456789abcdef" gives
     * "0123****cdef". Ids of eight characters or fewer are masked whole; null and empty give "".
     */
    public static String anonymize(String id) {
        if (TextUtils.isEmpty(id)) {
            return "";
        }
        if (id.length() <= KEPT_CHARS * 2) {
            return MASK;
        }
        return id.substring(0, KEPT_CHARS) + MASK + id.substring(id.length() - KEPT_CHARS);
    }
}
