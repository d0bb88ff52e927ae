/*
 * Binds to a separate nearby service over Android IPC and exposes its vehicle-related operations
 * (listing and updating auto records, connecting and disconnecting, Wi-Fi and setting calls,
 * Bluetooth bonding) through one process-wide adapter. Callers start with createInstance, which
 * requests the bind. NearbyServiceConnection then stores the remote interfaces in static fields,
 * creates the singleton and reports it, or null, through LinkAutoAdapterCallback. Each method that
 * makes a remote call first copies the static nearbyService into a local and reports failure when
 * it is null, so calls made before binding completes or after release fail without throwing. When
 * the service arrives through a proxy binder, per-method support checks are enabled and cached,
 * letting the newer *WithParams calls fall back to older ones; releaseInstance or an unexpected
 * disconnect clears the static state so createInstance can run again.
 */
package com.hihonor.nearbysdk;

import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.hihonor.nearbysdk.auto.AutoInfo;
import com.hihonor.nearbysdk.auto.AutoListener;
import com.hihonor.nearbysdk.auto.AutoListenerWrapper;
import com.hihonor.nearbysdk.auto.BusinessInfo;
import com.hihonor.nearbysdk.auto.IQueryCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * All binding state lives in static fields shared by every instance. The single instance handed to
 * callers is created in onServiceConnected, not by createInstance, and getInstance returns null
 * until the service has connected.
 */
public class LinkAutoAdapter {
    /**
     * Monitor for binding and connection state: bindAidlService, unbindAidlService,
     * checkMethodSupport, registerAutoListenerOnLooper and both ServiceConnection callbacks
     * synchronize on it, while most remote calls read nearbyService without it.
     */
    public static final Object lock = new Object();
    /**
     * Set only when the bound binder identifies as IAutoAdapterProxy; checkMethodSupport needs it
     * non-null, otherwise every support check returns false.
     */
    public static IAutoAdapterProxy autoAdapterProxy = null;
    /**
     * Remote interface used by every operation; it is null before connection and after release,
     * which is the condition each method tests before calling.
     */
    public static IAutoAdapter nearbyService = null;
    /**
     * Shared fallback looper for listener and bond callbacks when the calling thread has none;
     * started by the first constructor and quit in unbindAidlService.
     */
    public static HandlerThread looperThread = null;
    public static LinkAutoAdapter instance = null;
    /**
     * True once onServiceConnected stores a service; bindAidlService skips binding while it is
     * true, and createInstance reuses the existing instance only when it is true.
     */
    public static Boolean nearbyBound = false;
    /**
     * Set when an unexpected disconnect has been handled, so the next onServiceDisconnected only
     * clears it; cleared again when a connection succeeds.
     */
    public static boolean binding = false;
    public static NearbyServiceConnection serviceConnection = null;
    /**
     * Enabled only in the proxy branch of onServiceConnected; nothing in this class sets it back
     * to false.
     */
    public static boolean supportCheckEnabled = false;
    /**
     * Per-instance cache from method name to the proxy's support answer. It is filled only by
     * successful checks, so a check that failed remotely is retried on the next call.
     */
    public ConcurrentHashMap<String, Boolean> methodSupportCache = new ConcurrentHashMap();
    /**
     * Distinguishes a deliberate unbind from a lost service in onServiceDisconnected:
     * bindAidlService sets it false and unbindAidlService sets it true.
     */
    public static Boolean serviceReleased = false;
    /**
     * Starts the shared looper thread only if none exists, so an instance created after a release
     * gets a fresh thread while earlier instances reuse the running one.
     */
    public LinkAutoAdapter() {
        if (looperThread == null) {
            looperThread = new HandlerThread("LinkAutoAdapter Looper");
            looperThread.start();
        }
        NearbyLog.logDetail("LinkAutoAdapter", "LinkAutoAdapter init");
        return;
    }

    /**
     * Non-null means createInstance has accepted a context. It is cleared on release, on a failed
     * bind and on an unexpected disconnect, and each of these lets createInstance be called again.
     */
    public static Context appContext = null;

    /**
     * Returns null until onServiceConnected has created the instance, and again after
     * unbindAidlService clears it.
     */
    public static LinkAutoAdapter getInstance() {
        return LinkAutoAdapter.instance;
    }

    /**
     * Returns 0 when the callback has already received the bound instance or when a bind request
     * is pending; in the pending case the callback fires later from onServiceConnected. Returns -1
     * without calling the callback for a repeated call while appContext is set or for a null
     * argument, and -1 after the callback got null when binding fails. appContext is assigned
     * before binding because bindAidlService reads the package name through it.
     */
    public static synchronized int createInstance(Context context, LinkAutoAdapterCallback autoAdapterCallback) {
        NearbyLog.logDetail("LinkAutoAdapter", "createInstance in");
        if (appContext != null) {
            NearbyLog.logWarn("LinkAutoAdapter", "Instance already exists");
            return  -1;
        }
        if (context != null) {
            if (autoAdapterCallback != null) {
                appContext = context;
                //绑定nearbyService
                if (instance != null && nearbyBound) {
                    autoAdapterCallback.onAdapterBound(instance);
                } else {
                    bindAidlService(context, autoAdapterCallback);
                    // bindAidlService clears appContext when binding fails.
                    if (appContext == null) {
                        return -1;
                    }
                }
                NearbyLog.logDetail("LinkAutoAdapter", "createInstance out");
                return  0;
            } else {
                NearbyLog.logError("LinkAutoAdapter", "callback null");
                return  -1;
            }
        } else {
            NearbyLog.logError("LinkAutoAdapter", "context null");
            return  -1;
        }
    }

