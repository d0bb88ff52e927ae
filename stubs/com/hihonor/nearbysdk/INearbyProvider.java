// Stand-in for the maker's nearby-connection SDK binder interface INearbyProvider, which can't be had here.
package com.hihonor.nearbysdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface INearbyProvider extends IInterface {
    IInternalSocketListener getSocketListener() throws RemoteException;

    abstract class Stub extends Binder implements INearbyProvider {
        private static final String DESCRIPTOR = "com.hihonor.nearbysdk.INearbyProvider";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Only an object living in this process is found; no remote service exists here, so any
         * other binder gives null.
         */
        public static INearbyProvider asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof INearbyProvider ? (INearbyProvider) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
