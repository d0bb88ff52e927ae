/*
 * Binder contract that delivers one result Map back to the client. BrainCallback extends the Stub,
 * so a client-side callback receives results through onTransact. BrainCallbackProxy is what
 * asInterface gives the receiving side of IBrain.executeTrigger when the callback lives in another
 * process, and it parcels each onResult back under code 1. As in the other contracts, a proxy uses
 * a registered default implementation when transact returns false.
 */
package com.hihonor.brain;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public interface IBrainCallback extends IInterface {
    void onResult(Map map) throws RemoteException;

    public static abstract class Stub extends Binder implements IBrainCallback {
        private static final String DESCRIPTOR = "com.hihonor.brain.IBrainCallback";
        static final int TRANSACTION_onResult = 1;

        public Stub() {
            attachInterface(this, "com.hihonor.brain.IBrainCallback");
        }

        /**
         * A same-process binder yields the BrainCallback object itself, so onResult runs directly
         * with no parceling. A null binder yields null.
         */
        public static IBrainCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface("com.hihonor.brain.IBrainCallback");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IBrainCallback)) {
                return new BrainCallbackProxy(binder);
            }
            return (IBrainCallback) queryLocalInterface;
        }

        public static IBrainCallback getDefaultImpl() {
            return BrainCallbackProxy.defaultImpl;
        }

        /**
         * Keeps the first non-null default only; later or null arguments return false.
         */
        public static boolean setDefaultImpl(IBrainCallback iBrainCallback) {
            if (BrainCallbackProxy.defaultImpl != null || iBrainCallback == null) {
                return false;
            }
            BrainCallbackProxy.defaultImpl = iBrainCallback;
            return true;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // IBinder.INTERFACE_TRANSACTION replies with the descriptor.
            if (code != TRANSACTION_onResult) {
                if (code != IBinder.INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString("com.hihonor.brain.IBrainCallback");
                return true;
            }
            // A token mismatch stops the call before the map is read.
            data.enforceInterface("com.hihonor.brain.IBrainCallback");
            // Reads the map written by the proxy's writeMap with this class's loader, then hands
            // it to the subclass's onResult.
            onResult(data.readHashMap(getClass().getClassLoader()));
            // This empty exception header is what the proxy's readException consumes.
            reply.writeNoException();
            return true;
        }

        public static class BrainCallbackProxy implements IBrainCallback {
            public static IBrainCallback defaultImpl;
            public IBinder remote;

            public BrainCallbackProxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onResult(Map map) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hihonor.brain.IBrainCallback");
                    data.writeMap(map);
                    // Like the other proxies, this blocks until the client's stub has run
                    // onResult, and any exception the stub wrote is rethrown here.
                    if (this.remote.transact(Stub.TRANSACTION_onResult, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().onResult(map);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
