package aidl;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import transfer.EvroBexCallback;

/**
 * Binder interface of the map app's transfer service, reached through BinderConnection. The
 * descriptor and the transaction codes must be the ones the remote service answers.
 */
public interface IRemoteService extends IInterface {
    /**
     * Starts the transfer.
     */
    void amap_AA() throws RemoteException;

    /**
     * Sends one transfer request, given as a bundle.
     */
    void amap_AA(Bundle request) throws RemoteException;

    /**
     * Registers the callback that receives transfer results and page state changes.
     */
    void amap_AA(EvroBexCallback callback) throws RemoteException;

    /**
     * Whether the remote side is ready to transfer.
     */
    boolean amap_BB() throws RemoteException;

    /**
     * Stops the transfer.
     */
    void amap_CC() throws RemoteException;

    /**
     * Turns the service binder into an IRemoteService: the local object when the service runs in
     * this process, else a proxy that sends each call as a transaction.
     */
    final class Stub {
        public static final String DESCRIPTOR = "com.autonavi.minimap.sdk.car.transfer.IAMapEvroBexService";

        public static final int TRANSACTION_start = IBinder.FIRST_CALL_TRANSACTION;

        public static final int TRANSACTION_sendRequest = IBinder.FIRST_CALL_TRANSACTION + 1;

        public static final int TRANSACTION_setCallback = IBinder.FIRST_CALL_TRANSACTION + 2;

        public static final int TRANSACTION_isReady = IBinder.FIRST_CALL_TRANSACTION + 3;

        public static final int TRANSACTION_stop = IBinder.FIRST_CALL_TRANSACTION + 4;

        private Stub() {
        }

        public static IRemoteService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IRemoteService) {
                return (IRemoteService) iin;
            }
            return new Proxy(obj);
        }

        /**
         * Every call obtains two parcels and recycles them in finally.
         */
        private static class Proxy implements IRemoteService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void amap_AA() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_start, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void amap_AA(Bundle request) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A leading 0 marks a null bundle, 1 a bundle that follows.
                    if (request != null) {
                        data.writeInt(1);
                        request.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_sendRequest, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void amap_AA(EvroBexCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_setCallback, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean amap_BB() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_isReady, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void amap_CC() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_stop, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
