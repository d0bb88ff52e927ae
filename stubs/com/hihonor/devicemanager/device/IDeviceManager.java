// Stand-in for the maker's device manager SDK binder interface IDeviceManager, which can't be had here.
package com.hihonor.devicemanager.device;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface IDeviceManager extends IInterface {
    void getSimpleData(Bundle data) throws RemoteException;

    void watchDevice(DeviceWatchRequest request) throws RemoteException;

    void unwatchDevice(DeviceUnwatchRequest request) throws RemoteException;
}
