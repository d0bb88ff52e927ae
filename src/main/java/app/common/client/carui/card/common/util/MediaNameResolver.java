package app.common.client.carui.card.common.util;

import java.util.Collection;

/**
 * Checks on the card lists of the car card stack.
 */
public final class MediaNameResolver {
    private MediaNameResolver() {
    }

    /**
     * True for a null or an empty list.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
