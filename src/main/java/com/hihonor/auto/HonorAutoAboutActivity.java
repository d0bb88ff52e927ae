package com.hihonor.auto;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.auto.activity.BaseActivity;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.datareport.smartcabin.DataReporterEnum;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.privacy.AgreementVersionHelper;
import com.hihonor.auto.privacy.PrivacyStatementActivity;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.GaldeRaAgreementUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.config.ConfigManager;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.uikit.hwscrollview.widget.HwScrollView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import java.io.File;
import java.util.Calendar;

import app.devicemgr.HonorAutoDeviceManager;
import app.navi.HwDialogUtils;
import app.nearby.NearbyProxy;
import app.report2.ReportManager;
import app.devicedb.DeviceDataCleaner;
import app.prefs.PrefManager;
import app.ui.common.CommonUtils;
import profile.manager.ProfileManager;

import blur.BlurUtils;

/**
 * 关于页面
 */
public class HonorAutoAboutActivity extends BaseActivity {

    private static final String TAG = "AboutActivity";

    private static final String EMPTY = "";

    private static final String EXTRA_TITLE = "android.intent.extra.TITLE";

    /**
     * Explicit target package for the local HTML intent, so no chooser appears and startActivity
     * throws if no activity in that package handles it.
     */
    private static final String PACKAGE = "com.android.htmlviewer";

    private static final String HW_DATA_TYPE = "text/html";

    /**
     * Created lazily on the first disclaimer click and reused afterwards, so its message and
     * buttons are fixed at first creation.
     */
    public AlertDialog mAlertDialog;

    @Override
    public void resetLayoutPadding() {
        // 不去设置margin等
    }

    /**
     * 初始化页面type和来源type
     */
    @Override
    public void initPageType() {
        super.initPageType();
        // Report codes mark this page as the about page, reached from the main activity.
        mCurrentPage = DataReporterEnum.PageTypeEnum.HONORAUTO_ABOUT.toNumber();
        mFromPageType = DataReporterEnum.PageTypeEnum.HONORAUTO_MAIN_ACTIVITY.toNumber();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化布局
        setContentView(R.layout.activity_honorauto_about);

        // Gets the sliding view
        HwScrollView scrollView = findViewById(R.id.idScrollView);
        // The icon and title views are found through ids from the media library's R class; the
        // layout must contain views with those ids or the next two lines throw
        // NullPointerException.
        ImageView iconImageView = findViewById(androidx.media.R.id.icon);
        HwTextView titleTextView = findViewById(androidx.media.R.id.title);
        iconImageView.setImageResource(R.drawable.icon_honor_auto_about);
        titleTextView.setText(R.string.honorauto_application_name);
        HwTextView hwTextView = findViewById(R.id.version_number);
        try {
            // Flag 0 requests only basic package info; if the lookup throws, the version view
            // keeps its layout text and only an error is logged.
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            hwTextView.setText(getString(R.string.str_honorauto_version, versionName));
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.logError(TAG, "NameNotFoundException");
        }

        // 初始化本地html
        findViewById(R.id.draweeTextView).setOnClickListener(this::onLocalHtmlClick);

        findViewById(R.id.privacy_view).setOnClickListener(this::onPrivacyClick);

        findViewById(R.id.agreement_view).setOnClickListener(this::onAgreementClick);

        findViewById(R.id.disclaimer_view).setOnClickListener(this::onDisclaimerClick);

        //政府网址链接
        HwTextView directTextView = findViewById(R.id.direct_link_text);
        String src = getString(R.string.app_government_record_url);
        String dst = getString(R.string.str_honorauto_link_to, src);
        SpannableStringBuilder style = new SpannableStringBuilder(dst);
        // The whole formatted sentence becomes clickable: addLinkSpan receives dst itself with
        // start 0, so the span runs from 0 to dst.length(). No span is added when the URL text
        // does not appear in the sentence.
        if (dst.indexOf(src) != -1) {
            addLinkSpan(dst, style, 0);
        }
        directTextView.setText(style);
        directTextView.setVisibility(View.VISIBLE);
        // LinkMovementMethod is what routes taps on the text view to the ClickableSpan.
        directTextView.setMovementMethod(LinkMovementMethod.getInstance());

        HwTextView copyRight = findViewById(R.id.copy_right);
        copyRight.setVisibility(View.VISIBLE);
        // The year comes from the device clock when the screen is created.
        copyRight.setText(getString(R.string.str_honorauto_copy_right, String.valueOf(Calendar.getInstance().get(Calendar.YEAR))));

        BlurUtils.applyBlur(scrollView, mBlurBasePattern);
    }

    private void onLocalHtmlClick(View view) {
        openLocalHtml();
    }

    public final void openLocalHtml() {
        // The file path comes from a string resource and is wrapped as a file URI for the viewer.
        Uri uri = Uri.fromFile(new File(getString(R.string.honorauto_url)));
        // The policy is built before any detection is added, so file URI exposure is not checked
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, HW_DATA_TYPE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(EXTRA_TITLE, getString(R.string.honorauto_opensource));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setPackage(PACKAGE);
        startActivity(intent);
    }

    private void onPrivacyClick(View view) {
        openPrivacy();
    }

    private void onAgreementClick(View view) {
        openAgreement();
    }

    private void onDisclaimerClick(View view) {
        showResetDialog();
    }