    /**
     * Only logs when createInstance has not accepted a context; otherwise it unbinds and clears
     * appContext so a later createInstance can succeed.
     */
    public static synchronized void releaseInstance() {
        if (appContext != null) {
            NearbyLog.logDetail("LinkAutoAdapter", "releaseInstance in");
            unbindAidlService();
            appContext = null;
            return;
        } else {
            NearbyLog.logError("LinkAutoAdapter", "Instance of LinkAutoAdapter already released or have not got yet");
            return;
        }
    }

    /**
     * Binding is asynchronous: success is reported from
     * NearbyServiceConnection.onServiceConnected, while an immediate refusal or exception is
     * reported from within this method.
     */
    public static void bindAidlService(Context context, LinkAutoAdapterCallback autoAdapterCallback) {
        NearbyLog.logDetail("LinkAutoAdapter", "bindAidlService in");
        // Reads the package through the static appContext, not the parameter, so createInstance
        // must assign appContext first.
        String runningActivityName = NearbyConfig.getNearbyPackageName(appContext);
        NearbyLog.logInfo("LinkAutoAdapter", "nearbyJar final runningActivity name: " + runningActivityName);
        // Reset before binding so that a later disconnect of this connection is treated as
        // unexpected rather than as a release.
        serviceReleased = false;
        synchronized (lock) {
            // While a connection is already established, binding is skipped and the method returns
            // without calling the callback.
            if (!nearbyBound) {
                Intent intent = new Intent();
                intent.setAction("com.hihonor.nearby.NEARBY_SERVICE_FOR_AUTOSERVICE");
                intent.setPackage(runningActivityName);
                // The explicit component fixes the target service class, alongside the action and
                // package set above.
                ComponentName cn = new ComponentName("com.hihonor.nearby", "com.hihonor.nearby.NearbyService");
                intent.setComponent(cn);
                NearbyLog.logInfo("LinkAutoAdapter", "bindAidlService with component");
                // The connection object is kept in a static field because unbindAidlService must
                // pass the same object to unbindService.
                serviceConnection = new NearbyServiceConnection(context, autoAdapterCallback);
                try {
                    NearbyLog.logError("LinkAutoAdapter", "try bind service!");
                    // If binding throws or is refused, the
                    // error is logged, appContext is cleared and the callback gets null.
                    if (!context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
                        // Unbinds the refused connection and throws, so the catch block below
                        // handles a refusal and a thrown exception the same way.
                        context.unbindService(serviceConnection);
                        throw new IllegalStateException("bindService returned false");
                    }
                } catch (Throwable throwable) {
                    NearbyLog.logError("LinkAutoAdapter", "bindServiceAsUser ERROR:" + throwable.getLocalizedMessage());
                    appContext = null;
                    if (autoAdapterCallback != null) {
                        autoAdapterCallback.onAdapterBound(null);
                    }
                    return;
                }
            }
            return;
        }
    }

    /**
     * Marks the release first, so a following onServiceDisconnected takes the quiet branch instead
     * of reporting a binder death. References are cleared before unbinding; if unbinding throws,
     * they stay cleared and nearbyBound is still reset, but the looper thread is left running.
     */
    public static void unbindAidlService() {
        NearbyLog.logDetail("LinkAutoAdapter", "unbindAidlService mNearbyBound = " + nearbyBound);
        serviceReleased = true;
        try {
            synchronized (lock) {
                nearbyService = null;
                // Dropping the instance makes onServiceConnected create a new one, with an empty
                // support cache, on the next bind.
                instance = null;
                appContext.unbindService(serviceConnection);
                nearbyBound  = false;
                if (looperThread != null) {
                    // quitSafely lets callback messages already queued run before the thread
                    // stops.
                    looperThread.quitSafely();
                    looperThread = null;
                }
                return;
            }
        } catch (Exception e) {
            NearbyLog.logError("LinkAutoAdapter", "error in unbindAidlService mNearbyService" + e.getLocalizedMessage());
            nearbyBound = false;
        }
    }

    /**
     * Looper.myLooper() returns null on a thread without a looper, in which case the overload
     * below falls back to the shared looper thread.
     */
    public boolean registerAutoListener(AutoListener listener) {
        NearbyLog.logDetail("LinkAutoAdapter", "registerAutoListener with new looper");
        return registerAutoListenerOnLooper(listener, Looper.myLooper());
    }

