/*
 * Coordinates the phone side of GaldeRa car connections: requests from the user, the guide or a
 * notification enter through connectByUser, and discovered devices enter through onDeviceFound.
 * Both hand devices to the device manager's prepareConnect with the shared connectCallback, whose
 * events drive dialogs, toasts, notifications, data reports and the current-device state.
 * startConnect gates the actual connection behind the package check, the stored user agreement and
 * a permission activity. A main-looper handler runs four timers: the USB discovery timeout (with a
 * retry ladder for enhanced ADB), the BLE signal-lost timer, the box signal-lost timer and the
 * permission-request timeout. Public mutable fields shared by these paths hold the manager's
 * state, and a lazily built singleton owns them.
 */
package galdera.connect;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.HonorAutoProviderOperate;
import com.hihonor.auto.broadcast.localdevice.BtDeviceInfo;
import com.hihonor.auto.broadcast.localdevice.LocalStatusCallBack;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.carlifeupdate.UpDateGaldeRaManager;
import com.hihonor.auto.carlifeplus.connect.DeviceFindObserver;
import com.hihonor.auto.carlifeplus.connect.HonorAutoNotification;
import com.hihonor.auto.carlifeplus.connect.dialog.ConnectDialogActivity;
import com.hihonor.auto.carlifeplus.connect.dialog.ConnectFailActivity;
import com.hihonor.auto.carlifeplus.connect.dialog.PrivacyDialogActivity;
import com.hihonor.auto.carlifeplus.connect.usb.UsbEnhanceGuideActivity;
import com.hihonor.auto.carlifeplus.settings.GalderaPermissionRequestActivity;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.dialog.PhoneDialogManager;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.BroadcastUtils;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.PackageUtil;
import com.hihonor.auto.utils.SystemUtils;
import com.hihonor.autoservice.framework.connectmgmt.ConnectType;
import com.hihonor.autoservice.framework.device.AutoDevice;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.device.ConnectCallback;
import com.hihonor.autoservice.framework.device.DisConnectCallback;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;

import app.bluetooth.LocalDeviceManager;
import app.devicedb.PropertyUtils;
import app.devicemgr.HonorAutoDeviceManager;
import app.permission.PermissionHelper;
import app.prefs.PrefManager;
import app.privacy.PrivacyDialogHelper;

import galdera.capability.GalderaCapabilityAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GaldeRa viewmanager
 *
 */
public class GaldeRaConnectViewManager {
    private static final String TAG = "GaldeRaConnectViewManager: ";

    /**
     * Handler message for a USB discovery timeout; obj carries the ConnectType (AOA or enhanced
     * ADB) and arg1 is 1 when the attempt came from the guide.
     */
    private static final int MESSAGE_ADB_CONNECT_TIME_OUT = 1;

    /**
     * Length of each USB discovery window in ms. With enhanced ADB starting at step 1 and
     * MAX_RETRY_COUNT 3, the handler fires at 15 s (step 2), at 30 s (step 3) and fails at 45 s.
     */
    private static final int USB_LISTEN_TIME = 15 * 1000;

    /**
     * Time after the last qualifying BLE sighting before the pending BLE request is declined. It
     * is armed in onUserResponseRequired and renewed in onDeviceFound.
     */
    private static final int BLE_P2P_LISTEN_TIME = 60 * 1000;

    private static final int MESSAGE_BLE_SIGNAL_LOST = 3;

    /**
     * When this fires, PermissionHelper's in-progress flag is cleared, so a permission request
     * that never finishes does not block later startConnect calls.
     */
    private static final int PERMISSION_TIME_OUT = 2;

    /**
     * Armed by handleCarConnectAction and cancelled by any onDeviceFound. If it fires while the
     * connect state is 0, the enhanced-connect guide dialog is offered.
     */
    private static final int MESSAGE_BOX_SIGNAL_LOST = 4;

    private static final int BOX_SIGNAL_LOST_TIME = 10 * 1000;

    private static final long PERMISSION_TIME = 5000L;

    /**
     * Upper bound for adbRetryCount; the timeout ladder stops advancing once the count reaches
     * this value.
     */
    private static final int MAX_RETRY_COUNT = 3;

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built object.
     */
    public static volatile GaldeRaConnectViewManager instance;

    /**
     * Bound to the main looper, so every timer callback in GaldeRaConnectHandler runs on the main
     * thread.
     */
    public Handler handler;

    public Context context;

    /**
     * True between a successful enhanced-ADB setRemoteMode in connectByUser and
     * disableEnhanceProperty. While it is true, a repeated enhanced request skips setup and calls
     * startConnect directly.
     */
    public boolean enhanceEnabled;

    /**
     * True between a successful startCompatibilityMode and stopCompatibilityMode. While it is
     * true, onDeviceFound cancels the USB timeout for any found device.
     */
    public boolean aoaCompatible;

    /**
     * Set together with foundDevice when onDeviceFound gets session 0 from prepareConnect. Both
     * are cleared on connect, on disconnect and when the BLE signal is lost, and they suppress
     * repeat reports of a BLE device with the same name.
     */
    public boolean deviceReported;

    /**
     * Guide flag remembered from the enhanced-ADB request and stamped onto devices found during
     * USB discovery, since those devices arrive separately from the request.
     */
    public boolean connByGuide;

    /**
     * Set by enableAutoConnect just before a user disconnect and copied to each found device
     * through setUserDisConnected. Cleared on USB unplug, on connection established and when the
     * ADB ladder is exhausted.
     */
    public boolean connecting;

    /**
     * Device the callbacks act on. It is replaced by connectByUser and onConnInitialized and set
     * to null in onDisConnected.
     */
    public BaseDevice currentDevice;

