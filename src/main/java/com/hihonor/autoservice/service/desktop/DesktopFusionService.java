/*
 * Android service whose binding signals that a virtual display was added: onBind passes the intent
 * to CastManager and, when the magic-window flag is on, reports a connection to VelteLioManager.
 * onDestroy resets CastManager and reports the disconnection the same way, while onCreate reports
 * the service start and starting it only logs.
 */
package com.hihonor.autoservice.service.desktop;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.hihonor.auto.datareport.smartcabin.DataReporterEnum;
import com.hihonor.auto.utils.VelteLioConfig;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;
import com.hihonor.autoservice.service.cast.CastManager;

import datareport2.SmartCabinDataReporter;
import veltelio.VelteLioManager;

/**
 * 虚拟屏服务
 *
 */
public class DesktopFusionService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.logInfo("DesktopFusionService:", "onBind");
        // A null intent still returns a binder but skips the display and connection notifications.
        if (intent == null) {
            return new Binder();
        }
        CastManager.getInstance().onVirtualDisplayAdded(intent);
        if (VelteLioConfig.MAGIC_WINDOW_ENABLED) {
            VelteLioManager.getInstance().notifyConnectionState(false, true,
                ProtocolManager.ProtocolType.MAGIC_LINK);
        }
        return new Binder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.logInfo("DesktopFusionService:", "onCreate");
        SmartCabinDataReporter.reportServiceStart(
            DataReporterEnum.ServiceStartTypeEnum.VIRTUAL_SCREEN_CREATION.toNumber(),
            this.getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        LogUtil.logInfo("DesktopFusionService:", "onDestroy");
        CastManager.getInstance().reset();
        if (VelteLioConfig.MAGIC_WINDOW_ENABLED) {
            VelteLioManager.getInstance().notifyConnectionState(false, false,
                ProtocolManager.ProtocolType.MAGIC_LINK);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        LogUtil.logInfo("DesktopFusionService:", "onStartCommand");
        // Not sticky, so the system does not recreate the service after killing it unless there
        // are pending intents to deliver.
        return START_NOT_STICKY;
    }
}
