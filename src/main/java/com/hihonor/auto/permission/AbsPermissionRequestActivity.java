/*
 * Abstract activity that makes sure location is switched on and then asks for the permission list
 * that PermissionHelper returns for type 3. onResume starts the flow each time, and a receiver
 * restarts it when location is switched on or off. When location is off, a dialog offers to turn
 * it on. When a denied permission gives no rationale, a dialog sends the user to the app's
 * settings page. Subclasses learn the outcome through onPermissionAllGranted or
 * onPermissionFailed. On destroy they also get notifyCancelConnect as a pending task, unless the
 * request was accepted.
 */
package com.hihonor.auto.permission;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.DialogUtil;
import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.ReceiverRegisterHelper;
import com.hihonor.auto.utils.SystemUtils;
import com.hihonor.autocommon.R;

import java.util.ArrayList;
import java.util.List;

import app.permission.PermissionContentProducer;
import app.permission.PermissionHelper;

/**
 * permission request
 */
public abstract class AbsPermissionRequestActivity extends FragmentActivity {
    private static final String TAG = "AbsPermissionRequestActivity: ";

    /**
     * Request code sent with requestPermissions. onRequestPermissionsResult finishes at once for
     * any other code.
     */
    private static final int PERMISSION_RQC = 100;

    private static final String APP_SETTING = "android.settings.APPLICATION_DETAILS_SETTINGS";

    /**
     * Extra key read from ACTION_CLOSE_SYSTEM_DIALOGS. Its value is compared with the home and
     * recents reasons below.
     */
    private static final String HOME_KEY = "reason";
    private static final String HOME_KEY_EVENT = "homekey";
    private static final String RECENTAPPS_KEY_EVENT = "recentapps";
    private static final String PACKAGE = "package:";

    private Context mContext;

    private Dialog mCustomizeDialog;

    private Dialog mLocationModeDialog;

    private PermissionContentProducer mPermissionContentProducer = null;

    /**
     * Becomes true only when every requested permission is granted or none needs asking. onDestroy
     * queues notifyCancelConnect when it is still false.
     */
    private boolean mIsAcceptRequest = false;

    /**
     * True while either dialog is treated as showing. requestAllPermissions will not call
     * requestPermissions while it is set, so the system prompt never opens over a dialog.
     */
    private boolean isShowingCustomizeDialog = false;

