// Stand-in for the analytics SDK's common helper, which can't be had here.
package com.hihonor.hianalytics.event;

import android.os.Build;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.UUID;

public final class CommonUtils {
    private static final String TAG = "CommonUtils";

    private CommonUtils() {
    }

    /** "1" for true, "0" for false. */
    public static String encodeString(boolean value) {
        return value ? "1" : "0";
    }

    /** SHA-256 of the text as lowercase hex; "" for null or when unavailable. */
    public static String getHash(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(String.format(Locale.ROOT, "%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            HaLog.error(TAG, "getHash: " + e.getMessage());
            return "";
        }
    }

    public static String getBuildVersion() {
        return Build.DISPLAY;
    }

    public static String getDeviceType() {
        return Build.TYPE;
    }

    /** No default version is configured. */
    public static String getDefaultVersion() {
        return "";
    }

    /** A random 32-hex-character seed when allowed, "" otherwise. */
    public static String getRandomSeed(boolean allowed) {
        return allowed ? UUID.randomUUID().toString().replace("-", "") : "";
    }

    /** Trial mode is not set on this device. */
    public static boolean isTrialMode() {
        return false;
    }

    /** Overseas mode is not set on this device. */
    public static boolean isOverseasMode() {
        return false;
    }
}
