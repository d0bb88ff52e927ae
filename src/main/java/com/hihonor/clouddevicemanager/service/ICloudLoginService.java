/*
 * Defines a Binder contract of 29 calls and both of its ends: the abstract Stub that a serving
 * process subclasses, and CloudLoginServiceProxy, which a client gets for a service in another
 * process. Stub.asInterface turns an IBinder into an ICloudLoginService, returning the local
 * object when the binder lives in the caller's process and a proxy otherwise. Each proxy method
 * writes the interface token and its arguments into a Parcel in a fixed order and calls transact
 * with a numeric code. On the serving side, onTransact reads the same fields in the same order,
 * calls the abstract method and writes an exception header that the proxy reads back. Results
 * mostly return through callback binders passed as arguments, since only refreshMqttSecret returns
 * a value, and a static defaultImpl shared by all proxies serves calls the remote side does not
 * handle.
 */
package com.hihonor.clouddevicemanager.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method but refreshMqttSecret returns void, so a caller learns the outcome of a call only
 * through the callback object it passes in. That callback travels to the serving process as a
 * binder and is invoked from there. Each method can throw RemoteException when the call across
 * processes fails.
 */
public interface ICloudLoginService extends IInterface {
    void addRefreshAccountCallback(RequestCallback requestCallback) throws RemoteException;

    void bindThirdCloud(String str, String str2, RequestCallback requestCallback) throws RemoteException;

    /**
     * Takes no callback, so a caller learns only whether the call itself raised an exception;
     * setAccountInfo and initEnvAndCountryCode behave the same way.
     */
    void clearDeviceInfo() throws RemoteException;

    void clearThirdDevs(String str, RequestCallback requestCallback) throws RemoteException;

    /**
     * The four strings are written and read in parameter order, so swapping two parameters here
     * without changing both the proxy and onTransact would deliver values to the wrong slots.
     */
    void configDevice(String str, String str2, String str3, String str4, RequestCallback requestCallback) throws RemoteException;

    void connectMagiclinkApi(RequestCallback requestCallback) throws RemoteException;

    void deleteDevice(String str, String str2, RequestCallback requestCallback) throws RemoteException;

    /**
     * In the serving process the list arrives as a new ArrayList rebuilt from the parcel, so
     * changes the service makes to it do not reach the caller's list.
     */
    void deleteDeviceList(List<String> list, RequestCallback requestCallback) throws RemoteException;

    void deleteProxyDevice(String str, String str2, RequestCallback requestCallback) throws RemoteException;

    void deleteProxyStDevice(String str, RequestCallback requestCallback) throws RemoteException;

    void getRegisterInfo(String str, RequestCallback requestCallback) throws RemoteException;

    void initEnvAndCountryCode(int i, String str) throws RemoteException;

    void magicDevListInit(GetListCallback getListCallback) throws RemoteException;

    /**
     * The wire order follows this signature (int, binder, string), which differs from
     * stDevSelfRegister, where the callback binder comes before the string.
     */
    void magicDevSelfRegister(boolean z, RequestCallback requestCallback, String str) throws RemoteException;

    void magicDevSelfUnregister(boolean z, boolean z2, RequestCallback requestCallback) throws RemoteException;

    void modifyDeviceCloudName(String str, String str2, RequestCallback requestCallback) throws RemoteException;

    void passiveProxyRegisterStDevice(String str, String str2, OperationWithParaCallback operationWithParaCallback) throws RemoteException;

    void passiveStopProxyRegisterStDevice(OperationCallback operationCallback) throws RemoteException;

    void proxyRegisterDevice(String str, String str2, String str3, OperationCallback operationCallback) throws RemoteException;

    void proxyRegisterStDevice(String str, String str2, OperationCallback operationCallback) throws RemoteException;

    void queryRegisterStatus(String str, RequestCallback requestCallback) throws RemoteException;

    void refreshCloudDeviceInfo(String str, boolean z, GetListCallback getListCallback) throws RemoteException;

    void refreshCloudDeviceStatus(GetListCallback getListCallback) throws RemoteException;

    /**
     * The only call whose result comes back in the reply parcel; the string is read right after
     * the exception header.
     */
    String refreshMqttSecret() throws RemoteException;

    void refreshThirdDevs(String str, String str2, String str3, RequestCallback requestCallback) throws RemoteException;

    void sendNetCfgInfo(String str, String str2, RequestCallback requestCallback) throws RemoteException;

    void setAccountInfo(String str, String str2) throws RemoteException;

    void stDevSelfRegister(RequestCallback requestCallback, String str) throws RemoteException;

