package com.hihonor.android.support.utils;

import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs requests to the support server.
 */
public final class SignUtils {
    private static final String TAG = "SignUtils";

    private static final String HMAC_SHA256 = "HmacSHA256";

    private SignUtils() {
    }

    /**
     * HMAC-SHA256 over "appCode&timeStamp" keyed with the app key, as lower-case hex.
     *
     * @return the signature, or "" when the key is missing or the algorithm is unavailable
     */
    public static String configSign(String appCode, String appKey, String timeStamp) {
        if (appKey == null || appKey.isEmpty()) {
            Log.e(TAG, "configSign: app key is empty");
            return "";
        }
        try {
            Mac mac = Mac.getInstance(HMAC_SHA256);
            mac.init(new SecretKeySpec(appKey.getBytes(StandardCharsets.UTF_8), HMAC_SHA256));
            byte[] digest = mac.doFinal((appCode + "&" + timeStamp).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(String.format(java.util.Locale.ROOT, "%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | InvalidKeyException e) {
            Log.e(TAG, "configSign: " + e.getMessage());
            return "";
        }
    }
}
