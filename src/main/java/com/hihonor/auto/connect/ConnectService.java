/*
 * A background service that starts from intents about found cars and Bluetooth events. It either
 * handles a drive-mode or user-gain event, or runs the connect path: report, check the agreement,
 * check permissions, then hand the device to the framework's connect service as a foreground
 * service. onStartCommand copies startMode, autoinfo and ManuDeviceInfo into fields. The later
 * steps read those fields rather than arguments, so an agreement broadcast, a permission callback
 * or a new start intent changes what the final connect step sees. The agreement step is
 * asynchronous: it opens an activity and continues only when a local AGREEMENT_CHANGED broadcast
 * arrives.
 */
package com.hihonor.auto.connect;

import android.Manifest;
import android.app.Service;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.bluetooth.LocalDeviceManager;
import app.report2.ReportDataFormatter;
import datareport2.SmartCabinDataReporter;
import app.car.connect.NearbyProvider;
import galdera.connect.GaldeRaConnectViewManager;
import app.devicemgr.DriveModeManager;
import app.devicemgr.HonorAutoDeviceManager;
import app.drivemode.notification.DriveModeNotifier;
import app.permission.PermissionHelper;
import app.prefs.PrefManager;

import com.hihonor.auto.DialogActivity;
import com.hihonor.auto.DriveModeLifeMonitor;
import com.hihonor.auto.HonorAutoAgreementDialogActivity;
import com.hihonor.auto.PermissionRequestActivity;
import com.hihonor.auto.activity.DriveModeMainActivity;
import com.hihonor.auto.carlifeplus.connect.HonorAutoNotification;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.datareport.smartcabin.DataReporterEnum;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.privacy.AgreementVersionHelper;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.NotificationUtil;
import com.hihonor.auto.utils.PackageUtil;
import com.hihonor.auto.utils.StringUtils;
import com.hihonor.autoservice.framework.connectmgmt.ConnectType;
import com.hihonor.autoservice.framework.device.AutoDevice;
import com.hihonor.hwddmp.discover.device.ManuDeviceInfo;
import com.hihonor.nearbysdk.LinkAutoAdapter;
import com.hihonor.nearbysdk.auto.AutoInfo;

/**
 * user gain service
 *
 */
public class ConnectService extends Service {
    /**
     * Taken from each start intent in handleStartIntent and copied into the agreement, permission
     * and connect intents. It becomes null when a start intent lacks the extra.
     */
    public String foundBoxSerialNo = "";

    /**
     * Application context assigned in onCreate. canStartDriveMode and checkPermission use it, so
     * they need onCreate to have run.
     */
    public Context context = null;

    /**
     * Replaced by each start intent and by an accepted agreement broadcast, cleared by onBind.
     * startConnectService tests this field to decide whether to connect.
     */
    public AutoInfo autoInfo;

    /**
     * Set in the same places as autoInfo, and also cleared right after startConnectService
     * forwards it.
     */
    public ManuDeviceInfo manuDeviceInfo;

    /**
     * Read from the "startMode" extra with 0 as default. In dispatchStartMode 1 means user gain
     * and 2 means Bluetooth connect. Mode 3 always takes the connect path and falls back to
     * GaldeRa on rejection. Mode 4 adds an exception link-type report.
     */
    public int startMode = 0;

    /**
     * Handed to PermissionHelper as the pending task. Because it reads the fields when it runs, it
     * connects with whatever device info is current then, not at the time it was queued.
     */
    public final Runnable checkPermissionRunnable = new Runnable() {
        @Override
        public void run() {
            startConnectService(manuDeviceInfo, autoInfo);
        }
    };

