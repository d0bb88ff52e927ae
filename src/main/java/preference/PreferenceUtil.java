/*
 * Maps each typed read or write for a PrefType straight onto the matching PrefManager call, with
 * no caching or conversion, so storage, defaults and write behaviour all come from PrefManager and
 * PrefType.
 */
package preference;

import android.content.Context;

import app.prefs.PrefManager;

import com.hihonor.auto.pref.PrefType;

/**
 * Typed access to the app's preferences by PrefType, over PrefManager. A missing value reads as
 * the PrefType's own default.
 */
public final class PreferenceUtil {
    /**
     * Private so the class is used only through its static methods.
     */
    private PreferenceUtil() {
    }

    public static boolean getBoolean(Context context, PrefType prefType) {
        return PrefManager.getBooleanPref(context, prefType);
    }

    public static int getInt(Context context, PrefType prefType) {
        return PrefManager.getIntPref(context, prefType);
    }

    public static long getLong(Context context, PrefType prefType) {
        return PrefManager.getLongPref(context, prefType);
    }

    public static String getString(Context context, PrefType prefType) {
        return PrefManager.getStringPref(context, prefType);
    }

    /**
     * Same read as getString; both go to PrefManager.getStringPref.
     */
    public static String getStringPref(Context context, PrefType prefType) {
        return PrefManager.getStringPref(context, prefType);
    }

    /**
     * Returns nothing, unlike putInt, so a caller cannot see here whether the boolean was stored;
     * putLong and putString are the same.
     */
    public static void putBoolean(Context context, PrefType prefType, boolean value) {
        PrefManager.putBooleanPref(context, prefType, value);
    }

    /**
     * False when the value could not be stored.
     */
    public static boolean putInt(Context context, PrefType prefType, int value) {
        return PrefManager.putIntPref(context, prefType, value);
    }

    public static void putLong(Context context, PrefType prefType, long value) {
        PrefManager.putLongPref(context, prefType, value);
    }

    public static void putString(Context context, PrefType prefType, String value) {
        PrefManager.putStringPref(context, prefType, value);
    }
}
