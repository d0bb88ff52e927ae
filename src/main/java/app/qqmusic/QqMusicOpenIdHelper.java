/*
 * Builds and checks an RSA-based exchange of a random nonce. encryptString signs the nonce with a
 * private key recovered at runtime through EfsContentChannel, puts nonce, signature and a callback
 * URL scheme into JSON, and encrypts that with an embedded public key. decryptString decrypts an
 * incoming Base64 payload with the same recovered private key. verifyQqMusicSign checks a returned
 * signature over the nonce against the embedded public key. All cryptography goes through
 * RsaUtils, and each failure is logged and turned into false or an empty string instead of an
 * exception.
 */
package app.qqmusic;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.hihonor.android.efs.EfsContentChannel;
import com.hihonor.android.efs.EfsException;
import com.hihonor.auto.utils.LogUtils;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

import obderex.StringPair;

public class QqMusicOpenIdHelper {
    /**
     * Static and volatile, so a value stored by setCallback on one thread is visible to readers on
     * other threads; no method in this class reads it.
     */
    public static volatile StringPair callback;

    /**
     * 验证Qq Music SDK的签名.
     *
     * @param sign : 签名字符串.
     * @param nonce : 随机字符串.
     * @return : 是否验证通过.
     */
    public static boolean verifyQqMusicSign(String sign, String nonce) {
        LogUtils.i("QqMusicOpenIdHelper: ", "sign:" + sign + ", nonce:" + nonce);
        // A missing argument counts as a failed check, so callers get false rather than a
        // NullPointerException from getBytes or Base64 decoding.
        if (sign == null || nonce == null) {
            return false;
        }
        try {
            // The signature must cover exactly the UTF-8 bytes of the nonce; the signer has to use
            // the same encoding or verification fails.
            byte[] contentData = nonce.getBytes(StandardCharsets.UTF_8);
            // The Base64 X.509 key here is the same string that encryptString uses to encrypt the
            // outgoing request.
            boolean isQqMusic = RsaUtils.verifyWithPublicKey(contentData,
                    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCrp4sMcJjY9hb2J3sHWlwIEBrJlw2Cimv+rZAQmR8V3EI+0PUK14pL8OcG7CY79li30IHwYGWwUapADKA01nKgNeq7+rSciMYZv6ByVq+ocxKY8az78HwIppwxKWpQ+ziqYavvfE5+iHIzAc8RvGj9lL6xx1zhoPkdaA0agAyuMQIDAQAB",
                    sign);
            LogUtils.i("QqMusicOpenIdHelper: ", "isQqMusic:" + isQqMusic);
            return isQqMusic;
        } catch (NoSuchAlgorithmException | InvalidKeySpecException | InvalidKeyException | SignatureException
                 | IllegalArgumentException e) {
            LogUtils.e("QqMusicOpenIdHelper: ", "checkQqMusicSign exception");
        }
        return false;
    }

