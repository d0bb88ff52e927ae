/*
 * Shows the supported car models and runs a chain of start-up gates. onCreate first reports the
 * entry if the referrer host matches, then shows the user agreement when one is needed. Once the
 * agreement is accepted, or if none is needed, checkPermission runs. It queues the version-check
 * runnable as the permission helper's pending task, or runs the check at once when no permission
 * dialog is needed. Tapping a car model opens either the GaldeRa recommend page or the service
 * list and passes the model as an extra.
 */
package com.hihonor.auto;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.Nullable;

import com.hihonor.auto.carlifeplus.settings.GalderaRecommendConnectActivity;
import com.hihonor.auto.carmodel.SupportCarModel;
import com.hihonor.auto.carmodel.activity.AbsSupportCarListActivity;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.PackageUtils;
import com.hihonor.auto.utils.VersionUtil;

import java.util.ArrayList;

import app.permission.PermissionHelper;
import app.permission.UserAgreementHelper;
import app.prefs.PrefManager;
import app.report2.ReportDataFormatter;

public class SupportCarListActivity extends AbsSupportCarListActivity {
    /**
     * Built with the instance and handed to the agreement launcher in showUserAgreement. It
     * forwards each result to onUserAgreementResult.
     */
    public ActivityResultCallback<ActivityResult> resultCallback = result -> onUserAgreementResult(result);

    public static void runCheckAutoVersion(SupportCarListActivity supportCarListActivity) {
        supportCarListActivity.checkAutoVersion();
    }

    private void onUserAgreementResult(ActivityResult activityResult) {
        // -1 is Activity.RESULT_OK. A null result or any other code closes the screen, so the
        // permission and version checks never run.
        if (activityResult == null || activityResult.getResultCode() != -1) {
            LogUtil.logInfo("SupportCarListActivity: ", "user not agreed");
            finish();
            return;
        }
        LogUtil.logInfo("SupportCarListActivity: ", "user agreed");
        checkPermission();
    }

    public final void checkAutoVersion() {
        LogUtil.logInfo("SupportCarListActivity: ", "checkAutoVersion.");
        // When PREF_DB_VALID is false the check does nothing and no dialog appears.
        if (PrefManager.getBooleanPref(this, PrefType.PREF_DB_VALID)) {
            VersionUtil.getInstance().showUpdateDialog(this, null);
        }
    }

    public final Runnable autoVersionRunnable = new Runnable() {
        @Override
        public void run() {
            SupportCarListActivity.runCheckAutoVersion(SupportCarListActivity.this);
        }
    };

    public final void checkPermission() {
        boolean isStarted = PermissionHelper.isStarted();
        // The task is registered before the isStarted check, so the version check is queued even
        // when a permission flow is already running and this call returns early.
        PermissionHelper.setPendingTask(this.autoVersionRunnable);
        LogUtil.logInfo("SupportCarListActivity: ", "checkPermission isStarted = " + isStarted);
        if (isStarted) {
            return;
        }
        if (!PermissionHelper.needsPermissionDialog(this)) {
            checkAutoVersion();
        } else {
            PermissionHelper.launchPermissionActivity(this, PermissionRequestActivity.class);
        }
    }

    public final void showUserAgreement() {
        if (UserAgreementHelper.needsAgreementActivity(this)) {
            LogUtil.logInfo("SupportCarListActivity: ", "show user agreement activity");
            UserAgreementHelper.launchAgreementActivity(this, HonorAutoAgreementDialogActivity.class, null, this.resultCallback);
            return;
        }
        checkPermission();
    }

    @Override
    public boolean isHiCarSupported() {
        return PackageUtils.isHicarModeEnabled(this);
    }

    public final void handleReferrer() {
        Uri uri;
        try {
            // getReferrer may throw. The failure is logged and handled as if there were no
            // referrer.
            uri = getReferrer();
        } catch (Exception unused) {
            LogUtil.logError("SupportCarListActivity: ", "get referrer fail.");
            uri = null;
        }
        // Only a referrer with exactly this host reports entry type 5. A missing referrer or any
        // other host reports nothing.
        if (uri != null && "com.hihonor.tips".equals(uri.getHost())) {
            ReportDataFormatter.reportEnterTypeStart(5);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        handleReferrer();
        showUserAgreement();
        // The intent's MIME type is handed to the base class after the gate chain has started.
        setType(getIntent().getType());
    }

    @Override
    public void onItemClick(SupportCarModel supportCarModel) {
        Class cls;
        // A null model is logged and ignored, so no page starts.
        if (supportCarModel == null) {
            LogUtil.logWarn("SupportCarListActivity: ", "null car model");
            return;
        }
        LogUtil.logInfo("SupportCarListActivity: ", "car model = " + supportCarModel.getCarModel());
        ArrayList<String> supportServices = supportCarModel.getSupportServices();
        Intent intent = new Intent();
        // The GaldeRa recommend page opens only when the model has a guide link and "galdera" is
        // its one and only service. Every other case goes to the service list.
        if (!TextUtils.isEmpty(supportCarModel.getGuideLinkUrl()) && supportServices.size() == 1 && TextUtils.equals(supportServices.get(0), "galdera")) {
            cls = GalderaRecommendConnectActivity.class;
        } else {
            cls = SupportedServiceActivity.class;
        }
        intent.setClass(this, cls);
        intent.putExtra("intent_key_auto_info", supportCarModel);
        ComponentUtils.startActivitySafely(this, intent);
    }
}
