/*
 * Waits 3 s without disconnecting first, then reinitializes the NearbyProxy adapter, reconnects
 * IcceConnector and clears the Icce retry.
 */
package com.hihonor.autoservice.framework.deviceaccess.strategy;

import com.hihonor.auto.utils.LogUtil;

import app.dalbetec.IcceConnector;
import app.nearby.NearbyProxy;
import app.retry.RetryIcceManager;

public class RetryNearbyDelayStrategy extends RetryStrategyBase {
    @Override
    public boolean onActionTask() {
        // Runs synchronously, blocking the caller for about 3 s, and returns true. A cancel before
        // or after the wait, or a missing NearbyProxy, leaves the retry set.
        mNearbyTask.run();
        return true;
    }

    @Override
    public void onActionEvent(int event) {

    }

    public final Runnable mNearbyTask = new Runnable() {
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
            NearbyProxy np = NearbyProxy.getInstance();
            if (np == null) {
                LogUtil.logInfo("RetryNearbyDelay:", "no NearbyProxy");
                return;
            }
            np.initAdapter();
            IcceConnector.getInstance().connect();
            RetryIcceManager.getInstance().clearRetry();
        }
    };

    public boolean mStarted = false;
    public final Object mTaskLock = new Object();
}
