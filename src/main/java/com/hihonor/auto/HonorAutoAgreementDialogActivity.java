/*
 * Decides at launch whether the user still has to accept the agreement. If it is accepted and no
 * update is pending, it forwards to the main activity and finishes. If it is not accepted, it
 * shows a dialog whose three callbacks drive the rest. If it is accepted but an update is pending,
 * it shows the update dialog, or, when one is already showing, registers a listener and finishes.
 * Every outcome passes through handleAgreement, which reads the launch extras and hands them to
 * sendAgreementResult to be broadcast and set as the result.
 */
package com.hihonor.auto;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.devicemgr.HonorAutoDeviceManager;
import app.navi.HwDialogUtils;
import galdera.lifecycle.ActivityLifecycleManager;

import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.datareport.smartcabin.DataReporterEnum;
import com.hihonor.auto.privacy.AgreementDialogHelper;
import com.hihonor.auto.privacy.AgreementVersionHelper;
import com.hihonor.auto.utils.CarStateBroadcast;
import com.hihonor.auto.utils.GaldeRaAgreementUtil;
import com.hihonor.auto.utils.ConfigUtil;
import com.hihonor.auto.utils.DialogUtil;
import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.ThemeUtils;
import com.hihonor.autoservice.framework.device.AutoDevice;
import com.hihonor.hwddmp.discover.device.ManuDeviceInfo;
import com.hihonor.nearbysdk.LinkAutoAdapter;
import com.hihonor.nearbysdk.auto.AutoInfo;

import java.util.Optional;

public class HonorAutoAgreementDialogActivity extends FragmentActivity implements AgreementVersionHelper.OnUpdateAgreement {

    private static final String TAG = "HonorAutoAgreementDialogActivity: ";

    /**
     * Set only on the not-yet-agreed path, so the other paths leave it null and every dismiss
     * checks it first.
     */
    public Dialog dialog;

    @Override
    public void onDestroy() {
        // Passes this activity as both context and listener, so the helper can drop the update
        // dialog tied to it when the activity goes away.
        AgreementVersionHelper.getInstance().dismissUpdateDialog(this, this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Dialog dialog = this.dialog;
        // The dialog is dismissed only while it is actually showing, and the activity finishes
        // either way.
        if (dialog != null && dialog.isShowing()) {
            this.dialog.dismiss();
        }
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        ThemeUtils.applyStatusBarTransparent(this);
        goSettingsOrAgreement();
    }

    public final void goSettingsOrAgreement() {
        boolean agreed = AgreementVersionHelper.getInstance().isAgreementAccepted();
        // Needs both conditions: agreed and no update pending. A pending update is only acted on
        // further down, once agreed is true.
        if (!AgreementVersionHelper.getInstance().needsAgreementUpdate() && agreed) {
            LogUtil.logInfo(TAG, "goSettingsOrAgreement, has agreed!");
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(this, HonorAutoMainActivity.class));
            // Tells the main activity which page launched it.
            intent.putExtra("ENTER_PAGE_TYPE", DataReporterEnum.PageTypeEnum.HONORAUTO_AGREEMENT_DIALOG_ACTIVITY.toNumber());
            startActivity(intent);
            finish();
            return;
        }
        if (!agreed) {
            LogUtil.logInfo(TAG, "goSettingsOrAgreement, show AgreementDialog");
            // The callbacks are passed in the order the helper takes them. The third one only
            // broadcasts a false result and finishes, without the teardown that onDisagreeClicked
            // does.
            this.dialog = AgreementDialogHelper.createAgreementDialogWithListeners(this, () -> {
                onAgreeClicked();
            }, () -> {
                onDisagreeClicked();
            }, () -> {
                notifyAndFinish();
            });
            DialogUtil.safeShow(this, this.dialog);
            return;
        }
        LogUtil.logInfo(TAG, "goSettingsOrAgreement,updateDialog: " + AgreementVersionHelper.getInstance().isUpdateDialogShowing());
        // If an update dialog is already up, a second one is not shown. This instance only listens
        // for completion and finishes straight away.
        if (!AgreementVersionHelper.getInstance().isUpdateDialogShowing()) {
            AgreementVersionHelper.getInstance().showUpdateDialog(this, this);
        } else {
            // Only completion acts here; dismiss and cancel are ignored by this listener.
            AgreementVersionHelper.getInstance().registerUpdateListener(new AgreementVersionHelper.OnUpdateAgreement(){
                public void onUpdateAgreementDismiss() {

                }
                public void onUpdateAgreementCancel() {

                }
                @Override
                public void onUpdateAgreementComplete(int nCurVersion) {
                    handleAgreement(true);
                    GaldeRaAgreementUtil.updateAgreementStatus(HonorAutoAgreementDialogActivity.this, true, true);
                }
            });
            finish();
        }
    }


