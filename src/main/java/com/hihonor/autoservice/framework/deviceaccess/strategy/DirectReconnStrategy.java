/*
 * Retry strategy that does no reconnect work: running it only clears the GaldeRa retry and returns
 * false, and it ignores events.
 */
package com.hihonor.autoservice.framework.deviceaccess.strategy;

import app.retry.RetryGaldeRaManager;

public class DirectReconnStrategy extends RetryStrategyBase {

    @Override
    public boolean onActionTask() {
        RetryGaldeRaManager.getInstance().clearRetry();
        return false;
    }

    @Override
    public void onActionEvent(int event) {
        // do nothing
    }

}
