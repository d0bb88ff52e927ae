/*
 * Collects independent static helpers that share no state: byte-array concatenation and int
 * packing, a device name lookup with fallbacks, the current time in seconds, string masking, and
 * flattening a JSON object into a string map.
 */
package com.hihonor.auto.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.hihonor.android.os.SystemPropertiesEx;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;

import org.json.JSONException;
import org.json.JSONObject;

public class ByteUtil {

    /**
     * Copies all of first, then the first secondLength bytes of second. secondLength must lie
     * between 0 and second.length, or arraycopy throws. Example: lengths 3 and 5 with
     * secondLength = 2 give a 5-byte result.
     */
    public static byte[] concatBytes(byte[] first, byte[] second, int secondLength) {
        byte[] result = new byte[first.length + secondLength];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, secondLength);
        return result;
    }

    /**
     * Packs the int low byte first, so bytes[i] holds bits i*8 to i*8+7. Example: 258 gives {2, 1,
     * 0, 0}. Negative values keep their two's-complement bytes, so -1 gives four bytes of value
     * -1.
     */
    public static byte[] intToBytes(int value) {
        byte[] bytes = new byte[4];
        for (int i = 3; i >= 0; i += -1) {
            bytes[i] = (byte) ((value >> (i * 8)) & 255);
        }
        return bytes;
    }

    /**
     * get device name
     * @param context
     * @return
     */
    public static Optional<String> getDeviceName(Context context) {
        String deviceName;
        if (context == null) {
            return Optional.empty();
        }
        // Tries the global setting first, then the marketing name property, then the model
        // property with a fixed default, moving to the next source whenever the current value is
        // null or empty. A null context gives an empty Optional before any lookup is made.
        deviceName = Settings.Global.getString(context.getContentResolver(), "unified_device_name");
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = SystemPropertiesEx.get("ro.config.marketing_name");
        }
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = SystemPropertiesEx.get("ro.product.model", "Honor Device");
        }
        return Optional.ofNullable(deviceName);
    }

    /**
     * Milliseconds since the epoch are divided by 1000 and cast to int, so fractions of a second
     * are dropped.
     */
    public static int currentTimeSeconds() {
        int currentTime = (int) (new Date().getTime() / 1000);
        LogUtils.logInfo("ByteUtil ", "get time = " + currentTime);
        return currentTime;
    }

    /**
     * Keeps two characters at each end when the text is longer than four characters, so "abcdef"
     * becomes "ab****ef". Shorter text keeps only a prefix, so "abc" becomes "ab****".
     */
    public static String maskString(String text) {
        return maskStringWithRange(text, 2, 2, true);
    }

    public static String maskStringWithRange(String text, int prefixLength, int suffixLength, boolean keepPrefix) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        StringBuilder sb = new StringBuilder(1);
        int length = text.length();
        // Both ends are shown only when at least one character is left to hide. Otherwise
        // keepPrefix picks which end to keep. Example: "abcd" with 2, 2 and keepPrefix true
        // gives "ab****".
        if (length - prefixLength - suffixLength > 0) {
            String prefix = text.substring(0, prefixLength);
            String suffix = text.substring(length - suffixLength);
            sb.append(prefix);
            sb.append("****");
            sb.append(suffix);
        } else if (keepPrefix) {
            if (length > prefixLength && prefixLength > 0) {
                sb.append(text.substring(0, prefixLength));
                sb.append("****");
            } else {
                // When prefixLength is zero or covers the whole text, only the first character is
                // kept. For example, "ab" with prefixLength 2 gives "a****".
                sb.append(text.substring(0, 1));
                sb.append("****");
            }
        } else if (length > suffixLength && suffixLength > 0) {
            sb.append("****");
            sb.append(text.substring(length - suffixLength));
        } else {
            sb.append("****");
            sb.append(text.substring(text.length() - 1));
        }
        return sb.toString();
    }

    /**
     * Returns an empty Optional for null, empty or unparsable text. Otherwise each top-level key
     * maps to optString of its value, so nested objects and arrays appear as their JSON text and
     * numbers as their string form. The map itself is never null, so any text that parses gives a
     * present Optional.
     */
    public static Optional<Map<String, String>> jsonToStringMap(String json) {
        if (TextUtils.isEmpty(json)) {
            return Optional.empty();
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException unused) {
            LogUtils.logError("ByteUtil ", " convert string to map fail");
            return Optional.empty();
        }
        Map<String, String> hashMap = new HashMap<String, String>(10);
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            hashMap.put(key, jsonObject.optString(key));
        }
        return Optional.ofNullable(hashMap);
    }
}
