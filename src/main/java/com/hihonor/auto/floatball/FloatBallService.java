/*
 * Turns start intents into float-ball actions. Type 1 forwards a ball click to
 * PelneTroTransferAdapter, and type 2 moves the named package to another display through
 * AppTransferManager. Each start also toggles the foreground notification and returns
 * START_NOT_STICKY, so the system does not recreate the service with a null intent after killing
 * it.
 */
package com.hihonor.auto.floatball;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.utils.NotificationUtil;

import app.pelnetro.transfer.PelneTroTransferAdapter;
import app.transfer.AppTransferManager;

public class FloatBallService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.logInfo("FloatBallService:", "onBind.");
        // Binding only yields a plain Binder with no methods of its own.
        return new Binder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.logInfo("FloatBallService:", "onCreate.");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.logInfo("FloatBallService:", "onDestroy.");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.logInfo("FloatBallService:", "FloatBallService start = " + intent);
        handleIntent(intent);
        // This runs after the intent is handled, on every start whether or not the type was
        // recognised.
        NotificationUtil.getInstance().toggleForeground(this);
        return Service.START_NOT_STICKY;
    }

    public final void handleIntent(Intent intent) {
        // The -1 default covers both an absent intent and a missing type, as the warning below
        // reports.
        int dataType = IntentUtil.getIntExtra(intent, "type", -1);
        LogUtils.logInfo("FloatBallService:", "handleIntent key_type:" + dataType);
        if (dataType == -1) {
            LogUtils.logWarn("FloatBallService:", "handleIntent error, intent or type is null");
            return;
        }
        switch (dataType) {
            case 1:
                PelneTroTransferAdapter.getInstance().onFloatBallClicked();
                break;
            case 2:
                // A missing packageName reaches the transfer call as null.
                String pkgName = intent.getStringExtra("packageName");
                AppTransferManager.getInstance().transferPkgToOtherDisplay(pkgName);
                break;
            default:
                break;
        }
    }
}
