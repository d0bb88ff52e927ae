/*
 * Caches a LoadPath for each triple of data, resource and transcode classes. A null path is stored
 * as the NO_RESULT_LOAD_PATH marker, so get returns null only for triples never put, while a
 * stored marker means "known to have no path", which isEmptyPath detects. Lookups reuse one key
 * through obtainKey and keyRef; put stores fresh keys.
 */
package image.registry;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.bumptech.glide.load.engine.DecodePath;
import com.bumptech.glide.load.engine.LoadPath;

import com.bumptech.glide.load.resource.transcode.UnitTranscoder;
import com.bumptech.glide.util.MultiClassKey;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public class LoadPathCache {
    /**
     * Sentinel path with Object classes, one decode path with no decoders and a unit transcoder,
     * used only to stand for a cached absence.
     */
    public static final LoadPath<?, ?, ?> NO_RESULT_LOAD_PATH =
            new LoadPath<>(Object.class, Object.class, Object.class,
                    Collections.singletonList(
                            new DecodePath<>(Object.class, Object.class, Object.class,
                                    Collections.emptyList(),
                                    new UnitTranscoder<>(), null)), null);

    public final ArrayMap<MultiClassKey, LoadPath<?, ?, ?>> cache = new ArrayMap<>();

    public final AtomicReference<MultiClassKey> keyRef = new AtomicReference<>();

    @Nullable
    @SuppressWarnings("unchecked")
    public <Data, TResource, Transcode> LoadPath<Data, TResource, Transcode> get(
            Class<Data> dataClass, Class<TResource> resourceClass, Class<Transcode> transcodeClass) {
        LoadPath<Data, TResource, Transcode> result;
        // After this, the key is owned by this call until it is handed back below.
        MultiClassKey key = obtainKey(dataClass, resourceClass, transcodeClass);
        synchronized (cache) {
            result = (LoadPath<Data, TResource, Transcode>) cache.get(key);
        }
        // Handing the key back lets the next lookup reuse it rather than allocate.
        keyRef.set(key);
        return result;
    }

    /**
     * getAndSet(null) gives the spare key to a single caller, and concurrent callers that find
     * none create new keys.
     */
    public final MultiClassKey obtainKey(
            Class<?> dataClass, Class<?> resourceClass, Class<?> transcodeClass) {
        MultiClassKey key = keyRef.getAndSet(null);
        if (key == null) {
            key = new MultiClassKey();
        }
        key.set(dataClass, resourceClass, transcodeClass);
        return key;
    }

    /**
     * Compares with equals against the sentinel; passing null gives false.
     */
    public boolean isEmptyPath(@Nullable LoadPath<?, ?, ?> loadPath) {
        return NO_RESULT_LOAD_PATH.equals(loadPath);
    }

    public void put(
            Class<?> dataClass,
            Class<?> resourceClass,
            Class<?> transcodeClass,
            @Nullable LoadPath<?, ?, ?> path) {
        synchronized (cache) {
            // A fresh key is used because the map holds it, and a null path is stored as the
            // sentinel.
            cache.put(new MultiClassKey(dataClass, resourceClass, transcodeClass), path != null ? path : NO_RESULT_LOAD_PATH);
        }
    }
}
