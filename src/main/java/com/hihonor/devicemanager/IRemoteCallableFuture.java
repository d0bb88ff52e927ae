/*
 * Defines a two-call binder interface for getting and setting a ParcelableObject across processes.
 * Stub is the receiving side: onTransact matches each transaction code, calls the subclass's
 * innerGet or innerSet and writes the outcome to the reply. asInterface gives a caller either the
 * local Stub or a RemoteCallableFutureProxy, which packs arguments, calls transact and unpacks the
 * reply. A process-wide default implementation can be installed once, and the proxy uses it when
 * transact returns false.
 */
package com.hihonor.devicemanager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.hihonor.devicemanager.parcelabledata.ParcelableObject;

public interface IRemoteCallableFuture extends IInterface {
    ParcelableObject innerGet() throws RemoteException;

    void innerSet(ParcelableObject parcelableObject) throws RemoteException;

    public static abstract class Stub extends Binder implements IRemoteCallableFuture {
        private static final String DESCRIPTOR = "com.hihonor.devicemanager.IRemoteCallableFuture";
        /**
         * Codes that the proxy sends and onTransact matches; both sides must use the same numbers
         * or calls go to the default Binder handling.
         */
        static final int TRANSACTION_innerGet = 1;
        static final int TRANSACTION_innerSet = 2;

        public Stub() {
            // Registers this object under the descriptor so that queryLocalInterface in the same
            // process returns it directly.
            this.attachInterface(this, "com.hihonor.devicemanager.IRemoteCallableFuture");
        }

        public static IRemoteCallableFuture asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                // Within one process the binder finds the local Stub and calls go straight to it
                // with no parceling; otherwise a proxy wraps the remote binder.
                IInterface iInterface = binder.queryLocalInterface("com.hihonor.devicemanager.IRemoteCallableFuture");
                return iInterface != null && iInterface instanceof IRemoteCallableFuture ? (IRemoteCallableFuture)iInterface : new RemoteCallableFutureProxy(binder);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_innerGet:
                    // Checks that the caller wrote the same interface token the proxy writes with
                    // writeInterfaceToken before reading any argument.
                    data.enforceInterface("com.hihonor.devicemanager.IRemoteCallableFuture");
                    ParcelableObject result = this.innerGet();
                    // The result uses a null marker: 1 followed by the object, or 0 alone,
                    // matching how the proxy's innerGet reads it back.
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                case TRANSACTION_innerSet:
                    data.enforceInterface("com.hihonor.devicemanager.IRemoteCallableFuture");
                    // Reads the marker the proxy wrote: 0 means the caller passed null, anything
                    // else means an object follows.
                    this.innerSet((data.readInt() == 0 ? null : ParcelableObject.CREATOR.createFromParcel(data)));
                    reply.writeNoException();
                    return true;
                default:
                    switch (code) {
                        // INTERFACE_TRANSACTION is answered with the descriptor string; every
                        // other unknown code goes to Binder's own handling.
                        case IBinder.INTERFACE_TRANSACTION:
                            reply.writeString("com.hihonor.devicemanager.IRemoteCallableFuture");
                            return true;
                        default:
                            return super.onTransact(code, data, reply, flags);
                    }
            }
        }

        /**
         * Only the first non-null implementation is stored; later calls, or a null argument,
         * return false and leave the stored one unchanged.
         */
        public static boolean setDefaultImpl(IRemoteCallableFuture iRemoteCallableFuture) {
            if (RemoteCallableFutureProxy.defaultImpl == null && iRemoteCallableFuture != null) {
                RemoteCallableFutureProxy.defaultImpl = iRemoteCallableFuture;
                return true;
            } else {
                return false;
            }
        }

        public static IRemoteCallableFuture getDefaultImpl() {
            return RemoteCallableFutureProxy.defaultImpl;
        }

        public static class RemoteCallableFutureProxy implements IRemoteCallableFuture {
            public IBinder binder;
            /**
             * Static and shared by every proxy in the process.
             */
            public static IRemoteCallableFuture defaultImpl;

            public RemoteCallableFutureProxy(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.binder;
            }

            @Override
            public ParcelableObject innerGet() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                ParcelableObject parcelableObject;
                try {
                    data.writeInterfaceToken("com.hihonor.devicemanager.IRemoteCallableFuture");
                    // transact returning false means the call was not handled; then the default
                    // implementation answers if one is set, and the finally block still recycles
                    // both parcels on that early return.
                    if (!this.binder.transact(TRANSACTION_innerGet, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        parcelableObject = Stub.getDefaultImpl().innerGet();
                        return parcelableObject;
                    }

                    // Rethrows any exception the remote side wrote with writeNoException's
                    // counterpart before the marker and value are read.
                    reply.readException();
                    parcelableObject = reply.readInt() == 0 ? null : ParcelableObject.CREATOR.createFromParcel(reply);
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return parcelableObject;
            }

            @Override
            public void innerSet(ParcelableObject parcelableObject) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.hihonor.devicemanager.IRemoteCallableFuture");
                    if (parcelableObject != null) {
                        data.writeInt(1);
                        parcelableObject.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // The reply is read when transact succeeded or when there is no default to
                    // fall back on; only a failed transact with a default set reaches the call
                    // below.
                    if (this.binder.transact(TRANSACTION_innerSet, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }

                    Stub.getDefaultImpl().innerSet(parcelableObject);
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }
        }
    }
}
