package com.hihonor.devicemanager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.hihonor.devicemanager.parcelabledata.ParcelableObject;

public interface IRemoteCallableFuture extends IInterface {
    ParcelableObject innerGet() throws RemoteException;

    void innerSet(ParcelableObject parcelableObject) throws RemoteException;

    /**
     * Binder stub for the future. Transaction codes 1 and 2 in onTransact and the proxy must match
     * TRANSACTION_innerGet and TRANSACTION_innerSet.
     */
    public static abstract class Stub extends Binder implements IRemoteCallableFuture {
        private static final String DESCRIPTOR = "com.hihonor.devicemanager.IRemoteCallableFuture";
        static final int TRANSACTION_innerGet = 1;
        static final int TRANSACTION_innerSet = 2;

        /**
         * Registering this object under the descriptor lets asInterface in the same process return
         * it directly instead of wrapping it in a proxy.
         */
        public Stub() {
            this.attachInterface(this, "com.hihonor.devicemanager.IRemoteCallableFuture");
        }

        public static IRemoteCallableFuture asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface iInterface = binder.queryLocalInterface("com.hihonor.devicemanager.IRemoteCallableFuture");
                // A local object implementing the interface is used as is. Any other binder gets a
                // proxy that marshals each call.
                return iInterface != null && iInterface instanceof IRemoteCallableFuture ? (IRemoteCallableFuture)iInterface : new RemoteCallableFutureProxy(binder);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int flags) throws RemoteException {
            switch (i) {
                case 1:
                    // Rejects a parcel whose interface token is not this descriptor, so only
                    // callers that wrote the token through the proxy get through.
                    parcel.enforceInterface("com.hihonor.devicemanager.IRemoteCallableFuture");
                    ParcelableObject parcelableObject0 = this.innerGet();
                    parcel2.writeNoException();
                    if (parcelableObject0 != null) {
                        // A leading 1 or 0 tells the reader whether an object follows, so a null
                        // result survives the round trip. Flag 1 marks the write as a return
                        // value.
                        parcel2.writeInt(1);
                        parcelableObject0.writeToParcel(parcel2, 1);
                    } else {
                        parcel2.writeInt(0);
                    }

                    return true;
                case 2:
                    parcel.enforceInterface("com.hihonor.devicemanager.IRemoteCallableFuture");
                    // Mirrors the proxy's null marker: 0 means null, anything else means an object
                    // follows.
                    this.innerSet((parcel.readInt() == 0 ? null : ParcelableObject.CREATOR.createFromParcel(parcel)));
                    parcel2.writeNoException();
                    return true;
                default:
                    switch (i) {
                        // Answers a descriptor query with the interface name; every other unknown
                        // code goes to Binder.
                        case 1598968902:
                            parcel2.writeString("com.hihonor.devicemanager.IRemoteCallableFuture");
                            return true;
                        default:
                            return super.onTransact(i, parcel, parcel2, flags);
                    }
            }
        }

        /**
         * Only the first non-null implementation is kept. Later calls return false and leave it
         * unchanged.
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
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();

                ParcelableObject parcelableObject;
                try {
                    obtain.writeInterfaceToken("com.hihonor.devicemanager.IRemoteCallableFuture");
                    // transact returning false means the remote side did not handle the code. Only
                    // then, and only if a default implementation is set, the call is served
                    // locally.
                    if (!this.binder.transact(1, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        parcelableObject = Stub.getDefaultImpl().innerGet();
                        return parcelableObject;
                    }

                    // Rethrows any exception the remote side wrote before the result.
                    obtain2.readException();
                    parcelableObject = obtain2.readInt() == 0 ? null : ParcelableObject.CREATOR.createFromParcel(obtain2);
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }

                return parcelableObject;
            }

            @Override
            public void innerSet(ParcelableObject parcelableObject) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();

                try {
                    obtain.writeInterfaceToken("com.hihonor.devicemanager.IRemoteCallableFuture");
                    if (parcelableObject != null) {
                        obtain.writeInt(1);
                        parcelableObject.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }

                    // The reply is read only when the remote call went through or no fallback
                    // exists. Otherwise the default implementation receives the same object.
                    if (this.binder.transact(2, obtain, obtain2, 0) || Stub.getDefaultImpl() == null) {
                        obtain2.readException();
                        return;
                    }

                    Stub.getDefaultImpl().innerSet(parcelableObject);
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }

            }
        }
    }
}
