/*
 * Base for result callbacks sent to the brain service as IBrainCallback binders. Subclasses
 * implement onResult. onTimeout is an optional hook that only logs. resultCallback is a chained
 * callback that BrainClient fills with the caller's own callback and clears when a timeout fires.
 */
package com.hihonor.brain;

import android.os.RemoteException;

import java.util.Map;

public abstract class BrainCallback extends IBrainCallback.Stub {
    protected BrainCallback resultCallback;

    @Override
    public abstract void onResult(Map map) throws RemoteException;

    public void onTimeout() {
        BrainLogger.logError("BrainCallback", "onTimeout");
    }

    public void setResultCallback(BrainCallback brainCallback) {
        this.resultCallback = brainCallback;
    }

    public void clearResultCallback() {
        this.resultCallback = null;
    }
}
