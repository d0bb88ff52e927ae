/*
 * Wraps an ArrayMap so that each exposed operation runs while holding one private lock object,
 * letting threads share the map through this wrapper. Only calls made through the wrapper are
 * serialized; code that keeps its own reference to the passed map does not take the lock.
 */
package com.dorbebex.hiassistant.platform.base.util;

import android.util.ArrayMap;

import java.util.Objects;

/**
 * ArrayMap的同步包装器
 * 使用内置对象作为互斥锁同步对所包装ArrayMap的操作
 *
 */
public class SynchronizedArrayMap<K, V> {
    private final Object mutex = new Object();
    private final ArrayMap<K, V> muteMap;

    /**
     * 构造函数
     *
     * @param muteMap ArrayMap
     */
    public SynchronizedArrayMap(ArrayMap<K, V> muteMap) {
        // A null map fails at construction with NullPointerException instead of at first use.
        this.muteMap = Objects.requireNonNull(muteMap);
    }

    public void clear() {
        synchronized (mutex) {
            muteMap.clear();
        }
    }

    public V get(K key) {
        synchronized (mutex) {
            return muteMap.get(key);
        }
    }

    public V put(K key, V value) {
        synchronized (mutex) {
            return muteMap.put(key, value);
        }
    }

    /**
     * Indexes follow ArrayMap's internal order and shift after each removal, so an index worked
     * out from an earlier size() call may no longer match once the lock has been released.
     */
    public V removeAt(int index) {
        synchronized (mutex) {
            return muteMap.removeAt(index);
        }
    }

    public int size() {
        synchronized (mutex) {
            return muteMap.size();
        }
    }
}
