/*
 * Binder contract behind AbstractReceiverService with two calls. onNotify sends a Map with no
 * return value under code 1. request sends a String and returns a String under code 2. Stub
 * dispatches on the code, checks the interface token, runs the call, then writes an exception
 * header and, for request, the answer. NotifyProxy writes the same layout and reads the reply in
 * the same order. It uses a registered default implementation when transact returns false.
 */
package com.hihonor.brain;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public interface INotify extends IInterface {
    void onNotify(Map map) throws RemoteException;

    String request(String str) throws RemoteException;

    public static abstract class Stub extends Binder implements INotify {
        private static final String DESCRIPTOR = "com.hihonor.brain.INotify";
        static final int TRANSACTION_onNotify = 1;
        static final int TRANSACTION_request = 2;

        public Stub() {
            attachInterface(this, "com.hihonor.brain.INotify");
        }

        /**
         * Returns the service's own stub when it is in this process, a NotifyProxy for a remote
         * binder, and null for null.
         */
        public static INotify asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface queryLocalInterface = binder.queryLocalInterface("com.hihonor.brain.INotify");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof INotify)) {
                return new NotifyProxy(binder);
            }
            return (INotify) queryLocalInterface;
        }

        public static INotify getDefaultImpl() {
            return NotifyProxy.defaultImpl;
        }

        /**
         * Only the first non-null default is stored; any later call returns false.
         */
        public static boolean setDefaultImpl(INotify iNotify) {
            if (NotifyProxy.defaultImpl != null || iNotify == null) {
                return false;
            }
            NotifyProxy.defaultImpl = iNotify;
            return true;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Dispatch order: code 1 goes to onNotify, code 2 to request, INTERFACE_TRANSACTION
            // gets the descriptor, and any other code goes to Binder.
            if (code != TRANSACTION_onNotify) {
                if (code != TRANSACTION_request) {
                    if (code != IBinder.INTERFACE_TRANSACTION) {
                        return super.onTransact(code, data, reply, flags);
                    }
                    reply.writeString("com.hihonor.brain.INotify");
                    return true;
                }
                data.enforceInterface("com.hihonor.brain.INotify");
                // The answer is written after the no-exception header, and the proxy reads it in
                // that order.
                String request = request(data.readString());
                reply.writeNoException();
                reply.writeString(request);
                return true;
            }
            data.enforceInterface("com.hihonor.brain.INotify");
            // The map is rebuilt with this class's loader and passed to onNotify; nothing is
            // written after the exception header.
            onNotify(data.readHashMap(getClass().getClassLoader()));
            reply.writeNoException();
            return true;
        }

        public static class NotifyProxy implements INotify {
            public static INotify defaultImpl;
            public IBinder remote;

            public NotifyProxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onNotify(Map map) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hihonor.brain.INotify");
                    data.writeMap(map);
                    if (this.remote.transact(Stub.TRANSACTION_onNotify, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().onNotify(map);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String request(String str) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.hihonor.brain.INotify");
                    data.writeString(str);
                    // When the remote handled the call, or no default exists, the proxy reads the
                    // exception header first and then the string, matching the stub's write order.
                    // Otherwise the default implementation answers in place of the remote.
                    if (this.remote.transact(Stub.TRANSACTION_request, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readString();
                    }
                    return Stub.getDefaultImpl().request(str);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
