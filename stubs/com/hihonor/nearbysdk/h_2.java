// Stand-in for the maker's nearby-connection SDK socket listener binder h_2, which can't be had here.
package com.hihonor.nearbysdk;

import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

/**
 * Carries a SocketListener to the nearby service, which would call it on the given looper.
 */
public class h_2 extends Binder implements IInternalSocketListener {
    private final SocketListener listener;

    private final Handler handler;

    public h_2(SocketListener listener, Looper looper) {
        this.listener = listener;
        this.handler = new Handler(looper);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
