/*
 * Shows a connection guide for the car model passed in the intent. It joins the server's content
 * base address with the model's guide link and loads the result in a WebView. Page scripts call a
 * Java bridge for localized strings, theme, text direction, the Bluetooth name and opening
 * Bluetooth settings. The activity pushes the current Bluetooth device name into the page after
 * each load and whenever Bluetooth changes. onCreate must call initViews before refreshContent,
 * because refreshContent uses the views found there. A network listener reloads the page when
 * connectivity returns, and onDestroy removes both listeners.
 */
package com.hihonor.auto.carlifeplus.connect;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.TypefaceSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.android.widget.ActionBarEx;
import com.hihonor.auto.activity.BaseActivity;
import com.hihonor.auto.broadcast.localdevice.BtDeviceInfo;
import com.hihonor.auto.broadcast.localdevice.LocalStatusCallBack;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.connect.usb.UsbEnhanceGuideActivity;
import com.hihonor.auto.carmodel.SupportCarModel;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.datareport.smartcabin.DataReporterEnum.PageTypeEnum;
import com.hihonor.auto.network.NetworkManager;
import com.hihonor.auto.network.NetworkManager.NetworkCallback;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LanguageUtil;
import com.hihonor.auto.utils.ViewUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.autoservice.config.ConfigManager;
import com.hihonor.uikit.hwtextview.widget.HwTextView;
import com.hihonor.uikit.phone.hwcolumnlayout.widget.HwColumnLinearLayout;

import org.json.JSONObject;

import java.util.Locale;
import java.util.Optional;

import app.bluetooth.LocalDeviceManager;

import blur.BlurUtils;

import datareport2.SmartCabinDataReporter;

import galdera.connect.ConnectGuideManager;

import app.navi.SafeLinkMovementMethod;

public class GalderaConnGuideActivity extends BaseActivity {

    /**
     * Card holding the enhanced-connection link; refreshContent hides it when enhanceCardState is
     * 0.
     */
    private HwColumnLinearLayout enhanceCard;

    private WebView webView;
    /**
     * Stays null when the intent carries no car model, so refreshContent and reloadWebView load
     * nothing.
     */
    private String contentUrl;
    private RelativeLayout noWifiConnLayout;
    /**
     * Language code read in refreshContent; the bridge uses it to pad the step strings.
     */
    private String language;
    private HwTextView enhanceLinkView;
    /**
     * Set from the model's preferred connect type; 0 hides the enhance card, and any other value
     * leaves the card as laid out.
     */
    private int enhanceCardState = 0; // 卡片状态
    private String modelName;

    /**
     * Starts at 1 and is replaced by the model's vid type; it is handed to ConnectGuideManager
     * when the enhance link is tapped.
     */
    private int connectMode = 1;
    private SupportCarModel carModel;
    /**
     * Refreshed after each page load and read by the bridge's setBloothDevName.
     */
    private BtDeviceInfo btDeviceInfo;
    /**
     * Kept in a field so onDestroy can unregister the same instance.
     */
    private LocalStatusCallBack localStatusCallBack;

    /**
     * 网络连接发生变更监听回调
     */
    private NetworkCallback networkCallback = new NetworkCallback() {
        @Override
        public void onAvailable() {
            LogUtils.logInfo("GalderaConnGuideActivity: ", " registerNetworkCallback available");
            // The callback may arrive off the main thread, while the WebView must be touched on
            // the UI thread, so the reload is posted there.
            runOnUiThread(() -> reloadWebView());
        }

        @Override
        public void onLost() {
            LogUtils.logInfo("GalderaConnGuideActivity: ", "registerNetworkCallback lost");
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_galdera_conn_guide);
        // When the extra is absent, modelName, contentUrl and the default modes stay unchanged.
        Optional<?> autoOpt = IntentUtil.getParcelableExtra(getIntent(), "intent_key_auto_info");
        if (autoOpt.isPresent()) {
            carModel = (SupportCarModel) autoOpt.get();
            modelName = carModel.getCarModel();
            contentUrl = ConfigManager.getInstance().getCurrentServerConfig().getContentBaseUrl()
                + carModel.getGuideLinkUrl();
            enhanceCardState = carModel.getPreferredConnectType();
            connectMode = carModel.getVidType();
            LogUtils.logInfo("GalderaConnGuideActivity: ", " getCarModel :" + carModel.getCarModel());
        }
        initViews();
        refreshContent();
        // Registered only after the views exist, because the callback's reload touches webView and
        // noWifiConnLayout.
        NetworkManager.getInstance().addListener(networkCallback);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both listeners are removed here so the managers stop calling back into a destroyed
        // activity.
        NetworkManager.getInstance().removeListener(networkCallback);
        if (localStatusCallBack != null) {
            LocalDeviceManager.getInstance().removeListener(localStatusCallBack);
        }
    }

