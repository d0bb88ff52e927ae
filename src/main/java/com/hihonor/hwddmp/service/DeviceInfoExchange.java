/*
 * Binder contract for passing a description string between processes through two one-way calls,
 * devInfoReport and devInfoRequest. asInterface gives callers either the local Stub or a proxy.
 * The proxy writes the interface token and the string and sends the matching transaction code; the
 * Stub's onTransact checks the token, reads the string and calls the abstract method the service
 * implements. Both calls are one-way, so no reply is read and the caller does not wait.
 */
package com.hihonor.hwddmp.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DeviceInfoExchange extends IInterface {
    public void devInfoReport(String description) throws RemoteException;

    public void devInfoRequest(String description) throws RemoteException;

    public abstract static class Stub extends Binder implements DeviceInfoExchange {
        private static final String DESCRIPTOR = "com.hihonor.hwddmp.service.DeviceInfoExchange";

        /**
         * Codes 1 and 2 must agree between proxy and Stub, because onTransact dispatches on them.
         */
        static final int TRANSACTION_devInfoReport = 1;

        static final int TRANSACTION_devInfoRequest = 2;

        public Stub() {
            attachInterface(this, "com.hihonor.hwddmp.service.DeviceInfoExchange");
        }

        /**
         * Returns null for a null binder. When the binder lives in this process,
         * queryLocalInterface finds the Stub registered by the constructor and it is returned
         * without marshalling; otherwise calls go through a new proxy.
         */
        public static DeviceInfoExchange asInterface(IBinder obj) {
            if (obj == null)
                return null;
            IInterface iin = obj.queryLocalInterface("com.hihonor.hwddmp.service.DeviceInfoExchange");
            if (iin != null && iin instanceof DeviceInfoExchange)
                return (DeviceInfoExchange)iin;
            return new DeviceInfoExchangeProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String description;
            switch (code) {
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.hihonor.hwddmp.service.DeviceInfoExchange");
                    return true;
                case TRANSACTION_devInfoReport:
                    // enforceInterface throws SecurityException if the token is not this
                    // descriptor, so a caller with a mismatched token never reaches devInfoReport.
                    data.enforceInterface("com.hihonor.hwddmp.service.DeviceInfoExchange");
                    description = data.readString();
                    devInfoReport(description);
                    return true;
                case TRANSACTION_devInfoRequest:
                    // devInfoRequest breaks out of the switch and is handled after it, with the
                    // same steps as devInfoReport but calling devInfoRequest.
                    break;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface("com.hihonor.hwddmp.service.DeviceInfoExchange");
            description = data.readString();
            devInfoRequest(description);
            return true;
        }

        public static class DeviceInfoExchangeProxy implements DeviceInfoExchange {
            public IBinder remote;

            public DeviceInfoExchangeProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void devInfoReport(String description) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.hihonor.hwddmp.service.DeviceInfoExchange");
                    _data.writeString(description);
                    // FLAG_ONEWAY with a null reply: transact returns once the call is sent, and
                    // an exception in the remote implementation is not returned here.
                    this.remote.transact(TRANSACTION_devInfoReport, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycled in finally so the pooled parcel is returned even when transact
                    // throws RemoteException.
                    _data.recycle();
                }
            }

            @Override
            public void devInfoRequest(String description) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.hihonor.hwddmp.service.DeviceInfoExchange");
                    _data.writeString(description);
                    this.remote.transact(TRANSACTION_devInfoRequest, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
