/*
 * Joins two strings with a space, or returns only the second when the first is empty; ("e", "x")
 * gives "e x".
 */
package util;

import android.text.TextUtils;

public final class StringUtils {
    public static String joinNonEmpty(String a, String b) {
        if (TextUtils.isEmpty(a)) {
            return b;
        }

        return a + " " + b;
    }
}
