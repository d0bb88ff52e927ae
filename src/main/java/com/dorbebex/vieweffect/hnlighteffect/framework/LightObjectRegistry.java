/*
 * Keeps one shared map from object id to light object. Registering first purges entries whose view
 * has become null, then stores the object, replacing any earlier one with the same id.
 */
package com.dorbebex.vieweffect.hnlighteffect.framework;

import java.util.HashMap;
import java.util.Map;

import com.hihonor.auto.utils.LogUtils;

/**
 * 亮显对象注册、反注册，按对象id索引
 * 注册时清除已无关联view的对象
 */
public class LightObjectRegistry {
    public static final String TAG = "c";

    public static LightObjectRegistry INSTANCE = new LightObjectRegistry();

    public Map<Long, HnLightObject> objects = new HashMap<>();

    public static LightObjectRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * 判断条目是否已无关联view
     */
    public static boolean hasNoView(Map.Entry entry) {
        return ((HnLightObject) entry.getValue()).getView() == null;
    }

    public void register(HnLightObject obj) {
        // Objects without a view are never stored, so the purge only drops entries whose views
        // went null after they were registered.
        if (obj == null || obj.getView() == null) {
            if (LogUtils.isLoggable()) {
                LogUtils.warn(TAG, "null obj or view");
            }
            return;
        }
        removeDetached();
        objects.put(obj.getId(), obj);
    }

    public void unregister(HnLightObject obj) {
        if (obj == null) {
            return;
        }
        // Removal is by id, so it also drops a different object registered under the same id.
        objects.remove(obj.getId());
    }

    public final void removeDetached() {
        objects.entrySet().removeIf(LightObjectRegistry::hasNoView);
    }
}
