/*
 * Runs a task on a compute thread that waits 3 s, resets the USB current functions to 0 and clears
 * the GaldeRa retry. Base-class cancel events are checked before and after the wait, and
 * onActionTask returns false without waiting for the task.
 */
package com.hihonor.autoservice.framework.deviceaccess.strategy;

import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.InvokeMethodHelper;
import com.hihonor.auto.utils.LogUtil;

import app.bluetooth.LocalDeviceManager;
import app.retry.RetryGaldeRaManager;

public class GaldeRaAoaReconnStrategy extends RetryStrategyBase {
    public final Runnable mReconnTask = new Runnable() {
        @Override
        public void run() {
            if (isCancel()) {
                return;
            }
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            if (isCancel()) {
                return;
            }
            // When USB is disconnected, the task returns without clearing the retry, so the retry
            // stays pending.
            if (!LocalDeviceManager.getInstance().isUsbConnected()) {
                LogUtil.logWarn( TAG, " Reconn usb is not connected" );
                return;
            }
            LogUtil.logInfo(TAG, "set usb current function 0");
            InvokeMethodHelper.setCurrentFunctions(RetryGaldeRaManager.getInstance().getContext(), 0L);

            RetryGaldeRaManager.getInstance().clearRetry();
        }
    };

    @Override
    public boolean onActionTask() {
        AppExecutors.getInstance().executeCompute( mReconnTask );
        return false;
    }

    @Override
    public void onActionEvent(int event) {

    }

    private static final String TAG = "GaldeRaAOAReConnStrategy: ";
}
