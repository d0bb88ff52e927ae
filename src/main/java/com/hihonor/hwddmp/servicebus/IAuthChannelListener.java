/*
 * Defines a Binder callback interface for channel open, close and incoming messages, plus its Stub
 * and proxy. The proxy writes the interface token and each argument into a Parcel and sends it
 * under one of three transaction codes; the Stub checks the token, reads the arguments back in the
 * same order and calls the matching method. All three calls are one-way, so the caller does not
 * wait and no reply or remote exception comes back.
 */
package com.hihonor.hwddmp.servicebus;

public interface IAuthChannelListener extends android.os.IInterface {

    public void onChannelOpened(long channelId, String peerDevId, String peerBusName, boolean isQuickDisconnect) throws android.os.RemoteException;

    public void onChannelClosed(long channelId, String reason) throws android.os.RemoteException;

    public void onMsgReceived(long channelId, byte[] data) throws android.os.RemoteException;

    abstract public static class Stub extends android.os.Binder implements IAuthChannelListener {
        /**
         * Interface token written by the proxy and checked by enforceInterface; both sides must
         * use the same string.
         */
        private static final String DESCRIPTOR = "com.hihonor.hwddmp.servicebus.IAuthChannelListener";

        /**
         * Codes start at 1, the value of IBinder.FIRST_CALL_TRANSACTION, and must match on the
         * sending and receiving sides.
         */
        static final int TRANSACTION_onChannelOpened = 1;
        static final int TRANSACTION_onChannelClosed = 2;
        static final int TRANSACTION_onMsgReceived = 3;

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IAuthChannelListener interface,
         * generating a proxy if needed.
         */
        public static IAuthChannelListener asInterface(android.os.IBinder obj) {
            // A null binder yields null rather than a proxy.
            if ((obj == null)) {
                return null;
            }
            // In the same process queryLocalInterface returns the Stub itself, so calls skip
            // Parcel marshalling; otherwise a proxy wraps the remote binder.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IAuthChannelListener))) {
                return ((IAuthChannelListener) iin);
            }
            return new ChannelListenerProxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // Answers the standard descriptor query used by Binder itself.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onChannelOpened: {
                    data.enforceInterface(DESCRIPTOR);
                    long channelIdArg;
                    channelIdArg = data.readLong();
                    String peerDevIDArg;
                    peerDevIDArg = data.readString();
                    String peerBusNameArg;
                    peerBusNameArg = data.readString();
                    boolean isQuickDisconnectArg;
                    // The boolean travels as an int, and any non-zero value reads as true.
                    isQuickDisconnectArg = (0 != data.readInt());
                    this.onChannelOpened(channelIdArg, peerDevIDArg, peerBusNameArg, isQuickDisconnectArg);
                    return true;
                }
                case TRANSACTION_onChannelClosed: {
                    data.enforceInterface(DESCRIPTOR);
                    long channelId;
                    channelId = data.readLong();
                    String reason;
                    reason = data.readString();
                    this.onChannelClosed(channelId, reason);
                    return true;
                }
                case TRANSACTION_onMsgReceived: {
                    data.enforceInterface(DESCRIPTOR);
                    long channelId;
                    channelId = data.readLong();
                    byte[] msg;
                    // createByteArray yields null when a null array was written.
                    msg = data.createByteArray();
                    this.onMsgReceived(channelId, msg);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        public static class ChannelListenerProxy implements IAuthChannelListener {
            public android.os.IBinder remote;

            public ChannelListenerProxy(android.os.IBinder remoteValue) {
                remote = remoteValue;
            }

            @Override
            public android.os.IBinder asBinder() {
                return remote;
            }

            @Override
            public void onChannelOpened(long channelId, String peerDeviceId, String busName, boolean isServerSide) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(channelId);
                    data.writeString(peerDeviceId);
                    data.writeString(busName);
                    data.writeInt(((isServerSide) ? (1) : (0)));
                    // FLAG_ONEWAY with a null reply makes transact return without waiting for the
                    // receiver to run.
                    remote.transact(Stub.TRANSACTION_onChannelOpened, data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the Parcel to the pool even if transact throws.
                    data.recycle();
                }
            }

            @Override
            public void onChannelClosed(long channelId, String reason) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(channelId);
                    data.writeString(reason);
                    remote.transact(Stub.TRANSACTION_onChannelClosed, data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void onMsgReceived(long channelId, byte[] msg) throws android.os.RemoteException {
                android.os.Parcel data = android.os.Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeLong(channelId);
                    data.writeByteArray(msg);
                    remote.transact(Stub.TRANSACTION_onMsgReceived, data, null, android.os.IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
