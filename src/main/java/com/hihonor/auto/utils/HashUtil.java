/*
 * Hashes strings, byte arrays, the device identifier and package signatures, and turns the digests
 * into hex text. toHex writes lowercase digits, while bytesToHex and toHexDigits use the uppercase
 * HEX_CHARS table. getSignatureTextHash depends on the one static MessageDigest that
 * initMessageDigest must set first; every other method builds its own digest on each call. Missing
 * algorithms and failed lookups are logged and end in null, "" or an empty array rather than an
 * exception.
 */
package com.hihonor.auto.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.hihonor.android.efs.EfsContentChannel;
import com.hihonor.android.efs.EfsException;
import com.hihonor.android.os.Build;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

/**
 * 哈希加密工具类
 *
 */
public class HashUtil {
    public static final char[] HEX_CHARS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public static final String TAG = "com.hihonor.auto.utils.m1";

    /**
     * 获取指定算法摘要后的十六进制字符串
     *
     * @param source 源字符串
     * @param type 摘要算法
     * @return String 摘要后的字符串
     */
    @Nullable
    public static String hashString(String source, String type) {
        // Returns lowercase hex from toHex, for example 64 characters for "SHA-256". It returns
        // null only when the algorithm name is unknown, and source must be non-null.
        try {
            MessageDigest digest = MessageDigest.getInstance(type);
            digest.update(source.getBytes(StandardCharsets.UTF_8));
            byte[] digestBytes = digest.digest();
            return toHex(digestBytes);
        } catch (NoSuchAlgorithmException e) {
            LogUtils.e(TAG, e.getMessage());
            return null;
        }
    }

    /**
     * 获取指定算法摘要后的byte[]
     *
     * @param inputBytes 源byte[]
     * @param type 摘要算法
     * @return byte[] 摘要后的byte[]
     */
    public static byte[] hashBytes(byte[] inputBytes, String type) {
        // Unlike hashString, an unknown algorithm yields an empty array, not null.
        try {
            MessageDigest md = MessageDigest.getInstance(type);
            md.update(inputBytes, 0, inputBytes.length);
            return md.digest();
        } catch (NoSuchAlgorithmException ex) {
            LogUtils.e(TAG, "no algo supported");
            return new byte[0];
        }
    }

    /**
     * Writes two uppercase digits per byte, from bytes[offset] to bytes[offset + length - 1], and
     * that range must lie inside the array. The shift works on the sign-extended int, and & 0xf
     * keeps only the high nibble: byte -1 becomes 0xFFFFFFFF, shifts to 0x0FFFFFFF and masks to F.
     */
    public static String bytesToHex(byte[] bytes, int offset, int length) {
        StringBuilder hex = new StringBuilder(2048);
        for (int i = offset; i < offset + length; i++) {
            hex.append(HEX_CHARS[(bytes[i] >>> 4) & 0xf]);
            hex.append(HEX_CHARS[bytes[i] & 0xf]);
        }
        return hex.toString();
    }

