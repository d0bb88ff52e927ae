/*
 * Decides what the settings entries for the external Galdera app do, based on whether the package
 * is enabled, support flags and a stored agreement preference: open the app's privacy agreement,
 * open the connect description page, offer a download dialog, or only update preferences.
 * Agreement results come back either through the activity result launcher into onAgreementResult
 * or through the PrivacyResultReceiver broadcast. Both paths share mStartFinished, so the
 * description page opens at most once per attempt. updatePreferenceSummary dispatches a device
 * state code to the summary, click and refresh paths. The host supplies the launcher, view model
 * and preference through the setters and calls release to unregister the receiver.
 */
package com.hihonor.auto.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.preference.Preference;

import com.hihonor.auto.CommonConnectActivity;
import com.hihonor.auto.R;
import com.hihonor.auto.SupportedServiceActivity;
import com.hihonor.auto.carlifeplus.carlifeupdate.UpDateGaldeRaManager;
import com.hihonor.auto.carlifeplus.settings.GaldeRaConnectDescActivity;
import com.hihonor.auto.carlifeplus.settings.viewmodel.ConnectTypeInfoViewModelModel;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.datareport.smartcabin.DataReporterEnum;
import com.hihonor.auto.icce.connect.IcceConnectGuideActivity;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.device.DeviceConnectStateListener;
import com.hihonor.uikit.hwrecyclerview.card.preference.HnCardPreference;

import datareport2.SmartCabinDataReporter;
import devicemgr.DeviceManager2;
import app.prefs.PrefManager;

public class GalderaInstallUtil implements DeviceConnectStateListener {
    /**
     * Cached result of the view model's support check, refreshed by refreshGalderaState.
     */
    public boolean mGalderaSupported;

    /**
     * Set once an agreement result has been acted on; handleGalderaClick clears it before
     * launching the agreement, and both result paths ignore results while it is true.
     */
    public boolean mStartFinished = false;
    /**
     * Created lazily by ensureReceiver; release clears it so a later click registers a new one.
     */
    public PrivacyResultReceiver mReceiver = null;
    /**
     * Sent as the intent type when handleGalderaClick opens the description page.
     */
    public String mJumpType = "no_jump";
    /**
     * Kept so the download dialog is not shown twice and can be dismissed when support turns off.
     */
    public AlertDialog mAgreementDialog;
    public boolean mIsSupportFeatureIcce;

    public ActivityResultLauncher<Intent> mResultLauncher;
    public Preference mPreference;
    public ConnectTypeInfoViewModelModel mViewModel;

    /**
     * Listens only for the privacy result action from senders holding the app's broadcast
     * permission.
     */
    public class PrivacyResultReceiver extends BroadcastReceiver {
        public boolean mIsRegistered;
        public Context mContext;

        public PrivacyResultReceiver(Context context) {
            mContext = context;
        }

        /**
         * Registers on the first call only; later calls just keep the flag set.
         */
        public final void registerReceiver() {
            if (mContext == null) {
                LogUtil.logWarn("GalderaInstallUtil: ", " register: context is null.");
                return;
            }
            if (!mIsRegistered) {
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.hihonor.auto.GALDERA_PRIVACY_RESULT");
                ReceiverRegisterHelper.registerReceiverWithPermission(mContext, this, filter, "com.hihonor.auto.BROADCAST_PERMISSION", null);
            }
            mIsRegistered = true;
        }

