/*
 * Displays an agreement or policy web page in a WebView, with an optional logo and an action bar
 * title built from the Title resource id. The URL comes from the Url extra, or falls back to the
 * privacy URL. Page script can call into the app through a JavaScript bridge named displayStatus.
 * The bridge opens further statements in new instances of this activity, reports whether links
 * should be disabled and whether the night theme is on, and opens the data privacy center.
 * onCreate must read the extras before setupContent uses them, and pause, resume and destroy are
 * forwarded to the WebView.
 */
package com.hihonor.auto.privacy;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.core.content.PermissionChecker;

import com.hihonor.auto.activity.BaseActivity;
import com.hihonor.auto.utils.ThemeUtils;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.utils.ViewUtil;
import com.hihonor.autocommon.R;
import com.hihonor.uikit.hwscrollview.widget.HwScrollView;
import com.hihonor.uikit.phone.hwcolumnlayout.widget.HwColumnLinearLayout;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;

import java.util.List;
import java.util.Optional;

import blur.BlurUtils;

/**
 * Activity for privacy statement
 *
 */
public class PrivacyStatementActivity extends BaseActivity {
    /**
     * Set in onCreate from the ImageResource extra and read once by setupContent.
     */
    public int imageResource;

    public String url;

    public WebView webView;

    public static void setDrawableTransparent(Drawable drawable) {
        // 透明：The setAlpha value shall be between 0 （transparent） and 255 （opaque）
        drawable.setAlpha(0);
    }

    /**
     * Returning true consumes the long press, so the WebView does no default long-press handling.
     */
    public static boolean consumeLongClick(View view) {
        return true;
    }

    /**
     * Methods marked JavascriptInterface can be called from page script under the name
     * displayStatus, and the others are helpers for them.
     */
    public class PrivacyJsInterface {
        public Context context;

        public PrivacyJsInterface(Context context) {
            this.context = context;
        }

        /**
         * True only when at least one activity matches the intent; a null package manager is
         * logged and counts as unresolvable.
         */
        public final boolean canResolveIntent(Context ctx, Intent intent) {
            PackageManager packageManager = ctx.getPackageManager();
            if (packageManager == null) {
                LogUtils.logError("PrivacyJsInterface", "packageManager should not be null when queryIntentActivities");
                return false;
            }
            List<ResolveInfo> queryIntentActivities = packageManager.queryIntentActivities(intent, 0);
            return queryIntentActivities != null && queryIntentActivities.size() > 0;
        }

        public final boolean isStartupGuideAvailable(Context ctx) {
            return canResolveIntent(ctx, new Intent("android.intent.action.MAIN")
                    .addCategory("android.intent.category.HOME")
                    .addCategory("android.intent.category.DEFAULT").setPackage("com.hihonor.hwstartupguide"));
        }

        @JavascriptInterface
        public void startPrivacyActivity(String type) {
            Context ctx = this.context;
            if (ctx == null || TextUtils.isEmpty(type)) {
                LogUtils.logWarn("PrivacyJsInterface", "the context is null");
                return;
            }
            Intent intent = new Intent(ctx, PrivacyStatementActivity.class);
            // "privacy" sets the privacy URL, title and logo, while "share" sets only the share
            // URL and title, and setupContent hides the logo for the share URL anyway. Any other
            // non-empty type starts the activity with no extras, so onCreate falls back to the
            // privacy URL and an empty title.
            if (TextUtils.equals(type, "privacy")) {
                intent.putExtra("Url", AgreementVersionHelper.getInstance().getPrivacyUrl());
                intent.putExtra("Title", R.string.honorauto_privacy_policy_title_80);
                intent.putExtra("ImageResource", R.drawable.ic_privacy_logo);
            } else if (TextUtils.equals(type, "share")) {
                intent.putExtra("Url", AgreementVersionHelper.getInstance().getShareUrl());
                intent.putExtra("Title", R.string.info_share_list);
            }
            this.context.startActivity(intent);
        }

        @JavascriptInterface
        public boolean isDisableLink() {
            Context ctx = this.context;
            if (ctx != null) {
                // A missing setting reads as 0, so a device not marked provisioned disables links,
                // and a resolvable startup guide disables them too; a null context gives false.
                return Settings.Global
                        .getInt(ctx.getContentResolver(), "device_provisioned", 0) != 1
                        || isStartupGuideAvailable(this.context);
            }
            LogUtils.logWarn("PrivacyJsInterface", "the context is null");
            return false;
        }