    void stDevSelfUnregister(boolean z, RequestCallback requestCallback) throws RemoteException;

    /**
     * Serving-side base class: a subclass implements the 29 methods, and the platform delivers
     * each incoming transaction to onTransact, which unpacks its arguments and dispatches. A Stub
     * instance is itself the IBinder handed to clients, for example as the return of a service's
     * onBind.
     */
    public abstract class Stub extends Binder implements ICloudLoginService {
        /**
         * The token written first in every request and checked by enforceInterface on arrival. It
         * is also the key that attachInterface registers and queryLocalInterface looks up, so both
         * ends must use the identical string.
         */
        private static final String DESCRIPTOR = "com.hihonor.clouddevicemanager.service.ICloudLoginService";
        /**
         * These codes are the wire contract with the remote side, which numbers its calls the same
         * way, so renumbering them here sends calls to the wrong method.
         */
        static final int TRANSACTION_addRefreshAccountCallback = 14;
        /**
         * Values 1 through 29 are each taken exactly once, filling the start of the user range
         * that begins at IBinder.FIRST_CALL_TRANSACTION, which is 1; a new call needs an unused
         * code in that range.
         */
        static final int TRANSACTION_bindThirdCloud = 10;
        static final int TRANSACTION_clearDeviceInfo = 27;
        static final int TRANSACTION_clearThirdDevs = 13;
        static final int TRANSACTION_configDevice = 4;
        static final int TRANSACTION_connectMagiclinkApi = 29;
        static final int TRANSACTION_deleteDevice = 5;
        static final int TRANSACTION_deleteDeviceList = 6;
        static final int TRANSACTION_deleteProxyDevice = 24;
        static final int TRANSACTION_deleteProxyStDevice = 25;
        static final int TRANSACTION_getRegisterInfo = 15;
        static final int TRANSACTION_initEnvAndCountryCode = 26;
        static final int TRANSACTION_magicDevListInit = 3;
        static final int TRANSACTION_magicDevSelfRegister = 1;
        static final int TRANSACTION_magicDevSelfUnregister = 2;
        static final int TRANSACTION_modifyDeviceCloudName = 7;
        static final int TRANSACTION_passiveProxyRegisterStDevice = 22;
        static final int TRANSACTION_passiveStopProxyRegisterStDevice = 23;
        static final int TRANSACTION_proxyRegisterDevice = 20;
        static final int TRANSACTION_proxyRegisterStDevice = 21;
        static final int TRANSACTION_queryRegisterStatus = 12;
        static final int TRANSACTION_refreshCloudDeviceInfo = 17;
        static final int TRANSACTION_refreshCloudDeviceStatus = 9;
        static final int TRANSACTION_refreshMqttSecret = 28;
        static final int TRANSACTION_refreshThirdDevs = 11;
        static final int TRANSACTION_sendNetCfgInfo = 16;
        static final int TRANSACTION_setAccountInfo = 8;
        static final int TRANSACTION_stDevSelfRegister = 18;
        static final int TRANSACTION_stDevSelfUnregister = 19;

        @Override
        public IBinder asBinder() {
            // The stub is the Binder object itself, so it returns this; passing the stub through
            // writeStrongBinder sends this same object across.
            return this;
        }

        public Stub() {
            // attachInterface records this object under DESCRIPTOR, so
            // queryLocalInterface(DESCRIPTOR) on this binder returns it. That is how asInterface
            // recognises a same-process caller and skips the proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Converts a binder received from a service connection into the interface. A null binder
         * gives null, a local stub with this descriptor is returned as is, and any other binder
         * gets a new proxy on each call.
         */
        public static ICloudLoginService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // queryLocalInterface returns non-null only for a binder object living in this process
            // that attached this descriptor, and null for a binder from another process, which
            // leads to a proxy. The instanceof check sends a local object of another type
            // registered under the same string to a proxy instead of a failed cast.
            if (queryLocalInterface == null || !(queryLocalInterface instanceof ICloudLoginService)) {
                return new CloudLoginServiceProxy(iBinder);
            }
            // In the local case, calls go straight into the service object on the caller's thread
            // with no parceling, so arguments such as lists and callbacks are the caller's own
            // object references.
            return (ICloudLoginService) queryLocalInterface;
        }

        public static ICloudLoginService getDefaultImpl() {
            // Returns null until setDefaultImpl has succeeded once.
            return CloudLoginServiceProxy.defaultImpl;
        }

