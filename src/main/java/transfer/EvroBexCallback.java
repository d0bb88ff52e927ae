/*
 * Hand-written binder interface with three calls: one reports a page's visibility, one forwards a
 * Bundle, and one returns a mode string. The Stub runs on the receiving side, where onTransact
 * checks the interface token, unpacks arguments in the order the proxy wrote them, calls the
 * abstract method and writes the reply. The proxy runs on the calling side and writes the token, a
 * presence flag for a nullable Bundle and the arguments before transact. When transact returns
 * false and a default implementation was registered, the proxy calls that instead of reading a
 * reply.
 */
package transfer;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface EvroBexCallback extends IInterface {

    /**
     * 当传送页面状态改变时回调
     *
     * @param state 为true时代表传送页面显示，为false时代表传送页面结束显示
     * @throws RemoteException 异常
     */
    void onEvroBexPageExistStateChanged(boolean state) throws RemoteException;

    /**
     * 转发回调数据
     *
     * @param bundle 回调数据
     * @throws RemoteException 异常
     */
    void onTransferCallback(Bundle bundle) throws RemoteException;

    /**
     * 获得传送模式
     *
     * @return 传送模式
     * @throws RemoteException 异常
     */
    String getEvroBexMode() throws RemoteException;

    public abstract class Stub extends Binder implements EvroBexCallback {
        /**
         * The proxy writes this as the interface token and the Stub checks it with
         * enforceInterface; both sides must use the same string, or each call fails with a
         * SecurityException.
         */
        private static final String DESCRIPTOR = "com.autonavi.minimap.sdk.car.transfer.IAMapEvroBexCallback";
        /**
         * FIRST_CALL_TRANSACTION is 1, so getEvroBexMode is 2,
         * onEvroBexPageExistStateChanged is 3 and onTransferCallback is 1.
         */
        public static final int TRANSACTION_getEvroBexMode = (Binder.FIRST_CALL_TRANSACTION + 1);
        public static final int TRANSACTION_onEvroBexPageExistStateChanged = (Binder.FIRST_CALL_TRANSACTION + 2);
        /**
         * Caller and callee must agree on these numbers; a code the Stub does not know falls
         * through to Binder.onTransact, which returns false.
         */
        public static final int TRANSACTION_onTransferCallback = (Binder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for null, the local object for an in-process binder, and otherwise a new
         * proxy on each call.
         */
        public static EvroBexCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof EvroBexCallback))) {
                return ((EvroBexCallback) iin);
            }
            return new EvroBexCallbackProxy(obj);
        }

        public static EvroBexCallback getDefaultImpl() {
            return EvroBexCallbackProxy.defaultImpl;
        }

        /**
         * Uses one static slot shared with getDefaultImpl: once it is filled, every further call
         * throws, even with null; before that, null returns false.
         */
        public static boolean setDefaultImpl(EvroBexCallback impl) {
            if (EvroBexCallbackProxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                EvroBexCallbackProxy.defaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onTransferCallback:
                    // Reads follow the proxy's write order: the token, then a 1-or-0 presence int,
                    // then the Bundle.
                    data.enforceInterface(DESCRIPTOR);
                    Bundle bundle = null;
                    if (0 != data.readInt()) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    }
                    onTransferCallback(bundle);
                    reply.writeNoException();
                    // The possibly modified Bundle is written back with flag 1, the
                    // write-return-value flag, so the proxy can refresh the caller's copy.
                    if (null != bundle) {
                        reply.writeInt(1);
                        bundle.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_getEvroBexMode:
                    data.enforceInterface(DESCRIPTOR);
                    String tmpResult = getEvroBexMode();
                    reply.writeNoException();
                    reply.writeString(tmpResult);
                    return true;
                case TRANSACTION_onEvroBexPageExistStateChanged:
                    data.enforceInterface(DESCRIPTOR);
                    // Any non-zero int reads as true, matching the proxy's 1 or 0.
                    boolean flag = (0 != data.readInt());
                    onEvroBexPageExistStateChanged(flag);
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class EvroBexCallbackProxy implements EvroBexCallback {
            /**
             * Shared static fallback used when transact returns false; it is set only through
             * Stub.setDefaultImpl.
             */
            public static EvroBexCallback defaultImpl;
            public IBinder remote;

            public EvroBexCallbackProxy(IBinder obj) {
                this.remote = obj;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onTransferCallback(Bundle bundle) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (null != bundle) {
                        _data.writeInt(1);
                        bundle.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = this.remote.transact(TRANSACTION_onTransferCallback, _data, _reply, 0);
                    // A false status with a default registered hands the call over locally;
                    // otherwise readException rethrows any exception the Stub recorded.
                    if (!_status && EvroBexCallback.Stub.getDefaultImpl() != null) {
                        EvroBexCallback.Stub.getDefaultImpl().onTransferCallback(bundle);
                        return;
                    }
                    _reply.readException();
                    // A flag of 1 means the Stub sent the Bundle back, and its contents are read
                    // into the caller's object in place.
                    if (0 != _reply.readInt()) {
                        bundle.readFromParcel(_reply);
                    }
                } finally {
                    // Both parcels come from Parcel's pool and are returned on every path,
                    // including the early return and any exception.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getEvroBexMode() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = this.remote.transact(TRANSACTION_getEvroBexMode, _data, _reply, 0);
                    if (!_status && EvroBexCallback.Stub.getDefaultImpl() != null) {
                        return EvroBexCallback.Stub.getDefaultImpl().getEvroBexMode();
                    }
                    _reply.readException();
                    // May be null when the remote implementation returned null, since writeString
                    // accepts null.
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onEvroBexPageExistStateChanged(boolean state) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Booleans travel as an int, 1 for true and 0 for false.
                    _data.writeInt(state ? 1 : 0);
                    boolean _status = this.remote.transact(TRANSACTION_onEvroBexPageExistStateChanged, _data, _reply, 0);
                    if (!_status && EvroBexCallback.Stub.getDefaultImpl() != null) {
                        EvroBexCallback.Stub.getDefaultImpl().onEvroBexPageExistStateChanged(state);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
