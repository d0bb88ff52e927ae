/*
 * Binder interface with one remote call: execute takes a command string and an optional Bundle and
 * returns an optional Bundle. Stub is the receiving side; it unpacks incoming Parcels in
 * onTransact and calls the implementer's execute. Proxy2 is the calling side; it packs the same
 * fields into a Parcel and sends them through transact. The two sides must write and read the same
 * sequence: descriptor token, string, presence int, bundle. Replies carry the exception header,
 * then a presence int, then the bundle.
 */
package com.zaltatro.android.third.api;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.annotation.Nullable;

public interface IKGMusicApi extends IInterface {

    Bundle execute(String cmd, Bundle inBundle) throws RemoteException;

    abstract class Stub extends Binder implements IKGMusicApi {

        /**
         * Interface token written by the proxy and checked by onTransact; both sides must use this
         * same string.
         */
        private static final String DESCRIPTOR = "com.zaltatro.android.third.api.IKGMusicApi";

        /**
         * The only custom transaction code. Any other code falls through to Binder's default
         * handling.
         */
        static final int TRANSACTION_execute = 1;

        public Stub() {
            // Registers this object under the descriptor, so queryLocalInterface returns it when
            // caller and service share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        @Nullable
        public static IKGMusicApi asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
                return (localInterface == null || !(localInterface instanceof IKGMusicApi))
                        ? new Proxy2(binder)
                        : (IKGMusicApi) localInterface;
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, @Nullable Parcel reply, int flags) throws RemoteException {

            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.zaltatro.android.third.api.IKGMusicApi");
                    return true;
                case TRANSACTION_execute:
                    // Rejects a Parcel whose leading token is not the descriptor, before any
                    // fields are read.
                    data.enforceInterface("com.zaltatro.android.third.api.IKGMusicApi");
                    Bundle result = execute(data.readString(),
                            0 != data.readInt() ? Bundle.CREATOR.createFromParcel(data) : null);
                    // The exception header must come first, because the proxy calls readException
                    // before reading the result.
                    reply.writeNoException();
                    if (result != null) {
                        reply.writeInt(1);
                        // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking the bundle
                        // as a return value.
                        result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class Proxy2 implements IKGMusicApi {

            public IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public Bundle execute(String cmd, Bundle inBundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                Bundle result;
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(cmd);
                    if (inBundle != null) {
                        data.writeInt(1);
                        inBundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // Flags 0 make a synchronous call: the thread blocks until the remote side has
                    // filled the reply.
                    this.remote.transact(TRANSACTION_execute, data, reply, 0);
                    // Rethrows any exception the remote side recorded in the reply header.
                    reply.readException();
                    result = reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                } finally {
                    // Both Parcels go back to the pool even when transact or reading throws.
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }
        }

    }
}
