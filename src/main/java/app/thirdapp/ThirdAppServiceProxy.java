/*
 * Holds the remote event manager for one package and sends Intents through it.
 * ThirdAppServiceBinder's connection callbacks set and clear the manager. Every read, write and
 * send synchronizes on LOCK, and because LOCK is static, sends for all packages run one at a time.
 */
package app.thirdapp;

import android.content.Intent;
import android.os.RemoteException;

import com.hihonor.auto.carconnectkit.IHonorAutoEventMgr;
import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LogUtil;

/**
 * 第三方应用服务代理，管理Carlife的IPC
 * 每个第三方应用仅有一个对应的IPC
 */
public class ThirdAppServiceProxy {
    private static final String TAG = "ThirdAppServiceProxy ";
    public static final Object LOCK = new Object();
    public IHonorAutoEventMgr eventMgr;
    public String pkgName;

    public ThirdAppServiceProxy(String pkgName) {
        this.pkgName = pkgName;
    }

    public IHonorAutoEventMgr getEventMgr() {
        synchronized (LOCK) {
            return eventMgr;
        }
    }

    public void setEventMgr(IHonorAutoEventMgr eventMgr) {
        synchronized (LOCK) {
            this.eventMgr  = eventMgr;
        }
    }

    public void sendEvent(Intent event) {
        if (!IntentUtil.hasAction(event)) {
            LogUtil.logWarn(TAG, "sendEvent, invalid intent");
            return;
        }
        synchronized (LOCK) {
            // Checked under the same lock that setEventMgr uses, so clearing the manager waits
            // until any send in progress has finished.
            if (eventMgr == null) {
                LogUtil.logWarn(TAG, "sendEvent, service not connected");
                return;
            }
            try {
                // The remote call runs while LOCK is held; a RemoteException is logged and the
                // event is dropped.
                eventMgr.sendEvent(event);
            } catch (RemoteException e) {
                LogUtil.logError(TAG, "sendEvent, happen RemoteException");
            }
        }
    }
}
