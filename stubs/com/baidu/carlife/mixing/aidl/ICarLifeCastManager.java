// Stand-in for the car-projection app's SDK binder interface ICarLifeCastManager, which can't be had here (another app's SDK).
package com.baidu.carlife.mixing.aidl;

import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.baidu.carlife.mixing.CastConfig;

public interface ICarLifeCastManager extends IInterface {
    void setCastCallback(ICarLifeCastCallback callback) throws RemoteException;

    void setSystemAudioCallback(ISystemAudioCallback callback) throws RemoteException;

    void prepareCast(CastConfig config) throws RemoteException;

    void stopCast() throws RemoteException;

    Bundle invokeMethod(Intent intent) throws RemoteException;

    /**
     * Without onTransact or asInterface, this Stub neither dispatches remote calls nor wraps a
     * remote binder in a proxy.
     */
    abstract class Stub extends Binder implements ICarLifeCastManager {
        private static final String DESCRIPTOR = "com.baidu.carlife.mixing.aidl.ICarLifeCastManager";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
