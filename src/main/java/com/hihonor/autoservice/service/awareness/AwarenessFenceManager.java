/*
 * Keeps one shared manager that registers app and activity lifecycle fences with the awareness
 * client for chosen packages and routes their enter and exit events to registered callbacks. init
 * stores the context, clears all state and unregisters the four fence keys; it must run before
 * registerFence, which builds its requests from that context. Each registerFence call merges its
 * packages into the list of one kind, re-registers that kind's enter and exit fences over the
 * whole list, and maps the callback to its own packages. Incoming events are matched by package
 * name and fence kind against those mappings, calling onGain or onLost, and fences of both kinds
 * are unregistered once the last callback is removed.
 */
package com.hihonor.autoservice.service.awareness;

import android.content.Context;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.hihonor.auto.utils.LogUtil;
import com.hihonor.awareness.client.FenceBuilder;
import com.hihonor.awareness.client.serviceInterface.AwarenessFence;
import com.hihonor.awareness.client.serviceInterface.AwarenessRequest;
import com.hihonor.awareness.client.serviceInterface.FenceEvent;
import com.hihonor.awareness.client.serviceInterface.FenceEventListener;
import com.hihonor.awareness.client.serviceInterface.WorkingEvent;
import com.hihonor.awareness.client.serviceInterface.WorkingEventListener;

import awareness.AwarenessClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * 手机端监听并管理车机应用的activity生命周期和app生命周期
 *
 */
public class AwarenessFenceManager {
    /**
     * volatile lets the double-checked getInstance hand other threads a fully constructed
     * instance.
     */
    public static volatile AwarenessFenceManager instance;

    /**
     * In each pair, first is the fence key used to register, to unregister and to tell incoming
     * events apart.
     */
    public static final Pair<String, String> activityLifecycleKeys = Pair.create(
        "com.hihonor.auto.ACTIVITY_LIFECYCLE_KEY",
        "com.hihonor.auto.ACTIVITY_LIFECYCLE_ACTION");
    public static final Pair<String, String> activityExitKeys = Pair.create(
        "com.hihonor.auto.ACTIVITY_LIFECYCLE_KEY_EXIT",
        "com.hihonor.auto.ACTIVITY_LIFECYCLE_ACTION_EXIT");
    public static final Pair<String, String> appLifecycleKeys = Pair.create(
        "com.hihonor.auto.APP_LIFECYCLE_KEY",
        "com.hihonor.auto.APP_LIFECYCLE_ACTION");
    public static final Pair<String, String> appExitKeys = Pair.create(
        "com.hihonor.auto.APP_LIFECYCLE_KEY_EXIT",
        "com.hihonor.auto.APP_LIFECYCLE_ACTION_EXIT");

    /**
     * Set by init and cleared by reset; the unregister methods return early while it is null.
     */
    public Context context;
    /**
     * One entry per callback, because ListenerKey compares by listener; a second registration by
     * the same callback replaces its item, whichever kind it was.
     */
    public Map<ListenerKey, FenceItem> listenerItems = new HashMap<>();
    /**
     * Union of every activity package registered since init, cleared only by init; each activity
     * registration re-registers the fences over this whole list.
     */
    public List<String> activityPackages = new ArrayList<>();
    /**
     * Union of every app package registered since init, cleared only by init; each app
     * registration re-registers the fences over this whole list.
     */
    public List<String> appPackages = new ArrayList<>();
    /**
     * Makes a second init a no-op until reset sets it back to false.
     */
    public boolean initialized = false;

    /**
     * 监听注册请求的结果
     */
    public WorkingEventListener.Stub workingEventListener = new WorkingEventListener.Stub() {
        // Set on every register request built in registerFence; it only logs what comes back.
        @Override
        public void onResult(WorkingEvent workingEvent) {
            LogUtil.logInfo("AwarenessFenceManager: ",
                "LifeFence onResult:" + workingEvent.b() + "," + workingEvent.a());
        }
    };

