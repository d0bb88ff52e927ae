/*
 * Defines a Binder callback that delivers the int result of a PIN request. The proxy makes a
 * blocking transact and waits for a reply. The Stub checks the token, reads the int, calls
 * onRequestPinResult and writes an exception header, which the proxy checks with readException.
 * asInterface picks the local Stub or a RequestPinCallbackProxy depending on whether the binder is
 * in the same process.
 */
package com.hihonor.hwddmp.deviceinfo;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * call back for request pin
 */
public interface RequestPinCallback extends IInterface {
    /**
     * request pin callback, called with the result of the request
     *
     * @param errorCode  result of the request
     * @throws RemoteException
     */
    void onRequestPinResult(int errorCode) throws RemoteException;

    /**
     * Request pin callback stub
     */
    public abstract class Stub extends Binder implements RequestPinCallback {
        /**
         * RequestPinCallback service descriptor
         */
        private static final String DESCRIPTOR = "com.hihonor.hwddmp.deviceinfo.RequestPinCallback";

        /**
         * transfer code of method onRequestPinResult
         */
        static final int TRANSACTION_onRequestPinResult = android.os.IBinder.FIRST_CALL_TRANSACTION;

        /**
         * construct stub
         */
        public Stub() {
            // Attaching under DESCRIPTOR is what lets asInterface return this object directly when
            // it is queried in-process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * get interface for internal class
         *
         *@param iBinder binder
         *@return RequestPinCallback
         */
        public static RequestPinCallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }

            // A non-null local interface means the binder is a Stub in this process, so calls need
            // no marshalling.
            IInterface localInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (localInterface != null && localInterface instanceof RequestPinCallback) {
                return (RequestPinCallback) localInterface;
            }

            return new RequestPinCallbackProxy(iBinder);
        }

        /**
         * get binder
         *
         *@return binder
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Replies to the standard descriptor query with this interface's name.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onRequestPinResult:
                    // The token check must come before reading the int, matching the proxy's
                    // writeInterfaceToken then writeInt order.
                    data.enforceInterface(DESCRIPTOR);
                    int errorCode = data.readInt();
                    onRequestPinResult(errorCode);
                    // This header is what readException in the proxy reads back; a no-exception
                    // header means the call completed normally.
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * internal class
         */
        public static class RequestPinCallbackProxy implements RequestPinCallback {
            public IBinder remote;

            public RequestPinCallbackProxy(IBinder iBinder) {
                remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onRequestPinResult(int errorCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(errorCode);

                    // Flags 0 make the call synchronous, so the caller blocks until the Stub has
                    // run onRequestPinResult and filled reply.
                    remote.transact(TRANSACTION_onRequestPinResult, data, reply, 0);
                    // readException rethrows on this side any exception the receiver reported in
                    // the reply header.
                    reply.readException();
                } finally {
                    // Both parcels are recycled in finally so they return to the pool even when
                    // transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
