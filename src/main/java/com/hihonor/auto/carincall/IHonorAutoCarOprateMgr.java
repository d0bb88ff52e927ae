package com.hihonor.auto.carincall;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the in-call UI's car operation service: this app reports its events
 * (started, stopped, theme changes and other callbacks) to it as a named bundle.
 */
public interface IHonorAutoCarOprateMgr extends IInterface {
    /**
     * Reports an event to the in-call UI.
     *
     * @param event name of the event
     * @param bundle its data
     * @throws RemoteException when the service is gone
     */
    void callBack(String event, Bundle bundle) throws RemoteException;

    /**
     * Binder side of the interface, with the proxy for the calling side.
     */
    abstract class Stub extends Binder implements IHonorAutoCarOprateMgr {
        private static final String DESCRIPTOR = "com.hihonor.auto.carincall.IHonorAutoCarOprateMgr";

        static final int TRANSACTION_CALL_BACK = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The interface of a binder: the local object in this process, a proxy otherwise.
         *
         * @param binder the binder, may be null
         * @return the interface, null for a null binder
         */
        public static IHonorAutoCarOprateMgr asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IHonorAutoCarOprateMgr) {
                return (IHonorAutoCarOprateMgr) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_CALL_BACK) {
                data.enforceInterface(DESCRIPTOR);
                String event = data.readString();
                Bundle bundle = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                callBack(event, bundle);
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IHonorAutoCarOprateMgr {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void callBack(String event, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(event);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_CALL_BACK, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