    private void onAgreeClicked() {
        // The update path passes true as the last flag where this first acceptance passes false.
        GaldeRaAgreementUtil.updateAgreementStatus(this, true, false);
        ConfigUtil.checkAgreementAndSync(this);
        BigDataReporter.reportServicesStatus(BigDataReporter.ServicesStatusEnum.AGREE.toNumber(), 0);
        handleAgreement(true);
        HonorAutoDeviceManager.getInstance().startSignalAndInit();
        DialogUtil.safeDismiss(this, this.dialog);
    }


    private void onDisagreeClicked() {
        // The result is sent and the signal is turned off before all activities finish and the
        // process is killed, since nothing runs after killProcess.
        handleAgreement(false);
        HonorAutoDeviceManager.getInstance().setSignalEnabled(false);
        ActivityLifecycleManager.getInstance().finishAllActivities();
        HwDialogUtils.safeDialogDismiss(this, this.dialog);
        android.os.Process.killProcess(android.os.Process.myPid());
    }


    public final void handleAgreement(boolean isAgreed) {
        // Either extra may be absent; it then becomes null and is passed on as null.
        Optional autoInfoExtra = IntentUtil.getParcelableExtra(getIntent(), "autoinfo");
        Optional deviceInfoExtra = IntentUtil.getParcelableExtra(getIntent(), "ManuDeviceInfo");
        AutoInfo autoInfo = autoInfoExtra.isPresent() ? (AutoInfo) autoInfoExtra.get() : null;
        ManuDeviceInfo manuDeviceInfo = deviceInfoExtra.isPresent() ? (ManuDeviceInfo) deviceInfoExtra.get() : null;
        // Only a refusal for the HICAR protocol cancels the device signal, passing 13 as it
        // stands.
        if (!isAgreed && autoInfo != null && autoInfo.b() == LinkAutoAdapter.AutoProtocolType.AUTO_PROTOCOL_TYPE_HICAR) {
            AutoDevice autoDevice = new AutoDevice();
            autoDevice.updateFromAutoInfo(autoInfo);
            HonorAutoDeviceManager.getInstance().cancelSignal(autoDevice, 13);
        }
        sendAgreementResult(autoInfo, manuDeviceInfo, isAgreed);
    }



    private void notifyAndFinish() {
        LogUtil.logInfo(TAG,  "goSettingsOrAgreement: sendBroadcast!");
        // Uses the same action as sendAgreementResult but carries only isAgreed=false and sets no
        // activity result.
        Intent intent = new Intent("com.hihonor.auto.action.AGREEMENT_CHANGED");
        intent.putExtra("isAgreed", false);
        CarStateBroadcast.sendLocalBroadcast(HonorAutoApplication.getAppContext(), intent);
        finish();
    }

    @Override
    public void onUpdateAgreementDismiss() {}

    @Override
    public void onUpdateAgreementCancel() {
        // Same teardown as onDisagreeClicked, minus the dialog dismiss, since no agreement dialog
        // exists on the update path.
        handleAgreement(false);
        HonorAutoDeviceManager.getInstance().setSignalEnabled(false);
        ActivityLifecycleManager.getInstance().finishAllActivities();
        android.os.Process.killProcess(android.os.Process.myPid());
        LogUtil.logError(TAG,"onUpdateAgreementCancel");
    }

    @Override
    public void onUpdateAgreementComplete(int version) {
        // Reports acceptance with the last flag true, unlike the first-time path in
        // onAgreeClicked.
        handleAgreement(true);
        GaldeRaAgreementUtil.updateAgreementStatus(this, true, true);
        LogUtil.logError(TAG,  "onUpdateAgreementComplete");
        finish();
    }


    /**
     * The same intent goes to local listeners and back to the caller, as RESULT_OK or
     * RESULT_CANCELED.
     */
    public final void sendAgreementResult(AutoInfo autoInfo, ManuDeviceInfo manuDeviceInfo, boolean isAgreed) {
        Intent intent = new Intent("com.hihonor.auto.action.AGREEMENT_CHANGED");
        intent.putExtra("autoinfo", autoInfo);
        intent.putExtra("ManuDeviceInfo", manuDeviceInfo);
        intent.putExtra("isAgreed", isAgreed);
        CarStateBroadcast.sendLocalBroadcast(HonorAutoApplication.getAppContext(), intent);
        // Extras are written even when null, so listeners and the caller always get the same set
        // of keys.
        if (isAgreed) {
            LogUtil.logInfo(TAG, "send agree status to caller");
            setResult(RESULT_OK, intent);
        } else {
            LogUtil.logInfo(TAG, "send disagree status to caller");
            setResult(RESULT_CANCELED, intent);
        }
        LogUtil.logInfo(TAG, "sendBroadcastAgreementChanged");
    }
}
