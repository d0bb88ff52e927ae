/*
 * Walks the user through connecting in five ordered steps on one page, with one shared button that
 * advances the step. Bluetooth state from the local device callbacks and the WLAN SSID decide
 * whether the button is enabled at the early steps. Phone hotspot mode also polls the hotspot
 * client count on a background HandlerThread. The GaldeRa step is left only when the device state
 * listener reports a connection. Every UI change goes through refreshStepUi, which posts to the
 * main handler, so callbacks from any thread can change stepNum and then ask for a redraw.
 */
package com.hihonor.auto.carlifeplus.connect.hotspot;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.TypefaceSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.hihonor.android.widget.ActionBarEx;
import com.hihonor.auto.activity.BaseActivity;
import com.hihonor.auto.broadcast.localdevice.BtDeviceInfo;
import com.hihonor.auto.broadcast.localdevice.LocalStatusCallBack;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.datareport.smartcabin.DataReporterEnum;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.utils.ViewUtil;
import com.hihonor.auto.widget.ConnectStepItemView;
import com.hihonor.autoservice.framework.connectmgmt.ConnectType;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.device.DeviceConnectStateListener;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;
import com.hihonor.uikit.hniconvectordrawable.widget.HnIconVectorDrawable;
import com.hihonor.uikit.hwbutton.widget.HwButton;
import com.hihonor.uikit.hwcheckbox.widget.HwCheckBox;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

import app.navi.SafeLinkMovementMethod;

import app.bluetooth.LocalDeviceManager;

import app.devicemgr.HonorAutoDeviceManager;

import datareport2.SmartCabinDataReporter;

import galdera.connect.GaldeRaConnectViewManager;
import galdera.connect.ConnectGuideManager;

/**
 * hotspot connect guide activity
 */
