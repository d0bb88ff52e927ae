// Stand-in for the car-projection app's SDK binder interface IRemoteAudioListener, which can't be had here (another app's SDK).
package com.baidu.carlife.mixing.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteAudioListener extends IInterface {
    void onReceiveAudioStream(byte[] data, int size, int channelConfig, int format) throws RemoteException;

    abstract class Stub extends Binder implements IRemoteAudioListener {
        private static final String DESCRIPTOR = "com.baidu.carlife.mixing.aidl.IRemoteAudioListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
