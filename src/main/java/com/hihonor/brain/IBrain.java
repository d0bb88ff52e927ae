/*
 * Binder contract for the brain service's one call, executeTrigger, which sends a Map and an
 * optional IBrainCallback. Stub receives the call: it reads the map, turns the callback binder
 * back into an IBrainCallback, and invokes the implementation. BrainProxy sends it, writing the
 * token, the map and the callback binder under code 1. A proxy falls back to a registered default
 * implementation when transact returns false.
 */
package com.hihonor.brain;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public interface IBrain extends IInterface {
    void executeTrigger(Map map, IBrainCallback iBrainCallback) throws RemoteException;

    public static abstract class Stub extends Binder implements IBrain {
        private static final String DESCRIPTOR = "com.hihonor.brain.IBrain";
        static final int TRANSACTION_executeTrigger = 1;

        public Stub() {
            attachInterface(this, "com.hihonor.brain.IBrain");
        }

        /**
         * Returns the local IBrain for a same-process binder, a new BrainProxy for any other
         * binder, and null for null.
         */
        public static IBrain asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface("com.hihonor.brain.IBrain");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IBrain)) {
                return new BrainProxy(binder);
            }
            return (IBrain) queryLocalInterface;
        }

        public static IBrain getDefaultImpl() {
            return BrainProxy.defaultImpl;
        }

        /**
         * Unlike WorkingEventListener, a second registration returns false instead of throwing,
         * and so does a null argument.
         */
        public static boolean setDefaultImpl(IBrain iBrain) {
            if (BrainProxy.defaultImpl != null || iBrain == null) {
                return false;
            }
            BrainProxy.defaultImpl = iBrain;
            return true;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // IBinder.INTERFACE_TRANSACTION returns the descriptor.
            if (code != TRANSACTION_executeTrigger) {
                if (code != IBinder.INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString("com.hihonor.brain.IBrain");
                return true;
            }
            data.enforceInterface("com.hihonor.brain.IBrain");
            // The map is read with this class's loader so that custom value types in it can be
            // resolved. The callback is null when the client sent a null binder.
            executeTrigger(data.readHashMap(getClass().getClassLoader()), IBrainCallback.Stub.asInterface(data.readStrongBinder()));
            reply.writeNoException();
            return true;
        }

        public static class BrainProxy implements IBrain {
            public static IBrain defaultImpl;
            public IBinder remote;

            public BrainProxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void executeTrigger(Map map, IBrainCallback iBrainCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hihonor.brain.IBrain");
                    data.writeMap(map);
                    // A BrainCallback is itself an IBrainCallback.Stub, so asBinder sends the
                    // client's own stub and the service's result calls come back into it.
                    data.writeStrongBinder(iBrainCallback != null ? iBrainCallback.asBinder() : null);
                    // Flag 0 makes this a two-way call, so the caller waits for the stub's reply
                    // before reading any exception from it.
                    if (this.remote.transact(Stub.TRANSACTION_executeTrigger, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().executeTrigger(map, iBrainCallback);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
