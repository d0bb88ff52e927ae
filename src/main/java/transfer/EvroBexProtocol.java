/*
 * Hand-written binder interface that a bound service exposes for subscribing a callback, sending a
 * Bundle, querying availability, unsubscribing and releasing. The Stub's onTransact checks the
 * token, decodes each call in the proxy's write order and dispatches to the abstract methods,
 * while the proxy encodes calls and reads replies. registerCallback carries a callback binder
 * across, which the Stub wraps with EvroBexCallback.Stub.asInterface so the service side can call
 * back through EvroBexCallback's proxy. A false transact with a registered default implementation
 * routes the call to that implementation instead.
 */
package transfer;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 提供给三方app的对外调用协议
 *
 */
public interface EvroBexProtocol extends IInterface {
    /**
     * 订阅
     *
     * @param callback 回调
     * @throws RemoteException RemoteException
     */
    void registerCallback(EvroBexCallback callback) throws RemoteException;

    /**
     * 取消订阅
     *
     * @throws RemoteException RemoteException
     */
    void unregisterCallback() throws RemoteException;

    /**
     * 发送数据
     *
     * @param bundle 数据
     * @throws RemoteException RemoteException
     */
    void sendData(Bundle bundle) throws RemoteException;

    /**
     * 服务是否可用
     *
     * @return 服务是否可用
     */
    boolean isServiceAvailable() throws RemoteException;

    /**
     * 释放
     * @throws RemoteException
     */
    void release() throws RemoteException;

    public abstract class Stub extends Binder implements EvroBexProtocol {
        /**
         * Fixed codes start at 1, the value of FIRST_CALL_TRANSACTION. Both processes must use the
         * same number for each method, and an unknown code reaches Binder.onTransact.
         */
        public static final int TRANSACTION_unregisterCallback = 1;
        public static final int TRANSACTION_release = 2;
        public static final int TRANSACTION_sendData = 3;
        public static final int TRANSACTION_registerCallback = 4;
        public static final int TRANSACTION_isServiceAvailable = 5;
        /**
         * Written first into every request and checked by enforceInterface; a mismatched token
         * makes the Stub throw SecurityException instead of dispatching.
         */
        public static final String DESCRIPTOR = "com.autonavi.minimap.sdk.car.transfer.IAMapEvroBexProtocol";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Fills the static slot on the proxy once; after that every call throws
         * IllegalStateException, even with null, and before that a null argument returns false.
         */
        public static boolean setDefaultImpl(EvroBexProtocol impl) {
            if (EvroBexProtocolProxy.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (impl != null) {
                EvroBexProtocolProxy.defaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        public static EvroBexProtocol getDefaultImpl() {
            return EvroBexProtocolProxy.defaultImpl;
        }

        /**
         * A null binder gives null. A binder whose local interface matches returns that object
         * directly, skipping parceling, and anything else, such as a binder from another process,
         * gets a fresh proxy.
         */
        public static EvroBexProtocol asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if ((iin != null) && (iin instanceof EvroBexProtocol)) {
                return ((EvroBexProtocol) iin);
            }
            return new EvroBexProtocolProxy(obj);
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
                case TRANSACTION_unregisterCallback:

                    // enforceInterface must come first, because it consumes the token so the next
                    // read lands on the arguments.
                    data.enforceInterface(DESCRIPTOR);
                    unregisterCallback();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_release:

                    data.enforceInterface(DESCRIPTOR);
                    release();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_sendData:

                    data.enforceInterface(DESCRIPTOR);
                    Bundle bundle;
                    // The leading int says whether a Bundle follows: 0 yields null, and any other
                    // value reads one.
                    if (0 != data.readInt()) {
                        bundle = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        bundle = null;
                    }
                    this.sendData(bundle);
                    reply.writeNoException();
                    // The Bundle is echoed back after sendData so changes made by the
                    // implementation reach the proxy, which reads them into the caller's Bundle.
                    if (null != bundle) {
                        reply.writeInt(1);
                        bundle.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_registerCallback:

                    data.enforceInterface(DESCRIPTOR);
                    // readStrongBinder yields null when the proxy sent no callback, and
                    // asInterface then passes null on to registerCallback.
                    registerCallback(EvroBexCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_isServiceAvailable:

                    data.enforceInterface(DESCRIPTOR);
                    {
                        // The result is written as 1 or 0 after the no-exception marker, the order
                        // in which the proxy reads them.
                        boolean bl = this.isServiceAvailable();
                        reply.writeNoException();
                        reply.writeInt(bl ? 1 : 0);
                    }
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class EvroBexProtocolProxy implements EvroBexProtocol {
            /**
             * Static, so one fallback serves every proxy instance in the process.
             */
            public static EvroBexProtocol defaultImpl;

            public IBinder remote;

            public EvroBexProtocolProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void unregisterCallback() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // When transact reports failure and a default exists, the call is repeated on
                    // the default and the reply parcel is never read.
                    boolean _status = remote.transact(TRANSACTION_unregisterCallback, _data, _reply, 0);
                    if (!_status && EvroBexProtocol.Stub.getDefaultImpl() != null) {
                        EvroBexProtocol.Stub.getDefaultImpl().unregisterCallback();
                        return;
                    }
                    // readException rethrows an exception the Stub wrote into the reply, and
                    // otherwise consumes the no-exception marker.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isServiceAvailable() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = this.remote.transact(TRANSACTION_isServiceAvailable, _data, _reply, 0);
                    if (!_status && EvroBexProtocol.Stub.getDefaultImpl() != null) {
                        _result = EvroBexProtocol.Stub.getDefaultImpl().isServiceAvailable();
                        return _result;
                    }
                    _reply.readException();
                    // Any non-zero int decodes as true, mirroring the Stub's 1 or 0.
                    _result = (0 != _reply.readInt());
                    return _result;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void release() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = remote.transact(TRANSACTION_release, _data, _reply, 0);
                    if (!_status && EvroBexProtocol.Stub.getDefaultImpl() != null) {
                        EvroBexProtocol.Stub.getDefaultImpl().release();
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void registerCallback(EvroBexCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the callback's binder crosses the process boundary; null is sent as a
                    // null binder, and the receiving side rebuilds an interface from it.
                    _data.writeStrongBinder((callback != null) ? callback.asBinder() : null);
                    boolean _status = remote.transact(TRANSACTION_registerCallback, _data, _reply, 0);
                    if (!_status && EvroBexProtocol.Stub.getDefaultImpl() != null) {
                        EvroBexProtocol.Stub.getDefaultImpl().registerCallback(callback);
                        return;
                    }
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendData(Bundle bundle) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (null != bundle) {
                        _data.writeInt(1);
                        // Flag 0 writes the Bundle without the return-value flag, because here it
                        // is an argument, not a reply.
                        bundle.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = remote.transact(TRANSACTION_sendData, _data, _reply, 0);
                    if (!_status && EvroBexProtocol.Stub.getDefaultImpl() != null) {
                        EvroBexProtocol.Stub.getDefaultImpl().sendData(bundle);
                        return;
                    }
                    _reply.readException();
                    // Reads the Bundle the Stub echoed back into the caller's object, so the
                    // argument passed to sendData can change.
                    if (0 != _reply.readInt()) {
                        bundle.readFromParcel(_reply);
                    }
                } finally {
                    // Recycling both parcels in finally returns them to the pool on the fallback
                    // return and on exceptions alike.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