    /**
     * Returns false for a null listener, when no looper is available, when unbound or on a
     * RemoteException; otherwise it returns the service's own answer.
     */
    public boolean registerAutoListenerOnLooper(AutoListener listener, Looper callbackLooper) {
        NearbyLog.logDetail("LinkAutoAdapter", "registerAutoListener in");
        boolean registerRet = false;
        if (listener == null) {
            NearbyLog.logError("LinkAutoAdapter", "null listener");
            return registerRet;
        } else {
            if (callbackLooper == null) {
                NearbyLog.logError("LinkAutoAdapter", "AutoListener looper can not be null");
                HandlerThread thread = LinkAutoAdapter.looperThread;
                if (thread == null) {
                    return registerRet;
                }
                callbackLooper = thread.getLooper();
            }

            // The service receives this wrapper, built with the chosen looper, rather than the
            // listener itself.
            AutoListenerWrapper listenerWrapper = new AutoListenerWrapper(listener, callbackLooper);
            // Unlike the other remote calls, registration reads nearbyService and calls the
            // service while holding lock, so it cannot interleave with the connection callbacks.
            synchronized (lock) {
                IAutoAdapter service = nearbyService;
                if (service == null) {
                    NearbyLog.logError("LinkAutoAdapter", "nearbyService is null. registerAutoListener return false");
                    return  registerRet;
                } else {
                    try {
                        registerRet = service.registerAutoListener(listenerWrapper);
                    } catch (RemoteException e) {
                        NearbyLog.logError("LinkAutoAdapter", "remote error " + e.getMessage());
                    }
                    return registerRet;
                }
            }
        }
    }

    public boolean unRegisterAutoListener() {
        NearbyLog.logDetail("LinkAutoAdapter", "unRegisterAutoListener in");
        // The field is copied once so the null check and the call use the same reference even if
        // another thread unbinds in between.
        IAutoAdapter service = nearbyService;
        boolean unRegisterRet = false;
        if (service == null) {
            NearbyLog.logError("LinkAutoAdapter", "mNearbyService is null. unRegisterAutoListener return false");
            return unRegisterRet;
        } else {
            try {
                unRegisterRet = service.unRegisterAutoListener();
            } catch (RemoteException e) {
                NearbyLog.logError("LinkAutoAdapter", "error in unRegisterAutoListener" + e.getLocalizedMessage());
            }
            return unRegisterRet;
        }
    }

    /**
     * 获取auto列表
     *
     * @return AutoInfo 列表，服务未连接时为 null
     */
    @Nullable
    public List<AutoInfo> queryAutoInfo(String name) {
        NearbyLog.logDetail("LinkAutoAdapter", "queryAutoInfo in");
        // Null means not connected, while a RemoteException yields an empty list, so callers can
        // tell the two cases apart.
        IAutoAdapter service = nearbyService;
        if (service == null) {
            NearbyLog.logError("LinkAutoAdapter", "mNearbyService is null. queryAutoInfo return null");
            return null;
        } else {
            List<AutoInfo> queryAutoInfoRet;
            try {
                NearbyLog.logDetail("LinkAutoAdapter", "mNearbyService.queryAutoInfo start");
                queryAutoInfoRet = service.queryAutoInfo(name);
            } catch (RemoteException e) {
                queryAutoInfoRet = new ArrayList<AutoInfo>();
                NearbyLog.logError("LinkAutoAdapter", "error in queryAutoInfo" + e.getLocalizedMessage());
            }
            return queryAutoInfoRet;
        }
    }

    /**
     * 修改AutoInfo信息
     *
     * @param Action 修改你的动作
     * @param info   需修改的AutoInfo字段
     * @return 是否修改成功
     */
    public boolean updateAutoInfo(UpdateAction Action, AutoInfo info) {
        NearbyLog.logDetail("LinkAutoAdapter", "updateAutoInfo in");
        boolean updateAutoInfoRet = false;
        IAutoAdapter service = nearbyService;

        if (Action == null) {
            NearbyLog.logError("LinkAutoAdapter", "updateAutoInfo get null param");
            return updateAutoInfoRet;
        } else if (service == null) {
            NearbyLog.logError("LinkAutoAdapter", "mNearbyService is null. updateAutoInfo return false");
        } else {
            try {
                NearbyLog.logDetail("LinkAutoAdapter", "mNearbyService.updateAutoInfo start");
                // The action is sent as its number, for example ACTION_DELETE_ALL becomes 2; info
                // itself is passed without a null check.
                updateAutoInfoRet = service.updateAutoInfo(Action.toNumber(), info);
                return  updateAutoInfoRet;
            } catch (RemoteException e) {
                NearbyLog.logError("LinkAutoAdapter", "error in updateAutoInfo" + e.getLocalizedMessage());
            }
        }
        return updateAutoInfoRet;
    }

    /**
     * 连接至支持的汽车，服务不支持时退回 connectAuto
     *
     * @return 连接请求结果，失败为 -1
     */
    public int connectAutoWithParams(BusinessInfo businessInfo, AutoInfo autoInfo, String name) {
        NearbyLog.logDetail("LinkAutoAdapter", "connectAutoWithParams");
        int connectAutoRet;
        IAutoAdapter service = nearbyService;
        if (service == null) {
            NearbyLog.logError("LinkAutoAdapter", "mNearbyService is null");
            return  -1;
        } else {
            try {
                // When the support check is off or the service answers no, the older connectAuto
                // is used and its boolean mapped to 0 for true and -1 for false. Otherwise the int
                // result of the newer call is returned unchanged.
                if (!checkMethodSupport("connectAutoWithParams")) {
                    NearbyLog.logDetail("LinkAutoAdapter", "checkMethodSupport connectAutoWithParams false");
                    connectAutoRet = service.connectAuto(businessInfo, autoInfo) ? 0 : -1;
                } else {
                    NearbyLog.logInfo("LinkAutoAdapter", "mNearbyService.connectAutoWithParams start");
                    connectAutoRet = service.connectAutoWithParams(businessInfo, autoInfo, name);
                }
                return connectAutoRet;
            } catch (RemoteException e) {
                NearbyLog.logError("LinkAutoAdapter", "error in connectAutoWithParams " + e.getLocalizedMessage());
            }
            // Reached only after a RemoteException, so -1 covers both an unbound service and a
            // failed call.
            return  -1;
        }
    }

