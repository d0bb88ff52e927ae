/*
 * Broadcast receiver that listens for one configuration-updated action and, on it, tells
 * AutoServiceAgency that cloud parameters have changed. A null context or intent, or an empty
 * action, is logged as an error and dropped.
 */
package com.hihonor.auto.cloudparam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.hihonor.auto.AutoServiceAgency;
import com.hihonor.auto.utils.LogUtils;

public class OTAParamReceiver extends BroadcastReceiver {
    public static final String TAG = "OTAParamReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            LogUtils.logError(TAG,"OTAParamReceiver onReceive context or intent is null");
            return;
        }
        String action = intent.getAction();
        LogUtils.logInfo(TAG,"OTAParamReceiver onReceive action: " + action);
        if (TextUtils.isEmpty(action)) {
            LogUtils.logError(TAG,"OTAParamReceiver action is null");
            return;
        }
        // The constant sits on the left of the exact match. Any other non-empty action is logged
        // above but otherwise ignored.
        if ("hihonor.android.hnouc.intent.action.CFG_UPDATED".equals(action)) {
            AutoServiceAgency.getInstance().notifyCloudParamChanged();
        }
    }
}