    public BaseDevice foundDevice;

    public List<DeviceFindObserver> findObservers = new ArrayList<>();

    /**
     * Current enhanced-ADB step. It is seeded from the guide's stored step, advanced by the
     * timeout ladder, reported on success or failure, and reset to 1 after exhaustion.
     */
    public int adbRetryCount = 1;

    /**
     * Only onConnError writes this, and only for error 601.
     */
    public int lastErrorCode;

    // 热点连接开始时热点是否已连接
    public boolean hotspotFlag = false;

    /**
     * Builds the main-looper handler, takes the application context and listens for local USB
     * state.
     */
    public GaldeRaConnectViewManager() {
        handler = new GaldeRaConnectHandler(Looper.getMainLooper());
        context = GaldeRaManager.getAppContext();
        // Unplugging USB clears connecting, so a user-disconnect mark is not carried over to
        // devices found after the cable returns.
        LocalDeviceManager.getInstance().addListener(new LocalStatusCallBack() {
            @Override
            public void onUsbStateChanged(boolean isConnect, boolean connectToHost) {
                LogUtil.logInfo(TAG, "onUsbStateChanged isConnected=" + isConnect);
                if (!isConnect) {
                    connecting = false;
                }
            }
        });
    }

    /**
     * 获取 GaldeRaConnectView 实例
     *
     * @return GaldeRaConnectView instance
     */
    public static GaldeRaConnectViewManager getInstance() {
        // Double-checked locking: the unsynchronized read avoids the lock once the instance
        // exists, and the second check stops two threads racing past the first check from each
        // building one.
        if (instance == null) {
            synchronized (GaldeRaConnectViewManager.class) {
                if (instance == null) {
                    instance = new GaldeRaConnectViewManager();
                }
            }
        }
        return instance;
    }

    /**
     * 展示连接失败提示
     */
    public static void showFailToast(Context context) {
        // Callers post this through the main handler, since a Toast must be shown from a thread
        // with a Looper.
        Toast.makeText(context,
                context.getResources().getString(R.string.connect_car_fail_tips),
                Toast.LENGTH_SHORT).show();
    }

    /**
     * 拒绝当前连接请求
     *
     * @param device     手机端展示的device对象
     * @param needToHome 未使用
     */
    public void cancelDeviceConnect(BaseDevice device, boolean needToHome) {
        // Both parameters are ignored; the decline goes to the device manager's global pending
        // request, whichever device that is.
        HonorAutoDeviceManager.getInstance().sendUserResponseGlobal(false);
    }