    public final void refreshContent() {
        // The subtitle is null when no car model was supplied.
        getToolbar().setSubtitle(modelName);
        if (!TextUtils.isEmpty(contentUrl)) {
            webView.loadUrl(contentUrl);
        }
        if (enhanceCardState == 0) {
            enhanceCard.setVisibility(View.GONE);
        }
        language = LanguageUtil.getLanguage(this);
        // On a connect change the listener ignores the name inside deviceInfo and rereads the
        // current device from LocalDeviceManager. A null device or name ends in
        // updateBtDeviceName(""), which shows the not-connected text.
        localStatusCallBack = new LocalStatusCallBack() {
            @Override
            public void onBtConnectStatusChanged(boolean isConnectOk, BtDeviceInfo deviceInfo) {
                if (deviceInfo != null) {
                    BtDeviceInfo btDeviceInfo = LocalDeviceManager.getInstance().getCurrentBtDeviceInfo();
                    if (btDeviceInfo != null) {
                        String btName = btDeviceInfo.getBtName();
                        updateBtDeviceName(btName);
                    } else {
                        updateBtDeviceName("");
                    }
                } else {
                    updateBtDeviceName("");
                }
            }

            @Override
            public void onBtStateChanged(int btState) {
                // Only STATE_OFF is handled; other Bluetooth states leave the shown name as it is.
                if (btState == BluetoothAdapter.STATE_OFF) {
                    updateBtDeviceName(getString(R.string.has_not_connect));
                }
            }
        };
        LocalDeviceManager.getInstance().addListener(localStatusCallBack);
        // Replaces the client set in initViews with one of the same behavior. The name is pushed
        // once the page has finished, so the script can find the element that the name is written
        // into.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                btDeviceInfo = LocalDeviceManager.getInstance().getCurrentBtDeviceInfo();
                if (btDeviceInfo == null || TextUtils.isEmpty(btDeviceInfo.getBtName())) {
                    updateBtDeviceName("");
                } else {
                    updateBtDeviceName(btDeviceInfo.getBtName());
                }
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void initViews() {
        getToolbar().setTitle(R.string.preference_title_usb_connect);
        // Blurs the scroll view, using the base pattern from the base activity.
        BlurUtils.applyBlur((ScrollView) findViewById(R.id.scrollview), mBlurBasePattern);
        initToolbarHelp();
        noWifiConnLayout = findViewById(R.id.no_wifi_conn);
        webView = findViewById(R.id.web_view);
        if (webView == null) {
            LogUtils.logWarn("GalderaConnGuideActivity: ", " webview is null");
            return;
        }
        GuideJsInterface guideJsInterface = new GuideJsInterface(this);
        // Page scripts reach the GuideJsInterface methods under the name connectGuide.
        webView.addJavascriptInterface(guideJsInterface, "connectGuide");
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        ViewUtil.configureWebView(webView);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                btDeviceInfo = LocalDeviceManager.getInstance().getCurrentBtDeviceInfo();
                if (btDeviceInfo == null || TextUtils.isEmpty(btDeviceInfo.getBtName())) {
                    updateBtDeviceName("");
                } else {
                    updateBtDeviceName(btDeviceInfo.getBtName());
                }
            }
        });

        enhanceCard = findViewById(R.id.enhance_card);
        enhanceLinkView = findViewById(R.id.enhance_connect_link);
        String enhanceModeStr = getString(R.string.enhance_connect_mode);
        // Inserts the mode name into the tip, then finds where it sits so that only that part
        // becomes a link. For example, "Try %s" with "Enhanced mode" gives "Try Enhanced mode",
        // start 4, and a span from 4 to 17.
        String tipsStr = String.format(getString(R.string.conn_guide_tips_try_to_use), enhanceModeStr);
        int start = tipsStr.indexOf(enhanceModeStr);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tipsStr);
        addClickableLink(enhanceModeStr, spannableStringBuilder, start);
        enhanceLinkView.setText(spannableStringBuilder);
        // Without a link movement method, the ClickableSpan would not receive taps.
        enhanceLinkView.setMovementMethod(SafeLinkMovementMethod.getInstance(this));
        // When offline, the web view is hidden and the no-network layout is shown in its place.
        if (!NetworkManager.isNetworkAvailable(this)) {
            webView.setVisibility(View.GONE);
            noWifiConnLayout.setVisibility(View.VISIBLE);
            // The height is computed in a posted runnable because measured heights are still zero
            // before the first layout pass.
            noWifiConnLayout.post(new Runnable() {
                @Override
                public void run() {
                    final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                    // Height is screen height minus the card, the toolbar and a margin dimension.
                    // For example, 2400 - 300 - 150 - 48 gives 1902 pixels.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            displayMetrics.heightPixels - enhanceCard.getMeasuredHeight()
                                    - getToolbar().getMeasuredHeight()
                                    - getResources().getDimensionPixelSize(
                                            R.dimen.magic_dimens_element_horizontal_large_2));
                    noWifiConnLayout.setLayoutParams(params);
                }
            });
        } else {
            webView.setVisibility(View.VISIBLE);
            noWifiConnLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Overrides the base hook with an empty body, so no padding adjustment runs for this screen.
     */
    @Override
    public void resetLayoutPadding() {

    }

    /**
     * Resolves a string by its resource name in this package. getIdentifier returns 0 for an
     * unknown name, which yields "".
     */
    private String findStringResource(String resName) {
        if (TextUtils.isEmpty(resName)) {
            return "";
        }
        int resId = getResources().getIdentifier(resName, "string", getPackageName());
        if (resId > 0) {
            return getString(resId);
        }
        return "";
    }

    /**
     * 设置蓝牙名称
     */
    public void updateBtDeviceName(String btName) {
        // Names that are null or empty become the not-connected text. JSONObject.quote turns the
        // name into a quoted, escaped JavaScript literal, so quotes in a device name cannot break
        // the script; for example, My "Car" becomes "My \"Car\"". The result of the script is
        // ignored.
        if (webView == null) {
            return;
        }
        if (TextUtils.isEmpty(btName)) {
            btName = getString(R.string.has_not_connect);
        }
        String resultString = "document.getElementById('blooth_name').textContent = " + JSONObject.quote(btName) + ";";
        webView.evaluateJavascript(resultString, null);
    }

    private class GuideJsInterface {
        private Context context;

        GuideJsInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public String getStringFromResId(String resName) {
            if (context == null) {
                return "";
            }
            String currentUrl = "";
            // Six keys get strings formatted with an app or product name. Any other key is looked
            // up by resource name, and an unknown key returns "".
            if (TextUtils.equals(resName, "conn_guide_open_galdera")) {
                currentUrl = getString(R.string.connect_guide_end_title,
                        getString(R.string.name_galdera_on_car));
            } else if (TextUtils.equals(resName, "conn_guide_open_app_connect")) {
                currentUrl = getString(R.string.connect_guide_end_title, "APP-Connect");
            } else if (TextUtils.equals(resName, "conn_guide_open_app")) {
                currentUrl = getString(R.string.connect_guide_end_title, "APP");
            } else if (TextUtils.equals(resName, "conn_guide_open_app_connect_on_car")) {
                currentUrl = getString(R.string.hotspots_connect_guide_step3_message1, "APP-Connect");
            } else if (TextUtils.equals(resName, "conn_guide_open_app_on_car")) {
                currentUrl = getString(R.string.hotspots_connect_guide_step3_message1, "APP");
            } else if (TextUtils.equals(resName, "conn_guide_open_baidu_galdera_on_car")) {
                currentUrl = getString(R.string.hotspots_connect_guide_step3_message1,
                        getString(R.string.name_galdera_on_car));
            } else {
                currentUrl = findStringResource(resName);
            }

            // The four step labels get trailing padding: an ideographic space for "bo", a plain
            // space for "en", and nothing for other languages.
            if ("conn_guide_html_step1".equals(resName) || "conn_guide_html_step2".equals(resName)
                    || "conn_guide_html_step3".equals(resName) || "conn_guide_html_step4".equals(resName)) {
                if (TextUtils.equals(language, "bo")) {
                    currentUrl = currentUrl + "\u3000";
                } else if (TextUtils.equals(language, "en")) {
                    currentUrl = currentUrl + " ";
                }
            }

            return currentUrl;
        }

        @JavascriptInterface
        public boolean isDarkTheme() {
            if (context == null) {
                LogUtils.logError("GalderaConnGuideActivity: ", "isDarkTheme context is null");
                return false;
            }
            int mode = context.getResources().getConfiguration().uiMode;
            // Masks uiMode down to its night bits, so only UI_MODE_NIGHT_YES counts as dark.
            boolean ret = ((mode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES);
            LogUtils.logInfo("GalderaConnGuideActivity: ", "ui is dark: " + ret);
            return ret;
        }

        @JavascriptInterface
        public boolean isRtl() {
            // Direction follows the default locale, not the activity's own configuration.
            return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
        }

        @JavascriptInterface
        public String setBloothDevName() {
            // 获取已连接的蓝牙设备的名称
            if (btDeviceInfo != null) {
                return btDeviceInfo.getBtName();
            } else {
                return getResources().getString(R.string.has_not_connect);
            }
        }

        @JavascriptInterface
        public void startBluetoothActivity() {
            // Opens the system Bluetooth settings; a failing launch is handed to
            // ComponentUtils.startActivitySafely.
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS); // 定义Intent的动作，此处是进入蓝牙设置界面
            ComponentUtils.startActivitySafely(GalderaConnGuideActivity.this, intent);
        }
    }

    public final void initToolbarHelp() {
        // Puts a help icon at the end of the toolbar that opens the feedback screen.
        ActionBarEx.setEndIcon(getActionBar(), getToolbar(), true, getDrawable(R.drawable.icsvg_public_toolbar_help),
                view -> {
                    onHelpClicked(view);
                });
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void onHelpClicked(View view) {
        ComponentUtils.startActivityByClassName(this, "com.hihonor.auto.activity.SelfFeedBackActivity");
        // Reports a jump from the guide page to the help page.
        SmartCabinDataReporter.reportJumpPage(PageTypeEnum.GALDERA_CONNECT_GUID.toNumber(),
                PageTypeEnum.GALDERA_HELP.toNumber());
    }

    /**
     * The click action depends on which of two resource strings linkText equals; any other text
     * does nothing when tapped. The link colour and a medium typeface cover the same range.
     */
    public void addClickableLink(final String linkText, SpannableStringBuilder spannableStringBuilder,
            int startIndex) {
        spannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (getResources().getString(R.string.enhance_connect_mode).equals(linkText)) {
                    // Stores connectMode in the shared guide manager before the USB enhance guide
                    // starts.
                    ConnectGuideManager.getInstance().setConnectStep(connectMode);
                    Intent intent = new Intent(getApplicationContext(), UsbEnhanceGuideActivity.class);
                    startActivity(intent);
                    BigDataReporter.reportEmptyEvent42();
                } else if (getResources().getString(R.string.goto_connect_link, getString(R.string.bluetooth_type))
                        .equals(linkText)) {
                    LogUtils.logInfo("goToWorkCenterPact", " " + linkText + " onClick");
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS); // 定义Intent的动作，此处是进入蓝牙设置界面
                    ComponentUtils.startActivitySafely(GalderaConnGuideActivity.this, intent);
                    BigDataReporter.reportType(BigDataReporter.UserOperationTypeEnum.BLUETOOTH.toNumber());
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                applyLinkColor(ds);
            }
        }, startIndex, startIndex + linkText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        applyTypefaceSpan(spannableStringBuilder, startIndex, startIndex + linkText.length());
    }

    public final void applyTypefaceSpan(final SpannableStringBuilder ssb, int spanStart, int spanEnd) {
        if (ssb != null) {
            // Sets the font family by name.
            TypefaceSpan typefaceSpan = new TypefaceSpan("HnChinese-medium");
            ssb.setSpan(typefaceSpan, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private void applyLinkColor(@NonNull TextPaint ds) {
        TypedValue typedValue = new TypedValue();
        // Uses resourceId, which holds the colour resource when the theme's link attribute points
        // to one.
        getTheme().resolveAttribute(android.R.attr.textColorLink, typedValue, true);
        int colorLink = typedValue.resourceId;
        ds.setColor(getResources().getColor(colorLink, getTheme()));
        // Links keep the theme's link colour but drop the default underline.
        ds.setUnderlineText(false);
    }

    private void reloadWebView() {
        // Reloads only when an address is known, swapping the no-network layout back out for the
        // web view.
        if (webView != null && !TextUtils.isEmpty(contentUrl)) {
            webView.setVisibility(View.VISIBLE);
            noWifiConnLayout.setVisibility(View.GONE);
            webView.loadUrl(contentUrl);
        }
    }
}
