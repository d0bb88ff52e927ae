/*
 * Binds to a shell service that hosts embedded task windows, builds an HnEmbeddedView over the
 * returned binder and passes that view's task events on to registered callbacks and to
 * MapZoneManager flags. init stores the context and listener and starts the bind.
 * onServiceConnected keeps the IHnEmbeddedWindow binder and tells the listener, after which
 * initOrUpdateEmbeddedView can create a view either at once or after 500 ms. EmbeddedTaskListener
 * turns task lifecycle events into callback notifications, several of them posted to the main
 * handler. destroy releases the view, unbinds and clears the context and binder, so init has to
 * run again before another view can be made.
 */
package com.hihonor.auto.map.embedded;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.android.wm.shell.hnembeddedwindow.shared.HnEmbeddedView;
import com.android.wm.shell.hnembeddedwindow.shared.IHnEmbeddedWindow;
import com.hihonor.auto.AppLifeCycleManager;
import com.hihonor.auto.datareport.common.DfxReporter;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.PackageManagerUtil;

import drivemode.map.MapZoneManager;

import java.util.ArrayList;
import java.util.List;

/**
 * EmbeddedWindowManager
 *
 */
public class EmbeddedWindowManager {
    private static final String TAG = "EmbeddedWindowManager: ";

    private static final String CALLBACK_TAG = "EmbeddedViewStateCallback: ";

    /**
     * Volatile so that a thread taking the unlocked fast path in getInstance sees a fully
     * constructed instance.
     */
    private static volatile EmbeddedWindowManager instance;

    private static final Object lock = new Object();

    /**
     * Set by init and cleared by destroy; while it is null, binding, view creation and unbinding
     * all return early.
     */
    private Context context;

    private EmbeddedWindowStateListener stateListener;

    /**
     * One listener is shared by every view this manager creates; createEmbeddedView overwrites its
     * type before attaching it.
     */
    private EmbeddedTaskListener taskListener = new EmbeddedTaskListener();

    /**
     * Proxy obtained in onServiceConnected and passed into each new HnEmbeddedView; it is null
     * before connection, after a disconnect and after destroy, and initOrUpdateEmbeddedView
     * refuses to run while it is null.
     */
    private IHnEmbeddedWindow embeddedWindow = null;

    private HnEmbeddedView embeddedView = null;

