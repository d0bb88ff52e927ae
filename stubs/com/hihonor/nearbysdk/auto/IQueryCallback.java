// Stand-in for the maker's nearby-connection SDK callback interface IQueryCallback, which can't be had here.
package com.hihonor.nearbysdk.auto;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IQueryCallback extends IInterface {
    void onResult(int type, String result) throws RemoteException;

    abstract class Stub extends Binder implements IQueryCallback {
        private static final String DESCRIPTOR = "com.hihonor.nearbysdk.auto.IQueryCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
