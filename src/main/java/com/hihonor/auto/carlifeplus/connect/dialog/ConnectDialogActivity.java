/*
 * Presents, on each resume, either a "connecting" dialog or a box-connect confirmation dialog for
 * GaldeRa connections, chosen by the "dialogType" extra of the current intent. onCreate registers
 * three close triggers: a GALDERA connect-state listener, a USB state callback and a receiver for
 * system dialog-close broadcasts. The first resume also registers the same receiver with the local
 * broadcast manager for device-not-found events. Each trigger dismisses the connecting dialog and
 * finishes the activity, and onDestroy removes every registration again. The connectType field is
 * written by handleDialogType and read by the USB callback.
 */
package com.hihonor.auto.carlifeplus.connect.dialog;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BadParcelableException;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hihonor.auto.broadcast.localdevice.LocalStatusCallBack;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.utils.ReceiverRegisterHelper;
import com.hihonor.autoservice.framework.connectmgmt.ConnectType;
import com.hihonor.autoservice.framework.device.AutoDevice;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.device.DeviceConnectStateListener;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;

import app.bluetooth.LocalDeviceManager;

import app.prefs.PrefManager;

import app.devicemgr.HonorAutoDeviceManager;

import galdera.connect.GaldeRaConnectViewManager;

public class ConnectDialogActivity extends FragmentActivity {
    private static final String TAG = "ConnectDialogActivity:";

    /**
     * Built lazily on the first resume and reused for later intents, so the local receiver
     * registration tied to its creation happens once.
     */
    public AlertDialog connectingDialog;

    /**
     * Rebuilt for a dialogType 8 request only when no box dialog is already visible.
     */
    public AlertDialog boxConnectDialog;

    /**
     * The no-argument constructor binds the handler to the looper of the constructing thread; it
     * runs the delayed cancel after a home or recent-apps press.
     */
    public Handler handler = new Handler();

    /**
     * Copied from the "connectType" extra on every resume (-1 when absent) so the USB callback
     * knows whether a USB loss concerns the current attempt.
     */
    public int connectType = -1;

    public final DeviceConnectStateListener connectStateListener = new DeviceConnectStateListener() {
        /**
         * onStateChange
         *
         * @param deviceKey 设备key
         * @param protocolType 协议类型
         * @param connectSate 连接状态
         * @param extra 额外的信息reason
         */
        @Override
        public void onStateChange(String deviceKey, int protocolType, int connectSate,
                String extra) {
            LogUtils.info(TAG, "onStateChange: " + connectSate + ",reason:" + extra);
            // State 6 closes the dialog whatever the extra says.
            if (connectSate == 6) {
                dismissConnectingDialog();
                finish();
            }
            // State 0 closes only with the exact reason "connectStateChange"; a 0 with any other
            // reason leaves the dialog up.
            if (connectSate == 0 && "connectStateChange".equals(extra)) {
                dismissConnectingDialog();
                finish();
            }
        }
    };

