/*
 * Listens for system broadcasts and for Activity or process lifecycle changes, and uses them to
 * trigger analytics uploads. onReceive tracks the screen state. For any other broadcast while the
 * screen is on, it schedules a task that refreshes lifecycle registration, reports internal
 * statistics once their interval has passed, and then tries a sign-store upload. That upload falls
 * back to the interval-based legacy upload when the new sign mode is on but nothing was sent.
 * Going to the background, seen either as the last resumed Activity stopping or as the process
 * ON_STOP event, calls reportInBackground for every tagged instance. The lifecycleWanted and
 * lifecycleRegistered flags are shared by both registration paths, which each move the registered
 * state to match the wanted one.
 */
package com.hihonor.hianalytics.event.tasks;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.hihonor.hianalytics.event.DeviceUtils;
import com.hihonor.hianalytics.event.EventReporter;
import com.hihonor.hianalytics.event.Logger2;
import com.hihonor.hianalytics.event.ReportConfig;
import com.hihonor.hianalytics.event.ReportTask;
import com.hihonor.hianalytics.process.HiAnalyticsInstance;
import com.hihonor.hianalytics.util.HiAnalyticTools;

import common.CommonUtils;
import common.LegacySignStore;
import common.ReportTimeStore;
import common.SignV2Store;
import common.StreamUtils;
import common.SwitchConfig;

import app.analytics.ReportSender;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * 回传相关的状态监听，分别处理开屏检测、回传触发(按生命周期、app退后台、监听网络变化等)
 *
 */
