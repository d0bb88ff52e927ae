// Stand-in for the maker's distributed device (DDMP) SDK callback interface VerifyCallback, which can't be had here.
package com.hihonor.hwddmp.deviceinfo;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface VerifyCallback extends IInterface {
    void onDeviceVerifyPass(BasicInfo basicInfo) throws RemoteException;

    void onDeviceVerifyFail(String reason) throws RemoteException;

    abstract class Stub extends Binder implements VerifyCallback {
        private static final String DESCRIPTOR = "com.hihonor.hwddmp.deviceinfo.VerifyCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
