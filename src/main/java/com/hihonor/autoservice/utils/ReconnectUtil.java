/*
 * Coordinates reconnect attempts through static state shared by all callers. tryConnect throttles
 * connection requests by session key under LOCK. onConnectRequest, notifyConnectFail and
 * resetConnectConfig keep a failure count and first and last failure times per business type in
 * preferences, and refuse requests after repeated failures. startWait starts one background thread
 * that polls every 200 ms until the target device is no longer connected or DmsdpAdapter reports
 * retry attempts, then reports through the stored callback. clearState ends the wait and drops the
 * callback.
 */
package com.hihonor.autoservice.utils;

import android.content.Context;
import android.text.TextUtils;

import app.capability.DmsdpAdapter;

import app.dalbetec.IcceConnector;

import app.prefs.PrefManager;

import app.report2.ReportManager;

import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.framework.device.BaseDevice;

/**
 * Tool for reconnecting.
 *
 */
public class ReconnectUtil {
    private static final String TAG = "ReconnectUtil";

    /**
     * Deadline in milliseconds used by startWait when no receiver signal is present at the start
     * of the wait.
     */
    private static final int WAIT_BACK_LINK_WITHOUT_SIGNAL_MAX_TIME = 5 * 1000;

    /**
     * Deadline in milliseconds used by startWait when the receiver signal is already present.
     */
    private static final int WAIT_BACK_LINK_WITH_SIGNAL_MAX_TIME = 15 * 1000;

    /**
     * Monitor guarding asyncConnectRunning, lastConnectTime, fastReconnect and sessionKey in
     * tryConnect, updateAsyncConnect, setSessionKey and isAsyncConnectRunning.
     */
    public static final Object LOCK = new Object();

    /**
     * Holds the last result of queryReceiverSignal; resetFlag sets it back to false.
     */
    public static volatile boolean receiverSignal = false;

    /**
     * Holds the polling thread; startWait creates a new one only when this is null or no longer
     * alive, so at most one wait runs at a time.
     */
    public static Thread waitThread = null;

    public static String sessionKey = "";
    /**
     * Volatile because startWait can move the deadline while the wait thread is reading it, which
     * extends the running wait instead of starting a second one.
     */
    public static volatile long retryDeadline = 0;

    /**
     * Picks the 2 s throttle window in tryConnect instead of the 10 s one; only updateAsyncConnect
     * sets it, and only to true.
     */
    public static boolean fastReconnect = false;

    /**
     * Time of the last request accepted by tryConnect; starts at 0, so the first request is always
     * outside the window.
     */
    public static long lastConnectTime = 0;

    public static boolean asyncConnectRunning = false;

    public static BackLinkSignalCallBack callback;

    /**
     * Because currentTimeMillis starts at 0, the loop runs at least once. Each pass sleeps 200 ms
     * before checking. The callback gets true when the wait ends early and false when the deadline
     * passes. If the thread is interrupted, it only clears state and never calls the callback.
     */
    public static final Runnable waitRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.logInfo(TAG, "retry wait runnable start...");
            long currentTimeMillis = 0L;
            /**
             * Polls until the deadline, ending early once the device is no longer connected
             * or the receiver signal is present.
             */
            while (currentTimeMillis <= getRetryDeadline()) {
                try {
                    Thread.sleep(200);
                    currentTimeMillis = System.currentTimeMillis();
                } catch (InterruptedException e) {
                    LogUtil.logError(TAG, "Wait thread InterruptedException.");
                    clearState();
                    return;
                }

                // The wait ends early if the device leaves the connected states or DmsdpAdapter
                // now reports retry attempts; each check re-queries the adapter.
                if ((!isTargetDeviceConnected()) || isReceiverSignalActive()) {
                    LogUtil.logInfo(TAG, "wait thread receiver signal over exit");
                    getCallback().onResult(true);
                    clearState();
                    return;
                }
            }

