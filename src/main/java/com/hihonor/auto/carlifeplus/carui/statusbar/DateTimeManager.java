/*
 * Shares one system time receiver among any number of callbacks. The first added callback
 * registers the receiver on the application context, and emptying the list unregisters it, so the
 * broadcast is held only while someone listens. Each broadcast goes through dispatchTimeAction,
 * which calls every callback with one shared timestamp. destroyInstance tears down the receiver
 * and the callbacks, and a later getInstance builds a fresh, empty instance.
 */
package com.hihonor.auto.carlifeplus.carui.statusbar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.utils.ReceiverRegisterHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listens to the system time broadcasts while at least one callback is registered and tells the
 * callbacks about each minute tick, a manual time change and a time zone change.
 */
public class DateTimeManager {
    private static final String TAG = "DateTimeManager: ";

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile DateTimeManager sInstance;

    /**
     * Dispatch iterates a snapshot, so a callback may unregister itself inside its own call
     * without a ConcurrentModificationException.
     */
    private final List<TimeChangeCallbacks> mCallbacks = new CopyOnWriteArrayList<>();

    /**
     * The context the receiver was registered on, kept so unregistering uses the same one; null
     * while not registered.
     */
    private Context mContext;

    private boolean mIsReceiverRegistered = false;

    private final BroadcastReceiver mTimeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            dispatchTimeAction(intent.getAction());
        }
    };

    /**
     * Time changes; each method is called on the main thread and does nothing unless overridden.
     */
    public interface TimeChangeCallbacks {
        /**
         * The minute changed.
         *
         * @param now current time in milliseconds
         */
        default void onDateTimeChange(long now) {
        }

        /**
         * The time was set, by the user or the network.
         */
        default void onReceiveTimeSet() {
        }

        /**
         * The time zone changed.
         */
        default void onTimeZoneChange() {
        }
    }

    private DateTimeManager() {
    }

    public static DateTimeManager getInstance() {
        if (sInstance == null) {
            synchronized (DateTimeManager.class) {
                if (sInstance == null) {
                    sInstance = new DateTimeManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Stops listening and drops the instance with its callbacks.
     */
    public static void destroyInstance() {
        synchronized (DateTimeManager.class) {
            if (sInstance != null) {
                sInstance.unregisterReceiver();
                sInstance.mCallbacks.clear();
                sInstance = null;
            }
        }
    }

    public void registerTimeChangeCallback(TimeChangeCallbacks callback) {
        // Duplicates are rejected, so a callback gets one call per broadcast even if a view
        // registers twice.
        if (callback == null || mCallbacks.contains(callback)) {
            return;
        }
        mCallbacks.add(callback);
        registerReceiver();
    }

    public void unregisterTimeChangeCallback(TimeChangeCallbacks callback) {
        mCallbacks.remove(callback);
        // Removing a null or absent callback still runs this check, and unregisterReceiver returns
        // early when nothing is registered.
        if (mCallbacks.isEmpty()) {
            unregisterReceiver();
        }
    }

    private synchronized void registerReceiver() {
        if (mIsReceiverRegistered) {
            return;
        }
        Context context = GaldeRaManager.getAppContext();
        // The callback stays in the list with no broadcasts arriving; the next newly added
        // callback retries the registration.
        if (context == null) {
            LogUtils.logWarn(TAG, "registerReceiver, context is null");
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        // The flag and context are set only when the helper reports success, so a failed attempt
        // is retried on the next new callback.
        if (ReceiverRegisterHelper.registerReceiver(context, mTimeReceiver, filter)) {
            mContext = context;
            mIsReceiverRegistered = true;
        }
    }

    private synchronized void unregisterReceiver() {
        if (!mIsReceiverRegistered) {
            return;
        }
        ReceiverRegisterHelper.unregisterReceiver(mContext, mTimeReceiver);
        mIsReceiverRegistered = false;
        mContext = null;
    }

    private void dispatchTimeAction(String action) {
        LogUtils.logInfo(TAG, "time action: " + action);
        // One timestamp for the whole loop, so every callback shows the same minute for this
        // broadcast.
        long now = System.currentTimeMillis();
        for (TimeChangeCallbacks callback : mCallbacks) {
            switch (action) {
                case Intent.ACTION_TIME_TICK:
                    callback.onDateTimeChange(now);
                    break;
                // A set time or a changed zone calls the specific method first and then
                // onDateTimeChange, so a callback that overrides only onDateTimeChange still
                // refreshes.
                case Intent.ACTION_TIME_CHANGED:
                    callback.onReceiveTimeSet();
                    callback.onDateTimeChange(now);
                    break;
                case Intent.ACTION_TIMEZONE_CHANGED:
                    callback.onTimeZoneChange();
                    callback.onDateTimeChange(now);
                    break;
                default:
                    break;
            }
        }
    }
}
