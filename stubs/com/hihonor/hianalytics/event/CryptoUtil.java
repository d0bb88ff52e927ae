// Stand-in for the analytics SDK's key wrapping helper, which can't be had here.
package com.hihonor.hianalytics.event;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public final class CryptoUtil {
    private static final String TAG = "CryptoUtil";

    private CryptoUtil() {
    }

    /**
     * Encrypts the work key with the Base64 X.509 RSA public key (OAEP, SHA-256) and returns the
     * result in Base64; "" when the key is unusable.
     */
    public static String wrapKey(String publicKey, String workKey) {
        if (publicKey == null || workKey == null) {
            return "";
        }
        try {
            byte[] encoded = Base64.decode(publicKey.trim(), Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
            Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] wrapped = cipher.doFinal(workKey.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(wrapped, Base64.NO_WRAP);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            HaLog.error(TAG, "wrapKey failed: " + e.getClass().getSimpleName());
            return "";
        }
    }
}
