package app.cache.key;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;

import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

/**
 * Simple key for identifying cached resources based only on toString.
 *
 * <p>It is important that the {@link Object#toString()} method on {@code object} return a useful,
 * distinct representation for the given object. Incorrect or default implementations of
 * {@link Object#toString()} could cause difficult to trace cache misses or cache collisions.
 */
public final class ObjectKey implements Key {
    public final Object object;

    public ObjectKey(@NonNull Object object) {
        this.object = Preconditions.checkNotNull(object);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ObjectKey) {
            ObjectKey other = (ObjectKey) o;
            // Equality is decided wholly by the wrapped object, so any two keys whose objects are
            // equal are treated as the same key.
            return object.equals(other.object);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return object.hashCode();
    }

    @Override
    public String toString() {
        return "ObjectKey{" +
                "object=" + object +
                '}';
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Memory lookups use equals and hashCode, but the disk key uses only toString, so both
        // views of the object must agree for entries to match.
        messageDigest.update(object.toString().getBytes(CHARSET));
    }
}
