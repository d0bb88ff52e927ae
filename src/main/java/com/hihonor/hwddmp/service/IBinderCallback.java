/*
 * Binder contract for two synchronous callbacks, connected and disconnected, each carrying a
 * remote device id, a bus name and an interface name. A caller holds the object from asInterface;
 * across processes the proxy writes the token and three strings, blocks in transact, and rethrows
 * through readException any exception reported from the receiving side. On that side onTransact
 * checks the token, reads the three strings in the same order, calls the abstract method, then
 * writes a no-exception marker into the reply. Both calls wait for the receiver to finish.
 */
package com.hihonor.hwddmp.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IBinderCallback extends IInterface {
    public void onServiceConnected(String remoteDeviceId, String busName, String ifName) throws RemoteException;

    public void onServiceDisconnected(String remoteDeviceId, String busName, String ifName) throws RemoteException;

    public abstract static class Stub extends Binder implements IBinderCallback {
        private static final String DESCRIPTOR = "com.hihonor.hwddmp.service.IBinderCallback";

        static final int TRANSACTION_onServiceConnected = 1;

        static final int TRANSACTION_onServiceDisconnected = 2;

        public Stub() {
            attachInterface(this, "com.hihonor.hwddmp.service.IBinderCallback");
        }

        /**
         * A null binder gives null; a same-process Stub is returned as is, so its callbacks run
         * directly on the caller's thread; otherwise a proxy wraps the binder.
         */
        public static IBinderCallback asInterface(IBinder obj) {
            if (obj == null)
                return null;
            IInterface iin = obj.queryLocalInterface("com.hihonor.hwddmp.service.IBinderCallback");
            if (iin != null && iin instanceof IBinderCallback)
                return (IBinderCallback)iin;
            return new IBinderCallbackProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String remoteDeviceId;
            String busName;
            switch (code) {
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.hihonor.hwddmp.service.IBinderCallback");
                    return true;
                case TRANSACTION_onServiceConnected:
                    data.enforceInterface("com.hihonor.hwddmp.service.IBinderCallback");
                    // Strings must be read in the order the proxy wrote them, device id, bus name,
                    // interface name; swapping reads would hand values to the wrong parameters.
                    remoteDeviceId = data.readString();
                    busName = data.readString();
                    String connectedIfName = data.readString();
                    onServiceConnected(remoteDeviceId, busName, connectedIfName);
                    // Written after the callback returns, so the proxy's readException sees
                    // success; the proxy is blocked waiting for this reply.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onServiceDisconnected:
                    // Disconnection leaves the switch and is unmarshalled after it with the same
                    // three-string layout.
                    break;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface("com.hihonor.hwddmp.service.IBinderCallback");
            remoteDeviceId = data.readString();
            busName = data.readString();
            String disconnectedIfName = data.readString();
            onServiceDisconnected(remoteDeviceId, busName, disconnectedIfName);
            reply.writeNoException();
            return true;
        }

        public static class IBinderCallbackProxy implements IBinderCallback {
            public IBinder remote;

            public IBinderCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onServiceConnected(String remoteDeviceId, String busName, String ifName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.hihonor.hwddmp.service.IBinderCallback");
                    _data.writeString(remoteDeviceId);
                    _data.writeString(busName);
                    _data.writeString(ifName);
                    // Flags 0 makes this a blocking call that fills _reply.
                    this.remote.transact(TRANSACTION_onServiceConnected, _data, _reply, 0);
                    // Rethrows an exception the receiving side wrote into the reply; after
                    // writeNoException it returns normally.
                    _reply.readException();
                } finally {
                    // Both parcels are recycled in finally, also when transact or readException
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onServiceDisconnected(String remoteDeviceId, String busName, String ifName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.hihonor.hwddmp.service.IBinderCallback");
                    _data.writeString(remoteDeviceId);
                    _data.writeString(busName);
                    _data.writeString(ifName);
                    this.remote.transact(TRANSACTION_onServiceDisconnected, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
