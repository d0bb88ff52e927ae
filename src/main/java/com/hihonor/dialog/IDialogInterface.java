/*
 * Defines a binder interface with one call, doDialog, which sends a string and returns a string
 * across processes. Stub is the service side: it registers under the descriptor and decodes
 * transaction 1 in onTransact. asInterface hands clients either the local Stub or a Proxy2 that
 * marshals calls into Parcels. A process-wide default implementation, set at most once, answers
 * when the remote side does not handle the transaction.
 */
package com.hihonor.dialog;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDialogInterface extends IInterface {

    public static abstract class Stub extends Binder implements IDialogInterface {
        private static final String DESCRIPTOR = "com.hihonor.dialog.IDialogInterface";
        /**
         * Transaction code shared by Proxy2 and onTransact; both sides must agree on it.
         */
        static final int TRANSACTION_doDialog = 1;

        public static class Proxy2 implements IDialogInterface {
            /**
             * Static, so one fallback serves every proxy; it is read through Stub.getDefaultImpl.
             */
            public static IDialogInterface defaultImpl;
            public IBinder remote;

            public Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public String doDialog(String str) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token must match the descriptor, or enforceInterface on the receiving
                    // side throws.
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(str);
                    // transact returns false when the receiver does not handle the code; only
                    // then, and only if a default exists, does the call go to the default instead.
                    if (!this.remote.transact(TRANSACTION_doDialog, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().doDialog(str);
                    }
                    // Rethrows any exception the service wrote before reading the result string.
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Both parcels go back to the pool on every path, including the early return
                    // through the default.
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, Stub.DESCRIPTOR);
        }

        public static IDialogInterface getDefaultImpl() {
            return Proxy2.defaultImpl;
        }

        /**
         * Throws on a second successful set; null is refused with false and leaves the slot empty,
         * so a later non-null call still succeeds.
         */
        public static boolean setDefaultImpl(IDialogInterface obj) {
            if (Proxy2.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (obj == null) {
                return false;
            } else {
                Proxy2.defaultImpl = obj;
                return true;
            }
        }

        public static IDialogInterface asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(Stub.DESCRIPTOR);
            // A local binder whose interface is an IDialogInterface is returned directly, with no
            // marshalling; otherwise calls go through a new proxy.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IDialogInterface)) {
                return new Proxy2(iBinder);
            }
            return (IDialogInterface) queryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_doDialog) {
                // Reads must mirror Proxy2: the token, then one string; writeNoException comes
                // before the result so that readException on the client sees a clean status.
                data.enforceInterface(Stub.DESCRIPTOR);
                String result = doDialog(data.readString());
                reply.writeNoException();
                reply.writeString(result);
                return true;
            } else if (code != IBinder.INTERFACE_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString(Stub.DESCRIPTOR);
                return true;
            }
        }
    }

    String doDialog(String str) throws RemoteException;
}
