package com.hihonor.awareness.client.serviceInterface;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface that delivers a WorkingEvent to a listener, which may live in another process.
 */
public interface WorkingEventListener extends IInterface {
    void onResult(WorkingEvent workingEvent) throws RemoteException;

    public static abstract class Stub extends Binder implements WorkingEventListener {
        private static final String DESCRIPTOR = "com.hihonor.awareness.client.serviceInterface.WorkingEventListener";
        static final int TRANSACTION_onResult = 1;

        public Stub() {
            // Registering under the descriptor lets asInterface in the same process return this
            // object instead of a proxy.
            attachInterface(this, "com.hihonor.awareness.client.serviceInterface.WorkingEventListener");
        }

        /**
         * A null binder gives null. A local object of this type is returned as is, and anything
         * else is wrapped in a proxy.
         */
        public static WorkingEventListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface("com.hihonor.awareness.client.serviceInterface.WorkingEventListener");
            if (queryLocalInterface != null && (queryLocalInterface instanceof WorkingEventListener)) {
                return (WorkingEventListener) queryLocalInterface;
            }
            return new WorkingEventListenerProxy(binder);
        }

        public static WorkingEventListener getDefaultImpl() {
            return WorkingEventListenerProxy.defaultImpl;
        }

        /**
         * Only one registration is allowed. A second one throws, while null returns false and
         * changes nothing.
         */
        public static boolean setDefaultImpl(WorkingEventListener workingEventListener) {
            if (WorkingEventListenerProxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (workingEventListener == null) {
                return false;
            } else {
                WorkingEventListenerProxy.defaultImpl = workingEventListener;
                return true;
            }
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // Code 1 is onResult. 1598968902 is IBinder.INTERFACE_TRANSACTION, which is answered
            // with the descriptor. Other codes go to Binder.
            if (i != 1) {
                if (i != 1598968902) {
                    return super.onTransact(i, parcel, parcel2, i2);
                }
                parcel2.writeString("com.hihonor.awareness.client.serviceInterface.WorkingEventListener");
                return true;
            }
            parcel.enforceInterface("com.hihonor.awareness.client.serviceInterface.WorkingEventListener");
            // A leading int marks presence: 0 means the proxy was given null, so the listener
            // receives null.
            onResult(parcel.readInt() != 0 ? WorkingEvent.CREATOR.createFromParcel(parcel) : null);
            parcel2.writeNoException();
            return true;
        }

        public static class WorkingEventListenerProxy implements WorkingEventListener {
            public static WorkingEventListener defaultImpl;
            public IBinder remote;

            public WorkingEventListenerProxy(IBinder binder) {
                this.remote = binder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }

            @Override // com.hihonor.awareness.client.serviceInterface.WorkingEventListener
            public void onResult(WorkingEvent workingEvent) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.hihonor.awareness.client.serviceInterface.WorkingEventListener");
                    if (workingEvent != null) {
                        obtain.writeInt(1);
                        workingEvent.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    // The default implementation is used only when transact returns false and one
                    // is set. Otherwise a remote exception is rethrown from the reply.
                    if (this.remote.transact(1, obtain, obtain2, 0) || Stub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        Stub.getDefaultImpl().onResult(workingEvent);
                    }
                } finally {
                    // Both pooled parcels are returned on every path, including exceptions.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }
}
