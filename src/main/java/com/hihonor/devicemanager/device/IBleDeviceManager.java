/*
 * Defines the Binder contract for a BLE device registry. Its calls register and remove devices,
 * list them by filter, watch and unwatch devices, sync, clear local entries and probe usability. A
 * service extends the abstract Stub: its onTransact reads each call's arguments from the incoming
 * Parcel, invokes the matching method and writes the result. Clients use the BleDeviceManagerProxy
 * from asInterface, which does the reverse. Both sides must agree on the DESCRIPTOR token, the
 * transaction codes, and the order and null markers of every value written.
 */
package com.hihonor.devicemanager.device;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.hihonor.devicemanager.BleDevice;
import com.hihonor.devicemanager.DeviceFilter;
import com.hihonor.devicemanager.ErrorCode;

import java.util.List;

public interface IBleDeviceManager extends IInterface {
    ErrorCode registerBleDevice(BleDevice device) throws RemoteException;

    ErrorCode unregisterBleDevice(String ditoTid) throws RemoteException;

    List<BleDevice> getBleDevices(DeviceFilter filter) throws RemoteException;

    ErrorCode watchDevice(DeviceWatchRequest request) throws RemoteException;

    ErrorCode unwatchDevice(DeviceUnwatchRequest request) throws RemoteException;

    ErrorCode syncWithCloud() throws RemoteException;

    void clearAllLocalBleDevices() throws RemoteException;

    boolean checkServiceUsable() throws RemoteException;

    abstract class Stub extends Binder implements IBleDeviceManager {
        /**
         * The proxy writes this token first in every call with writeInterfaceToken. The stub
         * checks it with enforceInterface and also returns it for INTERFACE_TRANSACTION queries.
         */
        private static final String DESCRIPTOR = "com.hihonor.devicemanager.device.IBleDeviceManager";

