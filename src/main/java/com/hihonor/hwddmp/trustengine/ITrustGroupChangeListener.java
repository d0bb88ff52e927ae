/*
 * Defines a Binder callback contract for trust-group events: a group is created or removed, or
 * members join or leave it. Each event carries a group id and a user id. Stub is the receiving
 * side: a subclass implements the four methods, and onTransact turns each incoming transaction
 * code into the matching call. Proxy2 is the sending side: it writes the interface token and the
 * arguments in the order Stub reads them, and sends each call one-way, so the caller never waits
 * and reads no reply. asInterface returns the local object when the binder lives in the same
 * process, and otherwise wraps the binder in a Proxy2.
 */
package com.hihonor.hwddmp.trustengine;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface ITrustGroupChangeListener extends IInterface {

    void onMemberAddedIn(String groupId, int userId, List<String> newMembers) throws RemoteException;

    void onMemberExit(String groupId, int userId, List<String> leaveMembers) throws RemoteException;

    void onGroupCreate(String groupId, int userId) throws RemoteException;

    void onGroupRemove(String groupId, int userId) throws RemoteException;

    /**
     * Internal class, remote call
     */
    public static abstract class Stub extends Binder implements ITrustGroupChangeListener {
        /**
         * Transaction codes that Proxy2 sends and onTransact dispatches on; both sides must use
         * the same values, or calls land on the wrong method.
         */
        static final int TRANSACTION_onMemberAddedIn = (1);
        static final int TRANSACTION_onMemberExit = (2);
        static final int TRANSACTION_onGroupCreate = (3);
        static final int TRANSACTION_onGroupRemove = (4);
        /**
         * Descriptor that every proxy call writes as its interface token and that enforceInterface
         * checks; queryLocalInterface also looks objects up by it.
         */
        private static final String DESCRIPTOR = "com.hihonor.hwddmp.trustengine.ITrustGroupChangeListener";

        /**
         * structure
         */
        public Stub() {
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface in
            // asInterface hand it back directly to callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Convert the remote invocation to a local invocation (synchronous)
         *
         * @param obj obj
         * @return ITrustGroupChangeListener
         */
        public static ITrustGroupChangeListener asInterface(IBinder obj) {
            // A null binder yields null rather than a proxy, so callers must check the result.
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // Same-process case: the implementation itself is returned, so calls skip parceling
            // entirely.
            if (((iin != null)) && (iin instanceof ITrustGroupChangeListener)) {
                return (ITrustGroupChangeListener) iin;
            }
            // Cross-process case: each asInterface call builds a new Proxy2 around the same
            // binder.
            return new ITrustGroupChangeListener.Stub.Proxy2(obj);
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
                // A descriptor query is answered without enforceInterface, since it carries no
                // interface token.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return (true);
                }
                case TRANSACTION_onMemberAddedIn: {
                    // Checks the token Proxy2 writes first; a mismatch rejects the call before any
                    // argument is read.
                    data.enforceInterface(descriptor);
                    // Reads must follow Proxy2's write order (string, int, string list);
                    // createStringArrayList gives null if the sender wrote a null list.
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    List<String> _arg2 = data.createStringArrayList();
                    // Nothing is written to reply, because the proxy sends one-way and passes no
                    // reply parcel.
                    this.onMemberAddedIn(_arg0, _arg1, _arg2);
                    return (true);
                }
                case TRANSACTION_onMemberExit: {
                    data.enforceInterface(descriptor);
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    List<String> _arg2 = data.createStringArrayList();
                    this.onMemberExit(_arg0, _arg1, _arg2);
                    return (true);
                }
                case TRANSACTION_onGroupCreate: {
                    // Create and remove events carry only the group id and user id, with no member
                    // list.
                    data.enforceInterface(descriptor);
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    this.onGroupCreate(_arg0, _arg1);
                    return (true);
                }
                case TRANSACTION_onGroupRemove: {
                    data.enforceInterface(descriptor);
                    String _arg0 = data.readString();
                    int _arg1 = data.readInt();
                    this.onGroupRemove(_arg0, _arg1);
                    return (true);
                }
                default: {
                    // Lets Binder handle its built-in codes; any other code is reported as not
                    // handled.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Internal class, remote call
         */
        public static class Proxy2 implements ITrustGroupChangeListener {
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

            /**
             * One-way call reporting members added to a group
             */
            @Override
            public void onMemberAddedIn(String groupId, int userId, List<String> newMembers) throws RemoteException {
                // Parcel is taken from a pool and recycled in finally, even if transact throws.
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(groupId);
                    _data.writeInt(userId);
                    _data.writeStringList(newMembers);
                    // FLAG_ONEWAY makes transact return without waiting for the receiver, so
                    // remote exceptions are never seen here and reply is null.
                    mRemote.transact(Stub.TRANSACTION_onMemberAddedIn, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * One-way call reporting members that left a group
             */
            @Override
            public void onMemberExit(String groupId, int userId, List<String> leaveMembers) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(groupId);
                    _data.writeInt(userId);
                    _data.writeStringList(leaveMembers);
                    mRemote.transact(Stub.TRANSACTION_onMemberExit, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * One-way call reporting a created group
             */
            @Override
            public void onGroupCreate(String groupId, int userId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(groupId);
                    _data.writeInt(userId);
                    mRemote.transact(Stub.TRANSACTION_onGroupCreate, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            /**
             * One-way call reporting a removed group
             */
            @Override
            public void onGroupRemove(String groupId, int userId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(groupId);
                    _data.writeInt(userId);
                    mRemote.transact(Stub.TRANSACTION_onGroupRemove, _data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