    /**
     * Registered by showAgreementDialog. On an agreed result it takes the device info from the
     * broadcast and continues to checkPermission.
     */
    public final BroadcastReceiver agreementReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Returns before unregistering, so a broadcast without an action leaves the receiver
            // in place.
            if (action == null) {
                LogUtil.logWarn("connect ConnectService:", "onReceive intent is null");
                return;
            }
            LogUtil.logDebug("connect ConnectService:", "onReceive action=" + action);
            if ("com.hihonor.auto.action.AGREEMENT_CHANGED".equals(action)) {
                if (intent.getBooleanExtra("isAgreed", false)) {
                    autoInfo = intent.getParcelableExtra("autoinfo");
                    manuDeviceInfo = intent.getParcelableExtra("ManuDeviceInfo");
                    checkPermission();
                }
                // Unregistered whether or not the user agreed, so each dialog yields at most one
                // decision.
                LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(agreementReceiver);
            }
        }
    };

    /**
     * Every check must pass to open drive mode. Example: non-empty address, switch on, not in
     * foreground, connect type NONE, but a bonded device in state BOND_BONDING gives false.
     */
    public final boolean canStartDriveMode(String address) {
        if (TextUtils.isEmpty(address)) {
            LogUtil.logWarn("connect ConnectService:", "not start drive mode, address is null or empty");
            return false;
        }
        // Reads the context field, which is null until onCreate.
        if (!PrefManager.getBooleanPref(context, PrefType.PREF_IS_AUTO_ENTER_DRIVEMODE_SWITCH_ON)) {
            LogUtil.logWarn("connect ConnectService:", "not start drive mode, switch not on");
            return false;
        }
        if (DriveModeLifeMonitor.getInstance().isInForeground()) {
            LogUtil.logWarn("connect ConnectService:", "not start drive mode, is in foreground");
            return false;
        }
        // Any current connection type other than NONE blocks drive mode.
        if (HonorAutoDeviceManager.getInstance().getCurrentConnectType() != ConnectType.NONE) {
            LogUtil.logWarn("connect ConnectService:", "not start drive mode, connect type " + HonorAutoDeviceManager.getInstance().getCurrentConnectType());
            return false;
        }
        // Without BLUETOOTH_CONNECT the bond check is skipped entirely. A null lookup result also
        // passes.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
            BluetoothDevice bluetoothDevice = LocalDeviceManager.getInstance().getBondedDevice(address);
            if (bluetoothDevice != null && bluetoothDevice.getBondState() != BluetoothDevice.BOND_BONDED) {
                LogUtil.logWarn("connect ConnectService:", "not start drive mode, is not bond");
                return false;
            }
        }
        if (DriveModeManager.getInstance().isHiCarOrMagicLinkConnected(address)) {
            LogUtil.logWarn("connect ConnectService:", "not start drive mode, device is hicar or magic link and has connected");
            return false;
        }
        return true;
    }

    /**
     * Only the GaldeRa Wi-Fi hotspot type needs the GaldeRa package to be enabled. Every other
     * type passes.
     */
    public final boolean meetsAutoConnectCondition(AutoInfo autoInfo) {
        // autoInfo must be non-null because a() is called on it directly. handleStartIntent checks
        // this before calling.
        if (autoInfo.a() == LinkAutoAdapter.AutoConnectType.AUTO_CONNECT_TYPE_GALDERA_WIFI_HOTSPOT
                && !PackageUtil.getInstance(this).isPackageEnabled("com.baidu.galdera.honor")) {
            LogUtil.logWarn("connect ConnectService:", "auto-connect condition galdera is not install");
            return false;
        }
        return true;
    }

    /**
     * The pending task is replaced before the isStarted test, so while a permission flow is
     * already running, the newest runnable is queued and nothing else happens. Otherwise it either
     * connects at once or launches PermissionRequestActivity and marks a request in progress.
     */
    public final void checkPermission() {
        boolean isStarted = PermissionHelper.isStarted();
        PermissionHelper.setPendingTask(checkPermissionRunnable);
        LogUtil.logInfo("connect ConnectService:", "checkPermission isStarted = " + isStarted);
        if (isStarted) {
            LogUtil.logDebug("connect ConnectService:", "checkPermission has started return.");
            return;
        }
        if (!PermissionHelper.needsPermissionDialog(context)) {
            startConnectService(manuDeviceInfo, autoInfo);
        } else {
            Intent intent = new Intent();
            intent.setClass(context, PermissionRequestActivity.class);
            // NEW_TASK is required because the activity is started from the application context,
            // not from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Only autoinfo and the serial go to the activity. The device info stays in the field,
            // which the pending runnable reads.
            intent.putExtra("autoinfo", autoInfo);
            intent.putExtra("foundBoxSerialNo", foundBoxSerialNo);
            context.startActivity(intent);
            PermissionHelper.setRequestInProgress(true);
        }
    }

    /**
     * The order is: report the start, then apply the GaldeRa auto-connect gate, then check the
     * agreement. The report is sent even when the gate rejects the start.
     */
    public final void handleStartIntent(Intent intent) {
        foundBoxSerialNo = intent.getStringExtra("foundBoxSerialNo");
        LogUtil.logInfo("connect ConnectService:", "startMode " + startMode + " ,foundBoxSerialNo:" + foundBoxSerialNo);
        // The start is reported before the GaldeRa gate, so rejected starts are reported too.
        reportServiceStart(autoInfo, manuDeviceInfo, startMode);
        // The GaldeRa package gate applies only when autoInfo.h() is true and the protocol is
        // GaldeRa.
        if (autoInfo != null && autoInfo.h()) {
            if (autoInfo.b() == LinkAutoAdapter.AutoProtocolType.AUTO_PROTOCOL_TYPE_GALDERA) {
                LogUtil.logInfo("connect ConnectService:", "check if can auto connect");
                if (!meetsAutoConnectCondition(autoInfo)) {
                    LogUtil.logWarn("connect ConnectService:", "not meet auto-connect condition");
                    return;
                }
            }
        }
        // 用户已同意协议
        if (AgreementVersionHelper.getInstance().isAgreementAccepted()) {
            // Accepted but needing an update opens the dialog with updateAgreement true. Accepted
            // and current goes straight to the permission check.
            if (AgreementVersionHelper.getInstance().needsAgreementUpdate()) {
                boolean isHasUpdated = true;
                showAgreementDialog(autoInfo, manuDeviceInfo, isHasUpdated);
            } else {
                checkPermission();
            }
        } else {
            // Never accepted opens the dialog with updateAgreement false. The connect then waits
            // for the agreement broadcast.
            boolean isHasUpdated = false;
            showAgreementDialog(autoInfo, manuDeviceInfo, isHasUpdated);
        }
    }

    /**
     * Only modes 1 and 2 do anything here. The switch to mode 1 below is stored in the field and
     * stays for later steps.
     */
    public final void dispatchStartMode(Intent intent) {
        if (intent == null) {
            LogUtil.logWarn("connect ConnectService:", "null intent");
            return;
        }
        // without a known start mode, an intent carrying support_galdera is handled as user gain
        if (startMode == 0 && intent.hasExtra("support_galdera")) {
            LogUtil.logInfo("connect ConnectService:", " iconnect support galdera user gain.");
            startMode = 1;
        }
        // Mode 0 without support_galdera and mode 4 fall through and do nothing. Mode 3 never
        // arrives here because onStartCommand sends it to handleStartIntent.
        switch (startMode) {
            case 1:
                handleUserGainEvent(intent);
                break;
            case 2:
                handleBtConnectEvent(intent);
                break;
            default:
                break;
        }
    }

    public final void handleBtConnectEvent(Intent intent) {
        if (intent == null) {
            LogUtil.logWarn("connect ConnectService:", "null intent");
            return;
        }
        // Acts only when the startMode field is 2, whichever caller reaches it.
        if (startMode == 2) {
            LogUtil.logInfo("connect ConnectService:", "received bt connect event to start drive mode");
            // Report codes: 3 for the Bluetooth connect event, 2 for the drive-mode user gain, 1
            // for the GaldeRa user gain.
            reportStartMode(intent, 3);
            String address = intent.getStringExtra("DEVICE_ADDRESS");
            // A missing or empty DEVICE_ADDRESS makes canStartDriveMode return false, so no
            // activity is opened.
            if (canStartDriveMode(address)) {
                LogUtil.logInfo("connect ConnectService:", "to start drive mode activity");
                startDriveModeActivity();
            }
        }
    }

    /**
     * The branch is chosen by the boolean value of support_galdera, not by whether the extra
     * exists. Example: startMode 0 with support_galdera=false is promoted to mode 1 in
     * dispatchStartMode, then takes the drive-mode branch here.
     */
    public final void handleUserGainEvent(Intent intent) {
        if (intent == null) {
            LogUtil.logWarn("connect ConnectService:", "null intent");
            return;
        }
        if (!intent.getBooleanExtra("support_galdera", false)) {
            LogUtil.logInfo("connect ConnectService:", "drive mode user gain notification");
            reportStartMode(intent, 2);
            // Defaults to true, so an intent without connected_status counts as a connection.
            boolean isDeviceConnected = intent.getBooleanExtra("connected_status", true);
            if (isDeviceConnected) {
                LogUtil.logDebug("connect ConnectService:", "connect car bt, try show driveMode recommend user notification");
                // On connect the monitor counts the connection and stores the device address and
                // name.
                DriveModeLifeMonitor.getInstance().countBrConnect();
                DriveModeLifeMonitor.getInstance().setAddress(intent.getStringExtra("DEVICE_ADDRESS"));
                DriveModeLifeMonitor.getInstance().setExtraInfo(intent.getStringExtra("DEVICE_NAME"));
            } else {
                LogUtil.logDebug("connect ConnectService:", "disConnect car bt, try close driveMode recommend user notification");
                DriveModeNotifier.getInstance().cancelDriveModeNotification();
            }
        } else {
            LogUtil.logInfo("connect ConnectService:", "galdeRa user gain notification");
            reportStartMode(intent, 1);
            // 用户放弃使用 || 已经使用carlife，则不再推送无线用户领取通知
            boolean isGaldeRaDisabled = PrefManager.getBooleanPref(this, PrefType.PREF_HONORAUTO_USER_GAIN_DISABLE);
            boolean isGaldeRaUsed = PrefManager.getBooleanPref(this, PrefType.PREF_GALDERA_IS_USED);
            // Either preference suppresses the notification. The report above has already been
            // sent.
            if (isGaldeRaDisabled || isGaldeRaUsed) {
                LogUtil.logDebug("connect ConnectService:", "user choose not used or is already used galdera");
                return;
            }
            HonorAutoNotification.getInstance().showUserGainNotification();
        }
    }

    /**
     * Returns true only when PREF_DB_VALID is set. It then opens DialogActivity, and
     * startConnectService stops without connecting.
     */
    public final boolean tryShowDialog(AutoInfo autoInfo) {
        boolean dbValid = PrefManager.getBooleanPref(this, PrefType.PREF_DB_VALID);
        if (!dbValid) {
            return false;
        }
        Intent intent = new Intent(this, DialogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

        // For HiCar devices it also builds an AutoDevice from autoInfo and asks the device manager
        // to cancel signal 13 on it.
        if (autoInfo != null && autoInfo.b() == LinkAutoAdapter.AutoProtocolType.AUTO_PROTOCOL_TYPE_HICAR) {
            AutoDevice autoDevice = new AutoDevice();
            autoDevice.updateFromAutoInfo(autoInfo);
            HonorAutoDeviceManager.getInstance().cancelSignal(autoDevice, 13);
        }
        return true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding clears both device infos and runs the same agreement and permission sequence.
        // The connect step then finds null fields and rejects unless the DB-valid dialog applies
        // first.
        LogUtil.logInfo("connect ConnectService:", "onBind intent start:" + intent);
        NotificationUtil.getInstance().toggleForeground(this);
        manuDeviceInfo = null;
        autoInfo = null;
        if (AgreementVersionHelper.getInstance().isAgreementAccepted()) {
            if (AgreementVersionHelper.getInstance().needsAgreementUpdate()) {
                boolean isHasUpdated = true;
                showAgreementDialog(null, null, isHasUpdated);
            } else {
                checkPermission();
            }
        } else {
            boolean isHasUpdated = false;
            showAgreementDialog(null, null, isHasUpdated);
        }
        // Returns no binder when PREF_DB_VALID is set, otherwise a new NearbyProvider for each
        // bind.
        return PrefManager.getBooleanPref(this, PrefType.PREF_DB_VALID) ? null : new NearbyProvider();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.logInfo("connect ConnectService:", "onCreate");
        // Must run before any step that reads the context field.
        context = getApplicationContext();
        NotificationUtil.getInstance().toggleForeground(this);
    }

    @Override
    public void onDestroy() {
        LogUtil.logInfo("connect ConnectService:", "onDestroy.");
        // Covers a dialog still open when the service ends. LocalBroadcastManager does nothing for
        // a receiver that is not registered.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(agreementReceiver);
        super.onDestroy();
        boolean res = true;
        // true also removes the foreground notification.
        stopForeground(res);
    }

    @Override
    public int onStartCommand(Intent intent, int mFlags, int startId) {
        super.onStartCommand(intent, mFlags, startId);
        LogUtil.logInfo("connect ConnectService:", "received nearby start event, startId = " + startId);
        NotificationUtil.getInstance().toggleForeground(this);
        // A null intent only ends the call; no state is touched.
        if (intent == null) {
            LogUtil.logInfo("connect ConnectService:", "onStartCommand id = " + startId);
            return Service.START_NOT_STICKY;
        }
        // Each start overwrites all three fields, including with null when an extra is absent.
        startMode = intent.getIntExtra("startMode", 0);
        autoInfo = intent.getParcelableExtra("autoinfo");
        manuDeviceInfo = intent.getParcelableExtra("ManuDeviceInfo");
        LogUtil.logInfo("connect ConnectService:", "user gain services, action: " + intent.getAction()
                + " start mode: " + startMode);
        // Intents with no device info and a mode other than 3 are events. All others take the
        // connect path. Example: startMode 2 with only DEVICE_ADDRESS goes to the Bluetooth
        // handler, while startMode 3 with no info goes to handleStartIntent and ends in the
        // GaldeRa fallback.
        if (autoInfo == null && manuDeviceInfo == null && startMode != 3) {
            dispatchStartMode(intent);
        } else {
            handleStartIntent(intent);
        }
        // The service is not recreated with a null intent after the process is killed.
        return Service.START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtil.logInfo("connect ConnectService:", "onUnBind intent");
        return super.onUnbind(intent);
    }

    /**
     * connectType stays 0 when autoInfo.a() is null. Nothing is reported for a null autoInfo
     * except possibly the service-start event below.
     */
    public final void reportServiceStart(AutoInfo autoInfo, ManuDeviceInfo manuDeviceInfo, int startMode) {
        if (autoInfo != null) {
            int connectType = 0;
            LinkAutoAdapter.AutoConnectType autoConnectType = autoInfo.a();
            if (autoConnectType != null) {
                connectType = autoConnectType.toNumber();
            }
            if (autoInfo.b() != null) {
                if (autoInfo.b().equals(LinkAutoAdapter.AutoProtocolType.AUTO_PROTOCOL_TYPE_HICAR)) {
                    String boxBtAddr = autoInfo.j();
                    // The box serial is j() joined with k(). For example, j()="AA" and k()="01"
                    // give "AA01". An empty j() gives null.
                    String boxSerial = TextUtils.isEmpty(boxBtAddr) ? null : (boxBtAddr + autoInfo.k());
                    BigDataReporter.reportConnectRequest(autoInfo.b().toNumber(), connectType, autoInfo.e(), boxSerial, 2);
                } else {
                    // Non-HiCar protocols report d() only after masking.
                    BigDataReporter.reportInfo(autoInfo.b().toNumber(), connectType, StringUtils.maskString(autoInfo.d()));
                }
            }
            // Only start mode 4 adds the exception link-type report.
            if (startMode == 4) {
                BigDataReporter.reportLinkType(BigDataReporter.BackConnectTypeEnum.HONORAUTO_EXCEPTION.toNumber(), connectType);
            }
        }

        // Sent whenever either info is present, including for HiCar and GaldeRa starts reported
        // above.
        if (manuDeviceInfo != null || autoInfo != null) {
            int startTypeCarConnect = DataReporterEnum.ServiceStartTypeEnum.FIND_CAR.toNumber();
            SmartCabinDataReporter
                    .reportServiceStart(startTypeCarConnect, getClass().getSimpleName());
        }
    }

    /**
     * The device class is sent as "major-device", for example "1024-1056". It stays "unknown" when
     * the address is empty, no bonded device is found, BLUETOOTH_CONNECT is denied or the class is
     * null.
     */
    public final void reportStartMode(Intent intent, int btStartMode) {
        String address = intent.getStringExtra("DEVICE_ADDRESS");
        String deviceName = intent.getStringExtra("DEVICE_NAME");
        StringBuilder majorDeviceClass = new StringBuilder("unknown");
        if (!TextUtils.isEmpty(address)) {
            BluetoothDevice bondedDevice = LocalDeviceManager.getInstance().getBondedDevice(address);
            if (bondedDevice != null) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT)
                        == PackageManager.PERMISSION_GRANTED) {
                    BluetoothClass bluetoothClass = bondedDevice.getBluetoothClass();
                    if (bluetoothClass != null) {
                        // Clears the "unknown" default before writing the real class.
                        majorDeviceClass.setLength(0);
                        majorDeviceClass.append(bluetoothClass.getMajorDeviceClass()).append("-").append(bluetoothClass.getDeviceClass());
                    }
                }
            }
        }
        LogUtil.logInfo("connect ConnectService:", "reportStartMode, start mode = " + btStartMode);
        ReportDataFormatter.reportBtStartMode(btStartMode, deviceName, majorDeviceClass.toString());
    }

    /**
     * The receiver is registered before the activity starts, so the agreement result cannot arrive
     * before it is listening.
     */
    public final void showAgreementDialog(AutoInfo autoinfo, ManuDeviceInfo manuDeviceInfo, boolean isHasUpdated) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.hihonor.auto.action.AGREEMENT_CHANGED");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(agreementReceiver, filter);
        Intent intent = new Intent(this, HonorAutoAgreementDialogActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("autoinfo", autoinfo);
        intent.putExtra("ManuDeviceInfo", manuDeviceInfo);
        intent.putExtra("foundBoxSerialNo", foundBoxSerialNo);
        intent.putExtra("updateAgreement", isHasUpdated);
        intent.putExtra("startMode", startMode);
        startActivity(intent);
    }

    /**
     * Connects only if the DB-valid dialog was not shown and at least one device-info field is
     * set. The forwarded intent carries the parameters, not the fields.
     */
    public final void startConnectService(ManuDeviceInfo manuDeviceInfo, AutoInfo autoInfo) {
        if (tryShowDialog(autoInfo)) {
            return;
        }
        // The check reads the fields, not the parameters. In mode 3 a rejected connect is handed
        // to GaldeRa instead.
        if (this.manuDeviceInfo == null && this.autoInfo == null) {
            LogUtil.logWarn("connect ConnectService:", "reject connect");
            if (startMode == 3) {
                GaldeRaConnectViewManager.getInstance().handleCarConnectAction();
            }
            return;
        }
        // The fully qualified name selects the framework's service of the same simple name, not
        // this class.
        Intent intent = new Intent(this, com.hihonor.autoservice.service.ConnectService.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("deviceInfo", manuDeviceInfo);
        intent.putExtra("autoinfo", autoInfo);
        intent.putExtra("startMode", startMode);
        intent.putExtra("foundBoxSerialNo", foundBoxSerialNo);
        startForegroundService(intent);
        // Only manuDeviceInfo is cleared. autoInfo stays set until the next start or bind.
        this.manuDeviceInfo = null;
    }

    public final void startDriveModeActivity() {
        LogUtil.logInfo("connect ConnectService:", "startDriveMode");
        Intent intent = new Intent(this, DriveModeMainActivity.class);
        // REORDER_TO_FRONT brings an existing drive-mode activity to the front instead of stacking
        // another.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("enter_type", 4);
        startActivity(intent);
    }
}
