/*
 * Defines a Binder call with one operation that hands a TcpSession, or null, to a listener and
 * returns an int result. On the receiving side, Stub.onTransact unpacks transaction 1 and
 * dispatches it to onAcceptDataBus. On the calling side, Proxy2 packs the session behind a
 * presence flag and blocks in transact until the reply arrives. asInterface chooses between the
 * two: it returns the local object when the binder lives in the same process and wraps it in
 * Proxy2 otherwise.
 */
package com.hihonor.hwddmp.servicebus;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDataBusListener extends IInterface {
    int onAcceptDataBus(TcpSession session) throws RemoteException;

    abstract class Stub extends Binder implements IDataBusListener {
        private static final String DESCRIPTOR = "com.hihonor.hwddmp.servicebus.IDataBusListener";

        /**
         * Both Stub.onTransact and Proxy2.onAcceptDataBus use this code, so changing it on one
         * side only breaks dispatch.
         */
        static final int TRANSACTION_onAcceptDataBus = 1;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. When the binder is in this process, queryLocalInterface
         * yields the Stub itself and calls skip marshalling; otherwise calls go through a Proxy2.
         */
        public static IDataBusListener asInterface(final IBinder obj) {
            if (obj == null) {
                return null;
            }
            final IInterface queryLocalInterface = obj.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface != null && queryLocalInterface instanceof IDataBusListener) {
                return (IDataBusListener) queryLocalInterface;
            }
            return new Proxy2(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
            // INTERFACE_TRANSACTION only answers the
            // descriptor, and other codes fall through to Binder.
            if (code != TRANSACTION_onAcceptDataBus) {
                if (code != IBinder.INTERFACE_TRANSACTION) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString(DESCRIPTOR);
                return true;
            } else {
                data.enforceInterface(DESCRIPTOR);
                // The leading int is a presence flag: 0 passes null, and any other value means a
                // TcpSession was written right after it.
                final int result = this.onAcceptDataBus(data.readInt() != 0 ? TcpSession.CREATOR.createFromParcel(data) : null);
                // The no-exception header must precede the result because Proxy2 calls
                // readException before readInt.
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
        }

        public static class Proxy2 implements IDataBusListener {
            public IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public int onAcceptDataBus(final TcpSession tcpSession) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (tcpSession != null) {
                        data.writeInt(1);
                        tcpSession.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flag 0 makes this a two-way call that blocks until the Stub has written its
                    // reply.
                    this.remote.transact(TRANSACTION_onAcceptDataBus, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
