// Stand-in for the maker's nearby-connection SDK binder interface IAutoAdapter, which can't be had here.
package com.hihonor.nearbysdk;

import android.bluetooth.BluetoothDevice;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.hihonor.nearbysdk.auto.AutoInfo;
import com.hihonor.nearbysdk.auto.AutoListenerWrapper;
import com.hihonor.nearbysdk.auto.BusinessInfo;
import com.hihonor.nearbysdk.auto.IQueryCallback;

import java.util.List;

public interface IAutoAdapter extends IInterface {
    boolean registerAutoListener(AutoListenerWrapper listener) throws RemoteException;

    boolean unRegisterAutoListener() throws RemoteException;

    List<AutoInfo> queryAutoInfo(String name) throws RemoteException;

    boolean updateAutoInfo(int action, AutoInfo info) throws RemoteException;

    boolean connectAuto(BusinessInfo businessInfo, AutoInfo info) throws RemoteException;

    int connectAutoWithParams(BusinessInfo businessInfo, AutoInfo info, String name) throws RemoteException;

    boolean disconnectAuto(AutoInfo info) throws RemoteException;

    boolean notifyAutoConnectEvent(AutoInfo info, int event) throws RemoteException;

    int notifyAutoConnectEventWithParams(AutoInfo info, int event, String name) throws RemoteException;

    int actionRequest(int action, String param, IQueryCallback callback) throws RemoteException;

    boolean setAutoList(int autoId, String autoData) throws RemoteException;

    boolean setAutoSetting(String key, int value) throws RemoteException;

    int restoreWifi(int wifiStatus) throws RemoteException;

    int disconnectWifi(String name, boolean setWifiOn, int channelId) throws RemoteException;

    void bondDevice(BluetoothDevice device, int method, BondCallbackWrapper callback) throws RemoteException;

    /**
     * Unlike a Stub generated from AIDL, this one does not override onTransact, so calls that
     * reach it through the binder from another process are not passed on to the interface methods.
     */
    abstract class Stub extends Binder implements IAutoAdapter {
        private static final String DESCRIPTOR = "com.hihonor.nearbysdk.IAutoAdapter";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Only an object living in this process is found; no remote service exists here, so any
         * other binder gives null.
         */
        public static IAutoAdapter asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IAutoAdapter ? (IAutoAdapter) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
