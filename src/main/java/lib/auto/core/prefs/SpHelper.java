package lib.auto.core.prefs;

import android.content.Context;

import com.hihonor.auto.pref.PrefType;

import app.prefs.PrefManager;

/**
 * Reads and writes the car-life preferences in the app's preference store.
 */
public final class SpHelper {
    private SpHelper() {
    }

    public static boolean getBoolean(Context context, PrefType key) {
        return PrefManager.getBooleanPref(context, key);
    }

    public static void putBoolean(Context context, PrefType key, boolean value) {
        PrefManager.putBooleanPref(context, key, value);
    }
}
