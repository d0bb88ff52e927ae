/*
 * Defines the cross-process contract for one app clip, which reports its title, icon, intent,
 * phrases and parameters and performs a task described by a Bundle. Stub is the receiving side: a
 * subclass implements the methods, and onTransact decodes each incoming transaction code, calls
 * the matching method and writes the result into the reply. Proxy2 is the calling side: each
 * method writes the interface token and arguments into a Parcel, sends it with the same code
 * through the remote IBinder, and reads the reply back in the same order. When the remote side
 * does not handle a transaction, the proxy falls back to a process-wide default implementation if
 * one has been registered.
 */
package com.hihonor.autoservice.service.carclip;

import android.content.Intent;
import android.graphics.drawable.Icon;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import java.util.List;
import java.util.Map;

public interface IAppClip extends android.os.IInterface {
    /**
     * 执行 AppClip 任务
     *
     * @return IPerformResult 该 AppClip 执行后的结果
     */
    IPerformResult perform(Bundle params, int taskId) throws RemoteException;

    /**
     * 获取该 AppClip 的标题
     *
     * @return String AppClip 的标题
     */
    String getTitle() throws RemoteException;

    /**
     * 获取该 AppClip 的图标
     *
     * @return {@link Icon} AppClip 的图标
     */
    Icon getIcon() throws RemoteException;

    /**
     * 获取该 AppClip 的 Intent
     *
     * @return {@link android.content.Intent} AppClip 的 Intent
     */
    Intent getIntent() throws RemoteException;

    /**
     * 获取 AppClip 中可以接受的参数
     *
     * @return 参数名和参数限制
     */
    Map getParameters(int param0) throws RemoteException;

    /**
     * 获取 Phrases
     */
    List getPhrases() throws RemoteException;

    /**
     * Receiving half of the contract. Subclasses supply the six methods, and this class turns
     * incoming Binder transactions into calls on them.
     */
    abstract class Stub extends Binder implements IAppClip {
        private static final String DESCRIPTOR = "com.hihonor.autoservice.service.carclip.IAppClip";
        /**
         * Transaction codes shared by onTransact and Proxy2. Both ends of a call must use the same
         * numbers, so changing one value breaks any peer built against the old numbering.
         */
        static final int TRANSACTION_getIcon = 1;
        static final int TRANSACTION_getTitle = 2;
        static final int TRANSACTION_getIntent = 3;
        static final int TRANSACTION_getPhrases = 4;
        static final int TRANSACTION_getParameters = 5;
        static final int TRANSACTION_perform = 6;

        public Stub() {
            // Registering this object under the descriptor lets queryLocalInterface find it when a
            // caller in the same process passes this binder to asInterface.
            this.attachInterface(this, "com.hihonor.autoservice.service.carclip.IAppClip");
        }

        /**
         * Returns null for a null binder. If the binder lives in this process, it returns the
         * local object itself, so calls skip marshalling. Otherwise it returns a new Proxy2
         * wrapping the remote binder.
         */
        public static IAppClip asInterface(IBinder binder) {
            if(binder == null) {
                return null;
            } else {
                IInterface iInterface = binder.queryLocalInterface("com.hihonor.autoservice.service.carclip.IAppClip");
                return iInterface != null && iInterface instanceof IAppClip ? (IAppClip)iInterface : new Proxy2(binder);
            }
        }

        public static IAppClip getDefaultImpl() {
            return Proxy2.defaultImpl;
        }

