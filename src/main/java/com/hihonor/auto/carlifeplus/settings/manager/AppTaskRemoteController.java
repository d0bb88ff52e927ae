/*
 * Tracks which app task is on top of the car's auto display and of the separate map display.
 * Integer messages arrive through a Messenger backed by a main-looper Handler. Each message passes
 * a connection gate and is then routed by id to handlers for task creation, move to front, move to
 * back, removal, relaunch and a few UI events. These handlers update shared state such as the
 * current top package, the real package, task ids and usage start times, and they notify
 * registered dock, map-display and move-to-front callbacks. Usage clocks start when a task moves
 * to front and are reported when it moves back or on destroy, which also unregisters the display
 * listener and nulls the singleton.
 */
package com.hihonor.auto.carlifeplus.settings.manager;

import static com.hihonor.auto.utils.LogUtils.logAutoConnect;
import static com.hihonor.auto.utils.LogUtils.logDebug;
import static com.hihonor.auto.utils.LogUtils.logError;
import static com.hihonor.auto.utils.LogUtils.logInfo;
import static com.hihonor.auto.utils.LogUtils.logWarn;

import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import cruise.MapCruiseManager;

import com.hihonor.android.app.ActivityManagerEx;
import com.hihonor.android.app.HwRecentTaskInfoEx;
import com.hihonor.android.pc.HwPCManagerEx;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.appmanager.model.AppItem;
import com.hihonor.auto.carlifeplus.carincall.PhoneStateController;
import com.hihonor.auto.carlifeplus.carui.card.common.CardHostManager;
import com.hihonor.auto.carlifeplus.carui.garvemex.map.MapAppManager;
import com.hihonor.auto.carlifeplus.carui.garvemex.map.MapCoverView;
import com.hihonor.auto.carlifeplus.carui.common.DockChangeCallback;
import com.hihonor.auto.carlifeplus.carui.common.MapDisplayAppChangeCallback;
import com.hihonor.auto.carlifeplus.carui.common.OnMapDisplayAddedCallback;
import com.hihonor.auto.carlifeplus.carui.dock.DockAppManager;
import com.hihonor.auto.carlifeplus.carui.floatbutton.GlobalButtonManager;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.dialog.DialogWindowManager;
import com.hihonor.auto.dialog.PhoneDialogManager;
import com.hihonor.auto.thirdappinteractor.ThirdAppEventMgr;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.InvokeMethodHelper;
import com.hihonor.auto.utils.VelteLioConfig;
import com.hihonor.auto.utils.PackageUtil;
import com.hihonor.auto.utils.PackageManagerUtil;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;
import com.hihonor.autoservice.service.cast.CastManager;

import galdera.support.GaldeRaSupportAppManager;

import app.toast.CarToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.capsule.CallingPromptController;

import app.voice2.HonorAutoVoiceManager;

import app.ui.common.CommonUtils;

import garvemex.GarveMexViewManager;

import app.dalbetec.IcceDataChannel;

import app.appmanager.data.AppDataManager;

import app.voice.floatwindow.InCallNoticeWindowManager;

import app.navi.AutoDisplayUtils;

import app.devicemgr.HonorAutoDeviceManager;

import app.media.MediaActivityManager;

import app.appcontrol.AppOperationManager;

import velririx.CarNavigationBarManager;

/**
 * 应用管理 task远程操作
 */
public class AppTaskRemoteController {
    /**
     * Host activity classes that are not treated as top apps. When one of them is on top under the
     * host package, move to front skips the background refresh and the usage clocks, and
     * notifyTopPkgChanged returns without telling the dock.
     */
    public static final List<String> WHITE_ACTIVITIES = new ArrayList<>(Arrays.asList(
            "com.hihonor.auto.carlifeplus.carui.garvemex.transfer.AddressReceiveActivity",
            "com.hihonor.auto.carlifeplus.carui.garvemex.map.MapTransitionActivity"
    ));
    /**
     * Host settings screens that getRealPkgOfHonorAuto reports under the single pseudo package
     * "StartCarSettingPackage", so all five map to one name.
     */
    public static final List<String> CAR_SETTINGS_ACTIVITIES = new ArrayList<>(Arrays.asList(
            "com.hihonor.auto.carlifeplus.carui.carsettings.CarSettingsMainActivity",
            "com.hihonor.auto.carlifeplus.carui.carsettings.CarSettingsWallpaperActivity",
            "com.hihonor.auto.carlifeplus.carui.carsettings.CarSettingsUiModeActivity",
            "com.hihonor.auto.carlifeplus.carui.carsettings.CarSettingsAppFeatureActivity",
            "com.hihonor.auto.carlifeplus.carui.carsettings.CarSettingsAudioControlsActivity"
    ));
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object.
     * destroy sets it back to null.
     */
    public static volatile AppTaskRemoteController instance;

    /**
     * Bound to the main looper, so every task message is processed in arrival order on the main
     * thread.
     */
    public Handler handler = new MessageHandler(Looper.getMainLooper());

    /**
     * Wraps the handler so another component or process can send task messages through
     * getMessenger. Each sent Message lands in MessageHandler.handleMessage.
     */
    public Messenger messenger = new Messenger(handler);

    /**
     * Notified by onMapDisplayAdded, which skips null entries. Unlike the other registration
     * methods, adding here does not skip a callback that is already present.
     */
    public List<OnMapDisplayAddedCallback> mapDisplayAddedCallbacks = new ArrayList<>();

    /**
     * Told which package came to front on the auto display: the mapped host name for host
     * activities, otherwise realPkg. Iteration works on a snapshot, so listeners may add or remove
     * themselves during a notification.
     */
    public CopyOnWriteArrayList<AppMoveToFrontListener> appMoveToFrontListeners = new CopyOnWriteArrayList<>();

    /**
     * True while the in-call UI package is the tracked top app. updateInCallState sets it, and
     * either updateInCallState or exitInCall clears it.
     */
    public boolean inCallActive = false;

    /**
     * Task id of the in-call UI task, or -1 when there is none. Removing this task while a call is
     * active ends the call state.
     */
    public int callTaskId = -1;

    /**
     * Maps a package name to the wall-clock millis when it last came to front on the auto display.
     * reportTopAppUsage and reportAllAppUsage consume these entries.
     */
    public ConcurrentHashMap<String, Long> appStartTimes = new ConcurrentHashMap<>(128);

    /**
     * Start times kept only for packages whose magic-window switch was on when they came to front.
     * An entry here decides whether a second usage report is sent for that package.
     */
    public ConcurrentHashMap<String, Long> magicSwitchStartTimes = new ConcurrentHashMap<>();

    /**
     * Package name used for the app on top of the auto display. For host activities it holds the
     * mapped pseudo name from getRealPkgOfHonorAuto. It is null when the launcher is showing or
     * the top app is unknown.
     */
    private String currentTopPkg = null;

    /**
     * Id of the task tracked as top on the auto display, or -1 when none. updateTopPkgRecord
     * replaces the record only when the departing task matches this id.
     */
    public int currentTaskId = -1;

    /**
     * Task of an app outside the car-supported list that came to front. moveDisallowedTasksToBack
     * sends it back once a supported task takes over, then resets this to -1.
     */
    public int notAllowedTaskId = -1;

    /**
     * Last host task that came to front. It is moved back the same way as notAllowedTaskId when
     * another supported task becomes current.
     */
    public int banActivityTaskId = -1;

    /**
     * Task id recorded when the map transition activity came to front. Removing that task resets
     * callTaskRemoved.
     */
    public int mapTransitionTaskId = -1;

    /**
     * Maps a task id to its package for tasks on the map display. handleTaskRemoved consumes these
     * entries early, so removing a map-display task leaves auto display state alone.
     */
    public Map<Integer, String> mapDisplayTaskPkgs = new ConcurrentHashMap<>();

