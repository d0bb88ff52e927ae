/*
 * Binder interface with a single call, sendDataCmd(int, Bundle), that returns an int. Proxy2 packs
 * the call on the client side and Stub unpacks it in onTransact on the service side. The request
 * carries the interface token, the command, a 1/0 presence flag and then the bundle when present.
 * The reply carries the exception header followed by the result.
 */
package com.hihonor.auto;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICarConnectManager extends IInterface {
    int sendDataCmd(int cmd, Bundle bundle) throws RemoteException;

    public static abstract class Stub extends Binder implements ICarConnectManager {
        private static final String DESCRIPTOR = "com.hihonor.auto.ICarConnectManager";
        static final int TRANSACTION_sendDataCmd = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * In the same process the local Stub is returned directly; for a remote binder a Proxy2
         * wraps it.
         */
        public static ICarConnectManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (localInterface == null || !(localInterface instanceof ICarConnectManager)) {
                return new Proxy2(binder);
            }
            return (ICarConnectManager) localInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Code 1 is TRANSACTION_sendDataCmd; any other code, except the descriptor query, goes
            // to the Binder default.
            if (code != 1) {
                // Reply with the interface descriptor.
                if (code == IBinder.INTERFACE_TRANSACTION) {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            // The reads must mirror the proxy's writes: first cmd, then the presence flag, then
            // the bundle only if the flag is non-zero.
            int result = sendDataCmd(data.readInt(), data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
            reply.writeNoException();
            reply.writeInt(result);
            return true;
        }

        public static class Proxy2 implements ICarConnectManager {
            public static ICarConnectManager defaultImpl;
            public IBinder remote;

            public Proxy2(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public int sendDataCmd(int cmd, Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(cmd);
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // transact returns false when the remote did not handle the code. Only then,
                    // and only if a default implementation is set, is the call sent to it instead.
                    if (!this.remote.transact(1, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().sendDataCmd(cmd, bundle);
                    }
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Can be set only once: a second call throws, and a null argument returns false and leaves
         * it unset.
         */
        public static boolean setDefaultImpl(ICarConnectManager impl) {
            if (Proxy2.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy2.defaultImpl = impl;
                return true;
            }
            return false;
        }

        public static ICarConnectManager getDefaultImpl() {
            return Proxy2.defaultImpl;
        }
    }
}