    public static String toHex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length);
        for (byte b : bytes) {
            // Masking with 0xFF maps a negative byte into 0..255, and a single-digit result gets a
            // leading 0: byte 10 gives "a", written as "0a", and byte -1 gives "ff".
            String h = Integer.toHexString(b & 0xFF);
            if (h.length() == 1) {
                hex.append(0);
            }
            hex.append(h);
        }
        return hex.toString();
    }

    /**
     * 生成随机uid
     *
     * @return 随机uid
     */
    public static String generateRandomId() {
        StringBuilder builder = new StringBuilder();
        // The id is "APP", then the current time in hex, then random decimal digits up to 32
        // characters. An 11-digit hex time makes a 14-character prefix, so 18 digits follow; a
        // prefix of 32 characters or more gets no digits.
        builder.append("APP").append(Long.toHexString(System.currentTimeMillis()));
        Random randomClient;
        try {
            // getInstanceStrong throws when the platform has no strong algorithm, and a default
            // SecureRandom is used instead.
            randomClient = SecureRandom.getInstanceStrong();
        } catch (NoSuchAlgorithmException e) {
            randomClient = new SecureRandom();
            LogUtils.e(TAG, e.getMessage());
        }
        int length = 32 - builder.length();
        for (int index = 0; index < length; index++) {
            builder.append(randomClient.nextInt(10));
        }
        return builder.toString();
    }

    /**
     * 生成口令的派生码
     * 口令先加密，再对密文计算SHA-256
     *
     * @param code 口令
     * @return 派生码
     */
    public static String createDerivedCode(Context context, String code) {
        if (context == null || TextUtils.isEmpty(code)) {
            LogUtils.w(TAG, "base code is empty");
            return null;
        }
        try {
            byte[] data = EfsContentChannel.contentEncrypt(context, code);
            if (data == null || data.length == 0) {
                LogUtils.w(TAG, "failed to create new code");
                return null;
            }
            // The ciphertext is Base64-encoded with the DEFAULT flag, which adds line breaks, and
            // that text, not the raw bytes, is hashed into 64 lowercase hex characters. An empty
            // or null ciphertext, or an EfsException, gives null.
            String cipherTextBase64 = android.util.Base64.encodeToString(data, android.util.Base64.DEFAULT);
            return hashString(cipherTextBase64, "SHA-256");
        } catch (EfsException e) {
            LogUtils.w(TAG, "failed to encrypt text");
        }
        LogUtils.w(TAG, "failed to create derived code");
        return null;
    }

    /**
     * 获取udid的SHA-256哈希
     *
     * @return udid哈希
     */
    public static String getUdidHash() {
        String uDeviceId = Build.getUDID();
        String udidHash = "";
        // An empty or missing identifier, or a missing SHA-256 algorithm, gives "". Otherwise the
        // result is 64 lowercase hex characters.
        if (TextUtils.isEmpty(uDeviceId)) {
            return udidHash;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(uDeviceId.getBytes(StandardCharsets.UTF_8));
            byte[] bytes = digest.digest();
            return toHex(bytes);
        } catch (NoSuchAlgorithmException e) {
            LogUtils.e(TAG, "failed to create hash value " + e.getMessage());
        }
        return udidHash;
    }

    /**
     * Get the signature hash of the sign.
     *
     * @param context context
     * @param pkgName package name
     */
    public static String getSignatureHash(Context context, final String pkgName) {
        if (context == null) {
            LogUtils.w(TAG, "null context");
            return null;
        }
        if (StringUtils.isNullOrEmpty(pkgName)) {
            LogUtils.d(TAG, "getSign, packageName is null");
            return null;
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            Signature[] signatures = packageManager.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES).signatures;
            // Only the first signature is hashed, so any signatures after it do not change the
            // result.
            Signature signature = signatures[0];
            if (signature == null || signature.toByteArray() == null || signature.toByteArray().length == 0) {
                return null;
            }
            // The algorithm is named "SHA256". If the provider does not know that name, the catch
            // below ends in null; otherwise the 32-byte digest becomes 64 uppercase hex
            // characters.
            MessageDigest md5 = MessageDigest.getInstance("SHA256");
            byte[] signatureToByteArray = md5.digest(signature.toByteArray());
            if (signatureToByteArray == null || signatureToByteArray.length == 0) {
                return null;
            }
            return toHexDigits(signatureToByteArray);
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException exception) {
            LogUtils.e(TAG, exception.getMessage());
        }
        return null;
    }

    public static String toHexDigits(byte[] bytes) {
        StringBuilder ss = new StringBuilder(bytes.length + bytes.length);
        for (byte data : bytes) {
            // Masking with 0xf0 before the shift keeps the sign bits out: byte -1 gives 0xF0 >> 4
            // = 15, which is F.
            ss.append(HEX_CHARS[(0xf0 & data) >> 4]).append(HEX_CHARS[0x0f & data]);
        }
        return ss.toString();
    }

    /**
     * Shared by every call to getSignatureTextHash. It stays null until initMessageDigest
     * succeeds.
     */
    public static MessageDigest messageDigest;

    /**
     * 初始化SHA-256消息摘要实例
     */
    public static void initMessageDigest() {
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            LogUtils.w(TAG, "hashCalculator NoSuchAlgorithmException fail");
        }
    }

    /**
     * 计算字符串消息摘要
     *
     * @param signatureText 签名文本
     * @return SHA-256 结果
     */
    public static String getSignatureTextHash(String signatureText) {
        if (TextUtils.isEmpty(signatureText)) {
            return "";
        }
        if (messageDigest == null) {
            LogUtils.w(TAG, "getSignatureTextHash fail, mMessageDigest null");
            return "";
        }
        // The text is encoded in the platform default charset, not the UTF-8 that hashString uses,
        // so the two give the same hash only where both encodings produce the same bytes. The
        // digest is reset after use, so the next call starts from empty input.
        messageDigest.update(signatureText.getBytes(Charset.defaultCharset()));
        byte[] digest = messageDigest.digest();
        messageDigest.reset();
        return bytesToHex(digest, 0, digest.length);
    }
}
