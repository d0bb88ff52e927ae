/*
 * Defines a Binder callback through which a discovery process reports three events: a device was
 * found, discovery started with a subscribe id, or discovery failed with a reason code and
 * message. The Stub receives calls: onTransact checks the interface token, unpacks the arguments
 * from the Parcel and passes them to the implementer's methods. DiscoveryCallbackProxy sends
 * calls: each method packs its arguments into a Parcel and fires a one-way transaction at the
 * remote binder. Both sides must use the same transaction codes and the same field order, or
 * arguments are read as the wrong values.
 */
package com.hihonor.hwddmp.discover;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDiscoveryCallback extends IInterface {
    void onDeviceFound(DeviceInfo deviceInfo) throws RemoteException;

    void onDiscoverFailed(int reason, String message) throws RemoteException;

    void onDiscoverySuccess(int subscribeId) throws RemoteException;

    /**
     * Receiving side; a subclass supplies the three callback methods and is handed out through
     * asBinder.
     */
    abstract class Stub extends Binder implements IDiscoveryCallback {
        /**
         * These codes are the wire protocol shared by onTransact and the proxy; success is 2 and
         * failure is 3, so changing a value on one side only sends calls to the wrong method.
         */
        static final int TRANSACTION_onDeviceFound = 1;
        static final int TRANSACTION_onDiscoverFailed = 3;
        static final int TRANSACTION_onDiscoverySuccess = 2;
        private static final String DESCRIPTOR = "com.hihonor.hwddmp.discover.IDiscoveryCallback";

        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface in the same process
            // finds it and asInterface can skip the proxy.
            attachInterface(this, DESCRIPTOR);
        }

        public static IDiscoveryCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A local hit means a direct Java call; otherwise the binder belongs to another
            // process and is wrapped in a proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IDiscoveryCallback) {
                return (IDiscoveryCallback) iin;
            }
            return new DiscoveryCallbackProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onDeviceFound:
                    // Rejects a Parcel whose leading token, written by writeInterfaceToken, is not
                    // this interface's name.
                    data.enforceInterface(DESCRIPTOR);
                    // The first int is a presence flag: nonzero means a DeviceInfo follows, 0
                    // means the proxy was given null.
                    onDeviceFound(data.readInt() != 0 ? com.hihonor.hwddmp.discover.DeviceInfo.CREATOR.createFromParcel(data) : null);
                    return true;
                case TRANSACTION_onDiscoverySuccess:
                    data.enforceInterface(DESCRIPTOR);
                    onDiscoverySuccess(data.readInt());
                    return true;
                case TRANSACTION_onDiscoverFailed:
                    data.enforceInterface(DESCRIPTOR);
                    // The read order, reason then message, must match the proxy's write order.
                    onDiscoverFailed(data.readInt(), data.readString());
                    return true;
                // Answers a descriptor query with this interface name.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Unknown codes fall through to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class DiscoveryCallbackProxy implements IDiscoveryCallback {
            public IBinder remote;

            public DiscoveryCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onDeviceFound(DeviceInfo deviceInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (deviceInfo != null) {
                        data.writeInt(1);
                        deviceInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // FLAG_ONEWAY returns without waiting for the receiver, so no reply Parcel is
                    // needed and nothing comes back.
                    remote.transact(TRANSACTION_onDeviceFound, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the Parcel to the pool even when transact
                    // throws.
                    data.recycle();
                }
            }

            @Override
            public void onDiscoverFailed(int reason, String message) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(reason);
                    data.writeString(message);
                    remote.transact(TRANSACTION_onDiscoverFailed, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onDiscoverySuccess(int subscribeId) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(subscribeId);
                    remote.transact(TRANSACTION_onDiscoverySuccess, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
