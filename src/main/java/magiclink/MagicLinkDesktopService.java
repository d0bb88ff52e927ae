/*
 * Runs the phone side of a car screen-cast session. It answers numbered messages from the car (app
 * list, start, resize, stop, retry) and reacts to framework task and app-start messages. A shared
 * CastManager singleton ties these flows together through its display id, cast mode and
 * current-package fields. A cast starts by storing the wanted package as the device name;
 * startVirtualDisplayCast then either moves the running app's stacks to the virtual display or
 * launches it there, and records the package as the uuid with cast mode 1. Later events such as
 * orientation, resize and task removal check that mode and package before sending JSON messages
 * built by createBaseAppData through sendData. Pause, resume and cast start change the mode under
 * displayLock, and orientation and hang-up work is deferred through a main-looper handler.
 */
package magiclink;

import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.display.DisplayManager;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.capability.CapabilityIndex;
import app.capability.DmsdpAdapter;

import address.dao.AppInfoEntity;

import app.devicemgr.HonorAutoDeviceManager;

import app.media4.MediaControllerManager;

import app.report2.ReportDataFormatter;

import datareport2.SmartCabinDataReporter;

import app.renvetro.ReminderManager;

import veltelio.VelteLioManager;

import com.hihonor.android.app.ActivityManagerEx;
import com.hihonor.android.app.HwRecentTaskInfoEx;
import com.hihonor.android.content.IntentExEx;
import com.hihonor.android.fsm.HwFoldScreenManagerEx;
import com.hihonor.android.media.HnMediaCodecManager;
import com.hihonor.android.os.SystemPropertiesEx;
import com.hihonor.android.os.UserHandleEx;
import com.hihonor.android.pc.HwPCManagerEx;
import com.hihonor.auto.IMediaClientControl;
import com.hihonor.auto.datareport.smartcabin.DataReporterEnum;
import com.hihonor.auto.datareport.smartcabin.DfxReporter;
import com.hihonor.auto.service.control.MediaControlManager;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.BitmapUtil;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.ConfigUtil;
import com.hihonor.auto.utils.DisplayUtil;
import com.hihonor.auto.utils.GsonUtil;
import com.hihonor.auto.utils.HashUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.VelteLioConfig;
import com.hihonor.auto.utils.PackageManagerUtil;
import com.hihonor.auto.utils.ParcelableUtil;
import com.hihonor.auto.utils.SystemUtils;
import com.hihonor.autoservice.R;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;
import com.hihonor.autoservice.framework.deviceaccess.channel.data.AppData;
import com.hihonor.autoservice.framework.dmsdp.DMSDPServiceListener;
import com.hihonor.autoservice.service.audio.CarAudioManager;
import com.hihonor.autoservice.service.cast.CastManager;
import com.hihonor.autoservice.service.desktop.AbstractDesktopService;