        public final void unregisterReceiver() {
            if (mContext == null) {
                LogUtil.logWarn("GalderaInstallUtil: ", " unregister: context is null.");
                return;
            }
            // Clearing the flag first makes a repeated call do nothing.
            if (mIsRegistered) {
                mIsRegistered = false;
                ReceiverRegisterHelper.unregisterReceiver(mContext, this);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (context != null && intent != null && mContext != null) {
                LogUtil.logInfo("GalderaInstallUtil: ", "onReceive action" + intent.getAction() + ",isStartFinish:" + isStartFinished(GalderaInstallUtil.this));
                // The flag is set before the result is read, so a refusal also ends the attempt
                // and later broadcasts are ignored until handleGalderaClick clears it.
                if ("com.hihonor.auto.GALDERA_PRIVACY_RESULT".equals(intent.getAction()) && !isStartFinished(GalderaInstallUtil.this)) {
                    setStartFinished(GalderaInstallUtil.this, true);
                    // A missing result extra counts as refusal.
                    boolean isAgreement = IntentUtil.getBooleanExtra(intent, "result", false);
                    LogUtil.logInfo("GalderaInstallUtil: ", "onReceive isAgreement " + isAgreement);
                    if (isAgreement) {
                        PrefManager.putBooleanPref(context, PrefType.PREF_GALDERA_USER_AGREEMENT_ACCEPTED, true);
                        Intent intentGaldeRa = new Intent();
                        intentGaldeRa.setComponent(new ComponentName(mContext, GaldeRaConnectDescActivity.class));
                        // The page type depends on whether the context handed to onReceive is a
                        // CommonConnectActivity; any other context reports the supported service
                        // page.
                        intentGaldeRa.putExtra("ENTER_PAGE_TYPE",
                            context instanceof CommonConnectActivity ? DataReporterEnum.PageTypeEnum.COMMON_CONNECT_ACTIVITY.toNumber() : DataReporterEnum.PageTypeEnum.SUPPORTED_SERVICE_ACTIVITY.toNumber());
                        mContext.startActivity(intentGaldeRa);
                        BigDataReporter.reportServicesStatus(BigDataReporter.ServicesStatusEnum.AGREE.toNumber(), 0);
                        BigDataReporter.reportEnterType(BigDataReporter.EnterGaldeRaTypeEnum.SETTING.toNumber());
                    }
                }
            } else {
                LogUtil.logInfo("GalderaInstallUtil: ", "context or intent is null, return.");
            }
        }
    }

    /**
     * Without a launcher, or when the privacy activity is missing or not permitted, it only logs.
     */
    public final void startGalderaAgreement() {
        if (mResultLauncher == null) {
            LogUtil.logWarn("GalderaInstallUtil: ", "startGalderaAgreement error, mResultLauncher == null");
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setClassName("com.baidu.galdera.honor", "com.baidu.galdera.mix.honor.HonorPrivacyActivity");
            mResultLauncher.launch(intent);
        } catch (ActivityNotFoundException e) {
            LogUtil.logError("GalderaInstallUtil: ", "startGalderaAgreement ActivityNotFoundException");
        } catch (SecurityException e) {
            LogUtil.logError("GalderaInstallUtil: ", "startGalderaAgreement SecurityException");
        }
    }

