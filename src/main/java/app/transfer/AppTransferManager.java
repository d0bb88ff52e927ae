/*
 * Offers and performs moving a foreground app from the default display to a connected car display.
 * init registers a device-state listener. On connect, handleDeviceConnected picks a mode from the
 * device type, registers an awareness fence for whitelisted packages, and shows a float ball for
 * an eligible top app. Fence focus events then create or destroy that ball.
 * transferPkgToOtherDisplay either sends a message through DataFusionMgr and waits up to ten
 * seconds on a worker thread for a reply, or launches the app directly on the auto display.
 * deviceMode, the float-ball fields, responseReceived and lock are shared by listener callbacks
 * and that worker, and release undoes init.
 */
package app.transfer;

import android.annotation.SuppressLint;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;

import com.hihonor.android.app.ActivityManagerEx;
import com.hihonor.android.content.IntentExEx;
import com.hihonor.auto.carlifeplus.appmanager.model.AppItem;
import com.hihonor.auto.carlifeplus.settings.manager.AppTaskRemoteController;
import com.hihonor.auto.datareport.common.DfxReporter;
import com.hihonor.auto.datareport.smartcabin.DataReporterEnum;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.BitmapScaler;
import com.hihonor.auto.utils.HashUtil;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.framework.device.AutoDevice;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.device.DeviceConnectStateListener;
import com.hihonor.autoservice.framework.device.MagicLinkDevice;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;
import com.hihonor.autoservice.framework.deviceaccess.channel.callback.DeviceResponseCallback;
import com.hihonor.autoservice.framework.deviceaccess.channel.callback.RemoteAppDataListener;
import com.hihonor.autoservice.framework.deviceaccess.channel.data.AppData;
import com.hihonor.autoservice.service.awareness.AwarenessFenceManager;
import com.hihonor.autoservice.service.cast.CastManager;
import com.hihonor.autoservice.service.datafusion.DataFusionMgr;
import com.hihonor.autoservice.service.smartreminder.bean.AppConfigBean;
import com.hihonor.autoservice.service.smartreminder.bean.AppConfigDbType;

import galdera.support.GaldeRaSupportAppManager;

import velririx.CarNavigationBarManager;

import java.util.ArrayList;
import java.util.List;

import app.navi.AutoDisplayUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.devicemgr.HonorAutoDeviceManager;

import datareport2.SmartCabinDataReporter;

import app.report2.ReportDataFormatter;

import app.floatball.FloatBallTexts;

import floatball.FloatBallManager;

import app.prefs.PrefManager;

import app.renvetro.AppTransWhiteManager;

/**
 * AppTransferManager
 *
 */
public class AppTransferManager {
    /**
     * Milliseconds waitForVehicleResponse blocks on lock. It is also the window within which a new
     * request in transferPkgToOtherDisplay counts a still-waiting earlier request as answered.
     */
    private static final int DEVICE_MAX_WAIT_RESP_TIME = 10 * 1000;

    /**
     * Values of deviceMode, together with DEVICE_TYPE_TRADITION_AUTO below; -1 means no device is
     * set up, as after release or a disconnect.
     */
    private static final int DEVICE_TYPE_MAGIC_LINK = 0;

    private static final int DEVICE_TYPE_TRADITION_AUTO = 1;

    /**
     * Result codes passed to SmartCabinDataReporter with the elapsed time of a send or response.
     */
    private static final int ERROR = 1;

    private static final int SUCCESS_ACTION = 0;

    private static final String TAG = "AppTransferMgr";

    /**
     * The singleton keeps a Context; release sets it back to null.
     */
    @SuppressLint("StaticFieldLeak")
    private static AppTransferManager instance;

    private Context context;

    /**
     * Id returned by FloatBallManager.createBall; it is set and cleared together with
     * floatBallPkg, and both are empty when no ball is tracked.
     */
    private String floatBallId = "";

    private String floatBallPkg = "";

    /**
     * Set true by a reply, a front move or a disconnect before lock is notified, so a woken waiter
     * can tell an answer from a timeout.
     */
    private volatile boolean responseReceived = false;

    /**
     * Number of waiters currently inside lock.wait. Written only while holding lock.
     */
    private volatile int pendingWaiters = 0;

    /**
     * Monitor that waitForVehicleResponse waits on; every notifier uses notifyAll, so all pending
     * waiters wake together.
     */
    private final Object lock = new Object();

    /**
     * Time of the latest transfer request, or -1 before any; response latency is measured from it.
     */
    private long lastRequestTime = -1;

    /**
     * Last package passed to transferPkgToOtherDisplay, used in reports and matched in
     * handleCastServiceStart.
     */
    private String transferPkg = "";

