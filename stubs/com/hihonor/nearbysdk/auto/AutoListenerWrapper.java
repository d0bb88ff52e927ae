// Stand-in for the maker's nearby-connection SDK callback binder AutoListenerWrapper, which can't be had here.
package com.hihonor.nearbysdk.auto;

import android.os.Binder;
import android.os.Handler;
import android.os.Looper;

/**
 * Carries an AutoListener to the nearby service, which would call it on the given looper.
 */
public class AutoListenerWrapper extends Binder {
    private final AutoListener listener;

    private final Handler handler;

    public AutoListenerWrapper(AutoListener listener, Looper looper) {
        this.listener = listener;
        this.handler = new Handler(looper);
    }
}
