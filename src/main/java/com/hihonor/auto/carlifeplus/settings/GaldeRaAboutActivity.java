/*
 * Shows an About page for the GaldeRa+ app. It builds a header from the installed package named in
 * the code (its icon and version), a notice text with two clickable privacy links, and a
 * preference fragment with two card entries. One entry launches the external app. The other asks
 * the host activity for a confirmation dialog, whose positive button runs stopServices. The
 * fragment listens for GALDERA connection-state changes only between onResume and onPause, and it
 * switches the settings entry on or off from those callbacks.
 */
package com.hihonor.auto.carlifeplus.settings;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.TypefaceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.auto.activity.BaseActivity;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.datareport.smartcabin.DataReporterEnum;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.widget.preference.MyCardPreference;
import com.hihonor.auto.widget.preference.MyHnCardPreferenceGroupAdapter;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.device.DeviceConnectStateListener;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;
import com.hihonor.uikit.hwrecyclerview.card.decoration.HnListBottomDecoration;

import app.navi.HwDialogUtils;
import app.navi.SafeLinkMovementMethod;

import app.prefs.PrefManager;

import app.devicemgr.HonorAutoDeviceManager;

import app.report2.ReportManager;

import galdera.connect.GaldeRaConnectViewManager;

import galdera.lifecycle.ActivityLifecycleManager;

/**
 * Activity for About Honor GaldeRaPlus App.
 */
public class GaldeRaAboutActivity extends BaseActivity {
    /**
     * Built lazily on the first showStopServiceDialog call and then reused for every later show,
     * so the buttons and message are set up only once per activity instance.
     */
    public AlertDialog mStopServiceDialog;

    /**
     * About Fragment
     */
    public static class GalderaAboutSettingsFragment extends PreferenceFragmentCompat implements DeviceConnectStateListener {
        /**
         * Both preferences are looked up in onCreatePreferences and stay null until then, which is
         * why setGaldeRaSettingsEnabled checks for null.
         */
        public MyCardPreference mGalderaSettingsPreference;
        public MyCardPreference mStopServicePreference;

        /**
         * create PreferenceRecyclerViewAdapter
         */
        @Override
        public RecyclerView.Adapter onCreateAdapter(PreferenceScreen preferenceScreen) {
            // Clearing the default divider leaves the visual grouping to the card adapter returned
            // below.
            setDivider(null);
            return new MyHnCardPreferenceGroupAdapter(preferenceScreen);
        }

        /**
         * Fragment 初始化时调用
         *
         * @param savedInstanceState 子Fragment，Activity从后台回到前台，保存的状态信息
         * @param rootKey            root preference
         */
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            this.setPreferencesFromResource(R.xml.carlifeplus_about_activity_preferences, rootKey);

            // Both keys must exist in the preference XML, because the click listeners on the next
            // lines are attached without a null check.
            mGalderaSettingsPreference = findPreference("key_galdera_set");
            mStopServicePreference = findPreference("key_stop_service");
            mGalderaSettingsPreference.setOnPreferenceClickListener(preference -> openGaldeRaApp(preference));
            mStopServicePreference.setOnPreferenceClickListener(preference -> onStopServiceClicked(preference));
        }

        /**
         * 处理"停止服务"Preference点击的回调函数
         * 触发通知Activity弹出确认对话框
         *
         * @param preference 当前的preference界面
         * @return true to consume the click event
         */
        private boolean onStopServiceClicked(Preference preference) {
            // Without a GaldeRaAboutActivity host, including a null activity after detach, the
            // click is still consumed but no dialog appears.
            if (getActivity() instanceof GaldeRaAboutActivity) {
                showStopDialog((GaldeRaAboutActivity) getActivity());
            }
            return true;
        }

