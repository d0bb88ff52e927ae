/*
 * Binder interface for a single callback that carries an int response code. Stub runs on the
 * receiving side: it unpacks incoming transactions and calls onReceive. Proxy2 runs on the calling
 * side and packs each call into a transaction on a remote binder. asInterface chooses between the
 * two. The descriptor string written by the proxy must match the one the stub enforces.
 */
package com.hihonor.awareness.client.serviceInterface;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 回复接口.
 */
public interface AwarenessJobRspListener extends IInterface {
    /**
     * 信号回复.
     *
     * @param rspCode rspCode
     * @throws RemoteException 远程调用异常
     */
    void onReceive(int rspCode) throws RemoteException;

    /** Binder stub. */
    abstract class Stub extends Binder implements AwarenessJobRspListener {
        /**
         * Interface token bound to this object in the constructor; the same text is written by the
         * proxy and checked in onTransact.
         */
        private static final String DESCRIPTOR = "com.hihonor.awareness.client.serviceInterface.AwarenessJobRspListener";

        /**
         * 定义的内部id TRANSACTION_onReceive.
         */
        static final int TRANSACTION_onReceive = IBinder.FIRST_CALL_TRANSACTION;

        /**
         * Binding the descriptor lets queryLocalInterface in the same process return this object
         * instead of a proxy.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * 将IBinder对象转化为 AwarenessJobRspListener对象，如果是本地调用，则直接返回本地实例，否则会返回远程代理对象.
         *
         * @param binder binder对象
         * @return AwarenessJobRspListener对象
         */
        public static AwarenessJobRspListener asInterface(IBinder binder) {
            // A null binder gives null rather than a proxy.
            if (binder == null) {
                return null;
            }

            IInterface iINTERFACE =
                binder.queryLocalInterface("com.hihonor.awareness.client.serviceInterface.AwarenessJobRspListener");
            if ((iINTERFACE != null) && (iINTERFACE instanceof AwarenessJobRspListener)) {
                return (AwarenessJobRspListener) iINTERFACE;
            }

            // Any binder without a matching local interface is wrapped, so calls through it go out
            // as transactions.
            return new Proxy2(binder);
        }

        /**
         * Get AwarenessJobRspListener.
         *
         * @return AwarenessJobRspListener 接口
         */
        public static AwarenessJobRspListener getDefaultImpl() {
            // Returns the fallback set through setDefaultImpl, or null if none was set.
            return Proxy2.defaultImpl;
        }

        /**
         * 设置AwarenessJobRspListener接口.
         *
         * @param impl 需要设置的对象
         * @return true | false
         */
        public static boolean setDefaultImpl(AwarenessJobRspListener impl) {
            // Can succeed only once per process, because defaultImpl is static. A null impl
            // returns false without storing anything, so a later call can still set one.
            if (Proxy2.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }

            if (impl != null) {
                Proxy2.defaultImpl = impl;
                return true;
            }

            return false;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION answers with the descriptor. TRANSACTION_onReceive checks the
            // token, reads the int and calls onReceive. It then writes the no-exception header
            // that the proxy's readException expects. Other codes go to Binder.
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.hihonor.awareness.client.serviceInterface.AwarenessJobRspListener");
                    return true;
                case TRANSACTION_onReceive:
                    data.enforceInterface("com.hihonor.awareness.client.serviceInterface.AwarenessJobRspListener");

                    int init = data.readInt();

                    onReceive(init);

                    reply.writeNoException();
                    return true;
                default:
                   return super.onTransact(code, data, reply, flags);
            }
        }

        /** Proxy. */
        public static class Proxy2 implements AwarenessJobRspListener {
            /**
             * Static, so one fallback is shared by every proxy.
             */
            public static AwarenessJobRspListener defaultImpl;

            public IBinder remote;

            public Proxy2(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onReceive(int rspCode) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();

                try {
                    _data.writeInterfaceToken("com.hihonor.awareness.client.serviceInterface.AwarenessJobRspListener");

                    _data.writeInt(rspCode);

                    // The fallback is used only when transact returns false and a default
                    // implementation is set; in that case no reply is read.
                    if ((!this.remote.transact(AwarenessJobRspListener.Stub.TRANSACTION_onReceive, _data, _reply, 0))
                            && (AwarenessJobRspListener.Stub.getDefaultImpl() != null)) {
                        AwarenessJobRspListener.Stub.getDefaultImpl().onReceive(rspCode);
                        return;
                    }

                    _reply.readException();
                    return;
                } finally {
                    // Both parcels are recycled in finally, so they are returned even when
                    // transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
