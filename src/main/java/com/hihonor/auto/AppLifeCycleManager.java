/*
 * Keeps the drive-mode screen and its embedded car map in step with the map apps that run beside
 * it, using system activity and app notifications. init stores the context and registers four
 * notifier objects with ActivityManagerEx, and destroy unregisters them on the same SDK branch.
 * The notifiers are inner classes that read and write this singleton's fields. A focus change from
 * the voice float window to the Autonavi splash activity brings DriveModeMainActivity to the
 * front. An app switch into the shown map restores its window, and an onStop of a watched map
 * activity posts the first capsule. When the shown map's main process dies, AppDeathNotifier
 * records the package in shared fields, sets mNeedRestart, and posts mRestartMapRunnable; that
 * runnable reloads the map and clears those fields.
 */
package com.hihonor.auto;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.hihonor.android.app.ActivityManagerEx;
import com.hihonor.android.app.ActivityNotifierFilter;
import com.hihonor.android.app.AppNotifierFilter;
import com.hihonor.android.app.IHwActivityNotifierEx;
import com.hihonor.android.os.Build;
import com.hihonor.auto.activity.DriveModeMainActivity;
import com.hihonor.auto.map.embedded.EmbeddedWindowManager;
import com.hihonor.auto.utils.BundleUtil;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.PackageManagerUtil;

import app.drivemode.notification.DriveModeNotifier;
import drivemode.map.MapZoneManager;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;

public class AppLifeCycleManager {
    private static final String TAG = "AppLifeCycleManager: ";
    /**
     * Double-checked singleton: volatile ensures that a thread seeing a non-null value also sees a
     * fully constructed instance.
     */
    public static volatile AppLifeCycleManager mInstance;
    public static final Object INSTANCE_LOCK = new Object();
    /**
     * Focus window from the previous AppFocusNotifier event, compared with the next one to detect
     * leaving the voice float window; null until the first event.
     */
    public String mLastFocusWindow;
    public AppStateNotifier mAppStateNotifier = new AppStateNotifier();
    public ActivityStateNotifier mActivityStateNotifier = new ActivityStateNotifier();
    public AppFocusNotifier mAppFocusNotifier = new AppFocusNotifier();
    public AppDeathNotifier mAppDeathNotifier = new AppDeathNotifier();
    public Context mContext;
    /**
     * Package whose death is being handled. It is reset to "" whenever a death event is rejected
     * and again by mRestartMapRunnable, which reads it 200 ms after it is set.
     */
    public String mDeathPkgName;
    /**
     * True from an accepted death until mRestartMapRunnable runs; while set, further death events
     * are dropped, so only one restart is pending at a time.
     */
    public boolean mNeedRestart = false;
    /**
     * Decided when a death is accepted; tells mRestartMapRunnable whether to restart the dead map
     * or pass "" instead.
     */
    public boolean mIsAppInstalled = false;
    /**
     * Set from outside through setDiedFromStart and read on each death event; only a Baidu map
     * death is skipped when it is true.
     */
    public AtomicBoolean mIsDiedFromStart = new AtomicBoolean(false);

    /**
     * 获取AppLifeCycleManager实例
     *
     * @return AppLifeCycleManager实例
     */
    public static AppLifeCycleManager getInstance() {
        // The unlocked check skips the monitor on every call after the first; the second check
        // inside the lock stops two racing threads from each creating an instance.
        if (mInstance == null) {
            synchronized (INSTANCE_LOCK) {
                if (mInstance == null) {
                    mInstance = new AppLifeCycleManager();
                }
            }
        }

        return mInstance;
    }