import keepalive.KeepAliveManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MagicLinkDesktopService extends AbstractDesktopService {
    private static final String TAG = "MagicLinkDesktopService: ";

    /**
     * Cast packages for which a start of an activity named in jumpActivityNames is answered with a
     * back key, and no pop-up activity is launched (app-start branch of handleAppMessageFromFwk).
     */
    public static final List<String> searchAppPackages = Arrays.asList("com.baidu.searchbox");

    /**
     * Cast packages that get a back key from handleMoveToBack whenever an app start is seen while
     * they are cast; this is checked after the login-activity list.
     */
    public static final List<String> exitOnBackPackages = Arrays.asList("com.sankuai.meituan",
            "com.ss.android.article.video");

    // Third-party login activities that are closed with a back key when they show up on the cast display
    public static final List<String> loginActivityNames = Arrays.asList(
            "com.yxcorp.plugin.activity.login.QQSSOActivity",
            "org.qiyi.android.video.ui.account.lite.LiteAccountActivity",
            "com.tencent.connect.common.AssistActivity",
            "org.qiyi.pluginlibrary.component.InstrActivityProxyTranslucent1",
            "ctrip.android.login.view.thirdlogin.WeiBoEntryActivity",
            "com.baidu.sapi2.activity.social.SinaSSOLoginActivity",
            "com.tencent.qqlive.modules.vb.loginservice.WXFastEntryActivity",
            "com.ss.android.ugc.aweme.account.business.login.DYLoginActivity");

    /**
     * When an app start names one of these activities, permissionActivityShown is set. A back key
     * is then injected later, when the pop-up task is removed or moved to back.
     */
    public static final List<String> permissionActivityNames =
            Arrays.asList("com.android.permissioncontroller.permission.ui.GrantPermissionsActivity");

    /**
     * Activity names that are closed with a back key on start while a package in searchAppPackages
     * is being cast.
     */
    public static final List<String> jumpActivityNames = Arrays.asList("com.tencent.mobileqq.activity.JumpActivity");

    /**
     * Static monitor, so it is shared by every instance; it serializes cast-mode changes with the
     * stack moves and launches in handlePauseApp, handleResumeApp and startVirtualDisplayCast.
     */
    public static final Object displayLock = new Object();

    /**
     * Set in init; getVirtualDisplay returns empty while it is still null.
     */
    public DisplayManager displayManager;
    /**
     * Last screen-cast service state from onServiceStateChange. 202 is the state that triggers
     * handlePauseApp, and while it holds, task removal does not report the app as closed with
     * state 5.
     */
    public int castState;
    /**
     * Task id whose top activity was the pop-up activity, set by savePopUpTaskId; the task-removed
     * branch compares it together with permissionActivityShown.
     */
    public int popUpTaskId;

    /**
     * Set when a portrait display is seen with rotation 0 and cleared when the next landscape
     * rotation is passed on. As a result, shouldHandleOrientation lets a landscape change through
     * only after a portrait one. It is reset in init and when a different app is cast.
     */
    public volatile boolean portraitFlag = false;

    /**
     * Set on a permission activity start and cleared right after the back key is injected for the
     * pop-up task.
     */
    public boolean permissionActivityShown = false;

    /**
     * Makes checkMagicMode send the black wallpaper once per session; it is cleared on a bitmap
     * failure and in deInit so the wallpaper is sent again.
     */
    public AtomicBoolean magicBitmapSent = new AtomicBoolean(false);

    /**
     * Task ids that belong to the current or pending cast package, added by saveTaskId without
     * duplicates. When the last one is removed while not paused, the app is reported as closed.
     */
    public final CopyOnWriteArrayList<Integer> castTaskIds = new CopyOnWriteArrayList<>();

    /**
     * Runs on the main looper. what 1 sends the orientation in arg1 (queued by
     * handleOrientationChanged); what 2 runs the post-hang-up media check (queued by onHangup).
     * Other codes are only logged.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            LogUtil.logInfo(TAG, "handleMessage msg:" + msg.what);
            switch (msg.what) {
                case 1:
                    sendOrientation(msg.arg1);
                    break;
                case 2:
                    handleHangupMsg();
                    break;
            }
        }
    };

    /**
     * Callbacks from the DMSDP adapter, registered in init and removed in deInit. The
     * service-state callback stores castState, which the task handlers read later.
     */
    public final DMSDPServiceListener dmsdpListener = new DMSDPServiceListener() {
        @Override
        public void onBindStateChange(int state) {
            LogUtil.logInfo(TAG, "onBindStateChange state:" + state);
            // State 0 asks the adapter to reconnect; other bind states are only logged.
            if (state == 0) {
                DmsdpAdapter.getInstance().handleReconnect();
            }
        }

        @Override
        public List<Integer> onGetCapabilitySet() {
            LogUtil.logInfo(TAG, "get capability set.");
            // The display capability is added in every case, so the returned list is never empty.
            // Mic and speaker are offered only as a pair, when CarAudioManager's check for this
            // context passes.
            List<Integer> capabilityList = new ArrayList<>();
            boolean needEnableMicSpeaker = CarAudioManager.getInstance().checkMagicLinkBtState(mContext);
            LogUtil.logInfo(TAG, "get capability, need enable mic and speaker:" + needEnableMicSpeaker);
            if (needEnableMicSpeaker) {
                capabilityList.add(CapabilityIndex.MIC_INDEX);
                capabilityList.add(CapabilityIndex.SPEAKER_INDEX);
            }
            // The camera index is added only when the device manager's status check with these two
            // arguments passes.
            boolean btMagicStatus = HonorAutoDeviceManager.getInstance().checkMagicLinkStatus(923, 101);
            LogUtil.logInfo(TAG, "get capability, support camera:" + btMagicStatus);
            if (btMagicStatus) {
                capabilityList.add(CapabilityIndex.CAMERA_INDEX);
            }
            capabilityList.add(CapabilityIndex.DISPLAY_INDEX);
            // Answering the capability query also sets the projection system property to true and
            // the cast type to 1, so these side effects repeat each time the set is requested.
            SystemPropertiesEx.set("mscw.pc.projection.mode", Boolean.toString(true));
            CastManager.getInstance().setCastType(1);
            return capabilityList;
        }

        @Override
        public Bundle onGetCapabilityInfo() {
            LogUtil.logInfo(TAG, "get capability info.");
            // Only the camera index is listed under ONLY_REQUEST in the returned bundle.
            int[] capabilityFirst = new int[] {CapabilityIndex.CAMERA_INDEX};
            Bundle bundle = new Bundle();
            bundle.putIntArray("ONLY_REQUEST", capabilityFirst);
            return bundle;
        }

        @Override
        public void onDeviceStateChange(int state, int errCode) {
            LogUtil.logInfo(TAG, "onConnectStateChange state:" + state);
            // Device state 102 drops the cast mode to 0; other device states are only logged.
            if (state == 102) {
                CastManager.getInstance().setCastMode(0);
            }
        }

        @Override
        public void onServiceStateChange(int serviceType, int state) {
            // only screen cast service states are handled here
            if (serviceType != 8) {
                return;
            }
            LogUtil.logInfo(TAG, "onCastStateChange state:" + state);
            // Stored before the switch, so the task-removal handlers see the latest state even for
            // states this switch ignores.
            castState = state;
            // 202 pauses (mode 2 and a home toggle), 203 resumes, 205 and 206 drop the mode to 0,
            // and 215 only redraws the refresh point after the delay argument.
            switch (state) {
                case 202:
                    handlePauseApp();
                    break;
                case 205:
                case 206:
                    CastManager.getInstance().setCastMode(0);
                    break;
                case 203:
                    handleResumeApp();
                    break;
                case 215:
                    refreshCastProjection(500L);
                    break;
            }
        }

        @Override
        public void onDataReceive(int dataType, byte[] data) {
            // Only data type 3 carries a parcelled KeyEvent; other types are ignored.
            if (dataType != 3) {
                return;
            }
            handleKeyEvent(data);
        }
    };

    /**
     * Back keys are injected through injectBackKey. Any other key goes to the package of the media
     * controller that has focus. The event is dropped when no controller has focus or when the
     * bytes do not parse into a KeyEvent.
     */
    public final void handleKeyEvent(byte[] data) {
        KeyEvent keyEvent = ParcelableUtil.bytesToParcelable(data, KeyEvent.CREATOR);
        if (keyEvent == null) {
            LogUtil.logWarn(TAG, "handleKeyEvent keyEvent is null");
            return;
        }
        LogUtil.logInfo(TAG, "handleKeyEvent, keyEvent: " + keyEvent + " code: " + keyEvent.getKeyCode());
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            injectBackKey();
        } else {
            IMediaClientControl remoteController = MediaControllerManager.getInstance().getFocusController();
            if (remoteController != null) {
                String pkg = remoteController.getPackageName();
                MediaControlManager.getInstance().handleKeyEvent(mContext, pkg, keyEvent);
            }
        }
    }

    // After a call hangs up, sends pause and then play to the music app if it is still playing
    public final void handleHangupMsg() {
        IMediaClientControl remoteController = MediaControllerManager.getInstance().getFocusController();
        if (remoteController != null && TextUtils.equals(remoteController.getPackageName(), "com.luna.music")) {
            PlaybackState playbackState = remoteController.getPlaybackState();
            LogUtil.logInfo(TAG, "handleHangupMsg state:"
                    + (playbackState == null ? "" : String.valueOf(playbackState.getState())));
            // Pause and then play are sent as separate ACTION_UP events, each with fresh uptime
            // stamps. Nothing is sent when the state is null or not STATE_PLAYING.
            if (playbackState != null && playbackState.getState() == PlaybackState.STATE_PLAYING) {
                KeyEvent pauseEvent = new KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                        KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PAUSE, 0, 0);
                MediaControlManager.getInstance().handleKeyEvent(mContext, "com.luna.music", pauseEvent);
                KeyEvent playEvent = new KeyEvent(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(),
                        KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY, 0, 0);
                MediaControlManager.getInstance().handleKeyEvent(mContext, "com.luna.music", playEvent);
            }
        }
    }

    /**
     * Builds the phone app map on first use. It sends the count (type 102) synchronously before
     * sendAppList queues the list chunks (type 103), so the count is handed over first.
     * preferParam is only logged.
     */
    public final void handleGetAppList(String preferParam) {
        LogUtil.logInfo(TAG, "handle get app list, prefer param:" + preferParam);
        int appCount = mPhoneAppMap.size();
        // An empty map triggers initPhoneAppList once. If the map is still empty, a count of 0 is
        // sent and sendAppList returns without sending a list.
        if (appCount == 0) {
            LogUtil.logInfo(TAG, "to get app list on the phone");
            initPhoneAppList();
            appCount = mPhoneAppMap.size();
        }
        sendAppNumber(appCount);
        sendAppList();
    }

    /**
     * Decides from the given size whether the cast app enters or leaves the magic window. It acts
     * only when the config flag is on and the current cast package maps to TRUE in the window
     * list; a missing list, an empty package, or an absent or FALSE entry returns early.
     */
    public final void checkMagicMode(int width, int height) {
        if (!VelteLioConfig.MAGIC_WINDOW_ENABLED) {
            return;
        }
        String packageName = CastManager.getInstance().getUuid();
        ConcurrentHashMap<String, Boolean> castingWindowList = VelteLioManager.getInstance()
                .getMagicLinkWindowList(ProtocolManager.ProtocolType.MAGIC_LINK);
        if (castingWindowList == null || TextUtils.isEmpty(packageName) || Boolean.FALSE
                .equals(castingWindowList.getOrDefault(packageName, Boolean.FALSE))) {
            LogUtil.logInfo(TAG, "not need to enter or exit magic mode, current app name= " + packageName);
            return;
        }
        boolean needVelteLio = false;
        // Portrait sizes (height > width) report status 2. Otherwise status 1 is reported, unless
        // the cast orientation is 0. Example: 1080*1920 gives 2; 1920*1080 with a non-zero
        // orientation gives 1 after the wallpaper step.
        if (height > width) {
            needVelteLio = true;
        } else {
            needVelteLio = false;
        }
        LogUtil.logInfo(TAG, "is need exit magic mode:" + needVelteLio);
        if (needVelteLio) {
            VelteLioManager.getInstance().updateMultiDeviceStatus(
                    ProtocolManager.ProtocolType.MAGIC_LINK.toNumber(), packageName, 2,
                    CastManager.getInstance().getDisplayId(), width, height);
        } else {
            if (CastManager.getInstance().getOrientation() == 0) {
                LogUtil.logInfo(TAG, "landscape, no need enter magic mode");
                return;
            }
            // The flag is set before the bitmap is built, so a repeat call skips it. A bad size
            // (for example a width of 0, which makes createBitmap throw) or a failed allocation
            // clears the flag and returns without updating the status.
            if (!magicBitmapSent.get()) {
                magicBitmapSent.set(true);
                try {
                    // A full-size black ARGB_8888 bitmap is handed over as the wallpaper. At
                    // 1920*1080 it takes 8,294,400 bytes (4 per pixel), which is why
                    // OutOfMemoryError is caught along with IllegalArgumentException.
                    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(bitmap);
                    canvas.drawColor(Color.BLACK);
                    VelteLioManager.getInstance().updateWallpaper(
                            ProtocolManager.ProtocolType.MAGIC_LINK.toNumber(), bitmap);
                } catch (IllegalArgumentException | OutOfMemoryError ex) {
                    magicBitmapSent.set(false);
                    LogUtil.logWarn(TAG, "create magic wallpaper failed, size:" + width + "*" + height);
                    return;
                }
            }
            VelteLioManager.getInstance().updateMultiDeviceStatus(
                    ProtocolManager.ProtocolType.MAGIC_LINK.toNumber(), packageName, 1,
                    CastManager.getInstance().getDisplayId(), width, height);
        }
    }

    /**
     * Moves the cast into mode 2 and toggles home. It is skipped only when no display id is set
     * (INVALID_DISPLAY); a RemoteException from the toggle is logged.
     */
    public final void handlePauseApp() {
        LogUtil.logInfo(TAG, "handlePauseApp");
        if (CastManager.getInstance().getDisplayId() == Display.INVALID_DISPLAY) {
            LogUtil.logWarn(TAG, "handlePauseApp has not cast");
            return;
        }
        try {
            // The mode change and the home toggle happen under displayLock, so they cannot
            // interleave with a resume or with startVirtualDisplayCast.
            synchronized (displayLock) {
                CastManager.getInstance().setCastMode(2);
                HwPCManagerEx.toggleHome();
            }
        } catch (RemoteException ex) {
            LogUtil.logInfo(TAG, "toggleHome error, exception: " + ex);
        }
    }

    /**
     * Expects JSON such as {"state":N} and passes the state to the adapter. Empty input is
     * ignored; a missing or non-integer state is logged and dropped.
     */
    public final void handleRetryEnable(String data) {
        LogUtil.logInfo(TAG, "handle retry to enable dmsdp service, data:" + data);
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            int state = jsonObject.getInt("state");
            DmsdpAdapter.getInstance().handleRemoteServiceState(state);
        } catch (JSONException ex) {
            LogUtil.logWarn(TAG, "handle retry to enable dmsdp service has exception.");
        }
    }

    /**
     * Brings the cast app back onto the virtual display after a pause. It returns early without a
     * virtual display or a current package. If the mode is already 1, it only redraws the refresh
     * point.
     */
    public final void handleResumeApp() {
        LogUtil.logInfo(TAG, "handleResumeApp");
        int displayId = CastManager.getInstance().getDisplayId();
        if (displayId == Display.INVALID_DISPLAY || displayId == Display.DEFAULT_DISPLAY) {
            LogUtil.logWarn(TAG, "handle resume app is not cast display.");
            return;
        }
        String currentAppName = CastManager.getInstance().getUuid();
        if (TextUtils.isEmpty(currentAppName)) {
            LogUtil.logWarn(TAG, "handle resume app current app is null.");
            return;
        }
        if (CastManager.getInstance().getCastMode() == 1) {
            refreshCastProjection(500L);
            LogUtil.logWarn(TAG, "handle resume app current app has resume, return."
                    + CastManager.getInstance().getCastMode());
            return;
        }
        // The task check runs before any move or launch. isRun therefore tells whether one of up
        // to 50 running tasks had its base activity in the package before the resume.
        boolean isRun = false;
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(50);
        if (runningTaskInfos != null) {
            isRun = runningTaskInfos.stream().anyMatch(t -> isBaseActivityOfPackage(currentAppName, t));
        }
        boolean projection = false;
        synchronized (displayLock) {
            // Mode 1 is set first, inside the lock. As a result, refreshCastProjection and
            // sendOrientation treat the cast as active whether the stack move succeeds or a launch
            // is used instead.
            CastManager.getInstance().setCastMode(1);
            // Moving existing stacks is tried only while the process runs. Otherwise, or when the
            // move fails, the launch intent is started on the virtual display with extra flag 2.
            if (PackageManagerUtil.isProcessRunning(currentAppName, mContext)) {
                projection = moveStacksToDisplay(0, displayId, currentAppName);
                LogUtil.logInfo(TAG, "handle resume app projection result: " + projection
                        + ",current app:" + currentAppName + ", isRun=" + isRun);
            }
            if (!projection) {
                ActivityOptions options = ActivityOptions.makeBasic();
                options.setLaunchDisplayId(displayId);
                Intent intent = mPackageManager.getLaunchIntentForPackage(currentAppName);
                IntentExEx.addHwFlags(intent, 2);
                int launchResult = ComponentUtils.startActivityWithOptions(mContext, intent, options);
                LogUtil.logInfo(TAG, "handle resume app projection: " + launchResult
                        + ",current app:" + currentAppName + ", isRun=" + isRun);
            }
        }
        // With true, checkVelteLio goes on only when the virtual display is wider than it is
        // tall.
        if (!isRun) {
            checkVelteLio(true);
        }
    }

    /**
     * Sends message type 118 with {"orientation": n}, only while the cast is in mode 1. It is
     * reached from the handler after the 300 ms debounce in handleOrientationChanged.
     */
    public final void sendOrientation(int orientation) {
        if (CastManager.getInstance().getCastMode() != 1) {
            LogUtil.logWarn(TAG, "not resume, no need handle screen orientation.");
            return;
        }
        AppData appData = createBaseAppData();
        appData.setMessageType(118);
        JSONObject json = new JSONObject();
        try {
            json.put("orientation", orientation);
        } catch (JSONException ex) {
            LogUtil.logWarn(TAG, "handle orientation change has JSONException.");
        }
        appData.setMessageData(json.toString());
        sendData(appData, null);
    }

    /**
     * Injects one back key when the top activity on the cast display is a listed login activity,
     * or when the cast package is in exitOnBackPackages; otherwise it does nothing. It runs for
     * each app start that reaches the cast branch of handleAppMessageFromFwk.
     */
    public final void handleMoveToBack(String castPackage) {
        String topActivity = PackageManagerUtil.getTopActivityName(CastManager.getInstance().getDisplayId());
        LogUtil.logInfo(TAG, "MSG_TASK_MOVE_TO_BACK :" + topActivity + ",cast:" + castPackage);
        if (loginActivityNames.contains(topActivity)) {
            injectBackKey();
        } else if (exitOnBackPackages.contains(castPackage)) {
            injectBackKey();
        }
    }

    /**
     * Prepares casting of packageName. The special name desktop only clears the cast flag, and a
     * package that is already the current cast is ignored.
     */
    public final void startCastProjection(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            LogUtil.logWarn(TAG, "start cast projection, package name is null");
            return;
        }
        if ("desktop".equals(packageName)) {
            CastManager.getInstance().setCastFlag(false);
            return;
        }
        String currentApp = CastManager.getInstance().getUuid();
        if (!TextUtils.isEmpty(currentApp) && currentApp.equals(packageName)) {
            LogUtil.logWarn(TAG, "start cast projection, app has started, app name: " + packageName);
            return;
        }
        // The target is stored as the device name, and startVirtualDisplayCast reads it from
        // there, so it must be set before that call. Without a virtual display only the cast flag
        // is set; handleVirtualDisplayStateChanged with state 1 later calls
        // startVirtualDisplayCast, which picks up the stored name.
        CastManager.getInstance().setDeviceName(packageName);
        int displayId = CastManager.getInstance().getDisplayId();
        LogUtil.logInfo(TAG, "start cast projection, start app:" + packageName + ",on virtual display:" + displayId);
        if (displayId == Display.INVALID_DISPLAY || displayId == Display.DEFAULT_DISPLAY) {
            LogUtil.logInfo(TAG, "start cast projection, need to enable virtual display first");
            CastManager.getInstance().setCastFlag(true);
            return;
        }
        startVirtualDisplayCast();
        refreshCastProjection(500L);
    }

    /**
     * Accepts either JSON or a bare package name. Example: {"packageName":"a.b","startMode":1}
     * sets status 1 and casts a.b, while the plain text a.b fails to parse, sets status 0 and
     * casts a.b as it is. JSON without packageName yields an empty name, which startCastProjection
     * rejects. Null returns an empty name without casting.
     */
    public final String parseStartAppMessage(String message) {
        if (message == null) {
            LogUtil.logWarn(TAG, "handleStartAppMsg, start app msg is null");
            return "";
        }
        String packageName = message;
        try {
            JSONObject jsonObject = new JSONObject(message);
            CastManager.getInstance().setStatus(jsonObject.optInt("startMode"));
            packageName = jsonObject.optString("packageName");
            LogUtil.logInfo(TAG, "handle start app message carState:"
                    + jsonObject.optString("carStatus"));
        } catch (JSONException e) {
            LogUtil.logWarn(TAG, "handle start app message, not jsonObject.");
            CastManager.getInstance().setStatus(0);
        }
        startCastProjection(packageName);
        return packageName;
    }

    /**
     * Closes the cast app: force-stops it, sets mode 0, disables the camera service and reports
     * the close. The uuid is read first and cleared last so the report still names the package;
     * callers that need the name must read it before calling.
     */
    public final void handleStopApp() {
        ReminderManager.getInstance().setNotificationMode(false, null);
        String pkgName = CastManager.getInstance().getUuid();
        try {
            LogUtil.logInfo(TAG, "handle stop app:" + pkgName);
            if (!TextUtils.isEmpty(pkgName)) {
                ActivityManagerEx.forceStopPackage(pkgName, UserHandleEx.myUserId());
            }
        } catch (RemoteException ex) {
            LogUtil.logError(TAG, "force stop app error, pkg: " + pkgName);
        }
        CastManager.getInstance().setCastMode(0);
        DmsdpAdapter.getInstance().disableCameraService();
        SmartCabinDataReporter.reportPackageAction("HnCarConnectDesktopDisplay", pkgName,
                DataReporterEnum.AppActionEnum.CLOSE.toNumber(), 0);
        CastManager.getInstance().setUuid("");
    }

    /**
     * msg.arg1 is the task id and msg.obj the component. The id is recorded if it belongs to the
     * cast package and is also checked for the pop-up activity.
     */
    public final void handleTaskMoveToFront(Message msg) {
        saveTaskId(msg.arg1, msg.obj);
        savePopUpTaskId(msg.arg1);
    }

    /**
     * Starts the app's launch intent on the given display. On the SUCCESS code, the package
     * becomes the current cast in mode 1, the pending device name is cleared, state 4 is sent and
     * the magic window is checked without the width filter. Any other code reports ERROR_NO_APP.
     * The open action is reported in both cases with the raw code.
     */
    public final void startAppOnDisplay(int virtualDisplayId, String packageName) {
        LogUtil.logInfo(TAG, "start cast projection, app name: " + packageName
                + " on displayId: " + virtualDisplayId);
        ActivityOptions options = ActivityOptions.makeBasic();
        options.setLaunchDisplayId(virtualDisplayId);
        Intent intent = mPackageManager.getLaunchIntentForPackage(packageName);
        IntentExEx.addHwFlags(intent, 2);
        int retCode = ComponentUtils.startActivityWithOptions(mContext, intent, options);
        if (retCode == DataReporterEnum.ActionResultTypeEnum.SUCCESS.toNumber()) {
            CastManager.getInstance().setCastMode(1);
            CastManager.getInstance().setUuid(packageName);
            CastManager.getInstance().setDeviceName("");
            notifyAppState(packageName, 4, null, virtualDisplayId);
            CastManager.getInstance().markCastReady();
            checkVelteLio(false);
        } else {
            DfxReporter.getInstance().reportDesktopFail(
                    DataReporterEnum.DesktopFusionErrorCodeEnum.ERROR_NO_APP.toNumber(), retCode);
        }
        SmartCabinDataReporter.reportPackageAction("HnCarConnectDesktopDisplay", packageName,
                DataReporterEnum.AppActionEnum.OPEN.toNumber(), retCode);
    }

    /**
     * Reloads the support map from the config asset. The map is cleared first, so it stays empty
     * when parseJsonObject yields nothing. A package listed twice keeps its last entry.
     */
    public final void loadSupportCastApps() {
        final String jsonStr = ConfigUtil.loadConfig(mContext, "magiclink_support_app.json");
        SUPPORT_CAST_APP_MAP.clear();
        GsonUtil.parseJsonObject(jsonStr).ifPresent(gson -> {
            GsonUtil.parseList(gson, "support_app_list", AppInfoEntity.class).forEach(item -> {
                SUPPORT_CAST_APP_MAP.put(item.getPackageName(), item);
            });
        });
    }

    /**
     * Returns {width, height} for the encoder, and portrait sizes come back unchanged. For
     * landscape, each side is first rounded up to a multiple of 16. If the listed encoder is
     * found, the raw size is instead shrunk in 10% steps until the encoder supports it at the
     * rate, and a raw size supported at once is returned without alignment.
     */
    public final int[] computeScaledSize(int width, int height) {
        int[] size = new int[2];
        if (height > width) {
            size[0] = width;
            size[1] = height;
            return size;
        }
        int magicMacroBlockNum = HnMediaCodecManager.getInstance(mContext).getMediaMacroBlockInfo().getTotalNum();
        // The value from getDensity() is what gets passed to areSizeAndRateSupported as the frame
        // rate.
        float refreshRate = CastManager.getInstance().getDensity();
        size[0] = alignTo16(width);
        size[1] = alignTo16(height);
        LogUtil.logInfo(TAG, "scaling totalNum:" + magicMacroBlockNum + ", refreshRate:" + refreshRate
                + ", displaySize:" + size[0] + "*" + size[1]);
        MediaCodecList codecList = new MediaCodecList(MediaCodecList.ALL_CODECS);
        MediaCodecInfo[] codecInfos = codecList.getCodecInfos();
        MediaCodecInfo.VideoCapabilities videoCapabilities = null;
        // When the encoder lists several types, the capabilities of the last type win. With no
        // matching encoder, videoCapabilities stays null and the 16-aligned size is returned.
        for (MediaCodecInfo codecInfo : codecInfos) {
            if (codecInfo.isEncoder() && "c2.qti.hevc.encoder".equals(codecInfo.getName())) {
                for (String type : codecInfo.getSupportedTypes()) {
                    LogUtil.logInfo(TAG, "----- Codec: " + codecInfo.getName()
                            + ", type:" + type + " -----");
                    videoCapabilities = codecInfo.getCapabilitiesForType(type)
                            .getVideoCapabilities();
                }
            }
        }
        if (videoCapabilities != null) {
            // shrink by 10% per step until the encoder supports the size at the refresh rate
            while (!videoCapabilities.areSizeAndRateSupported(width, height, refreshRate)) {
                // The float 0.9f widened to double is slightly below 0.9, and the int cast
                // truncates. Example from 1920*1080: 1727 → 1728 and 971 → 976; the next step
                // gives 1555 → 1568 and 878 → 880.
                int nextWidth = alignTo16((int) (width * (double) 0.9f));
                int nextHeight = alignTo16((int) (height * (double) 0.9f));
                // Stops once a step shrinks neither side. For example, 16*16 maps back to 16*16,
                // so the loop cannot run forever, and the size it ends on may still be
                // unsupported.
                if (nextWidth == width && nextHeight == height) {
                    break;
                }
                width = nextWidth;
                height = nextHeight;
            }
            size[0] = width;
            size[1] = height;
            LogUtil.logInfo(TAG, "result displaySize:" + size[0] + "*" + size[1] + ", refreshRate:"
                    + refreshRate + ", Supported:"
                    + videoCapabilities.areSizeAndRateSupported(width, height, refreshRate));
        }
        return size;
    }

    /**
     * A portrait size from the car while the cast orientation is 0 (the value checkMagicMode
     * treats as landscape) injects a back key.
     */
    public final void checkLandscapeExit(int width, int height) {
        if (height > width && CastManager.getInstance().getOrientation() == 0) {
            injectBackKey();
        }
    }

    /**
     * Filters rotation events before they reach the car; apps whose support entry has window mode
     * 0 are never passed. Rotation 0 on a portrait display passes and sets portraitFlag. Rotation
     * 1 on a landscape display passes only once after such a portrait pass. Example: the sequence
     * 0 (portrait), 1 (landscape), 1 gives true, true, false.
     */
    public final boolean shouldHandleOrientation(int rotation) {
        String pkg = CastManager.getInstance().getUuid();
        if (TextUtils.isEmpty(pkg)) {
            LogUtil.logWarn(TAG, "current cast package name is null.");
            return false;
        }
        // Packages without an entry in the support map are not filtered by window mode.
        AppInfoEntity app = SUPPORT_CAST_APP_MAP.get(pkg);
        if (app != null && app.getSupportWindowMode() == 0) {
            LogUtil.logWarn(TAG, "only support small window, app:" + pkg);
            return false;
        }
        Optional<Display> display = getVirtualDisplay();
        if (display.isPresent()) {
            int width = display.get().getWidth();
            int height = display.get().getHeight();
            if (rotation == 0 && width < height) {
                portraitFlag = true;
                return true;
            }
            if (rotation == 1 && height < width) {
                if (portraitFlag) {
                    portraitFlag = false;
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sends message type 107 with appState, packageName, displayId and, when non-empty,
     * appInfoList. Only states 1, 2 and 3 are passed to the data reporter, and for those a
     * non-zero send result is also reported as a failure.
     */
    public final void notifyAppState(String packageName, int appState, String appListStr, int startForceBackDisplayId) {
        LogUtil.logInfo(TAG, "notify app state:" + appState + ", package name:" + packageName);
        AppData appData = createBaseAppData();
        appData.setMessageType(107);
        JSONObject json = new JSONObject();
        try {
            json.put("appState", appState);
            json.put("packageName", packageName);
            json.put("displayId", startForceBackDisplayId);
            if (!TextUtils.isEmpty(appListStr)) {
                json.put("appInfoList", appListStr);
            }
        } catch (JSONException ex) {
            LogUtil.logWarn(TAG, "notify app state has JSONException.");
        }
        appData.setMessageData(json.toString());
        int result = sendData(appData, null);
        if (appState == 1 || appState == 2 || appState == 3) {
            SmartCabinDataReporter.reportAppChange(appState, packageName, result,
                    ProtocolManager.ProtocolType.MAGIC_LINK.toNumber());
            if (result != 0) {
                DfxReporter.getInstance().reportDesktopFail(
                        DataReporterEnum.DesktopFusionErrorCodeEnum.ERROR_SEND_APPNUMBER_DATA.toNumber(), result);
            }
        }
    }

    /**
     * A mode of -1 is replaced by the current fold-screen mode. Sends message type 111 with the
     * real screen height, width and dpi nested under deviceRequest; a non-positive dimension
     * aborts without sending.
     */
    public final void notifyDisplaySize(int displayMode) {
        if (displayMode == -1) {
            displayMode = HwFoldScreenManagerEx.getDisplayMode();
        }
        DisplayMetrics metrics = SystemUtils.getRealDisplayMetrics(mContext);
        LogUtil.logInfo(TAG, "notifySizeToRemote heightPixels:" + metrics.heightPixels
                + ", widthPixels:" + metrics.widthPixels);
        if (metrics.heightPixels <= 0 || metrics.widthPixels <= 0) {
            LogUtil.logError(TAG, "notifySizeToRemote size is error.");
            return;
        }
        AppData appData = createBaseAppData();
        appData.setMessageType(111);
        JSONObject json = new JSONObject();
        JSONObject subJson = new JSONObject();
        try {
            subJson.put("DisplayHeight", metrics.heightPixels);
            subJson.put("DisplayWidth", metrics.widthPixels);
            subJson.put("DisplayDpi", metrics.densityDpi);
            subJson.put("fold_screen_mode", displayMode);
            json.put("deviceRequest", subJson);
        } catch (JSONException e) {
            LogUtil.logWarn(TAG, "send data has json exception.");
        }
        appData.setMessageData(json.toString());
        sendData(appData, null);
    }

    /**
     * Sends the real screen size through the adapter's resize call with window flag 1, rather than
     * as a JSON message.
     */
    public final void notifyCurrentDisplaySize() {
        DisplayMetrics metrics = SystemUtils.getRealDisplayMetrics(mContext);
        LogUtil.logInfo(TAG, "notifySizeToRemote heightPixels:" + metrics.heightPixels
                + ", widthPixels:" + metrics.widthPixels);
        if (metrics.heightPixels <= 0 || metrics.widthPixels <= 0) {
            LogUtil.logError(TAG, "notifySizeToRemote size is error.");
            return;
        }
        sendResizeInfo(metrics.heightPixels, metrics.widthPixels, 1);
    }

    /**
     * Takes height before width, the same order sendAppResize uses. It reports the resize for the
     * current cast package with the adapter's result.
     */
    public final void sendResizeInfo(int height, int width, int windowFlag) {
        int result = DmsdpAdapter.getInstance().sendAppResize(height, width, windowFlag);
        String pkgName = CastManager.getInstance().getUuid();
        SmartCabinDataReporter.reportDisplayAction("HnCarConnectDesktopDisplay", pkgName, width, height,
                0, result);
        SmartCabinDataReporter.reportPackageAction("HnCarConnectDesktopDisplay", pkgName,
                DataReporterEnum.AppActionEnum.RESIZE.toNumber(), 0);
    }

    /**
     * Records taskId when the component's package is the current cast package or the pending one
     * stored as the device name. Objects that are not a ComponentName give an empty package and
     * are skipped, as are ids already listed.
     */
    public final void saveTaskId(int taskId, Object component) {
        if (component == null) {
            LogUtil.logWarn(TAG, "saveCurrentTaskId, object is null");
            return;
        }
        String pkgName = "";
        if (component instanceof ComponentName) {
            pkgName = ((ComponentName) component).getPackageName();
        }
        if (!TextUtils.isEmpty(pkgName)
                && (TextUtils.equals(pkgName, CastManager.getInstance().getUuid())
                || TextUtils.equals(pkgName, CastManager.getInstance().getDeviceName()))
                && !castTaskIds.contains(taskId)) {
            LogUtil.logInfo(TAG, "saveCurrentTaskId, pkgName:" + pkgName + ", taskId:" + taskId);
            castTaskIds.add(taskId);
        }
    }

    /**
     * Reports the current cast app as closed (state 5) on the background handler. The package and
     * display id are captured before posting, so later CastManager changes do not alter the
     * message. Nothing happens without a package or a virtual display.
     */
    @Override
    public void backToGarveMex() {
        final String pkg = CastManager.getInstance().getUuid();
        if (TextUtils.isEmpty(pkg)) {
            LogUtil.logWarn(TAG, "backToGarveMex, packageName is null, return.");
            return;
        }
        final int displayId = CastManager.getInstance().getDisplayId();
        if (displayId == Display.INVALID_DISPLAY || displayId == Display.DEFAULT_DISPLAY) {
            LogUtil.logWarn(TAG, "backToGarveMex, displayId is not virtual displayId, return.");
            return;
        }
        AppExecutors.getInstance().getBackgroundHandler().post(() -> {
            notifyAppClosed(pkg, displayId);
        });
    }

    /**
     * Remembers currentTaskId when the top activity of that recent task is the pop-up activity;
     * other tasks leave popUpTaskId as it was.
     */
    public final void savePopUpTaskId(int currentTaskId) {
        Optional<HwRecentTaskInfoEx>  taskInfoAsUser = PackageManagerUtil.getRecentTaskInfo(currentTaskId);
        if (!taskInfoAsUser.isPresent()) {
            LogUtil.logWarn(TAG, "savePopUpTaskId, taskInfo is null");
            return;
        }
        String packageName = PackageManagerUtil.getTopActivityClassName(taskInfoAsUser.get());
        if ("com.hihonor.auto.activity.SmartCabinPopActivity".equals(packageName)) {
            popUpTaskId = currentTaskId;
        }
    }

    /**
     * Sends one chunk on the compute executor after delayMs. It then reports the preferred
     * language (when a context exists), the chunk length and the send result, plus a failure when
     * that result is non-zero.
     */
    public final void postAppListSend(JSONArray appList, int delayMs) {
        AppExecutors.getInstance().executeDelayedCompute(new Runnable() {
            @Override
            public void run() {
                int result = sendAppInfoList(appList);
                if (mContext != null) {
                    BaseDevice device = HonorAutoDeviceManager.getInstance().getCurrentDevice();
                    SmartCabinDataReporter.reportPreferredLanguage(
                            0,
                            mContext.getResources().getConfiguration().locale.getLanguage(),
                            DataReporterEnum.UserSettingStatusEnum.OPEN.toNumber(),
                            DataReporterEnum.ActionResultTypeEnum.SUCCESS.toNumber(),
                            ProtocolManager.ProtocolType.MAGIC_LINK.toNumber(),
                            device != null ? device.getProtocolDisplayName() : "");
                }
                SmartCabinDataReporter.reportAppTotal(appList.length(), Integer.MAX_VALUE, result,
                        ProtocolManager.ProtocolType.MAGIC_LINK.toNumber());
                if (result != 0) {
                    DfxReporter.getInstance().reportDesktopFail(
                            DataReporterEnum.DesktopFusionErrorCodeEnum.ERROR_SEND_APP_LIST_DATA.toNumber(), result);
                }
            }
        }, delayMs);
    }

    /**
     * super.deInit runs first. Then the wallpaper flag, adapter and listener are released, and the
     * cast mode, uuid and device name are reset, so a later init starts from mode 0 with no
     * package.
     */
    @Override
    public void deInit() {
        super.deInit();
        magicBitmapSent.set(false);
        DmsdpAdapter.getInstance().deInit();
        DmsdpAdapter.getInstance().removeListener(dmsdpListener);
        CastManager.getInstance().setCastMode(0);
        CastManager.getInstance().setUuid("");
        CastManager.getInstance().setDeviceName("");
    }

    /**
     * Serializes each phone app into a JSON entry and sends the list in chunks. A chunk is posted
     * as soon as its text passes 200000 characters, including the entry that crossed the limit.
     * The first such chunk goes with no delay, later ones after 100 ms, and the remainder at the
     * end with no delay.
     */
    public final void sendAppList() {
        if (mPhoneAppMap.isEmpty()) {
            LogUtil.logWarn(TAG, "empty app list");
            return;
        }
        Collection<ResolveInfo> appInfoList = mPhoneAppMap.values();
        if (appInfoList.isEmpty()) {
            LogUtil.logWarn(TAG, "empty app info");
            return;
        }
        JSONArray appListJsonArray = new JSONArray();
        int sendTotal = 0;
        for (ResolveInfo appInfo : appInfoList) {
            AppInfoEntity appInfoEntity = new AppInfoEntity();
            Drawable icon = null;
            String pkg = "";
            ActivityInfo activityInfo = appInfo.activityInfo;
            // An entry without activity info still gets appended, keeping an empty package and no
            // name.
            if (activityInfo != null) {
                String appName = String.valueOf(activityInfo.loadLabel(mPackageManager));
                LogUtil.logInfo(TAG, "get app name = " + appName);
                appInfoEntity.setAppName(appName);
                pkg = activityInfo.packageName;
                appInfoEntity.setPackageName(pkg);
                icon = activityInfo.loadIcon(mPackageManager);
            }
            // Icon bytes are only produced when the drawable is a BitmapDrawable.
            if (icon instanceof BitmapDrawable) {
                byte[] iconArray = BitmapUtil.bitmapToBytes(((BitmapDrawable) icon).getBitmap());
                appInfoEntity.setIconBytes(iconArray);
            }
            AppInfoEntity appEntity = SUPPORT_CAST_APP_MAP.get(pkg);
            // The window mode comes from the support map and defaults to 0 for apps not listed
            // there.
            appInfoEntity.setSupportWindowMode((appEntity == null) ? 0 : appEntity.getSupportWindowMode());
            JSONObject appJsonObj = buildAppJson(appInfoEntity);
            appListJsonArray.put(appJsonObj);
            // split the list into chunks so a single message does not get too large
            if (appListJsonArray.toString().length() > 200000) {
                if (sendTotal == 0) {
                    postAppListSend(appListJsonArray, 0);
                    sendTotal++;
                } else {
                    postAppListSend(appListJsonArray, 100);
                }
                appListJsonArray = new JSONArray();
            }
        }
        if (appListJsonArray.length() != 0) {
            postAppListSend(appListJsonArray, 0);
        }
    }

    /**
     * Wraps the chunk as {"appInfoList": [...]} and sends it as message type 103. Returns -1 when
     * the wrapper cannot be built, otherwise the sendData result.
     */
    public final int sendAppInfoList(JSONArray appListJsonArray) {
        JSONObject appInfoObj = new JSONObject();
        try {
            appInfoObj.put("appInfoList", appListJsonArray);
        } catch (JSONException e) {
            LogUtil.logError(TAG, "failed to create app info list");
            return -1;
        }
        // Logs names only; an entry that fails here is logged and stays in the data that is sent.
        for (int i = 0; i < appListJsonArray.length(); i++) {
            try {
                LogUtil.logInfo(TAG, "send appInfo name:"
                        + (String) appListJsonArray.getJSONObject(i).get("appName"));
            } catch (JSONException e) {
                LogUtil.logError(TAG, "send app json exception");
            }
        }
        String data = appInfoObj.toString();
        LogUtil.logInfo(TAG, "app info json size:" + data.length());
        AppData appData = createBaseAppData();
        appData.setMessageType(103);
        appData.setMessageData(data);
        return sendData(appData, null);
    }

    /**
     * Sends {"appTotal": n} as message type 102 and reports a non-zero send result as a failure.
     */
    public final void sendAppNumber(int appNumber) {
        AppData appData = createBaseAppData();
        appData.setMessageType(102);
        JSONObject obj = new JSONObject();
        try {
            obj.put("appTotal", appNumber);
            appData.setMessageData(obj.toString());
            LogUtil.logInfo(TAG, "sendAppNumber data appNumber:" + appNumber);
            int result = sendData(appData, null);
            if (result != 0) {
                DfxReporter.getInstance().reportDesktopFail(
                        DataReporterEnum.DesktopFusionErrorCodeEnum.ERROR_SEND_APPNUMBER_DATA.toNumber(), result);
            }
        } catch (JSONException e) {
            LogUtil.logError(TAG, "failed to create app number json obj");
        }
    }

    /**
     * Dispatches car messages by type. Types 106, 108 and 109 set a report type and package, and
     * the action is reported when that type is positive; 101 and 201 leave it at -1.
     */
    @Override
    public void handleAppDataReceived(AppData appData) {
        if (appData == null) {
            return;
        }
        int messageId = appData.getMessageType();
        LogUtil.logInfo(TAG, "handleAppDataReceived msgId: " + messageId);
        int reportType = -1;
        String currentApp = "";
        switch (messageId) {
            case 101: // app list request
                handleGetAppList(appData.getMessageData());
                // The display size is sent after the app list, using the stored fold-screen mode.
                notifyDisplaySize(mFoldScreenMode);
                break;
            case 106: // start app
                String startPackage = parseStartAppMessage(appData.getMessageData());
                reportType = DataReporterEnum.AppActionEnum.OPEN.toNumber();
                currentApp = startPackage;
                break;
            case 108: // display resize
                handleDisplayResize(appData.getMessageData());
                reportType = DataReporterEnum.AppActionEnum.RESIZE.toNumber();
                currentApp = CastManager.getInstance().getUuid();
                break;
            case 109: // stop app
                // The package is read before handleStopApp, which clears the uuid.
                currentApp = CastManager.getInstance().getUuid();
                handleStopApp();
                reportType = DataReporterEnum.AppActionEnum.CLOSE.toNumber();
                break;
            case 201: // retry enabling the dmsdp service
                handleRetryEnable(appData.getMessageData());
                break;
        }
        if (reportType > 0) {
            ReportDataFormatter.reportActionStatus(reportType, currentApp,
                    DataReporterEnum.CarStatusEnum.UNKNOWN.toNumber(),
                    ProtocolManager.ProtocolType.MAGIC_LINK.toNumber());
        }
    }

    /**
     * Handles framework messages: task front, back and removal, app launch on an external display,
     * blocked picture-in-picture starts, app starts and cast-app removal. Depending on the type,
     * arg1 carries a task or display id and obj a component or a Bundle.
     */
    @Override
    public void handleAppMessageFromFwk(Message msg) {
        if (msg == null) {
            return;
        }
        switch (msg.what) {
            case 18: // task moved to front
                LogUtil.logInfo(TAG, "handleMessage MSG_TASK_MOVE_TO_FRONT taskId:" + msg.arg1);
                refreshCastProjection(500L);
                handleTaskMoveToFront(msg);
                break;
            case 17: // task removed or moved to back
            case 20:
                LogUtil.logInfo(TAG, "handleMessage MSG_TASK_REMOVED or MSG_TASK_MOVE_TO_BACK, taskId:" + msg.arg1);
                // Only tasks recorded by saveTaskId count. When the last one goes and the cast is
                // not paused (state 202), the app is reported closed with state 5.
                if (castTaskIds.contains(msg.arg1)) {
                    castTaskIds.remove(Integer.valueOf(msg.arg1));
                    if (castState != 202 && castTaskIds.isEmpty()) {
                        notifyAppState(CastManager.getInstance().getUuid(),
                                5, null, CastManager.getInstance().getDisplayId());
                    }
                }
                // Closes the pop-up with a back key after a permission activity was seen, once for
                // each such activity.
                if (popUpTaskId == msg.arg1 && permissionActivityShown) {
                    injectBackKey();
                    permissionActivityShown = false;
                }
                break;
            case 101: // app running on external display
                LogUtil.logInfo(TAG, "handleMessage MSG_APP_RUNNING_ON_EXT_DISPLAY");
                handleAppLaunchOnExtDisplay(msg);
                break;
            case 104: // pip activity start prevented
                LogUtil.logInfo(TAG, "pip activity start prevented");
                Optional<Display> optionalDisplay = getVirtualDisplay();
                if (!optionalDisplay.isPresent()) {
                    LogUtil.logWarn(TAG, "virtual display is null");
                    break;
                }
                // The toast uses a context bound to the virtual display and is posted to the main
                // handler.
                Context displayContext = mContext.createDisplayContext(optionalDisplay.get());
                AppExecutors.getInstance().getMainHandler().post(() -> {
                    showPipStartToast(displayContext);
                });
                break;
            case 24: // app start
                // Here obj must be a Bundle carrying pkgName, activityName and reason.
                Bundle appStartBundle = (Bundle) msg.obj;
                String appPkgName = appStartBundle.getString("pkgName");
                String appActivityName = appStartBundle.getString("activityName");
                String appReason = appStartBundle.getString("reason");
                LogUtil.logInfo(TAG, "MSG_APP_START activity:" + appActivityName + ",packageName:" + appPkgName
                        + ",reason:" + appReason);
                // Starting the drive-mode activity only shows a tip toast; none of the cast
                // handling below runs.
                if ("com.hihonor.auto.activity.DriveModeMainActivity".equals(appActivityName)) {
                    AppExecutors.getInstance().getMainHandler().post(() -> {
                        showDriveModeTips();
                    });
                    break;
                } else {
                    String currentApp = CastManager.getInstance().getUuid();
                    // For a listed search package, a jump activity is closed with a back key and
                    // no pop-up is launched.
                    if (searchAppPackages.contains(currentApp) && jumpActivityNames.contains(appActivityName)) {
                        injectBackKey();
                        break;
                    } else {
                        if (permissionActivityNames.contains(appActivityName)) {
                            permissionActivityShown = true;
                        }
                        // Without a virtual display the pop-up is skipped, though a permission
                        // activity has already been flagged above.
                        final int appDisplayId = CastManager.getInstance().getDisplayId();
                        if (appDisplayId == Display.INVALID_DISPLAY || appDisplayId == Display.DEFAULT_DISPLAY) {
                            LogUtil.logInfo(TAG, "start cast projection, get invalid displayId: " + appDisplayId);
                            break;
                        }
                        handleMoveToBack(currentApp);
                        String finalAppReason = appReason;
                        // The pop-up is launched on the virtual display after 100 ms on the
                        // background handler; the reason decides whether it is marked as locked.
                        AppExecutors.getInstance().getBackgroundHandler().postDelayed(()->{
                            launchPopActivity(appDisplayId, finalAppReason);
                        }, 100L);
                        break;
                    }
                }
            case 601: // cast app removed or moved to back
                // The package comes from getPackageNameFromMsg, which maps some names to empty or
                // to the cast package. A match with the current cast package while not paused
                // clears all recorded task ids and reports state 5.
                String pkgName = getPackageNameFromMsg(msg);
                LogUtil.logInfo(TAG, "MSG_TASK_REMOVED_OR_BACK mCastState=" + castState + ", pkgName=" + pkgName);
                if (castState != 202 && !TextUtils.isEmpty(pkgName)
                        && TextUtils.equals(CastManager.getInstance().getUuid(), pkgName)) {
                    castTaskIds.clear();
                    notifyAppState(pkgName, 5, null, CastManager.getInstance().getDisplayId());
                }
                break;
        }
    }

    /**
     * Only rotations that pass shouldHandleOrientation are sent, and only the last one within 300
     * ms, because a pending what 1 message is removed before the new one is queued. Example:
     * rotations at 0 ms and 200 ms send only the second, at 500 ms.
     */
    @Override
    public void handleOrientationChanged(int rotation) {
        if (!shouldHandleOrientation(rotation)) {
            LogUtil.logWarn(TAG, "no need notify car orientation");
            return;
        }
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }
        Message msg = Message.obtain();
        msg.what = 1;
        msg.arg1 = rotation;
        handler.sendMessageDelayed(msg, 300L);
    }

    /**
     * States 1 and 3 send the full entry built from appInfo; state 2 sends only the package name.
     * Other states and an empty name send nothing.
     */
    @Override
    public void handlePackageStateChanged(String pkgName, ResolveInfo appInfo, int appState) {
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        LogUtil.logInfo(TAG, "pkgName=" + pkgName + ", appState=" + appState);
        switch (appState) {
            case 1:
                notifyAppState(pkgName, 1, buildAppInfoList(appInfo, pkgName), 0);
                break;
            case 2:
                notifyAppState(pkgName, 2, buildAppInfoList(null, pkgName), 0);
                break;
            case 3:
                notifyAppState(pkgName, 3, buildAppInfoList(appInfo, pkgName), 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void handleScreenDisplayModeChange(int displayMode) {
        notifyDisplaySize(mFoldScreenMode);
        notifyCurrentDisplaySize();
    }

    @Override
    public void handleVirtualDisplayStateChanged(int state) {
        // State 1 starts any pending cast; startVirtualDisplayCast returns early when no target
        // package was stored.
        if (state == 1) {
            startVirtualDisplayCast();
        }
    }

    @Override
    public void init(Context context, BaseDevice device) {
        super.init(context, device);
        displayManager = (DisplayManager) mContext.getSystemService(Context.DISPLAY_SERVICE);
        loadSupportCastApps();
        DmsdpAdapter.getInstance().init(mContext, device);
        DmsdpAdapter.getInstance().addListener(dmsdpListener);
        portraitFlag = false;
    }

    @Override
    public void onCallHook() {

    }

    @Override
    public void onCallRing() {

    }

    @Override
    public void onHangup() {
        Message msg = Message.obtain();
        msg.what = 2;
        handler.sendMessageDelayed(msg, 1000L);
    }

    @Nullable
    public final JSONObject buildAppJson(AppInfoEntity appEntity) {
        try {
            JSONObject json = new JSONObject();
            json.put("appName", appEntity.getAppName());
            json.put("packageName", appEntity.getPackageName());
            byte[] iconArray = appEntity.getIconBytes();
            json.put("appIcon", Base64.getEncoder().encodeToString(iconArray));
            json.put("supportWindowMode", appEntity.getSupportWindowMode());
            return json;
        } catch (JSONException e) {
            LogUtil.logError(TAG, "failed to create app list");
        }
        return null;
    }

    /**
     * Reads the virtual display size and passes it to checkMagicMode. Callers right after a start
     * pass false, so no width filter is applied; nothing happens without a virtual display.
     */
    public final void checkVelteLio(boolean isLevelDisplay) {
        Optional<Display> display = getVirtualDisplay();
        if (display.isPresent()) {
            int width = display.get().getWidth();
            int height = display.get().getHeight();
            if (!isLevelDisplay || height < width) {
                checkMagicMode(width, height);
            } else {
                LogUtil.logWarn(TAG, "no need to enter magic window.");
            }
        }
    }

    /**
     * Each message this class sends is built here: a fixed sender package, not user-initiated, and
     * a random message id from HashUtil.
     */
    public final AppData createBaseAppData() {
        AppData appData = new AppData();
        appData.setPackageName("com.hihonor.autoservice");
        appData.setHasUserInitiated(false);
        appData.setMessageId(HashUtil.generateRandomId());
        return appData;
    }

    @Override
    public void refreshCastProjection(long delayMillis) {
        if (mContext == null
                || CastManager.getInstance().getCastMode() != 1) {
            return;
        }
        LogUtil.logInfo(TAG, "refresh projection begin");
        Optional<Display> optionalDisplay = getVirtualDisplay();
        if (!optionalDisplay.isPresent()) {
            LogUtil.logWarn(TAG, "refresh cast view, display is null, return.");
            return;
        }
        Context displayContext = mContext.createDisplayContext(optionalDisplay.get());
        if (displayContext == null) {
            LogUtil.logWarn(TAG, "refresh cast view, virtual context is null, return.");
            return;
        }
        DisplayUtil.showRefreshPoint(displayContext, 10, 32);
    }

    /**
     * Starts or moves the pending app (the device name) onto the virtual display. The synchronized
     * method plus displayLock keep two starts from overlapping. State is reset first: uuid empty,
     * mode 0 and task ids cleared, with portraitFlag also cleared when the app changes.
     */
    public synchronized void startVirtualDisplayCast() {
        String appName = CastManager.getInstance().getDeviceName();
        if (TextUtils.isEmpty(appName)) {
            LogUtil.logWarn(TAG, "start cast projection, will start app name is null");
            return;
        }
        int virtualDisplayId = CastManager.getInstance().getDisplayId();
        if (virtualDisplayId == Display.INVALID_DISPLAY || virtualDisplayId == Display.DEFAULT_DISPLAY) {
            LogUtil.logInfo(TAG, "start cast projection, get invalid displayId: " + virtualDisplayId);
            return;
        }
        String castApp = CastManager.getInstance().getUuid();
        LogUtil.logInfo(TAG, "start cast projection, target app: " + appName
                + ", displayId:" + virtualDisplayId);
        KeepAliveManager.getInstance().setKeepAlive(appName, true);
        ReminderManager.getInstance().setNotificationMode(false, null);
        synchronized (displayLock) {
            if (!appName.equals(castApp)) {
                portraitFlag = false;
            }
            CastManager.getInstance().setUuid("");
            CastManager.getInstance().setCastMode(0);
            castTaskIds.clear();
            // A busy CastManager or a stopped process leads to a kill and a fresh launch. An idle
            // manager with a running process tries moving its stacks first.
            if (!CastManager.getInstance().isIdle() || !PackageManagerUtil.isProcessRunning(appName, mContext)) {
                PackageManagerUtil.killProcess(appName, mContext);
            } else {
                LogUtil.logInfo(TAG, "app has running, try move stacks to virtual display");
                // A successful move sets the same state as a successful startAppOnDisplay and
                // returns; a failed move falls through to a launch.
                boolean result = moveStacksToDisplay(0, virtualDisplayId, appName);
                if (result) {
                    LogUtil.logInfo(TAG, "move stacks to display(" + virtualDisplayId + ") success");
                    CastManager.getInstance().setCastMode(1);
                    CastManager.getInstance().setUuid(appName);
                    CastManager.getInstance().setDeviceName("");
                    CastManager.getInstance().markCastReady();
                    checkVelteLio(false);
                    notifyAppState(appName, 4,
                            null, virtualDisplayId);
                    return;
                }
            }
            startAppOnDisplay(virtualDisplayId, appName);
        }
    }

    /**
     * Rounds up to the next multiple of 16: 1080 → 1088, 1088 stays 1088, 0 stays 0.
     */
    public final int alignTo16(int val) {
        return (val % 16) == 0 ? val : (val / 16 + 1) * 16;
    }

    @Nullable
    public final String buildAppInfoList(ResolveInfo tmpAppInfo, String pkgName) {
        JSONArray jsonArray = new JSONArray();
        String pkg = "";
        AppInfoEntity appEntity = SUPPORT_CAST_APP_MAP.get(pkgName);
        if (tmpAppInfo == null) {
            if (TextUtils.isEmpty(pkgName)) {
                LogUtil.logWarn(TAG, "invalid resolve info");
                return null;
            }
            try {
                JSONObject json = new JSONObject();
                json.put("packageName", pkgName);
                jsonArray.put(json);
            } catch (JSONException e) {
                LogUtil.logError(TAG, "get app info list has JSONException");
            }
        } else {
            ActivityInfo activityInfo = tmpAppInfo.activityInfo;
            if (activityInfo == null) {
                LogUtil.logWarn(TAG, "invalid activity info");
                return null;
            }
            pkg = activityInfo.packageName;
            try {
                JSONObject json = new JSONObject();
                json.put("packageName", pkg);
                json.put("supportWindowMode", appEntity == null ? 0 : appEntity.getSupportWindowMode());
                json.put("appName", String.valueOf(activityInfo.loadLabel(mPackageManager)));
                Drawable icon  = activityInfo.loadIcon(mPackageManager);
                if (icon instanceof BitmapDrawable) {
                    byte[] iconArray = BitmapUtil.bitmapToBytes(((BitmapDrawable) icon).getBitmap());
                    json.put("appIcon", Base64.getEncoder().encodeToString(iconArray));
                }
                jsonArray.put(json);
            } catch (JSONException e) {
                LogUtil.logError(TAG, "get app info list catch JSONException");
            }
        }
        return jsonArray.toString();
    }

    /**
     * Empty when the cast display id is invalid or the default display, when no DisplayManager is
     * set, or when the id does not resolve to a display.
     */
    public final Optional<Display> getVirtualDisplay() {
        int virtualDisplayId = CastManager.getInstance().getDisplayId();
        if (virtualDisplayId == Display.INVALID_DISPLAY || virtualDisplayId == Display.DEFAULT_DISPLAY) {
            LogUtil.logWarn(TAG, "not need to change magic window mode, displayId:" + virtualDisplayId);
            return Optional.empty();
        }
        if (displayManager == null) {
            LogUtil.logWarn(TAG, "not need to change magic window mode, DisplayManager is null.");
            return Optional.empty();
        }
        return Optional.ofNullable(displayManager.getDisplay(virtualDisplayId));
    }

    private void notifyAppClosed(String packageName, int displayId) {
        notifyAppState(packageName, 5, null, displayId);
    }

    private void showDriveModeTips() {
        Toast.makeText(mContext, R.string.start_drive_mode_tips_three, Toast.LENGTH_SHORT).show();
    }

    /**
     * IS_APP_LOCKED is true only for the reason app locked. FLAG_ACTIVITY_NEW_TASK is set, as
     * Android requires for starts outside an activity context.
     */
    private void launchPopActivity(int displayId, String reason) {
        ActivityOptions options = ActivityOptions.makeBasic();
        options.setLaunchDisplayId(displayId);
        Intent intent = new Intent();
        intent.putExtra("IS_APP_LOCKED", !TextUtils.isEmpty(reason) && TextUtils.equals(reason, "app locked"));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClassName(mContext.getPackageName(), "com.hihonor.auto.activity.SmartCabinPopActivity");
        ComponentUtils.startActivityWithOptions(mContext, intent, options);
    }

    public static void showPipStartToast(Context displayContext) {
        Toast.makeText(displayContext, R.string.pip_activity_start_toast, Toast.LENGTH_SHORT).show();
    }

    /**
     * True when the task's base activity belongs to packageName; a null task or base activity
     * gives false.
     */
    public static boolean isBaseActivityOfPackage(String packageName, ActivityManager.RunningTaskInfo taskInfo) {
        if (taskInfo != null) {
            ComponentName baseActivity = taskInfo.baseActivity;
            if (baseActivity != null && TextUtils.equals(packageName, baseActivity.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Handles an app launched on another display during a cast; arg1 is that display id and obj a
     * Bundle with pkgName. If it is the current cast app, the uuid is cleared, the mode set to 0
     * and state 4 sent with that display. While CastManager is idle, its stacks are then moved
     * from the cast display to arg1. Otherwise, or when the move fails, the process is killed and
     * relaunched with its default launch intent.
     */
    public final void handleAppLaunchOnExtDisplay(Message msg) {
        Object payload = msg.obj;
        if (!(payload instanceof Bundle)) {
            return;
        }
        if (mContext == null) {
            LogUtil.logWarn(TAG, "handle relaunch app, context is null");
            return;
        }
        Bundle data = (Bundle) payload;
        String relaunchPackageName = data.getString("pkgName", "");
        if (TextUtils.isEmpty(relaunchPackageName)) {
            LogUtil.logWarn(TAG, "handle launch app, pkgName is null");
            return;
        }
        int virtualDisplayId = msg.arg1;
        int castDisplayId = CastManager.getInstance().getDisplayId();
        String cur = CastManager.getInstance().getUuid();
        LogUtil.logInfo(TAG, relaunchPackageName + " launch, displayId:" + virtualDisplayId
                + " current app: " + cur + " castDisplayId: " + castDisplayId);
        if (TextUtils.equals(cur, relaunchPackageName)) {
            CastManager.getInstance().setUuid("");
            CastManager.getInstance().setCastMode(0);
            notifyAppState(relaunchPackageName, 4, null, virtualDisplayId);
        }
        if (CastManager.getInstance().isIdle()) {
            boolean result = moveStacksToDisplay(castDisplayId, virtualDisplayId, relaunchPackageName);
            if (result) {
                return;
            } else {
                LogUtil.logWarn(TAG, "handle launch app, move stack failed.");
                DfxReporter.getInstance().reportDesktopFail(
                        DataReporterEnum.DesktopFusionErrorCodeEnum.MOVE_STACK_FAILED.toNumber(), -1);
            }
        }
        PackageManagerUtil.killProcess(relaunchPackageName, mContext);
        Intent intent = mPackageManager.getLaunchIntentForPackage(relaunchPackageName);
        int ret = ComponentUtils.startActivitySafely(mContext, intent);
        LogUtil.logInfo(TAG, "kill and then launch app, ret:" + ret);
    }

    /**
     * Sends a back key as a down and up pair sharing one down time, with a fresh event time on the
     * up event. A RemoteException is logged and the key is not retried.
     */
    public final void injectBackKey() {
        try {
            LogUtil.logInfo(TAG, "handleBackEvent");
            long timeStamp = SystemClock.uptimeMillis();
            KeyEvent keyDown = new KeyEvent(timeStamp, timeStamp, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0);
            KeyEvent keyUp = new KeyEvent(timeStamp, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0);
            HwPCManagerEx.injectInputEventExternal(keyDown, 20);
            HwPCManagerEx.injectInputEventExternal(keyUp, 20);
        } catch (RemoteException e) {
            LogUtil.logWarn(TAG, "RemoteException, has exception!");
        }
    }

    /**
     * obj must be a Bundle or null. The first fixed package maps to empty, so the removal branch
     * ignores it. The second maps to the current cast package, so its removal counts as the cast
     * app's. Any other name is returned as it is.
     */
    public final String getPackageNameFromMsg(Message msg) {
        Bundle data = (Bundle) msg.obj;
        if (data == null) {
            return "";
        }
        String pkg = "";
        if (!TextUtils.isEmpty(data.getString("pkgName"))) {
            pkg = data.getString("pkgName");
        }
        String castPkg = CastManager.getInstance().getUuid();
        LogUtil.logInfo(TAG, "getPackageName pkg= " + pkg + ", castPkgName=" + castPkg);
        if ("com.hihonor.auto".equals(pkg)) {
            return "";
        } else if ("com.hihonor.android.launcher".equals(pkg)) {
            return castPkg;
        }
        return pkg;
    }

    /**
     * Handles a car resize request with DisplayHeight, DisplayWidth and WindowFlag; missing fields
     * read as 0 and are rejected. Steps: a back key for portrait in orientation 0, scaling for the
     * encoder, the resize call, the magic-window update with the scaled size, then a redraw.
     * Example: 1920*1080 with no matching encoder sends 1920*1088.
     */
    public final void handleDisplayResize(String dataStr) {
        if (TextUtils.isEmpty(dataStr)) {
            LogUtil.logError(TAG, "handleDisplayResize input is null");
            return;
        }
        if (CastManager.getInstance().getDisplayId() == Display.INVALID_DISPLAY) {
            LogUtil.logWarn(TAG, "handleDisplayResize has not cast");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(dataStr);
            int height = jsonObject.optInt("DisplayHeight");
            int width = jsonObject.optInt("DisplayWidth");
            int windowFlag = jsonObject.optInt("WindowFlag");
            LogUtil.logInfo(TAG, "handleDisplayResize new width:" + width
                    + ", height:" + height);
            if (width <= 0 || height <= 0) {
                LogUtil.logError(TAG, "handleDisplayResize size is error.");
                return;
            }
            checkLandscapeExit(width, height);
            int[] size = computeScaledSize(width, height);
            int scaledWidth = size[0];
            int scaledHeight = size[1];
            if (scaledWidth <= 0 || scaledHeight <= 0) {
                LogUtil.logError(TAG, "handleDisplayResize scaled size is error.");
                return;
            }
            sendResizeInfo(scaledHeight, scaledWidth, windowFlag);
            checkMagicMode(scaledWidth, scaledHeight);
            refreshCastProjection(500L);
        } catch (JSONException ex) {
            LogUtil.logError(TAG, "handleDisplayResize catch exception");
        }
    }
}
