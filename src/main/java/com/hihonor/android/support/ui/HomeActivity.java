/*
 * Runs the support home screen. Once the preload thread held by SupportStartActivity has finished,
 * it reads CoreManager's component configuration, builds the bottom button panel and adds one
 * fragment per enabled component to the function area. If that thread is still running, a helper
 * thread joins it and posts a message to ConfigHandler, which runs the same setup on the main
 * thread. Each fragment reports its loaded data back through viewUpdate, which counts reports and
 * empty results to toggle the no-result view, hide the progress bar and end a pull-to-refresh. The
 * static accessors at the end expose private state to other classes.
 */
package com.hihonor.android.support.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.BadParcelableException;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.hihonor.android.support.R;
import com.hihonor.android.support.SupportSDK;
import com.hihonor.android.support.bean.CategoryBean;
import com.hihonor.android.support.bean.Device;
import com.hihonor.android.support.bean.Function;
import com.hihonor.android.support.bean.ProblemKnowBean;
import com.hihonor.android.support.bean.ToolbarBean;
import com.hihonor.android.support.callback.DeviceCallback;
import com.hihonor.android.support.callback.UserCallback;
import com.hihonor.android.support.global.CoreManager;
import com.hihonor.android.support.ui.fragment.CategoryFragment;
import com.hihonor.android.support.ui.fragment.SearchFragment;
import com.hihonor.android.support.ui.fragment.SupportDialogFragment;
import com.hihonor.android.support.ui.fragment.UpdatableFragment;
import com.hihonor.android.support.ui.fragment.factory.FragmentFactory;
import com.hihonor.android.support.utils.common.StringUtils;
import com.hihonor.android.support.utils.device.ScreenUtil;
import com.hihonor.uikit.hwprogressbar.widget.HwProgressBar;
import com.hihonor.uikit.hwswiperefreshlayout.widget.HwSwipeRefreshLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The main UI.
 * It holds a text search field, a function display area and a panel
 * with the feedback and online service buttons.
 */
public class HomeActivity extends BaseActivity {
    private static final String TAG = "HomeActivity_Tag";
    private static final String EMPTY_STRING = "";

    // component tag
    private static final String CT_SEARCH = "search";
    /**
     * Keys into CoreManager's component config map. search, device_category, app_category, hot_ask
     * and tool_bar are also fragment tags and keys of components, log only decides whether the
     * tool_bar fragment is added, and feedback and online_service only switch the bottom buttons.
     */
    private static final String CT_HOT_ASK = "hot_ask";
    private static final String CT_DEVICE_CATEGORY = "device_category";
    private static final String CT_APP_CATEGORY = "app_category";
    private static final String CT_LOG = "log";
    private static final String CT_TOOL_BAR = "tool_bar";
    private static final String CT_FEEDBACK = "feedback";
    private static final String CT_ONLINE_SSERVICE = "online_service";
    // Intent flag
    private static final String IS_FROM_HOME = "isFromHome";

    /**
     * Handler to handle messages.
     */
    public static class ConfigHandler extends Handler {
        /**
         * Sent by the configWait thread once the preload thread has ended.
         */
        public static final int MESSAGE_CONFIG_GET_FINISH = 1;
        /**
         * The weak reference keeps a queued message from holding the activity reachable after it
         * is closed.
         */
        private WeakReference<HomeActivity> activityWeakReference;

        public ConfigHandler(HomeActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Any exception is logged and dropped, including the NullPointerException raised when
            // the weak reference has already been cleared.
            try {
                if (msg.what == MESSAGE_CONFIG_GET_FINISH) {
                    // A destroyed activity gets no fragment setup; onDestroy also removes queued
                    // messages, so this is a second guard.
                    if (activityWeakReference.get().isDestroyed()) {
                        return;
                    }
                    runInitComponentsWithConfig(activityWeakReference.get());
                }
            } catch (Exception e) {
                Log.e(TAG, "exception during ConfigHandler resolve message MESSAGE_CONFIG_GET_FINISH:initComponentsWithConfig");
            }
        }
    }

