/*
 * Keeps a process-wide map of notification data keyed by each item's getKey(), reached through a
 * lazily created singleton. Every read and write takes the shared static lock, so callers on
 * different threads see one consistent map. The float-window manager empties the map when it
 * removes all rows and drops single keys when it recycles a row.
 */
package app.notification;

import android.util.ArrayMap;

import com.hihonor.auto.utils.LogUtil;

import incall.car.NotificationData;

import java.util.Map;

public class NotificationDataCache {
    public final Map<String, NotificationData> dataMap = new ArrayMap(10);
    public static NotificationDataCache instance;
    public static final Object lock = new Object();

    public static synchronized NotificationDataCache getInstance() {
        NotificationDataCache notificationDataCache;
        synchronized (NotificationDataCache.class) {
            if (instance == null) {
                instance = new NotificationDataCache();
            }
            notificationDataCache = instance;
        }
        return notificationDataCache;
    }

    /**
     * Null input is ignored, and a second item with the same key replaces the first.
     */
    public void add(NotificationData notificationData) {
        if (notificationData == null) {
            return;
        }
        synchronized (lock) {
            dataMap.put(notificationData.getKey(), notificationData);
        }
    }

    /**
     * Returns the removed item, or null when the key was absent.
     */
    public NotificationData remove(String key) {
        NotificationData removed;
        synchronized (lock) {
            LogUtil.logInfo("NotificationData ", "remove_key: " + key);
            removed = dataMap.remove(key);
        }
        return removed;
    }

    public NotificationData get(String key) {
        NotificationData notificationData;
        synchronized (lock) {
            notificationData = dataMap.get(key);
        }
        return notificationData;
    }

    public void clear() {
        synchronized (lock) {
            dataMap.clear();
        }
    }

    public boolean isMissing(String key) {
        boolean isMissing;
        synchronized (lock) {
            isMissing = !dataMap.containsKey(key);
        }
        return isMissing;
    }
}
