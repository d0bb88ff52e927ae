/*
 * Defines a Binder contract of four string-in, string-out calls: update and query keyed by app
 * name, and updateContact and queryContact keyed by a contact string. Stub dispatches each
 * incoming transaction to the subclass method, then writes a no-exception marker followed by the
 * result string. Proxy2 does the reverse: it sends each call synchronously and reads the marker,
 * rethrowing a recorded remote exception, before it reads the string. asInterface returns the
 * local object in the same process and otherwise wraps the binder. A static defaultImpl, set once
 * through setDefaultImpl and shared by all proxies, answers instead whenever transact reports the
 * code as not handled.
 */
package com.hihonor.ids;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDSServiceInterface extends IInterface {

    String update(String appName) throws RemoteException;

    String query(String appName) throws RemoteException;

    String updateContact(String contact) throws RemoteException;

    String queryContact(String contact) throws RemoteException;

    abstract class Stub extends Binder implements IDSServiceInterface {
        /**
         * Codes are listed out of numeric order (update=1, query=2, updateContact=3,
         * queryContact=4); only the values matter, and sender and receiver must agree on them.
         */
        static final int TRANSACTION_query = (2);
        static final int TRANSACTION_update = (1);
        static final int TRANSACTION_updateContact = (3);
        static final int TRANSACTION_queryContact = (4);
        private static final String DESCRIPTOR = "com.hihonor.ids.IDSServiceInterface";

        /**
         * structure
         */
        public Stub() {
            // Registering under DESCRIPTOR lets asInterface return this object itself to callers
            // in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Convert the remote invocation to a local invocation (synchronous)
         *
         * @param obj obj
         * @return @IDSServiceInterface
         */
        public static IDSServiceInterface asInterface(IBinder obj) {
            // A null binder gives null, not a proxy.
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null)) && (iin instanceof IDSServiceInterface)) {
                return (IDSServiceInterface) iin;
            }
            // Cross-process case: a new Proxy2 wraps the binder on each call.
            return new IDSServiceInterface.Stub.Proxy2(obj);
        }

        /**
         * Set the fallback implementation used when a transaction fails; may be set only once
         *
         * @param impl impl
         */
        public static boolean setDefaultImpl(IDSServiceInterface impl) {
            // A second non-null registration throws, while null is refused without marking it set.
            // Example: setDefaultImpl(null) returns false, then setDefaultImpl(a) returns true,
            // then setDefaultImpl(b) throws.
            if (Proxy2.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy2.defaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * Get the fallback implementation
         *
         * @return defaultImpl
         */
        public static IDSServiceInterface getDefaultImpl() {
            // Returns null until a non-null fallback has been registered.
            return Proxy2.defaultImpl;
        }

        /**
         * IBinder
         *
         * @return IBinder
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Data processing after remote call
         *
         * @param code  Action code
         * @param data  Parameters
         * @param reply Reply value
         * @param flags Tags
         * @return boolean
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            switch (code) {
                // A descriptor query is answered before any token check, since it carries none.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return (true);
                }
                case TRANSACTION_update: {
                    // Rejects calls whose token differs from DESCRIPTOR before the argument is
                    // read.
                    data.enforceInterface(descriptor);
                    String _arg0 = data.readString();
                    String _result = this.update(_arg0);
                    // The marker precedes the result because Proxy2 calls readException before
                    // readString; the two sides must keep this order.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return (true);
                }
                case TRANSACTION_query: {
                    data.enforceInterface(descriptor);
                    String _arg0 = data.readString();
                    String _result = this.query(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return (true);
                }
                case TRANSACTION_updateContact: {
                    data.enforceInterface(descriptor);
                    String _arg0 = data.readString();
                    String _result = this.updateContact(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return (true);
                }
                case TRANSACTION_queryContact: {
                    data.enforceInterface(descriptor);
                    String _arg0 = data.readString();
                    String _result = this.queryContact(_arg0);
                    reply.writeNoException();
                    reply.writeString(_result);
                    return (true);
                }
                default: {
                    // Binder handles its own built-in codes here; any other code is reported as
                    // not handled, which triggers the proxy fallback.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Internal class, remote call
         */
        public static class Proxy2 implements IDSServiceInterface {
            /**
             * Fallback implementation used when a transaction fails
             */
            public static IDSServiceInterface defaultImpl;
            /**
             * Remote binder that every proxy call is sent through.
             */
            public IBinder mRemote;

            public Proxy2(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public String update(String appName) throws RemoteException {
                // Both pooled parcels are recycled in finally, which also covers the early return
                // through the fallback.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appName);
                    // Flag 0 makes this a blocking call that waits for the reply; transact returns
                    // false when the receiver did not handle the code.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_update, _data, _reply, 0);
                    // The fallback is used only for an unhandled code and only if one is
                    // registered; otherwise the reply is read as usual.
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().update(appName);
                    }
                    // Rethrows an exception the remote side recorded in the reply; otherwise the
                    // result string comes next.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String query(String appName) throws RemoteException {
                // Same sequence as update, sent with the query code.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(appName);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_query, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().query(appName);
                    }
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String updateContact(String contact) throws RemoteException {
                // Same sequence as update, but the argument is the contact string, sent with code
                // 3.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(contact);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_updateContact, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().updateContact(contact);
                    }
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public String queryContact(String contact) throws RemoteException {
                // Same sequence as updateContact, sent with code 4; the fallback receives the same
                // contact string.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(contact);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_queryContact, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().queryContact(contact);
                    }
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