        /**
         * Codes are fixed offsets from FIRST_CALL_TRANSACTION. Client and server must number
         * methods identically, so reordering or inserting a constant makes calls from a peer built
         * with the old numbering reach a different method.
         */
        static final int TRANSACTION_registerBleDevice = (IBinder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_unregisterBleDevice = (IBinder.FIRST_CALL_TRANSACTION + 1);

        static final int TRANSACTION_getBleDevices = (IBinder.FIRST_CALL_TRANSACTION + 2);

        static final int TRANSACTION_watchDevice = (IBinder.FIRST_CALL_TRANSACTION + 3);

        static final int TRANSACTION_unwatchDevice = (IBinder.FIRST_CALL_TRANSACTION + 4);

        static final int TRANSACTION_syncWithCloud = (IBinder.FIRST_CALL_TRANSACTION + 5);

        static final int TRANSACTION_clearAllLocalBleDevices = (IBinder.FIRST_CALL_TRANSACTION + 6);

        static final int TRANSACTION_checkServiceUsable = (IBinder.FIRST_CALL_TRANSACTION + 7);

        /**
         * attachInterface registers this object under DESCRIPTOR, which lets queryLocalInterface
         * in asInterface find it when the caller shares the process.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder. If the binder is a Stub in this process, that object is
         * returned and calls become direct Java calls with no parceling. Otherwise the binder is
         * wrapped in a proxy that marshals each call.
         */
        public static IBleDeviceManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IBleDeviceManager) {
                return (IBleDeviceManager) iin;
            }
            return new BleDeviceManagerProxy(binder);
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                // Answers the system's descriptor query so a caller can learn which interface this
                // binder implements.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_registerBleDevice:
                    // enforceInterface consumes the token the proxy wrote at the start of data and
                    // throws if it differs. It must run before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    BleDevice bledevice = null;
                    // The int before a parcelable argument is a presence marker: 0 means the
                    // caller passed null, so no fields follow and null reaches the implementation.
                    if (data.readInt() != 0) {
                        bledevice = BleDevice.CREATOR.createFromParcel(data);
                    }
                    ErrorCode res = this.registerBleDevice(bledevice);
                    // writeNoException must precede the result, because the proxy calls
                    // readException first to consume this header before reading the marker and
                    // value.
                    reply.writeNoException();
                    if (res != null) {
                        reply.writeInt(1);
                        // Non-null results go out as marker 1 followed by the fields.
                        // PARCELABLE_WRITE_RETURN_VALUE tells the object it is being written as a
                        // return value.
                        res.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_unregisterBleDevice:
                    data.enforceInterface(DESCRIPTOR);
                    String ditoTid = data.readString();
                    ErrorCode res1 = this.unregisterBleDevice(ditoTid);
                    reply.writeNoException();
                    if (res1 != null) {
                        reply.writeInt(1);
                        res1.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_getBleDevices:
                    data.enforceInterface(DESCRIPTOR);
                    DeviceFilter filter = null;
                    if (data.readInt() != 0) {
                        filter = DeviceFilter.CREATOR.createFromParcel(data);
                    }
                    List<BleDevice> deviceList = this.getBleDevices(filter);
                    reply.writeNoException();
                    // writeTypedList writes the list length, or -1 for a null list, then a marker
                    // and fields per element. This matches createTypedArrayList on the proxy, so a
                    // null list arrives as null.
                    reply.writeTypedList(deviceList);
                    return true;
                case TRANSACTION_watchDevice:
                    data.enforceInterface(DESCRIPTOR);
                    DeviceWatchRequest request = null;
                    if (data.readInt() != 0) {
                        request = DeviceWatchRequest.CREATOR.createFromParcel(data);
                    }
                    ErrorCode errRes = this.watchDevice(request);
                    reply.writeNoException();
                    if (errRes != null) {
                        reply.writeInt(1);
                        errRes.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_unwatchDevice:
                    data.enforceInterface(DESCRIPTOR);
                    DeviceUnwatchRequest request1 = null;
                    if (data.readInt() != 0) {
                        request1 = DeviceUnwatchRequest.CREATOR.createFromParcel(data);
                    }
                    ErrorCode errRes1 = this.unwatchDevice(request1);
                    reply.writeNoException();
                    if (errRes1 != null) {
                        reply.writeInt(1);
                        errRes1.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_syncWithCloud:
                    data.enforceInterface(DESCRIPTOR);
                    ErrorCode errRes3 = this.syncWithCloud();
                    reply.writeNoException();
                    if (errRes3 != null) {
                        reply.writeInt(1);
                        errRes3.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                case TRANSACTION_clearAllLocalBleDevices:
                    data.enforceInterface(DESCRIPTOR);
                    // Nothing is written to reply: the proxy sends this call one-way with no reply
                    // parcel, and its side reads nothing back.
                    this.clearAllLocalBleDevices();
                    return true;
                case TRANSACTION_checkServiceUsable:
                    data.enforceInterface(DESCRIPTOR);
                    boolean isUsable = this.checkServiceUsable();
                    reply.writeNoException();
                    // The boolean travels as 1 or 0, and the proxy treats any non-zero value as
                    // true.
                    reply.writeInt(isUsable ? 1 : 0);
                    return true;
                default:
                    break;
            }
            // Unrecognised codes fall through to Binder.onTransact, which handles the framework's
            // own codes and returns false for the rest.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * The fallback lives in a static field of the proxy class, so every proxy in the process
         * shares it.
         */
        public static IBleDeviceManager getDefaultImpl() {
            return BleDeviceManagerProxy.defaultImpl;
        }

        /**
         * Can be set once only. It returns false and keeps the current value when one is already
         * set or impl is null.
         */
        public static boolean setDefaultImpl(IBleDeviceManager impl) {
            if (BleDeviceManagerProxy.defaultImpl == null && impl != null) {
                BleDeviceManagerProxy.defaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * Client side of the contract. Each method obtains parcels, writes the token and arguments
         * in the order onTransact reads them, transacts, then reads the reply. Parcels are
         * recycled in finally so they go back to the pool even when transact or reading throws.
         */
        public static class BleDeviceManagerProxy implements IBleDeviceManager {
            public IBinder remote;

            public static IBleDeviceManager defaultImpl;

            public BleDeviceManagerProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            public ErrorCode registerBleDevice(BleDevice bledevice) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (bledevice != null) {
                        _data.writeInt(1);
                        bledevice.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 make this a blocking call that waits for the service's reply.
                    boolean _status = this.remote.transact(Stub.TRANSACTION_registerBleDevice,
                            _data, _reply, 0);
                    // The call is redirected to the default implementation only when transact
                    // reports the code was not handled and a fallback has been set.
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().registerBleDevice(bledevice);
                    }
                    _reply.readException();
                    // Example: the service returns an ErrorCode, so the reply holds the
                    // no-exception header, 1 and the fields. readException passes, readInt yields
                    // 1, and createFromParcel rebuilds the object. A null result gives 0 and this
                    // returns null.
                    return _reply.readInt() != 0 ? ErrorCode.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public ErrorCode unregisterBleDevice(String ditoTid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeString encodes null distinctly from an empty string, so a null ditoTid
                    // reaches the service as null.
                    _data.writeString(ditoTid);
                    boolean _status = this.remote.transact(Stub.TRANSACTION_unregisterBleDevice,
                            _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().unregisterBleDevice(ditoTid);
                    }
                    _reply.readException();
                    return _reply.readInt() != 0 ? ErrorCode.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public List<BleDevice> getBleDevices(DeviceFilter filter) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (filter != null) {
                        _data.writeInt(1);
                        filter.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = this.remote.transact(Stub.TRANSACTION_getBleDevices,
                            _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getBleDevices(filter);
                    }
                    _reply.readException();
                    // Builds a new ArrayList from the length and per-element markers that
                    // writeTypedList produced on the service side.
                    return _reply.createTypedArrayList(BleDevice.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public ErrorCode watchDevice(DeviceWatchRequest request) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (request != null) {
                        _data.writeInt(1);
                        request.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = this.remote.transact(Stub.TRANSACTION_watchDevice,
                            _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().watchDevice(request);
                    }
                    _reply.readException();
                    return _reply.readInt() != 0 ? ErrorCode.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public ErrorCode unwatchDevice(DeviceUnwatchRequest request) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (request != null) {
                        _data.writeInt(1);
                        request.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = this.remote.transact(Stub.TRANSACTION_unwatchDevice,
                            _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().unwatchDevice(request);
                    }
                    _reply.readException();
                    return _reply.readInt() != 0 ? ErrorCode.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public ErrorCode syncWithCloud() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = this.remote.transact(Stub.TRANSACTION_syncWithCloud,
                            _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().syncWithCloud();
                    }
                    _reply.readException();
                    return _reply.readInt() != 0 ? ErrorCode.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            public void clearAllLocalBleDevices() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = this.remote.transact(Stub.TRANSACTION_clearAllLocalBleDevices,
                            _data, null, IBinder.FLAG_ONEWAY);
                    // Only a false status with a fallback set sends the call to the default
                    // implementation.
                    if (_status || Stub.getDefaultImpl() == null) {
                        return;
                    }
                    Stub.getDefaultImpl().clearAllLocalBleDevices();
                } finally {
                    _data.recycle();
                }
            }

            public boolean checkServiceUsable() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                // Assigned inside try and returned after finally has recycled both parcels.
                boolean isUsable;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = this.remote.transact(Stub.TRANSACTION_checkServiceUsable,
                            _data, _reply, 0);
                    if (!_status && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().checkServiceUsable();
                    }
                    _reply.readException();
                    isUsable = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

                return isUsable;
            }
        }
    }
}
