// Stand-in for the car-projection app's SDK binder interface IRemoteKeyListener, which can't be had here (another app's SDK).
package com.baidu.carlife.mixing.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.view.KeyEvent;

public interface IRemoteKeyListener extends IInterface {
    boolean onKeyEvent(KeyEvent event) throws RemoteException;

    abstract class Stub extends Binder implements IRemoteKeyListener {
        private static final String DESCRIPTOR = "com.baidu.carlife.mixing.aidl.IRemoteKeyListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