        public static boolean setDefaultImpl(ICloudLoginService iCloudLoginService) {
            // Only the first non-null implementation is kept. For example, setDefaultImpl(a)
            // returns true, a later setDefaultImpl(b) returns false and a stays in place, and
            // setDefaultImpl(null) always returns false.
            if (CloudLoginServiceProxy.defaultImpl != null || iCloudLoginService == null) {
                return false;
            }
            CloudLoginServiceProxy.defaultImpl = iCloudLoginService;
            return true;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // IBinder.INTERFACE_TRANSACTION is the platform's query for a binder's
            // descriptor. It is answered before any enforceInterface check, and the reply holds
            // only the descriptor string with no exception header.
            if (code != IBinder.INTERFACE_TRANSACTION) {
                // Each case below reads the token and then the arguments in exactly the order the
                // matching proxy method wrote them; reading one field out of turn shifts every
                // later read.
                switch (code) {
                    case TRANSACTION_magicDevSelfRegister:
                        // enforceInterface consumes the token written by writeInterfaceToken and
                        // throws SecurityException when it differs from DESCRIPTOR; it has to come
                        // first because the token sits at the front of the parcel.
                        data.enforceInterface(DESCRIPTOR);
                        // Booleans travel as ints: the proxy writes 1 or 0, and any non-zero value
                        // reads back as true.
                        boolean z = data.readInt() != 0;
                        // The callback arrives as a raw binder; the callback type's
                        // Stub.asInterface wraps it so that calls on it travel back to the
                        // caller's process.
                        RequestCallback asInterface = RequestCallback.Stub.asInterface(data.readStrongBinder());
                        String readString = data.readString();
                        // The service method runs synchronously on this thread, and the caller's
                        // transact stays blocked until this case returns.
                        magicDevSelfRegister(z, asInterface, readString);
                        // Writes the header that the proxy's readException consumes; it is reached
                        // only when the service method returns normally.
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_magicDevSelfUnregister:
                        data.enforceInterface(DESCRIPTOR);
                        // Two flags are read in turn, the first for the first parameter and the
                        // second for the second, before the callback binder that the proxy wrote
                        // last.
                        boolean z2 = data.readInt() != 0;
                        boolean z3 = data.readInt() != 0;
                        RequestCallback asInterface2 = RequestCallback.Stub.asInterface(data.readStrongBinder());
                        magicDevSelfUnregister(z2, z3, asInterface2);
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_magicDevListInit:
                        data.enforceInterface(DESCRIPTOR);
                        // The only argument after the token is the GetListCallback binder.
                        GetListCallback asInterface3 = GetListCallback.Stub.asInterface(data.readStrongBinder());
                        magicDevListInit(asInterface3);
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_configDevice:
                        data.enforceInterface(DESCRIPTOR);
                        // Four strings are read in order for the four string parameters, followed
                        // by the callback binder.
                        String readString2 = data.readString();
                        String readString3 = data.readString();
                        String readString4 = data.readString();
                        String readString5 = data.readString();
                        RequestCallback asInterface4 = RequestCallback.Stub.asInterface(data.readStrongBinder());
                        configDevice(readString2, readString3, readString4, readString5, asInterface4);
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_deleteDevice:
                        data.enforceInterface(DESCRIPTOR);
                        // Layout: two strings, then the callback binder, the same order
                        // deleteDevice's proxy writes them in.
                        String readString6 = data.readString();
                        String readString7 = data.readString();
                        RequestCallback asInterface5 = RequestCallback.Stub.asInterface(data.readStrongBinder());
                        deleteDevice(readString6, readString7, asInterface5);
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_deleteDeviceList:
                        data.enforceInterface(DESCRIPTOR);
                        // createStringArrayList reads a count and then that many strings into a
                        // new ArrayList; a count of -1, which is what writeStringList writes for a
                        // null list, reads back as null.
                        ArrayList<String> createStringArrayList = data.createStringArrayList();
                        RequestCallback asInterface6 = RequestCallback.Stub.asInterface(data.readStrongBinder());
                        deleteDeviceList(createStringArrayList, asInterface6);
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_modifyDeviceCloudName:
                        data.enforceInterface(DESCRIPTOR);
                        // Layout: two strings, then the callback binder.
                        String readString8 = data.readString();
                        String readString9 = data.readString();
                        RequestCallback asInterface7 = RequestCallback.Stub.asInterface(data.readStrongBinder());
                        modifyDeviceCloudName(readString8, readString9, asInterface7);
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_setAccountInfo:
                        data.enforceInterface(DESCRIPTOR);
                        // Java evaluates arguments left to right, so the first readString fills
                        // the first parameter; splitting this line into reads in another order
                        // would swap the two values.
                        setAccountInfo(data.readString(), data.readString());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_refreshCloudDeviceStatus:
                        data.enforceInterface(DESCRIPTOR);
                        // The GetListCallback binder is the only argument.
                        refreshCloudDeviceStatus(GetListCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_bindThirdCloud:
                        data.enforceInterface(DESCRIPTOR);
                        // Layout: two strings, then the callback binder.
                        String readString10 = data.readString();
                        String readString11 = data.readString();
                        RequestCallback asInterface8 = RequestCallback.Stub.asInterface(data.readStrongBinder());
                        bindThirdCloud(readString10, readString11, asInterface8);
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_refreshThirdDevs:
                        data.enforceInterface(DESCRIPTOR);
                        // Layout: three strings, then the callback binder.
                        String readString12 = data.readString();
                        String readString13 = data.readString();
                        String readString14 = data.readString();
                        RequestCallback asInterface9 = RequestCallback.Stub.asInterface(data.readStrongBinder());
                        refreshThirdDevs(readString12, readString13, readString14, asInterface9);
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_queryRegisterStatus:
                        data.enforceInterface(DESCRIPTOR);
                        // Layout: one string, then the callback binder.
                        String readString15 = data.readString();
                        RequestCallback asInterface10 = RequestCallback.Stub.asInterface(data.readStrongBinder());
                        queryRegisterStatus(readString15, asInterface10);
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_clearThirdDevs:
                        data.enforceInterface(DESCRIPTOR);
                        // Layout: one string, then the callback binder.
                        String readString16 = data.readString();
                        RequestCallback asInterface11 = RequestCallback.Stub.asInterface(data.readStrongBinder());
                        clearThirdDevs(readString16, asInterface11);
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_addRefreshAccountCallback:
                        data.enforceInterface(DESCRIPTOR);
                        // The callback binder is the only argument.
                        addRefreshAccountCallback(RequestCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_getRegisterInfo:
                        data.enforceInterface(DESCRIPTOR);
                        // Layout: one string, then the callback binder.
                        String readString17 = data.readString();
                        RequestCallback asInterface12 = RequestCallback.Stub.asInterface(data.readStrongBinder());
                        getRegisterInfo(readString17, asInterface12);
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_sendNetCfgInfo:
                        data.enforceInterface(DESCRIPTOR);
                        // Layout: two strings, then the callback binder.
                        String readString18 = data.readString();
                        String readString19 = data.readString();
                        RequestCallback asInterface13 = RequestCallback.Stub.asInterface(data.readStrongBinder());
                        sendNetCfgInfo(readString18, readString19, asInterface13);
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_refreshCloudDeviceInfo:
                        data.enforceInterface(DESCRIPTOR);
                        // Layout: string, int used as a boolean, then the GetListCallback binder,
                        // the same order refreshCloudDeviceInfo's proxy writes them in.
                        String readString20 = data.readString();
                        boolean z4 = data.readInt() != 0;
                        GetListCallback asInterface14 = GetListCallback.Stub.asInterface(data.readStrongBinder());
                        refreshCloudDeviceInfo(readString20, z4, asInterface14);
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_stDevSelfRegister:
                        data.enforceInterface(DESCRIPTOR);
                        // Here the binder is read before the string, the reverse of
                        // magicDevSelfRegister; each case mirrors the order of its own proxy
                        // method.
                        RequestCallback asInterface15 = RequestCallback.Stub.asInterface(data.readStrongBinder());
                        String readString21 = data.readString();
                        stDevSelfRegister(asInterface15, readString21);
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_stDevSelfUnregister:
                        data.enforceInterface(DESCRIPTOR);
                        // Layout: an int used as a boolean, then the callback binder.
                        boolean z5 = data.readInt() != 0;
                        RequestCallback asInterface16 = RequestCallback.Stub.asInterface(data.readStrongBinder());
                        stDevSelfUnregister(z5, asInterface16);
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_proxyRegisterDevice:
                        data.enforceInterface(DESCRIPTOR);
                        // Three strings are read first, and the OperationCallback binder is read
                        // inline as the last argument, so it is still the fourth field consumed.
                        String readString22 = data.readString();
                        String readString23 = data.readString();
                        String readString24 = data.readString();
                        proxyRegisterDevice(readString22, readString23, readString24,
                                OperationCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_proxyRegisterStDevice:
                        data.enforceInterface(DESCRIPTOR);
                        // Two strings, then the OperationCallback binder read inline as the third
                        // argument.
                        String readString25 = data.readString();
                        String readString26 = data.readString();
                        proxyRegisterStDevice(readString25, readString26,
                                OperationCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_passiveProxyRegisterStDevice:
                        data.enforceInterface(DESCRIPTOR);
                        // Two strings, then the OperationWithParaCallback binder, which is the
                        // only call in this contract that takes that callback type.
                        String readString27 = data.readString();
                        String readString28 = data.readString();
                        passiveProxyRegisterStDevice(readString27, readString28,
                                OperationWithParaCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_passiveStopProxyRegisterStDevice:
                        data.enforceInterface(DESCRIPTOR);
                        // The OperationCallback binder is the only argument.
                        passiveStopProxyRegisterStDevice(OperationCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_deleteProxyDevice:
                        data.enforceInterface(DESCRIPTOR);
                        // Two strings, then the callback binder read inline as the third argument.
                        String readString29 = data.readString();
                        String readString30 = data.readString();
                        deleteProxyDevice(readString29, readString30,
                                RequestCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_deleteProxyStDevice:
                        data.enforceInterface(DESCRIPTOR);
                        // One string, then the callback binder read inline.
                        String readString31 = data.readString();
                        deleteProxyStDevice(readString31, RequestCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_initEnvAndCountryCode:
                        data.enforceInterface(DESCRIPTOR);
                        // Left-to-right evaluation reads the int before the string, matching the
                        // proxy, which writes the int first.
                        initEnvAndCountryCode(data.readInt(), data.readString());
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_clearDeviceInfo:
                        data.enforceInterface(DESCRIPTOR);
                        // No fields follow the token; the reply carries only the exception header.
                        clearDeviceInfo();
                        reply.writeNoException();
                        return true;
                    case TRANSACTION_refreshMqttSecret:
                        data.enforceInterface(DESCRIPTOR);
                        // The result is produced before any reply is written, so the header and
                        // then the string can be written in the order the proxy reads them.
                        String refreshMqttSecret = refreshMqttSecret();
                        reply.writeNoException();
                        // A null result is written as a null string and read back as null by the
                        // proxy.
                        reply.writeString(refreshMqttSecret);
                        return true;
                    case TRANSACTION_connectMagiclinkApi:
                        data.enforceInterface(DESCRIPTOR);
                        connectMagiclinkApi(RequestCallback.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    default:
                        // Codes not listed here go to Binder.onTransact, which answers a few
                        // system codes and returns false for the rest. A false result makes the
                        // caller's transact return false, which is the only case in which a proxy
                        // falls back to defaultImpl.
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                // The reply to the descriptor query is the bare DESCRIPTOR string, which callers
                // use to learn which interface a binder serves.
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        /**
         * Client-side implementation that wraps the service's IBinder. Every method packs the
         * token and its arguments, calls transact with flags 0, which makes a two-way call that
         * blocks the caller until the serving side has finished, and then reads the reply.
         */
        public static class CloudLoginServiceProxy implements ICloudLoginService {
            /**
             * Static, so it is shared by every proxy rather than set per instance; it is assigned
             * through Stub.setDefaultImpl and is consulted only when transact returns false.
             */
            public static ICloudLoginService defaultImpl;
            /**
             * The binder given at construction; every call on this proxy goes through it.
             */
            public IBinder remote;

            public CloudLoginServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped binder rather than this wrapper, so passing the proxy as an
                // argument to another binder call sends the service's own binder.
                return this.remote;
            }

            /**
             * Wire layout: token, flag as 1 or 0, callback binder, string, under code 1.
             */
            @Override
            public void magicDevSelfRegister(boolean z, RequestCallback requestCallback, String str) throws RemoteException {
                // Parcel.obtain takes parcels from a shared pool; both are handed back in the
                // finally block even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(z ? 1 : 0);
                    // A null callback is written as a null binder instead of calling asBinder on
                    // null.
                    data.writeStrongBinder(requestCallback != null ? requestCallback.asBinder() : null);
                    data.writeString(str);
                    // With flags 0, transact returns only after onTransact on the serving side has
                    // finished, so reply already holds whatever that side wrote.
                    boolean handled = this.remote.transact(TRANSACTION_magicDevSelfRegister, data, reply, 0);
                    // When handled is true, or when it is false and no defaultImpl exists, the
                    // header is read and any exception the serving side wrote is rethrown here.
                    // When handled is false and a defaultImpl is set, the call is repeated locally
                    // on it with the same arguments.
                    if (handled || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().magicDevSelfRegister(z, requestCallback, str);
                    }
                } finally {
                    // Any value needed from reply has to be read before this point, since a
                    // recycled parcel goes back to the pool for reuse.
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Wire layout: token, first flag, second flag, callback binder, under code 2; the same
             * flags are passed unchanged to defaultImpl when the code is not handled.
             */
            @Override
            public void magicDevSelfUnregister(boolean z, boolean z2, RequestCallback requestCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(z ? 1 : 0);
                    data.writeInt(z2 ? 1 : 0);
                    data.writeStrongBinder(requestCallback != null ? requestCallback.asBinder() : null);
                    boolean handled = this.remote.transact(TRANSACTION_magicDevSelfUnregister, data, reply, 0);
                    if (handled || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().magicDevSelfUnregister(z, z2, requestCallback);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Wire layout: token, then the GetListCallback binder, under code 3.
             */
            @Override
            public void magicDevListInit(GetListCallback getListCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeStrongBinder(getListCallback != null ? getListCallback.asBinder() : null);
                    boolean handled = this.remote.transact(TRANSACTION_magicDevListInit, data, reply, 0);
                    if (handled || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().magicDevListInit(getListCallback);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Wire layout: token, four strings in parameter order, then the callback binder, under
             * code 4.
             */
            @Override
            public void configDevice(String str, String str2, String str3, String str4, RequestCallback requestCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(str);
                    data.writeString(str2);
                    data.writeString(str3);
                    data.writeString(str4);
                    data.writeStrongBinder(requestCallback != null ? requestCallback.asBinder() : null);
                    boolean handled = this.remote.transact(TRANSACTION_configDevice, data, reply, 0);
                    if (handled || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().configDevice(str, str2, str3, str4, requestCallback);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Wire layout: token, two strings, callback binder, under code 5.
             */
            @Override
            public void deleteDevice(String str, String str2, RequestCallback requestCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(str);
                    data.writeString(str2);
                    data.writeStrongBinder(requestCallback != null ? requestCallback.asBinder() : null);
                    boolean handled = this.remote.transact(TRANSACTION_deleteDevice, data, reply, 0);
                    if (handled || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().deleteDevice(str, str2, requestCallback);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Wire layout: token, string list, callback binder, under code 6.
             */
            @Override
            public void deleteDeviceList(List<String> list, RequestCallback requestCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // writeStringList writes the element count and then each string; a null list
                    // is written as a count of -1.
                    data.writeStringList(list);
                    data.writeStrongBinder(requestCallback != null ? requestCallback.asBinder() : null);
                    boolean handled = this.remote.transact(TRANSACTION_deleteDeviceList, data, reply, 0);
                    if (handled || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        // On fallback, the local implementation gets the caller's own list object
                        // rather than a copy rebuilt from the parcel.
                        Stub.getDefaultImpl().deleteDeviceList(list, requestCallback);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Wire layout: token, two strings, callback binder, under code 7.
             */
            @Override
            public void modifyDeviceCloudName(String str, String str2, RequestCallback requestCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(str);
                    data.writeString(str2);
                    data.writeStrongBinder(requestCallback != null ? requestCallback.asBinder() : null);
                    boolean handled = this.remote.transact(TRANSACTION_modifyDeviceCloudName, data, reply, 0);
                    if (handled || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().modifyDeviceCloudName(str, str2, requestCallback);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Wire layout: token and two strings under code 8, with no callback, so only an
             * exception rethrown by readException reports failure.
             */
            @Override
            public void setAccountInfo(String str, String str2) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(str);
                    data.writeString(str2);
                    boolean handled = this.remote.transact(TRANSACTION_setAccountInfo, data, reply, 0);
                    if (handled || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().setAccountInfo(str, str2);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Wire layout: token, then the GetListCallback binder, under code 9.
             */
            @Override
            public void refreshCloudDeviceStatus(GetListCallback getListCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeStrongBinder(getListCallback != null ? getListCallback.asBinder() : null);
                    boolean handled = this.remote.transact(TRANSACTION_refreshCloudDeviceStatus, data, reply, 0);
                    if (handled || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().refreshCloudDeviceStatus(getListCallback);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Wire layout: token, two strings, callback binder, under code 10.
             */
            @Override
            public void bindThirdCloud(String str, String str2, RequestCallback requestCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(str);
                    data.writeString(str2);
                    data.writeStrongBinder(requestCallback != null ? requestCallback.asBinder() : null);
                    boolean handled = this.remote.transact(TRANSACTION_bindThirdCloud, data, reply, 0);
                    if (handled || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().bindThirdCloud(str, str2, requestCallback);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Wire layout: token, three strings, callback binder, under code 11.
             */
            @Override
            public void refreshThirdDevs(String str, String str2, String str3, RequestCallback requestCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(str);
                    data.writeString(str2);
                    data.writeString(str3);
                    data.writeStrongBinder(requestCallback != null ? requestCallback.asBinder() : null);
                    boolean handled = this.remote.transact(TRANSACTION_refreshThirdDevs, data, reply, 0);
                    if (handled || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().refreshThirdDevs(str, str2, str3, requestCallback);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Wire layout: token, one string, callback binder, under code 12.
             */
            @Override
            public void queryRegisterStatus(String str, RequestCallback requestCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(str);
                    data.writeStrongBinder(requestCallback != null ? requestCallback.asBinder() : null);
                    boolean handled = this.remote.transact(TRANSACTION_queryRegisterStatus, data, reply, 0);
                    if (handled || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().queryRegisterStatus(str, requestCallback);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Wire layout: token, one string, callback binder, under code 13.
             */
            @Override
            public void clearThirdDevs(String str, RequestCallback requestCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(str);
                    data.writeStrongBinder(requestCallback != null ? requestCallback.asBinder() : null);
                    boolean handled = this.remote.transact(TRANSACTION_clearThirdDevs, data, reply, 0);
                    if (handled || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().clearThirdDevs(str, requestCallback);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Wire layout: token, then the callback binder, under code 14.
             */
            @Override
            public void addRefreshAccountCallback(RequestCallback requestCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeStrongBinder(requestCallback != null ? requestCallback.asBinder() : null);
                    boolean handled = this.remote.transact(TRANSACTION_addRefreshAccountCallback, data, reply, 0);
                    if (handled || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().addRefreshAccountCallback(requestCallback);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Wire layout: token, one string, callback binder, under code 15.
             */
            @Override
            public void getRegisterInfo(String str, RequestCallback requestCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(str);
                    data.writeStrongBinder(requestCallback != null ? requestCallback.asBinder() : null);
                    boolean handled = this.remote.transact(TRANSACTION_getRegisterInfo, data, reply, 0);
                    if (handled || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().getRegisterInfo(str, requestCallback);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Wire layout: token, two strings, callback binder, under code 16.
             */
            @Override
            public void sendNetCfgInfo(String str, String str2, RequestCallback requestCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(str);
                    data.writeString(str2);
                    data.writeStrongBinder(requestCallback != null ? requestCallback.asBinder() : null);
                    boolean handled = this.remote.transact(TRANSACTION_sendNetCfgInfo, data, reply, 0);
                    if (handled || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().sendNetCfgInfo(str, str2, requestCallback);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Wire layout: token, string, flag as 1 or 0, GetListCallback binder, under code 17.
             */
            @Override
            public void refreshCloudDeviceInfo(String str, boolean z, GetListCallback getListCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(str);
                    data.writeInt(z ? 1 : 0);
                    data.writeStrongBinder(getListCallback != null ? getListCallback.asBinder() : null);
                    boolean handled = this.remote.transact(TRANSACTION_refreshCloudDeviceInfo, data, reply, 0);
                    if (handled || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().refreshCloudDeviceInfo(str, z, getListCallback);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Wire layout: token, callback binder, then string, under code 18; the binder comes
             * before the string here, and onTransact reads them in that order.
             */
            @Override
            public void stDevSelfRegister(RequestCallback requestCallback, String str) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeStrongBinder(requestCallback != null ? requestCallback.asBinder() : null);
                    data.writeString(str);
                    boolean handled = this.remote.transact(TRANSACTION_stDevSelfRegister, data, reply, 0);
                    if (handled || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().stDevSelfRegister(requestCallback, str);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Wire layout: token, flag as 1 or 0, callback binder, under code 19.
             */
            @Override
            public void stDevSelfUnregister(boolean z, RequestCallback requestCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(z ? 1 : 0);
                    data.writeStrongBinder(requestCallback != null ? requestCallback.asBinder() : null);
                    boolean handled = this.remote.transact(TRANSACTION_stDevSelfUnregister, data, reply, 0);
                    if (handled || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().stDevSelfUnregister(z, requestCallback);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Wire layout: token, three strings, OperationCallback binder, under code 20.
             */
            @Override
            public void proxyRegisterDevice(String str, String str2, String str3, OperationCallback operationCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(str);
                    data.writeString(str2);
                    data.writeString(str3);
                    // A null OperationCallback is written as a null binder, in the same way as the
                    // RequestCallback arguments elsewhere.
                    data.writeStrongBinder(operationCallback != null ? operationCallback.asBinder() : null);
                    boolean handled = this.remote.transact(TRANSACTION_proxyRegisterDevice, data, reply, 0);
                    if (handled || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().proxyRegisterDevice(str, str2, str3, operationCallback);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Wire layout: token, two strings, OperationCallback binder, under code 21.
             */
            @Override
            public void proxyRegisterStDevice(String str, String str2, OperationCallback operationCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(str);
                    data.writeString(str2);
                    data.writeStrongBinder(operationCallback != null ? operationCallback.asBinder() : null);
                    boolean handled = this.remote.transact(TRANSACTION_proxyRegisterStDevice, data, reply, 0);
                    if (handled || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().proxyRegisterStDevice(str, str2, operationCallback);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Wire layout: token, two strings, OperationWithParaCallback binder, under code 22.
             */
            @Override
            public void passiveProxyRegisterStDevice(String str, String str2, OperationWithParaCallback operationWithParaCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(str);
                    data.writeString(str2);
                    data.writeStrongBinder(operationWithParaCallback != null ? operationWithParaCallback.asBinder() : null);
                    boolean handled = this.remote.transact(TRANSACTION_passiveProxyRegisterStDevice, data, reply, 0);
                    if (handled || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().passiveProxyRegisterStDevice(str, str2, operationWithParaCallback);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Wire layout: token, then the OperationCallback binder, under code 23.
             */
            @Override
            public void passiveStopProxyRegisterStDevice(OperationCallback operationCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeStrongBinder(operationCallback != null ? operationCallback.asBinder() : null);
                    boolean handled = this.remote.transact(TRANSACTION_passiveStopProxyRegisterStDevice, data, reply, 0);
                    if (handled || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().passiveStopProxyRegisterStDevice(operationCallback);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Wire layout: token, two strings, callback binder, under code 24.
             */
            @Override
            public void deleteProxyDevice(String str, String str2, RequestCallback requestCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(str);
                    data.writeString(str2);
                    data.writeStrongBinder(requestCallback != null ? requestCallback.asBinder() : null);
                    boolean handled = this.remote.transact(TRANSACTION_deleteProxyDevice, data, reply, 0);
                    if (handled || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().deleteProxyDevice(str, str2, requestCallback);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Wire layout: token, one string, callback binder, under code 25.
             */
            @Override
            public void deleteProxyStDevice(String str, RequestCallback requestCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeString(str);
                    data.writeStrongBinder(requestCallback != null ? requestCallback.asBinder() : null);
                    boolean handled = this.remote.transact(TRANSACTION_deleteProxyStDevice, data, reply, 0);
                    if (handled || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().deleteProxyStDevice(str, requestCallback);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Wire layout: token, the int, then the string, under code 26; the int is written as
             * is and read back with readInt on the serving side.
             */
            @Override
            public void initEnvAndCountryCode(int i, String str) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(i);
                    data.writeString(str);
                    boolean handled = this.remote.transact(TRANSACTION_initEnvAndCountryCode, data, reply, 0);
                    if (handled || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().initEnvAndCountryCode(i, str);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Wire layout: only the token, under code 27; the reply carries just the exception
             * header.
             */
            @Override
            public void clearDeviceInfo() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    boolean handled = this.remote.transact(TRANSACTION_clearDeviceInfo, data, reply, 0);
                    if (handled || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().clearDeviceInfo();
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Wire layout: only the token, under code 28; unlike every other call, the reply
             * carries a string after the exception header.
             */
            @Override
            public String refreshMqttSecret() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    boolean handled = this.remote.transact(TRANSACTION_refreshMqttSecret, data, reply, 0);
                    if (handled || Stub.getDefaultImpl() == null) {
                        // The header must be consumed first because the serving side wrote it
                        // before the string; reading the string first would return header data.
                        reply.readException();
                        // Returning from inside try still runs the finally block, and the string
                        // is read before recycling, so the value survives.
                        return reply.readString();
                    }
                    // On fallback, the result comes from the local implementation and nothing is
                    // read from the reply.
                    return Stub.getDefaultImpl().refreshMqttSecret();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Wire layout: token, then the callback binder, under code 29, the highest code in
             * use.
             */
            @Override
            public void connectMagiclinkApi(RequestCallback requestCallback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeStrongBinder(requestCallback != null ? requestCallback.asBinder() : null);
                    // As in every method here, a false result means the code went unhandled
                    // remotely, and defaultImpl serves the call if one is set.
                    boolean handled = this.remote.transact(TRANSACTION_connectMagiclinkApi, data, reply, 0);
                    if (handled || Stub.getDefaultImpl() == null) {
                        reply.readException();
                    } else {
                        Stub.getDefaultImpl().connectMagiclinkApi(requestCallback);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
