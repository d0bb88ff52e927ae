/*
 * A single shared PhoneStateListener that turns TelephonyManager call-state changes into ring,
 * hook and hang-up notifications for registered listeners. register(context) starts listening
 * once; unregister stops listening, drops the manager and clears all listeners, so they must be
 * added again after re-registering. inCall records whether a ringing or off-hook state was seen,
 * so a hang-up is reported only when the state moves from one of those back to idle. Listeners sit
 * in a CopyOnWriteArrayList, so each notification loop walks a snapshot even if listeners change
 * meanwhile.
 */
package com.hihonor.auto.utils;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 手机状态管理类
 */
public class PhoneStateUtil extends PhoneStateListener {
    public static PhoneStateUtil instance;
    /**
     * Set only by register, and only when the system service really is a TelephonyManager;
     * unregister sets it back to null.
     */
    public TelephonyManager telephonyManager;

    /**
     * True after RINGING or OFFHOOK, false after IDLE; it decides whether IDLE means a hang-up.
     */
    public boolean inCall = false;
    public boolean registered = false;

    /**
     * 电话状态监听器
     */
    public interface OnPhoneStateChangedListener {
        /**
         * 电话来电
         */
        void onCallRing();

        /**
         * 通话状态
         */
        void onCallHook();

        /**
         * 挂断
         */
        void onHangup();
    }

    public CopyOnWriteArrayList<OnPhoneStateChangedListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * 创建实例
     *
     * @return 创建实例
     */
    public static synchronized PhoneStateUtil getInstance() {
        if (instance == null) {
            instance = new PhoneStateUtil();
        }
        return instance;
    }

    /**
     * 注销通话状态
     */
    public void unregister() {
        if (!registered) {
            return;
        }
        // Cleared first so a repeated unregister returns at the guard above.
        registered = false;
        if (telephonyManager != null) {
            LogUtils.logInfo("PhoneStateUtil ", "unregister call status");
            telephonyManager.listen(this, PhoneStateListener.LISTEN_NONE);
        }
        telephonyManager = null;
        // Removes every listener as well, so a later register starts with none.
        listeners.clear();
    }

    /**
     * 添加监听
     *
     * @param listener 传入监听器
     */
    public void addPhoneStateListener(OnPhoneStateChangedListener listener) {
        if (listener == null) {
            return;
        }
        // contains uses equals, so one listener is notified at most once per event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * 注册监听
     *
     * @param context 传入上下文
     */
    public void register(Context context) {
        if (registered) {
            return;
        }
        // Set even when no TelephonyManager is available, so later calls return early until
        // unregister runs.
        registered = true;
        Object service = context.getSystemService(Context.TELEPHONY_SERVICE);
        if (service instanceof TelephonyManager) {
            telephonyManager = (TelephonyManager) service;
        }
        if (telephonyManager != null) {
            LogUtils.logInfo("PhoneStateUtil ", "register call status");
            telephonyManager.listen(this, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * 通话中回调
     */
    public final void notifyCallHook() {
        for (OnPhoneStateChangedListener listener : listeners) {
            listener.onCallHook();
        }
    }

    /**
     * 电话呼叫回调
     */
    public final void notifyCallRing() {
        for (OnPhoneStateChangedListener listener : listeners) {
            listener.onCallRing();
        }
    }

    /**
     * 电话挂断回调
     */
    public final void notifyHangup() {
        for (OnPhoneStateChangedListener listener : listeners) {
            listener.onHangup();
        }
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        LogUtils.logInfo("PhoneStateUtil ", "current state is :" + state);
        switch (state) {
            case TelephonyManager.CALL_STATE_OFFHOOK: {
                inCall = true;
                notifyCallHook();
                break;
            }
            case TelephonyManager.CALL_STATE_RINGING: {
                inCall = true;
                notifyCallRing();
                break;
            }
            case TelephonyManager.CALL_STATE_IDLE: {
                // For example RINGING sets inCall, then IDLE calls onHangup once and resets it; a
                // second IDLE in a row notifies nothing.
                if (inCall) {
                    notifyHangup();
                }
                inCall = false;
                break;
            }
            // Any other state value is logged above and otherwise ignored.
            default:
                return;
        }
    }

    /**
     * 删除指定的监听回调
     *
     * @param listener 监听
     */
    public void removePhoneStateListener(OnPhoneStateChangedListener listener) {
        if (listener == null) {
            return;
        }
        // remove on a CopyOnWriteArrayList copies the backing array, so this runs only when the
        // listener is present.
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }
}