    /**
     * Created on the main thread in onCreate, so its messages are handled there. configWait posts
     * to it, and onDestroy clears it.
     */
    private Handler configHandler;
    /**
     * Joins the preload thread and then posts to configHandler. onDestroy interrupts it so it
     * returns without posting.
     */
    private Thread configWait;
    /**
     * Set by a pull-to-refresh and cleared in viewUpdate once every component has reported, so the
     * refresh layout is only finished for pulls.
     */
    private boolean isRefresh = false;
    /**
     * Read once in onCreate. CoreManager.isEmail and isUrl decide whether it is used as an email
     * channel, a web address or a phone number; when null or empty the online button is disabled.
     */
    private String onlineUrl;

    private HwProgressBar mProgressBar;

    private HwSwipeRefreshLayout swipeRefreshLayout;

    // buttons of bottom panel
    private LinearLayout buttonPanel;
    private Button buttonFeedback;
    private Button buttonOnline;

    /**
     * Static, so it is shared by every instance and stays set after the activity is gone; only
     * getDevices reads it.
     */
    private static DeviceCallback deviceInfo;

    /**
     * Both flags are filled from the component config and decide which button panel layout
     * initButtonPanel shows.
     */
    private boolean isFeedbackEnable;
    private boolean isOnlineServiceEnable;

    private SearchFragment searchFragment;
    /**
     * Tag-to-fragment map in insertion order. Its size is the number of viewUpdate reports
     * expected per load; it stays null until initComponentsWithConfig runs.
     */
    private Map<String, Fragment> components;