    /**
     * One receiver serves two sources: the system-wide close-dialogs registration from onCreate
     * and the local FOUND_DEVICE_FAILED registration from the first resume, so onReceive must
     * branch on the action.
     */
    public BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        /**
         * onReceive
         *
         * @param context context
         * @param intent intent
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                LogUtils.warn(TAG, "onReceive intent is null");
                return;
            }
            LogUtils.debug(TAG, "onReceive action=" + action);
            if ("com.hihonor.auto.FOUND_DEVICE_FAILED".equals(action)) {
                dismissConnectingDialog();
                finish();
            } else if ("android.intent.action.CLOSE_SYSTEM_DIALOGS".equals(action)) {
                String reason = null;
                try {
                    // Reading an extra can unparcel the whole bundle and throw
                    // BadParcelableException; reason then stays null and falls through to the
                    // "other home action" branch.
                    reason = intent.getStringExtra("reason");
                } catch (BadParcelableException e) {
                    LogUtils.error(TAG, "getStringExtra failed: ");
                }
                if ("homekey".equals(reason) || "recentapps".equals(reason)) {
                    LogUtils.info(TAG, "user press home or recent as touch cancel button");
                    // Home or recent-apps is handled like the cancel button: after 900 ms
                    // cancelDeviceConnect is called with a null device and the activity finishes.
                    handler.postDelayed(() -> {
                        LogUtils.infoAlways(TAG, "cancelAllUsbDevice");
                        GaldeRaConnectViewManager.getInstance().cancelDeviceConnect(null, true);
                        finish();
                    }, 900L);
                } else {
                    LogUtils.info(TAG, "other home action");
                }
            } else {
                LogUtils.warn(TAG, "other actions");
            }
        }
    };

    public LocalStatusCallBack localStatusCallback = new LocalStatusCallBack() {
        /**
         * onUsbStateChanged
         *
         * @param isConnected usb是否连接
         * @param functionOn isUsbConfigured
         */
        @Override
        public void onUsbStateChanged(boolean isConnected, boolean functionOn) {
            LogUtils.info(TAG, " onUsbStateChanged=" + isConnected + ", connectType=" + connectType);
            // Either an unplugged cable or an unconfigured USB function closes the dialog, but
            // only for the two USB connect types; e.g. with connectType set to the BLE P2P value a
            // USB drop is ignored.
            if ((!isConnected || !functionOn) && (
                    connectType == ConnectType.GALDERA_USB_ADB.toNumber() || connectType
                            == ConnectType.GALDERA_USB_AOA.toNumber())) {
                dismissConnectingDialog();
                finish();
            }
        }
    };

    /**
     * onCreate
     *
     * @param savedInstanceState savedInstanceState
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LocalDeviceManager.getInstance().addListener(localStatusCallback);

        HonorAutoDeviceManager.getInstance()
                .registerStateListener(connectStateListener, ProtocolManager.ProtocolType.GALDERA);

        IntentFilter homeFilter = new IntentFilter();
        // 关闭系统弹窗广播
        homeFilter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        // The permission string is passed so the registration only accepts broadcasts from senders
        // holding that permission.
        ReceiverRegisterHelper
                .registerReceiverWithPermission(this, closeReceiver, homeFilter, "com.hihonor.auto.BROADCAST_PERMISSION", null);
    }

    /**
     * onDestroy
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dialogs are dismissed before the activity's window goes away; the null and isShowing
        // checks make this a no-op when nothing was shown.
        dismissConnectingDialog();
        if (boxConnectDialog != null && boxConnectDialog.isShowing()) {
            boxConnectDialog.dismiss();
        }
        HonorAutoDeviceManager.getInstance()
                .unregisterStateListener(connectStateListener, ProtocolManager.ProtocolType.GALDERA);
        LocalDeviceManager.getInstance().removeListener(localStatusCallback);
        ReceiverRegisterHelper.unregisterReceiver(this, closeReceiver);

        // Removes the local FOUND_DEVICE_FAILED registration made in handleDialogType, separate
        // from the system registration removed just above.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(closeReceiver);
    }

    /**
     * onNewIntent
     *
     * @param intent intent
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onResume follows onNewIntent, and handleDialogType reads getIntent(); without setIntent
        // the extras of the first launch would be read again.
        setIntent(intent);
    }

    /**
     * onBackPressed
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The base call may already finish the activity; the explicit dismiss and finish still
        // make sure the connecting dialog is closed.
        dismissConnectingDialog();
        finish();
    }

    /**
     * onResume
     */
    @Override
    public void onResume() {
        super.onResume();
        handleDialogType();
    }

    /**
     * Runs on every resume and selects the dialog from the intent extras. Type 1 shows the
     * connecting dialog. Type 8 shows the box-connect prompt, or starts the connection at once
     * when the user has opted out of the prompt. Any other value, including the default 0, shows
     * nothing and leaves the activity open. The USB callback reads connectType, which is refreshed
     * here before either branch runs.
     */
    public final void handleDialogType() {
        if (getIntent() == null) {
            LogUtils.info(TAG, "getIntent is null");
            finish();
            return;
        }

        // The null check ties the local receiver registration to the first creation, so resuming
        // again cannot register it twice.
        if (connectingDialog == null) {
            connectingDialog = createConnectingDialog();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.hihonor.auto.FOUND_DEVICE_FAILED");
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(closeReceiver, filter);
        }

        connectType = getIntent().getIntExtra("connectType", -1);
        int type = getIntent().getIntExtra("dialogType", 0);
        LogUtils.info(TAG, " type=" + type);
        if (type == 1) { //连接中的弹框
            showConnectingDialog();
        } else if (type == 8) { //连接盒子的弹框
            BaseDevice box = GaldeRaConnectViewManager.getInstance().getCurrentDevice();
            // With no current device there is nothing to offer, so the activity closes instead of
            // showing an empty prompt.
            if (box == null) {
                LogUtils.warn(TAG, "find box connect but device is null in this time");
                finish();
                return;
            }

            boolean isConnectByNotify = getIntent().getBooleanExtra("connect_by_notifi", false);
            // With the screen off, nothing is shown and no connection is started; the next resume
            // with the screen on retries.
            boolean isBackground = !common.CommonUtils.isScreenOn();
            if (!isBackground && (boxConnectDialog == null || !boxConnectDialog.isShowing())) {
                boxConnectDialog = createBoxConnectDialog(box, isConnectByNotify);
                View customView = View.inflate(this, R.layout.dialog_with_checkbox, null);
                // The custom view replaces the builder content after creation, which is why the
                // message text is set on the inflated view.
                boxConnectDialog.setView(customView);
                ((CheckBox) customView.findViewById(R.id.honor_auto_recommend_checkbox))
                    .setOnCheckedChangeListener((buttonView, isChecked)
                    -> onRecommendCheckedChanged(buttonView, isChecked));
                View messageView = customView.findViewById(R.id.hwdialogpattern_message);
                String messageText = getString(R.string.dialog_message_box_connect_wlan, box.getDeviceName());
                if (messageView instanceof TextView) {
                    ((TextView) messageView).setText(messageText);
                }
                // While the opt-out flag is false, the prompt is shown. Once the checkbox has
                // stored true, the dialog is skipped and startConnect is called directly.
                if (!PrefManager.getBooleanPref(this, PrefType.PREF_BOX_CONNECT_TIP)) {
                    if (!boxConnectDialog.isShowing()) {
                        boxConnectDialog.show();
                    }
                } else {
                    GaldeRaConnectViewManager.getInstance().startConnect();
                }
            }
        }
    }

    /**
     * showConnectingDialog
     */
    public void showConnectingDialog() {
        // The key listener is attached at each show, and the isShowing check keeps a repeated type
        // 1 resume from calling show twice.
        if (connectingDialog != null && !connectingDialog.isShowing()) {
            connectingDialog.setOnKeyListener((dialog, keyCode, event)
                    -> onDialogKey(dialog, keyCode, event));
            connectingDialog.show();
        }
    }

    /**
     * dismissConnectingDialog
     */
    public void dismissConnectingDialog() {
        if (connectingDialog != null && connectingDialog.isShowing()) {
            connectingDialog.dismiss();
        }
    }

    /**
     * Create dialog alert dialog.
     *
     * @return the alert dialog
     */
    public final AlertDialog createConnectingDialog() {
        // The numeric argument is passed to the builder as its theme resource.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, 33947691);
        builder.setView(R.layout.dialog_connecting);
        builder.setNegativeButton(android.R.string.cancel, (dialog, which)
                -> onConnectingCancelled(dialog, which));
        return builder.create();
    }

    public final AlertDialog createBoxConnectDialog(BaseDevice box, boolean isConnectByNotify) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, 33947691);
        // Starting the connection also reports a GaldeRa event with value 1 and the link type,
        // using the box's own connect type as the second value.
        builder.setPositiveButton(R.string.dialog_button_start_connect, (dialog, which) -> {
            GaldeRaConnectViewManager.getInstance().connectByUser(box, ConnectType.GALDERA_BLE_P2P,
                    isConnectByNotify, true);
            BigDataReporter.reportTypeGaldera(1);
            BigDataReporter.reportLinkType(BigDataReporter.BackConnectTypeEnum.APP_POP_WINDOW.toNumber()
                    , box.getConnectType().toNumber());
        });
        builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> {
            // Cancelling here targets only this box, unlike the connecting dialog's cancel, which
            // passes null.
            GaldeRaConnectViewManager.getInstance().cancelDeviceConnect(box, true);
        });
        return builder.create();
    }

    private void onRecommendCheckedChanged(CompoundButton buttonView,
                                                  boolean isChecked) {
        // Stores the checkbox state on every toggle, so unchecking again re-enables the prompt.
        PrefManager.putBooleanPref(this, PrefType.PREF_BOX_CONNECT_TIP, isChecked);
    }

    private boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Every key event is consumed; only back also dismisses the dialog and finishes the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            connectingDialog.dismiss();
            finish();
            return true;
        }
        return true;
    }

    private void onConnectingCancelled(DialogInterface dialog, int which) {
        GaldeRaConnectViewManager.getInstance().cancelDeviceConnect(null, true);
        // The "autoinfo" extra is optional; without it the cancel is not reported, but the
        // connection is still cancelled and the activity finishes.
        AutoDevice device = getIntent().getParcelableExtra("autoinfo");
        if (device != null) {
            BigDataReporter.reportTypeGaldera(device.getConnectType().toNumber());
        }
        finish();
    }
}
