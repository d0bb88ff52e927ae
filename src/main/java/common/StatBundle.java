package common;

import android.content.SharedPreferences;

/**
 * The stored statistics of the analytics SDK: each stat section is kept as its serialized text
 * under its key, the data version as an int. Every put is written to storage at once.
 */
public class StatBundle {
    private final SharedPreferences preferences;

    public StatBundle(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    /**
     * The serialized section stored under the key, or "" when none is stored.
     */
    public String getBundle(String key) {
        return preferences.getString(key, "");
    }

    public void put(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void put(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
