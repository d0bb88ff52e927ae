package utils;

import android.text.TextUtils;

import logging.DdmpLogger;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Derives the security id of a device: the SHA-256 digest of its id, as upper-case hex.
 */
public final class SecurityUtils {
    private static final String TAG = "SecurityUtils";

    private SecurityUtils() {
    }

    /**
     * Null or empty ids, and a missing SHA-256 digest, give "".
     */
    public static String toSecurityId(String originId) {
        if (TextUtils.isEmpty(originId)) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(originId.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder(digest.length * 2);
            for (byte value : digest) {
                builder.append(String.format(Locale.ROOT, "%02X", value & 0xFF));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            DdmpLogger.error(TAG, "toSecurityId: no SHA-256");
            return "";
        }
    }
}