    /**
     * 解密上传的字符串.
     *
     * @param encryptContentString : 需要解密的字符串.
     * @return : 解密后的字符串.
     */
    public static String decryptString(Context context, String encryptContentString) {
        // Checked before context, so an empty input returns an empty string even when context is
        // null; both checks log the same message.
        if (TextUtils.isEmpty(encryptContentString)) {
            LogUtils.e("QqMusicOpenIdHelper: ", "decryptQqMusicEncryptString context null");
            return "";
        }
        if (context == null) {
            LogUtils.e("QqMusicOpenIdHelper: ", "decryptQqMusicEncryptString context null");
            return "";
        }
        try {
            // Malformed Base64 throws IllegalArgumentException here, which the catch below turns
            // into an empty result.
            byte[] encryptContent = Base64.decode(encryptContentString, Base64.DEFAULT);
            // contentDecrypt turns the embedded blob into the Base64 PKCS#8 private key string
            // that RsaUtils parses; it needs the Context and may throw EfsException.
            String decryptKey = EfsContentChannel.contentDecrypt(context,
                    Base64.decode("rlIn/ND7uzR8BeU91KDRXH+y73BKDQBZD7YWRXC+Lh0Du29/dikiSNxy+dRgzuvzWDyrH0wo/YICGnHd2yVU2YE6rDWx/Nrd8OJQZJYUrte003q5rlHjt5DrOzFG3o10C9rfNMb2/kV/+6BqZXiCMQbAfHOsUnBTt7f2PWPgDprJR4hjyFnEb4CKAoJtPl6miO9OA6hV1Jw+NZoxEhcAndob1GB6+sLihSMZXFP1iIwuA+VTXIkwi85ZDkXgOuzARfKkTMdg10fqXZ4g/2WPSeBq1SAVoUeQjpb6IoAZkIqVcxYTFOJ6esiyVcBykvYmMNXGpS+x1FCPXfkvpThEabmzDSBXAP2kRMcVdHx288AfydMuxyhVD5uAPqDnZE1wvSKnF2pKk3WkruKNhb75BumzA8Pvc5XZvMr+xIB4prKbsU48n3/J/yZpLTN2IcwNAAf0pXmBH8eMrIFsN0uPtZlYfMTTqXRWFa5GyMcNvtOfFPJCroQfWxY9q7ljAKXfGhJWkjUXfoQKviNWZimKuZ+SRIPK2O44+PUHnwJ0VvZSSxXbax7rCmTrLL3oNHrBiKTuX/NYtJpgG7JK+pgUTDEK1SG91As2SQJ3imZbab3AibxJ0t6C3nVRGyDDOlPdGx7T6a4buiLaYotCYB9epxQ2CA4eae8RnjcgXIwCJwLhVolSNScBRKHVZlyU4XcVbS+/eh6bADWDyB0/htrB3kwKiuGy204Ne9bUAKIH/8PmMx34gqw4e35v1cWJ7QXuHzNmvVbTArHDN+FKDNsg4ZM3ys8Itr+RMisRLNUwR9K9tWU0zIU1lkNRRoZrI/Z+azrxsivUdvJSLG3u+JOfyEiwW4ehZuMYvt4jrdxm1XeKYVfmXPGoK9LM8fad+pVS+R87xz5vmlb/khFDj7P6FR7fZFD5TuR2Si2tOjI6QGRJL1cOFMVi5vCbWYZTFp2MrOybsno4ER3H1QdKyzI8Eb498iFXsOIv1QMSD8cQkkJAJ5ZnY/rRjBIvgYh0bpTLXykrGU6jVLlqYyvuad6joa+fBxtHVa9mtehUm0xNqvJr0QvJMCy1f2xvJjmFucR9",
                            Base64.DEFAULT));
            // Ciphertext is split into 128-byte blocks, so a 256-byte payload is decrypted by two
            // doFinal calls whose plaintexts are joined.
            byte[] decryptData = RsaUtils.decryptByPrivateKey(encryptContent, decryptKey, 128);
            // decryptByPrivateKey returns an empty array rather than null on invalid input or a
            // cipher error, so those cases take this branch and yield an empty string.
            if (decryptData != null) {
                return new String(decryptData, StandardCharsets.UTF_8);
            } else {
                return "";
            }
        } catch (NoSuchAlgorithmException | InvalidKeySpecException | InvalidKeyException
                 | NoSuchPaddingException | IllegalArgumentException e) {
            LogUtils.e("QqMusicOpenIdHelper: ", "decryptQqMusicEncryptString exception");
        } catch (EfsException e) {
            LogUtils.e("QqMusicOpenIdHelper: ", "decryptQqMusicEncryptString EfsException");
        }
        return "";
    }

