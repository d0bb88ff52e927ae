/*
 * Declares a store for strings, string lists and longs, an enabled flag, and an int looked up by
 * time. Every method except create is abstract; create returns a GaldeRaAgreementUtil instance.
 */
package com.hihonor.hianalytics.event;

import androidx.annotation.NonNull;

import java.util.List;

public abstract class KeyValueStore {
    public abstract boolean addToStringList(@NonNull String key, List<String> values);

    public abstract int getIntByTime(long time);

    public abstract long getLong(@NonNull String key, long defaultValue);

    public abstract String getString(@NonNull String key);

    /**
     * Declared non-null, so implementations must return a list rather than null even for an absent
     * key.
     */
    @NonNull
    public abstract List<String> getStringList(@NonNull String key);

    public abstract boolean isEnabled();

    public abstract boolean putString(@NonNull String key, String value);

    public abstract boolean putStringList(@NonNull String key, List<String> values);

    public abstract boolean setEnabled(boolean enabled);

    public static KeyValueStore create() {
        return new GaldeRaAgreementUtil();
    }
}
