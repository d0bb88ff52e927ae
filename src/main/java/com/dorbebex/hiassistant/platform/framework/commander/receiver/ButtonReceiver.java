/*
 * Handles screen-off and close-system-dialogs broadcasts, working out which button caused each
 * one, and only logs the result; the close-dialogs case is split further by its "reason" extra.
 */
package com.dorbebex.hiassistant.platform.framework.commander.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dorbebex.hiassistant.platform.base.util.IALog;

/**
 * 按键广播接收类
 */
public class ButtonReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or an empty action ends handling early, because there is nothing to
        // classify.
        if (intent == null) {
            IALog.error("ButtonReceiver", "onReceive action is null");
            return;
        }
        String intentAction = intent.getAction();
        IALog.debug("ButtonReceiver", "intentAction =" + intentAction);
        if (TextUtils.isEmpty(intentAction)) {
            return;
        }
        // Screen-off is logged as a power-button press, and no extra is read for it.
        if (TextUtils.equals(intentAction, Intent.ACTION_SCREEN_OFF)) {
            IALog.debug("ButtonReceiver", "power button is clicked, will send app exiting message to assistant commander");
        } else if (TextUtils.equals(intentAction, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            // The "reason" extra may be absent. A null reason fails both equals checks and falls
            // through to the last log branch.
            String reason = intent.getStringExtra("reason");
            if ("homekey".equals(reason)) {
                IALog.debug("ButtonReceiver", "home button is clicked, will send app exiting message to assistant commander");
            } else if ("recentapps".equals(reason)) {
                IALog.debug("ButtonReceiver", "MultiTasks button is clicked, will send app exiting message to assistant commander");
            } else {
                IALog.debug("ButtonReceiver", "no need to deal with reason: " + reason);
            }
        } else {
            IALog.debug("ButtonReceiver", "no need to receive");
        }
    }
}
