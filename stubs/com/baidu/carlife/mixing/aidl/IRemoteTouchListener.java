// Stand-in for the car-projection app's SDK binder interface IRemoteTouchListener, which can't be had here (another app's SDK).
package com.baidu.carlife.mixing.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.view.MotionEvent;

public interface IRemoteTouchListener extends IInterface {
    boolean onTouchEvent(MotionEvent event) throws RemoteException;

    abstract class Stub extends Binder implements IRemoteTouchListener {
        private static final String DESCRIPTOR = "com.baidu.carlife.mixing.aidl.IRemoteTouchListener";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
