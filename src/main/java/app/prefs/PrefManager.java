/*
 * Reads and writes three SharedPreferences stores: the app's default preferences, a private file
 * of app settings named by APP_PREFERENCE_NAME, and a private device file named by
 * DEVICE_PREFERENCE_NAME. Each store is opened once by its getter and cached in a static field, so
 * later calls reuse that instance whatever Context they pass. Most getters fall back to the given
 * or PrefType default when no context is available. Every writer uses commit, so it blocks until
 * the write finishes and logs a warning when it fails; the boolean writers return that result.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.preference.PreferenceManager;

import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.LogUtils;

import java.util.HashSet;
import java.util.Set;

public class PrefManager {
    private static final String TAG = "PrefManager";

    private static final String APP_PREFERENCE_NAME = "app_pref";
    private static final String DEVICE_PREFERENCE_NAME = "auto_device";

    /**
     * Cached default store, filled by getDefaultSharedPreferences; getDefaultBooleanPref bypasses
     * this cache and asks PreferenceManager directly.
     */
    public static SharedPreferences defaultPrefs;

    /**
     * Cached app store behind getAppSharedPreferences, used by the get...Pref and put...Pref
     * methods other than getDefaultBooleanPref, by the string-set methods and by clearAllData.
     */
    public static SharedPreferences appPrefs;

    /**
     * Cached device store, read and written only with plain string keys through the device
     * methods.
     */
    public static SharedPreferences devicePrefs;

    /**
     * defValue is unboxed, so it must not be null; it is also what a missing context returns.
     */
    public static boolean getDefaultBoolean(Context context, String key, Boolean defValue) {
        boolean defaultBooleanValue;
        SharedPreferences defaultSharedPreferences = getDefaultSharedPreferences(context);
        if (defaultSharedPreferences == null) {
            defaultBooleanValue = defValue.booleanValue();
        } else {
            defaultBooleanValue = defaultSharedPreferences.getBoolean(key, defValue.booleanValue());
        }
        return defaultBooleanValue;
    }

    /**
     * The key and the fallback both come from prefType, so a missing context and an absent key
     * give the same default value.
     */
    public static boolean getBooleanPref(Context context, PrefType prefType) {
        boolean defaultBooleanValue;
        SharedPreferences appSharedPreferences = getAppSharedPreferences(context);
        if (appSharedPreferences == null) {
            defaultBooleanValue = prefType.getDefaultBooleanValue();
        } else {
            defaultBooleanValue = appSharedPreferences.getBoolean(prefType.getPrefKey(), prefType.getDefaultBooleanValue());
        }
        return defaultBooleanValue;
    }

    @Nullable
    public static SharedPreferences getDefaultSharedPreferences(Context context) {
        // Without a context no store can be opened; a later call that passes a context still fills
        // the cache.
        if (context == null) {
            LogUtils.logWarn(TAG, "getDefaultSharedPreferences context is null");
            return null;
        }
        if (defaultPrefs == null) {
            defaultPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return defaultPrefs;
    }

    @Nullable
    public static SharedPreferences getDeviceSharedPreferences(Context context) {
        if (context == null) {
            return null;
        }
        if (devicePrefs == null) {
            // Mode 0 is Context.MODE_PRIVATE, so the file is readable only by this app.
            devicePrefs = context.getSharedPreferences(DEVICE_PREFERENCE_NAME, 0);
        }
        return devicePrefs;
    }

    public static String getDeviceString(Context context, String key, String defValue) {
        if (TextUtils.isEmpty(key)) {
            return defValue;
        }
        if (getDeviceSharedPreferences(context) == null) {
            return defValue;
        }
        // Reads the cached field directly, which the null check above has just ensured is set.
        return devicePrefs.getString(key, defValue);
    }

    public static int getIntPref(Context context, PrefType prefType) {
        int defaultIntValue;
        SharedPreferences appSharedPreferences = getAppSharedPreferences(context);
        if (appSharedPreferences == null) {
            defaultIntValue = prefType.getDefaultIntValue();
        } else {
            defaultIntValue = appSharedPreferences.getInt(prefType.getPrefKey(), prefType.getDefaultIntValue());
        }
        return defaultIntValue;
    }

    public static String getDeviceValue(Context context, String key, String defValue) {
        if (TextUtils.isEmpty(key)) {
            return defValue;
        }
        if (getDeviceSharedPreferences(context) == null) {
            return defValue;
        }
        return devicePrefs.getString(key, defValue);
    }

    public static long getLongPref(Context context, PrefType prefType) {
        long defaultLongValue;
        SharedPreferences appSharedPreferences = getAppSharedPreferences(context);
        if (appSharedPreferences == null) {
            defaultLongValue = prefType.getDefaultLongValue();
        } else {
            defaultLongValue = appSharedPreferences.getLong(prefType.getPrefKey(), prefType.getDefaultLongValue());
        }
        return defaultLongValue;
    }

    @Nullable
    public static synchronized SharedPreferences getAppSharedPreferences(Context context) {
        if (context == null) {
            return null;
        }
        if (appPrefs == null) {
            appPrefs = context.getSharedPreferences(APP_PREFERENCE_NAME, 0);
        }
        return appPrefs;
    }

    public static String getStringPref(Context context, PrefType prefType) {
        String defaultStringValue;
        SharedPreferences appSharedPreferences = getAppSharedPreferences(context);
        if (appSharedPreferences == null) {
            defaultStringValue = prefType.getDefaultStringValue();
        } else {
            defaultStringValue = appSharedPreferences.getString(prefType.getPrefKey(), prefType.getDefaultStringValue());
        }
        return defaultStringValue;
    }

    @Nullable
    public static Set<String> getStringSetPref(Context context, String key, Set<String> defValues) {
        if (TextUtils.isEmpty(key)) {
            return defValues;
        }
        SharedPreferences appSharedPreferences = getAppSharedPreferences(context);
        // Without a context this returns null rather than defValues, while an empty key returns
        // defValues; callers must handle both cases.
        if (appSharedPreferences == null) {
            return null;
        }
        return appSharedPreferences.getStringSet(key, defValues);
    }

    public static boolean getDefaultBooleanPref(Context context, PrefType prefType) {
        boolean defaultBooleanValue;
        // Asks PreferenceManager on every call instead of using the cached defaultPrefs, so this
        // method never fills the cache and passes context through as given.
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        LogUtils.logInfo(TAG, "prefs: " + defaultSharedPreferences);
        if (defaultSharedPreferences != null) {
            defaultBooleanValue = defaultSharedPreferences.getBoolean(prefType.getPrefKey(), prefType.getDefaultBooleanValue());
        } else {
            defaultBooleanValue = prefType.getDefaultBooleanValue();
        }
        return defaultBooleanValue;
    }

    public static boolean putDeviceString(Context context, String key, String value) {
        // Empty keys and empty values are refused with false, so this cannot store an empty
        // string; removeDeviceString is the way to clear a key.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return false;
        }
        if (getDeviceSharedPreferences(context) == null) {
            return false;
        }
        SharedPreferences.Editor edit = devicePrefs.edit();
        edit.putString(key, value);
        boolean commit = edit.commit();
        if (!commit) {
            LogUtils.logWarn(TAG, "failed to put device string - Error writing pref: ");
        }
        return commit;
    }

    /**
     * Stores the JSON text as a plain string, with the same checks as putDeviceString; the value
     * is not parsed or validated.
     */
    public static boolean putDeviceJson(Context context, String key, String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return false;
        }
        if (getDeviceSharedPreferences(context) == null) {
            return false;
        }
        SharedPreferences.Editor edit = devicePrefs.edit();
        edit.putString(key, value);
        boolean commit = edit.commit();
        if (!commit) {
            LogUtils.logWarn(TAG, "failed to put json string - Error writing pref: ");
        }
        return commit;
    }

    public static boolean addToStringSet(Context context, String key, String value) {
        SharedPreferences appSharedPreferences = getAppSharedPreferences(context);
        if (appSharedPreferences == null) {
            return false;
        }
        // The store is opened before the arguments are checked, so even a rejected call can fill
        // the cache.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return false;
        }
        // A missing key yields the empty default set; null comes back only when no store is
        // available, which was already ruled out above.
        Set<String> stringSetPref = getStringSetPref(context, key, new HashSet());
        if (stringSetPref == null) {
            return false;
        }
        // Copied before adding, for the same reason given in removeFromStringSet.
        Set<String> hashSet = new HashSet<>(stringSetPref);
        // A value that is already present writes nothing and returns false, so false means either
        // a duplicate or a failed commit. For example, with {"a"} stored, adding "a" returns false
        // and adding "b" commits {"a","b"}.
        if (hashSet.contains(value)) {
            return false;
        }
        hashSet.add(value);
        SharedPreferences.Editor edit = appSharedPreferences.edit();
        edit.putStringSet(key, hashSet);
        boolean commit = edit.commit();
        if (!commit) {
            LogUtils.logWarn(TAG, "set string set pref - Error writing pref: ");
        }
        return commit;
    }

    /**
     * values must be non-null; an empty set is accepted and is stored as an empty set under the
     * key.
     */
    public static boolean putStringSet(Context context, String key, Set<String> values) {
        SharedPreferences appSharedPreferences = getAppSharedPreferences(context);
        if (appSharedPreferences == null) {
            return false;
        }
        if (TextUtils.isEmpty(key) || values == null) {
            return false;
        }
        SharedPreferences.Editor edit = appSharedPreferences.edit();
        // The key is removed before the new set is put in the same editor, so the stored set is
        // replaced as a whole rather than merged.
        edit.remove(key);
        edit.putStringSet(key, values);
        boolean commit = edit.commit();
        if (!commit) {
            LogUtils.logWarn(TAG, "set string set pref - Error writing pref: ");
        }
        return commit;
    }

    public static boolean removeDeviceString(Context context, String key) {
        // An empty key returns false here, unlike the missing-context case below.
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        SharedPreferences deviceSharedPreferences = getDeviceSharedPreferences(context);
        if (deviceSharedPreferences == null) {
            // Without a context there is nothing to remove, and this is reported as success.
            return true;
        }
        SharedPreferences.Editor edit = deviceSharedPreferences.edit();
        edit.remove(key);
        boolean commit = edit.commit();
        if (!commit) {
            LogUtils.logWarn(TAG, "failed to remove string pref");
        }
        return commit;
    }

    public static void removeFromStringSet(Context context, String key, String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        SharedPreferences appSharedPreferences = getAppSharedPreferences(context);
        if (appSharedPreferences == null) {
            return;
        }
        // Removing a value that is not in the set still rewrites the unchanged set with a commit.
        Set<String> stringSetPref = getStringSetPref(context, key, new HashSet());
        if (stringSetPref != null) {
            // Work on a copy; the set held by the preferences must not be changed in place
            stringSetPref = new HashSet<>(stringSetPref);
            stringSetPref.remove(value);
        }
        SharedPreferences.Editor edit = appSharedPreferences.edit();
        edit.putStringSet(key, stringSetPref);
        if (!edit.commit()) {
            LogUtils.logWarn(TAG, "failed to remove string set pref - Error writing pref: ");
        }
    }

    /**
     * Writes under prefType's key into the app store; without a context the value is not stored
     * and false is returned.
     */
    public static boolean putBooleanPref(Context context, PrefType prefType, boolean value) {
        SharedPreferences appSharedPreferences = getAppSharedPreferences(context);
        if (appSharedPreferences == null) {
            return false;
        }
        SharedPreferences.Editor edit = appSharedPreferences.edit();
        edit.putBoolean(prefType.getPrefKey(), value);
        boolean commit = edit.commit();
        if (!commit) {
            LogUtils.logWarn(TAG, "set bool pref - Error writing pref: " + prefType);
        }
        return commit;
    }

    public static boolean putDefaultBoolean(Context context, String key, Boolean value) {
        SharedPreferences defaultSharedPreferences = getDefaultSharedPreferences(context);
        if (defaultSharedPreferences == null) {
            return false;
        }
        SharedPreferences.Editor edit = defaultSharedPreferences.edit();
        // value must not be null because it is unboxed.
        edit.putBoolean(key, value.booleanValue());
        boolean commit = edit.commit();
        if (!commit) {
            LogUtils.logWarn(TAG, "set bool pref - Error writing key: " + key);
        }
        return commit;
    }

    public static boolean putIntPref(Context context, PrefType prefType, int value) {
        SharedPreferences appSharedPreferences = getAppSharedPreferences(context);
        if (appSharedPreferences == null) {
            return false;
        }
        SharedPreferences.Editor edit = appSharedPreferences.edit();
        edit.putInt(prefType.getPrefKey(), value);
        boolean commit = edit.commit();
        if (!commit) {
            LogUtils.logWarn(TAG, "set int pref - Error writing pref: " + prefType);
        }
        return commit;
    }

    public static boolean putLongPref(Context context, PrefType prefType, long value) {
        SharedPreferences appSharedPreferences = getAppSharedPreferences(context);
        if (appSharedPreferences == null) {
            return false;
        }
        SharedPreferences.Editor edit = appSharedPreferences.edit();
        edit.putLong(prefType.getPrefKey(), value);
        boolean commit = edit.commit();
        if (!commit) {
            LogUtils.logWarn(TAG, "set int pref - Error writing pref: " + prefType);
        }
        return commit;
    }

    public static boolean putStringPref(Context context, PrefType prefType, String value) {
        SharedPreferences appSharedPreferences = getAppSharedPreferences(context);
        if (appSharedPreferences == null) {
            return false;
        }
        SharedPreferences.Editor edit = appSharedPreferences.edit();
        edit.putString(prefType.getPrefKey(), value);
        boolean commit = edit.commit();
        if (!commit) {
            LogUtils.logWarn(TAG, "set string pref - Error writing pref: " + prefType);
        }
        return commit;
    }

    public static void clearAllData(Context context) {
        SharedPreferences appSharedPreferences = getAppSharedPreferences(context);
        if (appSharedPreferences == null) {
            return;
        }
        SharedPreferences.Editor edit = appSharedPreferences.edit();
        // clear affects only the app store; the default and device preferences keep their values.
        edit.clear();
        if (!edit.commit()) {
            LogUtils.logWarn(TAG, "clearAllData fail");
        }
    }
}
