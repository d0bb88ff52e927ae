/*
 * Carries one remote call, sendEvent(Intent), across a Binder. On the calling side the proxy
 * writes the interface token, a presence flag and the intent into a Parcel and sends transaction
 * 1. On the receiving side onTransact checks the token, rebuilds the intent and passes it to the
 * concrete implementation. asInterface returns the local object when the binder lives in this
 * process and a proxy otherwise. A process-wide default implementation, set at most once, takes
 * the call when the remote side reports the transaction as unhandled.
 */
package com.hihonor.auto.carconnectkit;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IHonorAutoEventMgr extends IInterface {
    abstract class Stub extends Binder implements IHonorAutoEventMgr {
        private static final String DESCRIPTOR = "com.hihonor.auto.carconnectkit.IHonorAutoEventMgr";
        /**
         * Matches the literal code 1 that Proxy2.sendEvent sends and onTransact tests; all three
         * must agree.
         */
        static final int TRANSACTION_sendEvent = 1;

        public Stub() {
            // Registering under the descriptor lets queryLocalInterface return this object in the
            // same process, which asInterface relies on to skip the proxy.
            attachInterface(this, "com.hihonor.auto.carconnectkit.IHonorAutoEventMgr");
        }

        public static class Proxy2 implements IHonorAutoEventMgr {
            public IBinder binder;
            /**
             * Static, so one value serves every proxy; only setDefaultImpl writes it.
             */
            public static IHonorAutoEventMgr defaultImpl;

            public Proxy2(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.binder;
            }

            @Override
            public void sendEvent(Intent intent) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.hihonor.auto.carconnectkit.IHonorAutoEventMgr");
                    // The int flag must be read back in the same order by onTransact: 1 means an
                    // Intent follows, 0 means the call carries null.
                    if (intent != null) {
                        obtain.writeInt(1);
                        intent.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    // A false return from transact means the remote side did not handle code 1;
                    // only then, and only with a default set, is the call made locally. Otherwise
                    // readException rethrows any exception the remote side wrote into the reply.
                    if (this.binder.transact(1, obtain, obtain2, 0) || Stub.getDefaultImpl() == null) {
                        obtain2.readException();
                    } else {
                        Stub.getDefaultImpl().sendEvent(intent);
                    }
                } finally {
                    // Both parcels go back to the pool in finally, also when transact or
                    // readException throws.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }

        /**
         * A null binder yields null; a same-process object is cast and returned directly; anything
         * else is wrapped in a new proxy.
         */
        public static IHonorAutoEventMgr asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.hihonor.auto.carconnectkit.IHonorAutoEventMgr");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IHonorAutoEventMgr)) {
                return new Proxy2(iBinder);
            }
            return (IHonorAutoEventMgr) queryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == IBinder.INTERFACE_TRANSACTION) {
                reply.writeString("com.hihonor.auto.carconnectkit.IHonorAutoEventMgr");
                return true;
            }
            if (code != 1) {
                return super.onTransact(code, data, reply, flags);
            } else {
                data.enforceInterface("com.hihonor.auto.carconnectkit.IHonorAutoEventMgr");
                // Reads the flag written by the proxy, so a null intent on the sending side
                // arrives as null here.
                sendEvent(data.readInt() != 0 ? Intent.CREATOR.createFromParcel(data) : null);
                reply.writeNoException();
                return true;
            }
        }

        /**
         * Once a default is set, any further call throws, even with null. A null on the first call
         * returns false and leaves the slot empty.
         */
        public static boolean setDefaultImpl(IHonorAutoEventMgr iHonorAutoEventMgr) {
            if (Proxy2.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if (iHonorAutoEventMgr == null) {
                return false;
            } else {
                Proxy2.defaultImpl = iHonorAutoEventMgr;
                return true;
            }
        }

        public static IHonorAutoEventMgr getDefaultImpl() {
            return Proxy2.defaultImpl;
        }
    }

    void sendEvent(Intent intent) throws RemoteException;
}
