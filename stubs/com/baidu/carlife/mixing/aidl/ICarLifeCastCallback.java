// Stand-in for the car-projection app's SDK binder interface ICarLifeCastCallback, which can't be had here (another app's SDK).
package com.baidu.carlife.mixing.aidl;

import android.content.Intent;
import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Unlike an AIDL-generated interface, this one declares no Stub class, so implementers must supply
 * asBinder themselves.
 */
public interface ICarLifeCastCallback extends IInterface {
    void onServiceReady() throws RemoteException;

    void onCastPrepared(int displayId) throws RemoteException;

    Bundle invokeMethod(Intent intent) throws RemoteException;

    void addTouchListener(IRemoteTouchListener listener) throws RemoteException;

    void removeTouchListener(IRemoteTouchListener listener) throws RemoteException;

    void addKeyListener(IRemoteKeyListener listener) throws RemoteException;

    void removeKeyListener(IRemoteKeyListener listener) throws RemoteException;

    void addAudioListener(IRemoteAudioListener listener) throws RemoteException;

    void removeAudioListener(IRemoteAudioListener listener) throws RemoteException;
}
