/*
 * Holds one bound-service connection to a third-party package and sends Intents that carry an
 * action to it through a ThirdAppServiceProxy. tryBindService sends the event at once when already
 * connected; otherwise it queues the event and starts binding. onServiceConnected installs the
 * remote event manager and drains the queue on a background executor. The disconnect, null-binding
 * and death callbacks clear the binding flag. The disconnect and death callbacks may also remove
 * this binder from ThirdAppServiceBinderStore, whose removeBinder calls disConnect back.
 */
package app.thirdapp;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.carconnectkit.IHonorAutoEventMgr;
import com.hihonor.auto.thirdappinteractor.IThirdAppInteractor;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LogUtil;

import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 管理与第三方服务代理的绑定与解绑
 * 监听IBinder状态，处理IBinder的死亡等异常
 */
public class ThirdAppServiceBinder implements ServiceConnection, IThirdAppInteractor {
    private static final String TAG = "ThirdAppServiceBinder ";
    public String mPkgName;
    public ThirdAppServiceProxy mThirdAppServiceProxy;
    /**
     * True from the bind request until a connection callback or a failed bind; while true, further
     * bind attempts are blocked.
     */
    public boolean mIsServiceBinding = false;
    public boolean mIsDisconnecting = false;
    /**
     * Holds events queued while no connection exists; it is drained once the service connects.
     */
    public LinkedBlockingQueue<Runnable> mPendingTasks = new LinkedBlockingQueue<>();

    public ThirdAppServiceBinder(String pkgName) {
        this.mPkgName = pkgName;
    }

    public void tryBindService(String action, Intent intent) {
        LogUtil.logInfo(TAG, "tryBindService, pkgName: " + mPkgName + " isServiceBinging: " + mIsServiceBinding);
        // sendOrQueueEvent returns false when it already sent the event over a live connection, so
        // no bind is needed. Otherwise the event is queued first, and binding starts only if none
        // is in progress. Example: two calls before the connection arrives queue two events but
        // bind only once.
        if (!sendOrQueueEvent(intent) || mIsServiceBinding) {
            LogUtil.logWarn(TAG, "bindTrdService, the service is binding or is already connected.");
            return;
        }
        // 创建服务代理
        mThirdAppServiceProxy = new ThirdAppServiceProxy(mPkgName);
        mIsServiceBinding = true;

        Intent thirdAppIntent = new Intent();
        thirdAppIntent.setAction(action);
        thirdAppIntent.setPackage(mPkgName);
        try {
            boolean isBindSuccess = GaldeRaManager.getAppContext().bindService(
                    thirdAppIntent, this, Context.BIND_AUTO_CREATE);
            LogUtil.logInfo(TAG, " bindTrdService, isBindSuccess： " + isBindSuccess);
            // On every failure path the queue is cleared, which drops the queued events, and the
            // binding state is reset so a later call can try again.
            if (!isBindSuccess) {
                mThirdAppServiceProxy = null;
                mPendingTasks.clear();
                mIsServiceBinding = false;
            }
        } catch (IllegalArgumentException e) {
            LogUtil.logError(TAG, "IllegalArgumentException bindService exception");
            mThirdAppServiceProxy = null;
            mPendingTasks.clear();
            mIsServiceBinding = false;
        } catch (SecurityException e) {
            LogUtil.logError(TAG, "SecurityException bindService exception");
            mThirdAppServiceProxy = null;
            mPendingTasks.clear();
            mIsServiceBinding = false;
        }
    }

    @Override
    public void sendEvent(Intent event) {
        if (!IntentUtil.hasAction(event)) {
            return;
        }
        // Null between a disconnect and the next tryBindService; events sent in that window are
        // dropped, not queued.
        if (mThirdAppServiceProxy == null) {
            LogUtil.logInfo(TAG, "mThirdAppServiceProxy is null");
            return;
        }
        mThirdAppServiceProxy.sendEvent(event);
    }

    @Override
    public String getPackageName() {
        return mPkgName;
    }

    @Override
    public boolean isConnected() {
        // Connected means there is a proxy and it has received an event manager; a proxy still
        // waiting for onServiceConnected counts as not connected.
        return mThirdAppServiceProxy != null && mThirdAppServiceProxy.getEventMgr() != null;
    }

