/*
 * Turns a deep-link URI into an AutoDevice for an ICCE BLE P2P QR-code connection and hands it to
 * HonorAutoDeviceManager. onCreate parses the intent into the device field and finishes at once if
 * parsing fails. Otherwise control runs through the user agreement, then the permission page, then
 * saveDeviceAndFinish. The two result callbacks re-enter this chain: an accepted agreement calls
 * checkPermission, and a cancelled permission page finishes. finishRunnable is handed to
 * PermissionHelper as its pending task.
 */
package com.hihonor.auto.icce.connect;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.hihonor.auto.HonorAutoAgreementDialogActivity;
import com.hihonor.auto.PermissionRequestActivity;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.HashUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.utils.VersionUtil;
import com.hihonor.autoservice.framework.connectmgmt.ConnectType;
import com.hihonor.autoservice.framework.device.AutoDevice;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;

import app.permission.PermissionHelper;
import app.permission.UserAgreementHelper;

import app.prefs.PrefManager;

import app.devicemgr.HonorAutoDeviceManager;

/**
 * DeepLink连接流程pin码连接界面页面
 */
public class DeepLinkConnectActivity extends FragmentActivity {
    private static final String TAG = "DeepLinkConnectActivity: ";       // Log TAG
    /**
     * Starts as an empty device, but onCreate overwrites it with the parse result, so after
     * onCreate it is either a parsed device or null.
     */
    public AutoDevice device = new AutoDevice();                         // 从deeplink解析出的设备
    /**
     * Only RESULT_OK continues to checkPermission; a null result or any other code leaves the page
     * open.
     */
    public ActivityResultCallback<ActivityResult> agreementResultCallback =
            result -> {
                if (result == null) {
                    return;
                }
                if (result.getResultCode() == Activity.RESULT_OK) {
                    LogUtils.info(TAG, "user agreed");
                    checkPermission();
                }
            };