    private void handleLocationAndPermission() {
        // The positive button turns location on through SystemUtils and then requests the type-3
        // permissions. If that list is empty, the request counts as accepted and the activity
        // finishes. Cancel and the back key both finish without accepting.
        Dialog dialog = DialogUtil.createConfirmDialog(this, () -> {
            LogUtil.logInfo(TAG, "click open");
            SystemUtils.setLocationEnabled(this, true);
            ArrayList<String> permissions = PermissionHelper.getPermissionsByType(this, 3);
            if (!permissions.isEmpty()) {
                requestPermissions(permissions);
            } else {
                mIsAcceptRequest = true;
                PermissionHelper.finishActivityDelayed(mContext);
            }
        }, () -> PermissionHelper.finishActivityDelayed(mContext), (keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                PermissionHelper.finishActivityDelayed(mContext);
            }
        }, null, getString(R.string.dialog_message_open_location),
                getString(R.string.open_wifi), getString(android.R.string.cancel));
        mLocationModeDialog = dialog;
        if (mLocationModeDialog != null && !mLocationModeDialog.isShowing()) {
            mLocationModeDialog.show();
        }
        isShowingCustomizeDialog = true;
        LogUtil.logInfo(TAG, "show location mode dialog");
    }

    /**
     * 监听定位开关变化及系统对话框关闭广播
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                return;
            }
            String action = intent.getAction();
            // With location on, the location dialog is dismissed and the flag cleared. If the
            // settings dialog is still up, the flag is set back to true so requestAllPermissions
            // waits for it. With location off, the settings dialog is dismissed and the location
            // dialog is shown again.
            if (LocationManager.MODE_CHANGED_ACTION.equals(action)) {
                boolean isOpenLocation = intent.getBooleanExtra(LocationManager.EXTRA_LOCATION_ENABLED, false);
                LogUtil.logInfo(TAG, "onReceive isOpenLocation:" + isOpenLocation);
                if (isOpenLocation) {
                    if (mLocationModeDialog != null && mLocationModeDialog.isShowing()) {
                        mLocationModeDialog.dismiss();
                        mLocationModeDialog = null;
                        isShowingCustomizeDialog = false;
                    }
                    if (mCustomizeDialog != null && mCustomizeDialog.isShowing()) {
                        isShowingCustomizeDialog = true;
                    }
                    requestAllPermissions();
                } else {
                    if (mCustomizeDialog != null && mCustomizeDialog.isShowing()) {
                        mCustomizeDialog.dismiss();
                        isShowingCustomizeDialog = false;
                    }
                    handleLocationAndPermission();
                }
            }
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = IntentUtil.getStringExtra(intent, HOME_KEY);
                // Pressing home or recents counts as a cancel and finishes the activity. Other
                // close reasons are only logged.
                if (HOME_KEY_EVENT.equals(reason) || RECENTAPPS_KEY_EVENT.equals(reason)) {
                    LogUtil.logInfo(TAG, "user press home or recent as touch cancel button");
                    PermissionHelper.finishActivityDelayed(mContext);
                } else {
                    LogUtil.logInfo(TAG, "other home action");
                }
            }
        }
    };

    private void requestAllPermissions() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        ArrayList<String> permissions = PermissionHelper.getPermissionsByType(this, 3);
        LogUtil.logInfo(TAG, "request all permission is showing custom dialog:" + isShowingCustomizeDialog);
        // && binds tighter than ||, so this branch runs when the location dialog is showing or
        // location is enabled. For example, with location on, the flag false and the list [A, B],
        // it requests A and B. With an empty list it accepts and finishes. With the flag set, it
        // only logs and waits.
        if (mLocationModeDialog != null && mLocationModeDialog.isShowing()
                || locationManager.isLocationEnabled()) {
            if (!isShowingCustomizeDialog && !permissions.isEmpty()) {
                requestPermissions(permissions);
            } else if (permissions.isEmpty()) {
                mIsAcceptRequest = true;
                PermissionHelper.finishActivityDelayed(mContext);
            } else {
                LogUtil.logInfo(TAG, "request all permission in else branch.");
            }
        } else {
            handleLocationAndPermission();
        }
    }

    private void requestPermissions(ArrayList<String> permissions) {
        // This path finishes without setting mIsAcceptRequest, so onDestroy still queues
        // notifyCancelConnect.
        if (permissions == null || permissions.isEmpty()) {
            PermissionHelper.finishActivityDelayed(mContext);
            return;
        }
        List<String> tempPermissions = new ArrayList<>(permissions);
        LogUtil.logInfo(TAG, "all permissions = " + tempPermissions);
        requestPermissions(tempPermissions.toArray(new String[0]), PERMISSION_RQC);
    }

    private void showCustomizePermissionDialog(String permission) {
        LogUtil.logInfo(TAG, "permission = " + permission);
        // Title and body come from mPermissionContentProducer for the given permission. "Go
        // setting" clears the flag and opens the app details screen, cancel clears the flag and
        // finishes, and back finishes.
        Dialog dialog = DialogUtil.createConfirmDialog(this, () -> {
            LogUtil.logInfo(TAG, "click go setting button");
            switchToSetting();
            isShowingCustomizeDialog = false;
        }, () -> {
            isShowingCustomizeDialog = false;
            PermissionHelper.finishActivityDelayed(mContext);
        }, (keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                PermissionHelper.finishActivityDelayed(mContext);
            }
        }, mPermissionContentProducer.getPermissionTitle(permission),
                mPermissionContentProducer.getPermissionContent(permission),
                getString(R.string.go_setting), getString(android.R.string.cancel));

        mCustomizeDialog = dialog;
        if (mCustomizeDialog != null && !mCustomizeDialog.isShowing()) {
            mCustomizeDialog.show();
        }
        isShowingCustomizeDialog = true;
        LogUtil.logInfo(TAG, "show customize dialog permission:" + permission);
    }

    private void switchToSetting() {
        Intent intent = new Intent();
        intent.setAction(APP_SETTING);
        // NEW_TASK is set so the settings screen opens in its own task, and this activity finishes
        // right after launching it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.parse(PACKAGE + getPackageName());
        intent.setData(uri);
        ComponentUtils.startActivitySafely(this, intent);
        PermissionHelper.finishActivityDelayed(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Both dialogs are dismissed before the delayed finish.
        if (mCustomizeDialog != null && mCustomizeDialog.isShowing()) {
            mCustomizeDialog.dismiss();
        }
        if (mLocationModeDialog != null && mLocationModeDialog.isShowing()) {
            mLocationModeDialog.dismiss();
        }
        PermissionHelper.finishActivityDelayed(mContext);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a launch intent, the receiver is not registered and mContext and
        // mPermissionContentProducer stay unset.
        if (getIntent() == null) {
            LogUtil.logInfo(TAG, "intent is null, return.");
            return;
        }
        IntentFilter intent = new IntentFilter();
        intent.addAction(LocationManager.MODE_CHANGED_ACTION);
        intent.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        ReceiverRegisterHelper.registerReceiverWithPermission(this, mReceiver, intent,
                "com.hihonor.auto.BROADCAST_PERMISSION", null);

        mContext = this;
        mPermissionContentProducer = new PermissionContentProducer(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.logInfo(TAG, "onDestroy mIsAcceptRequest:" + mIsAcceptRequest);
        // The cancel task is queued before runPendingTask, so when the request was not accepted
        // notifyCancelConnect runs in this same call. The dialogs are dismissed so that no window
        // outlives the activity.
        PermissionHelper.setStarted(false);
        if (!mIsAcceptRequest) {
            PermissionHelper.setPendingTask(this::notifyCancelConnect);
        }
        PermissionHelper.runPendingTask(this);
        ReceiverRegisterHelper.unregisterReceiver(this, mReceiver);
        if (mCustomizeDialog != null && mCustomizeDialog.isShowing()) {
            mCustomizeDialog.dismiss();
        }
        if (mLocationModeDialog != null && mLocationModeDialog.isShowing()) {
            mLocationModeDialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode != PERMISSION_RQC || grantResults.length == 0) {
            PermissionHelper.finishActivityDelayed(mContext);
            return;
        }

        // Collects every denied permission by matching index across the two arrays, then reports
        // either the denied list or full success to the subclass.
        List<String> permissionFailedList = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                permissionFailedList.add(permissions[i]);
            }
        }
        if (!permissionFailedList.isEmpty()) {
            onPermissionFailed(permissionFailedList);
        } else {
            onPermissionAllGranted();
        }
        // Only the first denied permission decides what happens next. When no rationale is to be
        // shown, which usually means the system will not prompt again, the settings dialog opens.
        // Otherwise the activity finishes. For example, results [GRANTED, DENIED] for [A, B]
        // report [B] and then check B alone.
        for (int i = 0; i < grantResults.length; i++) {
            LogUtil.logInfo(TAG, "result = " + grantResults[i] + ",permission = " + permissions[i]);
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                // 用户是否不再提示
                boolean flag = shouldShowRequestPermissionRationale(permissions[i]);
                LogUtil.logInfo(TAG, "flag = " + flag);
                if (!flag) {
                    showCustomizePermissionDialog(permissions[i]);
                } else {
                    PermissionHelper.finishActivityDelayed(mContext);
                }
                return;
            }
        }
        LogUtil.logInfo(TAG, "permissions granted");
        mIsAcceptRequest = true;
        PermissionHelper.finishActivityDelayed(mContext);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Running on every resume means that coming back from the settings screen or the location
        // switch checks the state again.
        requestAllPermissions();
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.logInfo(TAG, "onStop mIsAcceptRequest:" + mIsAcceptRequest);
    }

    /**
     * 拒绝授权
     */
    public abstract void notifyCancelConnect();

    /**
     * All permissions are obtained.
     */
    public abstract void onPermissionAllGranted();

    /**
     * Failed permissions
     * @param failedPermission failedPermission
     */
    public abstract void onPermissionFailed(List<String> failedPermission);
}
