/*
 * Base Android service that gets a ServiceProvider from the subclass in onCreate, starts it,
 * returns it as the binder from onBind, and stops it in onDestroy. The lifecycle methods are
 * final, so a subclass supplies only getServiceProvider.
 */
package com.hihonor.devicemanager;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import util2.DMLog;

/**
 * DeviceProfileService
 */
public abstract class DeviceProfileService extends Service {
    private static final String TAG = "DevProfileSer";

    protected ServiceProvider serviceProvider;

    /**
     * 该抽象方法需要得到一个服务提供者
     *
     */
    public abstract ServiceProvider getServiceProvider();

    @Override
    public final IBinder onBind(Intent intent) {
        // Returns null when getServiceProvider returned null, because onCreate stores that result
        // as it is.
        return serviceProvider;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        DMLog.info(TAG, "onCreate");
        serviceProvider = getServiceProvider();
        if (serviceProvider != null) {
            serviceProvider.start();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        DMLog.info(TAG, "onDestroy");
        if (serviceProvider != null) {
            serviceProvider.stop();
        }
    }
}
