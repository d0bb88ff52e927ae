/*
 * Fans each signal update from the controllers out to the registered callbacks. Every set method
 * captures its arguments, first copying any array or list, and posts one task to the main looper.
 * That task calls the callbacks in the list when it runs, so updates arrive in the order they were
 * posted. A callback added after a post but before the task runs still receives that update. The
 * emergency state goes only to callbacks that also implement EmergencyListener.
 */
package com.hihonor.auto.carlifeplus.carui.statusbar.policy;

import android.os.Handler;
import android.os.Looper;
import android.telephony.SubscriptionInfo;

import com.hihonor.auto.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Callback handler of the network controller: keeps the listening signal callbacks and hands every
 * signal update on to them on the main thread, so views can be touched directly.
 */
public class SignalCallbackHandler extends CallbackHandler {
    private static final String TAG = "SignalCallbackHandler ";

    /**
     * Callbacks may be added or removed from any thread while a posted task iterates a snapshot on
     * the main thread.
     */
    private final List<NetworkController.SignalCallback> mSignalCallbacks = new CopyOnWriteArrayList<>();

    /**
     * Bound to the main looper, not the creating thread's, so the handler can be built on any
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public SignalCallbackHandler() {
    }

    /**
     * Adds or removes a callback.
     *
     * @param signalCallback the callback
     * @param listening true to add, false to remove
     */
    public void updateCallback(NetworkController.SignalCallback signalCallback, boolean listening) {
        if (signalCallback == null) {
            LogUtils.logWarn(TAG, "updateCallback, callback is null");
            return;
        }
        if (listening) {
            // Duplicates are skipped, so a callback is told once per update.
            if (!mSignalCallbacks.contains(signalCallback)) {
                mSignalCallbacks.add(signalCallback);
            }
        } else {
            // Removing a callback that was never added does nothing.
            mSignalCallbacks.remove(signalCallback);
        }
    }

    @Override
    public void setEmergencyCallsOnly(boolean emergencyCallsOnly) {
        mHandler.post(() -> {
            for (NetworkController.SignalCallback callback : mSignalCallbacks) {
                // Other callbacks do not take the emergency flag and are skipped.
                if (callback instanceof NetworkController.EmergencyListener) {
                    ((NetworkController.EmergencyListener) callback).setEmergencyCallsOnly(emergencyCallsOnly);
                }
            }
        });
    }

    @Override
    public void setIsAirplaneMode(NetworkController.SignalIconState signalIconState) {
        mHandler.post(() -> {
            for (NetworkController.SignalCallback callback : mSignalCallbacks) {
                callback.setIsAirplaneMode(signalIconState);
            }
        });
    }

    @Override
    public void setMobileDataIndicators(NetworkController.SignalIconState signalIconState, int honorAutoTypeIcon,
            int simSlotIndex, int subscriptionId) {
        mHandler.post(() -> {
            for (NetworkController.SignalCallback callback : mSignalCallbacks) {
                callback.setMobileDataIndicators(signalIconState, honorAutoTypeIcon, simSlotIndex, subscriptionId);
            }
        });
    }

    @Override
    public void setExtData(int subId, int slotIndex, int callState, int[] levels) {
        // The copy is taken on the caller's thread, so a later change to the caller's array does
        // not alter what the posted task delivers; null is passed on as null.
        int[] levelsCopy = levels == null ? null : levels.clone();
        mHandler.post(() -> {
            for (NetworkController.SignalCallback callback : mSignalCallbacks) {
                callback.setExtData(subId, slotIndex, callState, levelsCopy);
            }
        });
    }

    @Override
    public void updateSubs(int slot, int state) {
        mHandler.post(() -> {
            for (NetworkController.SignalCallback callback : mSignalCallbacks) {
                callback.updateSubs(slot, state);
            }
        });
    }

    @Override
    public void setSubs(List<SubscriptionInfo> subInfos) {
        // The list is copied for the same reason as the levels array, and a null list is passed on
        // as null.
        List<SubscriptionInfo> subsCopy = subInfos == null ? null : new ArrayList<>(subInfos);
        mHandler.post(() -> {
            for (NetworkController.SignalCallback callback : mSignalCallbacks) {
                callback.setSubs(subsCopy);
            }
        });
    }

    @Override
    public void setNoSims(boolean noSims) {
        mHandler.post(() -> {
            for (NetworkController.SignalCallback callback : mSignalCallbacks) {
                callback.setNoSims(noSims);
            }
        });
    }
}
