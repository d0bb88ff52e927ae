/*
 * Reconnect strategy that runs its delayed GaldeRa restart on a fresh thread, so onActionTask
 * returns false at once.
 */
package com.hihonor.autoservice.framework.deviceaccess.strategy;

import app.retry.RetryGaldeRaManager;

public class ThreadedReconnStrategy extends RetryStrategyBase {

    /**
     * Waits 3 s with cancel checks on both sides, then restarts GaldeRa and clears the retry.
     */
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
            RetryGaldeRaManager.getInstance().restartGaldeRa();
            RetryGaldeRaManager.getInstance().clearRetry();
        }
    };

    @Override
    public boolean onActionTask() {
        // Each call starts a new thread, so two calls run two separate tasks that both check the
        // same cancel flag.
        new Thread(mReconnTask).start();
        return false;
    }

    @Override
    public void onActionEvent(int event) {

    }
}
