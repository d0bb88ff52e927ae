package app.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * User mode sharedpreferences util
 */
public class SharedPreferenceUtil {
    /**
     * get long with default value
     *
     * @param context      context
     * @param spFileName   sp file name
     * @param key          sp key
     * @param defaultValue default value
     * @return long
     */
    public static long getLongWithDefault(Context context, String spFileName, String key,
        long defaultValue) {
        if (context == null) {
            LogUtil.error("sdk_SharePreferenceUtil", "getLong context is null");
            return defaultValue;
        }
        SharedPreferences sharedPreferences = context
            .getSharedPreferences(spFileName, Context.MODE_PRIVATE);
        try {
            // ClassCastException is thrown when the key holds a value of another type. The default
            // is returned in that case.
            return sharedPreferences.getLong(key, defaultValue);
        } catch (ClassCastException e) {
            LogUtil.error("sdk_SharePreferenceUtil", "getLong key " + key);
        }
        return defaultValue;
    }

    /**
     * put long
     *
     * @param context    context
     * @param spFileName sp file name
     * @param key        sp key
     * @param value      value
     */
    public static void putLong2(Context context, String spFileName, String key, long value) {
        if (context == null) {
            LogUtil.error("sdk_SharePreferenceUtil", "putLong context is null");
            return;
        }
        SharedPreferences sharedPreferences = context
            .getSharedPreferences(spFileName, Context.MODE_PRIVATE);
        // apply() writes to disk asynchronously, but a read that follows in this process already
        // sees the new value.
        sharedPreferences.edit().putLong(key, value).apply();
    }

    /**
     * get long
     *
     * @param context    context
     * @param spFileName sp file name
     * @param key        sp key
     * @return long
     */
    public static long getLong(Context context, String spFileName, String key) {
        // Zero when the key is absent, holds another type, or context is null.
        return getLongWithDefault(context, spFileName, key, 0);
    }
}
