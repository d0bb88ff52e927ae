package lib.auto.core.util;

import java.util.concurrent.atomic.AtomicInteger;

import lib.auto.base.util.AppLogger;

/**
 * Counts the car-life card views that are attached to a window.
 */
public final class CardViewTracker {
    private static final String TAG = "CardViewTracker";
    private static final AtomicInteger ATTACHED_COUNT = new AtomicInteger();

    private CardViewTracker() {
    }

    public static void onAttached() {
        AppLogger.info(TAG, "card attached, count: " + ATTACHED_COUNT.incrementAndGet());
    }

    /**
     * The count never drops below 0.
     */
    public static void onDetached() {
        int count = ATTACHED_COUNT.updateAndGet(value -> Math.max(0, value - 1));
        AppLogger.info(TAG, "card detached, count: " + count);
    }
}
