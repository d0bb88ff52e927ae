// Stand-in for the maker's voice wakeup SDK binder interface IWakeupEventInterface, which can't be had here.
package com.hihonor.magicvoice.wakeup;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IWakeupEventInterface extends IInterface {
    void initWakeupEventListener(String clientId, Intent intent, IWakeupEventListener listener, IBinder token)
            throws RemoteException;

    void recycle(String clientId, String packageName) throws RemoteException;

    abstract class Stub extends Binder implements IWakeupEventInterface {
        private static final String DESCRIPTOR = "com.hihonor.magicvoice.wakeup.IWakeupEventInterface";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Only an object living in this process is found; no remote service exists here, so any
         * other binder gives null.
         */
        public static IWakeupEventInterface asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IWakeupEventInterface ? (IWakeupEventInterface) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
