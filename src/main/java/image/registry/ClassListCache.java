/*
 * Caches lists of registered resource classes, keyed by a triple of data, resource and transcode
 * classes. get reuses one MultiClassKey through keyRef rather than allocating a key per lookup,
 * and returns null on a miss.
 */
package image.registry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.bumptech.glide.util.MultiClassKey;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class ClassListCache {
    public final AtomicReference<MultiClassKey> keyRef = new AtomicReference<>();

    public final ArrayMap<MultiClassKey, List<Class<?>>> cache =
            new ArrayMap<>();

    @Nullable
    public List<Class<?>> get(@NonNull Class<?> dataClass, @NonNull Class<?> resourceClass,
                              @NonNull Class<?> transcodeClass) {
        List<Class<?>> result;
        // getAndSet(null) hands the spare key to a single caller, so concurrent lookups never
        // mutate a shared key; others build their own.
        MultiClassKey key = keyRef.getAndSet(null);
        if (key == null) {
            key = new MultiClassKey(dataClass, resourceClass, transcodeClass);
        } else {
            key.set(dataClass, resourceClass, transcodeClass);
        }

        synchronized (cache) {
            result = cache.get(key);
        }
        // The key is returned for reuse only after the lookup has finished.
        keyRef.set(key);

        return result;
    }

    public void put(@NonNull Class<?> dataClass, @NonNull Class<?> resourceClass,
                    @NonNull Class<?> transcodeClass, @NonNull List<Class<?>> registeredResourceClasses) {
        synchronized (cache) {
            // A fresh key is stored because the map keeps it, and a reused key would later be
            // mutated.
            cache.put(new MultiClassKey(dataClass, resourceClass, transcodeClass),
                    registeredResourceClasses);
        }
    }
}