        /**
         * 处理“GaldeRa+设置”Preference点击回调函数
         * 跳转打开CarLife的设置界面
         *
         * @param preference 当前preference
         * @return true to consume the click event
         */
        private boolean openGaldeRaApp(Preference preference) {
            // Clicking this entry launches a fixed component in another package in a new task,
            // because the flag is added before launch.
            Intent intent = new Intent();
            // Opens the GaldeRa activity in the other package. ComponentUtils.startActivitySafely
            // handles the launch.
            intent.setComponent(new ComponentName("com.baidu.galdera.honor",
                    "com.baidu.galdera.GalderaActivity"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentUtils.startActivitySafely(getContext(), intent);
            return true;
        }

        /**
         * 更新CarLife+设置Preference的可用状态
         *
         * @param isEnable 是否可用
         */
        public final void setGaldeRaSettingsEnabled(boolean isEnable) {
            // Skips the update and logs a warning when the preference is not yet bound, instead of
            // throwing.
            if (mGalderaSettingsPreference != null) {
                mGalderaSettingsPreference.setEnabled(isEnable);
            } else {
                LogUtil.logWarn("AboutActivity", "setGaldeRaSettingsPreferenceEnable error: mGalderaSettingsPreference is null");
            }
        }

        @SuppressLint("RestrictedApi")
        @Nullable
        @Override
        public RecyclerView onCreateRecyclerView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
                                                 @Nullable Bundle savedInstanceState) {
            // Returns null when the inflated layout root is not a RecyclerView; in that case no
            // layout manager or bottom decoration is set.
            RecyclerView recyclerView = null;
            View view = inflater.inflate(R.layout.preference_recyclerview, parent, false);
            if (view instanceof RecyclerView) {
                recyclerView = (RecyclerView) view;
                recyclerView.setLayoutManager(this.onCreateLayoutManager());
                recyclerView.addItemDecoration(new HnListBottomDecoration(this.requireContext()));
            }
            return recyclerView;
        }

        /**
         * 注销连接状态监听
         */
        @Override
        public void onPause() {
            super.onPause();
            // Paired with the registration in onResume, so state callbacks only arrive while the
            // fragment is resumed.
            HonorAutoDeviceManager.getInstance().unregisterStateListener(this,
                    ProtocolManager.ProtocolType.GALDERA);
        }

        /**
         * 注册连接状态监听，在连接状态变化时更新CarLife+的状态
         */
        @Override
        public void onResume() {
            super.onResume();
            // State changes made while the fragment was paused were never delivered, so the entry
            // is re-synced here from GaldeRaManager's current connection flag.
            HonorAutoDeviceManager.getInstance().registerStateListener(this, ProtocolManager.ProtocolType.GALDERA);
            setGaldeRaSettingsEnabled(!GaldeRaManager.isGaldeRaConnected());
        }

        /**
         * 设备状态变化回调接口
         *
         * @param deviceId      设备唯一ID
         * @param prevState     设备先前状态
         * @param currentState  设备当前状态
         */
        @Override
        public void onStateChange(String deviceId, int prevState, int currentState, String state) {
            // Callbacks may arrive on any thread. When the call is already on the main thread, the
            // preference is updated in place; otherwise the update is posted to the main handler,
            // because view state must change on the UI thread.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                // The GaldeRa+ settings entry is disabled only while the current state equals 6
                // and enabled for every other state. updateEnabledForState applies the same rule,
                // so keep the two in step.
                setGaldeRaSettingsEnabled(!(currentState == 6));
            } else {
                // 切换到主线程更新界面
                AppExecutors.getInstance().getMainHandler().post(() -> updateEnabledForState(currentState));
            }
        }

