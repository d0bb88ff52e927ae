/*
 * Hands out one shared instance that runs a one-shot start of third-party app authorization and
 * holds listeners until it ends. startAuth uses the initializing flag under initLock to turn away
 * a second call made mid-run. It then calls markCompleted, which sets completed, and
 * notifyCallbacks runs and clears the queued listeners under callbackLock before resetting
 * initializing. hasPermission only asks the whitelist config manager and reads none of this state.
 */
package com.hihonor.auto.carlifeplus.appmanager.auth;

import app.whitelist.AppWhiteConfigManager;

import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.whitelist.ThirdPermissionEnum;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ThirdAppAuthMgr {

    private static final String TAG = "ThirdAppAuthMgr";

    public static final Object initLock = new Object();

    public static ThirdAppAuthMgr instance;

    public boolean initializing = false;

    public boolean completed = false;

    public List<OnAuthManagerCompleted> callbacks = new ArrayList<>(5);

    public static final Object callbackLock = new Object();

    public interface OnAuthManagerCompleted {
        void onCompleted();
    }

    public static synchronized ThirdAppAuthMgr getInstance() {
        if (instance == null) {
            instance = new ThirdAppAuthMgr();
        }
        return instance;
    }

    public void addCompletedCallback(OnAuthManagerCompleted completedCallback) {
        if (completedCallback == null) {
            return;
        }
        boolean runNow;
        synchronized (callbackLock) {
            // Read and queued under the same lock that notifyCallbacks drains with, so a listener
            // is either queued and run by the drain or run directly here, never both.
            runNow = completed;
            if (!runNow) {
                callbacks.add(completedCallback);
            }
        }
        if (runNow) {
            // Runs after the lock is released, on the caller's thread.
            completedCallback.onCompleted();
        }
    }

    /**
     * 判断移动App对应能力是否拥有权限
     *
     * @param packageName 移动App包名
     * @param capability  能力枚举
     * @return true：拥有授权；false：未授权
     */
    public boolean hasPermission(String packageName, ThirdPermissionEnum capability) {
        return AppWhiteConfigManager.getInstance().checkPermission(packageName, capability);
    }

    public final void markCompleted() {
        completed = true;
        notifyCallbacks();
    }

    /**
     * 开启第三方APP在车机端的鉴权
     */
    public synchronized void startAuth() {
        synchronized (initLock) {
            // A call arriving while a run is in progress returns here. initializing is cleared at
            // the end of notifyCallbacks, so a later call runs markCompleted again.
            if (initializing) {
                LogUtils.logInfo(TAG, "auth manager is initializing");
                return;
            }
            initializing = true;
        }
        this.markCompleted();
    }

    public final void notifyCallbacks() {
        synchronized (callbackLock) {
            Iterator<OnAuthManagerCompleted> iterator = callbacks.iterator();
            while (iterator.hasNext()) {
                OnAuthManagerCompleted callback = iterator.next();
                // Listeners run on the thread that called startAuth, with callbackLock held.
                callback.onCompleted();
            }
            callbacks.clear();
        }

        synchronized (initLock) {
            this.initializing = false;
        }
    }
}
