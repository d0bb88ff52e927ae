/*
 * Defines a Binder interface with one call that returns an array of log URI strings. The service
 * side extends Stub, whose onTransact checks the interface token, calls getLogUris and writes the
 * array back. Clients get an instance from asInterface, which returns the local object when the
 * binder is in the same process and otherwise wraps it in Proxy2. Proxy2 writes the token, sends
 * transaction code 1, then reads any remote exception and the array from the reply.
 */
package com.hihonor.hwddmp.sharelogs;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface INearbyLogService extends IInterface {
    String[] getLogUris() throws RemoteException;

    abstract class Stub extends Binder implements INearbyLogService {
        private static final String DESCRIPTOR = "com.hihonor.hwddmp.sharelogs.INearbyLogService";

        /**
         * Stub and Proxy2 both use this code, so any change must keep the two sides equal.
         */
        static final int TRANSACTION_getLogUris = 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static INearbyLogService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof INearbyLogService) {
                return (INearbyLogService) iin;
            }
            return new Proxy2(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getLogUris: {
                    // Rejects a call whose token differs from the descriptor the proxy writes
                    // first.
                    data.enforceInterface(DESCRIPTOR);
                    String[] result = this.getLogUris();
                    reply.writeNoException();
                    reply.writeStringArray(result);
                    return true;
                }
            }
            // Codes other than these two fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy2 implements INearbyLogService {
            public IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String[] getLogUris() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getLogUris, _data, _reply, 0);
                    // Rethrows an exception the remote side wrote, before the array is read.
                    _reply.readException();
                    _result = _reply.createStringArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