    /**
     * Created as a field initializer, so it is registered before the activity starts, as
     * registerForActivityResult requires. A cancelled permission page finishes this page; other
     * codes are only logged.
     */
    public final ActivityResultLauncher<Intent> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                int resultCode = result.getResultCode();
                LogUtils.info(TAG, "activity result:" + resultCode);
                if (resultCode == Activity.RESULT_CANCELED) {
                    finish();
                }
            });

    /**
     * When the ICCE preference is false it only logs and the page stays open. If no permission
     * dialog is needed, the device is saved at once; otherwise PermissionRequestActivity is
     * launched and the request is marked as started.
     */
    public final void checkPermission() {
        // 是否支持ICCE
        if (PrefManager.getBooleanPref(this, PrefType.PREF_IS_SUPPORT_FEATURE_ICCE)) {
            boolean isStarted = PermissionHelper.isStarted();
            // The pending task is set before the started check, so it becomes this page's
            // finishRunnable even when a request is already running and this call returns early.
            PermissionHelper.setPendingTask(finishRunnable);
            LogUtils.debug(TAG, "checkPermission isStarted = " + isStarted);
            if (isStarted) {
                LogUtils.debug(TAG, "checkPermission has started return.");
                return;
            }

            // 检查是否需要申请权限
            if (!PermissionHelper.needsPermissionDialog(this)) {
                saveDeviceAndFinish();
            } else {
                Intent intent = new Intent();
                intent.setClass(this, PermissionRequestActivity.class);
                permissionLauncher.launch(intent);

                // 标记权限请求已开始
                PermissionHelper.setStarted(true);
            }
        } else {
            LogUtils.notice(TAG, "not support icce.");
        }
    }

    /**
     * Runs after a successful parse; either the agreement callback or this method itself leads to
     * checkPermission.
     */
    public final void showAgreementIfNeeded() {
        // 显示用户协议
        if (UserAgreementHelper.needsAgreementActivity(this)) {
            LogUtils.info(TAG, "show user agreement activity");
            UserAgreementHelper.launchAgreementActivity(this, HonorAutoAgreementDialogActivity.class, null,
                agreementResultCallback);
        } else {
            checkPermission();
        }
    }

    /**
     * Returns null when the intent or URI is missing, the URI is not hierarchical, or deviceId,
     * ability, devicename or pin is empty. For example, moduleid=01 and submoduleid=02 give serial
     * 0102, and the whole URI is kept under qr_code_value.
     */
    @Nullable
    public final AutoDevice parseDeviceFromIntent() {
        // 获取intent
        Intent intent = getIntent();
        if (intent == null) {
            LogUtils.warn(TAG, "intent is null.");
            return null;
        }

        // 获取uri
        Uri uri = intent.getData();
        if (uri == null) {
            LogUtils.warn(TAG, "uri is null.");
            return null;
        }
        // This local shadows the device field; the field is set only by onCreate from the return
        // value.
        AutoDevice device = new AutoDevice();
        device.setProtocolType(ProtocolManager.ProtocolType.ICCE);
        device.setConnectType(ConnectType.ICCE_BLE_P2P);
        device.setDeviceCategory(4);
        try {
            // 解析出devicename、mac地址和pin码
            device.setDeviceName(uri.getQueryParameter("devicename"));
            device.setHardwareAddress(uri.getQueryParameter("mac"));
            device.setQrPinCode(uri.getQueryParameter("pin"));
            device.setQrCodeDevice(true);

            String moduleId = uri.getQueryParameter("moduleid");
            String subModuleId = uri.getQueryParameter("submoduleid");
            String ability = uri.getQueryParameter("ability");
            // Empty when mac, moduleid or submoduleid is missing, which the check below rejects.
            String deviceId = buildDeviceId(device.getHardwareAddress(), moduleId, subModuleId);

            LogUtils.warn(TAG, "deviceId = " + deviceId);

            //检查id或是name或pin或ability是否非法
            if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(ability) || TextUtils.isEmpty(device.getDeviceName()) ||
                TextUtils.isEmpty(device.getQrPinCode())) {
                LogUtils.warn(TAG, "id or name or pin or ability is null");
                return null;
            }
            device.setDeviceId(deviceId);
            // Reached only with a non-empty deviceId, which implies both module ids are non-empty,
            // so the serial never contains the text null.
            device.setDeviceSerial(moduleId + subModuleId);
            BigDataReporter.reportDeepLinkDevice(device.getProtocolType().toNumber(), device.getConnectType().toNumber(),
                    device.getDeviceName(), moduleId + subModuleId, device.getDeviceId());
        } catch (UnsupportedOperationException e) {
            // Uri.getQueryParameter throws this for non-hierarchical (opaque) URIs, so such links
            // are rejected.
            LogUtils.warn(TAG, "isn't hierarchical uri");
            return null;
        }

        // 将保存的uri塞进extras
        Bundle extras = new Bundle();
        extras.putString("qr_code_value", uri.toString());
        device.setBundle(extras);
        return device;
    }

    /**
     * Hashes moduleId + subModuleId + mac with colons removed; for example, 01, 02 and
     * AA:BB:CC:DD:EE:FF hash the string 0102AABBCCDDEEFF. Returns an empty string, not null, when
     * any part is empty.
     */
    public final String buildDeviceId(String mac, String moduleId, String subModuleId) {
        if (TextUtils.isEmpty(mac) || TextUtils.isEmpty(moduleId) || TextUtils.isEmpty(subModuleId)) {
            LogUtils.warn(TAG, "mac or modelId or subModelId is null");
            return "";
        }
        return HashUtil.getSignatureTextHash(moduleId + subModuleId +
            mac.replace(":", ""));
    }

    public final Runnable finishRunnable = () -> saveDeviceAndFinish();

    public final void saveDeviceAndFinish() {
        // A failed parse leaves device null, and onCreate has then already finished the page.
        if (device == null) {
            return;
        }
        // When PREF_DB_VALID is true, the update dialog is shown instead, and the device manager
        // is neither notified nor the page finished here.
        if (PrefManager.getBooleanPref(this, PrefType.PREF_DB_VALID)) {
            VersionUtil.getInstance().showUpdateDialog(this, null);
        } else {
            HonorAutoDeviceManager.getInstance().notifyQrCodeFound(device);
            // 通知设备管理器后结束当前页面
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        LogUtils.notice(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        // 解析deeplink信息
        device = parseDeviceFromIntent();
        if (device == null) {
            finish();
            return;
        }
        // 跳转协议界面或者动态权限页面
        showAgreementIfNeeded();
    }
}
