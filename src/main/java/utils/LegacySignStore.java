package utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.hihonor.hianalytics.event.HaLog;

/**
 * Values kept by earlier versions of the analytics code, in the app's shared preferences; each
 * store name is one preferences file.
 */
public final class LegacySignStore {
    private static final String TAG = "LegacySignStore";

    private LegacySignStore() {
    }

    private static SharedPreferences open(String storeName) {
        Context context = CommonUtils.getContext();
        if (context == null) {
            HaLog.warn(TAG, "no context for " + storeName);
            return null;
        }
        return context.getSharedPreferences(storeName, Context.MODE_PRIVATE);
    }

    /**
     * The stored value, or the default when it or the context is missing.
     */
    public static String getString(String storeName, String key, String defaultValue) {
        SharedPreferences prefs = open(storeName);
        return prefs == null ? defaultValue : prefs.getString(key, defaultValue);
    }

    public static void putString(String storeName, String key, String value) {
        SharedPreferences prefs = open(storeName);
        if (prefs != null) {
            prefs.edit().putString(key, value).apply();
        }
    }
}
