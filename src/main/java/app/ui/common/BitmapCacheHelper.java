/*
 * Keeps one process-wide, byte-bounded LRU cache of bitmaps keyed by URL. getInstance creates the
 * holder, and init builds the cache sized from the device memory class. Until init and after
 * release, get returns an empty Optional and put is ignored. release evicts and recycles every
 * cached bitmap and drops the singleton.
 */
package app.ui.common;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.hihonor.auto.utils.LogUtil;

import java.util.Optional;

public class BitmapCacheHelper {
    public static BitmapCacheHelper sInstance;
    public LruCache<String, Bitmap> mCache;

    public static synchronized BitmapCacheHelper getInstance() {
        if (sInstance == null) {
            sInstance = new BitmapCacheHelper();
        }

        return sInstance;
    }

    /**
     * After release, the next getInstance returns a fresh holder with no cache, so init must be
     * called again.
     */
    public static void release() {
        if (sInstance != null) {
            sInstance.clearCache();
        }
        sInstance = null;
    }

    /**
     * evictAll passes every entry through entryRemoved, which recycles it, before the reference is
     * dropped.
     */
    public final void clearCache() {
        if (mCache != null) {
            mCache.evictAll();
        }
        mCache = null;
    }

    public Optional<Bitmap> getBitmap(String url) {
        if (url != null && mCache != null) {
            return Optional.ofNullable(mCache.get(url));
        }
        LogUtil.logWarn("BitmapCacheHelper", "getBitmapFromCache key is null, return");
        return Optional.empty();
    }

    public void init(Context context) {
        createCache(context);
    }

    public final void createCache(Context context) {
        Object service = context.getSystemService(Context.ACTIVITY_SERVICE);
        if (!(service instanceof ActivityManager)) {
            return;
        }

        // one eighth of the app's memory class, in bytes
        int memoryClass = ((ActivityManager) service).getMemoryClass();
        // Integer division applies: a memory class of 256 gives 32, so cacheSize is 33554432
        // bytes, while 100 would give 12 MB.
        int bitmapPool = memoryClass / 8;
        int cacheSize = bitmapPool * 1024 * 1024;
        mCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            public void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                super.entryRemoved(evicted, key, oldValue, newValue);
                // Every removal recycles the bitmap, including evictAll and a put that replaces an
                // existing key with a different bitmap, so callers must not keep using a bitmap once
                // it leaves the cache.
                if (oldValue != newValue) {
                    oldValue.recycle();
                }
            }

            @Override
            public int sizeOf(String key, Bitmap value) {
                // Measuring entries in bytes makes the LRU limit a byte budget rather than an
                // entry count.
                return value.getByteCount();
            }
        };
    }

    public void putBitmap(String url, Bitmap drawable) {
        if (url == null || drawable == null || mCache == null) {
            LogUtil.logWarn("BitmapCacheHelper", "putBitmapToCache key or value is null, return");
            return;
        }
        mCache.put(url, drawable);
    }
}