    /**
     * Both counters are reset before each initial load and each pull-to-refresh, and only
     * viewUpdate increments them.
     */
    private int numberOfComponentsUpdated;
    private int numberOfComponentsEmpty;
    private LinearLayout noResultLayout;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.support_activity_home);

        // Read before initComponentsWithConfig, which needs it to decide whether the online button
        // can be enabled.
        onlineUrl = CoreManager.getOnlineUrl();
        // initView must run before loadNetData, because loadNetData uses the progress bar that
        // initView looks up.
        initView();
        loadNetData();

        // The handler must exist before configWait can start, since the thread posts to it.
        configHandler = new ConfigHandler(this);
        // Created in every branch so onDestroy can interrupt it unconditionally; interrupting a
        // thread that never started has no effect.
        configWait = new Thread("waitConfigThread") {
            @Override
            public void run() {
                super.run();
                // Blocks until the preload thread ends; an interrupt from onDestroy returns early
                // and posts nothing.
                try {
                    SupportStartActivity.getPreloadThread().join();
                } catch (InterruptedException e) {
                    return;
                }
                configHandler.sendMessage(configHandler.obtainMessage(ConfigHandler.MESSAGE_CONFIG_GET_FINISH));
            }
        };
        // Three cases: preload already finished runs setup at once on this thread, preload still
        // running starts the waiting thread, and no preload thread closes the activity.
        if (SupportStartActivity.getPreloadThread() != null && SupportStartActivity.getPreloadThread().getState() == Thread.State.TERMINATED) {
            initComponentsWithConfig();
        } else if (SupportStartActivity.getPreloadThread() != null) {
            configWait.start();
        } else {
            finish();
        }
        ScreenUtil.updateView(this, findViewById(R.id.main_content_view));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the queued message and interrupting the waiter together keep
        // initComponentsWithConfig from running after destruction.
        mProgressBar.setVisibility(View.GONE);
        configHandler.removeMessages(ConfigHandler.MESSAGE_CONFIG_GET_FINISH);
        configWait.interrupt();
    }

    /**
     * Start an activity to send advice.
     *
     * @param view View
     */
    public void jumpFeedbackOnclick(View view) {
        // A jump interface registered with SupportSDK takes precedence; only without one does the
        // built-in suggestions screen open, flagged as launched from home.
        if (SupportSDK.getUiJumpInterface() != null) {
            SupportSDK.getUiJumpInterface().jumpFeedbackPage(getApplicationContext());
        } else {
            Intent intent = new Intent(this, SuggestionsActivity.class);
            intent.putExtra(IS_FROM_HOME, true);
            startActivity(intent);
        }
    }

    /**
     * Joins the offering code of each device with commas and drops the trailing comma: codes A and
     * B build "A,B," and return "A,B". With no devices the result is an empty string, and
     * getDevices never returns null.
     */
    private String getOfferingCodes() {
        StringBuilder offeringCodes = new StringBuilder();
        List<Device> deviceList = getDevices();
        if (deviceList == null || deviceList.isEmpty()) {
            return offeringCodes.toString();
        }
        for (Device device : deviceList) {
            offeringCodes.append(device.getOfferingCode()).append(",");
        }
        return offeringCodes.substring(0, offeringCodes.length() - 1);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Button widths come from ScreenUtil and the current configuration, so the panel is chosen
        // again; initButtonPanel hides the old panel first.
        initButtonPanel();
        ScreenUtil.updateView(newConfig, findViewById(R.id.main_content_view));
    }

    @Override
    public void setChildVisibility(int visibility) {
        findViewById(R.id.home).setVisibility(visibility);
    }

    /**
     * Called when the data of a component has been loaded.
     */
    @Override
    public void viewUpdate(List list, Class clazz) {
        // Reports that arrive before initComponentsWithConfig has built the map are ignored.
        if (components == null) return;
        numberOfComponentsUpdated++;
        // With three components and all three reports empty, both counters reach 3 and the
        // no-result view shows. Once any report has data, updated exceeds empty and the view is
        // hidden.
        if (list == null || list.size() == 0) numberOfComponentsEmpty++;
        if (components != null && numberOfComponentsUpdated == components.size() && numberOfComponentsEmpty == components.size()) {
            noResultLayout.setVisibility(View.VISIBLE);
        } else if (numberOfComponentsUpdated > numberOfComponentsEmpty) {
            noResultLayout.setVisibility(View.GONE);
        }
        // Each bean class is routed to the fragment stored under its tag: categories to the app
        // category, known problems to hot ask, devices to the device category and toolbar beans to
        // the toolbar.
        if (clazz == CategoryBean.class) {
            ((UpdatableFragment) components.get(CT_APP_CATEGORY)).viewUpdate(list);
        }
        if (clazz == ProblemKnowBean.class) {
            ((UpdatableFragment) components.get(CT_HOT_ASK)).viewUpdate(list);
        }
        if (clazz == Device.class) {
            ((UpdatableFragment) components.get(CT_DEVICE_CATEGORY)).viewUpdate(list);
        }
        if (clazz == ToolbarBean.class) {
            ((UpdatableFragment) components.get(CT_TOOL_BAR)).viewUpdate(list);
        }
        // When every component has reported, the progress bar is hidden. For a pull-to-refresh, B0
        // is called on the refresh layout and the flag is cleared, so this happens once per pull.
        if (numberOfComponentsUpdated == components.size()) {
            mProgressBar.setVisibility(View.GONE);
            if (isRefresh) {
                swipeRefreshLayout.B0();
                isRefresh = false;
            }
        }
    }

    /**
     * Opens the online service channel when clicking online assistance.
     *
     * @param view View
     */
    public void onlineOnClick(View view) {
        // Without a configured channel the button only logs an error.
        if (onlineUrl == null || onlineUrl.isEmpty()) {
            Log.e(TAG, "在线客服渠道加载失败！||未配置该国家客服渠道！");
        } else {
            // CoreManager decides the channel: email opens a tips screen without the address, a
            // URL opens it in WebViewActivity under the online title, and anything else is dialed
            // as a phone number.
            if (CoreManager.isEmail()) {
                startActivity(new Intent(this, EmailTipsActivity.class));
            } else if (CoreManager.isUrl()) {
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", onlineUrl);
                intent.putExtra("titleName", getString(R.string.online));
                startActivity(intent);
            } else {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + onlineUrl));
                // Starts the dialer in its own task, outside this activity's task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.e(TAG, "No Activity found to handle Intent { act=android.intent.action.DIAL }");
                    hotlineTips(onlineUrl);
                }
            }
        }
    }

    /**
     * The type value is read by SupportDialogFragment, and the message contains the number. The
     * dialog is shown even if filling the bundle failed, with whatever arguments were set.
     */
    private void hotlineTips(String number) {
        Bundle bundle = new Bundle();
        try {
            bundle.putInt("type", 4);
            bundle.putString("message", getString(R.string.support_hotline_call_tips, number));
        } catch (BadParcelableException e) {
            Log.e(TAG, "showMagicDialog: bundle catch BadParcelableException! hotline tips");
        }
        SupportDialogFragment supportDialogFragment = new SupportDialogFragment();
        supportDialogFragment.setArguments(bundle);
        supportDialogFragment.show(getFragmentManager(), "Dialog-Hotline");
    }

    private void initButtonPanel() {
        // The current panel is hidden first, because the panel chosen below may be a different
        // layout.
        if (buttonPanel != null) {
            buttonPanel.setVisibility(View.GONE);
        }
        int defaultButtonWidth = ScreenUtil.getSingleButtonDefaultWidth(this);
        int maxButtonWidth = ScreenUtil.getSingleButtonMaxWidth(this);

        // Exactly one enabled service uses that service's single-button layout, sized between the
        // default and maximum widths.
        if (isFeedbackEnable ^ isOnlineServiceEnable) {
            if (isFeedbackEnable) {
                buttonPanel = findViewById(R.id.buttonPanel_single_feedback);
                buttonFeedback = findViewById(R.id.btn_feedback_single);
                buttonFeedback.setMaxWidth(maxButtonWidth);
                buttonFeedback.setMinWidth(defaultButtonWidth);

            } else if (isOnlineServiceEnable) {
                buttonPanel = findViewById(R.id.buttonPanel_single_online);
                buttonOnline = findViewById(R.id.btn_online_single);
                buttonOnline.setMaxWidth(maxButtonWidth);
                buttonOnline.setMinWidth(defaultButtonWidth);
            }
        } else if (isFeedbackEnable && isOnlineServiceEnable) {
            String onlineServiceText = EMPTY_STRING;
            if (onlineUrl != null && !onlineUrl.isEmpty()) {
                if (CoreManager.isEmail()) {
                    onlineServiceText = getString(R.string.support_online_email);
                } else if (CoreManager.isUrl()) {
                    onlineServiceText = getString(R.string.online);
                } else {
                    onlineServiceText = getString(R.string.support_online_hotline);
                }
            }

            TextPaint mPaint = new TextPaint();
            mPaint.setTextSize(ScreenUtil.dip2px(16));

            // Labels are measured at 16dp against the default width minus 16dp of padding on each
            // side. At a density of 3 with a 300px default width, that leaves 300 - 96 = 204px. If
            // either label is wider, the vertical layout stacks the buttons; otherwise they sit
            // side by side at the default width.
            int availableTextWidth = defaultButtonWidth - (ScreenUtil.dip2px(16) * 2);
            String feedbackText = getResources().getString(R.string.support_feedback);
            if ((mPaint.measureText(onlineServiceText) > availableTextWidth) || (mPaint.measureText(
                    feedbackText) > availableTextWidth)) {
                buttonPanel = findViewById(R.id.buttonPanel_vertical);
                buttonFeedback = findViewById(R.id.btn_feedback_vertical);
                buttonOnline = findViewById(R.id.btn_online_vertical);
                buttonFeedback.setMinWidth(defaultButtonWidth);
                buttonFeedback.setMaxWidth(maxButtonWidth);
                buttonOnline.setMinWidth(defaultButtonWidth);
                buttonOnline.setMaxWidth(maxButtonWidth);

            } else {
                buttonPanel = findViewById(R.id.buttonPanel);
                buttonFeedback = findViewById(R.id.btn_feedback);
                buttonOnline = findViewById(R.id.btn_online);
                buttonFeedback.setWidth(defaultButtonWidth);
                buttonOnline.setWidth(defaultButtonWidth);
            }
            // The label chosen above replaces the layout text, then syncBtnTxtSize matches the two
            // buttons.
            buttonOnline.setText(onlineServiceText);
            syncBtnTxtSize();

        } else {
            Log.e(TAG, "feedback and online service is not enable");
        }
        // Turning off all-caps keeps labels in the case used in the string resources.
        if (buttonFeedback != null) {
            buttonFeedback.setAllCaps(false);
        }
        if (buttonOnline != null) {
            buttonOnline.setAllCaps(false);
        }
        // Shows whichever panel buttonPanel now refers to.
        if (buttonPanel != null) {
            buttonPanel.setVisibility(View.VISIBLE);
        }
    }

    private void initProgressBar() {
        mProgressBar = findViewById(R.id.ota_progressbar);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void initComponentsWithConfig() {
        // A new map on every call, so components only holds what this pass registers or creates.
        components = new LinkedHashMap<String, Fragment>();
        // get components configs
        Map<String, Function> componentsConfig = CoreManager.getComponentsConfig();
        // Flags keep their previous value, false by default, when the config has no entry for
        // them.
        if (componentsConfig.containsKey(CT_FEEDBACK)) {
            isFeedbackEnable = componentsConfig.get(CT_FEEDBACK).isEnable();
        }
        if (componentsConfig.containsKey(CT_ONLINE_SSERVICE)) {
            isOnlineServiceEnable = componentsConfig.get(CT_ONLINE_SSERVICE).isEnable();
            // Online service counts as enabled only if the config enables it and a channel address
            // exists.
            if (isOnlineServiceEnable && onlineUrl != null && !onlineUrl.isEmpty()) {
                isOnlineServiceEnable = true;
            } else {
                isOnlineServiceEnable = false;
            }
        }

        // Must come after both flags are set, since they choose the panel layout.
        initButtonPanel();

        FragmentManager fm = getFragmentManager();
        // UpdatableFragments the FragmentManager already holds, for example after recreation, are
        // registered under their tags. If any exist, the creation block below is skipped so no
        // duplicates are added.
        List<Fragment> fragmentList = fm.getFragments();
        if (fragmentList != null) {
            for (Fragment ft : fragmentList) {
                if (ft instanceof UpdatableFragment) {
                    components.put(ft.getTag(), ft);
                }
            }
        }

        // Non-zero only when the device category was added; the app category fragment is told
        // this.
        int count = 0;

        // Counters reset before the new round of viewUpdate reports.
        numberOfComponentsEmpty = 0;
        numberOfComponentsUpdated = 0;
        FragmentTransaction transaction = fm.beginTransaction();
        // init search view
        if (componentsConfig.containsKey(CT_SEARCH) && componentsConfig.get(CT_SEARCH).isEnable()) {
            searchFragment = initSearchViewFragment();
            transaction.replace(R.id.ll_search_area, searchFragment, CT_SEARCH);
        }
        if (components.isEmpty()) {
            // init device category
            if (componentsConfig.containsKey(CT_DEVICE_CATEGORY) && componentsConfig.get(CT_DEVICE_CATEGORY).isEnable()) {
                UpdatableFragment fragment = FragmentFactory.create(componentsConfig.get(CT_DEVICE_CATEGORY).getName());
                components.put(CT_DEVICE_CATEGORY, fragment);
                count++;
            }
            // init app category
            if (componentsConfig.containsKey(CT_APP_CATEGORY) && componentsConfig.get(CT_APP_CATEGORY).isEnable()) {
                UpdatableFragment fragment = FragmentFactory.create(componentsConfig.get(CT_APP_CATEGORY).getName());
                ((CategoryFragment) fragment).setDeviceCategoryEnable(count != 0);
                components.put(CT_APP_CATEGORY, fragment);
            }
            //init hot_ask
            if (componentsConfig.containsKey(CT_HOT_ASK) && componentsConfig.get(CT_HOT_ASK).isEnable()) {
                UpdatableFragment fragment = FragmentFactory.create(componentsConfig.get(CT_HOT_ASK).getName());
                components.put(CT_HOT_ASK, fragment);
            }

            if (componentsConfig.containsKey(CT_LOG)) {
                if (isLogUploadShow(componentsConfig.get(CT_LOG))) {
                    // The toolbar fragment is created from the fixed tool_bar name, not a
                    // configured name, and only when isLogUploadShow allows it.
                    UpdatableFragment fragment = FragmentFactory.create(CT_TOOL_BAR);
                    components.put(CT_TOOL_BAR, fragment);
                }
            }

            // Fragments are added in map insertion order: device category, app category, hot ask,
            // toolbar.
            for (Map.Entry<String, Fragment> entry : components.entrySet()) {
                transaction.add(R.id.function_area, entry.getValue(), entry.getKey());
            }
        }
        // commitAllowingStateLoss lets the commit go through even if the activity state was
        // already saved, which can happen when this runs later from the handler message.
        transaction.commitAllowingStateLoss();
    }

    /**
     * True only when all three checks pass: the log function is enabled, the user info has both an
     * id and an access token, and a log path is set.
     */
    private boolean isLogUploadShow(Function function) {
        if (function == null || !function.isEnable()) {
            Log.i(TAG, "Log upload function not enable.");
            return false;
        }
        UserCallback userCallback = SupportSDK.getUserInfo();
        if (userCallback == null || StringUtils.isEmpty(userCallback.getUserId()) || StringUtils.isEmpty(
                userCallback.getAccessToken())) {
            Log.i(TAG, "UserInfo is not complete.Can't get userId or accessToken.");
            return false;
        }
        if (StringUtils.isEmpty(SupportSDK.getLogPath())) {
            Log.i(TAG, "App log path is empty.");

            return false;
        }
        return true;
    }

    private void initRefreshLayout() {
        swipeRefreshLayout = findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setCallback(new HwSwipeRefreshLayout.Callback() {
            @Override
            public boolean isEnabled() {
                return true;
            }

            @Override
            public boolean needToWait() {
                return true;
            }

            @Override
            public void onRefreshStart() {
                // Counters are reset so viewUpdate counts a fresh round, then every
                // UpdatableFragment reloads and reports again.
                HomeActivity.this.isRefresh = true;
                HomeActivity.this.numberOfComponentsUpdated = 0;
                HomeActivity.this.numberOfComponentsEmpty = 0;
                if (components != null && !components.isEmpty()) {
                    for (Fragment fragment : components.values()) {
                        if (fragment instanceof UpdatableFragment) {
                            ((UpdatableFragment) fragment).refresh();
                        }
                    }
                }
            }

            @Override
            public void onScrollUp() {
                // Not used
            }
        });
    }

    private SearchFragment initSearchViewFragment() {
        SearchFragment fragment = new SearchFragment();
        fragment.setHostViewOperator(new SearchFragment.HostViewOperator() {
            // Looked up once, when the operator is created in initSearchViewFragment.
            View noContent = findViewById(R.id.no_result_found);

            @Override
            public void hideHostViewOnHistPanelShow() {
                if (getButtonPanel(HomeActivity.this) != null && getButtonPanel(HomeActivity.this).getVisibility() == View.VISIBLE) {
                    getButtonPanel(HomeActivity.this).setVisibility(View.INVISIBLE);
                }
                getSwipeRefreshLayout(HomeActivity.this).setVisibility(View.INVISIBLE);
                if (noContent.getVisibility() != View.GONE) {
                    noContent.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void showHostViewOnHistPanelGone() {
                // Only views in the INVISIBLE state set above are restored, so a panel or
                // no-result view that was GONE stays hidden.
                if (getButtonPanel(HomeActivity.this) != null && getButtonPanel(HomeActivity.this).getVisibility() == View.INVISIBLE) {
                    getButtonPanel(HomeActivity.this).setVisibility(View.VISIBLE);
                }
                getSwipeRefreshLayout(HomeActivity.this).setVisibility(View.VISIBLE);
                if (noContent.getVisibility() == View.INVISIBLE) {
                    noContent.setVisibility(View.VISIBLE);
                }
            }
        });
        // set Listener.
        fragment.setSearchSubmitListener(new SearchFragment.SearchSubmitListener() {
            @Override
            public boolean doSearch(String searchTxt) {
                // Passes the query, the product category code and the comma-joined offering codes,
                // then clears the search box once the results screen starts.
                Intent intent = new Intent(HomeActivity.this, SearchResultActivity.class);
                intent.putExtra("q", searchTxt);
                intent.putExtra("c", CoreManager.productCategoryCode);
                intent.putExtra("o", getOfferingCodes());
                startActivity(intent);
                fragment.clearQueryText();
                return true;
            }
        });

        return fragment;
    }

    private void initView() {
        // Toggled by viewUpdate and restored by the search history callbacks.
        noResultLayout = (LinearLayout) findViewById(R.id.no_result_found);
        // replace title
        setTitle(getString(R.string.help));

        initProgressBar();

        initRefreshLayout();
    }

    private void loadNetData() {
        // The progress bar shows only when both app id and app key are set; viewUpdate hides it
        // once all components have reported.
        if (TextUtils.isEmpty(CoreManager.appId) || TextUtils.isEmpty(CoreManager.appKey)) {
            return;
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * setter of deviceInfo
     *
     * @param callback the param to set
     */
    public static void setDeviceInfo(DeviceCallback callback) {
        deviceInfo = callback;
    }

    public static List<Device> getDevices() {
        // Never returns null: a missing callback or a null device list gives a new empty list.
        if ((deviceInfo == null || deviceInfo.get() == null)) {
            Log.i(TAG, "DeviceInfo is null.Can't get device list");
            return new ArrayList<Device>();
        } else {
            return deviceInfo.get();
        }
    }

    /**
     * A TextPaint at its default size compares the two labels. The button with the longer label
     * sets the reference, and its width and text size are copied to the other button.
     */
    private void syncBtnTxtSize() {
        String onlineText = (String) buttonOnline.getText();
        String feedbackText = getResources().getString(R.string.support_feedback);
        // An empty online label skips syncing.
        if (onlineText.isEmpty()) return;
        TextPaint mPaint = new TextPaint();
        if (mPaint.measureText(onlineText) >= mPaint.measureText(feedbackText)) {
            // Posted so it runs after layout, when getWidth returns the measured width; it is
            // skipped unless both buttons are visible.
            buttonOnline.post(() -> {
                if (buttonOnline.getVisibility() == View.VISIBLE && buttonFeedback.getVisibility() == View.VISIBLE) {
                    buttonFeedback.setWidth(buttonOnline.getWidth());

                    // "buttonfeedback.setAutoSizeTextTypeWithDefaults()"supported from API level 26
                    // Cancel the AutoSize before copying the text size of the other button.
                    buttonFeedback.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_NONE);
                    buttonFeedback.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonOnline.getTextSize());
                    buttonFeedback.invalidate();
                }
            });
        } else {
            buttonFeedback.post(() -> {
                if (buttonOnline.getVisibility() == View.VISIBLE && buttonFeedback.getVisibility() == View.VISIBLE) {
                    buttonOnline.setWidth(buttonFeedback.getWidth());

                    // "buttonOnline.setAutoSizeTextTypeWithDefaults()"supported from API level 26
                    // Cancel the AutoSize before copying the text size of the other button.
                    buttonOnline.setAutoSizeTextTypeWithDefaults(TextView.AUTO_SIZE_TEXT_TYPE_NONE);
                    buttonOnline.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonFeedback.getTextSize());
                    buttonOnline.invalidate();
                }
            });
        }
    }

    /**
     * The static accessors from here to the end give other classes access to this activity's
     * private state.
     */
    public static LinearLayout getButtonPanel(HomeActivity activity) {
        return activity.buttonPanel;
    }

    public static Map getComponents(HomeActivity activity) {
        return activity.components;
    }

    /**
     * These setters change the counters and flag that viewUpdate compares with the size of
     * components, so callers must keep them consistent with that map.
     */
    public static void setNumberOfComponentsUpdated(HomeActivity activity, int numberOfComponentsUpdated) {
        activity.numberOfComponentsUpdated = numberOfComponentsUpdated;
    }

    public static void setRefresh(HomeActivity activity, boolean refresh) {
        activity.isRefresh = refresh;
    }

    public static void setNumberOfComponentsEmpty(HomeActivity activity, int numberOfComponentsEmpty) {
        activity.numberOfComponentsEmpty = numberOfComponentsEmpty;
    }

    public static HwSwipeRefreshLayout getSwipeRefreshLayout(HomeActivity activity) {
        return activity.swipeRefreshLayout;
    }

    public static Handler getConfigHandler(HomeActivity activity) {
        return activity.configHandler;
    }

    /**
     * Runs component setup on the caller's thread; ConfigHandler calls it from the main thread
     * after the preload thread has finished.
     */
    public static void runInitComponentsWithConfig(HomeActivity activity) {
        activity.initComponentsWithConfig();
    }

    public static String getActivityOfferingCodes(HomeActivity activity) {
        return activity.getOfferingCodes();
    }
}
