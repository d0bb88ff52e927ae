// Stand-in for the analytics SDK's key store holder, which can't be had here: the key configuration is held in memory.
package com.hihonor.hianalytics.event.tasks;

import com.hihonor.hianalytics.event.KeyConfig;

public final class KeyStoreHolder {
    private static final KeyStoreHolder INSTANCE = new KeyStoreHolder();

    private final KeyConfig keyConfig = new KeyConfig();

    private KeyStoreHolder() {
    }

    public static KeyStoreHolder getInstance() {
        return INSTANCE;
    }

    /** The one shared configuration; callers update it in place. */
    public KeyConfig getKeyConfig() {
        return keyConfig;
    }
}
