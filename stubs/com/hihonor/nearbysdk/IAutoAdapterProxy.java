// Stand-in for the maker's nearby-connection SDK binder interface IAutoAdapterProxy, which can't be had here.
package com.hihonor.nearbysdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IAutoAdapterProxy extends IInterface {
    boolean checkMethodSupport(String method) throws RemoteException;

    IBinder getAutoService() throws RemoteException;

    abstract class Stub extends Binder implements IAutoAdapterProxy {
        private static final String DESCRIPTOR = "com.hihonor.nearbysdk.IAutoAdapterProxy";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Only an object living in this process is found; no remote service exists here, so any
         * other binder gives null.
         */
        public static IAutoAdapterProxy asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IAutoAdapterProxy ? (IAutoAdapterProxy) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