            /**
             * Execute the onResult callback.
             */
            getCallback().onResult(false);
            clearState();
        }
    };

    /**
     * The first callback is kept until clearState runs, so a second call before then keeps the old
     * callback and only moves the deadline. Example: a call at time 1000 with the signal present
     * sets the deadline to 16000.
     */
    public static void startWait(BackLinkSignalCallBack callBack) {
        if (callback == null) {
            callback = callBack;
        }

        /**
         * The wait is longer when the receiver signal is present.
         */
        retryDeadline = System.currentTimeMillis()
            + (queryReceiverSignal() ? WAIT_BACK_LINK_WITH_SIGNAL_MAX_TIME : WAIT_BACK_LINK_WITHOUT_SIGNAL_MAX_TIME);

        LogUtil.logInfo(TAG, "retry wait timeout:" + retryDeadline);
        if (waitThread == null || !waitThread.isAlive()) {
            waitThread = new Thread(waitRunnable);
            waitThread.start();
        }
    }

    /**
     * Returns 0 to accept the request, -1 when the same session is already running inside the
     * window, and -2 when another session is running inside the window. The window is 2 s after a
     * fast reconnect and 10 s otherwise. Example: last accepted at 100000, not fast, a run in
     * progress with a matching key. A request at 105000 returns -1, but one at 111000 is accepted
     * even though the run is still marked in progress.
     */
    public static int tryConnect(String uniqueFlag) {
        synchronized (LOCK) {
            long currentTimeMillis = System.currentTimeMillis();
            boolean timeout =
                fastReconnect ? currentTimeMillis - lastConnectTime > 2000 : currentTimeMillis - lastConnectTime > 10 * 1000;
            // A null uniqueFlag counts as a match, so it gets -1 rather than -2 while a run is in
            // progress.
            boolean matchesFlag = matchesSessionKey(uniqueFlag);
            boolean running = asyncConnectRunning;
            if (!timeout) {
                if (running && matchesFlag) {
                    /**
                     * If the previous session flag is running, the new request is discarded within the reconnect interval.
                     */
                    return -1;
                }

                if (running) {
                    return -2;
                }
            }

            lastConnectTime = currentTimeMillis;
            // Marks the run in progress and stores the new key. Passing isFast false leaves
            // fastReconnect as it was. The nested LOCK is reentrant on the same thread.
            updateAsyncConnect(true, uniqueFlag, false);
            return 0;
        }
    }

    public static void clearState() {
        resetFlag();
    }

    /**
     * Increments the stored failure count and always stamps the last failure time. The first
     * failure time is written only while it is still 0, so it marks the start of the current run
     * of failures.
     */
    public static void notifyConnectFail(Context context, PrefType.BusinessType businessType) {
        int failCountKey = PrefManager.getIntPref(context, businessType.getFailCountKey()) + 1;
        PrefManager.putIntPref(context, businessType.getFailCountKey(), failCountKey);
        long time = PrefManager.getLongPref(context, businessType.getFirstFailTimeKey());
        LogUtil.logInfo(TAG, "notifyConnectFail businessType " + businessType + " ,reconnectFailTimes:"
                + failCountKey + ",firstFailTime:" + time);
        if (time == 0) {
            PrefManager.putLongPref(context, businessType.getFirstFailTimeKey(), System.currentTimeMillis());
        }
        PrefManager.putLongPref(context, businessType.getLastFailTimeKey(), System.currentTimeMillis());
    }

    /**
     * Interrupting the thread makes the wait runnable leave its sleep and exit without calling the
     * callback, because the callback is cleared here as well.
     */
    public static void resetFlag() {
        LogUtil.logInfo(TAG, "resetFlag...");
        receiverSignal = false;
        if (waitThread !=null) {
            waitThread.interrupt();
        }
        waitThread = null;
        callback = null;
    }

    /**
     * A null key is stored as an empty string, so this setter never leaves sessionKey null.
     */
    public static void setSessionKey(String key) {
        synchronized (LOCK) {
            if (key == null) {
                sessionKey = "";
                return;
            }
            sessionKey = key;
        }
    }

    public static BackLinkSignalCallBack getCallback() {
        return callback;
    }

    public static long getRetryDeadline() {
        return retryDeadline;
    }

    /**
     * Caches the adapter's answer in receiverSignal as a side effect before returning it.
     */
    public static boolean queryReceiverSignal() {
        receiverSignal = DmsdpAdapter.getInstance().hasRetryAttempts();
        return receiverSignal;
    }

    public static boolean isReceiverSignalActive() {
        return queryReceiverSignal();
    }

    /**
     * Reset the reconnecting configuration information.
     *
     * @param context context
     * @param businessType businessType
     */
    public static void resetConnectConfig(Context context, PrefType.BusinessType businessType) {
        LogUtil.logInfo(TAG, "resetIcceReconnectConfig:" + businessType);
        PrefManager.putIntPref(context, businessType.getFailCountKey(), 0);
        PrefManager.putLongPref(context, businessType.getFirstFailTimeKey(), 0);
    }

    /**
     * Connection request calls to back links.
     *
     * @param context context
     * @param businessType businessType
     * @return true if it is allowed to connect, else false
     */
    public static boolean onConnectRequest(Context context, PrefType.BusinessType businessType) {
        long lastFailTime = PrefManager.getLongPref(context, businessType.getLastFailTimeKey());
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastFailTime > 60*1000) {
            /**
             * The last failure is more than a minute old, so the failure count is cleared.
             */
            LogUtil.logInfo(TAG, "onConnectRequest next reconnect time is > 1min");
            PrefManager.putIntPref(context, businessType.getFailCountKey(), 0);
            PrefManager.putLongPref(context, businessType.getFirstFailTimeKey(), 0);
        }

        long firstFailTime = PrefManager.getLongPref(context, businessType.getFirstFailTimeKey());

        // Read before the ten-minute reset but applied after it, so the counters are still cleaned
        // when auth refuses the request.
        boolean authAllowed = ReportManager.getInstance().hasNoRecentAuthErrors();
        /**
         * If it exceeds 10 minutes, the times are cleared.
         */
        if (currentTime - firstFailTime > 10*60*1000) {
            LogUtil.logInfo(TAG, "onConnectRequest fail times set 0 when after 10min");
            PrefManager.putIntPref(context, businessType.getFailCountKey(), 0);
            PrefManager.putLongPref(context, businessType.getFirstFailTimeKey(), 0);
        }

        if (!authAllowed) {
            LogUtil.logInfo(TAG, "onConnectRequest fail with no auth allow");
            return false;
        }

        if(PrefManager.getIntPref(context, businessType.getFailCountKey()) >= 5){
            PrefManager.putLongPref(context, businessType.getLastFailTimeKey(), currentTime);
            LogUtil.logWarn(TAG, "onConnectRequest fail times is max in 5min");
            return false;
        }

        return true;
    }

    /**
     * Returns false when there is no current device.
     */
    public static boolean isTargetDeviceConnected() {
        BaseDevice device = IcceConnector.getInstance().getCurrentAutoDevice();
        if (device == null) {
            return false;
        }
        // Connect states 6 and 10 count as connected.
        int connectState = device.getConnectState();
        return connectState == 6 || connectState == 10;
    }

    public static boolean isAsyncConnectRunning() {
        synchronized (LOCK) {
            LogUtil.logInfo(TAG, "mOnAsyncConnectRequestRunning:" + asyncConnectRunning);
            return asyncConnectRunning;
        }
    }

    /**
     * The session key is written after the LOCK block, but setSessionKey takes the same lock
     * itself.
     */
    public static void updateAsyncConnect(boolean running, String sessionFlag, boolean isFast) {
        synchronized (LOCK) {
            if (asyncConnectRunning != running) {
                LogUtil.logInfo(TAG, "updateAsyncConnect:" + running);
            }
            asyncConnectRunning = running;
            if (isFast) {
                fastReconnect = true;
            }
        }
        setSessionKey(sessionFlag);
    }

    /**
     * A null key matches any stored key; otherwise TextUtils.equals compares the two strings.
     */
    public static boolean matchesSessionKey(String key) {
        if (key == null) {
            return true;
        }

        if (sessionKey == null) {
            return false;
        }

        return TextUtils.equals(sessionKey, key);
    }

    /**
     * Defines wait For Back Link Signal CallBack
     */
    public interface BackLinkSignalCallBack {

        /**
         * Reports the result of waiting for the back link signal.
         *
         * @param isConnected true if the wait ended early, false if it timed out
         */
        void onResult(boolean isConnected);
    }
}
