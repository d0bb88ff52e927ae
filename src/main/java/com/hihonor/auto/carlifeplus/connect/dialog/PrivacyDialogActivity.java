/*
 * Runs as a gate before a device connection. It reads the device from the launching intent's
 * "autoinfo" extra and offers to install the companion app when that package is not enabled.
 * Otherwise it shows that app's privacy agreement, unless acceptance is already stored in
 * preferences. The agreement outcome can arrive as the launched activity's result or as a
 * GALDERA_PRIVACY_RESULT broadcast, and the shared isStartFinish flag lets only the first one be
 * handled. Each outcome goes to PrivacyDialogHelper.handlePrivacyResult before the activity
 * finishes, while the install path hands off to UpDateGaldeRaManager, which reports back through
 * the status callback.
 */
package com.hihonor.auto.carlifeplus.connect.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.carlifeupdate.AppUpdateInfo;
import com.hihonor.auto.carlifeplus.carlifeupdate.UpDateGaldeRaManager;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.PackageUtil;
import com.hihonor.auto.utils.ReceiverRegisterHelper;
import com.hihonor.auto.utils.ThemeUtils;
import com.hihonor.autoservice.framework.device.BaseDevice;

import app.navi.HwDialogUtils;
import app.prefs.PrefManager;
import app.privacy.PrivacyDialogHelper;

public class PrivacyDialogActivity extends FragmentActivity implements UpDateGaldeRaManager.GaldeRaUpdateStatusCallBack {
    /**
     * Used to post the 200 ms delayed finish() after an agreement outcome.
     */
    public Handler mHandler = new Handler();

    /**
     * Created lazily in checkUserAgreement, then unregistered and cleared in onDestroy.
     */
    public AgreementReceiver mAgreementReceiver = null;

    /**
     * Device taken from the launch intent; when the extra is missing it stays null and no prompt
     * or agreement is started.
     */
    public BaseDevice mBaseDevice;

    /**
     * Set by whichever of onAgreementResult or AgreementReceiver.onReceive runs first, so the
     * other path returns without reporting a second result.
     */
    public boolean isStartFinish = false;

    /**
     * Chooses the first step. With no device it only logs. With the companion package enabled it
     * goes to the agreement check. Otherwise it registers this activity for update callbacks
     * before showing the install prompt, so updateFail can close the screen.
     */
    public final void checkGalderaInstalled() {
        this.mBaseDevice = getIntent().getParcelableExtra("autoinfo");
        if (this.mBaseDevice == null) {
            LogUtil.logInfo("PrivacyDialogActivity: ", "info is null return");
        } else if (PackageUtil.getInstance(getApplicationContext()).isPackageEnabled("com.baidu.galdera.honor")) {
            checkUserAgreement(this.mBaseDevice);
        } else {
            UpDateGaldeRaManager.getInstance().setCallBack(this);
            showInstallDialog();
        }
    }

    /**
     * A stored acceptance short-circuits to a positive result and finishes at once. Otherwise the
     * receiver is registered before the agreement screen launches, so a result broadcast sent
     * while that screen is up is caught. The null check keeps it to one registration.
     */
    public final void checkUserAgreement(BaseDevice baseDevice) {
        if (PrefManager.getBooleanPref(this, PrefType.PREF_GALDERA_USER_AGREEMENT_ACCEPTED)) {
            PrivacyDialogHelper.getInstance().handlePrivacyResult(baseDevice, true);
            finish();
            return;
        }
        if (this.mAgreementReceiver == null) {
            this.mAgreementReceiver = new AgreementReceiver(this, baseDevice);
            this.mAgreementReceiver.register();
        }
        startGalderaAgreement(baseDevice);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        ThemeUtils.applyStatusBarTransparent(this);
        LogUtil.logInfo("PrivacyDialogActivity: ", "oncreate");
        checkGalderaInstalled();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.logInfo("PrivacyDialogActivity: ", "onDestroy");
        // Unregisters the receiver so it does not outlive the activity, and drops the update
        // callback set in checkGalderaInstalled.
        AgreementReceiver agreementReceiver = this.mAgreementReceiver;
        if (agreementReceiver != null) {
            agreementReceiver.unregister();
        }
        this.mAgreementReceiver = null;
        UpDateGaldeRaManager.getInstance().removeCallBack(this);
    }