    /**
     * 释放资源
     */
    public void destroy() {
        LogUtil.logInfo(TAG, "destroy...");
        // Focus and death notifiers are unregistered unconditionally, matching registerNotifiers,
        // where they are registered on every SDK level.
        ActivityManagerEx.unregisterHwActivityNotifier(mAppFocusNotifier);
        ActivityManagerEx.unregisterHwActivityNotifier(mAppDeathNotifier);
        // Must take the same branch as registerNotifiers, so each notifier is removed through the
        // API it was added with.
        if (Build.VERSION.MAGIC_SDK_INT >= 40) {
            LogUtil.logInfo(TAG, "unRegister notifier result, "
                    + "app: " + ActivityManagerEx.unregisterAppSwitchNotifier(mAppStateNotifier)
                    + " activity: " + ActivityManagerEx.unregisterActivitySwitchNotifier(mActivityStateNotifier));
        } else {
            ActivityManagerEx.unregisterHwActivityNotifier(mAppStateNotifier);
            LogUtil.logInfo(TAG, "magic sdk < os9.0, unRegister another notifier");

        }
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public void init(Context context) {
        LogUtil.logInfo(TAG, "init...");
        // With a null context nothing is registered and mContext keeps its previous value.
        if (context == null) {
            LogUtil.logWarn(TAG, "init, context is null");
            return;
        }
        mContext = context;
        // 注册监听
        registerNotifiers();
    }

    /**
     * Returns true on the first running task whose base activity is DriveModeMainActivity. It
     * returns false if ActivityManager is unavailable, the task list is null or empty, or no task
     * matches. mContext must already be set by init because it is dereferenced unchecked.
     */
    public final boolean queryDriveModeActivityRunning() {
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningTaskInfo> runninTaskInfos = activityManager.getRunningTasks(Integer.MAX_VALUE);
            if (runninTaskInfos != null && !runninTaskInfos.isEmpty()) {
                for (ActivityManager.RunningTaskInfo runninTaskInfo : runninTaskInfos) {
                    if (runninTaskInfo != null && runninTaskInfo.baseActivity != null) {
                        String baseActivity = runninTaskInfo.baseActivity.getClassName();
                        if ("com.hihonor.auto.activity.DriveModeMainActivity".equals(baseActivity)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    public final void registerNotifiers() {
        ActivityManagerEx.registerHwActivityNotifier(mAppFocusNotifier, "focusAppChange");
        ActivityManagerEx.registerHwActivityNotifier(mAppDeathNotifier, "appDie");
        // At SDK level 40 and above, filtered switch notifiers limit events to the two map
        // packages and their entry activities. Below it, AppStateNotifier receives both events by
        // name, and ActivityStateNotifier is never registered.
        if (Build.VERSION.MAGIC_SDK_INT >= 40) {
            // 监听app状态
            AppNotifierFilter appNotifierFilter = new AppNotifierFilter();
            appNotifierFilter.addPackage("com.autonavi.minimap");
            appNotifierFilter.addPackage("com.baidu.BaiduMap");
            boolean appSwitchResult = ActivityManagerEx.registerAppSwitchNotifier(mAppStateNotifier, appNotifierFilter);
            // 监听activity状态
            ActivityNotifierFilter activityNotifierFilter = new ActivityNotifierFilter();
            activityNotifierFilter.addActivity(new ComponentName("com.autonavi.minimap",
                    "com.autonavi.map.activity.SplashActivity"));
            activityNotifierFilter.addActivity(new ComponentName("com.baidu.BaiduMap",
                    "com.baidu.baidumaps.MapsActivity"));
            boolean activitySwitchResult =
                    ActivityManagerEx.registerActivitySwitchNotifier(mActivityStateNotifier, activityNotifierFilter);
            LogUtil.logInfo(TAG, "register notifier result, " + "app: " + appSwitchResult + " activity: " +
                    activitySwitchResult);
        } else {
            LogUtil.logInfo(TAG, "magic sdk < os9.0, register another notifier");
            ActivityManagerEx.registerHwActivityNotifier(mAppStateNotifier, "activityLifeState");
            ActivityManagerEx.registerHwActivityNotifier(mAppStateNotifier, "appSwitch");
        }
    }

    public void setDiedFromStart(boolean isDiedFromStart) {
        mIsDiedFromStart.set(isDiedFromStart);
    }

    /**
     * On an app switch whose target package equals the currently shown map, it marks the top
     * embedded activity for restart and cancels the capsule notification. It returns early on a
     * null bundle, a windowingMode of 6, or a missing or non-ComponentName toActivity.
     */
    public class AppStateNotifier extends IHwActivityNotifierEx {
        @Override
        public void call(Bundle bundle) {
            if (bundle == null) {
                LogUtil.logInfo("DMNotifier_AppState: ", "AppStateNotifier extras is null, return");
                return;
            }
            // Events with windowingMode 6 are ignored here and in ActivityStateNotifier.
            int windowMode = BundleUtil.getInt(bundle, "windowingMode");
            if (windowMode == 6) {
                LogUtil.logInfo("DMNotifier_AppState: ", "AppStateNotifier windowMode is 6, return");
                return;
            }
            Optional<Parcelable> optionalParcelable = BundleUtil.getParcelable(bundle, "toActivity");
            if (!optionalParcelable.isPresent()) {
                LogUtil.logInfo("DMNotifier_AppState: ",
                        "AppStateNotifier optionalParcelable is not present, return");
                return;
            }
            Parcelable parcelable = optionalParcelable.get();
            if (!(parcelable instanceof ComponentName)) {
                LogUtil.logInfo("DMNotifier_AppState: ",
                        "AppStateNotifier parcelable is not ComponentName, return");
                return;
            }
            // getCurrentMap may be null or a different package; TextUtils.equals handles null, so
            // both cases simply skip the restore.
            String pkg = ((ComponentName) parcelable).getPackageName();
            String currentShowMap = MapZoneManager.getInstance().getCurrentMap();
            LogUtil.logInfo("DMNotifier_AppState: ",
                    "AppStateNotifier pkg: " + pkg + " currentShowMap: " + currentShowMap);

            // 如果是车机地图，且该地图是当前展示的地图
            if (TextUtils.equals(currentShowMap, pkg)) {
                // 恢复车机地图所在窗口
                EmbeddedWindowManager.getInstance().notifyTopActivityNeedRestart(true);
                DriveModeNotifier.getInstance().cancelCapsuleNotification();
            }
        }
    }

    /**
     * Posts the "drivemode_running" first capsule when a watched activity reaches onStop while a
     * DriveModeMainActivity task exists. Any other state, windowingMode 6 or no such task returns
     * without action.
     */
    public class ActivityStateNotifier extends IHwActivityNotifierEx {
        @Override
        public void call(Bundle bundle) {
            if (bundle == null) {
                LogUtil.logInfo("DMNotifier_ActivityState: ", "ActivityStateNotifier extras is null, return");
                return;
            }

            int windowMode = BundleUtil.getInt(bundle, "windowingMode");
            if (windowMode == 6) {
                LogUtil.logInfo("DMNotifier_ActivityState: ", "ActivityStateNotifier windowMode is 6, return");
                return;
            }

            String state = BundleUtil.getString(bundle, "state");
            if (!TextUtils.equals("onStop", state)) {
                LogUtil.logInfo("DMNotifier_ActivityState: ",
                        "ActivityStateNotifier activityState is not stop, return");
                return;
            }

            // Makes one getRunningTasks scan per onStop event, so the capsule is only posted while
            // drive mode still has a task.
            boolean isDriveModeActivityAlive = queryDriveModeActivityRunning();
            if (!isDriveModeActivityAlive) {
                LogUtil.logInfo("DMNotifier_ActivityState: ",
                        "ActivityStateNotifier isDriveModeActivityAlive is false, return");
                return;
            }
            LogUtil.logInfo("DMNotifier_ActivityState: ",
                    "ActivityStateNotifier ++++++++++++++++++++++++ sendFirstCapsule");
            DriveModeNotifier.getInstance().sendFirstCapsule("drivemode_running");
        }
    }

    /**
     * Tracks focus changes in mLastFocusWindow and restarts DriveModeMainActivity in one specific
     * transition.
     */
    public class AppFocusNotifier extends IHwActivityNotifierEx {
        @Override
        public void call(Bundle bundle) {
            if (bundle == null) {
                return;
            }
            String focusWindow = BundleUtil.getString(bundle, "app");
            int windowMode = BundleUtil.getInt(bundle, "mode");
            LogUtil.logInfo("DMNotifier_AppFocus: ",
                    "AppFocusNotifier focusWindow: " + focusWindow + " windowMode: " + windowMode +
                            " mLastFocusWindow: " + mLastFocusWindow);
            // All three conditions must hold: previous focus was MagicFloatActivity, new focus is
            // the Autonavi splash, and mode is 6. For example, the same two windows with mode 5
            // start nothing.
            if (TextUtils.equals("com.hihonor.magicvoice/com.hihonor.magicvoice.startup.MagicFloatActivity",
                    mLastFocusWindow) && TextUtils.equals(
                    "com.autonavi.minimap/com.autonavi.map.activity.SplashActivity", focusWindow) && windowMode == 6) {
                LogUtil.logInfo("DMNotifier_AppFocus: ",
                        "special case: restart DriveModeMainActivity after exit MagicFloatActivity");
                // special case: restart DriveModeMainActivity after exit MagicFloatActivity
                Intent intent = new Intent(mContext, DriveModeMainActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets the start work from a non-activity context, and
                // REORDER_TO_FRONT moves an existing instance forward instead of creating another.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                ComponentUtils.startActivitySafely(mContext, intent);
            }
            // Updated on every non-null event, including the one that triggered the restart.
            mLastFocusWindow = focusWindow;
        }
    }

    /**
     * Handles map process death, filtering in order by package, shown map, main process, visible
     * drive-mode page and Baidu start flag before scheduling a restart.
     */
    public class AppDeathNotifier extends IHwActivityNotifierEx {
        @Override
        public void call(Bundle bundle) {
            // A pending restart (mNeedRestart) drops the event as well as a null bundle.
            if (bundle == null || mNeedRestart) {
                LogUtil.logInfo("DMNotifier_AppDeath: ", "AppDeathNotifier  extras is null");
                return;
            }
            mDeathPkgName = BundleUtil.getString(bundle, "package");
            if (!TextUtils.equals(mDeathPkgName, "com.baidu.BaiduMap") &&
                    !TextUtils.equals(mDeathPkgName, "com.autonavi.minimap")) {
                mDeathPkgName = "";
                return;
            }
            String currentShowMap = MapZoneManager.getInstance().getCurrentMap();
            LogUtil.logInfo("DMNotifier_AppDeath: ",
                    "AppDeathNotifier  mDeathPkgName: " + mDeathPkgName + " currentShowMap: " + currentShowMap);
            if (!TextUtils.equals(mDeathPkgName, currentShowMap)) {
                LogUtil.logInfo("DMNotifier_AppDeath: ", "AppDeathNotifier not currentShowMap return");
                mDeathPkgName = "";
                return;
            }
            // The process name must equal the package, so a death of another process of the same
            // app, such as one named package plus ":sub", triggers nothing.
            String processName = BundleUtil.getString(bundle, "processName");
            LogUtil.logInfo("DMNotifier_AppDeath: ", "AppDeathNotifier  processName: " + processName);
            if (TextUtils.equals(mDeathPkgName, "com.baidu.BaiduMap") &&
                    !TextUtils.equals(processName, "com.baidu.BaiduMap")) {
                mDeathPkgName = "";
                return;
            }
            if (TextUtils.equals(mDeathPkgName, "com.autonavi.minimap") &&
                    !TextUtils.equals(processName, "com.autonavi.minimap")) {
                mDeathPkgName = "";
                return;
            }
            boolean isDriveModePageShow = MapZoneManager.getInstance().isMainFragmentVisible();
            int currentTab = MapZoneManager.getInstance().getActivityState();
            boolean isDiedFromStart = mIsDiedFromStart.get();
            LogUtil.logInfo("DMNotifier_AppDeath: ",
                    "AppDeathNotifier isDiedFromStart: " + isDiedFromStart + " isOnDriveModePage: " +
                            isDriveModePageShow + " currentTab: " + currentTab);

            // Off the drive-mode page or on a tab other than 0, no restart is scheduled; the top
            // embedded activity is only marked for restart, with true.
            if (!isDriveModePageShow || (currentTab != 0)) {
                LogUtil.logInfo("DMNotifier_AppDeath: ",
                        "AppDeathNotifier not on DriveModePage or MainFragment");
                mDeathPkgName = "";
                EmbeddedWindowManager.getInstance().notifyTopActivityNeedRestart(true);
                return;
            }

            // The died-from-start flag only affects Baidu; an Autonavi death continues to the
            // restart.
            if (TextUtils.equals(mDeathPkgName, "com.baidu.BaiduMap") && isDiedFromStart) {
                LogUtil.logInfo("DMNotifier_AppDeath: ", "AppDeathNotifier baidu map died from start, return");
                mDeathPkgName = "";
                return;
            }
            // 当前展示的地图进程死亡，延迟重启地图
            mNeedRestart = true;
            // The installed check is made once here; the delayed runnable uses this stored result.
            mIsAppInstalled = PackageManagerUtil.isAppInstalled(mContext, mDeathPkgName);
            LogUtil.logInfo("DMNotifier_AppDeath: ",
                    "AppDeathNotifier  mDeathPkgName: " + mDeathPkgName + " mIsAppInstalled: " + mIsAppInstalled);
            // Showing the splash view is posted to the main thread, ahead of the delayed restart
            // on the same handler.
            AppExecutors.getInstance().getMainHandler().post(AppDeathNotifier::setDriveModeAllowed);
            MapZoneManager.getInstance().setPendingMapStart(true);
            // false here, unlike the true passed in the other paths, because the map is restarted
            // by the runnable instead.
            EmbeddedWindowManager.getInstance().notifyTopActivityNeedRestart(false);
            // delay 200ms
            AppExecutors.getInstance().getMainHandler().postDelayed(mRestartMapRunnable, 200L);
        }

        /**
         * Static so it can be posted as a method reference; it only makes the map splash view
         * visible.
         */
        public static void setDriveModeAllowed() {
            MapZoneManager.getInstance().setMapSplashViewVisibility(true);
        }
    }

    /**
     * Clears the current map and then switches to the dead package if it is still installed,
     * otherwise to "". For example, with Autonavi installed it calls
     * changeCurrentMap("com.autonavi.minimap", 3). It then resets the three death fields so that
     * the next death event is accepted.
     */
    public Runnable mRestartMapRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.logInfo(TAG, "AppDeathNotifier mRestartMapRunnable  mDeathPkgName: " + mDeathPkgName +
                    " mIsAppInstalled: " + mIsAppInstalled);
            // 清空当前地图后重新切换地图
            MapZoneManager.getInstance().setCurrentMap("");
            MapZoneManager.getInstance().changeCurrentMap(mIsAppInstalled ? mDeathPkgName : "", 3);
            mDeathPkgName = "";
            mNeedRestart = false;
            mIsAppInstalled = false;
        }
    };
}