    /**
     * 断开与支持的汽车连接
     */
    public boolean disconnectAuto(AutoInfo info) {
        NearbyLog.logDetail("LinkAutoAdapter", "disconnectAuto in");
        boolean disconnectAutoRet = false;
        IAutoAdapter service = nearbyService;
        // Argument validation comes before the connection check, so an invalid info returns false
        // even when unbound.
        if (!isAutoInfoValid(info)) {
            NearbyLog.logError("LinkAutoAdapter", "disconnectAuto get null param");
            return disconnectAutoRet;
        } else if (service == null) {
            NearbyLog.logError("LinkAutoAdapter", "mNearbyService is null. disconnectAuto return false");
            return disconnectAutoRet;
        } else {
            try {
                NearbyLog.logDetail("LinkAutoAdapter", "mNearbyService.disconnectAuto start");
                disconnectAutoRet = service.disconnectAuto(info);
            } catch (RemoteException e) {
                NearbyLog.logError("LinkAutoAdapter", "error in disconnectAuto" + e.getLocalizedMessage());
            }
            return disconnectAutoRet;
        }
    }

    /**
     * 通知 连接事件至汽车，服务不支持时退回 notifyAutoConnectEvent
     *
     * @return 通知结果，失败为 -1
     */
    public int notifyAutoConnectEventWithParams(AutoInfo info, int Event, String name) {
        // Event is a plain int, for example
        // AutoConnectEvent.AUTO_CONNECT_EVENT_CONNECTED.toNumber(), which is 2. The fallback to
        // the older boolean call and its mapping to 0 or -1 work as in connectAutoWithParams.
        NearbyLog.logDetail("LinkAutoAdapter", "notifyAutoConnectEventWithParams");
        int notifyConnectEventRet;
        IAutoAdapter service = nearbyService;
        if (service == null) {
            NearbyLog.logError("LinkAutoAdapter", "mNearbyService is null");
            return  -1;
        } else {
            try {
                if (!checkMethodSupport("notifyAutoConnectEventWithParams")) {
                    NearbyLog.logDetail("LinkAutoAdapter", "checkMethodSupport notifyAutoConnectEventWithParams false");
                    notifyConnectEventRet = service.notifyAutoConnectEvent(info, Event) ? 0 : -1;
                } else {
                    NearbyLog.logInfo("LinkAutoAdapter", "mNearbyService.notifyAutoConnectEventWithParams start");
                    notifyConnectEventRet = service.notifyAutoConnectEventWithParams(info, Event, name);
                }
                return notifyConnectEventRet;
            } catch (RemoteException e) {
                NearbyLog.logError("LinkAutoAdapter", "error in connectAutoWithParams " + e.getLocalizedMessage());
            }
            return  -1;
        }
    }

    /**
     * 发送请求
     *
     * @param param  查询参数
     * @return 请求结果，服务不支持时为 -2，失败为 -1
     */
    public int actionRequest(int action, String param, IQueryCallback cb) {
        NearbyLog.logDetail("LinkAutoAdapter", "actionRequest");
        int actionRequestRet;
        IAutoAdapter service = nearbyService;
        if (service == null) {
            NearbyLog.logError("LinkAutoAdapter", "mNearbyService is null. actionRequest return");
            return  -1;
        } else {
            try {
                // There is no older method to fall back to, so an unconfirmed support check
                // returns -2, distinct from -1 for unbound or remote failure.
                if (checkMethodSupport("actionRequest")) {
                    NearbyLog.logDetail("LinkAutoAdapter", "mNearbyService.actionRequest start");
                    actionRequestRet = service.actionRequest(action, param, cb);
                } else {
                    NearbyLog.logError("LinkAutoAdapter", "checkMethodSupport actionRequest false");
                    return -2;
                }
                return actionRequestRet;
            } catch (RemoteException e) {
                NearbyLog.logError("LinkAutoAdapter", "error in actionRequest" + e.getLocalizedMessage());
                return -1;
            }
        }
    }

