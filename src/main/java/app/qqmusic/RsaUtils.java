/*
 * Wraps the JDK RSA primitives used by QqMusicOpenIdHelper: chunked RSA/ECB/PKCS1Padding
 * encryption and decryption, plus SHA256withRSA signing and verification. Keys arrive as Base64
 * strings, decoded as PKCS#8 for private keys and X.509 for public keys, and are parsed again on
 * every call, so calls share no state. Key and algorithm errors propagate as checked exceptions,
 * while the two cipher methods handle padding and block-size errors themselves.
 */
package app.qqmusic;

import android.text.TextUtils;
import android.util.Base64;

import com.hihonor.auto.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaUtils {

    public static byte[] decryptByPrivateKey(byte[] encryData, String privateKey, int blockSize)
            throws NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, InvalidKeyException {
        // Null or empty data, or an empty key, yields an empty array before any key parsing.
        if (encryData == null || encryData.length == 0 || TextUtils.isEmpty(privateKey)) {
            LogUtils.e("RsaUtils", "decryptByPrivateKey invalid data.");
            return new byte[0];
        }
        byte[] result;
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PrivateKey priKey = keyFactory.generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, priKey);
        int inputLen = encryData.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Decrypts one ciphertext block per doFinal call, so blockSize must be positive and match
        // the cipher's block length; for 300 bytes and blockSize 128 the calls cover 128, 128 and
        // 44 bytes.
        int offSet = 0;
        // 对数据分段解密
        int i = 0;
        while (inputLen > offSet) {
            byte[] cache;
            try {
                // Full blocks while more than blockSize bytes remain, then the remainder as the
                // last chunk.
                if (inputLen - offSet > blockSize) {
                    cache = cipher.doFinal(encryData, offSet, blockSize);
                } else {
                    cache = cipher.doFinal(encryData, offSet, inputLen - offSet);
                }
                out.write(cache, 0, cache.length);
            } catch (BadPaddingException | IllegalBlockSizeException e) {
                LogUtils.e("RsaUtils", "cipher error: " + e.getMessage());
                // Any padding or block-size failure discards the plaintext gathered so far, so
                // callers never receive a partial result.
                return new byte[0];
            }
            i++;
            // The offset is recomputed from the block count; for a fixed blockSize this equals
            // adding blockSize each pass.
            offSet = i * blockSize;
        }
        // The stream only buffers bytes in memory, so the close below cannot lose data and its
        // IOException is merely logged.
        result = out.toByteArray();
        try {
            out.close();
        } catch (IOException e) {
            LogUtils.e("RsaUtils", "io error: ");
        }
        return result;
    }

    // 公钥加密
    public static byte[] encryptByPublicKey(byte[] encryData, String publicKey)
            throws NoSuchAlgorithmException, InvalidKeySpecException, InvalidKeyException, NoSuchPaddingException {
        // Same empty-input rule as decryption: an empty array comes back before the key is parsed.
        if (encryData == null || encryData.length == 0 || TextUtils.isEmpty(publicKey)) {
            LogUtils.e("RsaUtils", "encryptByPublicKey invalid data.");
            return new byte[0];
        }
        byte[] result;
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, pubKey);
        int inputLen = encryData.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offSet = 0;
        // 对数据分段加密
        int i = 0;
        // Each plaintext chunk of at most 117 bytes becomes one cipher block; 200 bytes of input
        // are encrypted as 117 and 83.
        int blockSize = 117;
        while (inputLen > offSet) {
            byte[] cache;
            try {
                if (inputLen - offSet > blockSize) {
                    cache = cipher.doFinal(encryData, offSet, blockSize);
                } else {
                    cache = cipher.doFinal(encryData, offSet, inputLen - offSet);
                }
                out.write(cache, 0, cache.length);
            } catch (BadPaddingException | IllegalBlockSizeException e) {
                LogUtils.e("RsaUtils", "cipher error: " + e.getClass());
                // Unlike decryption, a cipher error stops the loop and returns whatever was
                // encrypted before it, which may be an empty array.
                break;
            }
            i++;
            offSet = i * blockSize;
        }
        result = out.toByteArray();
        try {
            out.close();
        } catch (IOException e) {
            LogUtils.e("RsaUtils", "io error: ");
        }
        return result;
    }

    // 私钥签名
    public static String signWithPrivateKey(byte[] data, String privateKey)
            throws NoSuchAlgorithmException, InvalidKeySpecException, InvalidKeyException, SignatureException {
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PrivateKey priKey = keyFactory.generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT)));
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initSign(priKey);
        signature.update(data);
        byte[] sign = signature.sign();
        // Base64.DEFAULT can insert line breaks into the signature text; JSONObject escapes them
        // when encryptString embeds it.
        return Base64.encodeToString(sign, Base64.DEFAULT);
    }

    // 公钥验签
    public static boolean verifyWithPublicKey(byte[] data, String publicKey, String sign)
            throws NoSuchAlgorithmException, InvalidKeySpecException, InvalidKeyException, SignatureException {
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT)));
        Signature signature = Signature.getInstance("SHA256withRSA");
        signature.initVerify(pubKey);
        signature.update(data);
        // A well-formed but mismatched signature returns false; a sign string that is not valid
        // Base64 throws IllegalArgumentException instead, which verifyQqMusicSign catches.
        return signature.verify(Base64.decode(sign, Base64.DEFAULT));
    }
}
