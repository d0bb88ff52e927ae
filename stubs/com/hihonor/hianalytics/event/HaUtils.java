// Stand-in for the analytics SDK's helper group HaUtils, which can't be had here.
package com.hihonor.hianalytics.event;

import android.util.Pair;

import java.util.UUID;

public final class HaUtils {
    private HaUtils() {
    }

    public static final class CommonUtils {
        private CommonUtils() {
        }

        /** Class name and message of a throwable, for logs. */
        public static String toErrorString(Throwable e) {
            if (e == null) {
                return "null";
            }
            return e.getClass().getName() + ":" + e.getMessage();
        }
    }

    public static final class IdGenerator {
        private IdGenerator() {
        }

        /** A new random id and token, each 32 hex characters. */
        public static Pair<String, String> generate() {
            return new Pair<>(UUID.randomUUID().toString().replace("-", ""),
                    UUID.randomUUID().toString().replace("-", ""));
        }
    }

    public static final class StringSanitizer {
        private StringSanitizer() {
        }

        /** Trims the value and drops control characters; null becomes "". */
        public static String sanitize(String raw) {
            if (raw == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder(raw.length());
            for (int i = 0; i < raw.length(); i++) {
                char c = raw.charAt(i);
                if (!Character.isISOControl(c)) {
                    sb.append(c);
                }
            }
            return sb.toString().trim();
        }
    }
}
