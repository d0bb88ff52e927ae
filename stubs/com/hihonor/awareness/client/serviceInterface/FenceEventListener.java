// Stand-in for the maker's context-awareness SDK callback interface FenceEventListener, which can't be had here.
package com.hihonor.awareness.client.serviceInterface;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface FenceEventListener extends IInterface {
    void onEvent(FenceEvent fenceEvent) throws RemoteException;

    /**
     * No onTransact here, so a call from another process never reaches onEvent in this stub,
     * unlike an AIDL-generated Stub, which unpacks the parcel and calls it.
     */
    abstract class Stub extends Binder implements FenceEventListener {
        private static final String DESCRIPTOR = "com.hihonor.awareness.client.serviceInterface.FenceEventListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
