/*
 * Foreground service whose start commands each toggle the foreground notification and pass any
 * non-null intent to the device manager; binding returns a plain Binder with no methods of its
 * own.
 */
package com.hihonor.autoservice.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.NotificationUtil;

import app.devicemgr.HonorAutoDeviceManager;

/**
 * 车机服务类
 *
 */
public class ConnectService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.logInfo("Auto ConnectService:", "Auto onBind = ");
        return new Binder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.logInfo("Auto ConnectService:", "Auto onCreate = ");
    }

    @Override
    public void onDestroy() {
        LogUtil.logInfo("Auto ConnectService:", "onDestroy.");
        super.onDestroy();
        // Leaves foreground state and removes its notification.
        stopForeground(true);
    }

    @Override
    public int onStartCommand(android.content.Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        LogUtil.logInfo("Auto ConnectService:", "Auto onStartCommand id = " + startId);
        NotificationUtil.getInstance().toggleForeground(ConnectService.this);

        // Android may deliver a null intent, which is not forwarded.
        if (intent != null) {
            HonorAutoDeviceManager.getInstance().handleStartIntent(intent);
        }
        // The system does not recreate the service after its process is killed unless a new start
        // request arrives.
        return Service.START_NOT_STICKY;
    }

}
