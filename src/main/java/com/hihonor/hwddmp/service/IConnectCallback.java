/*
 * Binder contract through which a connection outcome is delivered: a ConnectInfo or a list of
 * ConnectResult entries for an int request handle, or a failure code with a message. The proxy
 * marshals each call into a parcel and sends it one-way, so the sender does not wait and receives
 * no reply. The Stub's onTransact unmarshals in the same order and calls the abstract method the
 * receiver implements. A nullable ConnectInfo travels behind an int flag, and the list uses
 * typed-list encoding.
 */
package com.hihonor.hwddmp.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.hihonor.hwddmp.deviceinfo.ConnectResult;
import com.hihonor.hwddmp.discover.ConnectInfo;

import java.util.List;

public interface IConnectCallback extends IInterface {
    public void onConnected(int reqHandle, ConnectInfo connectInfo) throws RemoteException;

    public void onConnectFailed(int errorCode, String message) throws RemoteException;

    public void onConnectResults(int reqHandle, List<ConnectResult> results) throws RemoteException;

    public abstract static class Stub extends Binder implements IConnectCallback {
        private static final String DESCRIPTOR = "com.hihonor.hwddmp.service.IConnectCallback";

        /**
         * Codes 1 to 3 are shared with the proxy methods; changing one side alone would route
         * calls to the wrong method.
         */
        static final int TRANSACTION_onConnected = 1;

        static final int TRANSACTION_onConnectFailed = 2;

        static final int TRANSACTION_onConnectResults = 3;

        public Stub() {
            attachInterface(this, "com.hihonor.hwddmp.service.IConnectCallback");
        }

        public static IConnectCallback asInterface(IBinder obj) {
            if (obj == null)
                return null;
            IInterface iin = obj.queryLocalInterface("com.hihonor.hwddmp.service.IConnectCallback");
            if (iin != null && iin instanceof IConnectCallback)
                return (IConnectCallback)iin;
            return new IConnectCallbackProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String message;
            int reqHandle;
            // Starts null and stays null when the sender wrote flag 0, so onConnected can receive
            // a null ConnectInfo.
            ConnectInfo connectInfo = null;
            switch (code) {
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.hihonor.hwddmp.service.IConnectCallback");
                    return true;
                case TRANSACTION_onConnected:
                    data.enforceInterface("com.hihonor.hwddmp.service.IConnectCallback");
                    reqHandle = data.readInt();
                    // A nonzero flag means a ConnectInfo follows: the proxy writes 1 then the
                    // object, or 0 alone for null.
                    if (0 != data.readInt())
                        connectInfo = ConnectInfo.CREATOR.createFromParcel(data);
                    onConnected(reqHandle, connectInfo);
                    return true;
                case TRANSACTION_onConnectFailed:
                    // Failure is decoded after the switch.
                    break;
                case TRANSACTION_onConnectResults:
                    data.enforceInterface("com.hihonor.hwddmp.service.IConnectCallback");
                    reqHandle = data.readInt();
                    // createTypedArrayList returns null when the sender's writeTypedList was given
                    // a null list (size written as -1), so onConnectResults must accept null as
                    // well as an empty list.
                    List<ConnectResult> results = data.createTypedArrayList(ConnectResult.CREATOR);
                    onConnectResults(reqHandle, results);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface("com.hihonor.hwddmp.service.IConnectCallback");
            // This int is the errorCode written by the proxy's onConnectFailed; it is only held in
            // the reqHandle local before being passed as the first argument.
            reqHandle = data.readInt();
            message = data.readString();
            onConnectFailed(reqHandle, message);
            return true;
        }

        public static class IConnectCallbackProxy implements IConnectCallback {
            public IBinder remote;

            public IConnectCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onConnected(int reqHandle, ConnectInfo connectInfo) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.hihonor.hwddmp.service.IConnectCallback");
                    _data.writeInt(reqHandle);
                    // The 1/0 flag lets the receiver tell a present ConnectInfo from null;
                    // writeToParcel must write exactly what ConnectInfo.CREATOR reads back.
                    if (connectInfo != null) {
                        _data.writeInt(1);
                        connectInfo.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // One-way: there is no reply parcel, the call returns once queued, and an
                    // exception thrown by the receiver's onConnected does not come back here.
                    this.remote.transact(TRANSACTION_onConnected, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onConnectFailed(int errorCode, String message) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.hihonor.hwddmp.service.IConnectCallback");
                    _data.writeInt(errorCode);
                    _data.writeString(message);
                    this.remote.transact(TRANSACTION_onConnectFailed, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onConnectResults(int reqHandle, List<ConnectResult> results) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.hihonor.hwddmp.service.IConnectCallback");
                    _data.writeInt(reqHandle);
                    // writeTypedList writes the size then each element through its own
                    // writeToParcel; a null list is encoded as size -1.
                    _data.writeTypedList(results);
                    this.remote.transact(TRANSACTION_onConnectResults, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
