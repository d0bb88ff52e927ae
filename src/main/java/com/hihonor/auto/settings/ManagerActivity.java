/*
 * Gates entry into the connection flow behind a local privacy agreement, an enabled external
 * package and that package's own privacy consent. onCreate reads the referrer, registers the
 * result launcher and update callback, then checkAgreementState shows the privacy dialog or the
 * agreement-update dialog, or goes straight to routeEntry. routeEntry continues when the package
 * is enabled, otherwise it starts a download or shows a download prompt and waits for
 * onPackageChanged. checkAgreementAndEnter enters at once if consent is already stored, or
 * launches the external privacy screen, whose answer may arrive as an activity result or a
 * broadcast; isStartFinish lets only the first one act. Most paths end by finishing this activity.
 */
package com.hihonor.auto.settings;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.UserHandle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.carlifeupdate.AppUpdateInfo;
import com.hihonor.auto.carlifeplus.carlifeupdate.UpDateGaldeRaManager;
import com.hihonor.auto.carlifeplus.connect.usb.UsbConnectGuideActivity;
import com.hihonor.auto.carlifeplus.connect.wlan.WlanGuideActivity;
import com.hihonor.auto.carlifeplus.settings.GaldeRaConnectDescActivity;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.datareport.smartcabin.DataReporterEnum;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.privacy.AgreementDialogHelper;
import com.hihonor.auto.privacy.AgreementVersionHelper;
import com.hihonor.auto.utils.GaldeRaAgreementUtil;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.DialogUtil;
import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.PackageUtil;
import com.hihonor.auto.utils.ReceiverRegisterHelper;
import com.hihonor.auto.utils.ThemeUtils;
import com.hihonor.autoservice.framework.connectmgmt.ConnectType;
import com.hihonor.autoservice.framework.device.BaseDevice;

import app.dalbetec.IcceConnector;
import app.prefs.PrefManager;
import app.report2.ReportDataFormatter;

