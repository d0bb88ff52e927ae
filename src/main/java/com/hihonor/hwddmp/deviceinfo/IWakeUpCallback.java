/*
 * Defines a Binder callback with two one-way notifications, a wake-up result and a wake-up
 * failure, each carrying a node id string, an int status code and a second string. Stub is the
 * receiving side. asInterface returns the Stub itself when the binder lives in the same process
 * and a WakeUpCallbackProxy otherwise. The proxy marshals the arguments under DESCRIPTOR and a
 * transaction code, and Stub.onTransact unmarshals them in the same order and dispatches to the
 * abstract method.
 */
package com.hihonor.hwddmp.deviceinfo;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IWakeUpCallback extends IInterface {
    /**
     * Wakeup the device
     *
     * @param nodeId       device id
     * @param statusCode   status code
     * @param nodeAddress  node address
     * @throws RemoteException
     */
    void onWakeUp(String nodeId, int statusCode, String nodeAddress) throws RemoteException;

    /**
     * Wake up device fail
     *
     * @param nodeId       device id
     * @param statusCode   status code
     * @param tndData      TND data of the device
     * @throws RemoteException
     */
    void onWakeUpFailed(String nodeId, int statusCode, String tndData) throws RemoteException;

    public abstract class Stub extends Binder implements IWakeUpCallback {
        // IWakeUpCallback service descriptor
        private static final String DESCRIPTOR = "com.hihonor.hwddmp.deviceinfo.IWakeUpCallback";

        // transfer code of method onWakeUp
        static final int TRANSACTION_onWakeUp = 1;

        // transfer code of method onWakeUpFailed
        static final int TRANSACTION_onWakeUpFailed = 2;

        /**
         * Registering this object under DESCRIPTOR lets queryLocalInterface in asInterface find
         * it, so same-process callers skip the proxy.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IWakeUpCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }

            // queryLocalInterface gives a non-null result only for a binder that attached an
            // interface under this descriptor, such as a Stub in the calling process.
            IInterface localInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if ((localInterface != null) && (localInterface instanceof IWakeUpCallback)) {
                return (IWakeUpCallback) localInterface;
            }

            return new WakeUpCallbackProxy(iBinder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String nodeId;
            int errorCode;
            String reason;

            switch (code) {
                // Answers the standard interface-descriptor query so a client can check which
                // interface this binder implements.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onWakeUp:
                    // enforceInterface checks the token that writeInterfaceToken put in the
                    // proxy's parcel before any argument is read. The fields are then read as
                    // string, int, string to mirror the proxy's writes.
                    data.enforceInterface(DESCRIPTOR);
                    nodeId = data.readString();
                    errorCode = data.readInt();
                    reason = data.readString();
                    // No reply is written because the proxy sends these calls one-way with a null
                    // reply parcel.
                    onWakeUp(nodeId, errorCode, reason);
                    return true;
                case TRANSACTION_onWakeUpFailed:
                    data.enforceInterface(DESCRIPTOR);
                    nodeId = data.readString();
                    errorCode = data.readInt();
                    reason = data.readString();
                    onWakeUpFailed(nodeId, errorCode, reason);
                    return true;
                default:
                    // Unknown codes fall back to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class WakeUpCallbackProxy implements IWakeUpCallback {
            public IBinder remote;

            public WakeUpCallbackProxy(IBinder iBinder) {
                remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onWakeUp(String nodeId, int statusCode, String tndData) throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(nodeId);
                    data.writeInt(statusCode);
                    data.writeString(tndData);

                    // FLAG_ONEWAY makes transact return without waiting for the receiver, so an
                    // exception thrown in the receiving method does not reach this caller.
                    remote.transact(TRANSACTION_onWakeUp, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // The Parcel from obtain is recycled in finally so it returns to the pool even
                    // if transact throws.
                    data.recycle();
                }
            }

            @Override
            public void onWakeUpFailed(String nodeId, int statusCode, String tndData) throws RemoteException {
                Parcel data = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(nodeId);
                    data.writeInt(statusCode);
                    data.writeString(tndData);
                    remote.transact(TRANSACTION_onWakeUpFailed, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
