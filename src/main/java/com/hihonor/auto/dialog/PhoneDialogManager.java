/*
 * Shows phone-side dialogs in HnDialogActivity and routes each click back to the listener of the
 * dialog that produced it. showContentDialog gives each request a random tag, stores the listener
 * under it, and passes the tag to the activity inside the dialog bundle. Click results come back
 * as local broadcasts carrying the tag and a click index. The receiver removes the matching
 * listener and calls it. The constructor registers the receiver and release unregisters it before
 * dropping the singleton.
 */
package com.hihonor.auto.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hihonor.auto.activity.HnDialogActivity;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * PhoneDialogManager
 *
 */
public class PhoneDialogManager {
    public static volatile PhoneDialogManager instance;

    public PhoneDialogManager() {
        // Field initializers run before the constructor body, so dialogReceiver already exists and
        // the flag is still false here; a new instance always registers.
        if (!receiverRegistered) {
            LogUtil.logInfo("PhoneDialogManager: ", "register dialog broadcast action");
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.hihonor.auto.PHONE_DIALOG_EVENT");
            LocalBroadcastManager.getInstance(GaldeRaManager.getAppContext()).registerReceiver(dialogReceiver, intentFilter);
            receiverRegistered = true;
        }
    }

    /**
     * 获取实例
     *
     * @return PhoneDialogManager
     */
    public static PhoneDialogManager getInstance() {
        // Double-checked locking on the volatile field creates at most one instance, even when
        // getInstance is called from several threads.
        if (instance == null) {
            synchronized (PhoneDialogManager.class) {
                if (instance == null) {
                    instance = new PhoneDialogManager();
                }
            }
        }
        return instance;
    }

    /**
     * 释放
     */
    public static void release() {
        // After release, pending listeners are dropped with the old instance, and the next
        // getInstance registers a new receiver.
        if (instance != null) {
            instance.destroy();
            instance = null;
        }
    }

    public final void destroy() {
        LogUtil.logInfo("PhoneDialogManager: ", "destroy");
        LocalBroadcastManager.getInstance(GaldeRaManager.getAppContext()).unregisterReceiver(dialogReceiver);
        receiverRegistered = false;
    }

    /**
     * callbacks
     */
    public Map<String, OnDialogClickListener> callbacks = new HashMap<>();

    /**
     * receiverRegistered
     */
    public boolean receiverRegistered = false;

    /**
     * showContentDialog
     *
     * @param data data
     * @param listener listener
     */
    public void showContentDialog(Bundle data, OnDialogClickListener listener) {
        if (data == null || listener == null) {
            LogUtil.logWarn("PhoneDialogManager: ", "showContentDialog, invalid param");
            return;
        }
        // A random tag per request tells several outstanding dialogs apart. The caller's bundle is
        // changed in place to carry it.
        String tag = UUID.randomUUID().toString();
        callbacks.put(tag, listener);
        data.putString("dialog_tag", tag);
        startHnDialogActivity(data);
    }

    public final void startHnDialogActivity(Bundle data) {
        LogUtil.logInfo("PhoneDialogManager: ", "startHnDialogActivity, data: " + data);
        // The activity is started from the application context, since no activity context is
        // available here.
        Context ctx = GaldeRaManager.getAppContext().getApplicationContext();
        Intent intent = new Intent();
        intent.putExtra("dialog_data", data);
        intent.setClass(ctx, HnDialogActivity.class);
        ComponentUtils.startActivitySafely(ctx, intent);
    }

    /**
     * OnDialogClickListener
     *
     */
    public interface OnDialogClickListener {
        /**
         * click index
         *
         * @param index click index
         */
        void onClick(int index);
    }

    public final BroadcastReceiver dialogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.logInfo("PhoneDialogManager: ", "onReceive, intent: " + intent);
            if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                LogUtil.logWarn("PhoneDialogManager: ", "onReceive, wrong param");
                return;
            }
            if (TextUtils.equals(intent.getAction(), "com.hihonor.auto.PHONE_DIALOG_EVENT")) {
                // A missing click extra is reported as index 0.
                handleDialogClick(intent.getStringExtra("dialog_tag"),
                    intent.getIntExtra("dialog_event_click_what", 0));
            }
        }

        public final void handleDialogClick(String dialogTag, int which) {
            if (TextUtils.isEmpty(dialogTag)) {
                LogUtil.logWarn("PhoneDialogManager: ", "handleDialogClickEvent, tag is null");
                return;
            }
            LogUtil.logInfo("PhoneDialogManager: ", "dialogUniqueTag: " + dialogTag + " which: " + which);
            // The listener is removed as it is taken, so each one fires at most once. A repeated
            // event with the same tag is logged as unknown.
            OnDialogClickListener listener = callbacks.remove(dialogTag);
            if (listener != null) {
                listener.onClick(which);
            } else {
                LogUtil.logWarn("PhoneDialogManager: ", "handleDialogClickEvent, unKnown dialog tag");
            }
        }
    };
}