    /**
     * 启动connect
     */
    public void startConnect() {
        // Without the GaldeRa package enabled, privacy dialog type 4 is shown and the pending
        // request is declined.
        if (!PackageUtil.getInstance(GaldeRaManager.getAppContext())
                .isPackageEnabled("com.baidu.galdera.honor")) {
            LogUtil.logAutoConnect(TAG, "GaldeRa package is not installed.");
            showPrivacyDialog(currentDevice, 4);
            cancelDeviceConnect(currentDevice, false);
            return;
        }
        // Without the stored agreement, privacy dialog 6 is shown at most once while
        // PrivacyDialogHelper's flag stays false, and the request is left pending rather than
        // declined.
        boolean accepted = PrefManager
                .getBooleanPref(GaldeRaManager.getAppContext(),
                        PrefType.PREF_GALDERA_USER_AGREEMENT_ACCEPTED);
        if (!accepted) {
            boolean isUserAgreed = PrivacyDialogHelper.getInstance().getUserAgreed();
            if (!isUserAgreed) {
                showPrivacyDialog(currentDevice, 6);
                PrivacyDialogHelper.getInstance().setUserAgreed(true);
            }
            return;
        }
        // Restarting the timeout on each call means the in-progress flag clears 5 s after the
        // latest attempt, not the first.
        if (handler.hasMessages(PERMISSION_TIME_OUT)) {
            handler.removeMessages(PERMISSION_TIME_OUT);
        }
        handler.sendEmptyMessageDelayed(PERMISSION_TIME_OUT, PERMISSION_TIME);
        LogUtil.logAutoConnect(TAG, "doConnect isStarted:" + PermissionHelper.isRequestInProgress());
        // Only one permission activity runs at a time. It receives the current device, and
        // deviceCheckTask, which accepts that device's request, is handed to PermissionHelper
        // before launch.
        if (!PermissionHelper.isRequestInProgress()) {
            PermissionHelper.setPendingCancelTask(deviceCheckTask);
            Intent intent = new Intent();
            intent.putExtra("autoinfo", currentDevice);
            intent.setClass(GaldeRaManager.getAppContext(), GalderaPermissionRequestActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            GaldeRaManager.getAppContext().startActivity(intent);
            PermissionHelper.setRequestInProgress(true);
        } else {
            // A second start while the permission activity is still up declines the new pending
            // request instead of opening another activity.
            cancelDeviceConnect(currentDevice, false);
        }
    }

    public final void dismissNotification() {
        HonorAutoNotification.getInstance().clearNotification();
    }

    /**
     * 启动connect
     *
     * @param currentDevice      手机端展示的device对象
     * @param connectType        选择连接的连接类型
     * @param isConnByNotifi     是否点击通知栏连接的
     * @param isConnectingByUser 是否通过引导页连接
     */
    public void connectByUser(BaseDevice currentDevice, ConnectType connectType, boolean isConnByNotifi,
            boolean isConnectingByUser) {
        LogUtil.logInfo(TAG, "connectByUser, isConnByNotification=" + isConnByNotifi + ", "
                + "isConnByGuide=" + isConnectingByUser);
        // The connect flags are stored on the device before the switch, because onConnStarted and
        // handleConnectErrorEvent later choose dialogs and toasts from them. A null device leaves
        // the previous currentDevice in place.
        if (currentDevice != null) {
            currentDevice.setConnectByNotification(isConnByNotifi);
            currentDevice.setConnectedByGuide(isConnectingByUser);
            currentDevice.setConnectedByUser(true);
            this.currentDevice = currentDevice;
        }

        switch (connectType) {
            // From the guide, a fresh guide device built from the current Bluetooth info replaces
            // the passed one. A nonzero result from prepareConnect stops the guide's waiting
            // state.
            case GALDERA_WIFI_HOTSPOT:
                if (isConnectingByUser) {
                    this.currentDevice = createAutoDevice(connectType);
                    this.currentDevice.setConnectedByGuide(true);
                    this.currentDevice.setConnectedByUser(true);
                }
                int carHotSpotResult =
                        HonorAutoDeviceManager.getInstance().prepareConnect(this.currentDevice, connectCallback);
                if (carHotSpotResult != 0) {
                    ConnectGuideManager.getInstance().setWaitingEnable(false);
                }
                break;
            case GALDERA_WIFI_P2P:
                // 引导连接
                if (isConnectingByUser) {
                    this.currentDevice = createAutoDevice(connectType);
                    this.currentDevice.setConnectedByGuide(true);
                    this.currentDevice.setConnectedByUser(true);
                    // Same guide handling as the hotspot case. A non-guide P2P request is already
                    // pending, so it only goes through startConnect.
                    int prepareResult =
                            HonorAutoDeviceManager.getInstance().prepareConnect(this.currentDevice, connectCallback);
                    if (prepareResult != 0) {
                        ConnectGuideManager.getInstance().setWaitingEnable(false);
                    }
                } else {
                    startConnect();
                }
                break;
            case GALDERA_BLE_P2P:
                // With the hotspot on, or from the guide, the connection starts at once. Otherwise
                // the user first confirms through dialog type 8, which receives the notification
                // flag.
                if (LocalDeviceManager.getInstance().isHotspotOn()) {
                    startConnect();
                } else if (isConnectingByUser) { // 通过引导页面 手动连接
                    startConnect();
                } else {
                    GaldeRaConnectViewManager.getInstance()
                            .showNotifyConnectDialog(
                                    connectType.toNumber(),
                                    isConnByNotifi);
                }
                break;
            case GALDERA_USB_AOA:
                // Only a notification-driven AOA request connects directly and reports an
                // automatic link. Any other AOA request first arms compatibility mode with its own
                // 15 s timeout.
                if (isConnByNotifi) { // 如果通过通知栏
                    startConnect();
                    BigDataReporter.reportResult(1);
                    BigDataReporter.reportLinkType(BigDataReporter.BackConnectTypeEnum.AUTO.toNumber(),
                            this.currentDevice.getConnectType().toNumber());

                } else { // 非通知栏连接时启动兼容模式
                    startCompatibilityMode();
                }
                break;
            case GALDERA_USB_ADB:
                // ADB always connects; the report is sent only for notification-driven requests.
                startConnect();
                if (isConnByNotifi) {
                    BigDataReporter.reportResult(1);
                    BigDataReporter.reportLinkType(BigDataReporter.BackConnectTypeEnum.AUTO.toNumber(),
                            this.currentDevice.getConnectType().toNumber());
                }
                break;
            case GALDERA_USB_ADB_ENHANCED:
                // A notification-driven enhanced request connects, shows the type dialog and
                // reports. Other requests must switch remote mode on first, and a failure there
                // stops the guide's waiting state.
                if (isConnByNotifi) {
                    startConnect();
                    showConnectTypeDialog(ConnectType.GALDERA_USB_ADB_ENHANCED.toNumber());
                    BigDataReporter.reportResult(1);
                } else {
                    int result = HonorAutoDeviceManager.getInstance()
                            .setRemoteMode(true, ConnectType.GALDERA_USB_ADB_ENHANCED.toNumber());
                    if (result != 0) {
                        ConnectGuideManager.getInstance().setWaitingEnable(false);
                        return;
                    }
                    // Remote mode is already armed from an earlier request, so this one goes
                    // straight to connecting.
                    if (enhanceEnabled) {
                        startConnect();
                        BigDataReporter.reportResult(1);
                        return;
                    }
                    enhanceEnabled = true;
                    connByGuide = isConnectingByUser;
                    // The counter starts from the connect mode that the GaldeRa guide stored, so a
                    // higher mode leaves fewer retries before the ladder in the handler gives up.
                    adbRetryCount = ConnectGuideManager.getInstance().getConnectStep();
                    // Broadcasts the starting step. For example, a stored step of 2 sends 2 now
                    // and 3 at 15 s, then fails at 30 s.
                    BroadcastUtils.sendNearbyAdbProp(adbRetryCount);
                    if (!isConnectingByUser) { // 引导连接时不弹框
                        showConnectTypeDialog(ConnectType.GALDERA_USB_ADB_ENHANCED.toNumber());
                    }
                    if (handler != null) {
                        Message message = handler.obtainMessage();
                        message.what = MESSAGE_ADB_CONNECT_TIME_OUT;
                        message.obj = ConnectType.GALDERA_USB_ADB_ENHANCED;
                        // arg1 carries the guide flag so that the final timeout can skip the fail
                        // dialog for guide-driven attempts.
                        message.arg1 = isConnectingByUser ? 1 : 0;
                        // 15秒内未发现设备则超时
                        handler.sendMessageDelayed(message, USB_LISTEN_TIME);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a guide-created GaldeRa device for any connect type. Address and alias come from the
     * current Bluetooth device when there is one and stay unset otherwise.
     */
    public final AutoDevice createAutoDevice(ConnectType hotspot) {
        AutoDevice autoDevice = new AutoDevice(ProtocolManager.ProtocolType.GALDERA, hotspot, true);
        BtDeviceInfo deviceInfo = LocalDeviceManager.getInstance().getCurrentBtDeviceInfo();
        if (deviceInfo != null) {
            autoDevice.setHardwareAddress(deviceInfo.getBtMac());
            autoDevice.setHardwareAddress(deviceInfo.getBtMac());
            autoDevice.setDeviceAlias(deviceInfo.getBtName());
        }
        autoDevice.setConnectedByGuide(true);
        return autoDevice;
    }

    private void showAdbGuideDialog(int which) {
        LogUtil.logInfo(TAG, "show guided adb dialog , click which: " + which);
        // Only the positive button opens the USB enhance guide; any other button just closes the
        // dialog.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                Intent intent = new Intent(context, UsbEnhanceGuideActivity.class);
                ComponentUtils.startActivitySafely(context, intent);
                break;
            default:
                break;
        }
    }

    /**
     * 用户断开当前连接
     */
    public void enableAutoConnect() {
        // connecting is set before disconnecting, so devices found afterwards are marked as
        // user-disconnected in onDeviceFound.
        connecting = true;
        HonorAutoDeviceManager.getInstance().disconnectByUser(currentDevice, disconnectCallback);
    }

    /**
     * A no-op unless enhanced mode is on. onDisConnected, onCancelConnect and the exhausted ladder
     * can all call it, and the reset and broadcast then happen only once.
     */
    public final void disableEnhanceProperty() {
        if (!enhanceEnabled) {
            return;
        }
        LogUtil.logInfo(TAG, "disableEnhanceProperty");
        enhanceEnabled = false;
        HonorAutoDeviceManager.getInstance().setRemoteMode(false, -1);

        BroadcastUtils.sendNearbyEnhancedDisabled();
    }

    public BaseDevice getCurrentDevice() {
        return currentDevice;
    }

    /**
     * 处理 CarConnectAction
     */
    public void handleCarConnectAction() {
        if (context == null) {
            LogUtil.logWarn(TAG, "handleCarConnectAction context is null");
            return;
        }
        if (!PackageUtil.getInstance(context).isPackageEnabled("com.baidu.galdera.honor")) {
            LogUtil.logWarn(TAG, "galdera is not installed");
            return;
        }
        LogUtil.logInfo(TAG, "handle Car ConnectAction");
        // The USB function is switched only when the device manager's connect state is 0 or below.
        if (HonorAutoDeviceManager.getInstance().getConnectState() <= 0) {
            SystemUtils.setUsbCurrentFunction(context, "hncarlife,mtp", true);
        }
        // An already queued box timer is not restarted, so repeated actions keep the first 10 s
        // deadline.
        if (handler.hasMessages(MESSAGE_BOX_SIGNAL_LOST)) {
            return;
        }
        handler.sendMessageDelayed(handler.obtainMessage(MESSAGE_BOX_SIGNAL_LOST), BOX_SIGNAL_LOST_TIME);
    }

    /**
     * Shared by every prepareConnect call in this class; its events update the fields above and
     * pick the UI response.
     */
    public final ConnectCallback connectCallback = new ConnectCallback() {
        @Override
        public void onConnEstablished() {
            // Callbacks for devices other than GaldeRa are ignored.
            if (currentDevice == null || currentDevice.getProtocolType() != ProtocolManager.ProtocolType.GALDERA) {
                return;
            }
            // The success toast is posted to the main handler rather than shown on the callback's
            // thread.
            AppExecutors.getInstance().getMainHandler().post(() -> showConnectSuccessToast());
            connecting = false;
            connByGuide = false;
            // Clearing the report state lets the same BLE device be reported again after this
            // session.
            if (deviceReported) {
                deviceReported = false;
                foundDevice = null;
            }
            // For enhanced ADB, the report includes the ladder step that succeeded and the vehicle
            // channel.
            if (currentDevice.getConnectType() == ConnectType.GALDERA_USB_ADB_ENHANCED) {
                BigDataReporter.reportVidType(
                        currentDevice.getProtocolType().toNumber(),
                        currentDevice.getConnectType().toNumber(),
                        GalderaCapabilityAdapter.getInstance().getVehicleChannel(), adbRetryCount);
            }
            UpDateGaldeRaManager.getInstance().checkGalderaVersion();
        }

        private void showConnectSuccessToast() {
            Toast.makeText(GaldeRaManager.getAppContext(),
                    GaldeRaManager.getAppContext().getResources().getString(R.string.connect_car_success_tips),
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onDisConnected() {
            // Enhanced and compatibility modes are undone before the null check, so they are reset
            // even when no current device is held.
            if (enhanceEnabled) {
                disableEnhanceProperty();
            }
            if (aoaCompatible) {
                stopCompatibilityMode();
            }
            if (deviceReported) {
                deviceReported = false;
                foundDevice = null;
            }
            if (currentDevice == null) {
                return;
            }
            connByGuide = false;
            GalderaCapabilityAdapter.getInstance().registerListener();
            currentDevice = null;
        }

        @Override
        public void onConnError(int error, String desc) {
            // Codes 114 and 401 are resolved by their description string in
            // handleConnectErrorEvent. Code 601 clears the notification and is kept in
            // lastErrorCode; all other codes are ignored.
            switch (error) {
                case 114:
                case 401:
                    handleConnectErrorEvent(desc);
                    break;

                case 601:
                    dismissNotification();
                    lastErrorCode = error;
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onCancelConnect() {
            if (currentDevice == null) {
                return;
            }
            // A cancelled enhanced-ADB attempt turns off both remote modes and cancels the USB
            // timeout through stopCompatibilityMode. Wireless attempts only drop their
            // notification.
            ConnectType type = currentDevice.getConnectType();
            switch (type) {
                case GALDERA_USB_ADB_ENHANCED:
                    disableEnhanceProperty();
                    stopCompatibilityMode();
                    break;
                case GALDERA_WIFI_P2P:
                case GALDERA_BLE_P2P:
                    dismissNotification();
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onConnInitialized(BaseDevice autoDevice) {
            // Only a GaldeRa AutoDevice becomes the current device.
            if (autoDevice instanceof AutoDevice
                    && autoDevice.getProtocolType() == ProtocolManager.ProtocolType.GALDERA) {
                currentDevice = (AutoDevice) autoDevice;
                return;
            }
            LogUtil.logWarn(TAG, "device type is not autoDevice");
        }

        @Override
        public void onUserResponseRequired(BaseDevice baseDevice) {
            LogUtil.logInfo(TAG, "onUserResponseRequired");
            if (baseDevice instanceof AutoDevice
                    && baseDevice.getProtocolType() == ProtocolManager.ProtocolType.GALDERA) {
                AutoDevice autoDevice = (AutoDevice) baseDevice;
                ConnectType type = autoDevice.getConnectType();
                // USB types only register the device with the notification, and WiFi P2P also
                // alerts find observers. BLE devices that cannot auto-connect get a notification
                // and the 60 s signal-lost timer; every BLE device alerts the observers.
                switch (type) {
                    case GALDERA_USB_ADB:
                    case GALDERA_USB_ADB_ENHANCED:
                    case GALDERA_USB_AOA:
                        notifyNotificationDevice(autoDevice);
                        break;
                    case GALDERA_WIFI_P2P:
                        notifyNotificationDevice(autoDevice);
                        notifyFindObserversOnMain(autoDevice, 0);
                        break;
                    case GALDERA_BLE_P2P:
                        if (!autoDevice.isAutoConnectable()) {
                            notifyNotificationDevice(autoDevice);
                            if (handler != null) {
                                LogUtil.logDebug(TAG, "MESSAGE_BOX_SIGNAL_LOST start ");
                                handler.sendMessageDelayed(handler.obtainMessage(MESSAGE_BLE_SIGNAL_LOST),
                                        BLE_P2P_LISTEN_TIME);
                            }
                        }
                        notifyFindObserversOnMain(autoDevice, 0);
                        break;
                    default:
                        break;
                }
            } else {
                LogUtil.logWarn(TAG, "device type is not autoDevice");
            }
        }

        @Override
        public void onConnStarted() {
            if (currentDevice == null) {
                return;
            }
            LogUtil.logInfo(TAG, "onConnStarted type=" + currentDevice.getConnectType()
                    + ", startByNotification=" + currentDevice.isConnectByNotification());
            // The type dialog is shown only for the entry path that did not already show one. For
            // example, enhanced ADB from the guide skips it, and USB ADB shows it only when
            // started from the notification.
            switch (currentDevice.getConnectType()) {
                case GALDERA_WIFI_P2P:
                    if (currentDevice.isConnectedByUser() && !currentDevice.isConnectedByGuide()) {
                        showConnectTypeDialog(ConnectType.GALDERA_WIFI_P2P.toNumber());
                    }
                    break;
                case GALDERA_USB_AOA:
                    if (currentDevice.isConnectByNotification()) {
                        showConnectTypeDialog(ConnectType.GALDERA_USB_AOA.toNumber());
                    }
                    break;
                case GALDERA_USB_ADB:
                    if (currentDevice.isConnectByNotification()) {
                        showConnectTypeDialog(ConnectType.GALDERA_USB_ADB.toNumber());
                    }
                    break;
                case GALDERA_USB_ADB_ENHANCED:
                    if (!currentDevice.isConnectedByGuide()) {
                        showConnectTypeDialog(ConnectType.GALDERA_USB_ADB_ENHANCED.toNumber());
                    }
                    break;
                case GALDERA_BLE_P2P:
                    if (currentDevice.isConnectedByUser()) {
                        showConnectTypeDialog(ConnectType.GALDERA_BLE_P2P.toNumber());
                    }
                    break;
                case GALDERA_WIFI_HOTSPOT:
                    // Records whether the hotspot was already active when the connection began.
                    // Connections the user did not start are reported as automatic with result 0.
                    hotspotFlag = LocalDeviceManager.getInstance().isHotspotActive();
                    if (!currentDevice.isConnectedByUser()) {
                        BigDataReporter.reportResult(0);
                        BigDataReporter.reportLinkType(BigDataReporter.BackConnectTypeEnum.AUTO.toNumber(),
                                currentDevice.getConnectType().toNumber());
                    }
                    break;
                default:
                    break;
            }
            // Once a connection starts, the pending request must not be declined by the BLE
            // signal-lost timer.
            if (handler != null && handler.hasMessages(MESSAGE_BLE_SIGNAL_LOST)) {
                handler.removeMessages(MESSAGE_BLE_SIGNAL_LOST);
            }
            GalderaCapabilityAdapter.getInstance().init(GaldeRaManager.getAppContext());
            HonorAutoProviderOperate.getInstance().setProtocolType(ProtocolManager.ProtocolType.GALDERA);
        }

        @Override
        public void onPermissionRequest() {
            if (currentDevice == null) {
                return;
            }
            // 热点未打开的非手动BLE连接先弹确认框
            ConnectType type = currentDevice.getConnectType();
            if (type == ConnectType.GALDERA_BLE_P2P) {
                // Guide and user requests count as manual. Only an automatic BLE request with the
                // hotspot off needs confirmation before connecting.
                boolean onManual = currentDevice.isConnectedByUser() || currentDevice.isConnectedByGuide();
                if (!onManual && !LocalDeviceManager.getInstance().isHotspotOn()) {
                    showNotifyConnectDialog(type.toNumber(), false);
                    return;
                }
            }
            // Every other request, including confirmed or manual BLE, proceeds through the
            // package, agreement and permission gate.
            startConnect();
        }
    };

    /**
     * Both results are ignored; enableAutoConnect only needs an instance to pass to
     * disconnectByUser.
     */
    public final DisConnectCallback disconnectCallback = new DisConnectCallback() {
        @Override
        public void onSuccess(String message) {
        }

        @Override
        public void onFail(String message, int errorCode, String desc) {
        }
    };

    /**
     * Given to PermissionHelper by startConnect. It accepts the request of whatever device is
     * current when it runs, and does nothing if there is none.
     */
    public final Runnable deviceCheckTask = new Runnable() {
        @Override
        public void run() {
            if (currentDevice == null) {
                return;
            }
            HonorAutoDeviceManager.getInstance().sendUserResponse(currentDevice, true);
        }
    };

    /**
     * 处理connect error事件
     *
     * @param errMsg errMsg
     */
    public final void handleConnectErrorEvent(String errMsg) {
        // Picks the failure UI from the error description and the current device's entry flags.
        // With no current device, nothing is shown.
        if (this.currentDevice == null) {
            return;
        }
        LogUtil.logInfo(TAG, "handleConnectErrorEvent errMsg=" + errMsg);
        switch (errMsg) {
            case "galdera_box_connect_fail":
            case "galdera_wlan_connect_fail":
                // Notification-driven attempts get fail dialog 2, and user attempts get a toast.
                // Automatic attempts without either flag stay silent.
                if (currentDevice.isConnectByNotification()) {
                    showConnectFailDialog(2);
                } else if (currentDevice.isConnectedByUser()) {
                    AppExecutors.getInstance().getMainHandler().post(() -> showConnectFailToastOnMain());
                }
                break;
            case "galdera_aoa_connect_fail":
                showConnectFailDialog(7);
                break;
            case "galdera_adb_connect_fail":
                showConnectFailDialog(3);
                break;
            case "galdera_adb_enhanced_connect_fail":
                if (currentDevice.isConnectedByGuide()) {
                    AppExecutors.getInstance().getMainHandler().post(() -> showConnectFailToast());
                } else {
                    showConnectFailDialog(2);
                }
                break;
            case "galdera_hotspot_connect_fail":
                // The toast is shown when WiFi is disabled or the user started the attempt, so an
                // automatic hotspot failure with WiFi on stays silent.
                boolean hotspotOn = LocalDeviceManager.getInstance().isWifiEnabled();
                boolean isManual = currentDevice != null && currentDevice.isConnectedByUser();
                LogUtil.logInfo(TAG, "check need show: " + hotspotOn + "," + isManual);
                if (!hotspotOn || isManual) {
                    Context appContext = GaldeRaManager.getAppContext();
                    AppExecutors.getInstance().getMainHandler().post(() -> showFailToast(appContext));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Uses the manager's context and is only called through the main handler.
     */
    private void showConnectFailToast() {
        Toast.makeText(context,
                context.getResources().getString(R.string.connect_car_fail_tips),
                Toast.LENGTH_SHORT).show();
    }

    private void showConnectFailToastOnMain() {
        Toast.makeText(context,
                        context.getResources().getString(R.string.connect_car_fail_tips),
                        Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Runs the four timer messages on the main looper; each case either retries, cleans up state
     * or shows UI.
     */
    public class GaldeRaConnectHandler extends Handler {
        public GaldeRaConnectHandler(@NonNull Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case MESSAGE_ADB_CONNECT_TIME_OUT:
                    LogUtil.logInfo(TAG, "usb found device time out");
                    // Timeouts without a ConnectType payload are dropped.
                    if (!(message.obj instanceof ConnectType)) {
                        return;
                    }
                    ConnectType type = (ConnectType) message.obj;
                    // AOA compatibility mode gets a single 15 s window: on timeout it shows fail
                    // dialog 7 and ends the guide's waiting state.
                    if (type == ConnectType.GALDERA_USB_AOA) {
                        showConnectFailDialog(7);
                        ConnectGuideManager.getInstance().setWaitingEnable(false);
                    } else if (type == ConnectType.GALDERA_USB_ADB_ENHANCED) {
                        LogUtil.logInfo(TAG, "handler adb enhanceed connect time out.");
                        // Each timeout below the limit advances the step, broadcasts it and arms a
                        // new window, keeping the guide flag in arg1. For example, steps 1 and 2
                        // each retry, and step 3 gives up.
                        if (adbRetryCount < MAX_RETRY_COUNT) {
                            adbRetryCount = adbRetryCount + 1;
                            BroadcastUtils.sendNearbyAdbProp(adbRetryCount);
                            if (handler != null) {
                                Message msg = handler.obtainMessage();
                                msg.what = MESSAGE_ADB_CONNECT_TIME_OUT;
                                msg.obj = ConnectType.GALDERA_USB_ADB_ENHANCED;
                                msg.arg1 = message.arg1;
                                handler.sendMessageDelayed(msg, USB_LISTEN_TIME);
                            }
                        } else {
                            // On exhaustion, the failure is broadcast, enhanced mode is undone and
                            // the last step is reported before the counter resets for the next
                            // attempt.
                            BroadcastUtils.sendFoundDeviceFailed();
                            disableEnhanceProperty();
                            if (currentDevice != null) {
                                BigDataReporter.reportFailureStep(currentDevice.getProtocolType().toNumber(),
                                        currentDevice.getConnectType().toNumber(),
                                        currentDevice.getDeviceModel(), currentDevice.getDeviceBrand(), adbRetryCount,
                                        3);
                            }
                            adbRetryCount = 1;
                            connecting = false;
                            // 不是引导页面搜索进入的
                            if (message.arg1 != 1) {
                                showConnectFailDialog(2);
                            }
                        }
                    }
                    break;
                case MESSAGE_BLE_SIGNAL_LOST:
                    // No sighting within 60 s: the pending request is declined and the report
                    // state is cleared, so the device can be reported again later.
                    HonorAutoDeviceManager.getInstance().sendUserResponseGlobal(false);
                    foundDevice = null;
                    deviceReported = false;
                    break;
                case MESSAGE_BOX_SIGNAL_LOST:
                    // The guide dialog is offered only when the connect state is exactly 0 after
                    // the 10 s wait.
                    if (HonorAutoDeviceManager.getInstance().getConnectState() == 0) {
                        showAdbEnhanceDialog(context);
                    }
                    break;
                case PERMISSION_TIME_OUT:
                    // Allows the next startConnect to open the permission activity again.
                    PermissionHelper.setRequestInProgress(false);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 设备发现回调
     *
     * @param autoDevice 设备发现回调的device对象
     */
    public void onDeviceFound(BaseDevice autoDevice) {
        // Entry point for discovered devices. It filters them, cancels the timers the discovery
        // satisfies, and reports the device through prepareConnect.
        if (autoDevice == null) {
            return;
        }
        // Any discovery means the box answered, so the box timer is cancelled whatever the device
        // type.
        if (handler != null && handler.hasMessages(MESSAGE_BOX_SIGNAL_LOST)) {
            handler.removeMessages(MESSAGE_BOX_SIGNAL_LOST);
        }
        // While a connection is up or being negotiated, found devices are ignored.
        if (HonorAutoDeviceManager.getInstance().isConnectedState()) {
            LogUtil.logWarn(TAG, "has connected or negotiation ready.");
            return;
        }
        // Parsed as (enhanced mode and enhanced type) or compatibility mode or AOA type. In these
        // cases USB discovery succeeded, so the timeout is cancelled and the remembered guide flag
        // is applied.
        if (enhanceEnabled && autoDevice.getConnectType() == ConnectType.GALDERA_USB_ADB_ENHANCED
                || aoaCompatible || autoDevice.getConnectType() == ConnectType.GALDERA_USB_AOA) {
            if (handler != null && handler.hasMessages(MESSAGE_ADB_CONNECT_TIME_OUT)) {
                handler.removeMessages(MESSAGE_ADB_CONNECT_TIME_OUT);
            }
            autoDevice.setConnectedByGuide(connByGuide);
        }

        if (autoDevice.getConnectType() == ConnectType.GALDERA_BLE_P2P) {
            // A category of -60 or lower is treated as a weak signal and skipped. For example, -70
            // is dropped, while -59 continues.
            if (autoDevice.getDeviceCategory() <= -60) {
                LogUtil.logInfo(TAG, "onDeviceFound signal is low.");
                return;
            }
            // The timer is renewed only if it is already queued, so sightings extend the 60 s
            // window set in onUserResponseRequired but never start one.
            if (handler != null && handler.hasMessages(MESSAGE_BLE_SIGNAL_LOST)) {
                handler.removeMessages(MESSAGE_BLE_SIGNAL_LOST);
                handler.sendMessageDelayed(handler.obtainMessage(MESSAGE_BLE_SIGNAL_LOST),
                        BLE_P2P_LISTEN_TIME);
            }

            // Devices are matched by name only. A repeat sighting of the reported device returns
            // early, but still after renewing the timer.
            boolean isSameDevice = false;
            if (autoDevice.getDeviceName() != null && foundDevice != null) {
                isSameDevice = autoDevice.getDeviceName().equals(foundDevice.getDeviceName());
            }

            if (isSameDevice && deviceReported) {
                LogUtil.logInfo(TAG, "onDeviceFound has reported.");
                return;
            }
        }
        autoDevice.setUserDisConnected(connecting);
        int sessionId = HonorAutoDeviceManager.getInstance().prepareConnect(autoDevice, connectCallback);
        LogUtil.logInfo(TAG, "onDeviceFound sessionId:" + sessionId);
        // Only session 0 marks the device as reported; any other result leaves the BLE device open
        // to a retry on the next sighting.
        if (sessionId == 0) {
            deviceReported = true;
            foundDevice = autoDevice;
        }
    }

    /**
     * 注册设备发现观察者
     *
     * @param observer 设备发现观察者
     */
    public void addFindObserver(DeviceFindObserver observer) {
        // Duplicate registrations are ignored. A new observer is told at once, with type 0, about
        // a current AutoDevice, on the calling thread rather than the main one.
        if (!findObservers.contains(observer)) {
            findObservers.add(observer);
            BaseDevice currentDevice = getCurrentDevice();
            if (!(currentDevice instanceof AutoDevice)) {
                return;
            }
            // notify when register
            observer.askUserByFindDevice((AutoDevice) currentDevice, 0);
        }
    }

    /**
     * 展示增强连接引导弹框
     */
    public final void showAdbEnhanceDialog(Context context) {
        if (this.context == null) {
            LogUtil.logWarn(TAG, "showAdbEnhanceDialog context is null");
            return;
        }
        // Texts are read from the context passed in; the positive button is routed to
        // showAdbGuideDialog.
        String title = context.getString(R.string.enhance_connect_mode);
        String content = context.getString(R.string.guided_jumps_enhance_conn_tips);
        String negative = context.getResources().getString(android.R.string.cancel);
        String positive = context.getResources().getString(R.string.go_to_enable);
        Bundle arguments = new Bundle();
        arguments.putString("dialog_title", title);
        arguments.putString("dialog_content", content);
        arguments.putString("dialog_negative_btn_text", negative);
        arguments.putString("dialog_positive_btn_text", positive);
        PhoneDialogManager.getInstance()
                .showContentDialog(arguments, which -> showAdbGuideDialog(which));
    }

    /**
     * 展示连接确认弹框
     *
     * @param connectType 连接类型
     * @param byNotify    是否通过通知栏连接
     */
    public void showNotifyConnectDialog(int connectType, boolean byNotify) {
        // Confirmation dialog type 8. With SINGLE_TOP, a dialog activity already on top is reused
        // instead of being stacked.
        Intent intent = new Intent(GaldeRaManager.getAppContext(), ConnectDialogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("dialogType", 8);
        intent.putExtra("connect_by_notifi", byNotify);
        intent.putExtra("connectType", connectType);
        GaldeRaManager.getAppContext().startActivity(intent);
    }

    /**
     * Connect-type dialog type 1 for the given connect type number.
     */
    public final void showConnectTypeDialog(int connectType) {
        Intent intent = new Intent(GaldeRaManager.getAppContext(), ConnectDialogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("dialogType", 1);
        intent.putExtra("connectType", connectType);
        GaldeRaManager.getAppContext().startActivity(intent);
    }

    public final void showPrivacyDialog(BaseDevice ble, int dialogType) {
        // Starts the privacy activity with the device, the dialog type and fixed flags marking a
        // start from the connect flow.
        Intent intent = new Intent(GaldeRaManager.getAppContext(), PrivacyDialogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("autoinfo", ble);
        intent.putExtra("dialogType", dialogType);
        intent.putExtra("isUsbFirstConnect", false);
        intent.putExtra("startFromConnect", true);
        GaldeRaManager.getAppContext().startActivity(intent);
    }

    public final void showConnectFailDialog(int connectFailType) {
        // With CLEAR_TOP, an existing fail activity in the task is brought forward with activities
        // above it cleared, instead of a second one being started.
        Intent intent = new Intent(GaldeRaManager.getAppContext(), ConnectFailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("dialogType", connectFailType);
        GaldeRaManager.getAppContext().startActivity(intent);
    }

    public final void notifyFindObserversOnMain(final AutoDevice autoDevice, final int type) {
        // Observers are always invoked on the main thread through this method.
        AppExecutors.getInstance().getMainHandler().post(() -> notifyFindObservers(autoDevice, type));
    }

    private void notifyFindObservers(AutoDevice device, int type) {
        if (findObservers != null) {
            for (DeviceFindObserver observer : findObservers) {
                observer.askUserByFindDevice(device, type);
            }
        }
    }

    public final void notifyNotificationDevice(AutoDevice device) {
        HonorAutoNotification.getInstance().setActiveDevice(device);
    }

    /**
     * Switches remote mode into AOA compatibility. On failure it ends the guide's waiting state
     * and leaves aoaCompatible false. On success it broadcasts and sets the property to 1 and arms
     * a 15 s AOA timeout.
     */
    public final void startCompatibilityMode() {
        LogUtil.logInfo(TAG, "startCompatibilityMode");
        int result = HonorAutoDeviceManager.getInstance()
                .setRemoteMode(true, ConnectType.GALDERA_USB_AOA.toNumber());
        if (result != 0) {
            ConnectGuideManager.getInstance().setWaitingEnable(false);
            return;
        }
        BroadcastUtils.sendAoaEnhancedStatus("com.hihonor.auto.action.AOA_COMPATIBILITY_STATE",
                "mscw.sys.auto.galdera.aoa.enhanced", 1);
        aoaCompatible = true;
        PropertyUtils.setProperty("mscw.sys.auto.galdera.aoa.enhanced", 1);
        if (handler != null) {
            handler.sendMessageDelayed(handler.obtainMessage(MESSAGE_ADB_CONNECT_TIME_OUT,
                    ConnectType.GALDERA_USB_AOA), USB_LISTEN_TIME);
        }
    }

    public final void stopCompatibilityMode() {
        LogUtil.logInfo(TAG, "stopCompatibilityMode");
        // Cancels every queued USB timeout, including an enhanced-ADB one, then resets remote mode
        // and sets the broadcast and property back to 0 whatever aoaCompatible was.
        if (handler != null && handler.hasMessages(MESSAGE_ADB_CONNECT_TIME_OUT)) {
            handler.removeMessages(MESSAGE_ADB_CONNECT_TIME_OUT);
        }
        HonorAutoDeviceManager.getInstance().setRemoteMode(false, -1);
        BroadcastUtils.sendAoaEnhancedStatus(
                "com.hihonor.auto.action.AOA_COMPATIBILITY_STATE",
                "mscw.sys.auto.galdera.aoa.enhanced",
                0);
        aoaCompatible = false;
        PropertyUtils.setProperty("mscw.sys.auto.galdera.aoa.enhanced", 0);
    }

    /**
     * 取消设备发现观察者
     *
     * @param observer observer
     */
    public void removeFindObserver(DeviceFindObserver observer) {
        // Observers added with addFindObserver stay in the list until removed here.
        findObservers.remove(observer);
    }
}