    private int deviceMode = -1;

    /**
     * Set just before a send or launch so results can report elapsed milliseconds; callbacks reset
     * it to -1.
     */
    private long transferStartTime = -1;

    private final AwarenessFenceManager.AwarenessFenceListener awarenessFenceListener =
            new AwarenessFenceManager.AwarenessFenceListener() {
                @Override
                public void onGain(String pkgName) {
                    // Focus gained on a fenced package; runs a chain of filters and only reaches
                    // showTransferBall if none returns early.
                    if (TextUtils.isEmpty(pkgName)) {
                        LogUtil.warn(TAG, "onGain : pkgName is null!");
                        return;
                    }
                    if (!canTransferApp(pkgName)) {
                        return;
                    }
                    // In magic link mode the gain is checked against what CastManager currently
                    // holds: its uuid, its device name and its cast mode.
                    if (deviceMode == DEVICE_TYPE_MAGIC_LINK) {
                        String castPkg = CastManager.getInstance().getUuid();
                        String targetPkg = CastManager.getInstance().getDeviceName();
                        // The gaining package is already the cast one and cast mode is 1, so no
                        // ball is offered.
                        if (TextUtils.equals(pkgName, castPkg)) {
                            int castMode = CastManager.getInstance().getCastMode();
                            if (castMode == 1) {
                                LogUtil.debug(TAG, "app has already started on super desk");
                                return;
                            }
                        }
                        // A ball already exists for this package, or CastManager's device name
                        // equals it, so nothing new is shown.
                        if (TextUtils.equals(pkgName, floatBallPkg) || TextUtils.equals(pkgName, targetPkg)) {
                            LogUtil.debug(TAG, "app is preparing for screen casting on super desk");
                            return;
                        }
                        // No ball, but another package is being cast: proceed only if the gaining
                        // package is top on display 0. Example: castPkg "a", gained "b", top "c"
                        // gives an early return.
                        if (TextUtils.isEmpty(floatBallPkg)
                                && !TextUtils.isEmpty(castPkg)
                                && !TextUtils.equals(pkgName, castPkg)) {
                            String topPkg = getTopPackageName(0);
                            if (!TextUtils.equals(topPkg, pkgName)) {
                                LogUtil.debug(TAG, "another pkg is casting, ignore this, pkg: "
                                        + pkgName
                                        + " castPkg: "
                                        + castPkg
                                        + " targetPkg: "
                                        + targetPkg
                                        + " floatPkg: "
                                        + floatBallPkg
                                        + " topPkg: "
                                        + topPkg);
                                return;
                            }
                        }
                        // Nothing cast, targeted or balled: the same top-of-display-0 check
                        // applies.
                        if (TextUtils.isEmpty(floatBallPkg)
                                && TextUtils.isEmpty(castPkg)
                                && TextUtils.isEmpty(targetPkg)) {
                            String topPkg = getTopPackageName(0);
                            if (!TextUtils.equals(topPkg, pkgName)) {
                                LogUtil.debug(TAG, pkgName
                                        + " is not default display top app, ignore this, pkg: "
                                        + pkgName
                                        + " castPkg: "
                                        + castPkg
                                        + " targetPkg: "
                                        + targetPkg
                                        + " floatPkg: "
                                        + floatBallPkg
                                        + " topPkg: "
                                        + topPkg);
                                return;
                            }
                        }
                    } else if (deviceMode == DEVICE_TYPE_TRADITION_AUTO) {
                        // 判断APP是否在默认屏幕上
                        String topPkg = getTopPackageName(0);
                        if (!TextUtils.equals(pkgName, topPkg)) {
                            LogUtil.warn(TAG, "onGain : App is not on default display!");
                            return;
                        }
                    }
                    showTransferBall(pkgName);
                }

                @Override
                public void onLost(String pkgName) {
                    LogUtil.info(TAG, "lost focus, pkg: " + pkgName
                            + " floatBallPkg: " + floatBallPkg
                            + " id: " + floatBallId);
                    // Only a focus loss of the package the current ball offers matters.
                    if (!TextUtils.equals(floatBallPkg, pkgName)) {
                        return;
                    }
                    // If the cast display's top app equals CastManager's uuid, the app is already
                    // cast and the ball is kept.
                    String castPkg = getTopPackageName(CastManager.getInstance().getDisplayId());
                    if (!TextUtils.isEmpty(castPkg) && TextUtils.equals(castPkg, CastManager.getInstance()
                            .getUuid())) {
                        LogUtil.info(TAG, "current cast pkg: " + castPkg
                                + ", floatBallApp: " + pkgName + ", no need destroy ball");
                        return;
                    }
                    LogUtil.info(TAG, "destroy float ball: " + pkgName);
                    // Destroy and clear both fields together so id and package stay paired.
                    FloatBallManager.getInstance().destroyBall(floatBallId);
                    floatBallId = "";
                    floatBallPkg = "";
                }
            };

