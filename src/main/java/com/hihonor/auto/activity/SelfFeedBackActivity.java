/*
 * Shows the help-and-feedback web page in a WebView, loading the URL from the current server
 * config, with a loading indicator and a no-network view. onCreate builds the toolbar, loads the
 * page and registers networkCallback. That callback hides the page when the network is lost and
 * reloads it when the network comes back. Links whose host equals the detect-repair package name
 * are intercepted. If the installed app is new enough, the link opens in that app and a page jump
 * and an issue record are reported; otherwise an upgrade dialog leads to the app market. onDestroy
 * unregisters the callback, destroys the WebView and dismisses that dialog, and the callbacks
 * null-check the shared view fields for that reason.
 */
package com.hihonor.auto.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.android.widget.HwToolbar;
import com.hihonor.auto.datareport.smartcabin.DataReporterEnum;
import com.hihonor.auto.network.NetworkManager;
import com.hihonor.auto.utils.AppMarketUtils;
import com.hihonor.auto.utils.GaldeRaAgreementUtil;
import com.hihonor.auto.utils.ThemeUtils;
import com.hihonor.auto.utils.ViewUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.config.ConfigManager;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.uikit.hniconvectordrawable.widget.R;

import app.ui.common.CommonUtils;
import app.report2.ReportDataFormatter;
import app.navi.HwDialogUtils;
import app.devicemgr.HonorAutoDeviceManager;
import galdera.capability.GalderaCapabilityAdapter;
import datareport2.SmartCabinDataReporter;

import java.util.Optional;

/**
 * The self feedback webview page activity.
 */
public class SelfFeedBackActivity extends Activity {
    private static final String TAG = "SelfFeedBack_Activity";

    private static final String AUTO_FEEDBACK_CLASSIFY = "classify";

    /**
     * Values of the "classify" query parameter: handleFeedBackUri maps these three to problem
     * types 1, 2 and 3, and anything else to 0.
     */
    private static final String AUTO_FEEDBACK_START_PAGE = "1080";

    private static final String AUTO_FEEDBACK_UNDIAGNOSED_PAGE = "1081";

    private static final String AUTO_FEEDBACK_ISSUE_PAGE = "1082";

    /**
     * Also compared with the host of each link the page navigates to, so only links addressed to
     * this host are handed to that app.
     */
    private static final String HIHONOR_DETECTREPAIR_PACKAGENAME = "com.hihonor.detectrepair";

    public WebView webView;

    public LinearLayout loadingLayout;

    public FrameLayout noNetworkLayout;

    /**
     * Stays empty until loadFeedBackPage reads it; onAvailable reloads the page only when it is
     * non-empty.
     */
    public String feedBackUrl;

    /**
     * Kept so onDestroy can dismiss a dialog that is still showing.
     */
    public AlertDialog upgradeDialog;