    @Override
    public void onBindingDied(ComponentName name) {
        LogUtil.logWarn(TAG, "binder died");
        mIsServiceBinding = false;
        if (mThirdAppServiceProxy != null) {
            // removeBinder calls disConnect on whichever binder the store held for this package.
            ThirdAppServiceBinderStore.removeBinder(mPkgName);
        }
    }

    @Override
    public void onNullBinding(ComponentName name) {
        // A null binding leaves the connection unusable, so it is released here; the entry in the
        // store is left untouched.
        try {
            GaldeRaManager.getAppContext().unbindService(this);
        } catch (IllegalArgumentException e) {
            LogUtil.logError(TAG, "onNullBinding, unbind service exception");
        }
        if (mThirdAppServiceProxy != null) {
            mThirdAppServiceProxy.setEventMgr(null);
            mThirdAppServiceProxy = null;
        }
        mIsServiceBinding = false;
        LogUtil.logWarn(TAG, "IBinder is null -> disconnect!");
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder iBinder) {
        LogUtil.logInfo(TAG, "onServiceConnected, name: " + name);
        if (mThirdAppServiceProxy != null) {
            // If the proxy has been cleared in the meantime, the binder is ignored; the queue
            // still drains, and sendEvent drops each event because there is no proxy.
            mThirdAppServiceProxy.setEventMgr(IHonorAutoEventMgr.Stub.asInterface(iBinder));
        }
        mIsServiceBinding = false;
        try {
            // Pending tasks run on the background executor, not on the callback's thread; if
            // submitting the work throws, the queue is left as it is.
            AppExecutors.getInstance().executeBackground(() -> runPendingTasks());
        } catch (RuntimeException e) {
            LogUtil.logError(TAG, " onServiceConnected, happen RuntimeException");
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        LogUtil.logInfo(TAG, "onServiceDisconnected, name: " + name);
        // The binding is released here. The proxy is cleared first, so the disConnect that
        // removeBinder triggers stops at its isConnected check and does not unbind again.
        try {
            GaldeRaManager.getAppContext().unbindService(this);
        } catch (IllegalArgumentException e) {
            LogUtil.logError(TAG, "onServiceDisconnected, unbind service exception");
        }
        if (mThirdAppServiceProxy != null) {
            mThirdAppServiceProxy.setEventMgr(null);
            mThirdAppServiceProxy = null;
        }
        mIsServiceBinding = false;
        ThirdAppServiceBinderStore.removeBinder(mPkgName);
    }

    public final void runPendingTasks() {
        LogUtil.logInfo(TAG, "doPendingTasks: ");
        Iterator<Runnable> pendingTasksIterator = mPendingTasks.iterator();
        while (pendingTasksIterator.hasNext()) {
            // 执行已缓存的待执行任务
            Runnable runnable = pendingTasksIterator.next();
            if (runnable != null) {
                runnable.run();
            }
        }
        // Tasks run in queue order, and the queue is then cleared in one step instead of removing
        // each task as it runs.
        mPendingTasks.clear();
    }

    @Override
    public void disConnect() {
        LogUtil.logInfo(TAG, "disConnect, pkgName: " + mPkgName);
        // A binder that never connected returns here, without unbinding and without leaving the
        // store.
        if (!isConnected()) {
            return;
        }
        // 设置即将主动断开连接标志
        mIsDisconnecting = true;
        try {
            GaldeRaManager.getAppContext().unbindService(this);
        } catch (IllegalArgumentException e) {
            LogUtil.logError(TAG, "unbind service exception, packageName:" + mPkgName);
        }
        if (mThirdAppServiceProxy != null) {
            mThirdAppServiceProxy.setEventMgr(null);
            mThirdAppServiceProxy = null;
        }
        // When the store holds this binder, the disConnect that removeBinder calls back returns at
        // isConnected, because the proxy is already null.
        ThirdAppServiceBinderStore.removeBinder(mPkgName);
    }

    /**
     * Returns true when the event was queued and false when it was sent at once.
     */
    public final boolean sendOrQueueEvent(Intent event) {
        if (isConnected()) {
            sendEvent(event);
            return false;
        }
        // The lambda captures the Intent and passes it to sendEvent when the queue is drained.
        mPendingTasks.offer(() -> deliverEvent(event));
        return true;
    }

    private void deliverEvent(Intent event) {
        sendEvent(event);
    }
}
