// Stand-in for the maker's distributed device (DDMP) SDK binder interface IDeviceMonitorService, which can't be had here.
package com.hihonor.hwddmp.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.hihonor.hwddmp.deviceinfo.VerifyCallback;
import com.hihonor.hwddmp.discover.device.ManuDeviceInfo;

public interface IDeviceMonitorService extends IInterface {
    void addDeviceChangeListener(IDeviceListener listener) throws RemoteException;

    void addDeviceChangeListenerPassive(IDeviceListener listener) throws RemoteException;

    void addOnDeviceChangeListener(IDeviceChangeListener listener) throws RemoteException;

    void addOnDeviceChangeListenerPassive(IDeviceChangeListener listener) throws RemoteException;

    void verifyManuDeviceWithPin(String packageName, ManuDeviceInfo deviceInfo, byte verifyType, String pinCode,
            VerifyCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IDeviceMonitorService {
        private static final String DESCRIPTOR = "com.hihonor.hwddmp.service.IDeviceMonitorService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Only a service living in this process is found; the device monitor service does not
         * exist here, so any other binder gives null.
         */
        public static IDeviceMonitorService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IDeviceMonitorService ? (IDeviceMonitorService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
