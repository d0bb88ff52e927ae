package com.hihonor.auto.carincall;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * Binder interface this app offers to the in-call UI: values are read and written by key, each as
 * a bundle.
 */
public interface IHonorAutoRemoteService extends IInterface {
    /**
     * Reads the value of a key.
     *
     * @param key the key
     * @return the value, empty for an unknown key
     * @throws RemoteException when the service is gone
     */
    Bundle getValue(int key) throws RemoteException;

    /**
     * Writes the value of a key.
     *
     * @param key the key
     * @param bundle the value
     * @throws RemoteException when the service is gone
     */
    void setValue(int key, Bundle bundle) throws RemoteException;

    /**
     * Binder side of the interface, with the proxy for the calling side.
     */
    abstract class Stub extends Binder implements IHonorAutoRemoteService {
        private static final String DESCRIPTOR = "com.hihonor.auto.carincall.IHonorAutoRemoteService";

        static final int TRANSACTION_GET_VALUE = IBinder.FIRST_CALL_TRANSACTION;

        static final int TRANSACTION_SET_VALUE = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The interface of a binder: the local object in this process, a proxy otherwise.
         *
         * @param binder the binder, may be null
         * @return the interface, null for a null binder
         */
        public static IHonorAutoRemoteService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IHonorAutoRemoteService) {
                return (IHonorAutoRemoteService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_GET_VALUE: {
                    data.enforceInterface(DESCRIPTOR);
                    Bundle result = getValue(data.readInt());
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_SET_VALUE: {
                    data.enforceInterface(DESCRIPTOR);
                    int key = data.readInt();
                    Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    setValue(key, bundle);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IHonorAutoRemoteService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public Bundle getValue(int key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(key);
                    mRemote.transact(TRANSACTION_GET_VALUE, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setValue(int key, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(key);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_SET_VALUE, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