    /**
     * 监听进程启动
     */
    public FenceEventListener.Stub appEnterListener = new FenceEventListener.Stub() {
        // Serves as the enter listener of both the app fence and the activity fence, so one
        // instance handles both kinds.
        @Override
        public void onEvent(FenceEvent fenceEvent) {
            // The package name is read from the bundle's "package" entry as text; a missing bundle
            // or entry leaves it null.
            BaseBundle envInfo = fenceEvent.a();
            LogUtil.logInfo("AwarenessFenceManager: ", "fenceAppEventEnterListener_onEvent: " + envInfo);
            String gainKey = null;
            if (envInfo != null) {
                Object object = envInfo.get("package");
                if (object != null) {
                    gainKey = object.toString();
                }
            }
            // Events of the activity fence, told by its key, match activity items; others app items.
            List<ListenerKey> listenerKeys = findListenersByPackage(gainKey,
                !activityLifecycleKeys.first.equals(fenceEvent.b()));
            // Null comes back when the event had no package name; an empty list means no callback
            // asked for that package.
            if (listenerKeys != null) {
                String finalGainKey = gainKey;
                listenerKeys.forEach(listenerKey -> notifyGain(finalGainKey, listenerKey));
            }
        }

        // Calls onGain with the package; a key without a listener is logged and skipped, and the
        // forEach goes on to the remaining keys.
        public static void notifyGain(String packageKey, ListenerKey listenerKey) {
            AwarenessFenceListener awarenessFenceListener = listenerKey.getListener();
            if (awarenessFenceListener == null) {
                LogUtil.logWarn("AwarenessFenceManager: ", "gain listener is null");
                return;
            }
            awarenessFenceListener.onGain(packageKey);
        }

    };

    /**
     * 监听进程退出
     */
    public FenceEventListener.Stub appExitListener = new FenceEventListener.Stub() {
        // Exit counterpart of the enter listener, used by both fence kinds and ending in onLost
        // instead of onGain.
        @Override
        public void onEvent(FenceEvent fenceEvent) {
            BaseBundle envInfo = fenceEvent.a();
            LogUtil.logInfo("AwarenessFenceManager: ", "fenceAppEventExitListener_onEvent: " + envInfo);
            String lostKey = null;
            if (envInfo != null) {
                Object object = envInfo.get("package");
                if (object != null) {
                    lostKey = object.toString();
                }
            }
            // Same kind split as for enter events, but decided by the activity exit key.
            List<ListenerKey> listenerKeys = findListenersByPackage(lostKey,
                !activityExitKeys.first.equals(fenceEvent.b()));
            if (listenerKeys != null) {
                String finalLostKey = lostKey;
                listenerKeys.forEach(listenerKey -> notifyLost(finalLostKey, listenerKey));
            }
        }

        // Calls onLost with the package; a key without a listener is logged and skipped, leaving
        // the other keys unaffected.
        public static void notifyLost(String packageKey, ListenerKey listenerKey) {
            AwarenessFenceListener awarenessFenceListener = listenerKey.getListener();
            if (awarenessFenceListener == null) {
                LogUtil.logWarn("AwarenessFenceManager: ", "lost listener is null");
                return;
            }
            awarenessFenceListener.onLost(packageKey);
        }
    };

