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
     * Copies all of bArr, then the first i bytes of bArr2. i must lie between 0 and bArr2.length,
     * or arraycopy throws. Example: lengths 3 and 5 with i = 2 give a 5-byte result.
     */
    public static byte[] concatBytes(byte[] bArr, byte[] bArr2, int i) {
        byte[] bArr3 = new byte[bArr.length + i];
        System.arraycopy(bArr, 0, bArr3, 0, bArr.length);
        System.arraycopy(bArr2, 0, bArr3, bArr.length, i);
        return bArr3;
    }

    public static byte[] intToBytes(int i) {
        byte[] bArr = new byte[4];
        // Least significant byte first, so 0x01020304 becomes {0x04, 0x03, 0x02, 0x01}.
        for (int i2 = 3; i2 >= 0; i2 += -1) {
            bArr[i2] = (byte) ((i >> (i2 * 8)) & 255);
        }
        return bArr;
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
        // Falls back from the unified name setting to the marketing name property, then to the
        // model property with a fixed default.
        deviceName = Settings.Global.getString(context.getContentResolver(), "unified_device_name");
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = SystemPropertiesEx.get("ro.config.marketing_name");
        }
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = SystemPropertiesEx.get("ro.product.model", "Honor Device");
        }
        return Optional.ofNullable(deviceName);
    }

    public static int currentTimeSeconds() {
        // Epoch milliseconds divided by 1000, so the fraction of a second is dropped.
        int currentTime = (int) (new Date().getTime() / 1000);
        LogUtils.logInfo("ByteUtil ", "get time = " + currentTime);
        return currentTime;
    }

    public static String maskString(String str) {
        // Keeps two characters at each end, so "abcdefg" becomes "ab****fg".
        return maskStringWithRange(str, 2, 2, true);
    }

    public static String maskStringWithRange(String str, int i, int i2, boolean z) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        StringBuilder Stringbuilder = new StringBuilder(1);
        int length = str.length();
        // Both ends are shown only when at least one character is left to hide. Otherwise z picks
        // which end to keep. Example: "abcd" with 2, 2 and z true gives "ab****".
        if (length - i - i2 > 0) {
            String substring = str.substring(0, i);
            String substring2 = str.substring(length - i2);
            Stringbuilder.append(substring);
            Stringbuilder.append("****");
            Stringbuilder.append(substring2);
        } else if (z) {
            if (length > i && i > 0) {
                Stringbuilder.append(str.substring(0, i));
                Stringbuilder.append("****");
            } else {
                // Falls back to one leading character, so "a" gives "a****".
                Stringbuilder.append(str.substring(0, 1));
                Stringbuilder.append("****");
            }
        } else if (length > i2 && i2 > 0) {
            Stringbuilder.append("****");
            Stringbuilder.append(str.substring(length - i2));
        } else {
            Stringbuilder.append("****");
            Stringbuilder.append(str.substring(str.length() - 1));
        }
        return Stringbuilder.toString();
    }

    public static Optional<Map<String, String>> jsonToStringMap(String str) {
        if (TextUtils.isEmpty(str)) {
            return Optional.empty();
        }
        JSONObject jSONObject;
        try {
            jSONObject = new JSONObject(str);
        } catch (JSONException unused) {
            LogUtils.logError("ByteUtil ", " convert string to map fail");
            return Optional.empty();
        }
        Map<String, String> hashMap = new HashMap<String, String>(10);
        Iterator<String> keys = jSONObject.keys();
        while (keys.hasNext()) {
            String next = keys.next();
            // optString stores every value as text, so numbers and nested objects arrive as
            // strings.
            hashMap.put(next, jSONObject.optString(next));
        }
        // The map is never null here. "{}" yields a present empty map, while empty or invalid
        // input yields Optional.empty().
        return Optional.ofNullable(hashMap);
    }
}
