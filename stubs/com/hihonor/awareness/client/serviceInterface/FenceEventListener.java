// Stand-in for the maker's context-awareness SDK callback interface FenceEventListener, which can't be had here.
package com.hihonor.awareness.client.serviceInterface;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface FenceEventListener extends IInterface {
    void onEvent(FenceEvent fenceEvent) throws RemoteException;

    abstract class Stub extends Binder implements FenceEventListener {
        private static final String DESCRIPTOR = "com.hihonor.awareness.client.serviceInterface.FenceEventListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Only a listener living in this process is found; no remote awareness service exists
         * here, so any other binder gives null.
         */
        public static FenceEventListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof FenceEventListener ? (FenceEventListener) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