        /**
         * Registers the fallback that Proxy2 uses when a transaction is not handled remotely. It
         * can be set at most once: calling it again while a default exists throws
         * IllegalStateException, and passing null registers nothing and returns false.
         */
        public static boolean setDefaultImpl(IAppClip impl) {
            if (Proxy2.defaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy2.defaultImpl = impl;
                return true;
            }
            return false;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case first checks the caller's interface token, runs the method, then writes a
         * no-exception header followed by the result. Returning true tells Binder the code was
         * handled; unknown codes go to Binder's own handling.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flag) throws RemoteException {
            Icon icon;
            switch(code) {
                case TRANSACTION_getIcon:
                    // enforceInterface throws SecurityException when the token written by the
                    // caller does not match this descriptor, so a mismatched caller never reaches
                    // getIcon.
                    data.enforceInterface("com.hihonor.autoservice.service.carclip.IAppClip");
                    icon = this.getIcon();

                    reply.writeNoException();
                    // A nullable parcelable is sent as a presence flag: 1 followed by the object,
                    // or 0 alone. Proxy2 reads the flag first, so both sides must keep this
                    // layout.
                    if(icon != null) {
                        reply.writeInt(1);
                        icon.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                case TRANSACTION_getTitle:
                    data.enforceInterface("com.hihonor.autoservice.service.carclip.IAppClip");
                    String title = this.getTitle();
                    reply.writeNoException();
                    reply.writeString(title);
                    return true;
                case TRANSACTION_getIntent:
                    data.enforceInterface("com.hihonor.autoservice.service.carclip.IAppClip");
                    Intent intent = this.getIntent();
                    reply.writeNoException();
                    if(intent != null) {
                        reply.writeInt(1);
                        intent.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                case TRANSACTION_getPhrases:
                    data.enforceInterface("com.hihonor.autoservice.service.carclip.IAppClip");
                    List phrases = this.getPhrases();
                    reply.writeNoException();
                    // writeList writes a length of -1 for a null list, and the proxy's
                    // readArrayList turns that back into null.
                    reply.writeList(phrases);
                    return true;
                case TRANSACTION_getParameters:
                    data.enforceInterface("com.hihonor.autoservice.service.carclip.IAppClip");

                    // The single int argument is read before the call, matching the one writeInt
                    // in Proxy2.getParameters.
                    Map parameters = this.getParameters(data.readInt());
                    reply.writeNoException();
                    reply.writeMap(parameters);
                    return true;
                case TRANSACTION_perform:
                    data.enforceInterface("com.hihonor.autoservice.service.carclip.IAppClip");
                    Bundle params = null;
                    // Arguments are read in the order the proxy wrote them: the Bundle presence
                    // flag, the Bundle if the flag is non-zero, then taskId. For example, a null
                    // Bundle with task 7 arrives as 0 then 7.
                    if(data.readInt() != 0) {
                        params = Bundle.CREATOR.createFromParcel(data);
                    }

                    IPerformResult result = this.perform(params, data.readInt());
                    reply.writeNoException();
                    if(result != null) {
                        reply.writeInt(1);
                        result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }

                    return true;
                // Answers the framework's descriptor query, so the binder can report which
                // interface it implements.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.hihonor.autoservice.service.carclip.IAppClip");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flag);
            }
        }

        /**
         * Calling half, used for binders in another process. It holds the remote IBinder and
         * shares the static default implementation.
         */
        public static class Proxy2 implements IAppClip {

            public IBinder remote;
            /**
             * Process-wide fallback, set through Stub.setDefaultImpl and called only when transact
             * returns false.
             */
            public static com.hihonor.autoservice.service.carclip.IAppClip defaultImpl;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Marshals the Bundle as a presence flag plus contents, then taskId, and sends a
             * synchronous transaction (flag 0), so the reply is filled before transact returns.
             */
            public IPerformResult perform(Bundle params, int taskId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                IPerformResult result;
                try {
                    data.writeInterfaceToken("com.hihonor.autoservice.service.carclip.IAppClip");
                    if(params != null) {
                        data.writeInt(1);
                        params.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    data.writeInt(taskId);
                    IBinder binder = this.remote;
                    // If the remote handled the call, or there is no default to fall back on, the
                    // reply is decoded; readException rethrows any exception the remote wrote in
                    // place of a result. Only an unhandled call with a registered default goes to
                    // the local fallback.
                    if(binder.transact(TRANSACTION_perform, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        if (reply.readInt() != 0) {
                            result = IPerformResult.CREATOR.createFromParcel(reply);
                        } else {
                            result = null;
                        }

                        return result;
                    }

                    result = Stub.getDefaultImpl().perform(params, taskId);
                } finally {
                    // Both Parcels return to the pool on every path, including the early return
                    // and a thrown RemoteException, so they must not be touched after this.
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            public String getTitle() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String title;
                try {
                    data.writeInterfaceToken("com.hihonor.autoservice.service.carclip.IAppClip");
                    boolean handled = this.remote.transact(TRANSACTION_getTitle, data, reply, 0);
                    if(handled || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readString();
                    }

                    title = Stub.getDefaultImpl().getTitle();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return title;
            }

            public List getPhrases() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                List phrases;
                try {
                    data.writeInterfaceToken("com.hihonor.autoservice.service.carclip.IAppClip");
                    boolean handled = this.remote.transact(TRANSACTION_getPhrases, data, reply, 0);
                    if(handled || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        // readArrayList resolves any Parcelable entries with this class's loader,
                        // and returns null when the remote sent a null list.
                        return reply.readArrayList(this.getClass().getClassLoader());
                    }

                    phrases = Stub.getDefaultImpl().getPhrases();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return phrases;
            }

            public Icon getIcon() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                Icon icon;
                try {
                    data.writeInterfaceToken("com.hihonor.autoservice.service.carclip.IAppClip");
                    boolean handled = this.remote.transact(TRANSACTION_getIcon, data, reply, 0);
                    if(handled || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        // Reads the presence flag written by onTransact to decide whether an Icon
                        // follows.
                        if(reply.readInt() != 0) {
                            icon = Icon.CREATOR.createFromParcel(reply);
                        } else {
                            icon = null;
                        }

                        return icon;
                    }

                    icon = Stub.getDefaultImpl().getIcon();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return icon;
            }

            public Intent getIntent() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                Intent intent;
                try {
                    data.writeInterfaceToken("com.hihonor.autoservice.service.carclip.IAppClip");
                    boolean handled = this.remote.transact(TRANSACTION_getIntent, data, reply, 0);
                    if(handled || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        if(reply.readInt() != 0) {
                            intent = Intent.CREATOR.createFromParcel(reply);
                        } else {
                            intent = null;
                        }

                        return intent;
                    }

                    intent = Stub.getDefaultImpl().getIntent();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return intent;
            }



            public Map getParameters(int paramIndex) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                Map parameters;
                try {
                    data.writeInterfaceToken("com.hihonor.autoservice.service.carclip.IAppClip");
                    // The index is the only argument. It must come after the interface token,
                    // which is where onTransact reads it.
                    data.writeInt(paramIndex);
                    boolean handled = this.remote.transact(TRANSACTION_getParameters, data, reply, 0);
                    if(handled || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        // Parcelable values in the map are resolved with this class's loader. A
                        // null map from the remote comes back as null.
                        return reply.readHashMap(this.getClass().getClassLoader());
                    }

                    parameters = Stub.getDefaultImpl().getParameters(paramIndex);
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return parameters;
            }
        }
    }
}
