/*
 * Defines an abstract key-value store whose public getters each forward to an abstract hook,
 * adding the private useDefault flag as the last argument, so subclasses decide how values and
 * defaults are resolved. A static initializer checks once, when the class loads, whether the MMKV
 * class can be found and records the result in mmkvAvailable.
 */
package com.hihonor.hianalytics.event;

import androidx.annotation.NonNull;

import java.util.HashMap;

public abstract class BaseKVStore {
    private static final String TAG = "BaseKVStore";

    /**
     * Set only by the static initializer, and stays false when the class lookup fails.
     */
    public static boolean mmkvAvailable = false;

    /**
     * Never reassigned in this class, so every forwarding getter passes true as its last argument.
     */
    private boolean useDefault = true;

    static {
        try {
            Class.forName("com.tencent.mmkv.MMKV");
            mmkvAvailable = true;
        } catch (Throwable e) {
            // Catching Throwable also covers linkage errors, so a missing library only logs and
            // leaves mmkvAvailable false.
            HaLog.error(TAG, "static init failE=" + HaUtils.CommonUtils.toErrorString(e));
        }
        new HashMap<>();
    }

    public BaseKVStore() {

    }

    public boolean getDefaultValue() {
        return setDefaultValue(useDefault);
    }

    public boolean getBoolean(@NonNull String key) {
        return getBooleanFlag(key, useDefault);
    }

    public boolean getInt(@NonNull String key, int defaultValue) {
        return getIntOr(key, defaultValue, useDefault);
    }

    public boolean getLong(@NonNull String key, long defaultValue) {
        return getLongOr(key, defaultValue, useDefault);
    }

    public boolean getString(@NonNull String key, String defaultValue) {
        return getStringOr(key, defaultValue, useDefault);
    }

    public boolean getBooleanOr(@NonNull String key, boolean value) {
        return getBooleanWithDefault(key, value, useDefault);
    }

    public abstract boolean setDefaultValue(boolean value);
    public abstract boolean getBooleanFlag(@NonNull String key, boolean value);
    public abstract boolean getBooleanWithDefault(@NonNull String key, boolean value, boolean defaultValue);
    public abstract boolean getIntOr(@NonNull String key, int defaultValue, boolean intValue);
    public abstract boolean getLongOr(@NonNull String key, long defaultValue, boolean longValue);
    public abstract boolean getStringOr(@NonNull String key, String defaultValue, boolean stringValue);
}