    /**
     * addCallback rejects null and duplicate entries; no removal method is defined here, so a
     * registered callback stays for the singleton's lifetime.
     */
    private List<EmbeddedViewStateCallback> callbacks = new ArrayList<>();

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            LogUtil.c(TAG, "onServiceConnected name: " + componentName + ","
                    + "service: " + service);
            // Converts the raw IBinder into the AIDL interface.
            embeddedWindow = IHnEmbeddedWindow.Stub.asInterface(service);
            if (stateListener != null) {
                // The listener is notified only after the binder is stored, so a listener that
                // immediately calls initOrUpdateEmbeddedView passes its null check.
                stateListener.onEmbeddedWindowStarted();
            }
            // The binder is kept after the connection itself is released
            unbindService();
        }

        /**
         * onServiceDisconnected
         *
         * @param name ComponentName
         */
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the binder lets a later bindEmbeddedService attempt a new bind, because
            // that method only skips work while the binder is non-null.
            embeddedWindow = null;
            LogUtil.c(TAG, "onServiceDisconnected name:" + name);
        }
    };

    /**
     * Kept as a field so that removeEmbeddedViewTask can find and cancel the delayed type-3
     * request before it runs.
     */
    private Runnable initViewTask = new Runnable() {
        @Override
        public void run() {
            LogUtil.c(TAG, "initOrUpdateEmbeddedView task run");
            createEmbeddedView(3);
        }
    };

    /**
     * Held as a field so that removeResetDiedFromStartTask can cancel it while it is still queued.
     */
    private Runnable resetDiedTask = new Runnable() {
        @Override
        public void run() {
            LogUtil.c(TAG, "onTaskTopActivityResumed setIsDiedFromStart false");
            AppLifeCycleManager.getInstance().setDiedFromStart(false);
        }
    };

    /**
     * Wall-clock milliseconds of the last back event that was passed on; it starts at 0, so the
     * first back event always gets through.
     */
    private long lastBackTime;

    /**
     * getInstance
     *
     * @return EmbeddedWindowManager
     */
    public static EmbeddedWindowManager getInstance() {
        // Double-checked locking: the outer check avoids taking the lock once the singleton
        // exists, and the inner check stops two threads that both saw null from creating two
        // instances.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new EmbeddedWindowManager();
                }
            }
        }
        return instance;
    }

    /**
     * Reads embeddedView when the posted task runs, not when it was posted, so callbacks receive
     * null if the view was released in between.
     */
    private void notifyEmbeddedViewUpdated() {
        for (int i = 0; i < callbacks.size(); i++) {
            callbacks.get(i).onEmbeddedViewUpdated(embeddedView);
        }
    }

    private void bindEmbeddedService() {
        // Skips the bind if a binder is already held or if init has not supplied a context.
        if (embeddedWindow != null || context == null) {
            return;
        }

        final Intent intent = new Intent("com.hihonor.andorid.CONNECT_HN_EMBEDDED_WINDOW_SERVICE");
        // The first matching service is used; any further matches are ignored.
        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentServices(intent, 0);
        if (resInfoList.isEmpty()) {
            LogUtil.g(TAG, "no embedded window service, bind fail");
            return;
        }
        ServiceInfo serviceInfo = resInfoList.get(0).serviceInfo;

        String packageName = "";
        String className = "";
        // A null serviceInfo leaves the package and class names empty.
        if (serviceInfo != null) {
            packageName = serviceInfo.packageName;
            className = serviceInfo.name;
        }

        ComponentName component = new ComponentName(packageName, className);
        // Android requires an explicit component for bindService, so the action intent is copied
        // and given the resolved component.
        Intent intentForService = new Intent(intent);
        intentForService.setComponent(component);
        boolean result =
                context.bindService(intentForService,
                        serviceConnection,
                        Context.BIND_AUTO_CREATE);
        LogUtil.c(TAG, "bind embedded window service, result: " + result);
        // A failed bind is only logged and reported; no retry is scheduled here.
        if (!result) {
            DfxReporter.reportMapCardInitError(2);
        }
    }

    private void createEmbeddedView(int type) {
        if (context == null) {
            LogUtil.g(TAG, "createEmbeddedView, context is null");
            return;
        }

        // The view is built on a main-looper Handler around the current binder; the reference to
        // any earlier view is simply replaced.
        embeddedView = new HnEmbeddedView(context, new Handler(Looper.getMainLooper()),
                embeddedWindow, 2, 3, 1);
        // The type is stored before the listener is attached, so events from this view report the
        // type it was created with.
        taskListener.setType(type);
        embeddedView.setListener(taskListener);
        // Callbacks are notified on the main handler whatever thread called this method.
        AppExecutors.getInstance().getMainHandler().post(() -> notifyEmbeddedViewUpdated());
    }

    /**
     * destroy
     */
    public void destroy() {
        LogUtil.c(TAG, "destroy...");
        // The view is released first because exitEmbeddedWindow needs the context, which is
        // cleared at the end.
        releaseEmbeddedView();
        try {
            unbindService();
        } catch (IllegalArgumentException e) {
            LogUtil.c(TAG, "unbindService on destroy: " + e);
        }
        context = null;
        embeddedWindow = null;
    }

    /**
     * releaseEmbeddedView
     */
    public void releaseEmbeddedView() {
        if (embeddedView != null) {
            try {
                // Any failure while exiting is logged, and the view reference is cleared
                // regardless.
                embeddedView.exitEmbeddedWindow(context);
            } catch (Exception e) {
                LogUtil.c(TAG, "exitEmbeddedWindow happen ex: " + e);
            }
            embeddedView = null;
        }
    }

    /**
     * getEmbeddedView
     *
     * @return HnEmbeddedView
     */
    public HnEmbeddedView getEmbeddedView() {
        return embeddedView;
    }

    /**
     * init
     *
     * @param context Context
     * @param listener listener
     */
    public void init(Context context, EmbeddedWindowStateListener listener) {
        // Both arguments are required; on invalid input the previous context and listener stay in
        // place and no bind is attempted.
        if (context == null || listener == null) {
            LogUtil.g(TAG, "init, invalid params");
            return;
        }

        this.context = context;
        this.stateListener = listener;
        bindEmbeddedService();
    }

    /**
     * initOrUpdateEmbeddedView
     *
     * @param newType type
     */
    public void initOrUpdateEmbeddedView(int newType) {
        if (embeddedWindow == null) {
            LogUtil.g(TAG, "initOrUpdateEmbeddedView, embeddedWindow is null");
            return;
        }

        // The main-fragment-hidden flag doubles as a guard: it is set here and cleared in
        // onInitialized or when a deferred request is cancelled, so a second request before the
        // current view finishes initializing is dropped.
        boolean canNotInitEmbeddedView = MapZoneManager.getInstance().isMainFragmentHidden();
        LogUtil.c(TAG, "initOrUpdateEmbeddedView, type: " + newType
                + "; mCanNotInitEmbeddedView : " + canNotInitEmbeddedView);
        if (canNotInitEmbeddedView) {
            return;
        }
        // The guard flag is set before the type is checked.
        MapZoneManager.getInstance().setMainFragmentHidden(true);

        // Types 1 and 2 create the view at once. Type 3 waits: a call at time t creates a type-3
        // view at t+500 ms unless removeEmbeddedViewTask cancels it first.
        switch (newType) {
            case 1:
            case 2:
                createEmbeddedView(newType);
                break;
            case 3:
                AppExecutors.getInstance().getMainHandler().postDelayed(initViewTask, 500);
                break;
            default:
                LogUtil.g(TAG, "unKnown type: " + newType);
                break;
        }
    }

    /**
     * addCallback
     *
     * @param callback EmbeddedViewStateCallback
     */
    public void addCallback(EmbeddedViewStateCallback callback) {
        // contains compares with equals, so a callback whose equals matches an existing entry is
        // not added again.
        if (callback == null || callbacks.contains(callback)) {
            return;
        }
        callbacks.add(callback);
    }

    /**
     * removeEmbeddedViewTask
     */
    public void removeEmbeddedViewTask() {
        // The guard flag is cleared only when a delayed request was actually pending; a view that
        // has already been created clears it itself in onInitialized.
        if (AppExecutors.getInstance().getMainHandler().hasCallbacks(initViewTask)) {
            LogUtil.c(TAG, "removeEmbeddedViewTask");
            AppExecutors.getInstance().getMainHandler().removeCallbacks(initViewTask);
            MapZoneManager.getInstance().setMainFragmentHidden(false);
        }
    }

    /**
     * removeResetDiedFromStartTask
     */
    public void removeResetDiedFromStartTask() {
        if (AppExecutors.getInstance().getMainHandler().hasCallbacks(resetDiedTask)) {
            LogUtil.c(TAG, "removeResetDiedFromStartTask");
            AppExecutors.getInstance().getMainHandler().removeCallbacks(resetDiedTask);
        }
    }

    /**
     * notifyTopActivityNeedRestart
     *
     * @param isNeedRestart whether the top activity needs a restart
     */
    public void notifyTopActivityNeedRestart(boolean isNeedRestart) {
        // Unlike the other notifications, this one runs synchronously on the caller's thread.
        for (EmbeddedViewStateCallback callback : callbacks) {
            callback.onTopActivityNeedRestart(isNeedRestart);
        }
    }

    /**
     * Called both right after connecting and from destroy; it does nothing without a context.
     */
    private void unbindService() {
        if (context == null) {
            return;
        }
        context.unbindService(serviceConnection);
    }

    /**
     * Every method has an empty default, so implementers override only the events they handle.
     */
    public interface EmbeddedViewStateCallback {
        /**
         * onTopActivityStateChanged
         *
         * @param isStarted whether the top activity is started
         */
        default void onTopActivityStateChanged(boolean isStarted) {
        }

        /**
         * onBackPressed
         */
        default void onBackPressed() {
        }

        /**
         * onEmbeddedViewUpdated
         *
         * @param embeddedView HnEmbeddedView
         */
        default void onEmbeddedViewUpdated(HnEmbeddedView embeddedView) {
        }

        /**
         * onTopActivityNeedRestart
         *
         * @param isNeedRestart whether the top activity needs a restart
         */
        default void onTopActivityNeedRestart(boolean isNeedRestart) {
        }

        /**
         * onEmbeddedViewInitialized
         *
         * @param type type
         */
        default void onEmbeddedViewInitialized(int type) {
        }
    }

    public interface EmbeddedWindowStateListener {
        /**
         * onEmbeddedWindowStarted
         */
        void onEmbeddedWindowStarted();
    }

    /**
     * Receives task events from the embedded view and updates MapZoneManager flags or notifies
     * callbacks; its fields carry state from one event to the next.
     */
    private class EmbeddedTaskListener implements HnEmbeddedView.Listener {
        /**
         * Stays -1 until createEmbeddedView supplies the real type.
         */
        private int type = -1;

        /**
         * Set when the top activity is an installer-success or app-details page, cleared when a
         * recognised map activity resumes, and read in onTaskRemovalStarted.
         */
        private boolean isNeedRestartAfterUpdate = false;

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public void onTaskCreated() {
            LogUtil.c(CALLBACK_TAG, "onTaskCreated");
            // Marks navigation as pending and clears the pending-start flag that onInitialized
            // sets.
            MapZoneManager.getInstance().setNavigationPending(true);
            MapZoneManager.getInstance().setPendingMapStart(false);
        }

        @Override
        public void onTaskShouldBeRemoved() {
            LogUtil.c(CALLBACK_TAG, "onTaskShouldBeRemoved");
            // This flag is read and then reset in onTaskRemovalStarted.
            MapZoneManager.getInstance().setNavigationStarted(true);
        }

        @Override
        public void onTaskMoveBePrevented() {
            LogUtil.c(CALLBACK_TAG, "onTaskMoveBePrevented");
        }

        @Override
        public void onTaskTopActivityResumed(int taskId, ComponentName activity) {
            if (activity == null) {
                return;
            }
            String currentShowMap = MapZoneManager.getInstance().getCurrentMap();
            boolean needResumeMap = isNeedResumeMap(currentShowMap, activity);

            LogUtil.c(CALLBACK_TAG, "onTaskTopActivityResumed, taskId: " + taskId
                    + " currentShowMap:" + currentShowMap
                    + "  isNeedResume : " + needResumeMap
                    + " topActivity : " + activity);
            if (needResumeMap) {
                // Queued rather than run inline, so removeResetDiedFromStartTask can still cancel
                // it before it runs.
                AppExecutors.getInstance().getMainHandler().postDelayed(resetDiedTask, 0);
                isNeedRestartAfterUpdate = false;
                AppExecutors.getInstance().getMainHandler().post(
                        () -> notifyTopActivityStateChanged());
            }
            // After an install or app details page the map has to be restarted once the task goes away
            if (TextUtils.equals("com.android.packageinstaller.InstallSuccess",
                    activity.getClassName())
                    || TextUtils.equals("com.android.settings.applications.InstalledAppDetailsTop",
                    activity.getClassName())) {
                isNeedRestartAfterUpdate = true;
            }
        }

        /**
         * Only two current-map package strings have known activity lists; any other value,
         * including null or empty, returns false.
         */
        private boolean isNeedResumeMap(String mCurrentShowMap, ComponentName activity) {
            String className = activity.getClassName();
            if (TextUtils.equals(mCurrentShowMap, "com.autonavi.minimap")) {
                return "com.autonavi.map.activity.NewMapActivity".equals(className);

            } else if (TextUtils.equals(mCurrentShowMap, "com.baidu.BaiduMap")) {
                return "com.baidu.drivemode.HiCarMapsActivity".equals(className)
                        || "com.baidu.drivemode.guide.HiCarTermsActivity".equals(className)
                        || "com.baidu.baidumaps.MapsActivity".equals(className);
            }
            return false;
        }

        private void notifyTopActivityStateChanged() {
            for (int i = 0; i < callbacks.size(); i++) {
                callbacks.get(i).onTopActivityStateChanged(true);
            }
        }

        @Override
        public void onTaskRemovalStarted() {
            LogUtil.c(CALLBACK_TAG,
                    "onTaskRemovalStarted, isNeedRestartAfterUpdate: " + isNeedRestartAfterUpdate);
            MapZoneManager.getInstance().setNavigationPending(false);
            // On the restart path each callback is re-sent onEmbeddedViewInitialized with the
            // stored type, and the splash view is shown before each call.
            if (isNeedRestartAfterUpdate) {
                LogUtil.c(CALLBACK_TAG,
                        "need restart map after exit from other activity");
                for (EmbeddedViewStateCallback callback : callbacks) {
                    MapZoneManager.getInstance().setMapSplashViewVisibility(true);
                    callback.onEmbeddedViewInitialized(type);
                }
            } else {
                if (TextUtils.equals(MapZoneManager.getInstance().getCurrentMap(),
                        "com.autonavi.minimap")) {
                    boolean onStopped = MapZoneManager.getInstance().isPendingMapStart();
                    boolean isNavigationStarted = MapZoneManager.getInstance()
                            .isNavigationStarted();
                    LogUtil.c(CALLBACK_TAG, "onTaskRemovalStarted, onStopped: "
                            + onStopped + "; taskShouldBeRemoved: " + isNavigationStarted);
                    // The current map is cleared only if neither the pending-start flag nor the
                    // navigation-started flag is set; for example, with both false it becomes ""
                    // with 0.
                    if (!onStopped && !isNavigationStarted) {
                        MapZoneManager.getInstance().changeCurrentMap("", 0);
                    }
                }
            }
            // Reset on every removal, so a stale navigation-started flag cannot affect the next
            // removal.
            MapZoneManager.getInstance().setNavigationStarted(false);
        }

        @Override
        public void onReleased() {
            LogUtil.c(CALLBACK_TAG, "onReleased");
        }

        @Override
        public void onInitialized() {
            LogUtil.c(CALLBACK_TAG, "onInitialized");
            // Clears the guard set by initOrUpdateEmbeddedView, so the next init request is
            // accepted again.
            MapZoneManager.getInstance().setMainFragmentHidden(false);
            MapZoneManager.getInstance().setPendingMapStart(true);
            for (EmbeddedViewStateCallback callback : callbacks) {
                callback.onEmbeddedViewInitialized(type);
            }
        }

        @Override
        public void onTaskVisibilityChanged(boolean visible) {
            LogUtil.c(CALLBACK_TAG,
                    "onTaskVisibilityChanged, isVisible: " + visible);
        }

        @Override
        public void onTransferEmbeddedTask(int taskId) {
            LogUtil.c(CALLBACK_TAG, "onTransferEmbeddedTask, taskId: " + taskId);
        }

        @Override
        public void onBackInvokedOnTask() {
            LogUtil.c(CALLBACK_TAG, "onBackInvokedOnTask");
            // Ignore back events that come within 200 ms of the previous one
            if (lastBackTime + 200 <= System.currentTimeMillis()) {
                AppExecutors.getInstance().getMainHandler().post(() -> notifyBackPressed());
                // Example: a back event at 1000 is passed on and recorded; one at 1150 is dropped
                // because 1200 is greater than 1150; one at 1200 is passed on.
                lastBackTime = System.currentTimeMillis();
            }
        }

        private void notifyBackPressed() {
            for (int i = 0; i < callbacks.size(); i++) {
                callbacks.get(i).onBackPressed();
            }
        }

        @Override
        public void onBackPressedOnTaskRoot() {
            LogUtil.c(CALLBACK_TAG, "onBackPressedOnTaskRoot");
        }

        @Override
        public void onReusedEmbeddedTaskFailed(ComponentName activity) {
            LogUtil.c(CALLBACK_TAG,
                    "onReusedEmbeddedTaskFailed, activity: " + activity);
            // Only when the current map matches this package string is that package's process
            // killed, using the manager's stored context.
            if (TextUtils.equals(MapZoneManager.getInstance().getCurrentMap(),
                    "com.baidu.BaiduMap")) {
                PackageManagerUtil.killProcess("com.baidu.BaiduMap", context);
            }
        }
    }
}
