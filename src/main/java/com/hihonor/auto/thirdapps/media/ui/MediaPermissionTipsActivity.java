/*
 * Shows a one-button tips dialog on the car display and starts the requested package's launcher
 * activity on the phone. It then waits for a local broadcast saying permission was agreed for that
 * same package. On a match, the receiver starts the package's template media app and finishes this
 * activity. onCreate registers the receiver, shows the dialog, then lets launchMediaApp store the
 * package name that the receiver compares against. Dismissing the dialog by its button or the back
 * key finishes the activity, and onDestroy unregisters the receiver.
 */
package com.hihonor.auto.thirdapps.media.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.activity.SafeActivity;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.appmanager.model.AppItem;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.DialogUtil;
import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.utils.UiModeUtil;
import com.hihonor.uikit.phone.hwbutton.widget.HwButton;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import app.navi.AutoDisplayUtils;
import galdera.support.GaldeRaSupportAppManager;
import dialog.DialogSizeCal;

import java.util.Optional;

public class MediaPermissionTipsActivity extends SafeActivity {
    /**
     * Null until launchMediaApp reads it from the intent; the receiver reads it through
     * getMediaPackageName.
     */
    public String packageName;

    /**
     * Ignores null intents and every action but MEDIA_PERMISSION_AGREED. When no template media
     * app is found for the package, it only logs, and the activity stays open.
     */
    public BroadcastReceiver agreedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                LogUtils.logWarn("CarMediaActivity_PermissionTips: ", "intent is null");
                return;
            }
            if ("com.hihonor.auto.MEDIA_PERMISSION_AGREED".equals(intent.getAction())) {
                String agreedPackageName = intent.getStringExtra("packageName");
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("startMediaPkg: ");
                stringBuilder.append(agreedPackageName);
                stringBuilder.append(" showDialogMediaPkg: ");
                stringBuilder.append(getMediaPackageName(MediaPermissionTipsActivity.this));
                LogUtils.logInfo("CarMediaActivity_PermissionTips: ", stringBuilder.toString());
                // A broadcast for another package is ignored: with a dialog for A and an agreement
                // for B, nothing starts and the dialog stays.
                if (!TextUtils.equals(agreedPackageName, getMediaPackageName(MediaPermissionTipsActivity.this))) {
                    LogUtils.logWarn("CarMediaActivity_PermissionTips: ", "not same pkg");
                    return;
                }
                Optional<AppItem> findTemplateMediaAppByPackage = GaldeRaSupportAppManager.getInstance()
                    .findTemplateMediaAppByPackage(getMediaPackageName(MediaPermissionTipsActivity.this));
                if (findTemplateMediaAppByPackage.isPresent()) {
                    ComponentUtils.startActivitySafely(MediaPermissionTipsActivity.this,
                        findTemplateMediaAppByPackage.get().getIntent());
                    // Finishing here ends the activity directly, without waiting for the dialog's
                    // dismiss listener.
                    MediaPermissionTipsActivity.this.finish();
                    return;
                }
                LogUtils.logWarn("CarMediaActivity_PermissionTips: ", "media app not present");
            }
        }
    };

    /**
     * Static accessor that the anonymous receiver uses to read this activity's package name field.
     */
    public static String getMediaPackageName(MediaPermissionTipsActivity mediaPermissionTipsActivity) {
        return mediaPermissionTipsActivity.packageName;
    }

    /**
     * Runs on every dismissal, whether from the button, the back key or any other path, so closing
     * the dialog always ends the activity.
     */
    private void onTipsDismissed(DialogInterface dialogInterface) {
        DialogUtil.safeFinish(this);
    }

    /**
     * Consumes only the back key, dismissing the dialog so the dismiss listener finishes the
     * activity; other keys return false and keep their default handling.
     */
    private boolean onDialogKey(AlertDialog alertDialog, DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        DialogUtil.safeDismiss(this, alertDialog);
        return true;
    }

    private void onUnderstoodClick(AlertDialog alertDialog, View view) {
        DialogUtil.safeDismiss(this, alertDialog);
    }

    @Override
    public void attachBaseContext(Context context) {
        LogUtils.logInfo("CarMediaActivity_PermissionTips: ", "attachBaseContext");
        if (context == null) {
            LogUtils.logWarn("CarMediaActivity_PermissionTips: ", "context is null");
            // With no context given, the car display context is used when present, else the
            // application context.
            super.attachBaseContext(AutoDisplayUtils.getAutoDisplayContext().orElseGet(GaldeRaManager::getAppContext));
            return;
        }
        Optional<Configuration> uiModeConfiguration = UiModeUtil.getUiModeConfiguration(context);
        if (uiModeConfiguration.isPresent()) {
            Configuration configuration = uiModeConfiguration.get();
            configuration.fontScale = 1.0f;
            super.attachBaseContext(context.createConfigurationContext(configuration));
            return;
        }
        super.attachBaseContext(context);
    }

    public final AlertDialog createDialog(View view) {
        // The key listener is attached after create() because it needs the dialog reference, and
        // outside touches cannot cancel, so only the button or back key closes it.
        AlertDialog.Builder onDismissListener = new AlertDialog.Builder(this).setView(view)
            .setOnDismissListener(dialogInterface ->
                onTipsDismissed(dialogInterface));
        AlertDialog create = onDismissListener.create();
        create.setOnKeyListener((dialogInterface, i, keyEvent) ->
            onDialogKey(create, dialogInterface, i, keyEvent));
        create.setCanceledOnTouchOutside(false);
        return create;
    }

    public final Drawable createDialogBackground(Context context) {
        // Rounded-rectangle window background, filled with the dialog colour and given the dialog
        // corner radius from resources.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(context.getColor(R.color.magic_dialog_bg));
        gradientDrawable.setCornerRadius((float)getResources()
            .getDimensionPixelOffset(R.dimen.common_magic_corner_radius_dialog));
        return gradientDrawable;
    }

    @Nullable
    public final View inflateTipsView() {
        // Inflates the same layout that onCreate also sets as the content view; each child lookup
        // is null-checked, so a missing view is skipped rather than failing.
        View tipsView = LayoutInflater.from(this).inflate(R.layout.activity_media_permission, null);
        if (tipsView == null) {
            return null;
        }
        ViewGroup dialogLayout = tipsView.findViewById(R.id.dialog_layout);
        if (dialogLayout != null) {
            int padding = getResources().getDimensionPixelSize(R.dimen.car_dialog_view_padding);
            // Only horizontal padding is applied; top and bottom are set to zero.
            dialogLayout.setPadding(padding, 0, padding, 0);
        }
        HwTextView titleView = tipsView.findViewById(R.id.car_dialog_title);
        HwTextView contentView = tipsView.findViewById(R.id.car_dialog_content);
        if (titleView != null) {
            titleView.setText(getString(R.string.media_tip_title));
        }
        if (contentView != null) {
            contentView.setText(getString(R.string.media_tip_content));
        }
        tipsView.setVisibility(View.VISIBLE);
        return tipsView;
    }

    public final void launchMediaApp(Intent intent) {
        this.packageName = IntentUtil.getStringExtra(intent, "packageName");
        // Only null stops here; an empty string passes on to the launch.
        if (this.packageName == null) {
            LogUtils.logWarn("CarMediaActivity_PermissionTips: ", "mPackageName is null");
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("handleIntentAndLaunchApp mPackageName=");
        stringBuilder.append(this.packageName);
        LogUtils.logInfo("CarMediaActivity_PermissionTips: ", stringBuilder.toString());
        // These two packages get no launcher start, but the dialog and receiver still work for
        // them.
        if (TextUtils.equals("com.ifeng.fhdt", this.packageName)
            || TextUtils.equals("com.tencent.qqmusic", this.packageName)) {
            return;
        }
        PackageManager packageManager = getPackageManager();
        if (packageManager == null) {
            LogUtils.logWarn("CarMediaActivity_PermissionTips: ", "start main activity, pm is null");
            return;
        }
        // Started from the application context rather than this activity, using the package's
        // launcher intent.
        ComponentUtils.startActivitySafely(GaldeRaManager.getAppContext(),
            packageManager.getLaunchIntentForPackage(this.packageName));
    }

    public final void registerAgreedReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.hihonor.auto.MEDIA_PERMISSION_AGREED");
        // Uses LocalBroadcastManager, so only broadcasts sent inside this process reach the
        // receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(this.agreedReceiver, intentFilter);
    }

    public final void setupUnderstoodButton(View view, AlertDialog alertDialog) {
        HwButton hwButton = view.findViewById(R.id.car_dialog_horizon_btn_one);
        if (hwButton != null) {
            hwButton.setText(getString(R.string.dialog_button_understood));
            hwButton.setBackground(AppCompatResources.getDrawable(this, R.drawable.hwbutton_default_magic_for_car));
            hwButton.setTextColor(getColor(R.color.magic_functional_blue));
            hwButton.setOnClickListener(clickedView ->
                onUnderstoodClick(alertDialog, clickedView));
        }
    }

    /**
     * Width comes from DialogSizeCal for the car display context; every other window attribute is
     * copied from the current window so only the width changes.
     */
    public final void adjustDialogWidth(AlertDialog alertDialog, Context context) {
        if (context == null) {
            return;
        }
        DialogSizeCal dialogSizeCal = new DialogSizeCal(context);
        Window window = alertDialog.getWindow();
        if (window != null) {
            // Clears the decor padding so the rounded background fills the window edge to edge.
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(createDialogBackground(this));
            WindowManager.LayoutParams attributes = new WindowManager.LayoutParams();
            attributes.copyFrom(window.getAttributes());
            attributes.width = dialogSizeCal.getDialogWidth();
            window.setAttributes(attributes);
        }
    }

    public final void showTipsDialog() {
        LogUtils.logInfo("CarMediaActivity_PermissionTips: ", "showTipsDialog");
        Optional<Context> autoDisplayContext = AutoDisplayUtils.getAutoDisplayContext();
        // Without a car display context no dialog appears, yet the activity stays open until the
        // broadcast arrives or it is destroyed.
        if (!autoDisplayContext.isPresent()) {
            LogUtils.logWarn("CarMediaActivity_PermissionTips: ", "showTipsDialog, car context is null");
            return;
        }
        View tipsView = inflateTipsView();
        if (tipsView == null) {
            return;
        }
        AlertDialog alertDialog = createDialog(tipsView);
        setupUnderstoodButton(tipsView, alertDialog);
        alertDialog.show();
        // The size is applied after show(), once the dialog window exists and has its attributes.
        adjustDialogWidth(alertDialog, autoDisplayContext.get());
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        if (intent == null) {
            LogUtils.logWarn("CarMediaActivity_PermissionTips: ", "onCreate, intent is null");
            finish();
            return;
        }
        setContentView(R.layout.activity_media_permission);
        // Registered before the dialog and launch so an agreement sent right after the app starts
        // is not missed.
        registerAgreedReceiver();
        showTipsDialog();
        launchMediaApp(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerAgreedReceiver in onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.agreedReceiver);
    }
}