    /**
     * Tasks created on a display that is neither the auto nor the map display. They are kept only
     * so their later removal is swallowed at the start of handleTaskRemoved.
     */
    public Map<Integer, HwRecentTaskInfoEx> invalidDisplayTasks = new ConcurrentHashMap<>();

    /**
     * Receive top-app changes, back-to-launcher events and home tab hints. Iteration works on a
     * snapshot, so callers may add or remove during a dispatch.
     */
    public CopyOnWriteArrayList<DockChangeCallback> dockChangeCallbacks = new CopyOnWriteArrayList<>();

    /**
     * Told when the top app on the map display changes or when that display goes back to its own
     * launcher.
     */
    public CopyOnWriteArrayList<MapDisplayAppChangeCallback> mapDisplayAppChangeCallbacks = new CopyOnWriteArrayList<>();

    /**
     * Package of the task's original activity when present, otherwise of its real activity.
     * updateRealPkg sets it on every move to front, and updateTopPkg matches it against the app
     * list.
     */
    public String realPkg;

    /**
     * Set after the auto display is removed and destroy has run. Any display being added clears
     * it. While it is true, destroy skips the bulk usage report.
     */
    private boolean tasksCleared;

    public DisplayManager displayManager;

    public String topActivityClass;

    public boolean callTaskRemoved = false;

    /**
     * Tears this controller down when the auto display is removed.
     */
    public DisplayManager.DisplayListener displayListener = new DisplayManager.DisplayListener() {
        @Override
        public void onDisplayAdded(int displayId) {
            logAutoConnect("AppTaskRemoteController: ", "onDisplayAdded: " + displayId);
            // A new display of any id re-arms the bulk usage report for the next destroy.
            tasksCleared = false;
        }

        @Override
        public void onDisplayRemoved(int displayId) {
            logAutoConnect("AppTaskRemoteController: ", "onDisplayRemoved: " + displayId);
            // Display 0 is the default display, so no teardown happens when getAutoDisplayId
            // reports it.
            if (displayId != 0 && displayId == AutoDisplayUtils.getAutoDisplayId()) {
                // destroy runs before the flag is set, so this teardown still reports pending
                // usage times unless the flag was already true from an earlier removal.
                destroy();
                tasksCleared = true;
            }
        }

        @Override
        public void onDisplayChanged(int displayId) {
            logDebug("AppTaskRemoteController: ", "onDisplayChanged: " + displayId);
        }
    };

    public AppTaskRemoteController() {
        // A null handler in registerDisplayListener makes DisplayManager deliver events on the
        // looper of the thread that builds this controller. If the service is not a
        // DisplayManager, no listener is registered and displayManager stays null.
        Object displayService = GaldeRaManager.getAppContext().getSystemService(Context.DISPLAY_SERVICE);
        if (displayService instanceof DisplayManager) {
            displayManager = (DisplayManager) displayService;
            displayManager.registerDisplayListener(displayListener, null);
        }
    }

    /**
     * Double-checked locking. The unsynchronized read avoids locking once the instance exists, and
     * the second check inside the lock stops two threads from each building one.
     */
    public static AppTaskRemoteController getInstance() {
        if (instance == null) {
            synchronized (AppTaskRemoteController.class) {
                if (instance == null) {
                    instance = new AppTaskRemoteController();
                }
            }
        }
        return instance;
    }

    public int getCurrentTaskId() {
        return currentTaskId;
    }

    public String getCurrentTopPkg() {
        return currentTopPkg;
    }

    public boolean isInCallActive() {
        return inCallActive;
    }

    public Messenger getMessenger() {
        return messenger;
    }

    /**
     * Dispatches messages by what and uses arg1 as a task id, except where a case says otherwise.
     */
    private class MessageHandler extends Handler {
        MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull final Message msg) {
            if (msg == null) {
                logInfo("AppTaskRemoteController: ", "handleMessage msg is null");
                return;
            }
            logInfo("AppTaskRemoteController: ", "handleMessage msg:" + msg.what);
            // Messages that arrive before the launcher has started or after a disconnect are
            // dropped, not queued, so state changes only during an active session.
            if (!GaldeRaManager.isGaldeRaConnected() || !GaldeRaManager.getInstance().isLauncherStarted()) {
                logWarn("AppTaskRemoteController: ", "handleMessage failed, msg:" + msg + ", reason: already disconnected");
                return;
            }
            int msgId = msg.what;
            int taskId = msg.arg1;
            switch (msgId) {
                // With the desktop service available, the float button depends only on a non-empty
                // cast uuid. Otherwise the top package must be non-empty, not the host, not
                // system-installed, not the in-call UI and not a template media entry. It must
                // also be missing from the app list, not adapted for the car, or a navigation
                // package.
                case 7:
                    // arg1 为显示屏 id
                    if (taskId != AutoDisplayUtils.getAutoDisplayId()) {
                        break;
                    }
                    if (GaldeRaManager.getInstance().isDesktopServiceAvailable()) {
                        if (!TextUtils.isEmpty(CastManager.getInstance().getUuid())) {
                            GlobalButtonManager.getInstance().showFloatButton();
                        }
                        return;
                    }
                    Optional<AppItem> topAppItem = AppDataManager.getInstance().getOptionalItem(currentTopPkg);
                    // currentTopPkg is checked against TEMPLATE_MEDIA_ACTIVITIES because
                    // getRealPkgOfHonorAuto stores template media activity class names in that
                    // field.
                    if (!TextUtils.isEmpty(currentTopPkg)
                            && !TextUtils.equals(GaldeRaManager.getAppContext().getPackageName(), currentTopPkg)
                            && !PackageManagerUtil.isSystemInstalled(GaldeRaManager.getAppContext(), currentTopPkg)
                            && !TextUtils.equals("com.android.incallui", currentTopPkg)
                            && !DockAppManager.TEMPLATE_MEDIA_ACTIVITIES.contains(currentTopPkg)) {
                        if (!topAppItem.isPresent() || !topAppItem.get().isAdaptedForCar()
                                || isNavigationPackage()) {
                            GlobalButtonManager.getInstance().showFloatButton();
                        }
                    } else {
                        logWarn("AppTaskRemoteController: ", "current app package name is null");
                    }
                    break;
                case 18:
                    // findTaskInfo rejects tasks without a top activity, so handleTaskMoveToFront
                    // can read the top activity directly.
                    Optional<HwRecentTaskInfoEx> taskInfo = findTaskInfo(msgId, taskId);
                    if (!taskInfo.isPresent()) {
                        logWarn("AppTaskRemoteController: ", "task move to front, taskInfo is null");
                        return;
                    }
                    handleTaskMoveToFront(taskInfo.get());
                    break;
                case 20:
                    handleTaskMoveToBack(msgId, taskId);
                    break;
                case 17:
                    handleTaskRemoved(taskId);
                    break;
                case 16:
                    handleTaskCreated(msg, taskId);
                    break;
                // Placing default among the cases does not change which ids match it. Its break
                // keeps an unmatched id from falling through into 601.
                default:
                    break;
                case 601:
                    // Toggles home through CommonUtils rather than this class's toggleHome. Fusion
                    // desktop status is set only when the desktop service is available and fusion
                    // is shown, and the float button is always hidden.
                    CommonUtils.toggleHome();
                    if (GaldeRaManager.getInstance().isDesktopServiceAvailable() &&
                            GaldeRaManager.getInstance().isDesktopFusionShown()) {
                        AppOperationManager.getInstance().setFusionDesktopStatus(true, false);
                    }
                    GlobalButtonManager.getInstance().onFloatButtonShowEvent(false);
                    break;
                case 101:
                    handleRelaunchMsg(msg);
                    break;
                case 301:
                    logInfo("AppTaskRemoteController: ", "displayMsg -> map display added");
                    onMapDisplayAdded();
                    break;
                case 104:
                    logInfo("AppTaskRemoteController: ", "pip activity start prevented");
                    CarToast.showRes(R.string.pip_activity_start_toast);
                    break;
                case 24:
                    // Posted rather than run inline, so the tip is shown after this message
                    // finishes.
                    AppExecutors.getInstance().getMainHandler().post(this::showDriveModeTips);
                    break;
            }
        }

