// Stand-in for the car-projection app's SDK binder interface ISystemAudioCallback, which can't be had here (another app's SDK).
package com.baidu.carlife.mixing.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface ISystemAudioCallback extends IInterface {
    void onAudioStateChange(int state, int data) throws RemoteException;

    void onAudioStreamReady(byte[] data, int type, int size, int channel, int sampleRateInHz) throws RemoteException;
}
