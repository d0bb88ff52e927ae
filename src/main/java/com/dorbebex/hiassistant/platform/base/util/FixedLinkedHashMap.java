/*
 * Insertion-ordered map that drops its oldest entry once a put pushes its size past maxSize.
 */
package com.dorbebex.hiassistant.platform.base.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * FixedLinkedHashMap
 *
 */
public class FixedLinkedHashMap<K, V> extends LinkedHashMap<K, V> {
    private int maxSize;

    public FixedLinkedHashMap(int maxSize) {
        super(maxSize);
        this.maxSize = maxSize;
    }

    @Override
    public boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        // A maxSize of 0 disables eviction.
        return maxSize > 0 && size() > maxSize;
    }
}