    /**
     * Both callbacks post their view changes with runOnUiThread and null-check the views. The
     * views stay unset when loadFeedBackPage finished early on an empty URL, and onDestroy nulls
     * webView.
     */
    public NetworkManager.NetworkCallback networkCallback =
            new NetworkManager.NetworkCallback() {
                @Override
                public void onLost() {
                    LogUtil.logInfo(TAG, "registerNetworkCallback lost");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (webView != null) {
                                webView.setVisibility(View.GONE);
                            }
                            if (noNetworkLayout != null) {
                                noNetworkLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }

                @Override
                public void onAvailable() {
                    LogUtil.logInfo(TAG, " registerNetworkCallback available");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (webView != null && !TextUtils.isEmpty(feedBackUrl)) {
                                // A reconnect reloads the page from the start; onPageStarted then
                                // shows the loading layout again.
                                webView.loadUrl(feedBackUrl);
                            }
                            if (noNetworkLayout != null) {
                                noNetworkLayout.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492897);
        initToolbar();
        loadFeedBackPage();
        // Registered even when loadFeedBackPage has already called finish, which is fine because
        // onDestroy removes it.
        NetworkManager.getInstance().addListener(networkCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is removed before the WebView is torn down, and webView is nulled so a late
        // callback skips it.
        NetworkManager.getInstance().removeListener(networkCallback);
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        HwDialogUtils.safeDialogDismiss(this, upgradeDialog);
    }

    public final void initToolbar() {
        ThemeUtils.applyStatusBarTransparent(this);
        // The navigation bar matches the toolbar colour while loading; onPageFinished switches it
        // to transparent.
        getWindow().setNavigationBarColor(
                getResources().getColor(R.color.magic_color_bg_cardview,
                        getTheme()));
        HwToolbar toolbar = findViewById(R.id.hntoolbar);
        toolbar.setBackgroundColor(
                getResources().getColor(R.color.magic_color_bg_cardview,
                        getTheme()));
        setActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // 使用框架的actionbar
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.help_and_feedback);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void loadFeedBackPage() {
        feedBackUrl = ConfigManager.getInstance().getCurrentServerConfig().getSelfFeedBackUrl();
        // Returning before any findViewById leaves webView, loadingLayout and noNetworkLayout
        // null, which the network callbacks tolerate.
        if (TextUtils.isEmpty(feedBackUrl)) {
            Log.e(TAG, "yoyo url is empty finish");
            finish();
            return;
        }
        loadingLayout = findViewById(2131297212);
        webView = findViewById(R.id.content_webView);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // The client must be in place before loadUrl so onPageStarted and onPageFinished drive the
        // loading layout for the first load.
        this.setupWebViewClient();
        ViewUtil.configureWebView(webView);
        webView.getSettings().setDomStorageEnabled(true);
        noNetworkLayout = findViewById(R.id.no_wifi_conn);
        // When offline only the no-network layout shows and nothing is loaded; onAvailable loads
        // the URL once the network returns.
        if (!NetworkManager.isNetworkAvailable(this)) {
            webView.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            noNetworkLayout.setVisibility(View.VISIBLE);
        } else {
            noNetworkLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            webView.loadUrl(feedBackUrl);
        }
    }

    public final void setupWebViewClient() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shown at every navigation start, including reloads from onAvailable and in-page
                // link loads.
                loadingLayout.setVisibility(View.VISIBLE);
                getWindow().setNavigationBarColor(
                        getResources().getColor(R.color.magic_color_bg_cardview,
                                getTheme()));
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                getWindow().setNavigationBarColor(Color.TRANSPARENT);
                loadingLayout.setVisibility(View.GONE);
                // Made visible here because onLost may have hidden the WebView.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning false lets the WebView load the URL itself, which is what happens for
                // every host other than the detect-repair one.
                if (request == null) {
                    return false;
                }
                Uri uri = request.getUrl();
                String host = uri.getHost();
                if (!TextUtils.equals(host, HIHONOR_DETECTREPAIR_PACKAGENAME)) {
                    return false;
                }
                // Both branches return true, so the WebView never loads these links itself; they
                // either open externally or prompt an upgrade.
                if (isDetectRepairVersionOk()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(request.getUrl());
                    startActivity(intent);
                    DataReporterEnum.PageTypeEnum pageTypeEnum = DataReporterEnum.PageTypeEnum.GALDERA_HELP;
                    // The same page-type number is passed as both arguments of the jump report.
                    SmartCabinDataReporter.reportJumpPage(pageTypeEnum.toNumber(), pageTypeEnum.toNumber());
                    handleFeedBackUri(uri);
                } else {
                    showUpgradeDialog(SelfFeedBackActivity.this);
                }
                return true;
            }
        });
    }

    public final boolean isDetectRepairVersionOk() {
        int currentVersion = GaldeRaAgreementUtil.getVersionCode(this, HIHONOR_DETECTREPAIR_PACKAGENAME);
        LogUtil.logInfo(TAG, "currentVersion : " + currentVersion);
        // Installed version codes of 160000004 or more count as supported; anything lower takes
        // the upgrade-dialog path.
        return currentVersion >= 160000004 || currentVersion >= 160000004;
    }

    public final void showUpgradeDialog(@NonNull Context context) {
        Optional<String> appTitle = CommonUtils.getAppLabel(HIHONOR_DETECTREPAIR_PACKAGENAME);
        // Without a label no dialog appears, and since shouldOverrideUrlLoading still returns true
        // the tapped link does nothing.
        if (!appTitle.isPresent()) {
            return;
        }
        String msg = context.getString(R.string.app_upgrade_tips, appTitle.get());
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.tips)
                .setMessage(msg)
                .setNegativeButton(R.string.tips_cancel, SelfFeedBackActivity::onUpgradeCancel)
                .setPositiveButton(R.string.dialog_button_updata_app_label,
                        (dialog, which) -> onUpgradeConfirm(context, dialog, which));
        // Stored in the field so onDestroy can dismiss it through HwDialogUtils.
        upgradeDialog = builder.create();
        if (upgradeDialog != null) {
            HwDialogUtils.safeDialogShow(this, upgradeDialog);
        }
    }

    public static void onUpgradeCancel(DialogInterface dialogInterface, int which) {
        Log.i(TAG, "user cancel to upgrade apk.");
    }

    public static void onUpgradeConfirm(Context context, DialogInterface dialogInterface,
                                         int which) {
        Log.i(TAG, "User agree to upgrade, go to app market.");
        // The current protocol type from the device manager is passed along with the package to
        // open.
        AppMarketUtils.openAppInstall(context, HIHONOR_DETECTREPAIR_PACKAGENAME,
                HonorAutoDeviceManager.getInstance().getCurrentProtocolType());
    }

    public final void handleFeedBackUri(Uri uri) {
        if (uri == null) {
            return;
        }
        // These defaults (0, empty and 0) are what gets reported when no device is connected or
        // the classify value is unknown.
        int problemClassify = 0;
        String appId = "";
        int cabinType = 0;
        BaseDevice currentDevice = HonorAutoDeviceManager.getInstance().getCurrentDevice();
        if (currentDevice != null
            && HonorAutoDeviceManager.getInstance().isConnectedState()) {
                // Where appId comes from depends on the link protocol: the device alias, the
                // device id or the vehicle channel; other protocols send an empty id.
                switch (currentDevice.getProtocolType()) {
                    case MAGIC_LINK:
                        appId = currentDevice.getDeviceAlias();
                        break;
                    case ICCE:
                        appId = currentDevice.getDeviceId();
                        break;
                    case GALDERA:
                        appId = GalderaCapabilityAdapter.getInstance().getVehicleChannel();
                        break;
                    default:
                        appId = "";
                        break;
                }
            // Set only for a connected device; otherwise the cabin type reported is 0.
            cabinType = currentDevice.getProtocolType().toNumber();
        }
        // A missing parameter gives null, which is switched as "" and so falls to the default; for
        // example "...?classify=1082" reports problem type 3.
        String problemClassifyStr = uri.getQueryParameter(AUTO_FEEDBACK_CLASSIFY);
        // Map the page's classify code to the reported problem type
        switch (problemClassifyStr == null ? "" : problemClassifyStr) {
            case AUTO_FEEDBACK_START_PAGE:
                problemClassify = 1;
                break;
            case AUTO_FEEDBACK_UNDIAGNOSED_PAGE:
                problemClassify = 2;
                break;
            case AUTO_FEEDBACK_ISSUE_PAGE:
                problemClassify = 3;
                break;
            default:
        }
        // Sent whether or not a device is connected, using whatever defaults remain.
        ReportDataFormatter.reportIssue(cabinType, problemClassify, appId);

   }
}
