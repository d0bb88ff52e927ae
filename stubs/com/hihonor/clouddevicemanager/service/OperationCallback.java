// Stand-in for the maker's cloud device manager SDK callback interface OperationCallback, which can't be had here.
package com.hihonor.clouddevicemanager.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface OperationCallback extends IInterface {
    abstract class Stub extends Binder implements OperationCallback {
        private static final String DESCRIPTOR = "com.hihonor.clouddevicemanager.service.OperationCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Only a callback living in this process is found; no cloud device service exists here,
         * so any other binder gives null.
         */
        public static OperationCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof OperationCallback ? (OperationCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
