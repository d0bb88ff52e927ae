/*
 * Lazily created singleton that keeps locale-change callbacks and calls each in turn from
 * notifyLocaleChanged. The copy-on-write list lets callbacks register or unregister during a
 * notification without breaking the loop, which walks a snapshot. addCallback ignores null and
 * already present callbacks.
 */
package com.hihonor.auto.utils;

import java.util.concurrent.CopyOnWriteArrayList;

public class ConfigurationStatusManager {
    public static ConfigurationStatusManager instance;
    public CopyOnWriteArrayList<ConfigurationCallback> callbacks = new CopyOnWriteArrayList<>();

    /**
     * getInstance
     *
     * @return instance
     */
    public static synchronized ConfigurationStatusManager getInstance() {
        if (instance == null) {
            instance = new ConfigurationStatusManager();
        }
        return instance;
    }

    /**
     * reset
     */
    public static synchronized void reset() {
        // Callbacks on the old instance are not carried over; the next getInstance starts with an
        // empty list.
        instance = null;
    }

    // register
    public void addCallback(ConfigurationCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    // unregister
    public void removeCallback(ConfigurationCallback callback) {
        if (callback != null) {
            callbacks.remove(callback);
        }
    }

    /**
     * notifyLocaleChanged
     */
    public void notifyLocaleChanged() {
        for (ConfigurationCallback callback : callbacks) {
            callback.onLocaleChanged();
        }
    }

    /**
     * ConfigurationCallback
     */
    public interface ConfigurationCallback {
        void onLocaleChanged();
    }
}