    /**
     * Registered with DataFusionMgr only in magic link mode; incoming data goes through
     * handleAppData.
     */
    private final RemoteAppDataListener dataListener = this::handleAppData;

    /**
     * Callback for DataFusionMgr.sendData from transferAppToSuperDesk. onFail reports an error
     * with elapsed time, then wakes the waiter with responseReceived false. The waiter therefore
     * posts the error toast at once instead of after ten seconds.
     */
    private final DeviceResponseCallback deviceResponseCallback = new DeviceResponseCallback() {
        @Override
        public void onFail(int requestCode, int failCode, String msg) {
            LogUtil.info(TAG, "transfer app, send data fail, code: " + failCode + " msg: " + msg);
            long afterTime = System.currentTimeMillis();
            SmartCabinDataReporter.reportSendResult(
                    HonorAutoDeviceManager.getInstance().getCurrentProtocolType(),
                    transferPkg,
                    ERROR,
                    (int) (afterTime - transferStartTime));
            transferStartTime = -1;
            responseReceived = false;
            synchronized (lock) {
                lock.notifyAll();
            }
        }

        @Override
        public void onSuccess(int requestCode) {
            LogUtil.info(TAG, "transfer app, send data success");
            long afterTime = System.currentTimeMillis();
            SmartCabinDataReporter.reportSendResult(
                    HonorAutoDeviceManager.getInstance().getCurrentProtocolType(),
                    transferPkg,
                    SUCCESS_ACTION,
                    (int) (afterTime - transferStartTime));
            transferStartTime = -1;
        }
    };

    /**
     * Used in tradition mode: when the ball's package comes to the front, the move counts as a
     * reply. floatBallPkg is cleared and any waiter is woken silently.
     */
    private final AppTaskRemoteController.AppMoveToFrontListener appMoveToFrontListener =
            new AppTaskRemoteController.AppMoveToFrontListener() {
                @Override
                public void onAppMoveToFront(String pkgName) {
                    LogUtil.info(TAG, "onAppMoveToFront: " + pkgName + " ,mAppFloatName: " + floatBallPkg);
                    if (TextUtils.equals(floatBallPkg, pkgName) && context != null) {
                        responseReceived = true;
                        floatBallPkg = "";
                        synchronized (lock) {
                            lock.notifyAll();
                        }
                    }
                }
            };

    private final DeviceConnectStateListener deviceConnectListener = new DeviceConnectStateListener() {
        @Override
        public void onStateChange(String deviceId, int protocolType, int state, String deviceType) {
            // State 0 means disconnect. State 10 needs a MagicLinkDevice and 6 needs an AutoDevice
            // to set up transfer; any other state or pairing is ignored.
            if (state == 0) {
                handleDeviceDisconnected();
            } else if (state == 10 || state == 6) {
                BaseDevice device = HonorAutoDeviceManager.getInstance().getCurrentDevice();
                // init must have stored a context and a current device must exist before setup.
                if (context == null || device == null) {
                    LogUtil.warn(TAG, "onDeviceConnected, context or device is null");
                    return;
                }
                if ((state == 10 && (device instanceof MagicLinkDevice))
                        || (state == 6 && (device instanceof AutoDevice))) {
                    handleDeviceConnected(device);
                }
            }
        }
    };

    private AppTransferManager() {
    }

    /**
     * getInstance
     *
     * @return AppTransferManager
     */
    public static synchronized AppTransferManager getInstance() {
        if (instance == null) {
            instance = new AppTransferManager();
        }
        return instance;
    }

    /**
     * Starts a map app through AppItem with the auto display context, or null if that Optional is
     * empty.
     */
    private static void launchFromGarveMex(AppItem item) {
        Context mapContext = AutoDisplayUtils.getAutoDisplayContext().orElse(null);
        item.clickAppItem(mapContext, AppItem.AppStartType.START_FROM_CAR_LAUNCHER, null);
    }

    /**
     * forEach consumer: adds the package only when its config type is a tradition transfer type.
     */
    private static void collectTraditionAppPkg(
            List<String> traditionAppPkg, String pkg, AppConfigBean myConfig) {
        if (AppConfigDbType.isTraditionAppTransType(myConfig.getType())) {
            traditionAppPkg.add(pkg);
        }
    }

