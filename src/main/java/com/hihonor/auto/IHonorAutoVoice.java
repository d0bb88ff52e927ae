/*
 * Implements a Binder interface with one call, invokeMethod, which carries an optional Intent and
 * returns an int. Stub is the receiving side: asInterface returns the local object when the binder
 * belongs to this process and wraps any other binder in a Proxy, while onTransact unpacks code 1
 * and calls the subclass's invokeMethod. Proxy is the calling side: it writes the interface token,
 * a presence flag and the Intent, then reads back an exception status and the int. One static
 * default implementation can be set, and it takes the call when the remote does not handle the
 * transaction.
 */
package com.hihonor.auto;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IHonorAutoVoice extends IInterface {
    int invokeMethod(Intent intent) throws RemoteException;

    public static abstract class Stub extends Binder implements IHonorAutoVoice {
        private static final String DESCRIPTOR = "com.hihonor.auto.IHonorAutoVoice";
        /**
         * onTransact and Proxy.invokeMethod both use the literal 1 for this code, so the two sides
         * must agree on that value.
         */
        static final int TRANSACTION_invokeMethod = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. When caller and service share a process, queryLocalInterface
         * returns this Stub and calls go direct with no parceling. Any other binder gets a new
         * Proxy on each call.
         */
        public static IHonorAutoVoice asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof IHonorAutoVoice)) {
                return new Proxy(obj);
            }
            return (IHonorAutoVoice) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Code 1 is invokeMethod. INTERFACE_TRANSACTION is the interface-descriptor query, which
            // is answered with DESCRIPTOR and skips the interface check.
            if (code != 1) {
                if (code != IBinder.INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString(DESCRIPTOR);
                return true;
            }
            data.enforceInterface(DESCRIPTOR);
            // Reads a flag int and, only if it is non-zero, the Intent that follows, so flag 0
            // passes null. This read order must match the write order in Proxy.invokeMethod.
            int invokeMethod = invokeMethod(data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null);
            reply.writeNoException();
            reply.writeInt(invokeMethod);
            return true;
        }

        public static class Proxy implements IHonorAutoVoice {
            public static IHonorAutoVoice defaultImpl;
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public int invokeMethod(Intent intent) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (intent != null) {
                        data.writeInt(1);
                        intent.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // If transact returns false and a default is set, the call goes to the default
                    // instead. With no default set, the reply is read anyway.
                    if (this.remote.transact(1, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }
                    return Stub.getDefaultImpl().invokeMethod(intent);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public static IHonorAutoVoice getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        /**
         * A second call throws even when its argument is null. A null first call returns false and
         * stores nothing.
         */
        public static boolean setDefaultImpl(IHonorAutoVoice impl) {
            if (Proxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl == null) {
                return false;
            } else {
                Proxy.defaultImpl = impl;
                return true;
            }
        }
    }
}
