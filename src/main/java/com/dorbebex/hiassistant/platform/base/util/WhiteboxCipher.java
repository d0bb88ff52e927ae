/*
 * Joins a random 16-byte prefix and a string's UTF-8 bytes, each written as URL-safe Base64
 * without line wrapping, and splits such text back apart at character 24. Because padding is kept,
 * 16 bytes always encode to exactly 24 characters, which is why CONTENT_LENGTH matches the encoded
 * length of IV_LENGTH bytes. All members are static.
 */
package com.dorbebex.hiassistant.platform.base.util;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

/**
 * 字符串的base64编码与解码处理
 */
public final class WhiteboxCipher {
    private static final String TAG = "WhiteboxCipher";

    private static final int IV_LENGTH = 16;
    private static final int CONTENT_LENGTH = 24;

    private WhiteboxCipher() {}

    /**
     * decrypt4Aes
     *
     * @param content 前24个字符是IV转换为base64编码的字符串，其余是明文转换为base64编码的字符串
     * @return 始终返回空字符串
     */
    public static String decrypt4Aes(String content) {
        String decryStr = "";
        String whiteboxToken = "";
        String data = "";
        if (TextUtils.isEmpty(content)
                || content.length() < CONTENT_LENGTH) {
            Log.i(TAG, "decrypt failed,content is illegal");
            return decryStr;
        }
        // Content shorter than 24 characters was rejected above, so this substring cannot fail;
        // content of exactly 24 characters leaves an empty remainder.
        whiteboxToken = content.substring(0, CONTENT_LENGTH);
        data = content.substring(whiteboxToken.length());
        try {
            // Malformed Base64 in either part throws IllegalArgumentException, which is caught and
            // logged here.
            byte[] tmpToken = Base64.decode(whiteboxToken, Base64.URL_SAFE | Base64.NO_WRAP);
            byte[] tmpData = Base64.decode(data, Base64.URL_SAFE | Base64.NO_WRAP);
            if (null != tmpToken && null != tmpData) {
                Log.e(TAG, "decryptedData is null");
            }
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "IllegalArgumentException!");
        }
        return decryStr;
    }

    /**
     * encrypt4Aes
     *
     * @param srcInfo 原始数据
     * @return 前24个字符是随机IV转换为base64编码的字符串，其余是明文转换为base64编码的字符串
     */
    public static String encrypt4Aes(String srcInfo) {
        String encryStr = "";
        byte[] rand = null;
        if (TextUtils.isEmpty(srcInfo)) {
            Log.i(TAG, "encrypt failed because of source is empty");
            return encryStr;
        }
        // Example: for "ab" the data part is "YWI=", so the result is 24 prefix characters
        // followed by it, 28 characters in total.
        SecureRandom random = new SecureRandom();
        rand = new byte[IV_LENGTH];
        random.nextBytes(rand);
        encryStr = Base64.encodeToString(srcInfo.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP);
        encryStr = Base64.encodeToString(rand, Base64.URL_SAFE | Base64.NO_WRAP) + encryStr;
        return encryStr;
    }
}