    /**
     * 双重检查单例
     *
     * @return AwarenessFenceManager
     */
    public static AwarenessFenceManager getInstance() {
        // The first check skips the lock once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (AwarenessFenceManager.class) {
                if (instance == null) {
                    instance = new AwarenessFenceManager();
                }
            }
        }
        return instance;
    }

    /**
     * 重置数据
     */
    public void reset() {
        // The unregister calls come before context is cleared, since both return early without a
        // context and would send nothing.
        initialized = false;
        unregisterAppFence();
        unregisterActivityFence();
        this.context = null;
    }

    /**
     * findListenerByPackageName
     *
     * @param packageName packageName
     * @param isLifecycleApp true:监听app生命周期 false:监听Activity生命周期
     * @return List<ListenerKey>
     */
    @Nullable
    public final List<ListenerKey> findListenersByPackage(String packageName, boolean isLifecycleApp) {
        // A null or empty name yields null rather than an empty list, and callers treat null as
        // nothing to notify.
        if (TextUtils.isEmpty(packageName)) {
            LogUtil.logWarn("AwarenessFenceManager: ", "package name is null, return.");
            return null;
        }
        List<ListenerKey> returnKeys = new ArrayList<>();
        // Linear scan over every registered item; a key is added once per equal name in its array,
        // so an item listing "a" twice gets two callbacks for "a".
        for (Map.Entry<ListenerKey, FenceItem> itemEntry : this.listenerItems.entrySet()) {
            FenceItem fenceItem = itemEntry.getValue();
            String[] aimPackages = fenceItem.getPackages();
            // Items only match events of their own kind, so an app-lifecycle item never answers an
            // activity fence event.
            if (isLifecycleApp != fenceItem.isAppLifecycle()) {
                continue;
            }
            for (String name : aimPackages) {
                if (packageName.equals(name)) {
                    LogUtil.logInfo("AwarenessFenceManager: ", "findListenerByPackageName_name: " + name);
                    returnKeys.add(itemEntry.getKey());
                }
            }
        }
        return returnKeys;
    }

    /**
     * 初始化
     *
     * @param context context
     */
    public void init(Context context) {
        if (context == null) {
            LogUtil.logWarn("AwarenessFenceManager: ", "context is null");
            return;
        }
        if (initialized) {
            LogUtil.logInfo("AwarenessFenceManager: ", "already init");
            return;
        }
        // The context is stored before unregisterAllFences because that method returns early when
        // the context is null.
        initialized = true;
        this.context = context;
        this.listenerItems.clear();
        this.activityPackages.clear();
        this.appPackages.clear();
        // Sends unregister requests for all four keys, whether or not this manager registered
        // them, before any new registration.
        unregisterAllFences();
    }

    /**
     * 注册监听
     *
     * @param appPackages appPackages
     * @param activityPackages activityPackages
     * @param awarenessFenceListener awarenessFenceListener
     */
    public void registerFence(String[] appPackages, String[] activityPackages, AwarenessFenceListener awarenessFenceListener) {
        // A null callback is rejected before any request is sent or state is changed.
        if (awarenessFenceListener == null) {
            LogUtil.logWarn("AwarenessFenceManager: ", "register listener null return.");
            return;
        }
        // App packages take precedence: if both arrays are non-empty, the activity array in this
        // call is ignored.
        if (appPackages != null && appPackages.length > 0) {
            LogUtil.logInfo("AwarenessFenceManager: ", "registerFence: " + appPackages.length);
            // The current app fences are dropped first, so the re-registration below under the
            // same keys replaces them with the merged list.
            if (!this.appPackages.isEmpty()) {
                unregisterAppFence();
            }
            // Merges without duplicates, e.g. a held list [a] merged with [a, b] becomes [a, b].
            for (String name : appPackages) {
                if (!this.appPackages.contains(name)) {
                    this.appPackages.add(name);
                }
            }
            // Both fences cover the merged list, including packages of earlier calls, while the
            // item stored below keeps only this call's array, so each callback hears only about
            // its own packages.
            final AwarenessFence startMonitor = FenceBuilder.AppLifeCycleFence.createEnterFence(appLifecycleKeys.first,
                this.appPackages.toArray(new String[0]), null);
            final AwarenessFence exitMonitor = FenceBuilder.AppLifeCycleFence.createExitFence(appExitKeys.first,
                this.appPackages.toArray(new String[0]), null);
            // Enter events go to appEnterListener and exit events to appExitListener; the fence
            // key in each event tells those listeners which kind it is.
            AwarenessRequest startMonitorRequest
                = AwarenessRequest.Builder.buildRegisterFence(startMonitor,
                appEnterListener).build(this.context);
            AwarenessRequest exitMonitorRequest
                = AwarenessRequest.Builder.buildRegisterFence(exitMonitor,
                appExitListener).build(this.context);
            AwarenessClient.getInstance(this.context).sendRequest(startMonitorRequest);
            AwarenessClient.getInstance(this.context).sendRequest(exitMonitorRequest);
            startMonitorRequest.setListener(workingEventListener);
            exitMonitorRequest.setListener(workingEventListener);
            ListenerKey listenerKey = new ListenerKey(awarenessFenceListener);
            // Marked as app lifecycle, so findListenersByPackage matches this item only for events
            // that are not from the activity fences.
            FenceItem fenceItem = new FenceItem(appPackages, true, appLifecycleKeys);
            this.listenerItems.put(listenerKey, fenceItem);
        } else if (activityPackages != null && activityPackages.length > 0) {
            LogUtil.logInfo("AwarenessFenceManager: ", "registerFence: " + activityPackages.length);
            if (!this.activityPackages.isEmpty()) {
                unregisterActivityFence();
            }
            for (String name : activityPackages) {
                if (!this.activityPackages.contains(name)) {
                    this.activityPackages.add(name);
                }
            }
            final AwarenessFence startMonitor = FenceBuilder.AppLifeCycleFence.createEnterFence(activityLifecycleKeys.first,
                this.activityPackages.toArray(new String[0]), null);
            final AwarenessFence exitMonitor = FenceBuilder.AppLifeCycleFence.createExitFence(activityExitKeys.first,
                this.activityPackages.toArray(new String[0]), null);
            AwarenessRequest startMonitorRequest
                = AwarenessRequest.Builder.buildRegisterFence(startMonitor,
                appEnterListener).build(this.context);
            AwarenessRequest exitMonitorRequest
                = AwarenessRequest.Builder.buildRegisterFence(exitMonitor,
                appExitListener).build(this.context);

            AwarenessClient.getInstance(this.context).sendRequest(startMonitorRequest);
            AwarenessClient.getInstance(this.context).sendRequest(exitMonitorRequest);
            startMonitorRequest.setListener(workingEventListener);
            exitMonitorRequest.setListener(workingEventListener);
            ListenerKey listenerKey = new ListenerKey(awarenessFenceListener);
            FenceItem fenceItem = new FenceItem(activityPackages, false, activityLifecycleKeys);
            // Put replaces any earlier item of this callback, including one of the app kind.
            this.listenerItems.put(listenerKey, fenceItem);
        } else {
            // With both arrays null or empty nothing is registered and the map is left as it was.
            LogUtil.logWarn("AwarenessFenceManager: ", "registerFence: list is null!");
        }
        LogUtil.logInfo("AwarenessFenceManager: ", "mFenceItemMap.size = " + this.listenerItems.size());
    }

    /**
     * 注销Activity监听
     */
    public void unregisterActivityFence() {
        LogUtil.logInfo("AwarenessFenceManager: ", "unRegisterActivityFence");
        if (context == null) {
            LogUtil.logWarn("AwarenessFenceManager: ", "unregister activity fence context is null");
            return;
        }
        // Requests are sent only when some activity package was registered; the package list
        // itself is kept, so a later activity registration merges into it.
        if (!this.activityPackages.isEmpty()) {
            final AwarenessRequest startMonitor = AwarenessRequest.Builder
                .buildUnregister(activityLifecycleKeys.first).build(context);
            AwarenessClient.getInstance(this.context).sendRequest(startMonitor);
            final AwarenessRequest exitMonitor = AwarenessRequest.Builder
                .buildUnregister(activityExitKeys.first).build(context);
            AwarenessClient.getInstance(this.context).sendRequest(exitMonitor);
        }
    }

    /**
     * 取消全部监听
     */
    public final void unregisterAllFences() {
        LogUtil.logInfo("AwarenessFenceManager: ", "unregister all fence");
        if (context == null) {
            LogUtil.logWarn("AwarenessFenceManager: ", "unregister all fence context is null");
            return;
        }
        // Unlike the per-kind methods this does not look at the package lists and always sends all
        // four unregister requests.
        final AwarenessRequest appStart = AwarenessRequest.Builder
            .buildUnregister(appLifecycleKeys.first).build(context);
        AwarenessClient.getInstance(this.context).sendRequest(appStart);
        final AwarenessRequest appExit = AwarenessRequest.Builder
            .buildUnregister(appExitKeys.first).build(context);
        AwarenessClient.getInstance(this.context).sendRequest(appExit);
        final AwarenessRequest activityStart = AwarenessRequest.Builder
            .buildUnregister(activityLifecycleKeys.first).build(context);
        AwarenessClient.getInstance(this.context).sendRequest(activityStart);
        final AwarenessRequest activityExit = AwarenessRequest.Builder
            .buildUnregister(activityExitKeys.first).build(context);
        AwarenessClient.getInstance(this.context).sendRequest(activityExit);
    }

    /**
     * 注销App监听
     */
    public void unregisterAppFence() {
        LogUtil.logInfo("AwarenessFenceManager: ", "unRegisterAppFence");
        if (this.context == null) {
            LogUtil.logWarn("AwarenessFenceManager: ", "unregister app fence context is null");
            return;
        }
        // Requests are sent only when some app package was registered; the package list itself is
        // kept, so a later app registration merges into it.
        if (!this.appPackages.isEmpty()) {
            final AwarenessRequest startMonitor = AwarenessRequest.Builder
                .buildUnregister(appLifecycleKeys.first).build(this.context);
            AwarenessClient.getInstance(this.context).sendRequest(startMonitor);
            final AwarenessRequest exitMonitor = AwarenessRequest.Builder
                .buildUnregister(appExitKeys.first).build(this.context);
            AwarenessClient.getInstance(this.context).sendRequest(exitMonitor);
        }
    }

    /**
     * 取消指定监听回调
     *
     * @param awarenessFenceListener awarenessFenceListener
     */
    public void unregisterListener(AwarenessFenceListener awarenessFenceListener) {
        // A fresh key equals the stored one whenever it wraps the same listener, so removal works
        // without the original key object.
        ListenerKey listenerKey = new ListenerKey(awarenessFenceListener);
        this.listenerItems.remove(listenerKey);
        LogUtil.logInfo("AwarenessFenceManager: ", "unRegisterListener: after_size = " + this.listenerItems.size());
        // Once no callback is left, the fences of both kinds are unregistered; this also runs when
        // the map was already empty and the listener was never registered.
        if (this.listenerItems.isEmpty()) {
            LogUtil.logInfo("AwarenessFenceManager: ", "unRegisterAllFence");
            this.listenerItems.clear();
            unregisterAppFence();
            unregisterActivityFence();
        }
    }

    /**
     * Activity 或者 app生命周期回调
     */
    public interface AwarenessFenceListener {
        /**
         * activity/app start callback
         *
         * @param packageName packageName
         */
        default void onGain(String packageName) {
        }

        /**
         * activity/app exit callback
         *
         * @param packageName packageName
         */
        default void onLost(String packageName) {
        }
    }

    /**
     * 监听的fenceItem
     */
    public static class FenceItem {
        /**
         * The caller's own array from registerFence, not the merged list, so matching is limited
         * to the packages that callback asked for.
         */
        public String[] packages;
        /**
         * true for an item made from app packages, false for one made from activity packages;
         * findListenersByPackage compares it with the event's kind.
         */
        public boolean isAppLifecycle;
        /**
         * The key pair of the fence kind this item was registered under.
         */
        public Pair<String, String> lifecycleKeys;

        public FenceItem(String[] packages, boolean isAppLifecycle, Pair<String, String> lifecycleKeys) {
            this.packages = packages;
            this.isAppLifecycle = isAppLifecycle;
            this.lifecycleKeys = lifecycleKeys;
        }

        public String[] getPackages() {
            return packages;
        }

        public boolean isAppLifecycle() {
            return isAppLifecycle;
        }
    }

    /**
     * 监听的key
     */
    public static class ListenerKey {
        /**
         * The callback this key wraps; equality and hash code depend only on it.
         */
        public AwarenessFenceListener listener;

        public ListenerKey(AwarenessFenceListener listener) {
            this.listener = listener;
        }

        public AwarenessFenceListener getListener() {
            return listener;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            ListenerKey that = (ListenerKey) o;
            // Equal when both wrap the same listener by its own equals, so a HashMap holds one
            // entry per callback.
            return Objects.equals(this.listener, that.listener);
        }

        @Override
        public int hashCode() {
            // Hashes only the listener, matching equals, so equal keys land in the same bucket.
            return Objects.hash(this.listener);
        }
    }
}
