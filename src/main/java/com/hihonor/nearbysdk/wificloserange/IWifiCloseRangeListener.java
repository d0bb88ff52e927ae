/*
 * Defines a Binder callback channel through which a remote side reports Wi-Fi close range results:
 * one onDevice call per result and an onFinished call at the end. Stub is the receiving end; it
 * checks the interface token and turns each transaction code back into a method call. StubProxy is
 * the sending end; it writes the token and the arguments into a Parcel and transacts.
 * ParcelableHelper writes a 0 or 1 marker before an optional Parcelable, and both ends use it so
 * the data lines up.
 */
package com.hihonor.nearbysdk.wificloserange;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * IWifiCloseRangeListener
 */
public interface IWifiCloseRangeListener extends IInterface {
    // 传输的接口描述符，便于校验
    String DESCRIPTOR = "com.hihonor.nearbysdk.wificloserange.IWifiCloseRangeListener";

    /**
     * When called through StubProxy, this throws RemoteException if the Binder transaction fails.
     */
    void onDevice(WifiCloseRangeResult result) throws RemoteException;

    void onFinished() throws RemoteException;

    /**
     * ParcelableHelper
     */
    class ParcelableHelper {
        /**
         * readParcelableValue
         *
         * @param in in
         * @param creator creator
         * @return Object
         */
        public static Object readParcelableValue(Parcel in, Parcelable.Creator creator) {
            // Delegates to the null-aware reader, so a null written by writeParcelableValue comes
            // back as null.
            return readNullableParcelable(in, creator);
        }

        /**
         * writeParcelableValue
         *
         * @param out out
         * @param value value
         * @param flags flags
         */
        public static void writeParcelableValue(Parcel out, Parcelable value, int flags) {
            writeNullableParcelable(out, value, flags);
        }

        public static <T> T readNullableParcelable(Parcel in, Parcelable.Creator<T> creator) {
            // A leading 0 marks null. Any other int means the object's fields follow and are
            // handed to the creator.
            if (in.readInt() == 0) {
                return null;
            }
            return creator.createFromParcel(in);
        }

        public static <T extends Parcelable> void writeNullableParcelable(Parcel out, T value, int flags) {
            // The marker goes before the fields so that readNullableParcelable can tell a null
            // from an object.
            if (value == null) {
                out.writeInt(0);
                return;
            }
            out.writeInt(1);
            value.writeToParcel(out, flags);
        }
    }

    /**
     * Stub
     */
    abstract class Stub extends Binder implements IWifiCloseRangeListener {
        /**
         * These codes must match between StubProxy and onTransact: onDevice takes the first user
         * code and onFinished the next one.
         */
        static final int TRANSACTION_onDevice = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onFinished = IBinder.FIRST_CALL_TRANSACTION + 1;

        /**
         * 构造函数
         */
        public Stub() {
            // Registering the descriptor lets queryLocalInterface find this object when the caller
            // is in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         *  asInterface
         *
         * @param binder binder
         * @return IWifiCloseRangeListener
         */
        public static IWifiCloseRangeListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // Same-process callers get the object itself with no parcelling; other callers get a
            // proxy that transacts with the binder.
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof IWifiCloseRangeListener) {
                return (IWifiCloseRangeListener) iInterface;
            }
            return new StubProxy(binder);
        }

        /**
         * asBinder
         *
         * @return IBinder
         */
        public IBinder asBinder() {
            return this;
        }

        /**
         * onTransact
         *
         * @param code code
         * @param data data
         * @param reply reply
         * @param flags flags
         * @return boolean
         * @throws RemoteException RemoteException
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // 自定义事务码范围内校验接口描述符
            if (code >= TRANSACTION_onDevice && code <= LAST_CALL_TRANSACTION) {
                // Rejects a Parcel whose leading token is not this descriptor; StubProxy writes
                // that token first in every call.
                data.enforceInterface(DESCRIPTOR);
            }
            if (code == INTERFACE_TRANSACTION) {
                // 返回接口描述符
                reply.writeString(DESCRIPTOR);
                return true;
            } else {
                switch (code) {
                    case TRANSACTION_onDevice: {
                        WifiCloseRangeResult _arg0;
                        // Reads with the same marker scheme that StubProxy used to write, so a
                        // null result arrives as null.
                        _arg0 = (WifiCloseRangeResult) ParcelableHelper.readParcelableValue(data,
                                WifiCloseRangeResult.CREATOR);
                        this.onDevice(_arg0);
                        // Writes the no-exception header that the proxy's readException expects.
                        reply.writeNoException();
                        return true;
                    }
                    case TRANSACTION_onFinished: {
                        this.onFinished();
                        reply.writeNoException();
                        return true;
                    }
                    default: {
                        // Codes this stub does not define fall back to Binder's own handling.
                        return super.onTransact(code, data, reply, flags);
                    }
                }
            }
        }

        public static class StubProxy implements IWifiCloseRangeListener {
            public IBinder remote;

            public StubProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return remote;
            }

            public void onDevice(WifiCloseRangeResult result) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 below make the transaction synchronous, so the reply holds either
                    // the no-exception header or an exception that readException rethrows.
                    ParcelableHelper.writeParcelableValue(_data, result, 0);
                    remote.transact(TRANSACTION_onDevice, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both Parcels come from a pool and are returned in finally, even when
                    // transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void onFinished() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_onFinished, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