    /**
     * Same as collectTraditionAppPkg but for smart transfer types.
     */
    private static void collectSmartAppPkg(
            List<String> smartAppPkg, String pkg, AppConfigBean myConfig) {
        if (AppConfigDbType.isSmartAppTransType(myConfig.getType())) {
            smartAppPkg.add(pkg);
        }
    }

    /**
     * release
     */
    public void release() {
        // Listeners are removed before deviceMode is reset, because the mode decides which
        // mode-specific listener to remove. Afterwards every ball is gone, state is reset and init
        // is needed again.
        HonorAutoDeviceManager.getInstance().unregisterStateListener(deviceConnectListener, ProtocolManager.ProtocolType.ALL);
        AwarenessFenceManager.getInstance().unregisterListener(awarenessFenceListener);
        if (deviceMode == DEVICE_TYPE_MAGIC_LINK) {
            DataFusionMgr.getInstance().removeDataListener(dataListener);
        } else if (deviceMode == DEVICE_TYPE_TRADITION_AUTO) {
            AppTaskRemoteController.getInstance().removeAppMoveToFrontListener(appMoveToFrontListener);
        }
        FloatBallManager.getInstance().destroyAllBalls();
        transferPkg = "";
        responseReceived = false;
        deviceMode = -1;
        floatBallId = "";
        floatBallPkg = "";
        lastRequestTime = -1;
        context = null;
    }

    private Bundle handleAppData(AppData appData) {
        // Drops null data and data not tagged with this service's package name; the returned
        // Bundle is always null.
        if (appData == null) {
            LogUtil.warn(TAG, "data is null");
            return null;
        }
        if (!"com.hihonor.autoservice".equals(appData.getPackageName())) {
            LogUtil.warn(TAG, "package is error, package:" + appData.getPackageName());
            return null;
        }
        dispatchAppData(appData);
        return null;
    }

    private String parsePackageName(String startAppMsg) {
        // JSON input yields optString("packageName"), which is empty if the key is absent, while
        // non-JSON input is returned as is. Example: {"packageName":"x"} and plain x both give x.
        if (TextUtils.isEmpty(startAppMsg)) {
            LogUtil.warn(TAG, "handleStartAppMsg, start app msg is null");
            return "";
        }
        // 使用 try-catch 避免非JSON的数据被当做能够被解析的JSON
        try {
            JSONObject rootObject = new JSONObject(startAppMsg);
            return rootObject.optString("packageName");
        } catch (JSONException exception) {
            LogUtil.warn(TAG, "getPackageName, not jsonObject.");
        }
        return startAppMsg;
    }

    private String getTopPackageName(int displayId) {
        // Returns the top activity's package only when it sits on the given display, otherwise "".
        // Example: top on display 2 and asking for 0 gives "".
        Bundle bundle = ActivityManagerEx.getTopActivity();
        ActivityInfo topActivityInfo = bundle.getParcelable("activityInfo");
        int topDisplayId = bundle.getInt("displayId");
        if (topActivityInfo == null
                || TextUtils.isEmpty(topActivityInfo.packageName)
                || (topDisplayId != displayId)) {
            return "";
        }
        return topActivityInfo.packageName;
    }

    private void dispatchAppData(AppData appData) {
        if (appData == null) {
            LogUtil.warn(TAG, "handleAppDataTransfer data is null.");
            return;
        }
        // Type 106 carries a cast-start event and 113 a transfer reply; other types are ignored.
        switch (appData.getMessageType()) {
            case 106:
                handleCastServiceStart(appData);
                break;
            case 113:
                handleTransferResponse(appData.getMessageData());
                break;
            default:
                break;
        }
    }

    /**
     * Tradition setup: sets the mode, listens for front moves, fills pkgList with whitelisted
     * tradition-type packages and fences them.
     */
    private void setupAutoDeviceTransfer(List<String> pkgList) {
        LogUtil.info(TAG, "connected auto device");
        deviceMode = DEVICE_TYPE_TRADITION_AUTO;
        // APP切换前台回调
        AppTaskRemoteController.getInstance().addAppMoveToFrontListener(appMoveToFrontListener);
        // 设置APP白名单
        AppTransWhiteManager
                .getInstance()
                .getAppConfigs()
                .forEach((pkg, bean) -> collectTraditionAppPkg(pkgList, pkg, bean));
        AwarenessFenceManager.getInstance().registerFence(
                pkgList.toArray(new String[0]), null, awarenessFenceListener);
    }