public class ManagerActivity extends FragmentActivity
        implements PackageUtil.OnAppsChangedCallbackCompat,
                UpDateGaldeRaManager.GaldeRaUpdateStatusCallBack {
    /**
     * Holds the local privacy dialog, so the agree, disagree, later and key handlers can dismiss
     * it.
     */
    public Dialog agreementDialog;
    /**
     * Holds the download prompt; being non-null also shows that routeEntry took the prompt path,
     * which onPackageChanged and onDestroy rely on.
     */
    public AlertDialog dialog;
    /**
     * Registered in onCreate before any launch is possible, and unregistered in onDestroy.
     */
    public ActivityResultLauncher<Intent> activityLauncher;
    public PackageUtil packageUtil;
    /**
     * Created and registered at most once, by checkAgreementAndEnter, the first time stored
     * consent is missing.
     */
    public PrivacyResultReceiver receiver = null;
    /**
     * Shared by onReceive and onPrivacyActivityResult: whichever sees the external consent result
     * first sets it, and the other then returns early, so the entry screen is started and reported
     * at most once.
     */
    public boolean isStartFinish = false;
    /**
     * Set once in onCreate; it picks both the entry screen and the reported enter and page types.
     */
    public boolean isStartFromGaldeRaGuide = false;
    /**
     * Created during construction on the main thread, so the delayed finish calls run there.
     */
    public Handler handler = new Handler();

    /**
     * Receives the consent result as a broadcast; only senders holding the named permission can
     * deliver it.
     */
    public class PrivacyResultReceiver extends BroadcastReceiver {
        public Context context;
        public boolean isRegistered;

        public PrivacyResultReceiver(Context context) {
            this.context = context;
        }

        /**
         * The flag stops a second call from registering the same receiver again.
         */
        public void register() {
            if (!isRegistered) {
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.hihonor.auto.GALDERA_PRIVACY_RESULT");
                ReceiverRegisterHelper.registerReceiverWithPermission(
                        context, this, filter, "com.hihonor.auto.BROADCAST_PERMISSION", null);
            }
            this.isRegistered = true;
        }

        /**
         * A null context only logs; otherwise the flag is cleared before unregistering, so
         * repeated calls unregister once.
         */
        public void unregister() {
            if (context == null) {
                LogUtil.warn("ManagerActivity: ", " unregister: context is null.");
                return;
            }
            if (isRegistered) {
                this.isRegistered = false;
                ReceiverRegisterHelper.unregisterReceiver(context, this);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                LogUtil.info("ManagerActivity: ", "context or intent is null, return.");
                return;
            }
            LogUtil.info(
                    "ManagerActivity: ",
                    "onReceive action" + intent.getAction() + ",isStartFinish:" + isStartFinish);

            // Other actions, and any result arriving after the activity-result path already acted,
            // are ignored.
            if ("com.hihonor.auto.GALDERA_PRIVACY_RESULT".equals(intent.getAction())
                    && !isStartFinish) {
                isStartFinish = true;
                // A missing "result" extra counts as refusal, because the default is false.
                boolean isAgreement = IntentUtil.getBooleanExtra(intent, "result", false);
                LogUtil.info("ManagerActivity: ", "onReceive isAgreement " + isAgreement);
                if (isAgreement) {
                    // Storing consent lets a later checkAgreementAndEnter enter directly without
                    // the external privacy screen.
                    PrefManager.putBooleanPref(
                            this.context,
                            PrefType.PREF_GALDERA_USER_AGREEMENT_ACCEPTED,
                            true);
                    startEntryActivity();
                    reportEnterType();
                    BigDataReporter.reportServicesStatus(BigDataReporter.ServicesStatusEnum.AGREE.toNumber(), 0);
                }
                // Finishing is delayed 200 ms in both outcomes; on refusal the activity closes
                // without starting anything.
                handler.postDelayed(ManagerActivity.this::finish, 200);
            }
        }
    }

    /**
     * Key listener of the download prompt: back closes the prompt and the activity, and returning
     * true consumes every key, back or not.
     */
    private boolean onCancelKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.dialog.dismiss();
            finish();
        }
        return true;
    }

    private void onAgreeClicked() {
        // Records local acceptance before routing, so the next launch skips the privacy dialog.
        GaldeRaAgreementUtil.updateAgreementStatus(ManagerActivity.this, true, false);
        routeEntry();

        DialogUtil.safeDismiss(this, agreementDialog);
    }

    private void onDisagreeClicked() {
        DialogUtil.safeDismiss(this, agreementDialog);
        finish();
    }

    /**
     * Only hides the dialog; the activity stays open and takes no further step.
     */
    private void onAgreementLater() {
        DialogUtil.safeDismiss(this, agreementDialog);
    }

    /**
     * Key listener of the privacy dialog; it consumes every key, and back closes both the dialog
     * and the activity.
     */
    private boolean onAgreementKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DialogUtil.safeDismiss(this, agreementDialog);
            finish();
        }
        return true;
    }

    /**
     * Same handling as the broadcast path, but consent is RESULT_OK; any other code, such as a
     * cancel, finishes without entering.
     */
    private void onPrivacyActivityResult(ActivityResult result) {
        LogUtil.info(
                "ManagerActivity: ",
                "onActivityResult result = " + result.getResultCode() + " isStartFinish = " + isStartFinish);
        if (isStartFinish) {
            return;
        }
        isStartFinish = true;
        if (result.getResultCode() == RESULT_OK) {
            PrefManager.putBooleanPref(
                    this,
                    PrefType.PREF_GALDERA_USER_AGREEMENT_ACCEPTED,
                    true);
            startEntryActivity();
            reportEnterType();
            BigDataReporter.reportServicesStatus(BigDataReporter.ServicesStatusEnum.AGREE.toNumber(), 0);
        }
        handler.postDelayed(ManagerActivity.this::finish, 200);
    }

    /**
     * The activity stays open after starting the download; onVersionReceive or updateFail
     * continues from there.
     */
    private void onInstallNowClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        UpDateGaldeRaManager.getInstance().startDownloadIfAllowed(this, true);
    }

    private void onCancelClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        finish();
    }

    /**
     * Builds the download prompt, formats the app name into the welcome text and keeps the shown
     * dialog in the dialog field.
     */
    @SuppressLint("StringFormatInvalid")
    public final void showGaldeRaDownloadDialog() {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(this, 33948078);
        View view =
                getLayoutInflater()
                        .inflate(R.layout.dialog_carlifeplus_download, null);
        builder.setView(view);
        builder.setPositiveButton(R.string.dialog_install_now, this::onInstallNowClick);
        builder.setNegativeButton(android.R.string.cancel, this::onCancelClick);
        ((TextView) view.findViewById(R.id.galdera_welcome))
                .setText(
                        getString(
                                R.string.welcome_to_use_calife,
                                getString(R.string.app_name_galdera_plus)));
        dialog = builder.show();
        // The key listener is attached after show, on the dialog that show returned.
        dialog.setOnKeyListener(this::onCancelKey);
    }

    /**
     * Three-way choice. Example: the package is not enabled and the intent's "galdera_enter_type"
     * equals the recommend-dialog value, so the download starts with no prompt; if the extra is
     * missing it defaults to the OTHER value and the prompt is shown.
     */
    public final void routeEntry() {
        packageUtil = PackageUtil.getInstance(getApplicationContext());
        int enterType =
                IntentUtil.getIntExtra(
                        getIntent(),
                        "galdera_enter_type",
                        BigDataReporter.EnterGaldeRaTypeEnum.OTHER.toNumber());
        if (packageUtil.isPackageEnabled("com.baidu.galdera.honor")) {
            checkAgreementAndEnter();
        } else if (enterType == BigDataReporter.EnterGaldeRaTypeEnum.GALDERA_RECOMMED_DIALOG.toNumber()) {
            UpDateGaldeRaManager.getInstance().startDownloadIfAllowed(this, true);
        } else {
            showGaldeRaDownloadDialog();
            // Registered only on the prompt path, so that enabling the package while the prompt is
            // open lets onPackageChanged carry on.
            packageUtil.addAppsChangedCallback(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the download prompt if it is showing, then finishes in every case.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtils.applyStatusBarTransparent(this);
        Uri referrer = null;
        // A failure leaves referrer null, so the launch is treated as not coming from the guide.
        try {
            referrer = getReferrer();
        } catch (Exception e) {
            LogUtil.error("ManagerActivity: ", "get referrer fail.");
        }
        // Launched from the Tips app's GaldeRa guide
        isStartFromGaldeRaGuide =
                referrer != null && "com.hihonor.tips".equals(referrer.getHost());
        LogUtil.info("ManagerActivity: ", "mIsStartFromGaldeRaGuide=" + isStartFromGaldeRaGuide);
        activityLauncher =
                registerForActivityResult(
                        new ActivityResultContracts.StartActivityForResult(),
                        this::onPrivacyActivityResult);
        UpDateGaldeRaManager.getInstance().setCallBack(this);
        // Runs last because its paths may use activityLauncher or the update callback set just
        // above.
        checkAgreementState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            // The callback was added only on the prompt path, where dialog and packageUtil were
            // both set.
            packageUtil.removeAppsChangedCallback(this);
        }
        if (receiver != null) {
            receiver.unregister();
        }
        if (activityLauncher != null) {
            activityLauncher.unregister();
        }
        receiver = null;
        // Removes the callback set in onCreate.
        UpDateGaldeRaManager.getInstance().removeCallBack(this);
    }

    @Override
    public void onPackageAdded(String packageName, UserHandle userHandle) {}

    @Override
    public void onPackageChanged(String packageName, UserHandle userHandle) {
        if ("com.baidu.galdera.honor".equals(packageName)
                && dialog != null
                && dialog.isShowing()) {
            dialog.dismiss();
            checkAgreementAndEnter();
        }
    }

    @Override
    public void onPackageRemoved(String packageName, UserHandle userHandle) {}

    @Override
    public void onVersionReceive(AppUpdateInfo appUpdateInfo, boolean isAuto) {
        if (appUpdateInfo == null) {
            LogUtil.info("ManagerActivity: ", "getNewVersion appInfo is null, return");
            return;
        }

        UpDateGaldeRaManager.getInstance().startDownloadFromLaunch(this);
    }

    /**
     * Example outcomes: not accepted shows the privacy dialog; accepted but needing an update
     * shows the update dialog; accepted and current goes straight to routeEntry.
     */
    public final void checkAgreementState() {
        boolean isAgree = AgreementVersionHelper.getInstance().isAgreementAccepted();
        boolean isAgreementByNewVersion =
                AgreementVersionHelper.getInstance().needsAgreementUpdate();
        LogUtil.debug("ManagerActivity: ", "onCreate isAgree : " + isAgree);
        if (!isAgree) {
            agreementDialog =
                    DialogUtil.createPrivacyDialog(
                            this,
                            this::onAgreeClicked,
                            this::onDisagreeClicked,
                            this::onAgreementLater,
                            AgreementDialogHelper.getDescriptionText(this));
            agreementDialog.setOnKeyListener(this::onAgreementKey);
            DialogUtil.safeShow(this, agreementDialog);
        } else if (isAgree && isAgreementByNewVersion) {
            AgreementVersionHelper.getInstance()
                    .showUpdateDialog(
                            this,
                            new AgreementVersionHelper.OnUpdateAgreement() {
                                @Override
                                public void onUpdateAgreementCancel() {
                                    ManagerActivity.this.finish();
                                }

                                @Override
                                public void onUpdateAgreementComplete(int num) {
                                    // Unlike onAgreeClicked, the third argument here is true.
                                    GaldeRaAgreementUtil.updateAgreementStatus(ManagerActivity.this, true, true);
                                    routeEntry();
                                }

                                @Override
                                public void onUpdateAgreementDismiss() {}
                            });
        } else {
            routeEntry();
        }
    }

    /**
     * Opens the external privacy screen by explicit class; its result lands in
     * onPrivacyActivityResult. If it cannot be started, the activity finishes after 200 ms.
     */
    public final void launchPrivacyActivity() {
        try {
            Intent intent = new Intent();
            intent.setClassName(
                    "com.baidu.galdera.honor", "com.baidu.galdera.mix.honor.HonorPrivacyActivity");
            activityLauncher.launch(intent);
        } catch (ActivityNotFoundException activityNotFoundException) {
            LogUtil.error("ManagerActivity: ", "startGalderaAgreement ActivityNotFoundException");
            handler.postDelayed(ManagerActivity.this::finish, 200);
        } catch (SecurityException securityException) {
            LogUtil.error("ManagerActivity: ", "startGalderaAgreement SecurityException");
            handler.postDelayed(ManagerActivity.this::finish, 200);
        }
    }

    /**
     * Picks the screen to open. From the guide: no current device opens the connect description,
     * USB AOA opens the USB guide and BLE P2P opens the WLAN guide. Otherwise the connect
     * description is always used. Each chosen screen gets the page type extra.
     */
    public final void startEntryActivity() {
        Intent startIntent = new Intent();
        if (isStartFromGaldeRaGuide) {
            BaseDevice device = IcceConnector.getInstance().getCurrentConnectDevice();
            if (device == null) {
                startIntent.setComponent(
                        new ComponentName(this, GaldeRaConnectDescActivity.class));
                startIntent.putExtra("ENTER_PAGE_TYPE", getEnterPageType());
            } else if (device.getConnectType() == ConnectType.ICCE_USB_AOA) {
                startIntent.setComponent(
                        new ComponentName(this, UsbConnectGuideActivity.class));
                startIntent.putExtra("ENTER_PAGE_TYPE", getEnterPageType());
            } else if (device.getConnectType() == ConnectType.ICCE_BLE_P2P) {
                startIntent.setComponent(
                        new ComponentName(this, WlanGuideActivity.class));
                startIntent.putExtra("ENTER_PAGE_TYPE", getEnterPageType());
            }
            // The current device is cleared once it has been read, for every device case on the
            // guide path.
            IcceConnector.getInstance().clearCurrentDevice();
        } else {
            startIntent.setComponent(
                    new ComponentName(this, GaldeRaConnectDescActivity.class));
            startIntent.putExtra("ENTER_PAGE_TYPE", getEnterPageType());
        }
        ComponentUtils.startActivitySafely(this, startIntent);
    }

    /**
     * Guide launches always report the fixed tips page value; other launches reuse the
     * "galdera_enter_type" extra, defaulting to the page-type OTHER value.
     */
    public final int getEnterPageType() {
        return isStartFromGaldeRaGuide
                ? DataReporterEnum.PageTypeEnum.HONOR_TIPS.toNumber()
                : IntentUtil.getIntExtra(
                        getIntent(),
                        "galdera_enter_type",
                        DataReporterEnum.PageTypeEnum.OTHER.toNumber());
    }

    /**
     * Same selection as getEnterPageType but with BigDataReporter values, and the result is sent
     * to two report sinks.
     */
    public final void reportEnterType() {
        int enterType =
                isStartFromGaldeRaGuide
                        ? BigDataReporter.EnterGaldeRaTypeEnum.HONOR_TIPS.toNumber()
                        : IntentUtil.getIntExtra(
                                getIntent(),
                                "galdera_enter_type",
                                BigDataReporter.EnterGaldeRaTypeEnum.OTHER.toNumber());
        LogUtil.debug("ManagerActivity: ", "enterType" + enterType);
        BigDataReporter.reportEnterType(enterType);
        ReportDataFormatter.reportEnterTypeStart(enterType);
    }

    public final void checkAgreementAndEnter() {
        // Reads the consent stored by onReceive or onPrivacyActivityResult on an earlier run.
        boolean isAgree =
                PrefManager.getBooleanPref(
                        this,
                        PrefType.PREF_GALDERA_USER_AGREEMENT_ACCEPTED);
        if (isAgree) {
            // Reports, starts the entry screen and finishes at once, with no delay.
            reportEnterType();
            startEntryActivity();
            finish();
        } else {
            // The receiver is registered before the launch, so a broadcast sent while the privacy
            // screen is open is caught.
            if (receiver == null) {
                receiver = new PrivacyResultReceiver(this);
                receiver.register();
            }
            launchPrivacyActivity();
        }
    }

    /**
     * Any update error code closes the activity.
     */
    @Override
    public void updateFail(int errorType) {
        LogUtil.info("ManagerActivity: ", "updateFail errorCode : " + errorType);
        finish();
    }
}
