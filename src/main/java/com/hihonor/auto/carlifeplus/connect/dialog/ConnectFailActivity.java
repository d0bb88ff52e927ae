/*
 * Presents one of three connection-failure dialogs on each resume, chosen by the "dialogType"
 * extra: a hint to try another method, a general failure with an enhanced-mode retry, or an AOA
 * failure with a help link. Each branch dismisses any earlier dialog of the same kind before
 * building a fresh one, so repeated resumes don't stack copies. A GALDERA connect-state listener
 * registered in onCreate closes all three dialogs and finishes the activity on any non-zero state.
 * onDestroy dismisses the dialogs and unregisters the listener, and every button and the back key
 * also end by finishing.
 */
package com.hihonor.auto.carlifeplus.connect.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.settings.ConnectGuideWayActivity;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.datareport.smartcabin.DataReporterEnum;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.autoservice.framework.connectmgmt.ConnectType;
import com.hihonor.autoservice.framework.device.DeviceConnectStateListener;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;

import app.devicemgr.HonorAutoDeviceManager;

import datareport2.SmartCabinDataReporter;

import galdera.connect.GaldeRaConnectViewManager;
import galdera.connect.ConnectGuideManager;

public class ConnectFailActivity extends FragmentActivity {
    private static final String TAG = "ConnectFailActivity:";

    /**
     * Each dialog field holds the last dialog built for its type and stays null until that type is
     * requested.
     */
    public AlertDialog connectFailDialog;

    public AlertDialog otherMethodDialog;

    public AlertDialog aoaFailDialog;

    public DeviceConnectStateListener connectStateListener = new DeviceConnectStateListener() {

        /**
         * onStateChange
         *
         * @param deviceKey    设备key
         * @param protocolType 协议类型
         * @param connectState 连接状态
         * @param extra        额外的信息, reason
         */
        @Override
        public void onStateChange(String deviceKey, int protocolType, int connectState, String extra) {
            LogUtils.info(TAG, "onStateChange: " + connectState + ",reason:" + extra);
            // Any state other than 0 means the failure screen no longer applies, so all three
            // dialogs close, whichever one is visible.
            if (connectState != 0) {
                dismissDialog(connectFailDialog);
                dismissDialog(otherMethodDialog);
                dismissDialog(aoaFailDialog);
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
        HonorAutoDeviceManager.getInstance()
                .registerStateListener(connectStateListener, ProtocolManager.ProtocolType.GALDERA);
    }

    /**
     * onDestroy
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissDialog(connectFailDialog);
        dismissDialog(otherMethodDialog);
        dismissDialog(aoaFailDialog);
        HonorAutoDeviceManager.getInstance()
                .unregisterStateListener(connectStateListener, ProtocolManager.ProtocolType.GALDERA);
    }

    /**
     * onResume
     */
    @Override
    public void onResume() {
        super.onResume();
        handleDialogType();
    }

    public final void handleDialogType() {
        // The default 0 matches no branch, so an intent without the extra shows nothing and leaves
        // the activity open.
        int type = getIntent().getIntExtra("dialogType", 0);
        LogUtils.info(TAG, " type=" + type);
        if (type == 2) { //引导用其他方式连接的弹框
            dismissDialog(otherMethodDialog);
            otherMethodDialog = createOtherMethodDialog();
            showDialog(otherMethodDialog);
        } else if (type == 3) { //连接失败的弹框
            dismissDialog(connectFailDialog);
            connectFailDialog = createConnectFailDialog();
            showDialog(connectFailDialog);
        } else if (type == 7) { //AOA连接失败的弹框
            dismissDialog(aoaFailDialog);
            aoaFailDialog = createAoaFailDialog();
            showDialog(aoaFailDialog);
        }
    }

    /**
     * Does nothing when the dialog is null or hidden.
     */
    public final void dismissDialog(AlertDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        } else if (isFinishing()) {
            LogUtils.info(TAG, "activity is destroyed");
        }
    }

    public final void showDialog(AlertDialog dialog) {
        if (dialog != null && !dialog.isShowing()) {
            // The AlertDialog itself is captured so the back handler can dismiss it and finish.
            dialog.setOnKeyListener((dlg, keyCode, event) -> onDialogKey(dialog, dlg, keyCode, event));
            dialog.show();
        }
    }

    public final AlertDialog createOtherMethodDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, 33947691);

        builder.setMessage(R.string.connect_car_fail_tips);
        builder.setPositiveButton(R.string.choice_other_connect_method, (dialog, which)
                -> onChooseOtherMethodClicked(dialog, which));
        builder.setNegativeButton(R.string.dialog_button_understood, (dialog, which)
                -> onOtherMethodUnderstoodClicked(dialog, which));
        return builder.create();
    }

    private void onChooseOtherMethodClicked(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        // Opens the connection-method guide screen and closes this one, so back from the guide
        // does not return to the failure dialog.
        intent.setClass(getApplicationContext(), ConnectGuideWayActivity.class);
        startActivity(intent);
        finish();
    }

    private void onOtherMethodUnderstoodClicked(DialogInterface dialog, int which) {
        finish();
    }

    public final AlertDialog createAoaFailDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, 33947691);

        builder.setTitle(R.string.dialog_title_connect_fail);
        builder.setMessage(R.string.dialog_message_aoa_connect_fail);
        builder.setPositiveButton(R.string.help_and_feedback, (dialog, which)
                -> onHelpFeedbackClicked(dialog, which));
        builder.setNegativeButton(R.string.dialog_button_understood, (dialog, which)
                -> onUnderstoodClicked(dialog, which));
        return builder.create();
    }

    private void onHelpFeedbackClicked(DialogInterface dialog, int which) {
        // The feedback screen is started by class name. The jump is reported as going from the
        // failed-connect dialog to the GaldeRa help page.
        ComponentUtils.startActivityByClassName(this, "com.hihonor.auto.activity.SelfFeedBackActivity");
        SmartCabinDataReporter.reportJumpPage(DataReporterEnum.PageTypeEnum.FAILED_CONNECT_DIALOG.toNumber(),
                DataReporterEnum.PageTypeEnum.GALDERA_HELP.toNumber());
        finish();
    }

    private void onUnderstoodClicked(DialogInterface dialog, int which) {
        finish();
    }

    public final AlertDialog createConnectFailDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, 33947691);

        builder.setTitle(R.string.dialog_title_connect_fail);
        builder.setMessage(R.string.dialog_message_connect_fail);
        builder.setPositiveButton(R.string.enhance_connect_mode, (dialog, which)
                -> onEnhanceModeClicked(dialog, which));
        builder.setNegativeButton(android.R.string.cancel, (dialog, which)
                -> onCancelClicked(dialog, which));
        return builder.create();
    }

    private boolean onDialogKey(AlertDialog dialog, DialogInterface dlg, int keyCode,
                                KeyEvent event) {
        // Every key is consumed; only back dismisses and finishes, so other keys have no effect
        // while a dialog is up.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            finish();
        }
        return true;
    }

    private void onEnhanceModeClicked(DialogInterface dialog, int which) {
        // The guide state is reset to 0 before a user-initiated enhanced USB ADB connect with no
        // specific device, and the activity closes right after starting it.
        ConnectGuideManager.getInstance().setCurrentState(0);
        GaldeRaConnectViewManager.getInstance().connectByUser(null, ConnectType.GALDERA_USB_ADB_ENHANCED, false, false);
        BigDataReporter.reportEmptyEvent43();
        finish();
    }

    private void onCancelClicked(DialogInterface dialog, int which) {
        finish();
    }
}