    @Override
    public void onVersionReceive(AppUpdateInfo appUpdateInfo, boolean isNeedUp) {
        if (appUpdateInfo == null) {
            LogUtil.logWarn("PrivacyDialogActivity: ", "getNewVersion appInfo is null, return.");
        } else {
            UpDateGaldeRaManager.getInstance().startDownloadFromLaunch(this);
        }
    }

    /**
     * Clears the helper's agreed flag and finishes after 200 ms rather than immediately.
     */
    public final void finishDelayed() {
        PrivacyDialogHelper.getInstance().setUserAgreed(false);
        this.mHandler.postDelayed(this::finish, 200L);
    }

    /**
     * Hands the device to the helper before the download starts; the activity is not finished
     * here, and updateFail closes it on failure.
     */
    private void onInstallClick(DialogInterface dialogInterface, int which) {
        PrivacyDialogHelper.getInstance().init(this.mBaseDevice);
        UpDateGaldeRaManager.getInstance().startDownloadIfAllowed(this, true);
    }

    /**
     * Cancel on the install prompt reports a refusal for the device.
     */
    private void onCancelClick(DialogInterface dialogInterface, int which) {
        PrivacyDialogHelper.getInstance().handlePrivacyResult(this.mBaseDevice, false);
        finish();
    }

    /**
     * Only RESULT_OK counts as acceptance; any other code, including a cancel from backing out,
     * reports refusal. On acceptance the flag is persisted, so the next launch skips the agreement
     * screen.
     */
    private void onAgreementResult(BaseDevice baseDevice, ActivityResult activityResult) {
        LogUtil.logInfo("PrivacyDialogActivity: ", "onActivityResult result = " + activityResult.getResultCode() + " isStartFinish = " + this.isStartFinish);
        if (this.isStartFinish) {
            return;
        }
        this.isStartFinish = true;
        if (activityResult.getResultCode() == RESULT_OK) {
            PrefManager.putBooleanPref(this, PrefType.PREF_GALDERA_USER_AGREEMENT_ACCEPTED, true);
            BigDataReporter.reportSceneAction(BigDataReporter.ServicesStatusEnum.AGREE.toNumber(), 0);
            PrivacyDialogHelper.getInstance().handlePrivacyResult(baseDevice, true);
        } else {
            PrivacyDialogHelper.getInstance().handlePrivacyResult(baseDevice, false);
        }
        finishDelayed();
    }

    /**
     * Handles the agreement outcome when it arrives as a broadcast. As an inner class it shares
     * isStartFinish and mHandler with the activity, which keeps it and the activity-result path
     * from both reporting.
     */
    public class AgreementReceiver extends BroadcastReceiver {
        public Context context;

        public boolean isRegistered;

        public BaseDevice mBaseDevice;

        public AgreementReceiver(Context context, BaseDevice baseDevice) {
            this.context = context;
            this.mBaseDevice = baseDevice;
        }

        /**
         * Senders must hold the given broadcast permission. isRegistered stops a second
         * registration and lets unregister skip a receiver that was never registered.
         */
        public void register() {
            if (!this.isRegistered) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("com.hihonor.auto.GALDERA_PRIVACY_RESULT");
                ReceiverRegisterHelper.registerReceiverWithPermission(this.context, this, intentFilter, "com.hihonor.auto.BROADCAST_PERMISSION", null);
            }
            this.isRegistered = true;
        }

