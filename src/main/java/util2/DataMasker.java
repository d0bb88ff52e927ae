/*
 * Masks values for logs according to their key. Device-name keys keep only the first and last
 * characters, while identifier keys and all other keys keep up to four characters at each end
 * around a single asterisk. An empty key returns an empty string whatever the value.
 */
package util2;

import android.text.TextUtils;

public class DataMasker {

    public static String maskByKey(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }

        if ("devName".equals(key) || "deviceName".equals(key)) {
            return maskName(value);
        } else if ("udid".equals(key) || "nodeId".equals(key) || "cloudId".equals(key)) {
            return maskKeepEnds(value);
        }

        return maskValue(value);
    }

    public static String maskValue(String value) {
        if (TextUtils.isEmpty(value) || value.length() <= 4) {
            return value;
        }

        // Keep is at most four and always leaves at least one character hidden: length 10 gives
        // keep 4, so "abcdefghij" becomes "abcd*ghij", and length 5 gives keep 2, so "abcde"
        // becomes "ab*de". Values of four characters or fewer come back unmasked.
        int keep = Math.min(4, (value.length() - 1) / 2);
        return value.substring(0, keep) + "*" + value.substring(value.length() - keep);
    }

    public static String maskKeepEnds(String value) {
        if (TextUtils.isEmpty(value) || value.length() <= 4) {
            return value;
        }

        int keep = Math.min(4, (value.length() - 1) / 2);
        return value.substring(0, keep) + "*" + value.substring(value.length() - keep);
    }

    public static String maskName(String value) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }

        int length = value.length();
        if (length == 1) {
            return "*";
        } else if (length == 2) {
            return "*" + value.substring(1);
        }

        // "router" becomes "r***r"; shorter names were handled above, with "a" becoming "*" and
        // "ab" becoming "*b".
        return value.substring(0, 1) + "***" + value.substring(value.length() - 1);
    }
}
