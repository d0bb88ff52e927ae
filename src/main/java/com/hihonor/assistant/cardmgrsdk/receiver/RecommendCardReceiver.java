/*
 * Forwards card-changed broadcasts to a registered display listener. Callers register the receiver
 * with the filter from getIntentFilter. onReceive rejects a null intent or action, logs the
 * sender's "from" extra, and for the card-changed action calls onChange. onChange calls the
 * listener with two empty strings, unless clearCallBack has nulled it, in which case it only logs.
 */
package com.hihonor.assistant.cardmgrsdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BadParcelableException;

import com.hihonor.assistant.cardmgrsdk.IDisplayCardChangeListener;

import app.common.LogUtil;

/**
 * recommendCardReceiver
 *
 */
public class RecommendCardReceiver extends BroadcastReceiver {
    private final String TAG = "CSM_RecommendCardReceiver";
    private IDisplayCardChangeListener mCardChangeListener;

    public RecommendCardReceiver(IDisplayCardChangeListener listener) {
        mCardChangeListener = listener;
    }

    /**
     * The filter holds this one action, so the action check in onReceive passes for broadcasts
     * delivered through it.
     */
    public static IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.hihonor.assistant.recommend.action.CARD_CHANGED");
        return filter;
    }

    /**
     * After this, broadcasts are still received, but onChange only logs.
     */
    public void clearCallBack() {
        this.mCardChangeListener = null;
    }

    /**
     * A BadParcelableException thrown from the listener call is caught and logged, so it does not
     * leave onReceive.
     */
    public void onChange() {
        try {
            if (null != mCardChangeListener) {
                mCardChangeListener.onChange("", "");
            } else {
                LogUtil.info(TAG, "display not register change listener");
            }
        } catch (BadParcelableException e) {
            LogUtil.error(TAG, "may be something is wrong from intent");
        }

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            LogUtil.error(TAG, "card sdk receive but intent is null");
            return;
        }
        String action = intent.getAction();
        if (action == null) {
            LogUtil.error(TAG, "card sdk receive but action is null");
            return;
        }
        LogUtil.info(TAG, "card sdk receive:"
                + action + " pkg:"
                + intent.getStringExtra("from"));
        // Any other action is logged above and then ignored.
        if ("com.hihonor.assistant.recommend.action.CARD_CHANGED".equals(action)) {
            onChange();
        }
    }

}