        /**
         * Clears isRegistered before unregistering, so a repeated call does nothing.
         */
        public void unregister() {
            Context context = this.context;
            if (context == null) {
                LogUtil.logWarn("PrivacyDialogActivity: ", " unregister: context is null.");
            } else if (this.isRegistered) {
                this.isRegistered = false;
                ReceiverRegisterHelper.unregisterReceiver(context, this);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                LogUtil.logInfo("PrivacyDialogActivity: ", "context or intent is null, return.");
                return;
            }
            LogUtil.logInfo("PrivacyDialogActivity: ", "onReceive action" + intent.getAction() + ",isStartFinish:" + PrivacyDialogActivity.this.isStartFinish);
            // Only the first outcome is handled. The boolean "result" extra defaults to false, so
            // a missing extra counts as refusal.
            if ("com.hihonor.auto.GALDERA_PRIVACY_RESULT".equals(intent.getAction()) && !PrivacyDialogActivity.this.isStartFinish) {
                PrivacyDialogActivity.this.isStartFinish = true;
                boolean booleanExtra = IntentUtil.getBooleanExtra(intent, "result", false);
                LogUtil.logInfo("PrivacyDialogActivity: ", "onReceive isAgreement " + booleanExtra);
                if (booleanExtra) {
                    PrefManager.putBooleanPref(GaldeRaManager.getAppContext(), PrefType.PREF_GALDERA_USER_AGREEMENT_ACCEPTED, true);
                    BigDataReporter.reportSceneAction(BigDataReporter.ServicesStatusEnum.AGREE.toNumber(), 0);
                    PrivacyDialogHelper.getInstance().handlePrivacyResult(this.mBaseDevice, true);
                } else {
                    PrivacyDialogHelper.getInstance().handlePrivacyResult(this.mBaseDevice, false);
                }
                // Same steps as finishDelayed, done inline through the outer activity.
                PrivacyDialogHelper.getInstance().setUserAgreed(false);
                PrivacyDialogActivity.this.mHandler.postDelayed(PrivacyDialogActivity.this::finish, 200L);
            }
        }
    }

    /**
     * Back dismisses the prompt and reports refusal. It returns true for every key, so the dialog
     * consumes all key events.
     */
    private boolean onDialogKey(AlertDialog alertDialog, DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            alertDialog.dismiss();
            PrivacyDialogHelper.getInstance().handlePrivacyResult(this.mBaseDevice, false);
            finish();
        }
        return true;
    }

    public final void showDialog(AlertDialog alertDialog) {
        // Skips a null dialog or one already showing; the key listener is attached just before
        // showing.
        if (!(alertDialog == null || alertDialog.isShowing())) {
            alertDialog.setOnKeyListener((dialogInterface, i, keyEvent) -> onDialogKey(alertDialog, dialogInterface, i, keyEvent));
            HwDialogUtils.safeDialogShow(this, alertDialog);
        }
    }

    @SuppressLint({"StringFormatInvalid"})
    public final void showInstallDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, 33948078);
        builder.setTitle(R.string.dialog_title_app_install);
        // The message formats the companion app's display name into the install text.
        builder.setMessage(getString(R.string.dialog_message_app_install, new Object[]{getString(R.string.app_name_galdera_plus)}));
        builder.setPositiveButton(R.string.dialog_install_now, this::onInstallClick);
        builder.setNegativeButton(android.R.string.cancel, this::onCancelClick);
        showDialog(builder.create());
    }

    /**
     * Launches the companion app's privacy activity by explicit class name. If it is missing or
     * refused, the error is logged and the activity closes through finishDelayed without reporting
     * any result to the helper.
     */
    public final void startGalderaAgreement(BaseDevice baseDevice) {
        try {
            Intent intent = new Intent();
            intent.setClassName("com.baidu.galdera.honor", "com.baidu.galdera.mix.honor.HonorPrivacyActivity");
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onAgreementResult(baseDevice, result)).launch(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.logError("PrivacyDialogActivity: ", "startGalderaAgreement ActivityNotFoundException");
            finishDelayed();
        } catch (SecurityException e) {
            LogUtil.logError("PrivacyDialogActivity: ", "startGalderaAgreement SecurityException");
            finishDelayed();
        }
    }

    @Override
    public void updateFail(int errorCode) {
        LogUtil.logInfo("PrivacyDialogActivity: ", "updateFail errorCode : " + errorCode);
        finish();
    }
}