    public int setAutoList(int AutoID, String AutoData) {
        NearbyLog.logDetail("LinkAutoAdapter", "setAutoList in");
        IAutoAdapter service = nearbyService;
        if (service == null) {
            NearbyLog.logError("LinkAutoAdapter", "mNearbyService is null. setAutoList return false");
            return  -1;
        } else {
            try {
                if (checkMethodSupport("setAutoList")) {
                    NearbyLog.logInfo("LinkAutoAdapter", "mNearbyService.setAutoList start");
                    // The service's boolean is mapped here, giving three results: 0 for success,
                    // -1 for failure or not connected, -2 for not supported.
                    if (service.setAutoList(AutoID, AutoData)) {
                        return 0;
                    }
                    return  -1;
                } else {
                    NearbyLog.logDetail("LinkAutoAdapter", "checkMethodSupport setAutoList false");
                    return  -2;
                }
            } catch (RemoteException e) {
                NearbyLog.logError("LinkAutoAdapter", "error in setAutoList" + e.getLocalizedMessage());
            }
            return  -1;
        }
    }

    public int restoreWifi(int wifi_status) {
        NearbyLog.logDetail("LinkAutoAdapter", "restoreWifi");
        IAutoAdapter service = nearbyService;
        // Stays at -1 when the remote call throws, so a RemoteException reports the same value as
        // being unbound.
        int restoreWifiRet = -1;
        if (service == null) {
            NearbyLog.logError("LinkAutoAdapter", "mNearbyService is null, disconnectWifi fail");
            return -1;
        } else {
            try {
                NearbyLog.logDetail("LinkAutoAdapter", "mNearbyService.restoreWifi start");
                restoreWifiRet = service.restoreWifi(wifi_status);
            } catch (RemoteException e) {
                NearbyLog.logError("LinkAutoAdapter", "error in restoreWifi" + e.getLocalizedMessage());
            }
            return  restoreWifiRet;
        }
    }

    public int disconnectWifi(int channelId, boolean setWifiOn, String name) {
        NearbyLog.logDetail("LinkAutoAdapter", "disconnectWifi");
        IAutoAdapter service = nearbyService;
        if (service == null) {
            NearbyLog.logError("LinkAutoAdapter", "mNearbyService is null, disconnectWifi fail");
            return  -1;
        } else {
            try {
                NearbyLog.logDetail("LinkAutoAdapter", "mNearbyService.disconnectWifi start");
                // The service takes its arguments in the reverse order of this method's
                // parameters: (name, setWifiOn, channelId).
                return service.disconnectWifi(name, setWifiOn, channelId);
            } catch (RemoteException e) {
                NearbyLog.logError("LinkAutoAdapter", "error in disconnectWifi" + e.getLocalizedMessage());
            }
            return  -1;
        }
    }

    public boolean setAutoSetting(String key, int value) {
        NearbyLog.logDetail("LinkAutoAdapter", "setAutoSetting in");
        boolean setSettingRet = false;
        IAutoAdapter service = nearbyService;
        // Only the key is checked; value may be any int.
        if (key == null) {
            NearbyLog.logError("LinkAutoAdapter", "setAutoSetting get null key");
            return setSettingRet;
        } else if (service == null) {
            NearbyLog.logError("LinkAutoAdapter", "mNearbyService is null. setAutoSetting return false");
            return setSettingRet;
        } else {
            try {
                NearbyLog.logDetail("LinkAutoAdapter", "mNearbyService.setAutoSetting start");
                setSettingRet = service.setAutoSetting(key, value);
            } catch (RemoteException e) {
                NearbyLog.logError("LinkAutoAdapter", "error in setAutoSetting" + e.getLocalizedMessage());
            }
            return setSettingRet;
        }
    }

    /**
     * Requires non-null info, protocol type and connect type, checked in that order, logging the
     * first one that fails.
     */
    public final boolean isAutoInfoValid(AutoInfo info) {
        if (info == null) {
            NearbyLog.logError("LinkAutoAdapter", "info is null");
            return false;
        } else if (info.getProtocolType() == null) {
            NearbyLog.logError("LinkAutoAdapter", "ProtocolType is null");
            return false;
        } else if (info.getConnectType() == null) {
            NearbyLog.logError("LinkAutoAdapter", "ConnectType is null");
            return false;
        } else {
            return true;
        }
    }

    /**
     * With a null device or callback nothing is sent and the callback is never invoked; only a log
     * line records it. When unbound, the callback is told at once through onFail(1).
     */
    public void bondDevice(BluetoothDevice devcie, int method, BondCallback callback) {
        NearbyLog.logDetail("LinkAutoAdapter", "bondDevice");
        if (callback != null && devcie != null) {
            Looper looper = Looper.myLooper();
            NearbyLog.logDetail("LinkAutoAdapter", "bondDevice with new looper");
            IAutoAdapter service = nearbyService;
            if (service == null) {
                NearbyLog.logError("LinkAutoAdapter", "mNearbyService is null");
                callback.onFail(1);
                return;
            } else {
                if (looper == null) {
                    NearbyLog.logError("LinkAutoAdapter", "bondDevice looper can not be null");
                    // A thread without a looper gets its bond callbacks on the shared looper
                    // thread instead.
                    looper = LinkAutoAdapter.looperThread.getLooper();
                }
                // The wrapper receives this adapter, the callback and the looper, and it is the
                // object the service calls back.
                BondCallbackWrapper cb = new BondCallbackWrapper(this, callback, looper);
                try {
                    service.bondDevice(devcie, method, cb);
                } catch (RemoteException e) {
                    NearbyLog.logError("LinkAutoAdapter", "error in bondDevice" + e.getLocalizedMessage());
                }
                return;
            }
        }
        NearbyLog.logError("LinkAutoAdapter", "bondDevice failed for invalid param");
    }

