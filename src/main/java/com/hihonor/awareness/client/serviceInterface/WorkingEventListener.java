/*
 * Carries one WorkingEvent result across processes over Binder. Stub is the receiving side:
 * onTransact unpacks the parcel and calls the local onResult. asInterface gives callers either the
 * object in the same process or a WorkingEventListenerProxy that packs the call into parcels for
 * the IBinder. Both sides share the descriptor string and transaction code 1, and the event is
 * preceded by an int flag that is 1 when an event follows and 0 for null. A default implementation
 * can be registered once per process, and a proxy calls it when the remote transact returns false.
 */
package com.hihonor.awareness.client.serviceInterface;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface WorkingEventListener extends IInterface {
    void onResult(WorkingEvent workingEvent) throws RemoteException;

    public static abstract class Stub extends Binder implements WorkingEventListener {
        /**
         * Must equal the literal that every transaction below writes as its interface token and
         * checks with enforceInterface.
         */
        private static final String DESCRIPTOR = "com.hihonor.awareness.client.serviceInterface.WorkingEventListener";
        static final int TRANSACTION_onResult = 1;

        public Stub() {
            attachInterface(this, "com.hihonor.awareness.client.serviceInterface.WorkingEventListener");
        }

        /**
         * A null binder gives null. A binder whose local interface is a WorkingEventListener is
         * returned as is, so same-process calls skip parceling. Any other binder is wrapped in a
         * proxy.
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
         * Any second call throws once a default is stored, even with a null argument. A null first
         * argument stores nothing and returns false.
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

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // IBinder.INTERFACE_TRANSACTION is answered
            // with the descriptor. Other codes go to Binder.
            if (code != TRANSACTION_onResult) {
                if (code != IBinder.INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString("com.hihonor.awareness.client.serviceInterface.WorkingEventListener");
                return true;
            }
            // Rejects a parcel whose interface token does not match, before any payload is read.
            data.enforceInterface("com.hihonor.awareness.client.serviceInterface.WorkingEventListener");
            // Reads the presence flag the proxy wrote: nonzero means a WorkingEvent follows, and 0
            // passes null to onResult.
            onResult(data.readInt() != 0 ? WorkingEvent.CREATOR.createFromParcel(data) : null);
            // This empty exception header is what the proxy's readException consumes.
            reply.writeNoException();
            return true;
        }

        public static class WorkingEventListenerProxy implements WorkingEventListener {
            public static WorkingEventListener defaultImpl;
            public IBinder remote;

            public WorkingEventListenerProxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onResult(WorkingEvent workingEvent) throws RemoteException {
                // Both parcels come from a pool, and the finally block returns them even when
                // transact throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hihonor.awareness.client.serviceInterface.WorkingEventListener");
                    if (workingEvent != null) {
                        data.writeInt(1);
                        workingEvent.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // When transact returns false and a default is registered, the call goes to
                    // that default. Otherwise readException rethrows any exception the stub side
                    // wrote.
                    if (this.remote.transact(Stub.TRANSACTION_onResult, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().onResult(workingEvent);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