        // 根据连接协议显示驾驶模式提示
        private void showDriveModeTips() {
            // Only the GaldeRa and ICCE protocols have a tip. Any other protocol only logs.
            int protocolType = HonorAutoDeviceManager.getInstance().getCurrentProtocolType();
            if (protocolType == ProtocolManager.ProtocolType.GALDERA.toNumber()) {
                Toast.makeText(GaldeRaManager.getAppContext(), R.string.start_drive_mode_tips_one,
                        Toast.LENGTH_SHORT).show();
            } else if (protocolType == ProtocolManager.ProtocolType.ICCE.toNumber()) {
                Toast.makeText(GaldeRaManager.getAppContext(), R.string.start_drive_mode_tips_two,
                        Toast.LENGTH_SHORT).show();
            } else {
                logWarn("AppTaskRemoteController: ", "wrong connect protocol");
            }
        }
    }

    /**
     * msg.obj must be the created task's ComponentName. For this message id, findTaskInfo applies
     * the looser isValidTask check.
     */
    private void handleTaskCreated(Message msg, int taskId) {
        Object data = msg.obj;
        if (!(data instanceof ComponentName)) {
            logWarn("AppTaskRemoteController: ", "handleMsgTaskCreated, component name is null");
            return;
        }
        ComponentName componentName = (ComponentName) data;
        final Optional<HwRecentTaskInfoEx> optionalTaskInfo = findTaskInfo(msg.what, taskId);
        if (!optionalTaskInfo.isPresent()) {
            return;
        }
        HwRecentTaskInfoEx taskInfo = optionalTaskInfo.get();
        int displayId = taskInfo.getDisplayId();
        String displayName;
        // The display name is used only for the log line.
        if (displayId == AutoDisplayUtils.getAutoDisplayId()) {
            displayName = "AutoDisplay";
        } else if (displayId == AutoDisplayUtils.getAutoMapDisplayId()) {
            displayName = "MapDisplay";
        } else {
            displayName = displayId + "";
        }
        logInfo("AppTaskRemoteController: ", "msg ---> task created in " + displayName + " taskId: " + taskId
                + " cm: " + componentName);
        if (displayId == AutoDisplayUtils.getAutoDisplayId()) {
            String componentPackageName = componentName.getPackageName();
            Optional<AppItem> appItem = AppDataManager.getInstance().getOptionalItem(componentPackageName);
            // Packages missing from the app list are ignored. Only items that report isNormalApp
            // get the unadapted-app toast.
            if (!appItem.isPresent()) {
                return;
            }
            if (appItem.get().isNormalApp()) {
                CarToast.showFormatted(R.string.open_undapted_app_tips, appItem.get().getAppName());
            }
        } else if (displayId == AutoDisplayUtils.getAutoMapDisplayId()) {
            // Recorded so a later removal of this task goes through the map branch of
            // handleTaskRemoved.
            mapDisplayTaskPkgs.put(taskId, componentName.getPackageName());
        } else {
            // Stored only so handleTaskRemoved can drop this task id without touching other state.
            invalidDisplayTasks.put(taskId, taskInfo);
            logInfo("AppTaskRemoteController: ", "task created in unKnown display, no need handle");
        }
    }

    /**
     * Updates top-app state for a task that came to front on the auto display, or publishes the
     * new map app for the map display. Tasks on other displays are only logged.
     */
    private void handleTaskMoveToFront(HwRecentTaskInfoEx taskInfo) {

        int displayId = taskInfo.getDisplayId();

        if (displayId == AutoDisplayUtils.getAutoDisplayId()) {
            // Any task in front on the auto display marks GaldeRa active, and relaunchApp sets it
            // back to false.
            GaldeRaManager.setGaldeRaActive(true);
            int taskId = taskInfo.getId();
            // Must run first, because it refreshes realPkg, topActivityClass and currentTopPkg,
            // and every step below reads them.
            updateTopPkg(taskId, taskInfo);
            logInfo("AppTaskRemoteController: ", "taskMsg -> (AutoDisplay)move to front, taskId: " + taskId +
                    " cls: " + topActivityClass + " topPkg: " + currentTopPkg +
                    ", mCurrentRealAppPackageName=" + realPkg);
            // A task that moved from the map display to the auto display stops being a map task,
            // so its later removal takes the main path.
            mapDisplayTaskPkgs.remove(taskId);
            // For host activities realPkg is the host literal, so the mapped currentTopPkg is used
            // instead. For example, a car settings activity gives cpApp "StartCarSettingPackage".
            String cpApp = "com.hihonor.auto".equals(realPkg) ? currentTopPkg : realPkg;
            // The cast uuid is set only when cpApp is a GaldeRa-supported app. Otherwise the
            // previous uuid stays in place.
            for (AppItem appItem : GaldeRaSupportAppManager.getInstance().getAvailableAppList()) {
                if (TextUtils.equals(appItem.getPackageName(), cpApp)) {
                    CastManager.getInstance().setUuid(cpApp);
                    break;
                }
            }

            // In-call tracking is updated before the listeners hear about the new app.
            updateInCallState(currentTopPkg, taskId);
            for (AppMoveToFrontListener listener : appMoveToFrontListeners) {
                listener.onAppMoveToFront(cpApp);
            }

            // Any dialog shown through DialogWindowManager is dismissed when a task on the auto
            // display comes to front.
            if (DialogWindowManager.getInstance().isDialogShowing()) {
                DialogWindowManager.getInstance().dismissDialog();
            }
            if (!("com.hihonor.auto".equals(currentTopPkg) && WHITE_ACTIVITIES.contains(topActivityClass))) {
                // The navigation bar background refresh is skipped for the add-more-apps screen.
                if (!"com.hihonor.auto.carlifeplus.carui.moreapps.AddMoreAppsActivity".equals(topActivityClass)) {
                    CarNavigationBarManager.getInstance().refreshBackground(false, null);
                }
                if (!TextUtils.isEmpty(currentTopPkg)) {
                    // Starts or restarts the usage clock. Coming to front again before a report
                    // overwrites the earlier start time.
                    if (appStartTimes.containsKey(currentTopPkg)) {
                        appStartTimes.replace(currentTopPkg, System.currentTimeMillis());
                    } else {
                        appStartTimes.put(currentTopPkg, System.currentTimeMillis());
                    }

                    // A second clock for magic-window usage runs only when the feature is enabled,
                    // the dock is visible and the app's switch is on.
                    if (VelteLioConfig.MAGIC_WINDOW_ENABLED
                            && AutoDisplayUtils.isDockVisible()) {
                        AppItem appItem = GaldeRaSupportAppManager.getInstance().findVelteLioAppItem(currentTopPkg);
                        if (appItem != null && appItem.isMagicSwitchOn()) {
                            magicSwitchStartTimes.put(currentTopPkg, System.currentTimeMillis());

                        }
                    }

                }
            } else {
                logInfo("AppTaskRemoteController: ", "white activity move to front, no need handle");
                // Among the white activities, only the map transition activity records its task
                // id.
                if (TextUtils.equals("com.hihonor.auto.carlifeplus.carui.garvemex.map.MapTransitionActivity", topActivityClass)) {
                    this.mapTransitionTaskId = taskId;
                }
            }
        } else if (displayId == AutoDisplayUtils.getAutoMapDisplayId()) {
            // Stored before the empty check, so a later removal of this task still takes the map
            // branch even when the package is empty.
            String mapPkgName = getPackageNameOfTask(taskInfo);
            mapDisplayTaskPkgs.put(taskInfo.getId(), mapPkgName);
            logInfo("AppTaskRemoteController: ", "taskMsg -> (MapDisplay)move to front, taskId: " +
                    taskInfo.getId() + " map: " + taskInfo.getTopActivity().getClassName());
            if (TextUtils.isEmpty(mapPkgName)) {
                logWarn("AppTaskRemoteController: ", "map pkg name is null");
                return;
            }
            // Callbacks receive both the map package and its task id.
            for (MapDisplayAppChangeCallback mapDisplayAppChangeCallback : mapDisplayAppChangeCallbacks) {
                mapDisplayAppChangeCallback.notifyTopMapAppChanged(mapPkgName, taskInfo.getId());
            }
        } else {
            logWarn("AppTaskRemoteController: ", "task move to front, unKnow display: " + displayId);
        }
    }

    private void handleTaskMoveToBack(int msgId, int taskId) {
        // The strict findTaskInfo check applies here, so the top activity is non-null in the log
        // line below.
        Optional<HwRecentTaskInfoEx> taskInfoOpt = findTaskInfo(msgId, taskId);
        if (!taskInfoOpt.isPresent()) {
            logWarn("AppTaskRemoteController: ", "handleMsgTaskMoveToBack, taskInfo is null");
            return;
        }

        HwRecentTaskInfoEx taskInfo = taskInfoOpt.get();
        int displayId = taskInfo.getDisplayId();
        if (displayId == AutoDisplayUtils.getAutoDisplayId()) {
            String pkgName = getPackageNameOfTask(taskInfo);
            logInfo("AppTaskRemoteController: ", "taskMsg -> (AutoDisplay)move to back, taskId: " + 
                    taskId + " pkg: " + (TextUtils.equals(pkgName, "com.hihonor.auto") ? taskInfo.getTopActivity().getClassName() : pkgName));
            // Ends in-call state if the in-call UI was the tracked top app.
            handleInCallTaskEvent(20, taskId);
            for (DockChangeCallback dockChangeCallback : dockChangeCallbacks) {
                dockChangeCallback.notifyBackToGarveMex(20, taskId);
            }
            GlobalButtonManager.getInstance().onFloatButtonShowEvent(false);
            CastManager.getInstance().setUuid("");
            // Must run before updateTopPkgRecord, which may null currentTopPkg, because the report
            // is keyed on that field.
            reportTopAppUsage();
            // Clears the record only when this task is the tracked one. The values -1 and null
            // mean the launcher is showing.
            updateTopPkgRecord(taskId, -1, null, "move to back");
        } else if (displayId == AutoDisplayUtils.getAutoMapDisplayId()) {
            String mapPkgName = getPackageNameOfTask(taskInfo);
            logInfo("AppTaskRemoteController: ", "taskMsg -> (MapDisplay)move to back, taskId: " +
                    taskId + " map: " + mapPkgName);
            // Map display callbacks get the same id, 20, that the dock callbacks receive above.
            for (MapDisplayAppChangeCallback callback : mapDisplayAppChangeCallbacks) {
                callback.notifyBackToMapLauncher(20, taskId);
            }
        } else {
            logWarn("AppTaskRemoteController: ", "handleMsgTaskMoveToBack in unKnown display");
        }
    }

    /**
     * msg.obj must be a Bundle holding pkgName, and arg1 is the target display.
     */
    private void handleRelaunchMsg(Message msg) {
        Object dataObj = msg.obj;
        if (!(dataObj instanceof Bundle)) {
            logWarn("AppTaskRemoteController: ", "handleAppRelaunchOnDisplay, data is null");
            return;
        }

        Bundle data = (Bundle) dataObj;
        if (!data.containsKey("pkgName")) {
            logWarn("AppTaskRemoteController: ", "handleAppRelaunchOnDisplay, pkgName is null");
            return;
        }

        // containsKey has passed, but a key mapped to null still yields the "" default.
        String pkgName = data.getString("pkgName", "");
        int displayId = msg.arg1;
        Context context = GaldeRaManager.getAppContext();
        logInfo("AppTaskRemoteController: ", "taskMsg -> relaunch, " + pkgName +
                " to display: " + displayId);
        // The host's own package is never relaunched, and its cruising flag is left untouched.
        if (pkgName.equals(context.getPackageName())) {
            return;
        }
        String launcherMap = CardHostManager.getInstance().getOccupiedMapName();
        // For the map the card host occupies, the user is asked first if a map session is ongoing.
        // Otherwise the map cover is marked for relaunch and the map package is cleared before
        // relaunching.
        if (TextUtils.equals(pkgName, launcherMap)) {
            if (MapAppManager.getInstance().isMapOnGoing(pkgName)) {
                showRelaunchDialog(pkgName, displayId, context);
            } else {
                GarveMexViewManager.getInstance()
                        .onMapStatusChanged(pkgName, MapCoverView.MapStatusEnum.NEED_RELAUNCH);
                MapAppManager.getInstance().clearMapPackage(pkgName);
                relaunchApp(pkgName, displayId, context);
            }
        } else {
            relaunchApp(pkgName, displayId, context);
        }
        // Runs for every package except the host, even when only a dialog was shown and the user
        // has not answered yet.
        MapCruiseManager.getInstance().setCruising(pkgName, false);
    }

    public final void showRelaunchDialog(String pkgName, int displayId, Context context) {
        logDebug("AppTaskRemoteController: ", "showRelaunchDialog");
        // Only display 0 gets a dialog. For any other display the request ends here and nothing is
        // relaunched.
        if (displayId != 0) {
            return;
        }
        // 设置提示内容
        String appName = CommonUtils.getAppLabel(pkgName).orElse("");
        String dialogContent = context.getResources().getString(R.string.relaunch_app_title, appName);
        String cancel = context.getResources().getString(android.R.string.cancel);
        String open = context.getResources().getString(R.string.relaunch_app_open);
        Bundle params = new Bundle();
        params.putString("dialog_content", dialogContent);
        params.putString("dialog_negative_btn_text", cancel);
        params.putString("dialog_positive_btn_text", open);
        // The click callback carries pkgName, displayId and context through to
        // onRelaunchDialogClick.
        PhoneDialogManager.getInstance().showContentDialog(params, which ->
                onRelaunchDialogClick(pkgName, displayId, context, which));

    }

    private void onRelaunchDialogClick(String pkgName, int displayId,
                                       Context context, int which) {
        logInfo("AppTaskRemoteController: ", "showRelaunchDialog, click which: " + which);
        // 如果用户点击了重新打开
        if (which == DialogInterface.BUTTON_POSITIVE) {
            GarveMexViewManager.getInstance()
                    .onMapStatusChanged(pkgName, MapCoverView.MapStatusEnum.NEED_RELAUNCH);
            MapAppManager.getInstance().clearMapPackage(pkgName);
            relaunchApp(pkgName, displayId, context);
        }
    }

    /**
     * Uses the same ids as the message switch: 17 comes from task removal and 20 from move to
     * back. Any other id does nothing.
     */
    public final void handleInCallTaskEvent(int msgId, int taskId) {
        switch (msgId) {
            case 17:
                // Removal ends the call only for the tracked call task, and callTaskRemoved
                // records that this happened.
                if (!inCallActive || taskId != callTaskId) {
                    return;
                }
                logInfo("AppTaskRemoteController: ", "car call activity task removed");
                callTaskId = -1;
                callTaskRemoved = true;
                exitInCall();
                break;
            case 20:
                // Moving to back ends the call only if the in-call UI is still recorded as the top
                // package.
                if ("com.android.incallui".equals(currentTopPkg) && inCallActive) {
                    exitInCall();
                }
                break;
        }
    }

    private void onMapDisplayAdded() {
        // Callbacks run in registration order on the thread that handles the message.
        for (OnMapDisplayAddedCallback callback : mapDisplayAddedCallbacks) {
            if (callback == null) {
                continue;
            }
            callback.onMapDisplayAdded();
        }
        // Scheduled 80 ms later on the background handler, after every callback has run.
        AppExecutors.getInstance().getBackgroundHandler()
                .postDelayed(ThirdAppEventMgr::honorAutoConnected, 80L);
    }

    /**
     * Called from move to front after resolveTopActivityPkg has set realPkg and topActivityClass.
     * A host task becomes the ban task. Other packages outside the app list become the not-allowed
     * task, except the in-call UI and input methods. Listed packages become current and push
     * earlier not-allowed or ban tasks back.
     */
    public final void updateTopPkg(int taskId, HwRecentTaskInfoEx taskInfo) {
        Optional<String> currentTopActivityPkg = resolveTopActivityPkg(taskInfo);
        if (!currentTopActivityPkg.isPresent()) {
            logWarn("AppTaskRemoteController: ", "set top pkg, top pkg is null");
            currentTopPkg = null;
            realPkg = null;
            return;
        }

        // Example: realPkg equal to the host literal with the add-more-apps activity on top stores
        // the folder pseudo package. Any other realPkg stores the top activity's package.
        currentTopPkg = TextUtils.equals("com.hihonor.auto", realPkg)
                ? getRealPkgOfHonorAuto(topActivityClass) : currentTopActivityPkg.get();

        logInfo("AppTaskRemoteController: ", "set top pkg, topPkg: " + currentTopPkg +
                " realPkg: " + realPkg);
        if ("com.hihonor.auto".equals(realPkg)) {
            // The host task becomes both the ban task and the current task.
            // moveDisallowedTasksToBack is not called on this path, so earlier tasks stay where
            // they are.
            banActivityTaskId = taskId;
            notifyTopPkgChanged(currentTopPkg, taskId);
            currentTaskId = banActivityTaskId;
            // The float button is shown only when the desktop service is available.
            GlobalButtonManager.getInstance()
                    .onFloatButtonShowEvent(GaldeRaManager.getInstance().isDesktopServiceAvailable());
        } else {
            // realPkg, not currentTopPkg, is matched against the full app list.
            boolean isAvailablePkg = AppDataManager.getInstance().getAllAppList().stream()
                    .anyMatch(item -> isRealPackageItem(item));
            if (!isAvailablePkg && !TextUtils.equals(realPkg, "com.android.incallui")) {
                // An input method that shows up as a task is ignored, so it never becomes the
                // not-allowed task.
                if (isInputMethod(realPkg)) {
                    logInfo("AppTaskRemoteController: ", "is input method, no need handle");
                } else {
                    logInfo("AppTaskRemoteController: ", "not in car support app list, not allowed");
                    // currentTaskId is left unchanged, so the previous supported task stays the
                    // tracked one.
                    notAllowedTaskId = taskId;
                    notifyTopPkgChanged(currentTopPkg, taskId);
                    GlobalButtonManager.getInstance().onFloatButtonShowEvent(true);
                }
            } else {
                logInfo("AppTaskRemoteController: ", "in car support app list");
                notifyTopPkgChanged(currentTopPkg, taskId);
                if (GaldeRaManager.getInstance().isDesktopServiceAvailable()) {
                    GlobalButtonManager.getInstance().onFloatButtonShowEvent(true);
                } else {
                    Optional<AppItem> optionalItem
                            = AppDataManager.getInstance().getOptionalItem(currentTopPkg);
                    // Without the desktop service, the button is shown for apps not adapted for
                    // the car or for navigation packages. A package missing from the list leaves
                    // the button state as it was.
                    if (optionalItem.isPresent()) {
                        GlobalButtonManager.getInstance()
                                .onFloatButtonShowEvent(
                                        !optionalItem.get().isAdaptedForCar() || isNavigationPackage());
                    }
                }
                // Runs before currentTaskId changes, because it compares the old current task with
                // the new one and returns when they match.
                moveDisallowedTasksToBack(taskId);
                currentTaskId = taskId;
            }
        }
    }

    /**
     * Removals of tasks on unknown displays and on the map display are consumed first, with no
     * other effect. Otherwise the first visible auto display task becomes the new top, or the
     * launcher is assumed when no task is visible.
     */
    private void handleTaskRemoved(int taskId) {
        if (invalidDisplayTasks.containsKey(taskId)) {
            logDebug("AppTaskRemoteController: ", "remove invalid display task: " + taskId);
            invalidDisplayTasks.remove(taskId);
            return;
        }

        if (mapDisplayTaskPkgs.containsKey(taskId)) {
            logDebug("AppTaskRemoteController: ", "remove map display task: " +
                    taskId + " pkg: " + mapDisplayTaskPkgs.get(taskId));
            mapDisplayTaskPkgs.remove(taskId);
            return;
        }

        logInfo("AppTaskRemoteController: ", "taskMsg -> removed, taskId: " + taskId);
        // Only resets callTaskRemoved. mapTransitionTaskId itself keeps its value.
        if (taskId == mapTransitionTaskId) {
            logInfo("AppTaskRemoteController: ", "reset map transition activity flag");
            setCallTaskRemoved(false);
        }
        Optional<HwRecentTaskInfoEx> visibleTask = findVisibleTaskOnAutoDisplay();
        if (visibleTask.isPresent()) {
            HwRecentTaskInfoEx visible = visibleTask.get();
            String visibleTaskPkg = getPackageNameOfTask(visible);
            int visibleTaskId = visible.getId();
            if ("com.hihonor.auto".equals(visibleTaskPkg)) {
                String className = visible.getTopActivity().getClassName();
                // For template media activities, the record takes the media manager's current
                // package, while the callbacks get the activity class name.
                if (DockAppManager.TEMPLATE_MEDIA_ACTIVITIES.contains(className)) {
                    visibleTaskPkg = MediaActivityManager.getInstance().getCurrentPackageName();
                    updateTopPkgRecord(taskId, visibleTaskId, visibleTaskPkg, "remove to new app");
                    String finalVisibleTaskClassName = className;
                    dockChangeCallbacks.forEach(callback -> callback.notifyTopActivityAppChange(
                            finalVisibleTaskClassName, visibleTaskId));
                } else {
                    // Other host activities are mapped through getRealPkgOfHonorAuto for both the
                    // record and the callbacks.
                    visibleTaskPkg = getRealPkgOfHonorAuto(className);
                    updateTopPkgRecord(taskId, visibleTaskId, visibleTaskPkg, "remove to new app");
                    String finalVisibleTaskPkg = visibleTaskPkg;
                    dockChangeCallbacks.forEach(callback -> callback.notifyTopActivityAppChange(
                            finalVisibleTaskPkg, visibleTaskId));
                }
            } else {
                Optional<AppItem> visibleRealAppItemOpt = AppDataManager.getInstance().getOptionalItem(visibleTaskPkg);
                // A visible task whose package is not in the app list leaves the record and the
                // callbacks untouched.
                if (!visibleRealAppItemOpt.isPresent()) {
                    logInfo("AppTaskRemoteController: ", "after removed, app item is null, pkg " + visibleTaskPkg);
                    return;
                }
                String realTopPkg = visibleRealAppItemOpt.get().getPackageName();
                updateTopPkgRecord(taskId, visibleTaskId, visibleTaskPkg, "remove to new app");
                String finalVisibleTaskPkg = visibleTaskPkg;
                dockChangeCallbacks.forEach(callback -> callback.notifyTopActivityAppChange(
                        finalVisibleTaskPkg, visibleTaskId));
                // Reassigned only for the log line below.
                visibleTaskPkg = realTopPkg;
            }
            logInfo("AppTaskRemoteController: ", "after removed, top pkg on auto display: " + visibleTaskPkg);
        } else {
            logInfo("AppTaskRemoteController: ", "after removed, no visible app, back to car launcher");
            // Cleared whatever task was removed, unlike updateTopPkgRecord below, which first
            // checks the task id.
            currentTopPkg = null;
            handleInCallTaskEvent(17, taskId);
            updateTopPkgRecord(taskId, -1, null, "remove to launcher");
            // Dock callbacks get id 17, the same id that handleInCallTaskEvent uses for removal.
            dockChangeCallbacks.forEach(callback -> callback.notifyBackToGarveMex(17, taskId));
            GlobalButtonManager.getInstance().onFloatButtonShowEvent(false);
            CastManager.getInstance().setUuid("");
        }
    }

    /**
     * 返回桌面
     */
    public void toggleHome() {
        // The full screen flag is set only when toggleHome does not throw.
        try {
            HwPCManagerEx.toggleHome();
            AutoDisplayUtils.setFullScreenFlag(true);
        } catch (android.os.RemoteException e) {
            logInfo("AppTaskRemoteController: ", "toggleHome error, exception: " + e);
        }
    }

    /**
     * A RemoteException gives an empty result. Creation messages (id 16) use isValidTask. Every
     * other id requires a non-null, non-empty task with a top activity.
     */
    private Optional<HwRecentTaskInfoEx> findTaskInfo(int msgId, int taskId) {
        HwRecentTaskInfoEx taskInfo;
        try {
            taskInfo = HwPCManagerEx.getHwRecentTaskInfo(taskId);
        } catch (android.os.RemoteException e) {
            logError("AppTaskRemoteController: ", "handleMessage Unable to get running tasks");
            return Optional.empty();
        }
        if (msgId == 16) {
            return isValidTask(taskInfo) ? Optional.of(taskInfo) : Optional.empty();
        }
        return taskInfo == null || taskInfo.isEmpty() || taskInfo.getTopActivity() == null
                ? Optional.empty() : Optional.of(taskInfo);
    }

    /**
     * Example: a task with display -1 and no activities is valid, whereas a task on display -1
     * that is not empty is not. A task on any real display needs a real activity, a top activity
     * or a base intent.
     */
    public final boolean isValidTask(HwRecentTaskInfoEx taskInfo) {
        if (taskInfo == null) {
            return false;
        }

        if (taskInfo.getDisplayId() == -1 && taskInfo.isEmpty()) {
            return true;
        }

        return taskInfo.getDisplayId() != -1
                && (taskInfo.getRealActivity() != null
                || taskInfo.getTopActivity() != null
                || taskInfo.getBaseIntent() != null);
    }

    /**
     * This never returns null. It returns "" for a null task and for a task without a real activity
     * package. Otherwise it returns the real activity's package.
     */
    public final String getPackageNameOfTask(HwRecentTaskInfoEx taskInfo) {
        if (taskInfo == null) {
            return "";
        }

        if (taskInfo.getRealActivity() == null
                || taskInfo.getRealActivity().getPackageName() == null) {
            return "";
        }

        return taskInfo.getRealActivity().getPackageName();
    }

    /**
     * Requires a non-null taskInfo. Without a real activity package, realPkg becomes null even
     * when an original activity exists. When the real activity is present, the original activity's
     * package is preferred if it has one.
     */
    public final void updateRealPkg(HwRecentTaskInfoEx taskInfo) {
        if (taskInfo.getRealActivity() == null
                || taskInfo.getRealActivity().getPackageName() == null) {
            realPkg = null;
            return;
        }

        if (taskInfo.getOrigActivity() != null
                && taskInfo.getOrigActivity().getPackageName() != null) {
            realPkg = taskInfo.getOrigActivity().getPackageName();
        } else {
            realPkg = taskInfo.getRealActivity().getPackageName();
        }
    }

    /**
     * Maps a host activity class to the name used as its top package. Settings screens give
     * "StartCarSettingPackage", the add-more-apps screen gives the folder pseudo package, template
     * media activities give their own class name, and anything else gives the host literal.
     */
    public final String getRealPkgOfHonorAuto(String activityCls) {
        if (CAR_SETTINGS_ACTIVITIES.contains(activityCls)) {
            return "StartCarSettingPackage";
        } else if ("com.hihonor.auto.carlifeplus.carui.moreapps.AddMoreAppsActivity".equals(activityCls)) {
            return "com.hihonor.auto.app_folder";
        } else if (DockAppManager.TEMPLATE_MEDIA_ACTIVITIES.contains(activityCls)) {
            return activityCls;
        } else {
            logWarn("AppTaskRemoteController: ", "getRealPkgOfHonorAuto, unKnown cls: " + activityCls);
            return "com.hihonor.auto";
        }
    }

    /**
     * Returns the first task, in getVisibleTasks order, that sits on the auto display and has a
     * top activity. A RemoteException for one task skips only that task.
     */
    public final Optional<HwRecentTaskInfoEx> findVisibleTaskOnAutoDisplay() {
        List<ActivityManager.RunningTaskInfo> visibleTaskList = ActivityManagerEx.getVisibleTasks();
        for (ActivityManager.RunningTaskInfo visibleTask : visibleTaskList) {
            try {
                HwRecentTaskInfoEx taskInfo = HwPCManagerEx.getHwRecentTaskInfo(visibleTask.taskId);
                if (taskInfo != null
                        && taskInfo.getTopActivity() != null
                        && taskInfo.getDisplayId() == AutoDisplayUtils.getAutoDisplayId()) {
                    return Optional.of(taskInfo);
                }
            } catch (android.os.RemoteException e) {
                logError("AppTaskRemoteController: ", "getTopActivityFromRecentTask happen RemoteException");
            }
        }

        return Optional.empty();
    }

    /**
     * Checks realPkg, not currentTopPkg, against two fixed navigation package names.
     */
    private boolean isNavigationPackage() {
        return TextUtils.equals(realPkg, "com.baidu.BaiduMap") ||
                TextUtils.equals(realPkg, "com.autonavi.minimap");
    }

    /**
     * Entering the in-call UI records the call task and updates the call notice by call state.
     * Leaving it for another app clears the call flag.
     */
    public final void updateInCallState(String currentcurrentTopPkg, int taskId) {
        if ("com.android.incallui".equals(currentcurrentTopPkg)) {
            if (GaldeRaManager.getInstance().isDesktopServiceAvailable()) {
                // The UI switch runs only on the transition into a call with the desktop service
                // available, not on every repeated move to front.
                if (!inCallActive) {
                    AppExecutors.getInstance().getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            CarNavigationBarManager.getInstance().updateVisibility(false);
                            CallingPromptController.getInstance().handleClickEvent();
                            if (GaldeRaManager.getInstance().isDesktopFusionShown()) {
                                IcceDataChannel.getInstance().switchToIcceLauncher();
                            }
                        }
                    });
                }
            }
            // Set on every move to front of the in-call UI, whether or not the desktop service is
            // available.
            inCallActive = true;
            callTaskId = taskId;
            if (PhoneStateController.getInstance().getCurrentCallState() == TelephonyManager.CALL_STATE_RINGING
                    && HonorAutoVoiceManager.getInstance().isCallAssistantActive()) {
                InCallNoticeWindowManager.getInstance().showVoiceCapsule(1, 5);
            } else if (PhoneStateController.getInstance().getCurrentCallState() == TelephonyManager.CALL_STATE_OFFHOOK) {
                InCallNoticeWindowManager.getInstance().resetCallState();
            } else {
                logWarn("AppTaskRemoteController: ", "InCall in Foreground");
            }
        } else if (inCallActive) {
            inCallActive = false;
            InCallNoticeWindowManager.getInstance().resetCallState();
        }
    }

    public final void exitInCall() {
        // Unlike the leave path in updateInCallState, this also refreshes the navigation bar
        // background.
        inCallActive = false;
        InCallNoticeWindowManager.getInstance().resetCallState();
        CarNavigationBarManager.getInstance().refreshBackground(true, null);

    }

    public final boolean isInputMethod(String topPkg) {
        // Settings.Secure.DEFAULT_INPUT_METHOD holds the flattened component of the default input
        // method, so a substring match on the package finds it.
        String inputMethodPkg = Settings.Secure.getString(GaldeRaManager.getAppContext()
                        .getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);
        return inputMethodPkg != null && inputMethodPkg.contains(topPkg);
    }

    public final void relaunchApp(String pkgName, int displayId, Context context) {
        // If the kill fails, nothing else happens. After a successful kill, GaldeRa is marked
        // inactive and dock callbacks are told before the launch intent is checked, so a package
        // without one stays killed and is not relaunched.
        if (!CommonUtils.killApp(pkgName)) {
            logError("AppTaskRemoteController: ", "relaunchApp: failed to kill app");
            return;
        }
        GaldeRaManager.setGaldeRaActive(false);
        for (DockChangeCallback dockChangeCallback : dockChangeCallbacks) {
            dockChangeCallback.onHomeTabStatusPossibleChange(true);
        }
        // On display 0 the map manager first relaunches the map on the phone display, and the
        // generic launch below still runs afterwards.
        if (displayId == 0) {
            MapAppManager.getInstance().relaunchMapOnPhoneDisplay(pkgName);
        }
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
        if (launchIntent == null) {
            logError("AppTaskRemoteController: ", "relaunchApp: launchIntent is null.");
            return;
        }
        // NEW_TASK is needed to start from a non-activity context, and CLEAR_TASK replaces any
        // task the package left behind.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        ActivityOptions activityOptions = ActivityOptions.makeBasic();
        // The launch targets the requested display through ActivityOptions.
        activityOptions.setLaunchDisplayId(displayId);
        ComponentUtils.startActivityWithBundle(context, launchIntent, activityOptions.toBundle());
    }

    /**
     * Example: with current 12, launched 15 and notAllowed 12, task 12 is moved back and the field
     * resets to -1. With current 15 and launched 15, nothing moves. Both moves need the auto
     * display context.
     */
    public final void moveDisallowedTasksToBack(int launchedTaskId) {
        Optional<Context> optionalContext = AutoDisplayUtils.getAutoDisplayContext();
        if (!optionalContext.isPresent()) {
            logWarn("AppTaskRemoteController: ", "moveTaskToBack, car context is null");
            return;
        }
        Context carContext = optionalContext.get();
        // Returns when either id is -1 or both ids are equal.
        if (currentTaskId == -1 || launchedTaskId == -1 || currentTaskId == launchedTaskId) {
            return;
        }
        if (notAllowedTaskId != -1) {
            ActivityManagerEx.moveTaskByType(carContext, notAllowedTaskId, 0, null, 0);
            logInfo("AppTaskRemoteController: ", "mNotAllowAppTaskId remove " + notAllowedTaskId);
            notAllowedTaskId = -1;
        }
        if (banActivityTaskId != -1) {
            ActivityManagerEx.moveTaskByType(carContext, banActivityTaskId, 0, null, 0);
            logInfo("AppTaskRemoteController: ", "mBanActivityTaskId remove " + banActivityTaskId);
            banActivityTaskId = -1;
        }
    }

    /**
     * The parameters shadow the fields. The currentTopPkg field is written only when the passed
     * package is the host literal.
     */
    public final void notifyTopPkgChanged(String currentTopPkg, int currentTaskId) {
        if ("com.hihonor.auto".equals(currentTopPkg) && WHITE_ACTIVITIES.contains(topActivityClass)) {
            return;
        }
        String finalCurrentTopPkg = "com.hihonor.auto".equals(currentTopPkg) ?
                getRealPkgOfHonorAuto(topActivityClass) : currentTopPkg;
        if ("com.hihonor.auto".equals(currentTopPkg)) {
            this.currentTopPkg = finalCurrentTopPkg;
        }

        // Each dock callback gets the mapped package and a home tab hint of false.
        for (DockChangeCallback dockChangeCallback : dockChangeCallbacks) {
            dockChangeCallback.notifyTopActivityAppChange(finalCurrentTopPkg, currentTaskId);
            dockChangeCallback.onHomeTabStatusPossibleChange(false);
        }
    }

    /**
     * Example: with currentTaskId 42, removing task 42 with new task 7 sets the record to 7.
     * Removing task 17 leaves the record unchanged.
     */
    public final void updateTopPkgRecord(int lastTaskId, int newTaskId, String newTopPkg, String reason) {
        // 只有被替换的 task 是当前顶层 task 时才更新
        if (currentTaskId != lastTaskId) {
            return;
        }
        logInfo("AppTaskRemoteController: ", "update top pkg, last: ([" + currentTaskId + "]" + currentTopPkg
                + ") now: ([" + newTaskId + "]" + newTopPkg + "), reason: " + reason);
        currentTaskId = newTaskId;
        currentTopPkg = newTopPkg;
    }

    /**
     * Reads the PC manager through reflection. If it reports the screen power off,
     * PowerManager.goToSleep is called by reflection with the current uptime. A missing manager or
     * a non-Boolean answer does nothing.
     */
    public final void lockScreenIfPowerOff() {
        Object pcManager = InvokeMethodHelper.invokeStaticMethod("android.util.HwPCUtils", "getHwPCManager", null, null);
        Object powerService = GaldeRaManager.getAppContext().getSystemService(Context.POWER_SERVICE);
        if (!(powerService instanceof PowerManager)) {
            logError("AppTaskRemoteController: ", "field to get powerManager");
            return;
        }
        PowerManager powerManager = (PowerManager) powerService;
        if (pcManager == null || powerManager == null) {
            logWarn("AppTaskRemoteController: ", "pcManager or powerManager is null.");
            return;
        }
        Object isScreenPowerUp = InvokeMethodHelper.invokeMethod(pcManager, "isScreenPowerOn", null, null);

        if (isScreenPowerUp instanceof Boolean && !(Boolean) isScreenPowerUp) {
            logInfo("AppTaskRemoteController: ", "lock the screen!");
            long now = SystemClock.uptimeMillis();
            final int powerOffReason = 5;
            InvokeMethodHelper.invokeMethod(powerManager, "goToSleep",
                    new Class[]{long.class, int.class, int.class},
                    new Object[]{now, powerOffReason, 1});
        }
    }

    /**
     * Powers the screen back on through the PC manager's setScreenPower, but only when
     * isScreenPowerOn reports false. A missing manager or a non-Boolean answer leaves the screen
     * as it is.
     */
    public final void powerUpScreen() {
        logInfo("AppTaskRemoteController: ", "screenPowerUp.");
        Object pcManager = InvokeMethodHelper.invokeStaticMethod("android.util.HwPCUtils", "getHwPCManager", null, null);
        if (pcManager == null) {
            logWarn("AppTaskRemoteController: ", " pcManager is null.");
            return;
        }
        Object isScreenPowerUp = InvokeMethodHelper.invokeMethod(pcManager, "isScreenPowerOn", null, null);
        Object powerService = GaldeRaManager.getAppContext().getSystemService(Context.POWER_SERVICE);
        if (!(powerService instanceof PowerManager)) {
            logError("AppTaskRemoteController: ", "field to get powerManager");
            return;
        }
        PowerManager powerManager = (PowerManager) GaldeRaManager.getAppContext().getSystemService(Context.POWER_SERVICE);
        if (powerManager == null) {
            logWarn("AppTaskRemoteController: ", " powerManager is null.");
            return;
        }
        if (isScreenPowerUp instanceof Boolean && !(Boolean) isScreenPowerUp) {
            InvokeMethodHelper.invokeMethod(pcManager, "setScreenPower", new Class[]{boolean.class}, new Object[]{true});
            logInfo("AppTaskRemoteController: ", "add power when device switch to phone.");
        }
    }

    /**
     * The lock step reads the power flag before powerUpScreen has a chance to set screen power.
     */
    public final void powerUpAndLockScreen() {
        logInfo("AppTaskRemoteController: ", "operScreenPower start, lock screen and power up the screen.");
        lockScreenIfPowerOff();
        powerUpScreen();
    }

    /**
     * Example: a start of 10,000 ms and an end of 12,400 ms give 2.4 s, which rounds to 2. A 400
     * ms period rounds to 0 and is not reported.
     */
    public final void reportTopAppUsage() {
        if (currentTopPkg == null) {
            logWarn("AppTaskRemoteController: ", "mCurrentTopAppPackageName is null, return");
            return;
        }
        String topPkg = currentTopPkg;
        if (TextUtils.isEmpty(topPkg)) {
            logWarn("AppTaskRemoteController: ", "currentTopAppPackageName is empty, return");
            return;
        }
        if (!appStartTimes.containsKey(topPkg)) {
            logWarn("AppTaskRemoteController: ", "currentTopAppPackageName not in maps, return");
            return;
        }
        Long startTime = appStartTimes.get(topPkg);
        if (startTime == null) {
            logWarn("AppTaskRemoteController: ", "startTime is null, return");
            return;
        }
        long endTime = System.currentTimeMillis();
        double executeTime = (endTime - startTime) / 1000.0;
        // 四舍五入成整秒
        long roundedExcuteTime = Math.round(executeTime);
        // The start time is removed before the version lookup, so each front period is reported at
        // most once, even when nothing is sent.
        appStartTimes.remove(topPkg);
        String version = PackageUtil.getInstance(GaldeRaManager.getAppContext())
                .getVersionName(topPkg);
        if (roundedExcuteTime > 0 && !TextUtils.isEmpty(version)) {
            BigDataReporter.reportThirdAppUseTime(topPkg, version, roundedExcuteTime,
                    GaldeRaManager.getInstance().getProtocolTypeNumber());
        }
        // The magic-window report reuses the same rounded duration and needs no version.
        if (magicSwitchStartTimes.containsKey(topPkg)) {
            magicSwitchStartTimes.remove(topPkg);
            if (roundedExcuteTime > 0) {
                BigDataReporter.reportAppUseTime(GaldeRaManager.getInstance().getProtocolTypeNumber(),
                        topPkg, roundedExcuteTime);
            }
        }
    }

    private boolean isRealPackageItem(AppItem appItem) {
        return TextUtils.equals(appItem.getPackageName(), realPkg);
    }

    /**
     * Rounds and reports like reportTopAppUsage, but for an explicit package and start time.
     * Removing the entry from appStartTimes is left to the caller.
     */
    private void reportAppUsageTime(String packageName, Long startTime) {
        long endTime = System.currentTimeMillis();
        double executeTime = (endTime - startTime) / 1000.0;
        // 四舍五入成整秒
        long roundedExcuteTime = Math.round(executeTime);
        String version = PackageUtil.getInstance(GaldeRaManager.getAppContext())
                .getVersionName(packageName);
        if (roundedExcuteTime > 0 && !TextUtils.isEmpty(version)) {
            BigDataReporter.reportThirdAppUseTime(packageName, version, roundedExcuteTime,
                    GaldeRaManager.getInstance().getProtocolTypeNumber());
        }

        if (magicSwitchStartTimes.containsKey(packageName)) {
            magicSwitchStartTimes.remove(packageName);
            if (roundedExcuteTime > 0) {
                BigDataReporter.reportAppUseTime(GaldeRaManager.getInstance().getProtocolTypeNumber(),
                        packageName, roundedExcuteTime);
            }
        }
    }

    /**
     * Reports every open usage period, then clears both maps. Magic-switch entries without a
     * matching start time are dropped unreported.
     */
    public final void reportAllAppUsage() {
        appStartTimes.forEach((packageName, startTime) -> {
            reportAppUsageTime(packageName, startTime);
        });
        appStartTimes.clear();
        magicSwitchStartTimes.clear();
    }

    /**
     * The side effects come first: realPkg and topActivityClass are refreshed for updateTopPkg to
     * read. Requires a task that has a top activity.
     */
    public final Optional<String> resolveTopActivityPkg(HwRecentTaskInfoEx taskInfo) {
        String topPkgName;
        updateRealPkg(taskInfo);
        topActivityClass = taskInfo.getTopActivity().getClassName();
        topPkgName = taskInfo.getTopActivity().getPackageName();
        return Optional.of(topPkgName);
    }

    /**
     * Null and already registered listeners are ignored.
     */
    public void addAppMoveToFrontListener(AppMoveToFrontListener listener) {
        if (listener == null || appMoveToFrontListeners.contains(listener)) {
            return;
        }
        appMoveToFrontListeners.add(listener);
    }

    public void removeAppMoveToFrontListener(AppMoveToFrontListener listener) {
        appMoveToFrontListeners.remove(listener);
    }

    /**
     * Null and already registered callbacks are ignored.
     */
    public void addDockChangeCallback(DockChangeCallback callback) {
        if (callback == null || dockChangeCallbacks.contains(callback)) {
            return;
        }
        dockChangeCallbacks.add(callback);
    }

    public void removeDockChangeCallback(DockChangeCallback callback) {
        if (callback == null) {
            return;
        }
        dockChangeCallbacks.remove(callback);
    }

    public void addMapDisplayAddedCallback(OnMapDisplayAddedCallback callback) {
        if (callback == null) {
            logInfo("AppTaskRemoteController: ", "addMapDisplayAddedCallback, callback is null");
            return;
        }
        mapDisplayAddedCallbacks.add(callback);
    }

    public void removeMapDisplayAddedCallback(OnMapDisplayAddedCallback callback) {
        if (callback == null) {
            logInfo("AppTaskRemoteController: ", "removeMapDisplayAddedCallback, callback is null");
            return;
        }
        mapDisplayAddedCallbacks.remove(callback);
    }

    /**
     * Null and already registered callbacks are ignored.
     */
    public void addMapDisplayAppChangeCallback(MapDisplayAppChangeCallback callback) {
        if (callback == null || mapDisplayAppChangeCallbacks.contains(callback)) {
            return;
        }
        mapDisplayAppChangeCallbacks.add(callback);
    }

    public void removeMapDisplayAppChangeCallback(MapDisplayAppChangeCallback callback) {
        if (callback == null) {
            return;
        }
        mapDisplayAppChangeCallbacks.remove(callback);
    }

    /**
     * Runs on display removal or when called directly. Usage is reported unless the auto display
     * was already removed, the screen power is handled, and all callbacks and the top package are
     * cleared.
     */
    public void destroy() {
        logInfo("AppTaskRemoteController: ", "destroy");
        if (!tasksCleared) {
            reportAllAppUsage();
        }
        // Screen power handling runs on every destroy, including teardown from display removal.
        powerUpAndLockScreen();
        mapDisplayAddedCallbacks.clear();
        dockChangeCallbacks.clear();
        mapDisplayAppChangeCallbacks.clear();
        appMoveToFrontListeners.clear();
        currentTopPkg = null;
        // After unregistering, no more display events reach this instance. The singleton field
        // is cleared, so the next session's getInstance builds one that registers again.
        if (displayManager != null) {
            displayManager.unregisterDisplayListener(displayListener);
            displayManager = null;
        }
        instance = null;
    }

    public boolean isCallTaskRemoved() {
        return callTaskRemoved;
    }

    public void setCallTaskRemoved(boolean callTaskRemoved) {
        this.callTaskRemoved = callTaskRemoved;
    }

    /**
     * Implemented by components that react to a new front app on the auto display. They receive
     * the mapped name for host activities and realPkg otherwise.
     */
    public interface AppMoveToFrontListener {
        void onAppMoveToFront(String packageName);
    }
}