    /**
     * Magic link setup: sets the mode, listens for fused data, fills pkgList with smart-type
     * packages and fences them.
     */
    private void setupMagicLinkTransfer(List<String> pkgList) {
        LogUtil.info(TAG, "connected magic link device");
        deviceMode = DEVICE_TYPE_MAGIC_LINK;
        // 设置APP白名单
        DataFusionMgr.getInstance().addDataListener(dataListener);
        AppTransWhiteManager
                .getInstance()
                .getAppConfigs()
                .forEach((pkg, bean) -> collectSmartAppPkg(pkgList, pkg, bean));
        AwarenessFenceManager.getInstance().registerFence(
                pkgList.toArray(new String[0]), null, awarenessFenceListener);
    }

    private void handleTransferResponse(String msg) {
        // Replies are ignored after release, when context is null.
        if (TextUtils.isEmpty(msg) || context == null) {
            LogUtil.warn(TAG, "handleSuperDeskAppTransferResponse, param or context is null");
            return;
        }
        // {"deviceResponse":true,"errorCode":-1}
        boolean isSuccess = false;
        int failCode = -1;
        // errorCode is read only when deviceResponse is false. On a JSON error the method returns
        // without waking anyone, so the waiter ends by timeout.
        try {
            JSONObject rootObject = new JSONObject(msg);
            isSuccess = rootObject.getBoolean("deviceResponse");
            if (!isSuccess) {
                failCode = rootObject.getInt("errorCode");
            }
        } catch (JSONException exception) {
            LogUtil.info(TAG, "handleSuperDeskAppTransferResponse: get response has json exception");
            return;
        }
        LogUtil.info(TAG, "receive remote app transfer response, isSuccess: "
                + isSuccess + " code: " + failCode);
        long afterTime = System.currentTimeMillis();
        // Success reports an open action plus latency measured from lastRequestTime, the latest
        // request.
        if (isSuccess) {
            // 投屏APP启动成功
            ReportDataFormatter.reportActionStatus(DataReporterEnum.AppActionEnum.OPEN.toNumber(),
                    transferPkg, DataReporterEnum.CarStatusEnum.UNKNOWN.toNumber(),
                    HonorAutoDeviceManager.getInstance().getCurrentProtocolType());

            SmartCabinDataReporter.reportResponseResult(
                    HonorAutoDeviceManager.getInstance().getCurrentProtocolType(),
                    transferPkg,
                    SUCCESS_ACTION,
                    (int) (afterTime - lastRequestTime));
        } else {
            // Fail code 1 shows the busy toast and 2 the error toast, both posted to the main
            // handler because Toast needs a Looper thread. Other codes only reach the fault
            // report.
            if (failCode == 1) {
                AppExecutors.getInstance().getMainHandler().post(this::showTransferBusyToast);
                SmartCabinDataReporter.reportResponseResult(
                        HonorAutoDeviceManager.getInstance().getCurrentProtocolType(),
                        transferPkg,
                        failCode,
                        (int) (afterTime - lastRequestTime));
            } else if (failCode == 2) {
                AppExecutors.getInstance().getMainHandler().post(this::showTransferErrorToast);
                SmartCabinDataReporter.reportResponseResult(
                        HonorAutoDeviceManager.getInstance().getCurrentProtocolType(),
                        transferPkg,
                        failCode,
                        (int) (afterTime - lastRequestTime));
            }
            DfxReporter.reportFloatBallCastingFailedError(4, failCode);
        }
        // Any parsed reply, success or failure, ends the wait silently; failures already posted
        // their own toast.
        responseReceived = true;
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    private void handleCastServiceStart(AppData appData) {
        String startCastApp = parsePackageName(appData.getMessageData());
        LogUtil.info(TAG, "handle super desk cast service start event,"
                + " startCastApp: " + startCastApp
                + " transferApp: " + transferPkg
                + " floatBallApp: " + floatBallPkg
                + " transferId: " + floatBallId);
        // The cast that started is the ball's app or the one just requested, so the offer is
        // withdrawn.
        if (TextUtils.equals(startCastApp, floatBallPkg)
                || TextUtils.equals(startCastApp, transferPkg)) {
            FloatBallManager.getInstance().destroyBall(floatBallId);
            floatBallPkg = "";
            floatBallId = "";
        }
    }

    /**
     * init
     *
     * @param context context
     */
    public void init(Context context) {
        // With a null context nothing is registered and the manager stays idle.
        if (context == null) {
            LogUtil.warn(TAG, "context is null, init failed!");
            return;
        }
        this.context = context;
        FloatBallManager.getInstance().init(context);
        HonorAutoDeviceManager.getInstance().registerStateListener(
                deviceConnectListener, ProtocolManager.ProtocolType.ALL);
    }

    private boolean isSupportedFeature(int feature) {
        // Feature support is checked through the current magic link connection.
        return HonorAutoDeviceManager.getInstance().isMagicLinkConnected(feature);
    }

    private boolean canTransferApp(String pkgName) {
        AppConfigBean config;
        // Magic link needs the smart-transfer pref, a whitelist entry and feature 912. A specific
        // map package is refused when feature 901 is also supported. Finally the entry's current
        // type must be a smart type.
        if (deviceMode == DEVICE_TYPE_MAGIC_LINK) {
            config = AppTransWhiteManager.getInstance().getAppConfigs().get(pkgName);
            if (PrefManager.getBooleanPref(context, PrefType.PREF_SMART_APP_TRANSFER) && config != null) {
                // 设备不支持APP流转功能
                if (!isSupportedFeature(912)) {
                    LogUtil.debug(TAG, "device unSupport app transfer");
                    return false;
                }
                // 高德地图支持导航流转，不需要APP流转
                if (TextUtils.equals(pkgName, "com.autonavi.minimap")
                        && isSupportedFeature(901)) {
                    LogUtil.debug(TAG, "GaoDe map support navi transfer, no need show app transfer ball");
                    return false;
                }
                return AppConfigDbType.isSmartAppTransType(config.getCurrentType());
            }
            return false;
        }
        if (deviceMode == DEVICE_TYPE_TRADITION_AUTO) {
            // Tradition mode needs the drive-safety pref, then the cast-transfer pref, a whitelist
            // entry and a tradition current type. Any other mode returns false.
            if (!PrefManager.getBooleanPref(context, PrefType.PREF_DRIVE_SAFETY_WINDOW_STATE)) {
                LogUtil.warn(TAG, "OOBE not agree, app transfer disable!");
                return false;
            }
            config = AppTransWhiteManager.getInstance().getAppConfigs().get(pkgName);
            if (PrefManager.getBooleanPref(context, PrefType.PREF_TRADITION_CAST_TRANSFER)
                    && config != null) {
                return AppConfigDbType.isTraditionAppTransType(config.getCurrentType());
            }
        }

        return false;
    }

    private void handleDeviceConnected(BaseDevice device) {
        LogUtil.info(TAG, "device connected, type: " + device.getDeviceCategory());
        // Starts empty and is filled by whichever setup matches the device type.
        List<String> pkgList = new ArrayList<>();
        if (device instanceof MagicLinkDevice) {
            setupMagicLinkTransfer(pkgList);
        } else if (device instanceof AutoDevice) {
            setupAutoDeviceTransfer(pkgList);
        }

        // 每次连接都清空一下
        floatBallId = "";
        floatBallPkg = "";
        responseReceived = false;
        lastRequestTime = -1;
        // Offers a ball right away if an eligible app is already on top of display 0.
        String currentTopPackageName = getTopPackageName(0);
        if (!TextUtils.isEmpty(currentTopPackageName) && canTransferApp(currentTopPackageName)) {
            showTransferBall(currentTopPackageName);
        }
    }

    private void handleDeviceDisconnected() {
        LogUtil.info(TAG, "device disConnected");
        // Destroys the ball and reports its status for the current top app. floatBallId and
        // floatBallPkg are left as they are until the next connect clears them.
        FloatBallManager.getInstance().destroyBall(floatBallId);
        String currentPkgName = getTopPackageName(0);
        ReportDataFormatter.reportFloatBallStatus(0, currentPkgName, 2,
                HonorAutoDeviceManager.getInstance().getCurrentProtocolType());
        AwarenessFenceManager.getInstance().unregisterListener(awarenessFenceListener);
        // Set true before notifyAll so a pending waiter exits without the timeout toast.
        responseReceived = true;
        // Must run before deviceMode is reset, since the mode picks the listener to remove.
        if (deviceMode == DEVICE_TYPE_MAGIC_LINK) {
            DataFusionMgr.getInstance().removeDataListener(dataListener);
        } else if (deviceMode == DEVICE_TYPE_TRADITION_AUTO) {
            AppTaskRemoteController.getInstance().removeAppMoveToFrontListener(appMoveToFrontListener);
        }
        deviceMode = -1;
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    private void transferAppToSuperDesk(String packageName) {
        // The message carries a random id, type 113 and a JSON body holding the package name. Its
        // outcome arrives later through deviceResponseCallback and handleTransferResponse.
        transferStartTime = System.currentTimeMillis();
        AppData appData = new AppData();
        // 按需设置应用包名
        appData.setPackageName("com.hihonor.autoservice");
        appData.setHasUserInitiated(false);
        appData.setMessageId(HashUtil.generateRandomId());
        // 自定义通道号
        appData.setMessageType(113);
        // 自定义透传字符串
        JSONObject object = new JSONObject();
        try {
            object.put("packageName", packageName);
        } catch (JSONException exception) {
            LogUtil.error(TAG, "transferAppToSuperDesk happen JSONException");
        }
        appData.setMessageData(object.toString());
        int errorCode = DataFusionMgr.getInstance().sendData(appData, deviceResponseCallback);
        long afterTime = System.currentTimeMillis();
        // A non-zero return from sendData is reported as a send error immediately, with elapsed
        // time measured from transferStartTime.
        if (errorCode != 0) {
            SmartCabinDataReporter.reportSendResult(
                    HonorAutoDeviceManager.getInstance().getCurrentProtocolType(),
                    packageName,
                    ERROR,
                    (int) (afterTime - transferStartTime));
        }
    }

    private void showTransferTimeoutToast() {
        Toast.makeText(this.context, R.string.app_transfer_error,
                Toast.LENGTH_SHORT).show();
    }

    private void waitForVehicleResponse() {
        // Runs on the compute executor. pendingWaiters counts this thread while it waits, so a
        // newer request can detect it. It wakes on notifyAll or after DEVICE_MAX_WAIT_RESP_TIME;
        // an interrupt is treated like a timeout.
        synchronized (lock) {
            try {
                LogUtil.info(TAG, "readyToTransfer, wait!");
                pendingWaiters++;
                lock.wait(DEVICE_MAX_WAIT_RESP_TIME);
            } catch (InterruptedException exception) {
                LogUtil.error(TAG, "Thread_readyToTransfer got an exception!");
            }
            pendingWaiters--;
        }
        // No answer flag means a timeout or failure toast. Otherwise the flag is consumed and
        // reset so the next wait starts false.
        if (!responseReceived) {
            LogUtil.warn(TAG, "vehicle response out of time!");
            AppExecutors.getInstance().getMainHandler().post(this::showTransferTimeoutToast);
        } else {
            responseReceived = false;
            LogUtil.debug(TAG, "vehicle response thread cancel success!");
        }
    }

    private void showTransferBusyToast() {
        Toast.makeText(this.context, R.string.app_transfer_busy_toast,
                Toast.LENGTH_SHORT).show();
    }

    private void showTransferErrorToast() {
        Toast.makeText(this.context, R.string.app_transfer_error,
                Toast.LENGTH_SHORT).show();
    }

    /**
     * transferPkgToOtherDisplay
     *
     * @param startPkgName startPkgName
     */
    public void transferPkgToOtherDisplay(String startPkgName) {
        // Empty names are rejected before any state changes.
        if (TextUtils.isEmpty(startPkgName)) {
            LogUtil.warn(TAG, "transferPkgToOtherDisplay, pkgName is null!");
            return;
        }
        LogUtil.info(TAG, "transfer pkg: " + startPkgName
                + " mode: " + deviceMode);
        if (this.deviceMode == DEVICE_TYPE_MAGIC_LINK) {
            // In magic link mode the ball's package is cleared as the request starts.
            floatBallPkg = "";
        }
        transferPkg = startPkgName;
        // 距上次请求未超时，被唤醒的旧等待线程视为已响应
        responseReceived = ((System.currentTimeMillis() - lastRequestTime)) < DEVICE_MAX_WAIT_RESP_TIME
                && pendingWaiters > 0;
        lastRequestTime = System.currentTimeMillis();

        // Notifying before the new waiter is submitted means only earlier waiters can be woken
        // here.
        synchronized (lock) {
            lock.notifyAll();
        }

        if (this.deviceMode == DEVICE_TYPE_MAGIC_LINK) {
            // Tradition mode starts no waiter; the launch result is reported inside
            // moveAppToDisplay.
            AppExecutors.getInstance().executeCompute(this::waitForVehicleResponse);

            transferAppToSuperDesk(startPkgName);
        } else if (this.deviceMode == DEVICE_TYPE_TRADITION_AUTO) {
            // 普通车机情况下是直接流转
            moveAppToDisplay(startPkgName);
        }
    }

    private void moveAppToDisplay(String packageName) {
        if (context == null) {
            LogUtil.warn(TAG, "appTransferMoveStack, context is null!");
            return;
        }
        transferStartTime = System.currentTimeMillis();
        // The two hardcoded map packages go through the map-app lookup and launchFromGarveMex,
        // with no send result reported. Other packages are started on the auto display and their
        // result is reported.
        PackageManager pm = context.getPackageManager();
        if (pm != null) {
            LogUtil.info(TAG, "appTransferMoveStack: " + packageName);
            if (TextUtils.equals(packageName, "com.baidu.BaiduMap")
                    || TextUtils.equals(packageName, "com.autonavi.minimap")) {
                GaldeRaSupportAppManager
                        .getInstance()
                        .findMapAppByPackage(packageName)
                        .ifPresent(AppTransferManager::launchFromGarveMex);
            } else {
                // The navigation bar is hidden only while the desktop service is available and
                // fusion is not shown.
                if (GaldeRaManager.getInstance().isDesktopServiceAvailable()
                        && !GaldeRaManager.getInstance().isDesktopFusionShown()) {
                    CarNavigationBarManager.getInstance().updateVisibility(false);
                }
                ActivityOptions options = ActivityOptions.makeBasic();
                options.setLaunchDisplayId(AutoDisplayUtils.getAutoDisplayId());
                Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
                IntentExEx.addHwFlags(launchIntent, 2);
                int errorCode = ComponentUtils.startActivityWithOptions(
                        context, launchIntent, options);
                long afterTime = System.currentTimeMillis();
                // ComponentUtils returns 0 for a successful start, reported with the elapsed
                // milliseconds.
                if (errorCode == 0) {
                    SmartCabinDataReporter.reportSendResult(
                            HonorAutoDeviceManager.getInstance().getCurrentProtocolType(),
                            packageName,
                            SUCCESS_ACTION,
                            (int) (afterTime - transferStartTime));
                } else {
                    SmartCabinDataReporter.reportSendResult(
                            HonorAutoDeviceManager.getInstance().getCurrentProtocolType(),
                            packageName,
                            ERROR,
                            (int) (afterTime - transferStartTime));
                }
            }
        }
    }

    private void showTransferBall(String pkgName) {
        // Guards run in order: top of display 0, cast type 2, replacing a ball for a different
        // package, then desktop fusion. Any failure returns without tracking a new ball.
        if (TextUtils.isEmpty(pkgName) || context == null) {
            LogUtil.warn(TAG, "createAndShow: packageName or context is null!");
            return;
        }
        String currentTopPackageName = getTopPackageName(0);
        if (!TextUtils.equals(pkgName, currentTopPackageName)) {
            LogUtil.warn(TAG, "createAndShowTransferBall : App is not on default display!");
            return;
        }
        int castType = CastManager.getInstance().getCastType();
        if (castType == 2) {
            LogUtil.warn(TAG, "Phone cast not show ball");
            return;
        }
        // A different package replaces the old ball; the fields are overwritten only once the new
        // ball is created.
        if (!TextUtils.isEmpty(floatBallPkg) && !TextUtils.equals(pkgName, floatBallPkg)) {
            LogUtil.info(TAG, "create new float ball: "
                    + pkgName + " lastBall: " + floatBallPkg);
            FloatBallManager.getInstance().destroyBall(floatBallId);
        }
        if (GaldeRaManager.getInstance().isDesktopFusionShown()) {
            LogUtil.warn(TAG, "icce desktop mode no need to add app transfer.");
            return;
        }
        FloatBallManager.FloatBallInfo ballInfo = new FloatBallManager.FloatBallInfo();
        Drawable drawable = AppCompatResources.getDrawable(context, R.mipmap.ic_app_float);
        Bitmap bitmap = BitmapScaler.drawableToBitmap(drawable);
        if (bitmap == null) {
            LogUtil.warn(TAG, "createAndShow: bitmap is null!");
            return;
        }
        ballInfo.setIcon(bitmap);
        ballInfo.setTitleTexts(
                FloatBallTexts.getTitles(context, 2));
        ballInfo.setSubTexts(
                FloatBallTexts.getSubtitles(context, 2));
        ballInfo.setType(2);
        ballInfo.setPackageName(pkgName);
        String appFlowBallId = FloatBallManager.getInstance().createBall(ballInfo);
        // createBall returning null leaves floatBallId and floatBallPkg unchanged.
        if (appFlowBallId == null) {
            LogUtil.warn(TAG, "createAndShow: appFlowBallId is null!");
            return;
        }
        // Both fields are stored before showBall so focus and cast events can match this ball.
        floatBallId = appFlowBallId;
        floatBallPkg = pkgName;
        LogUtil.info(TAG, "try show transfer ball pkg: " + floatBallPkg + " id: " + floatBallId);
        FloatBallManager.getInstance().showBall(floatBallId);
        ReportDataFormatter.reportFloatBallStatus(1, pkgName, 1,
                HonorAutoDeviceManager.getInstance().getCurrentProtocolType());
    }
}