        @JavascriptInterface
        public boolean isDarkTheme() {
            Context ctx = this.context;
            if (ctx == null) {
                LogUtils.logError("PrivacyJsInterface", "isDarkTheme context is null");
                return false;
            }
            boolean isDark = false;
            // Masks the night-mode bits of uiMode.
            if ((ctx.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                isDark = true;
            }
            LogUtils.logInfo("PrivacyJsInterface", "ui is dark: " + isDark);
            return isDark;
        }

        @JavascriptInterface
        public void agreementCheckMore() {
            if (this.context == null) {
                LogUtils.logError("PrivacyJsInterface", "agreementCheckMore context is null");
                return;
            }
            LogUtils.logInfo("PrivacyJsInterface", "open privacy center.");
            // Launches only when the privacy center permission check returns 0, the granted value;
            // otherwise it only logs an error. The explicit component is started through
            // startActivitySafely.
            if (PermissionChecker.checkSelfPermission(this.context,
                    "com.hihonor.dataprivacycenter.permission.LAUNCH_DATA_PRIVACY_CENTER") == 0) {
                Intent intent = new Intent();
                intent.setClassName("com.hihonor.systemmanager", "com.hihonor.dataprivacycenter.MainActivity");
                ComponentUtils.startActivitySafely(this.context, intent);
                return;
            }
            LogUtils.logError("PrivacyJsInterface", "open privacy center fail, no permission.");
        }
    }

    @Override
    public void resetLayoutPadding() {
    }

    /**
     * Reads imageResource and url, so both must be set first; onCreate does that before calling
     * it.
     */
    @SuppressLint("JavascriptInterface")
    public final void setupContent() {
        ThemeUtils.updateSplitModeColumn(this, (HwColumnLinearLayout) findViewById(R.id.service_show_content));
        HwImageView logoImageView = (HwImageView) findViewById(R.id.top_logo_iv);
        int i = this.imageResource;
        // Only positive ids are applied, so a missing extra keeps the layout's own image.
        if (i > 0) {
            logoImageView.setImageResource(i);
        }
        // Collection and share pages show no logo, whatever imageResource holds.
        if (TextUtils.equals(this.url, AgreementVersionHelper.getInstance().getCollectionUrl())
                || TextUtils.equals(this.url, AgreementVersionHelper.getInstance().getShareUrl())) {
            logoImageView.setVisibility(View.GONE);
        } else {
            logoImageView.setVisibility(View.VISIBLE);
        }
        this.webView = (WebView) findViewById(R.id.content_webView);
        // Color 0 plus a zero-alpha background drawable make the WebView itself draw no
        // background.
        this.webView.setBackgroundColor(0);
        Optional.ofNullable(this.webView.getBackground())
                .ifPresent(drawable -> setDrawableTransparent(drawable));
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                LogUtils.logDebug("CustomWebViewClient ConsoleMessage", consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }
        });
        ViewUtil.configureWebView(this.webView);
        PrivacyJsInterface privacyJsInterface = new PrivacyJsInterface(this);
        // The bridge gets this activity as its context, so startPrivacyActivity launches from it,
        // and the settings and theme checks read its resources.
        this.webView.addJavascriptInterface(privacyJsInterface, "displayStatus");
        // Evaluated once at setup. When links are disabled, long presses are consumed and an extra
        // system UI visibility flag is OR'd in, keeping the flags already set.
        if (privacyJsInterface.isDisableLink()) {
            this.webView.setLongClickable(true);
            this.webView.setOnLongClickListener(
                    view -> consumeLongClick(view));
            getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(getWindow()
                            .getDecorView()
                            .getSystemUiVisibility()
                            | 2);
        }
        // The URL is empty here only when the privacy URL used as the fallback in onCreate is also
        // empty, and then the WebView stays blank.
        if (!TextUtils.isEmpty(this.url)) {
            this.webView.loadUrl(this.url);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_privacy_statement);
        this.url = IntentUtil.getStringExtra(getIntent(), "Url");
        if (TextUtils.isEmpty(this.url)) {
            this.url = AgreementVersionHelper.getInstance().getPrivacyUrl();
        }
        // Title is an int resource id, and 0 means none and gives an empty action bar title.
        // Otherwise the app name is prefixed with no separator, so "Auto" and "Privacy" show as
        // "AutoPrivacy".
        int i = IntentUtil.getIntExtra(getIntent(), "Title", 0);
        this.imageResource = getIntent().getIntExtra("ImageResource", 0);
        // Looked up before setupContent but blurred only after the title is set, using the base
        // class blur pattern.
        HwScrollView hwScrollView = (HwScrollView) findViewById(R.id.statement_scrollView);
        setupContent();
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setTitle(i == 0 ? "" : getString(R.string.new_app_name) + getString(i));
        }
        BlurUtils.applyBlur(hwScrollView, this.mBlurBasePattern);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is torn down after super.onDestroy, and nulling the field makes the pause
        // and resume handlers skip it afterwards.
        WebView currentWebView = this.webView;
        if (currentWebView != null) {
            currentWebView.clearHistory();
            this.webView.removeAllViews();
            this.webView.destroy();
            this.webView = null;
        }
        LogUtils.logInfo("PrivacyStatementActivity", "onDestroy");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwarding pause and resume lets the page stop and restart its work along with the
        // activity.
        WebView currentWebView = this.webView;
        if (currentWebView != null) {
            currentWebView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        WebView currentWebView = this.webView;
        if (currentWebView != null) {
            currentWebView.onResume();
        }
    }
}
