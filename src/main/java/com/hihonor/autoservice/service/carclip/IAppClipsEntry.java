/*
 * Defines the cross-process entry point through which an app exposes its clips. Callers can ask
 * for the entry's capability version and the app's version code, list every clip as binders, or
 * fetch one clip by UUID string. Stub decodes incoming transactions and calls the implementing
 * subclass, while Proxy2 encodes the same calls for a remote binder and decodes the replies; both
 * must use the same transaction codes and argument order. Clips cross the boundary as IBinder
 * objects, which callers turn into IAppClip with IAppClip.Stub.asInterface. An unhandled
 * transaction falls back to a registered default implementation.
 */
package com.hihonor.autoservice.service.carclip;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IAppClipsEntry extends android.os.IInterface {
    /**
     * app AppClip 入口的接口版本，表示支持入口的方法
     *
     * @return 接口版本号
     */
    int getCapabilityVersionCode()
            throws android.os.RemoteException;

    /**
     * app开发者提供的版本号
     *
     * @return 应用版本号
     */
    int getVersionCode() throws android.os.RemoteException;

    /**
     * App所有的AppClip
     *
     * @return AppClip binder的列表
     */
    List<IBinder> getAppClips(int versionCode)
            throws RemoteException;

    /**
     * 获取指定uuid的Clip
     *
     * @param uuidString uuid字符串
     *
     * @return 指定uuid的IAppClip
     */
    IAppClip
    getAppClipsByUuid(String uuidString, int version) throws RemoteException;

    abstract class Stub extends Binder implements IAppClipsEntry {
        private static final String DESCRIPTOR =
                "com.hihonor.autoservice.service.carclip.IAppClipsEntry";
        /**
         * Codes do not follow declaration order: getAppClipsByUuid is 3 and getAppClips is 4. Stub
         * and Proxy2 both depend on this exact mapping.
         */
        static final int TRANSACTION_getCapabilityVersionCode = 1;
        static final int TRANSACTION_getVersionCode = 2;
        static final int TRANSACTION_getAppClipsByUuid = 3;
        static final int TRANSACTION_getAppClips = 4;

        public Stub() {
            this.attachInterface(this, "com.hihonor.autoservice.service.carclip" +
                    ".IAppClipsEntry");
        }

        /**
         * Resolves like IAppClip.Stub.asInterface: null for null, the local object when
         * in-process, otherwise a new Proxy2.
         */
        public static IAppClipsEntry asInterface(IBinder binder) {
            if(binder == null) {
                return null;
            } else {
                IInterface iInterface = binder.queryLocalInterface(
                        "com.hihonor.autoservice.service.carclip.IAppClipsEntry");
                return iInterface != null && iInterface instanceof IAppClipsEntry ? (IAppClipsEntry)iInterface :
                        new IAppClipsEntry.Stub.Proxy2(binder);
            }
        }

        public static IAppClipsEntry getDefaultImpl() {
            return Proxy2.defaultImpl;
        }

        /**
         * One-shot registration: calling it again while a default exists throws
         * IllegalStateException, and null is rejected by returning false.
         */
        public static boolean setDefaultImpl(IAppClipsEntry impl) {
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

        public boolean onTransact(int code, Parcel data, Parcel reply, int flag) throws RemoteException {
            int version;
            IInterface clip;
            switch(code) {
                case TRANSACTION_getCapabilityVersionCode:
                    data.enforceInterface("com.hihonor.autoservice.service.carclip.IAppClipsEntry");
                    version = this.getCapabilityVersionCode();
                    reply.writeNoException();
                    reply.writeInt(version);
                    return true;
                case TRANSACTION_getVersionCode:
                    data.enforceInterface("com.hihonor.autoservice.service.carclip.IAppClipsEntry");
                    version = this.getVersionCode();
                    reply.writeNoException();
                    reply.writeInt(version);
                    return true;
                case TRANSACTION_getAppClipsByUuid:
                    data.enforceInterface("com.hihonor.autoservice.service.carclip.IAppClipsEntry");
                    // The UUID string is read before the version int, matching the order in which
                    // Proxy2.getAppClipsByUuid writes them.
                    String uuidString = data.readString();
                    clip = this.getAppClipsByUuid(uuidString, data.readInt());
                    reply.writeNoException();
                    // Only the clip's binder crosses the boundary. A null clip becomes a null
                    // binder, which the proxy's asInterface turns back into null.
                    reply.writeStrongBinder(clip != null ? clip.asBinder() : null);
                    return true;
                case TRANSACTION_getAppClips:
                    data.enforceInterface("com.hihonor.autoservice.service.carclip.IAppClipsEntry");

                    List<IBinder> appClips = this.getAppClips(data.readInt());
                    reply.writeNoException();
                    // Each clip's IBinder is sent, and the caller rebuilds the list with
                    // createBinderArrayList. A null list is written as length -1 and arrives as
                    // null.
                    reply.writeBinderList(appClips);
                    return true;
                // Answers the framework's descriptor query with this interface's name.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.hihonor.autoservice.service.carclip.IAppClipsEntry");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flag);
            }
        }

        /**
         * Calling half for a remote entry. asBinder returns the wrapped remote binder, so the
         * proxy can be passed on in other calls.
         */
        public static class Proxy2 implements IAppClipsEntry {

            public IBinder remote;
            public static com.hihonor.autoservice.service.carclip.IAppClipsEntry defaultImpl;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public List<IBinder> getAppClips(int versionCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                List<IBinder> appClips;
                try {
                    data.writeInterfaceToken("com.hihonor.autoservice.service.carclip.IAppClipsEntry");
                    data.writeInt(versionCode);
                    // Each IBinder returned by this call still has to go through
                    // IAppClip.Stub.asInterface before its clip methods can be called.
                    boolean handled = this.remote.transact(TRANSACTION_getAppClips, data, reply, 0);
                    if(handled || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        // Returns null when the remote sent a null list, so callers must handle
                        // null as well as an empty list.
                        return reply.createBinderArrayList();
                    }

                    appClips = Stub.getDefaultImpl().getAppClips(versionCode);
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return appClips;
            }

            public IAppClip getAppClipsByUuid(String uuidString, int version) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                IAppClip clip;
                try {
                    data.writeInterfaceToken("com.hihonor.autoservice.service.carclip.IAppClipsEntry");
                    data.writeString(uuidString);
                    data.writeInt(version);
                    boolean handled = this.remote.transact(TRANSACTION_getAppClipsByUuid, data, reply, 0);
                    if(handled || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        // The returned binder is wrapped at once: a clip living in this process
                        // comes back as the local object, a remote one as an IAppClip proxy, and a
                        // null binder as null.
                        return IAppClip.Stub.asInterface(reply.readStrongBinder());
                    }

                    clip = Stub.getDefaultImpl().getAppClipsByUuid(uuidString, version);
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return clip;
            }

            public int getCapabilityVersionCode() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int version;
                try {
                    data.writeInterfaceToken("com.hihonor.autoservice.service.carclip.IAppClipsEntry");
                    boolean handled = this.remote.transact(TRANSACTION_getCapabilityVersionCode, data, reply, 0);
                    // If the remote handled the call, or no default exists, the int is read after
                    // readException, which rethrows any remote exception. Otherwise the registered
                    // default answers locally.
                    if(handled || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }

                    version = Stub.getDefaultImpl().getCapabilityVersionCode();
                } finally {
                    // Both parcels are recycled on every path, including the early return above.
                    reply.recycle();
                    data.recycle();
                }

                return version;
            }

            public int getVersionCode() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                int version;
                try {
                    data.writeInterfaceToken("com.hihonor.autoservice.service.carclip.IAppClipsEntry");
                    boolean handled = this.remote.transact(TRANSACTION_getVersionCode, data, reply, 0);
                    if(handled || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return reply.readInt();
                    }

                    version = Stub.getDefaultImpl().getVersionCode();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return version;
            }
        }
    }
}
