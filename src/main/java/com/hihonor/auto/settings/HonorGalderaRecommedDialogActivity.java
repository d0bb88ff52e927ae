/*
 * Shows one of two recommendation dialogs on a transparent-status-bar activity and reacts to the
 * user's choice. When the intent extra isHiCarToGaldeRa is true, the dialog offers learn more or
 * continue, and each choice sends a global user response. Otherwise it offers to open or get the
 * recommended app, with labels that depend on whether that package is enabled, and it reports the
 * action. A checkbox updates recommendChecked, which the dismiss listener saves to an app
 * preference in the first mode or a global property in the second. Package callbacks and a
 * close-system-dialogs receiver are registered in onCreate and removed in onDestroy.
 */
package com.hihonor.auto.settings;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.UserHandle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.PackageUtil;
import com.hihonor.auto.utils.ReceiverRegisterHelper;
import com.hihonor.auto.utils.ThemeUtils;
import com.hihonor.autoservice.framework.device.AutoDevice;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;
import com.hihonor.uikit.phone.hwcheckbox.widget.HwCheckBox;

import java.util.Optional;

import app.devicemgr.HonorAutoDeviceManager;
import app.navi.HwDialogUtils;
import app.prefs.PrefManager;
import app.devicedb.PropertyUtils;

public class HonorGalderaRecommedDialogActivity extends FragmentActivity implements PackageUtil.OnAppsChangedCallbackCompat {
    /**
     * Whether the honor package is enabled. Set when either dialog is built and updated by the
     * package-added and package-removed callbacks. It picks the positive label and the report
     * code.
     */
    public boolean galderaInstalled;
    public AlertDialog dialog;
    /**
     * Set only in HiCar mode, from the autoinfo extra, and stays null if that extra is absent.
     */
    public AutoDevice autoDevice;
    public PackageUtil packageUtil;
    /**
     * Checkbox state, saved as 1 or 0 when the dialog is dismissed. It starts false, so an
     * untouched box saves 0.
     */
    public boolean recommendChecked = false;
    public BroadcastReceiver homeKeyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                LogUtil.logWarn("HonorGalderaRecommedDialogActivity: ", "onReceive intent or action is null");
                return;
            }
            String action = intent.getAction();
            // A home or recent-apps press is treated as the cancel answer and sends false, in
            // either mode. The dialog and activity are left open. Any other reason is only logged.
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
                String reason = IntentUtil.getStringExtra(intent, "reason");
                if ("homekey".equals(reason) || "recentapps".equals(reason)) {
                    LogUtil.logInfo("HonorGalderaRecommedDialogActivity: ", "user press home or recent as touch cancel button");
                    HonorAutoDeviceManager.getInstance().sendUserResponseGlobal(false);
                    return;
                }
                LogUtil.logInfo("HonorGalderaRecommedDialogActivity: ", "other home action");
                return;
            }
            LogUtil.logWarn("HonorGalderaRecommedDialogActivity: ", "other actions");
        }
    };

    /**
     * Learn more declines: it sends response false and broadcasts protocol type NONE. The tips
     * page then opens before the dialog is dismissed and the activity finishes.
     */
    private void onLearnMoreClicked(DialogInterface dialogInterface, int which) {
        HonorAutoDeviceManager.getInstance().sendUserResponseGlobal(false);
        HonorAutoDeviceManager.getInstance().broadcastProtocolType(ProtocolManager.ProtocolType.NONE.toNumber());
        openTipsFeature();
        HwDialogUtils.safeDialogDismiss(this, this.dialog);
        finish();
    }

    /**
     * Continue accepts: it sends response true, then dismisses the dialog and finishes.
     */
    private void onContinueClicked(DialogInterface dialogInterface, int which) {
        HonorAutoDeviceManager.getInstance().sendUserResponseGlobal(true);
        HwDialogUtils.safeDialogDismiss(this, this.dialog);
        finish();
    }

    private void onRecommendCheckChanged(CompoundButton compoundButton, boolean isChecked) {
        this.recommendChecked = isChecked;
    }

    /**
     * Targets the tips app by package, with a fixed feature id and this app's package as caller.
     * NEW_TASK is set on the intent, and startActivitySafely performs the launch.
     */
    public final void openTipsFeature() {
        Intent intent = new Intent("com.hihonor.android.tips.ACTION_FEATURE_ID");
        intent.setPackage("com.hihonor.tips");
        intent.putExtra("featureId", "SF00000ERL_f001");
        intent.putExtra("caller", getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ComponentUtils.startActivitySafely(this, intent);
    }

    @Override
    public void onBackPressed() {
        // Dismisses a showing dialog, which fires the dismiss listener that saves the checkbox
        // state, then finishes.
        AlertDialog alertDialog = this.dialog;
        if (alertDialog != null && alertDialog.isShowing()) {
            this.dialog.dismiss();
        }
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        ThemeUtils.applyStatusBarTransparent(this);
        // Both dialog builders read packageUtil, so it must be set before them. The callback added
        // here is removed in onDestroy.
        this.packageUtil = PackageUtil.getInstance(getApplicationContext());
        this.packageUtil.addAppsChangedCallback(this);
        // The autoinfo extra is read in both modes but used only in HiCar mode.
        Optional parcelableExtra = IntentUtil.getParcelableExtra(getIntent(), "autoinfo");
        AutoDevice extraDevice = null;
        if (parcelableExtra.isPresent()) {
            extraDevice = (AutoDevice) parcelableExtra.get();
        }
        // Mode flag that defaults to false. refreshPositiveButton reads it again from the intent.
        boolean isHiCarToGaldeRa = IntentUtil.getBooleanExtra(getIntent(), "isHiCarToGaldeRa", false);
        if (isHiCarToGaldeRa) {
            this.autoDevice = extraDevice;
            this.dialog = createHiCarDialog(extraDevice);
        } else {
            this.dialog = createGalderaDialog();
        }
        // Outside touches do not close the dialog, so it ends only through its buttons, the key
        // listener or a dismiss from this activity.
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setOnDismissListener(dialogInterface -> onDialogDismissed(isHiCarToGaldeRa, dialogInterface));
        this.dialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> onDialogKey(isHiCarToGaldeRa, dialogInterface, keyCode, keyEvent));
        HwDialogUtils.safeDialogShow(this, this.dialog);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Registered through the helper with the broadcast permission name, and unregistered in
        // onDestroy.
        ReceiverRegisterHelper.registerReceiverWithPermission(this, this.homeKeyReceiver, intentFilter, "com.hihonor.auto.BROADCAST_PERMISSION", null);
    }

    /**
     * Runs on every dismissal, whether from a button or the back key, so the checkbox state at
     * that moment is saved. Example: the box is ticked, then continue is pressed, and HiCar mode
     * stores 1 in the app preference.
     */
    private void onDialogDismissed(boolean isHiCarToGaldeRa, DialogInterface dialogInterface) {
        if (isHiCarToGaldeRa) {
            PrefManager.putIntPref(this, PrefType.PREF_GALDERA_RECOMMEND_SHOULD_SHOW, this.recommendChecked ? 1 : 0);
        } else {
            PropertyUtils.putGlobalInt("hn.galdera.recomomend.should.show", this.recommendChecked ? 1 : 0);
        }
    }

    /**
     * Returns true for every key, so the dialog consumes all keys. Only back does anything: in
     * HiCar mode it first sends false, then the dialog is dismissed and the activity finishes.
     */
    private boolean onDialogKey(boolean isHiCarToGaldeRa, DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isHiCarToGaldeRa) {
                HonorAutoDeviceManager.getInstance().sendUserResponseGlobal(false);
            }
            dialogInterface.dismiss();
            finish();
        }
        return true;
    }

    /**
     * HiCar-mode dialog with a fixed message, learn more as the positive button and continue as
     * the negative one. It also records whether the package is enabled.
     */
    public final AlertDialog createHiCarDialog(AutoDevice device) {
        // 33948078: dialog theme resource id
        AlertDialog.Builder builder = new AlertDialog.Builder(this, 33948078);
        this.galderaInstalled = this.packageUtil.isPackageEnabled("com.baidu.galdera.honor");
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_carlifeplus_recommend, null);
        TextView textView = (TextView) dialogView.findViewById(R.id.recommend_text);
        textView.setText(R.string.galdera_recommend_msg);
        builder.setView(dialogView);
        builder.setPositiveButton(R.string.learn_more, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                HonorGalderaRecommedDialogActivity.this.onLearnMoreClicked(dialogInterface, which);
            }
        });
        builder.setNegativeButton(R.string.continue_to_use_hicar, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                HonorGalderaRecommedDialogActivity.this.onContinueClicked(dialogInterface, which);
            }
        });
        ((HwCheckBox) dialogView.findViewById(R.id.honor_auto_recommend_checkbox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                HonorGalderaRecommedDialogActivity.this.onRecommendCheckChanged(compoundButton, isChecked);
            }
        });
        // The title fills the app name into the recommend format string.
        String appName = getString(R.string.app_name_galdera_plus);
        ((TextView) dialogView.findViewById(R.id.recommend_title)).setText(getString(R.string.recommend_galdera_plus, new Object[]{appName}));
        return builder.create();
    }

    /**
     * Second-mode dialog. The positive label depends on whether the package is enabled. The
     * negative button shows the system cancel label and runs onInstallClicked.
     */
    public final AlertDialog createGalderaDialog() {
        // 33948078: dialog theme resource id
        AlertDialog.Builder builder = new AlertDialog.Builder(this, 33948078);
        this.galderaInstalled = this.packageUtil.isPackageEnabled("com.baidu.galdera.honor");
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_carlifeplus_recommend, null);
        builder.setView(dialogView);
        builder.setPositiveButton(this.galderaInstalled ? R.string.dialog_button_goto_open : R.string.dialog_install_now, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                HonorGalderaRecommedDialogActivity.this.onGotoOpenClicked(dialogInterface, which);
            }
        });
        builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {
                HonorGalderaRecommedDialogActivity.this.onInstallClicked(dialogInterface, which);
            }
        });
        ((HwCheckBox) dialogView.findViewById(R.id.honor_auto_recommend_checkbox)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                HonorGalderaRecommedDialogActivity.this.onLaunchCheckChanged(compoundButton, isChecked);
            }
        });
        String appName = getString(R.string.app_name_galdera_plus);
        ((TextView) dialogView.findViewById(R.id.recommend_title)).setText(getString(R.string.recommend_galdera_plus, new Object[]{appName}));
        return builder.create();
    }

    /**
     * Reports 1 when the package is enabled and 0 when it is not, then opens ManagerActivity with
     * the recommend-dialog enter type. The activity finishes before the dialog is dismissed.
     */
    private void onGotoOpenClicked(DialogInterface dialogInterface, int which) {
        if (this.galderaInstalled) {
            BigDataReporter.reportActionOnly(1);
        } else {
            BigDataReporter.reportActionOnly(0);
        }
        Intent intent = new Intent(this, ManagerActivity.class);
        intent.putExtra("galdera_enter_type", BigDataReporter.EnterGaldeRaTypeEnum.GALDERA_RECOMMED_DIALOG.toNumber());
        startActivity(intent);
        finish();
        HwDialogUtils.safeDialogDismiss(this, this.dialog);
    }

    /**
     * Builds a launcher intent for the package. When its main activity resolves, the component is
     * set explicitly; otherwise the package-only intent is launched. It reports 2 either way.
     */
    private void onInstallClicked(DialogInterface dialogInterface, int which) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage("com.baidu.galdera");
        ResolveInfo resolveMainActivity = this.packageUtil.resolveMainActivity("com.baidu.galdera");
        if (!(resolveMainActivity == null || resolveMainActivity.activityInfo == null)) {
            intent.setComponent(new ComponentName("com.baidu.galdera", resolveMainActivity.activityInfo.name));
        }
        ComponentUtils.startActivitySafely(this, intent);
        BigDataReporter.reportActionOnly(2);
        HwDialogUtils.safeDialogDismiss(this, this.dialog);
        finish();
    }

    private void onLaunchCheckChanged(CompoundButton compoundButton, boolean isChecked) {
        this.recommendChecked = isChecked;
    }

    @Override
    public void onPackageChanged(String packageName, UserHandle userHandle) {
    }

    @Override
    public void onPackageRemoved(String packageName, UserHandle userHandle) {
        LogUtil.logInfo("HonorGalderaRecommedDialogActivity: ", "onPackageRemoved packageName : " + packageName);
        // Only the honor package matters here; any other package is logged and ignored.
        if ("com.baidu.galdera.honor".equals(packageName)) {
            this.galderaInstalled = false;
            refreshPositiveButton();
        }
    }

    @Override
    public void onPackageAdded(String packageName, UserHandle userHandle) {
        LogUtil.logInfo("HonorGalderaRecommedDialogActivity: ", "onPackageAdded packageName : " + packageName);
        if ("com.baidu.galdera.honor".equals(packageName)) {
            this.galderaInstalled = true;
            refreshPositiveButton();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.packageUtil.removeAppsChangedCallback(this);
        // Undoes both registrations made in onCreate.
        ReceiverRegisterHelper.unregisterReceiver(this, this.homeKeyReceiver);
    }

    /**
     * Called from the package callbacks after galderaInstalled changes. Example: the honor package
     * is removed while the second-mode dialog shows, so galderaInstalled becomes false and the
     * positive text switches to the download string. In HiCar mode nothing changes.
     */
    public final void refreshPositiveButton() {
        AlertDialog alertDialog = this.dialog;
        if (alertDialog != null && alertDialog.isShowing() && !IntentUtil.getBooleanExtra(getIntent(), "isHiCarToGaldeRa", false)) {
            // The label is only changed while the open/launch dialog is showing.
            this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(this.galderaInstalled ? R.string.dialog_button_goto_open : R.string.dialog_button_goto_download);
        }
    }
}
