/*
 * Defines a Binder interface for asking a provider for default Service objects and for delivering
 * property writes, in the form the Android AIDL tool produces. Stub receives calls in the process
 * that implements the interface: onTransact reads the arguments from the incoming Parcel, calls
 * the abstract method and writes the result into the reply. Proxy2 runs in the calling process and
 * does the reverse: it writes an interface token and the arguments into a Parcel, sends it with
 * transact and reads the reply. Both sides must write and read fields in the same order for each
 * transaction code. A nullable Parcelable is sent as an int flag (1 present, 0 absent) followed by
 * its contents.
 */
package com.hihonor.devicemanager.device;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.hihonor.devicemanager.Property;
import com.hihonor.devicemanager.Service;

import java.util.List;

public interface IServiceProvider extends IInterface {
    public static final int PERMISSION_REFUSED = 1;
    public static final int SUCCESS = 0;

    Service getDefaultService(Service service) throws RemoteException;

    List<Service> getDefaultServices(List<Service> list) throws RemoteException;

    int onPropertySet(String deviceId, String serviceId, String propertyName, Property value) throws RemoteException;

    public static abstract class Stub extends Binder implements IServiceProvider {
        private static final String DESCRIPTOR = "com.hihonor.devicemanager.device.IServiceProvider";
        static final int TRANSACTION_getDefaultService = 2;
        static final int TRANSACTION_getDefaultServices = 1;
        static final int TRANSACTION_onPropertySet = 3;

        public static class Proxy2 implements IServiceProvider {
            /**
             * Static, so one fallback is shared by every Proxy2 in the process. setDefaultImpl
             * sets it at most once, and it is used only when transact returns false.
             */
            public static IServiceProvider defaultImpl;
            public IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public List<Service> getDefaultServices(List<Service> localServices) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeTypedList(localServices);
                    // transact returns false when the remote side does not handle the code. In
                    // that case the call goes to the registered fallback if there is one;
                    // otherwise the reply is read as usual.
                    if (!this.remote.transact(TRANSACTION_getDefaultServices, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getDefaultServices(localServices);
                    }
                    // Throws in this process any exception the remote side wrote in place of
                    // writeNoException, before the result is read.
                    _reply.readException();
                    // A count of -1 in the reply, written when the remote sends a null list, comes
                    // back as null rather than as an empty list.
                    return _reply.createTypedArrayList(Service.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public Service getDefaultService(Service localService) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (localService != null) {
                        _data.writeInt(1);
                        localService.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (!this.remote.transact(TRANSACTION_getDefaultService, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getDefaultService(localService);
                    }
                    _reply.readException();
                    // The leading int mirrors the flag that Stub writes: 0 means the remote
                    // returned null, and no Service follows.
                    return _reply.readInt() != 0 ? Service.CREATOR.createFromParcel(_reply) : null;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int onPropertySet(String deviceId, String serviceId, String propertyName, Property value) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(deviceId);
                    _data.writeString(serviceId);
                    _data.writeString(propertyName);
                    if (value != null) {
                        _data.writeInt(1);
                        value.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    if (!this.remote.transact(TRANSACTION_onPropertySet, _data, _reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().onPropertySet(deviceId, serviceId, propertyName, value);
                    }
                    _reply.readException();
                    // The int is whatever the remote onPropertySet returned. Nothing here maps it
                    // to the SUCCESS or PERMISSION_REFUSED constants.
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * If the binder belongs to a Stub in this same process, queryLocalInterface returns that
         * Stub and calls go to it directly with no parceling. Any other binder is wrapped in a new
         * Proxy2.
         */
        public static IServiceProvider asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof IServiceProvider)) {
                return new Proxy2(obj);
            }
            return (IServiceProvider) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // getDefaultServices is handled in the outer else branch.
            // IBinder.INTERFACE_TRANSACTION is answered with the descriptor.
            if (code != TRANSACTION_getDefaultServices) {
                Service _arg01 = null;
                Property _arg3 = null;
                if (code == TRANSACTION_getDefaultService) {
                    // Checks that the token written by the proxy's writeInterfaceToken matches
                    // DESCRIPTOR. The Binder framework throws SecurityException on a mismatch, so
                    // a call from another interface never reaches the method.
                    data.enforceInterface(DESCRIPTOR);
                    if (data.readInt() != 0) {
                        _arg01 = Service.CREATOR.createFromParcel(data);
                    }
                    Service _result = getDefaultService(_arg01);
                    reply.writeNoException();
                    if (_result != null) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE tells Service.writeToParcel that it is
                        // writing a return value, so the implementation may release resources that
                        // only the reply needs.
                        _result.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                } else if (code == TRANSACTION_onPropertySet) {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0 = data.readString();
                    String _arg1 = data.readString();
                    String _arg2 = data.readString();
                    if (data.readInt() != 0) {
                        _arg3 = Property.CREATOR.createFromParcel(data);
                    }
                    int _result2 = onPropertySet(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    reply.writeInt(_result2);
                    return true;
                } else if (code != IBinder.INTERFACE_TRANSACTION) {
                    // Codes other than 1, 2, 3 and INTERFACE_TRANSACTION go to Binder's default
                    // handling, which returns false for unknown codes. The proxy then falls back
                    // to defaultImpl.
                    return super.onTransact(code, data, reply, flags);
                } else {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            } else {
                data.enforceInterface(DESCRIPTOR);
                // The list is read with Service.CREATOR in the same typed-list form that
                // Proxy2.getDefaultServices writes, so the two must change together.
                List<Service> _result3 = getDefaultServices(data.createTypedArrayList(Service.CREATOR));
                reply.writeNoException();
                reply.writeTypedList(_result3);
                return true;
            }
        }

        /**
         * Only the first non-null call takes effect. For example, setDefaultImpl(a) returns true,
         * a later setDefaultImpl(b) returns false and a stays in place; passing null always
         * returns false.
         */
        public static boolean setDefaultImpl(IServiceProvider impl) {
            if (Proxy2.defaultImpl != null || impl == null) {
                return false;
            }
            Proxy2.defaultImpl = impl;
            return true;
        }

        public static IServiceProvider getDefaultImpl() {
            return Proxy2.defaultImpl;
        }
    }
}
