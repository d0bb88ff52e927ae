/*
 * Reconnect strategy for the Icce link: it tells IcceConnector to drop the current device and
 * waits 1 s. It then reinitializes the NearbyProxy adapter, reconnects and clears the Icce retry.
 */
package com.hihonor.autoservice.framework.deviceaccess.strategy;

import com.hihonor.auto.utils.LogUtil;

import app.dalbetec.IcceConnector;
import app.nearby.NearbyProxy;
import app.retry.RetryIcceManager;

public class RetryAutoRemoveStrategy extends RetryStrategyBase {
    @Override
    public boolean onActionTask() {
        // The task runs on the caller's thread, so this call blocks for about 1 s before returning
        // true. A cancel seen before or after the wait, or a missing NearbyProxy, ends the task
        // with the retry still set.
        mRemoveTask.run();
        return true;
    }

    @Override
    public void onActionEvent(int event) {

    }

    public final Runnable mRemoveTask = new Runnable() {
        @Override
        public void run() {
            if (isCancel()) {
                return;
            }

            IcceConnector.getInstance().notifyDisconnectCurrentDevice();

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            if (isCancel()) {
                return;
            }
            NearbyProxy np = NearbyProxy.getInstance();
            if (np == null) {
                LogUtil.logInfo("RetryAutoRemove:", "no NearbyProxy");
                return;
            }
            np.initAdapter();
            IcceConnector.getInstance().connect();
            RetryIcceManager.getInstance().clearRetry();
        }
    };
}