    /**
     * Answers whether the remote service implements the named method. Returns false unless support
     * checks are enabled and a proxy is present, which only a proxy-style connection sets up. The
     * first query for a name goes to the proxy and its answer is cached: a first
     * checkMethodSupport("actionRequest") costs one remote call and later calls read the cache. A
     * RemoteException returns false without caching.
     */
    public boolean checkMethodSupport(String method) {
        boolean isSupport = false;
        synchronized (lock) {
            if (this.supportCheckEnabled && this.autoAdapterProxy != null) {
                if (this.methodSupportCache == null || !this.methodSupportCache.containsKey(method)) {
                    try {
                        isSupport = this.autoAdapterProxy.checkMethodSupport(method);
                        if (this.methodSupportCache != null) {
                            methodSupportCache.put(method, Boolean.valueOf(isSupport));
                        }
                        NearbyLog.logInfo("LinkAutoAdapter", "checkMethodSupport " + method + " supported  " + isSupport);
                    } catch (RemoteException e) {
                        NearbyLog.logError("LinkAutoAdapter", "checkMethodSupport error");
                        isSupport = false;
                    }
                    return isSupport;
                }
                // Reached only when the key is present, and only Boolean.valueOf results are
                // stored, so the stored value is non-null.
                isSupport = methodSupportCache.get(method).booleanValue();
                return isSupport;
            }
            NearbyLog.logError("LinkAutoAdapter", "checkMethodSupport not support");
            return isSupport;
        }
    }

    /**
     * Static accessors used by NearbyServiceConnection to read and write the shared connection
     * state.
     */
    public static Object getLock() {
        return lock;
    }

    public static boolean isBinding() {
        return binding;
    }

    /**
     * Like the other setters here, it returns the value just stored, and the callers in this class
     * ignore it.
     */
    public static boolean setBinding(boolean isBinding) {
        binding = isBinding;
        return isBinding;
    }

    public static Boolean isServiceReleased() {
        return serviceReleased;
    }

    /**
     * Full teardown through unbindAidlService, which also marks the service as released.
     */
    public static void resetConnection() {
        unbindAidlService();
    }

    public static IAutoAdapterProxy getAutoAdapterProxy() {
        return autoAdapterProxy;
    }

    public static IAutoAdapterProxy setAutoAdapterProxy(IAutoAdapterProxy autoAdapterProxy_) {
        autoAdapterProxy = autoAdapterProxy_;
        return autoAdapterProxy;
    }

    public static IAutoAdapter getNearbyService() {
        return nearbyService;
    }

    public static IAutoAdapter setNearbyService(IAutoAdapter nearbyService_) {
        nearbyService = nearbyService_;
        return nearbyService;
    }

    public static LinkAutoAdapter setInstance(LinkAutoAdapter instance_) {
        instance = instance_;
        return instance;
    }

    public static Context setAppContext(Context appContext_) {
        appContext = appContext_;
        return appContext;
    }

    public static boolean setSupportCheckEnabled(boolean supported) {
        supportCheckEnabled = supported;
        return supported;
    }

    public static Boolean setNearbyBound(Boolean bound) {
        nearbyBound = bound;
        return bound;
    }

    /**
     * Receives the result of one bindAidlService call and publishes the remote interfaces into
     * LinkAutoAdapter's static fields under the shared lock.
     */
    public static class NearbyServiceConnection implements ServiceConnection {

        public Context appContext;
        public LinkAutoAdapterCallback adapterCallback;

        public NearbyServiceConnection(Context context, LinkAutoAdapterCallback callback) {
            // Keeps the application context of the context passed to bindAidlService;
            // adapterCallback may be null, and each use checks it.
            appContext = context.getApplicationContext();
            adapterCallback = callback;
            NearbyLog.logDetail("LinkAutoAdapter", "NearbyServiceConnection construct");
        }

