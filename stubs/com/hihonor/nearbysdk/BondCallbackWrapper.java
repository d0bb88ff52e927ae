// Stand-in for the maker's nearby-connection SDK callback binder BondCallbackWrapper, which can't be had here.
package com.hihonor.nearbysdk;

import android.os.Binder;
import android.os.Handler;
import android.os.Looper;

/**
 * Carries a BondCallback to the nearby service, which would answer on the given looper.
 */
public class BondCallbackWrapper extends Binder {
    private final LinkAutoAdapter adapter;

    private final BondCallback callback;

    private final Handler handler;

    public BondCallbackWrapper(LinkAutoAdapter adapter, BondCallback callback, Looper looper) {
        this.adapter = adapter;
        this.callback = callback;
        this.handler = new Handler(looper);
    }
}