    /**
     * 捕获超链接的点击事件，跳转至政府网址
     */
    public final void addLinkSpan(final String info, SpannableStringBuilder builder, final int start) {
        // A tap opens the government URL from the current server config, not the text shown. The
        // span is exclusive at both ends, so text inserted at its edges is not linked.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                LogUtil.logInfo(TAG, "link type = " + EMPTY);
                Uri gotoPdfUri = Uri.parse(ConfigManager.getInstance().getCurrentServerConfig().getGovernmentUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW, gotoPdfUri);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint paint) {
                // Overriding updateDrawState replaces the default link colour and underline
                // styling.
                applyLinkColor(paint);
            }
        }, start, start + info.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public final void applyLinkColor(@NonNull TextPaint paint) {
        paint.setColor(getResources().getColor(com.hihonor.uikit.hwrecyclerview.R.color.magic_color_text_secondary));
        // 去掉下划线
        paint.setUnderlineText(false);
    }

    /**
     * 跳转到隐私政策页面
     */
    public final void openAgreement() {
        // This and openPrivacy launch the same statement activity, differing only in the URL,
        // title and image extras; the title and image are passed as resource ids, not text.
        Intent intent = new Intent(this, PrivacyStatementActivity.class);
        intent.putExtra("Url", AgreementVersionHelper.getInstance().getPrivacyUrl());
        intent.putExtra("Title", R.string.honorauto_privacy_text);
        intent.putExtra("ImageResource", R.drawable.photo_user_agreement);
        startActivity(intent);
    }

    /**
     * 跳转到协议页面
     */
    public final void openPrivacy() {
        Intent intent = new Intent(this, PrivacyStatementActivity.class);
        intent.putExtra("Url", AgreementVersionHelper.getInstance().getAgreementUrl());
        intent.putExtra("Title", R.string.honorauto_privacy_title);
        intent.putExtra("ImageResource", R.drawable.photo_privacy);
        startActivity(intent);
    }

    public final void showResetDialog() {
        if (mAlertDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(HonorAutoAboutActivity.this);
            builder.setNegativeButton(getString(android.R.string.cancel), (dialog, which) -> dialog.dismiss());
            builder.setMessage(getString(R.string.honorauto_reset_tip, getString(R.string.honorauto_application_name)));
            builder.setPositiveButton(getString(R.string.confirmTitle), this::onResetConfirmed);
            mAlertDialog = builder.create();
        }
        HwDialogUtils.safeDialogShow(HonorAutoAboutActivity.this, mAlertDialog);
        // getButton returns null when the dialog's views have not been built, for example if the
        // show did not happen; the red colour is then skipped.
        Button btnPositive = mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (btnPositive != null) {
            btnPositive.setTextColor(getResources()
                    .getColor(com.hihonor.uikit.hwrecyclerview.R.color.magic_functional_red, getTheme()));
        }
    }

    private void onResetConfirmed(DialogInterface dialog, int which) {
        // The close-service code is set before reportDisconnect so that report carries it. Without
        // a current device, only the service status is reported before disconnecting.
        ReportManager.getInstance().setDisconnectCode(BigDataReporter.DisconnectTypeEnum.CLOSE_SERVICE.toNumber());
        BaseDevice baseDevice = HonorAutoDeviceManager.getInstance().getCurrentDevice();
        if (baseDevice != null) {
            ReportManager.getInstance().reportDisconnect(
                    baseDevice.getProtocolType().toNumber(), baseDevice.getConnectType().toNumber());
        }
        BigDataReporter.reportServicesStatus(BigDataReporter.ServicesStatusEnum.CANCEL.toNumber(), 2);
        HonorAutoDeviceManager.getInstance().disconnectByUser(null, null);

        // Resets consent: agreement status off, stored agreement version 0 and accepted false, so
        // the agreement flow runs again. PREF_APP_FIRST_RUN true marks the next launch as a first
        // run, and the audio device strategy returns to 1.
        GaldeRaAgreementUtil.updateAgreementStatus(this, false, false);
        PrefManager.putLongPref(this, PrefType.PREF_HONORAUTO_USER_AGREEMENT_VERSION, 0L);
        PrefManager.putBooleanPref(this, PrefType.PREF_HONORAUTO_USER_AGREEMENT_ACCEPTED, false);
        PrefManager.putBooleanPref(this, PrefType.PREF_DRIVE_SAFETY_WINDOW_STATE, false);
        PrefManager.putBooleanPref(this, PrefType.PREF_APP_FIRST_RUN, true);
        PrefManager.putBooleanPref(this, PrefType.PREF_AUDIO_DEVICE_LAUNCHER_REMINDER, false);
        PrefManager.putBooleanPref(this, PrefType.PREF_AUDIO_DEVICE_REMINDER, false);
        PrefManager.putIntPref(this, PrefType.PREF_AUDIO_DEVICE_STRATEGY, 1);
        NearbyProxy.getInstance().clearGaldeRaDeviceInfo();
        PrefManager.putBooleanPref(this, PrefType.PREF_AMAP_VOICE_SETTINGS_REMINDER, false);
        // The data clearing and the killApp call run on the compute executor, so this dialog
        // callback returns on the main thread first.
        AppExecutors.getInstance().executeCompute(this::clearAppData);
    }

    private void clearAppData() {
        // Profiles are stopped before the device data is cleared, and killApp is called last,
        // after the cleanup calls return.
        ProfileManager.getInstance().stopProfiles();
        DeviceDataCleaner.clearAll(this.getApplicationContext());
        CommonUtils.killApp(getPackageName());
    }

}
