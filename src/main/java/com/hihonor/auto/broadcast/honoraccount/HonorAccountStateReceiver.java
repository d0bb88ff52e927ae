/*
 * Forwards account broadcasts to the app's account state manager. getIntentFilter builds the
 * filter for the two account actions, and onReceive passes a matching action string to the
 * AccountStateManager singleton, which notifies its own listeners.
 */
package com.hihonor.auto.broadcast.honoraccount;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.account.AccountStateManager;

import com.hihonor.auto.utils.LogUtil;

/**
 * broadcast receiver for honor account change, include anonymous login
 *
 */
public class HonorAccountStateReceiver extends BroadcastReceiver {
    public static final String TAG = "HonorAccountStateReceiver";

    /**
     * Registering the receiver with this filter limits delivery to account removal and anonymous
     * login success.
     */
    public IntentFilter getIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.hihonor.id.ACTION_REMOVE_ACCOUNT");
        intentFilter.addAction("com.hihonor.id.loginSuccess.anonymous");
        return intentFilter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null context or intent is logged and dropped without notifying anyone.
        if (context == null || intent == null) {
            LogUtil.logWarn(TAG, "no context or intent");
            return;
        }
        String action = intent.getAction();
        LogUtil.logInfo(TAG, "action = :" + action);
        // The action is checked again here, so a broadcast with any other action is logged but not
        // forwarded.
        if ("com.hihonor.id.ACTION_REMOVE_ACCOUNT".equals(intent.getAction())
                || "com.hihonor.id.loginSuccess.anonymous".equals(intent.getAction())) {
            AccountStateManager.getInstance().notifyAccountStateChange(intent.getAction());
        }
    }
}
