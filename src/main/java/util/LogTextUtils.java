package util;

import android.text.TextUtils;

/**
 * Builds log lines from parts.
 */
public final class LogTextUtils {
    private LogTextUtils() {
    }

    /**
     * Joins the parts that are not null or empty with a space, e.g. ("AppInfo", "query success")
     * gives "AppInfo query success".
     */
    public static String joinNonEmpty(String... parts) {
        StringBuilder builder = new StringBuilder();
        if (parts == null) {
            return "";
        }
        for (String part : parts) {
            if (TextUtils.isEmpty(part)) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(part);
        }
        return builder.toString();
    }
}
