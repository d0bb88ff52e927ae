/*
 * LRU cache keyed by model plus width and height, with keys recycled through a shared pool instead
 * of allocating one per lookup. get borrows a pooled key, probes the cache and returns the key at
 * once. put hands its key to the cache, which returns it to the pool on eviction. Equality covers
 * all three parts, so the same model at another size is a separate entry.
 */
package app.loader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.bumptech.glide.util.Util;
import com.bumptech.glide.util.LruCache;

import java.util.Queue;

/**
 * 按 model 和宽高缓存数据的 LruCache
 */
public class SizedModelCache<A, B> {
    public final LruCache<PooledKey<A>, B> cache;

    public SizedModelCache(long maxSize) {
        this.cache = new LruCache<PooledKey<A>, B>(maxSize) {
            @Override
            public void onItemEvicted(@NonNull PooledKey<A> key, @Nullable B value) {
                // The key leaves the cache here, so later obtain calls can reuse it.
                key.release();
            }
        };
    }

    @Nullable
    public B get(A model, int width, int height) {
        PooledKey<A> key = PooledKey.obtain(model, width, height);
        B result = cache.get(key);
        // Released right after the lookup, because the cache keeps no reference to a probe key.
        key.release();
        return result;
    }

    public void put(A model, int width, int heigh, B result) {
        PooledKey<A> key = PooledKey.obtain(model, width, heigh);
        // This key is not released, because the cache owns it until eviction.
        cache.put(key, result);
    }

    // 缓存Key
    @VisibleForTesting
    public static final class PooledKey<A> {
        /**
         * Shared by all caches and guarded by synchronizing on itself.
         */
        public static final Queue<PooledKey<?>> POOL = Util.createQueue(0);
        public int width;
        public int height;
        public A model;

        /**
         * 从缓存池取出一个 Key（没有则新建），并设置其值
         */
        public static <A> PooledKey<A> obtain(A model, int width, int height) {
            PooledKey<A> key;
            synchronized (POOL) {
                // poll returns null on an empty pool, and a new key is created instead.
                key = (PooledKey<A>) POOL.poll();
            }
            if (key == null) {
                key = new PooledKey<>();
            }
            key.init(model, width, height);
            return key;
        }

        /**
         * 设置 Key 的值
         */
        public final void init(A model, int width, int height) {
            this.model = model;
            this.width = width;
            this.height = height;
        }

        /**
         * 释放 PooledKey 到 缓存池
         */
        public void release() {
            synchronized (POOL) {
                POOL.offer(this);
            }
        }

        @Override
        public boolean equals(Object o) {
            boolean result;
            if (o instanceof PooledKey) {
                PooledKey other = (PooledKey<?>) o;
                result = width == other.width && height == other.height && model.equals(other.model);
            } else {
                result = false;
            }
            return result;
        }

        /**
         * For height 2, width 3 and model hash 5: 31*(31*2+3)+5 = 31*65+5 = 2020.
         */
        @Override
        public int hashCode() {
            // 31 ： 奇质数，减少哈希冲突
            return (31 * ((31 * height) + width)) + this.model.hashCode();
        }
    }
}
