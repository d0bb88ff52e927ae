/*
 * Defines a Binder callback that reports whether a publish request with a given id succeeded or
 * failed, with a message on failure. The Stub decodes incoming transactions and calls the
 * implementer's two methods. PublishCallbackProxy encodes those same calls into Parcels and sends
 * them one-way to a remote binder. Transaction codes and argument order are shared between the two
 * sides and must change together.
 */
package com.hihonor.hwddmp.discover;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPublishCallback extends IInterface {
    void onPublishFail(int publishId, String errorMessage) throws RemoteException;

    void onPublishSuccess(int publishId) throws RemoteException;

    abstract class Stub extends Binder implements IPublishCallback {
        /**
         * Success uses code 1 and failure code 2; the proxy sends these same constants, so both
         * sides stay in step.
         */
        static final int TRANSACTION_onPublishFail = 2;
        static final int TRANSACTION_onPublishSuccess = 1;
        private static final String DESCRIPTOR = "com.hihonor.hwddmp.discover.IPublishCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPublishCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Same-process callers get the real object; a remote binder is wrapped in
            // PublishCallbackProxy.
            if (iin != null && iin instanceof IPublishCallback) {
                return (IPublishCallback) iin;
            }
            return new PublishCallbackProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_onPublishSuccess:
                    // Throws if the caller's interface token does not match DESCRIPTOR, so a
                    // Parcel meant for another interface is not misread.
                    data.enforceInterface(DESCRIPTOR);
                    onPublishSuccess(data.readInt());
                    return true;
                case TRANSACTION_onPublishFail:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the publish id and then the message, the order onPublishFail writes
                    // them.
                    onPublishFail(data.readInt(), data.readString());
                    return true;
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class PublishCallbackProxy implements IPublishCallback {
            public IBinder remote;

            public PublishCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onPublishFail(int publishId, String errorMessage) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(publishId);
                    data.writeString(errorMessage);
                    // One-way: the caller does not block on the receiver, and the reply Parcel is
                    // null because no answer is read.
                    remote.transact(TRANSACTION_onPublishFail, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Runs whether or not transact throws, so the obtained Parcel is always handed
                    // back.
                    data.recycle();
                }
            }

            @Override
            public void onPublishSuccess(int publishId) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(publishId);
                    remote.transact(TRANSACTION_onPublishSuccess, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