public class EnhancedHotSpotGuideActivity extends BaseActivity
        implements LocalStatusCallBack, View.OnClickListener {

    /**
     * Drives a five-step guide. Step 1 is Bluetooth, step 2 is the hotspot or WLAN, step 3 is
     * APP-Connect, step 4 is GaldeRa and step 5 is success. The current step is stored in
     * ConnectGuideManager, so reopening the page resumes where it stopped.
     */
    private static final String TAG = "EnhancedHotSpotGuide_Activity";

    /**
     * 停留在流程第一步
     */
    private static final int FIRST_STEP = 0;

    /**
     * 停留在流程第二步
     */
    private static final int SECOND_STEP = 1;

    /**
     * 停留在流程第三步
     */
    private static final int THIRD_STEP = 2;

    /**
     * 停留在流程第四步
     */
    private static final int FOURTH_STEP = 3;

    /**
     * 停留在流程第五步
     */
    private static final int FIFTH_STEP = 4;

    /**
     * 总连接流程步骤
     */
    private static final int SUM_STEP = 5;

    /**
     * Value that btDeviceInfo.getDevType() must equal for batteryFull to be true; on the first
     * step the next button is enabled only when this matches and Bluetooth is connected.
     */
    private static final int BT_FULL_BATTERY_LEVEL = 100;
    /**
     * Illustration at the top of the page; each show*Step method sets a different drawable.
     */
    private HwImageView imageView;

    /**
     * Step header items. Later steps are made visible as the flow advances and earlier ones stay
     * shown but are disabled, so only the current step's item is enabled.
     */
    private ConnectStepItemView step1View;

    private ConnectStepItemView step2View;

    private ConnectStepItemView step3View;

    private ConnectStepItemView step4View;

    private ConnectStepItemView step5View;

    /**
     * Shown by showBluetoothStep and not hidden by any later step in this class.
     */
    private View firstMessageContainer;

    private HwTextView firstStepText;

    /**
     * Main message line, rewritten by every step; the GaldeRa and success steps also give it side
     * padding.
     */
    private HwTextView firstMessageText;

    /**
     * Hidden from the GaldeRa step on and shown again only by showBluetoothStep.
     */
    private View secondMessageContainer;

    private HwTextView secondStepText;

    private HwTextView secondMessageText;

    /**
     * Hint that names the next-step button; hidden from the APP-Connect step on.
     */
    private HwTextView thirdStepText;

    /**
     * Clickable status row; onClick opens Bluetooth, WLAN or hotspot settings depending on the
     * step and mode.
     */
    private View bltOrWlanContainer;

    /**
     * Checkbox row shown only on the APP-Connect step, where it gates the button.
     */
    private View openAppContainer;

    private View bltOrWlanIconContainer;

    private HwImageView bltOrWlanIcon;

    private HwTextView bltConnectTitle;

    private HwTextView bltNameText;

    /**
     * Single action button; every click goes to onNextStep.
     */
    private HwButton stepButton;

    /**
     * SSID without quotes when WLAN is connected, or the literal "<unknown ssid>" when there is no
     * WifiInfo.
     */
    private String ssid;

    private HwTextView openAppTitle;

    private HwCheckBox openAppCheckBox;

    /**
     * Device looked up by id in the last state callback; onNextStep needs it to open the GaldeRa
     * page from the success step.
     */
    private BaseDevice device;

    // 热点已连接设备数
    private int connectedDeviceNum;
    /**
     * Set in onResume and by onBtConnectStatusChanged; showBluetoothStep reads it to enable the
     * button.
     */
    private BtDeviceInfo btDeviceInfo;
    private String btDeviceName = "";
    // 是否为车机热点模式
    private boolean carHotspotMode;
    // 蓝牙连接
    private boolean btConnected;
    private boolean batteryFull;
    // wlan连接
    private boolean wifiConnected;

    /**
     * Index of the current step, FIRST_STEP to FIFTH_STEP. Every increment is written back through
     * ConnectGuideManager.setCurrentState so the stored step stays in sync.
     */
    private int stepNum;

    /**
     * True only after the last state event matched the GaldeRa check; sent on as connectState 2 or
     * 1.
     */
    private boolean galderaConnected;

    /**
     * Counts poll messages for the life of the activity; after 100 the poll stops rescheduling.
     */
    private int retryCount;
    /**
     * Handler on a background looper, created in onCreate and quit and cleared in onDestroy.
     */
    private Handler handler;

    // 设备连接状态监听
    private final DeviceConnectStateListener deviceStateListener = new DeviceConnectStateListener() {
        @Override
        public void onStateChange(String deviceId, int oldState, int newState, String reason) {
            // An empty id cannot be looked up in the device map, so the event is dropped before
            // any state changes.
            if (TextUtils.isEmpty(deviceId)) {
                LogUtils.warn(TAG, "onStateChange deviceId is empty");
                return;
            }
            LogUtils.info(TAG, "mObserver onStateChange: " + oldState + " -> " + newState
                    + ",reason:" + reason + ",mStepNum =" + stepNum);
            device = HonorAutoDeviceManager.getInstance().getDeviceMap().get(deviceId);
            // Only state 6 on a device whose protocol is GALDERA counts as connected. The device
            // is re-read on every event, so a later event with no matching device clears it to
            // null.
            galderaConnected = newState == 6
                    && device != null
                    && device.getProtocolType() == ProtocolManager.ProtocolType.GALDERA;
            // Events are acted on only at the GaldeRa step; onNextStep does not advance from that
            // step and waits for this callback instead.
            if (stepNum == FOURTH_STEP) {
                // The step is saved before the redraw, and refreshStepUi posts to the main thread
                // because this callback may arrive on another thread.
                if (galderaConnected) {
                    stepNum = stepNum + 1;
                    ConnectGuideManager.getInstance().setCurrentState(stepNum);
                    refreshStepUi();
                } else {
                    // On state 0 the button is enabled again so the user can retry the connection
                    // that onNextStep disabled it for.
                    if (newState == 0) {
                        AppExecutors.getInstance().getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                stepButton.x(false, getString(R.string.button_start_connect_step));
                                stepButton.setEnabled(true);
                            }
                        });
                    }
                }
            }
        }
    };

    /**
     * Starts the feedback activity by class name and reports a page jump from the guide page to
     * the help page.
     */
    private void onHelpClicked(View view) {
        ComponentUtils.startActivityByClassName(EnhancedHotSpotGuideActivity.this,
                "com.hihonor.auto.activity.SelfFeedBackActivity");
        SmartCabinDataReporter.reportJumpPage(DataReporterEnum.PageTypeEnum.GALDERA_CONNECT_GUID.toNumber(),
                DataReporterEnum.PageTypeEnum.GALDERA_HELP.toNumber());
    }

    /**
     * Empty override, so calling it changes no padding on this page.
     */
    @Override
    public void resetLayoutPadding() {
    }

    /**
     * The order matters: getIntentDatas must run before initViews and initActionBar, because the
     * step 2 title and the action bar title read carHotspotMode.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (BaseActivity.mIsFoldStateExpand) {
            setContentView(R.layout.activity_carlifeplus_hotspot_guide_connect_fold);
        } else {
            setContentView(R.layout.activity_carlifeplus_hotspot_guide_connect);
        }
        // 进入连接指导页面，获取记录的连接指导步骤
        stepNum = ConnectGuideManager.getInstance().getCurrentState();
        // The blur pattern pads the root content view.
        View content = findViewById(R.id.content);
        mBlurBasePattern.setPaddingForView(content);
        getIntentDatas();
        LocalDeviceManager.getInstance().addListener(this);
        initViews();
        initActionBar();
        HonorAutoDeviceManager.getInstance().registerStateListener(deviceStateListener,
                ProtocolManager.ProtocolType.GALDERA);
        // 后台线程轮询刷新热点连接状态
        HandlerThread handlerThread =
                new HandlerThread(TAG, Process.THREAD_PRIORITY_BACKGROUND);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Message 1 is the only one handled: each run counts one retry, updates the
                // hotspot text, and schedules the next run 2000 ms later.
                if (msg.what == 1) {
                    retryCount++;
                    // retryCount is checked after the increment, so the body runs for counts 1 to
                    // 100; one chain at 2000 ms therefore polls for about 200 seconds.
                    if (retryCount > 100) {
                        return;
                    }
                    // 如果是开始第二步即打开热点选择页面，则延时刷新热点状态
                    if (stepNum == SECOND_STEP && !carHotspotMode) {
                        // showHotspotStep touches views, so it is posted to the main thread rather
                        // than run on the poll thread.
                        AppExecutors.getInstance().getMainHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                showHotspotStep();
                            }
                        });
                        sendEmptyMessageDelayed(1, 2000);
                    }
                }
            }
        };
    }

    /**
     * Unregisters both listeners and removes pending poll messages before quitting the looper;
     * handler becomes null, so a later showWlanStep sends no poll.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        HonorAutoDeviceManager.getInstance().unregisterStateListener(deviceStateListener,
                ProtocolManager.ProtocolType.GALDERA);
        LocalDeviceManager.getInstance().removeListener(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.getLooper().quitSafely();
            handler = null;
        }
    }

    private void getIntentDatas() {
        // 连接类型为 2 时表示车机热点模式
        int connectType = IntentUtil.getIntExtra(getIntent(), "HOTSPOTS_CONNECT_TYPE", 2);

        this.carHotspotMode = (connectType == 2);
    }

    /**
     * Finds and labels the step views and binds the button. Each title is followed by a step
     * counter: the APP-Connect title gets the arguments THIRD_STEP + 1 = 3 and SUM_STEP = 5.
     */
    @SuppressLint({"StringFormatInvalid", "StringFormatMatches"})
    private void initViews() {
        initStepViews();
        step3View = findViewById(R.id.step3);
        step3View.setItemTitle(
                getString(R.string.hotspots_connect_guide_step3_title, "APP-Connect")
                        + getString(R.string.step_tips, THIRD_STEP + 1, SUM_STEP));
        step3View.setItemIcon(R.drawable.icsvg_public_car_bold);
        step3View.setItemEnable(true);
        step4View = findViewById(R.id.step4);
        step4View.setItemTitle(getString(R.string.hotspots_connect_guide_step4_title, "Baidu GaldeRa")
                + getString(R.string.step_tips, FOURTH_STEP + 1, SUM_STEP));
        step4View.setItemIcon(R.drawable.icsvg_public_car_bold);
        step4View.setItemEnable(true);
        step5View = findViewById(R.id.step5);
        step5View.setItemTitle(getString(R.string.hotspots_connect_guide_step5_title)
                + getString(R.string.step_tips, FIFTH_STEP + 1, SUM_STEP));
        step5View.setItemIcon(R.drawable.icsvg_public_confirm_filled);
        step5View.setItemEnable(true);
        // 填充底部的连接提示信息
        bltOrWlanContainer = findViewById(R.id.blt_or_wlan_connect_container);
        // Only this view is null-checked before its listener is set.
        if (bltOrWlanContainer != null) {
            bltOrWlanContainer.setOnClickListener(this);
        }
        bltConnectTitle = findViewById(R.id.blt_connect_title);
        bltOrWlanIconContainer = findViewById(R.id.blt_or_wlan_connect_icon_container);
        // The icon container is resized to 36dp.
        ViewUtil.setViewSize(bltOrWlanIconContainer,
                getResources().getDimensionPixelSize(R.dimen.phone_custom_dimen_36dp));
        bltOrWlanIcon = findViewById(R.id.blt_or_wlan_connect_icon);
        bltNameText = findViewById(R.id.blt_name);
        openAppContainer = findViewById(R.id.open_app_connect_container);
        openAppTitle = findViewById(R.id.open_app_connect_title);
        openAppTitle.setText(getString(R.string.checkbox_message_detail, "APP-Connect"));
        openAppCheckBox = findViewById(R.id.open_app_connect_checkbox);
        // 下一步按钮
        stepButton = findViewById(R.id.step_button);
        stepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onNextStep();
            }
        });
    }

    /**
     * Step 1 starts disabled and is enabled by showBluetoothStep; the step 2 title is chosen by
     * carHotspotMode, which must already be set.
     */
    private void initStepViews() {
        imageView = findViewById(R.id.image);
        step1View = findViewById(R.id.step1);
        step1View.setItemTitle(getString(R.string.hotspots_connect_guide_step1_title,
                getString(R.string.bluetooth_type))
                + getString(R.string.step_tips, FIRST_STEP + 1, SUM_STEP));
        step1View.setItemIcon(R.drawable.icsvg_public_bluetooth_bold);
        step1View.setItemEnable(false);
        firstMessageContainer = findViewById(R.id.step_first_message_container);
        firstStepText = findViewById(R.id.step_first);
        firstStepText.setText(getString(R.string.connect_guide_first_step_title, ""));
        firstMessageText = findViewById(R.id.message_first);
        secondMessageContainer = findViewById(R.id.step_second_message_container);
        secondStepText = findViewById(R.id.step_second);
        secondStepText.setText(getString(R.string.connect_guide_second_step_title, ""));
        secondMessageText = findViewById(R.id.message_second);
        thirdStepText = findViewById(R.id.step_third);

        // Both titles use the step 1 title format with a phone or car hotspot label and the
        // counter 2 of 5; only one is applied.
        step2View = findViewById(R.id.step2);
        String phoneHotspotStepTitle = getString(R.string.hotspots_connect_guide_step1_title,
                getString(R.string.phone_hotspots))
                + getString(R.string.step_tips, SECOND_STEP + 1, SUM_STEP);
        String carHotspotStepTitle = getString(R.string.hotspots_connect_guide_step1_title,
                getString(R.string.car_hotspots))
                + getString(R.string.step_tips, SECOND_STEP + 1, SUM_STEP);
        step2View.setItemTitle(this.carHotspotMode ? carHotspotStepTitle : phoneHotspotStepTitle);
        step2View.setItemIcon(R.drawable.icsvg_public_wlan_bold);
        step2View.setItemEnable(true);
    }

    /**
     * Adds a help icon wired to onHelpClicked, enables up navigation, and titles the bar by mode.
     */
    private void initActionBar() {
        ActionBarEx.setEndIcon(getActionBar(), getToolbar(), true,
            getDrawable(R.drawable.icsvg_public_toolbar_help), this::onHelpClicked);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(this.carHotspotMode ? R.string.car_hotspot_connect
                    : R.string.phone_hotspot_connect));
        }
    }

    /**
     * Runs on each button press. From the APP-Connect step it starts the GaldeRa hotspot
     * connection, disables the button and still advances: stepNum 2 becomes 3 and the GaldeRa step
     * is drawn. From that step a press only starts the connection again.
     */
    private void onNextStep() {
        // Leaving for the GaldeRa main page needs a device. connectState is 2 when GaldeRa was
        // seen connected and 1 otherwise. Without a device this branch is skipped and the page
        // finishes without moving past FIFTH_STEP.
        if (stepNum == FIFTH_STEP && device != null) {
            Intent intent = new Intent();
            intent.setClassName(getPackageName(), "com.hihonor.auto.galdera.GaldeRaMainActivity");
            intent.putExtra("deviceId", device.getDeviceId());
            intent.putExtra("connectState", galderaConnected ? 2 : 1);
            ComponentUtils.startActivitySafely(EnhancedHotSpotGuideActivity.this, intent);
            finish();
            return;
        } else if (stepNum == FOURTH_STEP) {
            // 等待连接状态回调后再进入下一步
            GaldeRaConnectViewManager.getInstance()
                    .connectByUser(null, ConnectType.GALDERA_WIFI_HOTSPOT, false, true);
            BigDataReporter.reportTypeOnly(2);
            stepButton.x(true, getString(R.string.button_start_connect_step));
            stepButton.setEnabled(false);
            return;
        } else if (stepNum == THIRD_STEP) {
            GaldeRaConnectViewManager.getInstance()
                    .connectByUser(null, ConnectType.GALDERA_WIFI_HOTSPOT, false, true);
            BigDataReporter.reportTypeOnly(2);
            stepButton.x(true, getString(R.string.button_start_connect_step));
            stepButton.setEnabled(false);
        }
        // Stops stepNum from being increased past FIFTH_STEP by this method.
        if (stepNum >= FIFTH_STEP) {
            finish();
            return;
        }
        // The new step is saved before the redraw is posted, so the stored and shown steps agree.
        stepNum++;
        ConnectGuideManager.getInstance().setCurrentState(stepNum);
        refreshStepUi();
    }

    /**
     * Re-reads Bluetooth and WLAN state each time the page returns to the front, for example after
     * the user comes back from a settings page.
     */
    @Override
    public void onResume() {
        super.onResume();
        btDeviceInfo = LocalDeviceManager.getInstance().getBtDeviceInfo();
        refreshWifiSsid();
        refreshStepUi();
    }

    /**
     * Can be called from any thread. The step is read when the posted runnable runs, not when it
     * is posted, so a burst of calls draws the latest step.
     */
    private void refreshStepUi() {
        AppExecutors.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                switch (stepNum) {
                    case FIRST_STEP:
                        showBluetoothStep();
                        break;
                    case SECOND_STEP:
                        showWlanStep();
                        break;
                    case THIRD_STEP:
                        showAppConnectStep();
                        break;
                    case FOURTH_STEP:
                        showGaldeRaStep();
                        break;
                    case FIFTH_STEP:
                        showSuccessStep();
                        break;
                    // A stored step outside 0 to 4 shows only an enabled button with the
                    // understood label.
                    default:
                        stepButton.setEnabled(true);
                        stepButton.setText(getString(R.string.dialog_button_understood));
                        break;
                }
            }
        });
    }

    /**
     * Hides steps 2 to 5 and shows every message container again, undoing what later steps hid. If
     * btDeviceInfo is null, the button state and name text are left as they were.
     */
    private void showBluetoothStep() {
        boolean batteryFullIn = false;
        step1View.setVisibility(View.VISIBLE);
        step2View.setVisibility(View.GONE);
        step3View.setVisibility(View.GONE);
        step4View.setVisibility(View.GONE);
        step5View.setVisibility(View.GONE);
        firstMessageContainer.setVisibility(View.VISIBLE);
        secondMessageContainer.setVisibility(View.VISIBLE);
        thirdStepText.setVisibility(View.VISIBLE);
        firstMessageText.setText(getString(R.string.hotspots_connect_guide_step1_message1));
        String goToBtConnectString = getString(R.string.goto_connect_link_without_quotation,
                getString(R.string.bluetooth_type));
        String bluetoothConnectGuideMessage =
                getString(R.string.hotspots_connect_guide_step1_message2,
                        goToBtConnectString);
        // setLinkSpan needs the formatted message to contain the link text; the span starts at the
        // first match.
        SpannableStringBuilder stepTwoMessage = new SpannableStringBuilder(bluetoothConnectGuideMessage);
        setLinkSpan(goToBtConnectString, stepTwoMessage,
                bluetoothConnectGuideMessage.indexOf(goToBtConnectString));
        secondMessageText.setText(stepTwoMessage);
        secondMessageText.setMovementMethod(SafeLinkMovementMethod.getInstance(this));
        String stepThirdMessage = getString(R.string.hotspots_connect_guide_step_message3,
                getString(R.string.button_next_step));
        thirdStepText.setText(stepThirdMessage);
        step1View.setItemEnable(true);
        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                R.mipmap.img_bluetooth_connect, null));
        bltOrWlanContainer.setVisibility(View.VISIBLE);
        openAppContainer.setVisibility(View.GONE);
        bltConnectTitle.setText(getString(R.string.bluetooth_type));
        // The drawable is tinted on layer 1 with the inverse foreground color before it is shown.
        HnIconVectorDrawable drawable =
                (HnIconVectorDrawable) getDrawable(R.drawable.icsvg_public_bluetooth_bold);
        if (drawable != null) {
            drawable.setLayerColor(getResources().getColor(R.color.magic_color_fg_inverse), 1);
            bltOrWlanIcon.setImageDrawable(drawable);
        }
        if (btDeviceInfo != null) {
            btConnected = btDeviceInfo.isAutomaticConn();
            btDeviceName = btDeviceInfo.getBtName();
            batteryFullIn = btDeviceInfo.getDevType() == BT_FULL_BATTERY_LEVEL;
            batteryFull = batteryFullIn;
            // Both conditions are needed: a connected device alone leaves the button disabled
            // unless its type equals BT_FULL_BATTERY_LEVEL.
            stepButton.setEnabled(btConnected && batteryFullIn);
            bltNameText.setText(btConnected ? btDeviceName : getString(R.string.has_not_connect));
        }
        stepButton.setText(getString(R.string.button_next_step));
    }

    /**
     * Moves the highlight from step 1 to step 2. Phone mode draws the hotspot view and starts a
     * poll; car mode draws the WLAN view from the state that refreshWifiSsid last stored.
     */
    private void showWlanStep() {
        step2View.setVisibility(View.VISIBLE);
        step1View.setItemEnable(false);
        step2View.setItemEnable(true);
        String stepThirdMessage = getString(R.string.hotspots_connect_guide_step_message3,
                getString(R.string.button_next_step));
        thirdStepText.setText(stepThirdMessage);
        if (!carHotspotMode) {
            showHotspotStep();
            if (handler != null) {
                // Each call starts another poll chain, and onResume or a WLAN change can call this
                // again while on the step; all chains share retryCount.
                handler.sendEmptyMessageDelayed(1, 2000);
            }
        } else {
            firstMessageText.setText(getString(R.string.hotspots_connect_guide_step2_message1_car));
            String goToWlanConnectString = getString(R.string.goto_connect_link_without_quotation,
                    getString(R.string.wlan_services));
            String carWlanConnectGuideMessage =
                    getString(R.string.hotspots_connect_guide_step2_message2_car,
                            goToWlanConnectString);
            SpannableStringBuilder stepTwoMessage = new SpannableStringBuilder(carWlanConnectGuideMessage);
            setLinkSpan(goToWlanConnectString, stepTwoMessage,
                    carWlanConnectGuideMessage.indexOf(goToWlanConnectString));
            secondMessageText.setText(stepTwoMessage);
            secondMessageText.setMovementMethod(SafeLinkMovementMethod.getInstance(this));
            imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                    R.mipmap.car_connect_car_hotspots, null));
            bltConnectTitle.setText(getString(R.string.wlan_services));
            HnIconVectorDrawable drawable =
                    (HnIconVectorDrawable) getDrawable(R.drawable.icsvg_public_wlan_bold);
            if (drawable != null) {
                drawable.setLayerColor(getResources().getColor(R.color.magic_color_fg_inverse), 1);
                bltOrWlanIcon.setImageDrawable(drawable);
            }
            // The button follows wifiConnected, so with ssid "<unknown ssid>" the row shows not
            // connected and the button is disabled.
            bltNameText.setText(wifiConnected ? ssid : getString(R.string.has_not_connect));
            stepButton.setEnabled(wifiConnected);
        }
        stepButton.setText(getString(R.string.button_next_step));
    }

    /**
     * Also run by the poll. The button is enabled only when the hotspot has at least one client: a
     * count of 0 shows 0 devices and disables it.
     */
    private void showHotspotStep() {
        String goToWlanConnectString = getString(R.string.goto_connect_link_without_quotation,
                getString(R.string.hotspots_type));
        String phoneHotspotConnectGuideMessage =
                getString(R.string.hotspots_connect_guide_step2_message1_phone,
                        goToWlanConnectString);
        SpannableStringBuilder stepTwoMessage = new SpannableStringBuilder(phoneHotspotConnectGuideMessage);
        setLinkSpan(goToWlanConnectString, stepTwoMessage,
                phoneHotspotConnectGuideMessage.indexOf(goToWlanConnectString));
        firstMessageText.setText(stepTwoMessage);
        firstMessageText.setMovementMethod(SafeLinkMovementMethod.getInstance(this));
        secondMessageText.setText(getString(R.string.hotspots_connect_guide_step2_message2_phone));
        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                R.mipmap.car_connect_phone_hotspots_or_wlan, null));
        bltConnectTitle.setText(getString(R.string.hotspots_type));
        HnIconVectorDrawable drawable =
                (HnIconVectorDrawable) getDrawable(R.drawable.icsvg_public_hotspot_bold);
        if (drawable != null) {
            drawable.setLayerColor(getResources().getColor(R.color.magic_color_fg_inverse), 1);
            bltOrWlanIcon.setImageDrawable(drawable);
        }
        connectedDeviceNum = LocalDeviceManager.getInstance().getHotspotClientCount();
        bltNameText.setText(getString(R.string.has_connect_device_num, connectedDeviceNum));
        stepButton.setEnabled(connectedDeviceNum > 0);
    }

    /**
     * Shows the APP-Connect step. A new checkbox listener replaces the old one on each redraw, and
     * the button is synced to the current check state, so it stays disabled until the box is
     * checked.
     */
    private void showAppConnectStep() {
        step3View.setVisibility(View.VISIBLE);
        thirdStepText.setVisibility(View.GONE);
        step2View.setItemEnable(false);
        step3View.setItemEnable(true);
        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                R.mipmap.click_app_connect, null));
        firstMessageText.setText(getString(R.string.hotspots_connect_guide_step3_message1, "APP-Connect"));
        secondMessageText.setText(getString(R.string.hotspots_connect_guide_step3_message2,
                getString(R.string.button_start_connect_step)));
        bltOrWlanContainer.setVisibility(View.GONE);
        openAppContainer.setVisibility(View.VISIBLE);
        openAppCheckBox.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        stepButton.setEnabled(openAppCheckBox.isChecked());
                    }
                });
        stepButton.setEnabled(openAppCheckBox.isChecked());
        stepButton.setText(getString(R.string.button_start_connect_step));
    }

    /**
     * Leaves the button unchanged, so it keeps the state set by onNextStep or by the state
     * listener.
     */
    private void showGaldeRaStep() {
        step4View.setVisibility(View.VISIBLE);
        secondMessageContainer.setVisibility(View.GONE);
        thirdStepText.setVisibility(View.GONE);
        firstStepText.setVisibility(View.GONE);
        firstMessageText.setText(
                getString(R.string.hotspots_connect_guide_step4_message, "Baidu GaldeRa", "Baidu GaldeRa"));
        // The maximum start dimension pads both sides because the step text above is hidden here.
        int startDimens = getResources().getDimensionPixelSize(R.dimen.magic_dimens_max_start);
        firstMessageText.setPadding(startDimens, 0, startDimens, 0);
        step3View.setItemEnable(false);
        step4View.setItemEnable(true);
        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                R.mipmap.click_baiducarlife, null));
        openAppContainer.setVisibility(View.GONE);
    }

    /**
     * Enables the button with the understood label; pressing it goes to the first branch of
     * onNextStep.
     */
    private void showSuccessStep() {
        step5View.setVisibility(View.VISIBLE);
        firstMessageText.setText(getString(R.string.hotspots_connect_guide_step5_message1));
        int startDimens = getResources().getDimensionPixelSize(R.dimen.magic_dimens_max_start);
        firstMessageText.setPadding(startDimens, 0, startDimens, 0);
        step4View.setItemEnable(false);
        step5View.setItemEnable(true);
        imageView.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                R.mipmap.car_connect_success, null));
        stepButton.setEnabled(true);
        stepButton.x(false, getString(R.string.dialog_button_understood));
        stepButton.setText(getString(R.string.dialog_button_understood));
    }

    /**
     * Opens system WLAN settings and reports a WLAN user operation.
     */
    private void openWlanSettings() {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        ComponentUtils.startActivitySafely(EnhancedHotSpotGuideActivity.this, intent);
        BigDataReporter.reportType(BigDataReporter.UserOperationTypeEnum.WLAN.toNumber());
    }

    /**
     * Hotspot settings are opened through LocalDeviceManager and a hotspot user operation is
     * reported.
     */
    private void openHotspotSettings() {
        LocalDeviceManager.getInstance().openSettings(this);
        BigDataReporter.reportType(BigDataReporter.UserOperationTypeEnum.HOTSPOT.toNumber());
    }

    /**
     * Opens system Bluetooth settings and reports a Bluetooth user operation.
     */
    private void openBluetoothSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
        ComponentUtils.startActivitySafely(EnhancedHotSpotGuideActivity.this, intent);
        BigDataReporter.reportType(BigDataReporter.UserOperationTypeEnum.BLUETOOTH.toNumber());
    }

    /**
     * The connected check runs on the raw value before the quotes are stripped: "\"Home\"" gives
     * wifiConnected true and ssid Home, while "<unknown ssid>" gives false.
     */
    private void refreshWifiSsid() {
        WifiInfo wifiInfo = LocalDeviceManager.getInstance().getWifiInfo();
        if (wifiInfo != null) {
            ssid = wifiInfo.getSSID();
            wifiConnected = !TextUtils.equals(ssid, "<unknown ssid>");
            ssid = ssid.replace("\"", "");
        } else {
            ssid = "<unknown ssid>";
            wifiConnected = false;
        }
    }

    @Override
    public void onWifiStateChanged(boolean enable) {
        // Waits 500 ms on the main handler before reading the WLAN info again, then redraws the
        // current step.
        AppExecutors.getInstance().getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshWifiSsid();
                refreshStepUi();
            }
        }, 500L);
    }

    @Override
    public void onBtConnectStatusChanged(boolean isConnect, BtDeviceInfo btDeviceInfo) {
        // Bluetooth fields are updated only while on the first step. A missing or empty device
        // name counts as not connected. The parameter is stored in the btDeviceInfo field so
        // showBluetoothStep reads the latest value.
        if (stepNum == FIRST_STEP) {
            if (btDeviceInfo == null || TextUtils.isEmpty(btDeviceInfo.getBtName())) {
                btConnected = false;
                btDeviceName = getString(R.string.has_not_connect);
                batteryFull = false;
                this.btDeviceInfo = null;
            } else {
                btConnected = btDeviceInfo.isAutomaticConn();
                btDeviceName = btDeviceInfo.getBtName();
                batteryFull = btDeviceInfo.getDevType() == BT_FULL_BATTERY_LEVEL;
                this.btDeviceInfo = btDeviceInfo;
            }
        }

        // Redraws on every Bluetooth event, even when only the first step's fields may have
        // changed.
        refreshStepUi();
    }

    /**
     * Adds a clickable span over [start, start + linkStr.length()). On a click, each of the three
     * link texts is built again and compared with linkStr to choose which settings page to open;
     * if none matches, nothing happens.
     */
    public void setLinkSpan(String linkStr,
                             SpannableStringBuilder style,
                             int start) {
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                if (getResources()
                        .getString(R.string.goto_connect_link_without_quotation,
                                getString(R.string.bluetooth_type))
                        .equals(linkStr)) {
                    openBluetoothSettings();
                } else if (getResources()
                        .getString(R.string.goto_connect_link_without_quotation,
                                getString(R.string.wlan_services))
                        .equals(linkStr)) {
                    openWlanSettings();
                } else if (getResources()
                        .getString(R.string.goto_connect_link_without_quotation,
                                getString(R.string.hotspots_type))
                        .equals(linkStr)) {
                    openHotspotSettings();
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint paint) {
                applyLinkPaint(paint);
            }
        }, start, start + linkStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A medium typeface span covers the same range as the link.
        setTypefaceSpan(style, start, start + linkStr.length());
    }

    @Override
    public void onBtStateChanged(int state) {
        // Bluetooth state, USB and raw Bluetooth actions go to the interface defaults; this page
        // acts only on WLAN and Bluetooth connection changes.
        LocalStatusCallBack.super.onBtStateChanged(state);
    }

    @Override
    public void onUsbStateChanged(boolean connected, boolean powerChanged) {
        LocalStatusCallBack.super.onUsbStateChanged(connected, powerChanged);
    }

    @Override
    public void onBtActionReceived(Intent intent) {
        LocalStatusCallBack.super.onBtActionReceived(intent);
    }

    /**
     * The status row opens Bluetooth settings on step 1 and WLAN or hotspot settings on step 2 by
     * mode; on later steps the click does nothing.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.blt_or_wlan_connect_container) {
            if (stepNum == FIRST_STEP) {
                openBluetoothSettings();
            } else if (stepNum == SECOND_STEP) {
                if (carHotspotMode) {
                    openWlanSettings();
                } else {
                    openHotspotSettings();
                }
            }
        }

    }

    /**
     * Does nothing for a null builder; otherwise applies the named font family over [start, to).
     */
    private void setTypefaceSpan(SpannableStringBuilder style, int start, int to) {
        if (style != null) {
            style.setSpan(new TypefaceSpan("HnChinese-medium"), start, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Uses the resource id that the theme's textColorLink attribute resolves to, so links follow
     * the theme's link color.
     */
    private void applyLinkPaint(@NonNull TextPaint paint) {
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(android.R.attr.textColorLink, typedValue, true);
        int color = typedValue.resourceId; // 获取链接颜色资源 ID
        paint.setColor(getResources().getColor(color, getTheme())); // 设置链接颜色

        // 保持无下划线
        paint.setUnderlineText(false);
    }
}
