// Stand-in for the maker's voice wakeup SDK binder interface IWakeupInterfacePool, which can't be had here.
package com.hihonor.magicvoice.wakeup;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IWakeupInterfacePool extends IInterface {
    IBinder getInterface(int type) throws RemoteException;

    abstract class Stub extends Binder implements IWakeupInterfacePool {
        private static final String DESCRIPTOR = "com.hihonor.magicvoice.wakeup.IWakeupInterfacePool";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Only an object living in this process is found; no remote service exists here, so any
         * other binder gives null.
         */
        public static IWakeupInterfacePool asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IWakeupInterfacePool ? (IWakeupInterfacePool) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