    /**
     * 加密获取openid的请求字符串.
     *
     * @param nonce : 随机字符串.
     * @return : 加密后的字符串.
     */
    public static String encryptString(Context context, String nonce) {
        // An empty nonce would leave nothing to sign, so it is rejected before any key is
        // recovered.
        if (nonce == null || nonce.isEmpty()) {
            LogUtils.e("QqMusicOpenIdHelper: ", "getEncryptString nonce isEmpty");
            return "";
        }
        if (context == null) {
            LogUtils.e("QqMusicOpenIdHelper: ", "getEncryptString context null");
            return "";
        }

        try {
            byte[] contentData = nonce.getBytes(StandardCharsets.UTF_8);
            // Recovers the same private key as decryptString, used here for signing instead of
            // decryption.
            String decryptKey = EfsContentChannel.contentDecrypt(context,
                    Base64.decode("rlIn/ND7uzR8BeU91KDRXH+y73BKDQBZD7YWRXC+Lh0Du29/dikiSNxy+dRgzuvzWDyrH0wo/YICGnHd2yVU2YE6rDWx/Nrd8OJQZJYUrte003q5rlHjt5DrOzFG3o10C9rfNMb2/kV/+6BqZXiCMQbAfHOsUnBTt7f2PWPgDprJR4hjyFnEb4CKAoJtPl6miO9OA6hV1Jw+NZoxEhcAndob1GB6+sLihSMZXFP1iIwuA+VTXIkwi85ZDkXgOuzARfKkTMdg10fqXZ4g/2WPSeBq1SAVoUeQjpb6IoAZkIqVcxYTFOJ6esiyVcBykvYmMNXGpS+x1FCPXfkvpThEabmzDSBXAP2kRMcVdHx288AfydMuxyhVD5uAPqDnZE1wvSKnF2pKk3WkruKNhb75BumzA8Pvc5XZvMr+xIB4prKbsU48n3/J/yZpLTN2IcwNAAf0pXmBH8eMrIFsN0uPtZlYfMTTqXRWFa5GyMcNvtOfFPJCroQfWxY9q7ljAKXfGhJWkjUXfoQKviNWZimKuZ+SRIPK2O44+PUHnwJ0VvZSSxXbax7rCmTrLL3oNHrBiKTuX/NYtJpgG7JK+pgUTDEK1SG91As2SQJ3imZbab3AibxJ0t6C3nVRGyDDOlPdGx7T6a4buiLaYotCYB9epxQ2CA4eae8RnjcgXIwCJwLhVolSNScBRKHVZlyU4XcVbS+/eh6bADWDyB0/htrB3kwKiuGy204Ne9bUAKIH/8PmMx34gqw4e35v1cWJ7QXuHzNmvVbTArHDN+FKDNsg4ZM3ys8Itr+RMisRLNUwR9K9tWU0zIU1lkNRRoZrI/Z+azrxsivUdvJSLG3u+JOfyEiwW4ehZuMYvt4jrdxm1XeKYVfmXPGoK9LM8fad+pVS+R87xz5vmlb/khFDj7P6FR7fZFD5TuR2Si2tOjI6QGRJL1cOFMVi5vCbWYZTFp2MrOybsno4ER3H1QdKyzI8Eb498iFXsOIv1QMSD8cQkkJAJ5ZnY/rRjBIvgYh0bpTLXykrGU6jVLlqYyvuad6joa+fBxtHVa9mtehUm0xNqvJr0QvJMCy1f2xvJjmFucR9",
                            Base64.DEFAULT));
            // Produces a Base64 SHA256withRSA signature over the nonce's UTF-8 bytes.
            String sign = RsaUtils.signWithPrivateKey(contentData, decryptKey);
            // Nonce, signature and callback scheme go into one JSON object so they are encrypted
            // together as a single message.
            JSONObject tmpObject = new JSONObject();
            tmpObject.put("nonce", nonce);
            tmpObject.put("sign", sign);
            tmpObject.put("callbackUrl", "qqmusicapiexample://");
            // The JSON text is encrypted in chunks of at most 117 bytes; a 250-byte JSON string
            // gives chunks of 117, 117 and 16 bytes, each becoming one cipher block in the joined
            // output.
            byte[] encryptData = RsaUtils.encryptByPublicKey(tmpObject.toString().getBytes(StandardCharsets.UTF_8),
                    "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCrp4sMcJjY9hb2J3sHWlwIEBrJlw2Cimv+rZAQmR8V3EI+0PUK14pL8OcG7CY79li30IHwYGWwUapADKA01nKgNeq7+rSciMYZv6ByVq+ocxKY8az78HwIppwxKWpQ+ziqYavvfE5+iHIzAc8RvGj9lL6xx1zhoPkdaA0agAyuMQIDAQAB");
            // encryptByPublicKey returns an array in all of its shown paths, so an empty array
            // passes this check and Base64-encodes to an empty string.
            if (encryptData == null) {
                LogUtils.e("QqMusicOpenIdHelper: ", "getEncryptString encryptData null");
                return "";
            }
            return Base64.encodeToString(encryptData, Base64.DEFAULT);
        } catch (JSONException | NoSuchAlgorithmException | InvalidKeySpecException | InvalidKeyException
                 | SignatureException | NoSuchPaddingException | EfsException e) {
            // Logs only the exception class, then falls through to the empty-string result.
            LogUtils.e("QqMusicOpenIdHelper: ", "getEncryptString exception: " + e.getClass());
        }

        return "";
    }

    /**
     * Replaces any earlier callback; passing null clears it.
     */
    public static void setCallback(StringPair callback) {
        QqMusicOpenIdHelper.callback = callback;
    }
}
