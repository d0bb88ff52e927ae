/*
 * Defines a Binder interface that delivers auth data for a bus name and returns an int, plus its
 * Stub and proxy. Unlike a one-way call, the proxy blocks on the transaction, then checks for a
 * remote exception before reading the result. The Stub reads the bus name and data, calls the
 * method, and writes a no-exception header followed by the result.
 */
package com.hihonor.hwddmp.servicebus;

public interface IAuthListener extends android.os.IInterface {

    public int onAuthDataReceived(String BusName, byte[] data) throws android.os.RemoteException;

    abstract public static class Stub extends android.os.Binder implements IAuthListener {
        private static final String DESCRIPTOR = "com.hihonor.hwddmp.servicebus.IAuthListener";

        /**
         * Must match between proxy and Stub; 1 is IBinder.FIRST_CALL_TRANSACTION.
         */
        static final int TRANSACTION_onAuthDataReceived = 1;

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IAuthListener interface,
         * generating a proxy if needed.
         */
        public static IAuthListener asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // Returns the local Stub directly when in the same process, otherwise a proxy around
            // the remote binder.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IAuthListener))) {
                return ((IAuthListener) iin);
            }
            return new AuthListenerProxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onAuthDataReceived: {
                    data.enforceInterface(DESCRIPTOR);
                    String busName;
                    busName = data.readString();
                    byte[] authData;
                    authData = data.createByteArray();
                    int _result = this.onAuthDataReceived(busName, authData);
                    // The header must come before the result, because the proxy calls
                    // readException before readInt.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        public static class AuthListenerProxy implements IAuthListener {
            public android.os.IBinder remote;

            public AuthListenerProxy(android.os.IBinder remoteValue) {
                remote = remoteValue;
            }

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            @Override
            public int onAuthDataReceived(String busName, byte[] authData) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                android.os.Parcel reply = android.os.Parcel.obtain();
                int result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(busName);
                    data.writeByteArray(authData);
                    // Flags 0 make this a blocking call that fills reply.
                    remote.transact(Stub.TRANSACTION_onAuthDataReceived, data, reply, 0);
                    // Rethrows any exception the remote side recorded, before the result is read.
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    // Both Parcels are recycled in finally, even when transact or readException
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }
    }
}
