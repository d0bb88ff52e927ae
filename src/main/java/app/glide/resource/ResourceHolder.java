package app.glide.resource;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.util.Preconditions;

/**
 * A simple {@link Resource} that wraps a single object.
 *
 * @param <T> The type of the wrapped object.
 */
public class ResourceHolder<T> implements Resource<T> {
    public final T value;

    public ResourceHolder(@NonNull T value) {
        this.value = Preconditions.checkNotNull(value);
    }

    @NonNull
    @Override
    public final T get() {
        return value;
    }

    @NonNull
    @Override
    public Class<T> getResourceClass() {
        // This is the runtime class of the value, which may be a subclass of T.
        return (Class<T>) value.getClass();
    }

    @Override
    public final int getSize() {
        // Reports a fixed size of 1, whatever the wrapped object is.
        return 1;
    }

    /**
     * Releases nothing; the wrapped value stays usable after recycling.
     */
    @Override
    public void recycle() {
    }
}
