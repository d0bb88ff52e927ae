// Stand-in for the maker's app-store install SDK callback interface IQueryResultListener, which can't be had here.
package com.hihonor.dlinstall.ipc;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IQueryResultListener extends IInterface {
    void onQueryResult(Bundle data) throws RemoteException;

    abstract class Stub extends Binder implements IQueryResultListener {
        private static final String DESCRIPTOR = "com.hihonor.dlinstall.ipc.IQueryResultListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
