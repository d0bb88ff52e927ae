/*
 * Binder contract for delivering device-change notifications to a watcher. The receiving side
 * extends Stub and implements onNotify. The sending side calls through the DeviceWatcherProxy that
 * asInterface returns. The call is synchronous: the proxy waits until the watcher's onTransact has
 * run onNotify and written its reply header, so a slow watcher holds up the sender.
 */
package com.hihonor.devicemanager.device;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.hihonor.devicemanager.notification.DeviceChangeNotification;

public interface IDeviceWatcher extends IInterface {
    void onNotify(DeviceChangeNotification notification) throws RemoteException;

    abstract class Stub extends Binder implements IDeviceWatcher {
        private static final String DESCRIPTOR = "com.hihonor.devicemanager.device.IDeviceWatcher";

        /**
         * This is the only method code, and both sides must use the same value.
         */
        static final int TRANSACTION_onNotify = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder from the same process is returned as its Stub and called directly. A binder
         * from another process is wrapped in the proxy.
         */
        public static IDeviceWatcher asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IDeviceWatcher) {
                return (IDeviceWatcher) iin;
            }
            return new DeviceWatcherProxy(binder);
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onNotify:
                    data.enforceInterface(DESCRIPTOR);
                    DeviceChangeNotification notify = null;
                    // Marker 0 means the sender passed null, so onNotify receives null.
                    if (data.readInt() != 0) {
                        notify = DeviceChangeNotification.CREATOR.createFromParcel(data);
                    }
                    this.onNotify(notify);
                    // Written only after onNotify returns normally, so the proxy's readException
                    // finds a clean header.
                    reply.writeNoException();
                    return true;
                default:
                    break;
            }
            return super.onTransact(code, data, reply, flags);
        }

        public static IDeviceWatcher getDefaultImpl() {
            return DeviceWatcherProxy.defaultImpl;
        }

        /**
         * Like the manager's fallback, it is set once and ignores null or later values.
         */
        public static boolean setDefaultImpl(IDeviceWatcher impl) {
            if (DeviceWatcherProxy.defaultImpl == null && impl != null) {
                DeviceWatcherProxy.defaultImpl = impl;
                return true;
            }
            return false;
        }

        public static class DeviceWatcherProxy implements IDeviceWatcher {
            public IBinder remote;

            public static IDeviceWatcher defaultImpl;

            public DeviceWatcherProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Writes the notification behind a 0 or 1 presence marker. It falls back to the
             * default implementation only when transact returns false and a fallback exists.
             */
            public void onNotify(DeviceChangeNotification notification) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (notification != null) {
                        _data.writeInt(1);
                        notification.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = this.remote.transact(Stub.TRANSACTION_onNotify,
                            _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onNotify(notification);
                        return;
                    }
                    // There is no return value, so the reply carries only the exception header,
                    // and readException re-raises any exception the watcher side recorded there.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
