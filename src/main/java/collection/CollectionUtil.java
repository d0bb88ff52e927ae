package collection;

import java.util.Collection;

/**
 * Null-safe collection checks.
 */
public final class CollectionUtil {
    private CollectionUtil() {
    }

    /**
     * True for a null or empty collection.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
