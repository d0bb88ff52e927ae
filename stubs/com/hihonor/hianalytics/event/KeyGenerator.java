// Stand-in for the analytics SDK's work key generator, which can't be had here.
package com.hihonor.hianalytics.event;

import java.security.SecureRandom;
import java.util.Locale;

public final class KeyGenerator {
    private static final int KEY_BYTES = 16;
    private static final SecureRandom RANDOM = new SecureRandom();

    private KeyGenerator() {
    }

    /** A random 128-bit key as 32 lowercase hex characters. */
    public static String generateKey() {
        byte[] key = new byte[KEY_BYTES];
        RANDOM.nextBytes(key);
        StringBuilder sb = new StringBuilder(KEY_BYTES * 2);
        for (byte b : key) {
            sb.append(String.format(Locale.ROOT, "%02x", b));
        }
        return sb.toString();
    }
}
