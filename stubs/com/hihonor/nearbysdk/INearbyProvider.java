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

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
