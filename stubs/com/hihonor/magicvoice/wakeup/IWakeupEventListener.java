// Stand-in for the maker's voice wakeup SDK callback interface IWakeupEventListener, which can't be had here.
package com.hihonor.magicvoice.wakeup;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IWakeupEventListener extends IInterface {
    void onInit() throws RemoteException;

    void onWakeup(boolean isIdMatch, String result) throws RemoteException;

    void onError(int code, String message) throws RemoteException;

    /**
     * Unlike an AIDL-generated Stub, this has no onTransact or asInterface, so remote calls go
     * unhandled.
     */
    abstract class Stub extends Binder implements IWakeupEventListener {
        private static final String DESCRIPTOR = "com.hihonor.magicvoice.wakeup.IWakeupEventListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
