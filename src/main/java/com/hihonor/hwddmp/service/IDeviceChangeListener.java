/*
 * Binder contract for device change notices: a device coming online or going offline with its
 * DeviceInfoExternal, a name change, and an info change with an int change type. Each of the four
 * proxy calls is one-way, so the sender never waits and gets no reply or exception back. The
 * Stub's onTransact checks the interface token, unmarshals arguments in the order the proxy wrote
 * them and calls the abstract method the listener implements. Transaction codes run 1 to 4
 * starting from onDeviceOnline, the reverse of the declaration order in the interface.
 */
package com.hihonor.hwddmp.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.hihonor.hwddmp.deviceinfo.DeviceInfoExternal;

public interface IDeviceChangeListener extends IInterface {
    public void onDeviceInfoChanged(String deviceId, int changeType) throws RemoteException;

    public void onDeviceNameChanged(String deviceId, String deviceName) throws RemoteException;

    public void onDeviceOffline(DeviceInfoExternal dev) throws RemoteException;

    public void onDeviceOnline(DeviceInfoExternal dev) throws RemoteException;

    public abstract static class Stub extends Binder implements IDeviceChangeListener {
        private static final String DESCRIPTOR = "com.hihonor.hwddmp.service.IDeviceChangeListener";

        /**
         * Codes run against declaration order: online 1, offline 2, name 3, info 4; proxy and Stub
         * read the same constants, so their values must stay the same in both processes.
         */
        static final int TRANSACTION_onDeviceInfoChanged = 4;

        static final int TRANSACTION_onDeviceNameChanged = 3;

        static final int TRANSACTION_onDeviceOffline = 2;

        static final int TRANSACTION_onDeviceOnline = 1;

        public Stub() {
            attachInterface(this, "com.hihonor.hwddmp.service.IDeviceChangeListener");
        }

        /**
         * Returns null for null; when the binder is this process's own Stub, queryLocalInterface
         * returns it and calls skip parceling, so a DeviceInfoExternal is passed by reference
         * rather than copied.
         */
        public static IDeviceChangeListener asInterface(IBinder obj) {
            if (obj == null)
                return null;
            IInterface iin = obj.queryLocalInterface("com.hihonor.hwddmp.service.IDeviceChangeListener");
            if (iin != null && iin instanceof IDeviceChangeListener)
                return (IDeviceChangeListener)iin;
            return new IDeviceChangeListenerProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Shared by the online and offline cases; only one case runs per transaction, so it
            // starts null on each call and stays null when the flag is 0.
            DeviceInfoExternal dev = null;
            switch (code) {
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.hihonor.hwddmp.service.IDeviceChangeListener");
                    return true;
                case TRANSACTION_onDeviceOnline:
                    data.enforceInterface("com.hihonor.hwddmp.service.IDeviceChangeListener");
                    // Flag written by the proxy: 1 followed by the parcelled device, or 0 for a
                    // null device.
                    if (0 != data.readInt())
                        dev = DeviceInfoExternal.CREATOR.createFromParcel(data);
                    onDeviceOnline(dev);
                    return true;
                case TRANSACTION_onDeviceOffline:
                    data.enforceInterface("com.hihonor.hwddmp.service.IDeviceChangeListener");
                    if (0 != data.readInt())
                        dev = DeviceInfoExternal.CREATOR.createFromParcel(data);
                    onDeviceOffline(dev);
                    return true;
                case TRANSACTION_onDeviceNameChanged:
                    data.enforceInterface("com.hihonor.hwddmp.service.IDeviceChangeListener");
                    // Device id then name, matching the proxy's write order.
                    String renamedDeviceId = data.readString();
                    String deviceName = data.readString();
                    onDeviceNameChanged(renamedDeviceId, deviceName);
                    return true;
                case TRANSACTION_onDeviceInfoChanged:
                    // The info-change case leaves the switch and is decoded after it.
                    break;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface("com.hihonor.hwddmp.service.IDeviceChangeListener");
            String deviceId = data.readString();
            // The change type is read as an int after the id, the same layout the proxy writes for
            // infoType.
            int changeType = data.readInt();
            onDeviceInfoChanged(deviceId, changeType);
            // Returns true without writing to reply, since the proxy sends each call one-way.
            return true;
        }

        public static class IDeviceChangeListenerProxy implements IDeviceChangeListener {
            public IBinder remote;

            public IDeviceChangeListenerProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public void onDeviceOnline(DeviceInfoExternal dev) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.hihonor.hwddmp.service.IDeviceChangeListener");
                    if (dev != null) {
                        _data.writeInt(1);
                        // writeToParcel with flags 0; the layout it writes must match what
                        // DeviceInfoExternal.CREATOR reads on the other side.
                        dev.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // One-way transact with a null reply; it returns once the call is queued, and
                    // failures inside the listener are not reported back.
                    this.remote.transact(TRANSACTION_onDeviceOnline, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // Recycling in finally returns the parcel to the pool even if transact throws
                    // RemoteException.
                    _data.recycle();
                }
            }

            @Override
            public void onDeviceOffline(DeviceInfoExternal dev) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.hihonor.hwddmp.service.IDeviceChangeListener");
                    if (dev != null) {
                        _data.writeInt(1);
                        dev.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    this.remote.transact(TRANSACTION_onDeviceOffline, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onDeviceNameChanged(String deviceId, String deviceName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.hihonor.hwddmp.service.IDeviceChangeListener");
                    _data.writeString(deviceId);
                    _data.writeString(deviceName);
                    this.remote.transact(TRANSACTION_onDeviceNameChanged, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onDeviceInfoChanged(String deviceId, int infoType) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.hihonor.hwddmp.service.IDeviceChangeListener");
                    _data.writeString(deviceId);
                    // infoType arrives at onDeviceInfoChanged as changeType; only its position in
                    // the parcel links the two.
                    _data.writeInt(infoType);
                    this.remote.transact(TRANSACTION_onDeviceInfoChanged, _data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