    public void onAgreementResult(Context context, ActivityResult result, int pageType) {
        // -1 is Activity.RESULT_OK, so cancellations are ignored, as is any result after the
        // broadcast path already handled this attempt.
        if (mStartFinished || result == null || context == null || result.getResultCode() != -1) {
            LogUtil.logWarn("GalderaInstallUtil: ", "startGalderaSetting param is null or result code is wrong");
            return;
        }
        // Set first so the broadcast path cannot open the page a second time.
        mStartFinished = true;
        PrefManager.putBooleanPref(context, PrefType.PREF_GALDERA_USER_AGREEMENT_ACCEPTED, true);
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context, GaldeRaConnectDescActivity.class));
        intent.putExtra("ENTER_PAGE_TYPE", pageType);
        context.startActivity(intent);
        BigDataReporter.reportServicesStatus(BigDataReporter.ServicesStatusEnum.AGREE.toNumber(), 0);
        BigDataReporter.reportEnterType(BigDataReporter.EnterGaldeRaTypeEnum.SETTING.toNumber());
    }

    public void setResultLauncher(ActivityResultLauncher<Intent> launcher) {
        mResultLauncher = launcher;
    }

    public void setJumpType(String jumpType) {
        mJumpType = jumpType;
    }

    public void setPreference(Preference preference) {
        mPreference = preference;
    }

    public void setViewModel(ConnectTypeInfoViewModelModel viewModel) {
        mViewModel = viewModel;
    }

    /**
     * When the fourth flag is true it opens a screen instead of touching preferences: HiCar
     * settings if the third flag is true, else the ICCE guide. Otherwise it shows the first
     * preference, gives the second card type 1 if it is an HnCardPreference, and sets the view
     * model's summary, falling back to connect_summary; mViewModel must be set by then.
     */
    public final void updateGalderaEntry(Preference preferenceGaldera, Preference preferenceIcce, boolean isIcceSupported, boolean isGaldeRaSupported, Activity context) {
        if (isGaldeRaSupported) {
            if (isIcceSupported) {
                openHiCarSettings(context);
            } else {
                openIcceConnectGuide(context);
            }
        } else if (preferenceGaldera == null) {
            LogUtil.logWarn("GalderaInstallUtil: ", "preference is null, return.");
        } else {
            preferenceGaldera.setVisible(true);
            if (preferenceIcce instanceof HnCardPreference) {
                ((HnCardPreference) preferenceIcce).setCardType(1);
            }
            String galdeRaSummary = mViewModel.getConnectType(context).getValue();
            if (TextUtils.isEmpty(galdeRaSummary)) {
                galdeRaSummary = context.getString(R.string.connect_summary);
            }
            preferenceGaldera.setSummary(galdeRaSummary);
        }
    }

    public static boolean isStartFinished(GalderaInstallUtil util) {
        return util.mStartFinished;
    }

    public static void setStartFinished(GalderaInstallUtil util, boolean startFinished) {
        util.mStartFinished = startFinished;
    }

    /**
     * At most one receiver exists at a time; the context from the first call is kept for
     * registering.
     */
    public final void ensureReceiver(Context context) {
        if (mReceiver != null) {
            return;
        }
        mReceiver = new PrivacyResultReceiver(context);
        mReceiver.registerReceiver();
    }

    /**
     * Installed means the package is enabled. Installed and supported: without stored acceptance
     * it arms the receiver, clears mStartFinished and opens the agreement, otherwise it opens the
     * description page. Installed but unsupported: clears the summary, closes the dialog and
     * passes true to notifyServiceState. Not installed: shows the not-installed summary, then
     * offers the download dialog if supported, else passes false.
     */
    public void handleGalderaClick(Context context, Preference preference, Activity settingContext, boolean isGalderaSupported, int entryType) {
        boolean isGalderaInstalled = PackageUtil.getInstance(context).isPackageEnabled("com.baidu.galdera.honor");
        if (isGalderaInstalled) {
            if (isGalderaSupported) {
                if (!PrefManager.getBooleanPref(context, PrefType.PREF_GALDERA_USER_AGREEMENT_ACCEPTED)) {
                    ensureReceiver(context);
                    setStartFinished(this, false);
                    startGalderaAgreement();
                } else {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(context, GaldeRaConnectDescActivity.class));
                    intent.setType(mJumpType);
                    intent.putExtra("ENTER_PAGE_TYPE", entryType);
                    context.startActivity(intent);
                    BigDataReporter.reportEnterType(BigDataReporter.EnterGaldeRaTypeEnum.SETTING.toNumber());
                }
            } else {
                if (preference != null) {
                    preference.setSummary("");
                }
                if (mAgreementDialog != null && mAgreementDialog.isShowing()) {
                    mAgreementDialog.dismiss();
                }
                notifyServiceState(settingContext, isGalderaInstalled);
            }
        } else {
            if (preference != null) {
                preference.setSummary(R.string.feature_not_installed);
            }
            if (isGalderaSupported) {
                showAgreementDialog(settingContext);
            } else {
                notifyServiceState(settingContext, isGalderaInstalled);
            }
        }
    }

    /**
     * The ICCE preference is passed into updateGalderaEntry's first slot (shown and summarized),
     * the Galdera preference into the second (card type), and isAccessory as its fourth flag. The
     * third flag is showGaldera when both features are supported, true for Galdera only, false for
     * ICCE only; with neither, the ICCE entry is hidden and the Galdera card reset to type 0.
     */
    public void refreshGalderaState(Preference preferenceGaldera, Preference preferenceIcce, Activity context, boolean isAccessory, boolean showGaldera) {
        // Boolean.TRUE.equals treats a null LiveData value as unsupported.
        mGalderaSupported = Boolean.TRUE.equals(mViewModel.isGalderaSupported(context).getValue());
        mIsSupportFeatureIcce = PrefManager.getBooleanPref(context, PrefType.PREF_IS_SUPPORT_FEATURE_ICCE);
        if (mGalderaSupported && mIsSupportFeatureIcce) {
            updateGalderaEntry(preferenceIcce, preferenceGaldera, showGaldera, isAccessory, context);
        } else if (mGalderaSupported) {
            updateGalderaEntry(preferenceIcce, preferenceGaldera, true, isAccessory, context);
        } else if (mIsSupportFeatureIcce) {
            updateGalderaEntry(preferenceIcce, preferenceGaldera, false, isAccessory, context);
        } else {
            if (preferenceIcce != null) {
                preferenceIcce.setVisible(false);
            }
            if (preferenceGaldera instanceof HnCardPreference) {
                ((HnCardPreference) preferenceGaldera).setCardType(0);
            }
        }
    }


    /**
     * Can be called repeatedly; afterwards ensureReceiver registers a fresh receiver.
     */
    public void release() {
        PrivacyResultReceiver receiver = mReceiver;
        if (receiver != null) {
            receiver.unregisterReceiver();
        }
        mReceiver = null;
    }

    /**
     * Does nothing while the dialog is showing. Agree starts the app download through
     * UpDateGaldeRaManager and cancel dismisses; the message is formatted with this app's name.
     */
    @SuppressLint({"StringFormatInvalid"})
    public final void showAgreementDialog(Activity context) {
        if (mAgreementDialog != null && mAgreementDialog.isShowing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context, com.hihonor.uikit.hwresources.R.style.Theme_Magic_Dialog_Narrow_Alert);
        View view = context.getLayoutInflater().inflate(R.layout.connect_remind_msg_view, null);
        builder.setView(view);
        builder.setPositiveButton(R.string.agree, (dialog, which) -> {
            onAgreeClick(context, dialog, which);
        });
        builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> {
            onCancelClick(dialog, which);
        });
        TextView textView = (TextView) view.findViewById(R.id.agreement_msg);
        textView.setText(context.getString(R.string.agree_baidu_protocol_msg, context.getString(R.string.app_name)));
        mAgreementDialog = builder.show();
    }

    public static void onCancelClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public static void onAgreeClick(Activity context, DialogInterface dialog, int which) {
        UpDateGaldeRaManager.getInstance().startDownloadIfAllowed(context, false);
    }

    /**
     * Only a SupportedServiceActivity reacts to the state.
     */
    public final void notifyServiceState(Activity context, boolean apkState) {
        if (context instanceof SupportedServiceActivity) {
            ((SupportedServiceActivity) context).setGaldeRaProtocolEnabled(apkState);
        }
    }

    /**
     * Opens the external HiCar settings entry flagged as coming from settings, then reports the
     * page jump without checking whether the start succeeded.
     */
    public final void openHiCarSettings(Context context) {
        Intent intent = new Intent("com.android.settings.action.EXTRA_APP_SETTINGS");
        intent.setComponent(new ComponentName("com.huawei.hicar", "com.huawei.hicar.settings.SettingActivityEntry"));
        intent.putExtra("FLAG_FROM_SETTINGS", true);
        ComponentUtils.startActivitySafely(context, intent);
        DataReporterEnum.PageTypeEnum pageTypeEnum = DataReporterEnum.PageTypeEnum.HONORAUTO_MAIN_ACTIVITY;
        DataReporterEnum.PageTypeEnum pageTypeFrom = DataReporterEnum.PageTypeEnum.HICAR_MAIN_ACTIVITY;
        SmartCabinDataReporter.reportJumpPage(pageTypeEnum.toNumber(), pageTypeFrom.toNumber());
    }

    /**
     * Always uses type no_jump and the common connect page, regardless of mJumpType.
     */
    public final void openIcceConnectGuide(Context context) {
        Intent intent = new Intent(context, IcceConnectGuideActivity.class);
        intent.setType("no_jump");
        intent.putExtra("ENTER_PAGE_TYPE", DataReporterEnum.PageTypeEnum.COMMON_CONNECT_ACTIVITY.toNumber());
        ComponentUtils.startActivitySafely(context, intent);
    }

    /**
     * Values other than 1 to 4 do nothing. State 1 sets the connect summary if the app is enabled,
     * state 2 shows the current device's name or a default in the connected text, state 3 runs the
     * click handling with isAccessory as the support flag, and state 4 refreshes with mPreference
     * as the ICCE entry and isGalderaSupported as showGaldera.
     */
    public void updatePreferenceSummary(int deviceState, Preference preference, Activity context, boolean isAccessory, boolean isGalderaSupported, int entryType) {
        if (deviceState == 1) {
            if (PackageUtil.getInstance(context).isPackageEnabled("com.baidu.galdera.honor") && preference != null && context != null) {
                preference.setSummary(context.getString(R.string.connect_summary));
            }
        } else if (deviceState == 2) {
            BaseDevice currentDevice = DeviceManager2.getInstance().getCurrentDevice();
            if (currentDevice != null && preference != null && context != null) {
                String name = currentDevice.getDeviceName();
                if (TextUtils.isEmpty(name)) {
                    name = context.getString(R.string.settings_custom_device_name);
                }
                preference.setSummary(context.getString(com.hihonor.uikit.phone.hwsettings.R.string.statue_text_connected, name));
            }
        } else if (deviceState == 3) {
            handleGalderaClick(context, preference, context, isAccessory, entryType);
        } else if (deviceState == 4) {
            refreshGalderaState(preference, mPreference, context, isAccessory, isGalderaSupported);
        }
    }
}
