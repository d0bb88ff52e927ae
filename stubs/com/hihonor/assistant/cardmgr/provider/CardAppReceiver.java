// Stand-in for the maker's card manager SDK card change receiver, which can't be had here.
package com.hihonor.assistant.cardmgr.provider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.hihonor.assistant.cardmgrsdk.IDisplayCardChangeListener;

public class CardAppReceiver extends BroadcastReceiver {
    private static final String TAG = "CardAppReceiver";
    private static final String ACTION_CARD_CHANGED = "com.hihonor.assistant.display.action.CARD_CHANGED";

    private final IDisplayCardChangeListener listener;

    public CardAppReceiver(IDisplayCardChangeListener listener) {
        this.listener = listener;
    }

    public static IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_CARD_CHANGED);
        return filter;
    }

    /** Passes the changed business (extra "business") and the action to the listener. */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_CARD_CHANGED.equals(intent.getAction())) {
            return;
        }
        if (listener == null) {
            Log.i(TAG, "no listener for card change");
            return;
        }
        listener.onChange(intent.getStringExtra("business"), intent.getAction());
    }
}