        /**
         * Two kinds of binder are handled, told apart by the interface descriptor: a proxy whose
         * getAutoService supplies the actual service binder, and a binder used directly as the
         * service. Both create the instance if needed, mark the adapter bound and report through
         * the callback. If no usable service results, or a RemoteException or SecurityException
         * occurs, the callback, if any, gets null and the connection is torn down.
         */
        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {
            synchronized (LinkAutoAdapter.getLock()) {
                NearbyLog.logDetail("LinkAutoAdapter", "client onServiceConnected  || service " + binder);

                try {
                    // A descriptor containing IAutoAdapterProxy selects the proxy path; any other
                    // binder, including one whose descriptor is null, is treated as the service
                    // itself.
                    if ((binder != null) && (binder.getInterfaceDescriptor() != null) && binder.getInterfaceDescriptor().contains("IAutoAdapterProxy")) {
                        NearbyLog.logDetail("LinkAutoAdapter", "client onServiceConnected IAutoAdapterProxy new");
                        LinkAutoAdapter.setAutoAdapterProxy(IAutoAdapterProxy.Stub.asInterface(binder));
                        // A null binder from the proxy leaves nearbyService as it was, so the
                        // check below decides whether binding succeeded.
                        IBinder autoServiceBinder = LinkAutoAdapter.getAutoAdapterProxy().getAutoService();
                        if (autoServiceBinder != null) {
                            NearbyLog.logDetail("LinkAutoAdapter", "get nearbyservice from IAutoAdapterProxy");
                            LinkAutoAdapter.setNearbyService(IAutoAdapter.Stub.asInterface(autoServiceBinder));
                        }
                        // Only this path enables support checks, which lets the *WithParams calls
                        // use the newer service methods.
                        LinkAutoAdapter.setSupportCheckEnabled(true);
                        if (LinkAutoAdapter.getInstance() == null) {
                            LinkAutoAdapter.setInstance(new LinkAutoAdapter());
                        }
                        LinkAutoAdapter.setNearbyBound(true);
                        NearbyLog.logInfo("LinkAutoAdapter", "NearbyServiceConnection AutoAdapterProxy onServiceConnected");
                        if (adapterCallback != null) {
                            if ((LinkAutoAdapter.getAutoAdapterProxy() != null) && (LinkAutoAdapter.getNearbyService() != null)) {
                                NearbyLog.logInfo("LinkAutoAdapter", "NearbyServiceConnection onAdapterGet");
                                LinkAutoAdapter.setBinding(false);
                                adapterCallback.onAdapterBound(LinkAutoAdapter.getInstance());
                            } else {
                                adapterCallback.onAdapterBound(null);
                                // The teardown also sets serviceReleased, so the disconnect that
                                // may follow is not reported as a binder death.
                                LinkAutoAdapter.resetConnection();
                            }
                        }
                    } else {
                        NearbyLog.logDetail("LinkAutoAdapter", "client onServiceConnected IAutoAdapter");
                        // This path neither sets the proxy nor enables support checks, so
                        // support-gated calls take their fallback or -2 paths unless an earlier
                        // proxy connection left both set.
                        LinkAutoAdapter.setNearbyService(IAutoAdapter.Stub.asInterface(binder));
                        if (LinkAutoAdapter.getInstance() == null) {
                            LinkAutoAdapter.setInstance(new LinkAutoAdapter());
                        }
                        LinkAutoAdapter.setNearbyBound(true);
                        NearbyLog.logInfo("LinkAutoAdapter", "NearbyServiceConnection onServiceConnected");
                        if (adapterCallback != null) {
                            if (LinkAutoAdapter.getNearbyService() != null) {
                                NearbyLog.logInfo("LinkAutoAdapter", "NearbyServiceConnection onAdapterGet");
                                LinkAutoAdapter.setBinding(false);
                                adapterCallback.onAdapterBound(LinkAutoAdapter.getInstance());
                            } else {
                                adapterCallback.onAdapterBound(null);
                                LinkAutoAdapter.resetConnection();
                            }
                        }
                    }
                } catch (RemoteException | SecurityException e) {
                    NearbyLog.logError("LinkAutoAdapter", "error in GetDMSDPService " + e.getLocalizedMessage());
                    if (adapterCallback != null) {
                        adapterCallback.onAdapterBound(null);
                        LinkAutoAdapter.resetConnection();
                    }
                }
            }
        }

        /**
         * Three cases: with binding set, it only clears the flag. After an unexpected loss, it
         * tears down, clears appContext so createInstance can be called again, sets binding and
         * reports onAdapterBinderDied. After a deliberate release, it only clears the remote
         * references and the bound flag.
         */
        @Override
        public void onServiceDisconnected(ComponentName className) {
            synchronized (LinkAutoAdapter.getLock()) {
                NearbyLog.logDetail("LinkAutoAdapter", "onServiceDisconnected");
                if (LinkAutoAdapter.isBinding()) {
                    LinkAutoAdapter.setBinding(false);
                } else if (!LinkAutoAdapter.isServiceReleased()) {
                    // resetConnection sets serviceReleased and this branch then sets binding, so a
                    // repeated disconnect callback reaches the first branch, not this one.
                    LinkAutoAdapter.resetConnection();
                    LinkAutoAdapter.setAppContext(null);
                    LinkAutoAdapter.setBinding(true);
                    if (adapterCallback != null && adapterCallback instanceof LinkAutoAdapterCallback) {
                        adapterCallback.onAdapterBinderDied();
                        NearbyLog.logDetail("LinkAutoAdapter", "mNearbyAdapterCallback unbindAidlService");
                    }
                } else {
                    LinkAutoAdapter.setNearbyService(null);
                    LinkAutoAdapter.setAutoAdapterProxy(null);
                    LinkAutoAdapter.setNearbyBound(false);
                }
            }
        }
    }

    /**
     * Numbers sent to the service by updateAutoInfo; fromNumber returns null for any number
     * outside 0 to 3.
     */
    public enum UpdateAction {
        ACTION_MODIFY(0),
        ACTION_DELETE(1),
        ACTION_DELETE_ALL(2),
        ACTION_ADD_ALL(3);

        private int num;

        UpdateAction(int n) {
            this.num = n;
        }

        @Nullable
        public static UpdateAction fromNumber(int num) {
            switch (num) {
                case 0:
                    return ACTION_MODIFY;
                case 1:
                    return ACTION_DELETE;
                case 2:
                    return ACTION_DELETE_ALL;
                case 3:
                    return ACTION_ADD_ALL;
            }
            return null;
        }

