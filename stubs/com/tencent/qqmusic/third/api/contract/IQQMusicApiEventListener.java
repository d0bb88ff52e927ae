// Stand-in for the music app's SDK binder interface IQQMusicApiEventListener, which can't be had here (another app's SDK).
package com.tencent.qqmusic.third.api.contract;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IQQMusicApiEventListener extends IInterface {
    void onEvent(String event, Bundle extra) throws RemoteException;

    abstract class Stub extends Binder implements IQQMusicApiEventListener {
        private static final String DESCRIPTOR = "com.tencent.qqmusic.third.api.contract.IQQMusicApiEventListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IQQMusicApiEventListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // No remote side exists here, so only a local implementation is handed back.
            return local instanceof IQQMusicApiEventListener ? (IQQMusicApiEventListener) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
