// Stand-in for the maker's distributed device (DDMP) SDK callback interface IDeviceListener, which can't be had here.
package com.hihonor.hwddmp.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.hihonor.hwddmp.deviceinfo.DeviceInfoType;
import com.hihonor.hwddmp.deviceinfo.NodeBasicInfo;

public interface IDeviceListener extends IInterface {
    void onDeviceOnline(NodeBasicInfo deviceInfo) throws RemoteException;

    void onDeviceOffline(NodeBasicInfo deviceInfo) throws RemoteException;

    void onDeviceInfoChanged(String deviceUdid, DeviceInfoType infoType) throws RemoteException;

    /**
     * Lacks an onTransact override, so calls from another process never reach these methods,
     * unlike an AIDL-generated Stub, which dispatches them.
     */
    abstract class Stub extends Binder implements IDeviceListener {
        private static final String DESCRIPTOR = "com.hihonor.hwddmp.service.IDeviceListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