        public int toNumber() {
            return this.num;
        }
    }

    /**
     * fromNumber maps 0 to 3 onto the constants and returns null for anything else; toNumber gives
     * the stored number back.
     */
    public enum AutoProtocolType {
        AUTO_PROTOCOL_TYPE_NONE(0),
        AUTO_PROTOCOL_TYPE_GALDERA(1),
        AUTO_PROTOCOL_TYPE_HICAR(2),
        AUTO_PROTOCOL_TYPE_OTHER(3);

        private int num;

        AutoProtocolType(int n) {
            this.num = n;
        }

        @Nullable
        public static AutoProtocolType fromNumber(int num) {
            switch (num) {
                case 0:
                    return AUTO_PROTOCOL_TYPE_NONE;
                case 1:
                    return AUTO_PROTOCOL_TYPE_GALDERA;
                case 2:
                    return AUTO_PROTOCOL_TYPE_HICAR;
                case 3:
                    return AUTO_PROTOCOL_TYPE_OTHER;
            }
            return null;
        }

        public int toNumber() {
            return this.num;
        }
    }

    /**
     * The numbering skips 8: fromNumber(9) gives AUTO_CONNECT_TYPE_GALDERA_USB_AOA_ENHANCED, while
     * fromNumber(8) returns null, as does any value that is not listed.
     */
    public enum AutoConnectType {
        AUTO_CONNECT_TYPE_GALDERA_WIFI_HOTSPOT(0),
        AUTO_CONNECT_TYPE_GALDERA_WIFI_P2P(1),
        AUTO_CONNECT_TYPE_GALDERA_BLE_P2P(2),
        AUTO_CONNECT_TYPE_GALDERA_USB_ADB(3),
        AUTO_CONNECT_TYPE_GALDERA_USB_AOA(4),
        AUTO_CONNECT_TYPE_HICAR_BLE_P2P(5),
        AUTO_CONNECT_TYPE_HICAR_USB_AOA(6),
        AUTO_CONNECT_TYPE_GALDERA_USB_ADB_ENHANCED(7),
        AUTO_CONNECT_TYPE_GALDERA_USB_AOA_ENHANCED(9);


        private int num;

        AutoConnectType(int n) {
            this.num = n;
        }

        @Nullable
        public static AutoConnectType fromNumber(int num) {
            switch (num) {
                case 0:
                    return AUTO_CONNECT_TYPE_GALDERA_WIFI_HOTSPOT;
                case 1:
                    return AUTO_CONNECT_TYPE_GALDERA_WIFI_P2P;
                case 2:
                    return AUTO_CONNECT_TYPE_GALDERA_BLE_P2P;
                case 3:
                    return AUTO_CONNECT_TYPE_GALDERA_USB_ADB;
                case 4:
                    return AUTO_CONNECT_TYPE_GALDERA_USB_AOA;
                case 5:
                    return AUTO_CONNECT_TYPE_HICAR_BLE_P2P;
                case 6:
                    return AUTO_CONNECT_TYPE_HICAR_USB_AOA;
                case 7:
                    return AUTO_CONNECT_TYPE_GALDERA_USB_ADB_ENHANCED;
                case 9:
                    return AUTO_CONNECT_TYPE_GALDERA_USB_AOA_ENHANCED;
            }
            return null;
        }

        public int toNumber() {
            return this.num;
        }
    }

    /**
     * toNumber gives int codes such as 5 for AUTO_CONNECT_EVENT_FAILED; fromNumber returns null
     * outside 0 to 5.
     */
    public enum AutoConnectEvent {
        AUTO_CONNECT_EVENT_DISCONNECTED(0),
        AUTO_CONNECT_EVENT_CONNECTING(1),
        AUTO_CONNECT_EVENT_CONNECTED(2),
        AUTO_CONNECT_EVENT_DISCONNECTING(3),
        AUTO_CONNECT_EVENT_CANCEL(4),
        AUTO_CONNECT_EVENT_FAILED(5);

        private int num;

        AutoConnectEvent(int n) {
            this.num = n;
        }

        @Nullable
        public static AutoConnectEvent fromNumber(int num) {
            switch (num) {
                case 0:
                    return AUTO_CONNECT_EVENT_DISCONNECTED;
                case 1:
                    return AUTO_CONNECT_EVENT_CONNECTING;
                case 2:
                    return AUTO_CONNECT_EVENT_CONNECTED;
                case 3:
                    return AUTO_CONNECT_EVENT_DISCONNECTING;
                case 4:
                    return AUTO_CONNECT_EVENT_CANCEL;
                case 5:
                    return AUTO_CONNECT_EVENT_FAILED;
            }
            return null;
        }

        public int toNumber() {
            return this.num;
        }
    }

    /**
     * onAdapterBound receives the live instance on success or null on any bind failure.
     * onAdapterBinderDied is called after an unexpected disconnect, after which createInstance
     * must be called again to rebind. The code here ignores both boolean results.
     */
    public interface LinkAutoAdapterCallback {

        boolean onAdapterBound(LinkAutoAdapter linkAutoAdapter);

        boolean onAdapterBinderDied();
    }
}