        /**
         * Runs on the main thread via the posted lambda and applies the same rule as the direct
         * branch above.
         */
        private void updateEnabledForState(int currentState) {
            setGaldeRaSettingsEnabled(!(currentState == 6));
        }
    }

    public final void setLinkSpan(String text, SpannableStringBuilder spannableStringBuilder, int begin, boolean isSecret) {
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                String prefixUrl = "https://" + PrefManager.getStringPref(GaldeRaAboutActivity.this, PrefType.PREF_GALDERA_PREFIX_URL);
                Uri uri = Uri.parse(prefixUrl + (isSecret ? "secretright_new.html" : "service_new.html"));
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint textPaint) {
                // Replaces ClickableSpan's default link look with the activity's blue,
                // non-underlined style.
                setLinkPaintStyle(textPaint);
            }
        }, begin, begin + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setFontSpan(spannableStringBuilder, begin, begin + text.length());
    }

    @Override
    public void initPageType() {
        super.initPageType();
        // Sets the report page ids after the base call, so these values replace whatever the base
        // sets.
        mCurrentPage = DataReporterEnum.PageTypeEnum.GALDERA_ABOUT.toNumber();
        mFromPageType = DataReporterEnum.PageTypeEnum.GALDERA_MAIN_ACTIVITY.toNumber();
    }

    @Override
    public void resetLayoutPadding() {

    }

    /**
     * A null builder is ignored; otherwise a typeface span is set over the same exclusive range as
     * the link.
     */
    public final void setFontSpan(SpannableStringBuilder spannableStringBuilder, int begin, int end) {
        if (null == spannableStringBuilder) {
            return;
        }
        spannableStringBuilder.setSpan(new TypefaceSpan("HnChinese-medium"), begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public final void setLinkPaintStyle(@NonNull TextPaint textPaint) {
        // The color comes from a resource and underlining is turned off, so link text stands out
        // by color only.
        textPaint.setColor(getResources().getColor(R.color.magic_functional_blue));
        textPaint.setUnderlineText(false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base activity's static fold-state flag selects between two layouts. Both must
        // contain the ids looked up below.
        if (BaseActivity.mIsFoldStateExpand) {
            setContentView(R.layout.activity_carlifeplus_about_fold);
        } else {
            setContentView(R.layout.activity_carlifeplus_about);
        }
        // show setting fragment
        getSupportFragmentManager().beginTransaction().replace(R.id.smartcabin_fragment_content,
                new GalderaAboutSettingsFragment()).commit();
        android.widget.ImageView imageView = (android.widget.ImageView)findViewById(R.id.icon);
        TextView titleView = (TextView)findViewById(R.id.title);
        titleView.setText(R.string.app_name_galdera_plus);
        TextView versionView = (TextView)findViewById(R.id.version);
        try {
            // Flag 0 asks only for basic package info. If the package is not installed, the
            // exception is logged, and the icon and version views keep their layout defaults while
            // the title is still set.
            PackageInfo packageInfo = getPackageManager().getPackageInfo("com.baidu.galdera.honor", 0);
            if (packageInfo != null) {
                // Falls back to the bundled logo when there is no application info or no icon can
                // be loaded.
                Drawable drawable = packageInfo.applicationInfo == null ? null : packageInfo.applicationInfo.loadIcon(getPackageManager());
                if (drawable != null) {
                    imageView.setImageDrawable(drawable);
                } else {
                    imageView.setImageResource(R.mipmap.ic_logo_galdera);
                }
                versionView.setText(getString(R.string.galdera_plus_app_version, packageInfo.versionName));
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.logError("AboutActivity", "NameNotFoundException");
        }

        // Both link labels are formatted with the app name and then placed inside contentWord, so
        // their positions can be found by searching the final string.
        String privacyService = getString(R.string.galdera_plus_privacy_agreement_file, getString(R.string.app_name_galdera_plus));
        String itemPrivacyNotice = getString(R.string.galdera_plus_privacy_notice, getString(R.string.app_name_galdera_plus));
        String contentWord = getString(R.string.privacy_connect_word, itemPrivacyNotice, privacyService);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(contentWord);
        // indexOf finds the first match only. When the label is missing (-1), that part of the
        // text stays plain.
        int indexPrivacyNotice = contentWord.indexOf(itemPrivacyNotice);
        if (-1 != indexPrivacyNotice) {
            setLinkSpan(itemPrivacyNotice, spannableStringBuilder, indexPrivacyNotice, true);
        }
        int indexPrivacyService = contentWord.indexOf(privacyService);
        if (-1 != indexPrivacyService) {
            setLinkSpan(privacyService, spannableStringBuilder, indexPrivacyService, false);
        }
        TextView textView = findViewById(R.id.service_manager);
        textView.setText(spannableStringBuilder);
        // A movement method is what routes taps on the text to the ClickableSpans set above.
        textView.setMovementMethod(SafeLinkMovementMethod.getInstance(this));
        // Padding for the content view is applied here through the blur pattern, which this
        // activity uses instead of the empty resetLayoutPadding override.
        mBlurBasePattern.setPaddingForView(mContentView);
    }

    @SuppressLint("StringFormatInvalid")
    public final void showStopServiceDialog() {
        // On later calls the cached dialog is shown again without being rebuilt.
        if (mStopServiceDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setNegativeButton(getString(android.R.string.cancel), (dialog, which) -> dialog.dismiss());
            builder.setMessage(getString(R.string.dialog_message_stop_services, getString(R.string.app_name_galdera_plus)));
            builder.setPositiveButton(getString(R.string.dialog_button_stop_services), (dialog, which) -> onStopConfirmed(dialog, which));
            mStopServiceDialog = builder.create();
        }
        HwDialogUtils.safeDialogShow(this, mStopServiceDialog);
        // The button fetched is the positive "stop" button. It is colored red after the show call,
        // since AlertDialog only creates its buttons once the dialog is shown, and getButton can
        // return null before that.
        TextView negativeButton = mStopServiceDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        if (negativeButton != null) {
            negativeButton.setTextColor(getResources().getColor(R.color.magic_functional_red, getTheme()));
        }
    }

    /**
     * Runs from the dialog's positive button; the button click itself dismisses the AlertDialog,
     * so only stopServices is needed here.
     */
    private void onStopConfirmed(DialogInterface dialog, int which) {
        stopServices();
    }

    /**
     * 处理停止服务相关的操作
     */
    public final void stopServices() {
        // The disconnect code is set before the disconnect report. That report is sent only when a
        // current device exists.
        ReportManager.getInstance().setDisconnectCode(BigDataReporter.DisconnectTypeEnum.CLOSE_SERVICE.toNumber());
        BaseDevice baseDevice = HonorAutoDeviceManager.getInstance().getCurrentDevice();
        if (baseDevice != null) {
            ReportManager.getInstance().reportDisconnect(baseDevice.getProtocolType().toNumber(),
                    baseDevice.getConnectType().toNumber());
        }
        // Auto-connect is enabled before the GaldeRa activities are finished and the agreement
        // flag is cleared.
        GaldeRaConnectViewManager.getInstance().enableAutoConnect();
        ActivityLifecycleManager.getInstance().finishGalderaActivities();
        //停止服务，更新用户协议状态为未签约
        PrefManager.putBooleanPref(this, PrefType.PREF_GALDERA_USER_AGREEMENT_ACCEPTED, false);
        //上报服务状态为取消
        BigDataReporter.reportSceneAction(BigDataReporter.ServicesStatusEnum.CANCEL.toNumber(), 2);
    }

    /**
     * Static entry point used by the fragment's stop-service click, once it has checked that its
     * host is this activity.
     */
    public static void showStopDialog(GaldeRaAboutActivity galdeRaAboutActivity) {
        galdeRaAboutActivity.showStopServiceDialog();
    }

    public static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Applies the same link paint as setLinkPaintStyle for a given activity instance.
     */
    public static void applyLinkPaint(GaldeRaAboutActivity galdeRaAboutActivity, TextPaint textPaint) {
        galdeRaAboutActivity.setLinkPaintStyle(textPaint);
    }
}