public class HaInnerStateMonitor extends BroadcastReceiver implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "HaInnerStateMonitor";

    /**
     * Target registration state: postActivityCallbackUpdate and both update methods act only while
     * it differs from lifecycleRegistered, registering when true and unregistering when false.
     */
    public boolean lifecycleWanted = false;

    /**
     * Actual registration state, set by whichever path, Activity callbacks or process observer,
     * last registered or unregistered.
     */
    public boolean lifecycleRegistered = false;

    // 通过Androidx库实现的进程生命周期监测
    public Object lifecycleObserver = null;

    /**
     * Read once at construction; after that only the SCREEN_ON and SCREEN_OFF broadcasts change
     * it.
     */
    public boolean screenOn = CommonUtils.isScreenOn();

    /**
     * Counts failures to get the Application; from the second failure on, registration switches to
     * the process lifecycle observer, and the count returns to 0 after an unregister.
     */
    public int registerRetryCount = 0;

    /**
     * Held weakly so that remembering the last resumed Activity does not keep it alive.
     */
    public WeakReference<Activity> currentActivityRef = null;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // A null intent gives a null action, which matches neither screen constant and so is
        // handled like any other non-screen broadcast.
        String action = (intent == null) ? null : intent.getAction();
        if (Intent.ACTION_SCREEN_ON.equals(action)) {
            screenOn = true;
            return;
        }
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            screenOn = false;
            return;
        }
        // Every other broadcast, connectivity changes included, is dropped while the screen is
        // off.
        if (!screenOn) {
            return;
        }

        final String capturedAction = action;
        EventReporter.execute(new ReportTask() {
            @Override
            public void run() {
                // Until the user is unlocked, nothing is re-registered or reported.
                if (!SwitchConfig.getInstance().isUserUnlocked()) {
                    Logger2.debug(TAG, "onReceive userUnlock with intent=" + intent);
                    return;
                }
                postActivityCallbackUpdate();
                Logger2.debug(TAG, "onReceive action=" + capturedAction + ",intent=" + intent);
                boolean newMode = ReportConfig.isNewSignMode();
                // True only for a connectivity broadcast; it is passed on as the statistics
                // manager's reset state when an upload is actually sent.
                boolean changed = intent != null
                        && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction());
                checkAndReportStat();
                // 尝试新版处理的结果
                boolean newModeResult = checkToReportAll(newMode, true, changed);
                // In the old sign mode checkToReportAll already used the legacy store, so the
                // interval-based checkToReportOld runs only when the new mode is on and its upload
                // did not happen.
                if (newMode) {
                    // 如果按照新模式回传成功的话，就不再处理旧版的回传了
                    if (newModeResult) {
                        return;
                    }
                    // 尝试按照旧模式检测
                    checkToReportOld();
                }
            }
        });
    }

    /**
     * Sends the statistics map as an own-data event at most once per configured interval, with
     * stored millisecond times compared in seconds. With lastTime 7,200,000 ms before now the
     * interval is 7200 s: a configured 3600 s sends and stores now, while a configured 10000 s
     * returns without storing. A first call (lastTime 0 or less) or a backward clock (negative
     * interval) stores now without sending, which starts a new period.
     */
    public static void checkAndReportStat() {
        if (!HiAnalyticTools.isEnableOwnDataReport()) {
            return;
        }
        long lastTime = ReportTimeStore.getLastStatReportTime();
        long now = System.currentTimeMillis();
        long interval = (now - lastTime) / 1000;
        long configInterval = ReportConfig.getStatReportInterval();
        // 检测时间差不离谱
        if (interval >= 0 && lastTime > 0) {
            if (interval < configInterval) {
                return;
            }
            Logger2.info(TAG, "checkToReportStat interval=" + interval + ",configInterval=" + configInterval);
            LinkedHashMap<String, String> stats = HaStatManager.getInstance().getStatsMap();
            OwnDataManager.getInstance().reportEvent("883501010001", stats);
        }
        ReportTimeStore.setLastStatReportTime(now);
    }

    // 按新旧模式检测是否满足回传条件，满足时触发回传
    public static boolean checkToReportAll(boolean newMode, boolean isFromMonitor, boolean changed) {
        // Only calls from the monitor require at least one record in the store chosen by newMode;
        // other callers go straight to the reportability check.
        if (isFromMonitor && (newMode ? SignV2Store.getRecordCount("sign_v2_1")
                : LegacySignStore.getRecordCount("sign_v2_1")) <= 0) {
            Logger2.debug(TAG, "checkToReportAll noEventRecordWithNewMode=" + newMode);
            return false;
        }
        // Both branches do the same steps on their own store. They refuse an empty or "2G" network
        // type, record changed as the reset state, call sendReport with the mode flag and mark the
        // store reported. True means sendReport was called.
        if (newMode && SignV2Store.isReportAble("sign_v2_1")) {
            String netWorkType = StreamUtils.getNetworkType();
            if (TextUtils.isEmpty(netWorkType) || "2G".equals(netWorkType)) {
                Logger2.debug(TAG, "checkToReportAll newModeWithIllegalNetWorkType=" + netWorkType + ",isFromMonitor="
                        + isFromMonitor);
                return false;
            }
            Logger2.info(TAG, "checkToReportAll newModeWithSatisfyNetWorkType=" + netWorkType + ",isFromMonitor="
                    + isFromMonitor);
            HaStatManager.getInstance().setRstState(changed);
            ReportSender.sendReport("", "", true, true, "monitor");
            SignV2Store.markReported("sign_v2_1");
            return true;
        } else if (!newMode && LegacySignStore.isReportAble("sign_v2_1")) {
            String netWorkType = StreamUtils.getNetworkType();
            if (TextUtils.isEmpty(netWorkType) || "2G".equals(netWorkType)) {
                Logger2.debug(TAG, "checkToReportAll oldModeWithIllegalNetWorkType=" + netWorkType + ",isFromMonitor="
                        + isFromMonitor);
                return false;
            }
            Logger2.info(TAG, "checkToReportAll oldModeWithSatisfyNetWorkType=" + netWorkType + ",isFromMonitor="
                    + isFromMonitor);
            HaStatManager.getInstance().setRstState(changed);
            ReportSender.sendReport("", "", false, true, "monitor");
            LegacySignStore.markReported("sign_v2_1");
            return true;
        } else {
            // Also reached when the store for the chosen mode is not reportable; the other mode's
            // store is never consulted here.
            Logger2.debug(TAG, "checkToReportAll notAbleWithMode=" + newMode + ",isFromMonitor=" + isFromMonitor);
            return false;
        }
    }

    /**
     * Sends the legacy upload on the first call or once the configured interval in seconds has
     * passed. Within the interval it returns without storing a time, and an empty or "2G" network
     * also returns without storing, so a later broadcast retries. A negative interval, meaning the
     * clock moved back, skips the send but stores now, restarting the period.
     */
    public static void checkToReportOld() {
        long lastTime = ReportTimeStore.getLastOldReportTime();
        long now = System.currentTimeMillis();
        long interval = (now - lastTime) / 1000;
        long configInterval = ReportConfig.getOldReportInterval();
        // 检测时间差不离谱
        if (lastTime > 0 && interval < configInterval) {
            if (interval >= 0) {
                return;
            }
        } else {
            String netWorkType = StreamUtils.getNetworkType();
            if (TextUtils.isEmpty(netWorkType) || "2G".equals(netWorkType)) {
                Logger2.debug(TAG, "checkToReportOld oldModeWithIllegalNetWorkType=" + netWorkType);
                return;
            }
            Logger2.debug(TAG, "checkToReportOld oldModeWithSatisfyNetWorkType=" + netWorkType);
            ReportSender.sendReport("", "", false, false, "monitorOld");
        }
        ReportTimeStore.setLastOldReportTime(now);
    }

    // 检测并更新Activity生命周期监听
    private void updateActivityLifecycleCallbacks() {
        // 状态未变更，直接忽略
        if ((lifecycleWanted && lifecycleRegistered) || (!lifecycleWanted && !lifecycleRegistered)) {
            // Checked again because the flags can change between postActivityCallbackUpdate
            // posting this task and the task running.
            return;
        }
        Application application = CommonUtils.getApplication();
        if (application == null) {
            // The first failure only logs. Later failures fall back to the process observer, which
            // on success sets lifecycleRegistered itself, so later calls stop at the top check.
            registerRetryCount++;
            if (registerRetryCount < 2) {
                Logger2.debug(TAG, "checkToUpdateLifecycleListener application null,count=" + registerRetryCount);
            } else {
                Logger2.warn(TAG, "checkToUpdateLifecycleListener application null,count=" + registerRetryCount);
                // 获取不到Application时改用进程生命周期监听
                updateProcessLifecycleObserver();
            }
            return;
        }
        // Registers this object, so the onActivity methods below get callbacks for every Activity
        // of the application.
        if (lifecycleWanted) {
            lifecycleRegistered = true;
            application.registerActivityLifecycleCallbacks(this);
        } else {
            lifecycleRegistered = false;
            application.unregisterActivityLifecycleCallbacks(this);
            // 回到0
            registerRetryCount = 0;
        }
    }

    // 应用退后台时，通知各实例执行回传
    public final void reportInBackground() {
        // When the config disables background reporting, no task is scheduled at all.
        if (!ReportConfig.isBackgroundReportEnabled()) {
            Logger2.info(TAG, "backgroundToReport not able");
            return;
        }
        EventReporter.execute(new ReportTask() {
            @Override
            public void run() {
                if (!SwitchConfig.getInstance().isUserUnlocked()) {
                    Logger2.debug(TAG, "backgroundToReport userUnlock");
                    return;
                }
                Set<String> tags = ReportConfig.getReportTags();
                Logger2.info(TAG, "backgroundToReport tagSize=" + tags.size());
                boolean newSignModeOn = ReportConfig.isNewSignMode();
                for (String tag : tags) {
                    // The SDK's own tag and tags without an instance are skipped; every other
                    // instance reports with argument 0 through the method that matches the current
                    // sign mode.
                    if ("hianalytics_sdk_tag".equals(tag)) {
                        continue;
                    }
                    HiAnalyticsInstance instance = DeviceUtils.getInstanceByTag(tag);
                    if (instance == null) {
                        continue;
                    }
                    if (newSignModeOn) {
                        instance.onReportNew(0);
                    } else {
                        instance.onReport(0);
                    }
                }
            }
        });
    }

    // 使用集成库ProcessLifecycle驱动程序生命周期变化
    public final boolean updateProcessLifecycleObserver() {
        // Any Throwable raised while reaching ProcessLifecycleOwner or changing its observers is
        // logged and turns into a false result.
        try {
            // 访问ProcessLifecycleOwner，类不可用时会抛出异常
            long version = ProcessLifecycleOwner.TIMEOUT_MS;
            // Created once and kept, so removeObserver later receives the same instance that
            // addObserver registered.
            if (lifecycleObserver == null) {
                lifecycleObserver = new LifecycleObserver() {
                    @OnLifecycleEvent(Lifecycle.Event.ON_START)
                    private void onAppForeground() {
                        Logger2.debug(TAG, "onAppForeground");
                    }

                    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
                    private void onAppBackground() {
                        Logger2.debug(TAG, "onAppBackground");
                        // The process ON_STOP event counts as going to the background, just like
                        // the last resumed Activity stopping.
                        reportInBackground();
                    }
                };
            }
            if (lifecycleWanted) {
                lifecycleRegistered = true;
                ProcessLifecycleOwner.get().getLifecycle().addObserver((LifecycleObserver) lifecycleObserver);
            } else {
                lifecycleRegistered = false;
                ProcessLifecycleOwner.get().getLifecycle().removeObserver((LifecycleObserver) lifecycleObserver);
                // 回到0
                registerRetryCount = 0;
            }
            return true;
        } catch (Throwable e) {
            Logger2.error(TAG, "checkToUpdateByLifecycle failEx=" + CommonUtils.getThrowableInfo(e));
            return false;
        }
    }

    // 通过任务调度更新Activity生命周期监听
    public final synchronized void postActivityCallbackUpdate() {
        // Synchronized check-then-post: when the flags already agree nothing is posted; otherwise
        // updateActivityLifecycleCallbacks runs later through EventReporter.post and checks again.
        if ((lifecycleWanted && lifecycleRegistered) || (!lifecycleWanted && !lifecycleRegistered)) {
            return;
        }
        EventReporter.post(this::updateActivityLifecycleCallbacks);
    }

    // Activity Override methods start:
    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        Logger2.debug(TAG, "onActivityCreated activity=" + activity + ",savedInstanceState=" + savedInstanceState);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        Logger2.debug(TAG, "onActivityStarted activity=" + activity);
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        Logger2.debug(TAG, "onActivityResumed activity=" + activity);
        // Remembers the newest resumed Activity so onActivityStopped can tell whether the stopped
        // one was still in front.
        currentActivityRef = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        Logger2.debug(TAG, "onActivityPaused activity=" + activity);
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        Logger2.debug(TAG, "onActivityStopped activity=" + activity);
        // Reports only when no resumed Activity is known or the stopped one is the last resumed.
        // Moving from A to B inside the app resumes B before A stops, so stopping A does not
        // report, while stopping B with nothing resumed after it does.
        Activity currentActivity = (currentActivityRef == null) ? null : currentActivityRef.get();
        // 如果没有Activity输入的话就不管是不是，
        // 如果有的话就判断一下结束的Activity是否真的是最新由onActivityResumed回调时的Activity
        if (currentActivity == null || currentActivity.equals(activity)) {
            reportInBackground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        Logger2.debug(TAG, "onActivitySaveInstanceState activity=" + activity + ",outState=" + outState);
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        Logger2.debug(TAG, "onActivityDestroyed activity=" + activity);
    }
    // Activity Override methods end.
}
