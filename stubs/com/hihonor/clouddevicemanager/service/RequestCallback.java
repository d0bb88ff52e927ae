// Stand-in for the maker's cloud device manager SDK callback interface RequestCallback, which can't be had here.
package com.hihonor.clouddevicemanager.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface RequestCallback extends IInterface {
    abstract class Stub extends Binder implements RequestCallback {
        private static final String DESCRIPTOR = "com.hihonor.clouddevicemanager.service.RequestCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Only a callback living in this process is found; no cloud device service exists here,
         * so any other binder gives null.
         */
        public static RequestCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof RequestCallback ? (RequestCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
