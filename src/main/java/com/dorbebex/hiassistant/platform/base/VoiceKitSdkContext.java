/*
 * Holds one shared, thread-safe key/value store for kit-wide parameters, reached through
 * getInstance and a nested holder class. All writes through setParam and the two bulk setParams
 * overloads follow the same rules: a null key is logged and ignored, and a null value removes the
 * key, because ConcurrentHashMap accepts neither null keys nor null values. The typed get wraps
 * the stored value through BaseUtils.getTargetInstance and returns an Optional.
 */
package com.dorbebex.hiassistant.platform.base;

import android.os.Bundle;

import com.dorbebex.hiassistant.platform.base.util.BaseUtils;
import com.dorbebex.hiassistant.platform.base.util.IALog;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

public class VoiceKitSdkContext {

    private static final String TAG = "VoiceKitSdkContext";
    private Map<String, Object> kitContexts = new ConcurrentHashMap<>();

    public static VoiceKitSdkContext getInstance() {
        return InstanceHolder.getSingleton();
    }

    public void clear() {
        IALog.info(TAG, "kitContexts clear.");
        kitContexts.clear();
    }

    public <M> Optional<M> get(String key, Class<M> type) {
        return BaseUtils.getTargetInstance(kitContexts.get(key), type);
    }

    /**
     * Returns the live backing map as a raw type, not a copy, so changes made through it reach the
     * store directly and skip setParam's null handling.
     */
    public Map getParams() {
        return kitContexts;
    }

    public void remove(String key) {
        if (key == null) {
            IALog.error(TAG, "remove key is null");
            return;
        }
        kitContexts.remove(key);
    }

    public void setParam(String key, Object value) {
        if (key == null) {
            IALog.error(TAG, "setParam key is null");
            return;
        }
        // Storing null would throw in ConcurrentHashMap, so a null value is treated as a request
        // to drop the key.
        if (value == null) {
            kitContexts.remove(key);
            return;
        }
        kitContexts.put(key, value);
    }

    public void setParams(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // Each Bundle entry goes through setParam, so a null value in the bundle removes that key
        // rather than storing null.
        for (String key : bundle.keySet()) {
            setParam(key, bundle.get(key));
        }
    }

    public Object get(String key) {
        return kitContexts.get(key);
    }

    public void setParams(Map map) {
        if (map == null) {
            return;
        }
        for (Object key : map.keySet()) {
            // Each key is cast to String, so a map with a non-String key throws ClassCastException
            // partway through, after earlier entries were already applied.
            setParam((String) key, map.get(key));
        }
    }

    public static class InstanceHolder {

        /**
         * Created when InstanceHolder is first initialized, and shared by every caller of
         * getInstance.
         */
        public static final VoiceKitSdkContext instance = new VoiceKitSdkContext();

        public static VoiceKitSdkContext getSingleton() {
            return instance;
        }

    }
}
