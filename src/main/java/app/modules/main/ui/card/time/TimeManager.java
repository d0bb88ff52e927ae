package app.modules.main.ui.card.time;

import com.hihonor.auto.carlifeplus.carui.statusbar.DateTimeManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.logging.HnLogger;

/**
 * Tells the time cards about each minute tick, time change and time zone change. It follows the
 * system time through DateTimeManager while at least one listener is registered.
 */
public class TimeManager {
    private static final String TAG = "TimeManager";

    private static volatile TimeManager instance;

    private final List<TimeChangeListener> listeners = new CopyOnWriteArrayList<>();

    private final DateTimeManager.TimeChangeCallbacks timeCallbacks = new DateTimeManager.TimeChangeCallbacks() {
        @Override
        public void onDateTimeChange(long now) {
            for (TimeChangeListener listener : listeners) {
                listener.onDateTimeChange(now);
            }
        }

        @Override
        public void onTimeZoneChange() {
            for (TimeChangeListener listener : listeners) {
                listener.onTimeZoneChange();
            }
        }
    };

    private TimeManager() {
    }

    public static TimeManager getInstance() {
        if (instance == null) {
            synchronized (TimeManager.class) {
                if (instance == null) {
                    instance = new TimeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Null and already registered listeners are ignored.
     */
    public synchronized void addListener(TimeChangeListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        HnLogger.info(TAG, "addListener, count: " + listeners.size());
        if (listeners.size() == 1) {
            DateTimeManager.getInstance().registerTimeChangeCallback(timeCallbacks);
        }
    }

    public synchronized void removeListener(TimeChangeListener listener) {
        if (!listeners.remove(listener)) {
            return;
        }
        HnLogger.info(TAG, "removeListener, count: " + listeners.size());
        if (listeners.isEmpty()) {
            DateTimeManager.getInstance().unregisterTimeChangeCallback(timeCallbacks);
        }
    }

    /**
     * Time changes, called on the main thread.
     */
    public interface TimeChangeListener {
        /**
         * The minute or the time changed.
         *
         * @param now current time in milliseconds
         */
        void onDateTimeChange(long now);

        /**
         * The time zone changed.
         */
        void onTimeZoneChange();
    }
}
