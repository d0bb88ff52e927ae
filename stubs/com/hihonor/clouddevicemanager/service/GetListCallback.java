// Stand-in for the maker's cloud device manager SDK callback interface GetListCallback, which can't be had here.
package com.hihonor.clouddevicemanager.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface GetListCallback extends IInterface {
    abstract class Stub extends Binder implements GetListCallback {
        private static final String DESCRIPTOR = "com.hihonor.clouddevicemanager.service.GetListCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Only a callback living in this process is found; no cloud device service exists here,
         * so any other binder gives null.
         */
        public static GetListCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof GetListCallback ? (GetListCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
