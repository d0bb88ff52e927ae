/*
 * Base for an Android bound service that hands clients an INotify binder. Each onBind builds a
 * fresh stub that forwards onNotify and request to this service instance. Subclasses must
 * implement onNotify, and may override request. The lifecycle overrides only log or defer to
 * Service.
 */
package com.hihonor.brain;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.Map;

public abstract class AbstractReceiverService extends Service {
    private static final String TAG = "BrainReceiverService";

    public abstract void onNotify(Map map);

    @Override
    public IBinder onBind(Intent intent) {
        BrainLogger.logInfo(TAG, "onBind");
        // The anonymous stub holds no state of its own; both calls go through
        // AbstractReceiverService.this so subclass overrides are reached.
        return new INotify.Stub() {

            @Override
            public void onNotify(Map map) throws RemoteException {
                AbstractReceiverService.this.onNotify(map);
            }

            @Override
            public String request(String str) throws RemoteException {
                return AbstractReceiverService.this.request(str);
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BrainLogger.logInfo(TAG, "onDestroy");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        BrainLogger.logInfo(TAG, "onCreate");
    }

    /**
     * By default the answer is an empty string, not null, and the stub writes it into the reply
     * parcel.
     */
    public String request(String str) {
        BrainLogger.logInfo(TAG, "request");
        return "";
    }
}
