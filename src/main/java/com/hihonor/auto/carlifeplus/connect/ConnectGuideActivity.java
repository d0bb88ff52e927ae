/*
 * Runs a step-by-step guide screen for setting up a car connection. It shows the current step,
 * read from a shared guide manager through ConnectGuideViewModel, and updates the description text
 * and the step button as Bluetooth, USB and device-connection callbacks arrive. onResume reads the
 * step and dispatches to showFirstStep, showSecondStep or showThirdStep, and the step methods
 * write it back through the view model. A connecting state reported by the device listener raises
 * the manager's waiting flag; the observed LiveData turns that into a message for
 * GuideMessageHandler, which stores isWaitingEnable and locks the checkbox. isWaitingEnable then
 * decides whether leaving the screen asks for confirmation, and onDestroy removes the listeners
 * that onCreate registered.
 */
package com.hihonor.auto.carlifeplus.connect;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.TypefaceSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import com.hihonor.auto.activity.BaseActivity;
import com.hihonor.auto.broadcast.localdevice.BtDeviceInfo;
import com.hihonor.auto.broadcast.localdevice.LocalStatusCallBack;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.connect.usb.UsbConnectGuideActivity;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.datareport.smartcabin.DataReporterEnum;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.ThemeUtils;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.framework.device.DeviceConnectStateListener;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.hwscrollview.widget.HwScrollView;
import com.hihonor.uikit.hwtextview.widget.HwTextView;
import com.hihonor.uikit.phone.hwbutton.widget.HwButton;
import com.hihonor.uikit.phone.hwcheckbox.widget.HwCheckBox;
import com.hihonor.uikit.phone.hwcolumnlayout.widget.HwColumnLinearLayout;

import app.navi.SafeLinkMovementMethod;

import app.bluetooth.LocalDeviceManager;

import app.devicemgr.HonorAutoDeviceManager;

import blur.BlurUtils;

/**
 * showSecondStep, showThirdStep, handleBtState, onExitGuide and resetLayoutPadding have empty
 * bodies here, so in this class steps 1 and 2 draw nothing and Bluetooth on/off changes have no
 * effect.
 */
public class ConnectGuideActivity extends BaseActivity {
    private static final String TAG = "ConnectGuideActivity:";
    public ConnectGuideViewModel viewModel;
    /**
     * Compared against UsbConnectGuideActivity to skip local status callbacks; nothing in this
     * class assigns it, so it stays null unless set from outside.
     */
    public Context hostContext;
    public HwImageView image;
    public HwTextView titleText;
    public HwTextView messageText;
    public HwTextView messageNote;
    public HwTextView bluetoothLink;
    public HwTextView message2;
    public HwTextView message3;
    public HwTextView usbDebugTip;
    public HwButton stepButton;
    public HwTextView descriptionText;
    public Dialog exitDialog;
    public HwCheckBox detailCheckBox;
    public HwColumnLinearLayout buttonContent;
    /**
     * Last state received in onStateChange and read by isConnecting; it is 0 until the first
     * callback arrives.
     */
    public int connectState = 0;
    /**
     * Written only by GuideMessageHandler; while it is true, back and navigation clicks show the
     * exit dialog instead of finishing at once.
     */
    public boolean isWaitingEnable;
    /**
     * Created in onCreate; onWaitingEnableChanged checks it for null because it is unset before
     * that.
     */
    public Handler handler = null;
    public final DeviceConnectStateListener connectStateListener = new DeviceConnectStateListener() {
        // Runs on the main thread: checks the detail box, raises the shared waiting flag, which
        // returns through the observed LiveData to GuideMessageHandler, and passes the connecting
        // label to the step button.
        private void applyConnectingUi() {
            ConnectGuideActivity.this.detailCheckBox.setChecked(true);
            ConnectGuideActivity.this.viewModel.setWaitingEnable(true);
            ConnectGuideActivity connectGuideActivity = ConnectGuideActivity.this;
            connectGuideActivity.stepButton.x(true, connectGuideActivity.getResources().getString(R.string.button_start_connecting));
        }

        @Override
        public void onStateChange(String deviceId, int type, int state, String msg) {
            // The state is stored before the check so that isConnecting sees the new value, and
            // the view changes are posted to the main handler rather than made here. Example:
            // state 4 while the button reads the start-connect label triggers applyConnectingUi;
            // state 4 under any other label only updates connectState.
            LogUtil.info(ConnectGuideActivity.TAG, "onStateChange state=" + state + ", msg=" + msg);
            ConnectGuideActivity.this.connectState = state;
            if (ConnectGuideActivity.this.isConnecting() && ConnectGuideActivity.this.getResources().getString(R.string.button_start_connect_step).contentEquals(ConnectGuideActivity.this.stepButton.getText())) {
                AppExecutors.getInstance().getMainHandler().post(() -> applyConnectingUi());
            }
        }
    };
    public final LocalStatusCallBack localStatusCallback = new LocalStatusCallBack() {
        @Override
        public void onBtStateChanged(int state) {
            // handleBtState is empty in this class, so this callback has no effect here.
            ConnectGuideActivity.this.handleBtState(state);
        }

        @Override
        public void onBtConnectStatusChanged(boolean isConnected, BtDeviceInfo deviceInfo) {
            // Bluetooth link status is ignored when the host is the USB guide.
            if (ConnectGuideActivity.this.hostContext instanceof UsbConnectGuideActivity) {
                return;
            }
            // Acts only on the first step: the link must be visible (0 is View.VISIBLE) and must
            // show the Bluetooth link text set by showFirstStep. Example: connected with the name
            // "Car" gives has_connected_device filled with "Car" and an enabled button; connected
            // with a missing or empty name gives has_not_connect and a disabled button.
            if (ConnectGuideActivity.this.bluetoothLink.getVisibility() == 0 && ConnectGuideActivity.this.getString(R.string.goto_connect_link, ConnectGuideActivity.this.getString(R.string.bluetooth_type)).contentEquals(ConnectGuideActivity.this.bluetoothLink.getText())) {
                String btName = "";
                boolean btSettled = deviceInfo != null && !TextUtils.isEmpty(deviceInfo.getBtName());
                if (btSettled) {
                    btName = deviceInfo.getBtName();
                }
                ConnectGuideActivity connectGuideActivity = ConnectGuideActivity.this;
                connectGuideActivity.descriptionText.setText((!btSettled || !isConnected) ? connectGuideActivity.getString(R.string.has_not_connect) : connectGuideActivity.getString(R.string.has_connected_device, btName));
                ConnectGuideActivity.this.stepButton.setEnabled(isConnected && btSettled);
            }
        }

        @Override
        public void onUsbStateChanged(boolean isUsbConnected, boolean isUsbOpened) {
            if (ConnectGuideActivity.this.hostContext instanceof UsbConnectGuideActivity) {
                return;
            }
            // Acts only while the title is the second-step USB title; the description and the
            // button follow the cable state alone, and isUsbOpened is not read.
            if (ConnectGuideActivity.this.getString(R.string.connect_guide_second_step_title, ConnectGuideActivity.this.getString(R.string.usb_enhance_connect_guide_title)).contentEquals(ConnectGuideActivity.this.titleText.getText())) {
                ConnectGuideActivity connectGuideActivity = ConnectGuideActivity.this;
                connectGuideActivity.descriptionText.setText(connectGuideActivity.getString(isUsbConnected ? R.string.has_connected : R.string.has_not_usb_connect));
                ConnectGuideActivity.this.stepButton.setEnabled(isUsbConnected);
                LogUtil.info(ConnectGuideActivity.TAG, " onUsbStateChanged=" + isUsbConnected);
            }
        }
    };

    /**
     * Positive button of the exit dialog: runs the onExitGuide hook, then finishes.
     */
    private void onExitConfirmed(DialogInterface dialog, int which) {
        onExitGuide();
        finish();
    }

    @Override
    public void resetLayoutPadding() {
    }

    public void onExitGuide() {
    }

    /**
     * Resets every first-step view and stores step 0 in the shared manager. The button is enabled
     * only when the local Bluetooth info has a non-empty name and isAutomaticConn is true. The
     * detail checkbox is hidden, which also makes GuideMessageHandler ignore waiting-flag
     * messages.
     */
    public void showFirstStep() {
        LogUtil.debug(TAG, "setFirstStepMsg ");
        this.titleText.setText(getString(R.string.connect_guide_first_step_title, getString(R.string.connect_guide_start_title)));
        this.messageText.setText(R.string.connect_guide_start_message);
        this.bluetoothLink.setVisibility(View.VISIBLE);
        setGuideText(getString(R.string.goto_connect_link, getString(R.string.bluetooth_type)), 0);
        this.detailCheckBox.setVisibility(View.INVISIBLE);
        this.stepButton.setText(R.string.button_next_step);
        BtDeviceInfo deviceInfo = LocalDeviceManager.getInstance().getBtDeviceInfo();
        boolean isConnected;
        String btName;
        if (deviceInfo != null && !TextUtils.isEmpty(deviceInfo.getBtName())) {
            isConnected = deviceInfo.isAutomaticConn();
            btName = deviceInfo.getBtName();
        } else {
            btName = "";
            isConnected = false;
        }
        this.descriptionText.setText(isConnected ? getString(R.string.has_connected_device, btName) : getString(R.string.has_not_connect));
        this.stepButton.setEnabled(isConnected);
        this.viewModel.setGuideStep(0);
    }

    public void showSecondStep() {
    }

    public void showThirdStep() {
    }

    public void handleBtState(int state) {
    }

    @Override
    public void initPageType() {
        super.initPageType();
        // mCurrentPage and mFromPageType are inherited from BaseActivity.
        this.mCurrentPage = DataReporterEnum.PageTypeEnum.GALDERA_CONNECT_GUID.toNumber();
        Intent intent = getIntent();
        // When the extra is missing, the unknown-page number is used as the default, which
        // triggers the data-string fallback below.
        this.mFromPageType = IntentUtil.getIntExtra(intent, "ENTER_PAGE_TYPE", DataReporterEnum.PageTypeEnum.UNKNOWN_ACTIVITY.toNumber());
        Intent target = getIntent();
        // Fall back to the page type carried in the data string
        if (this.mFromPageType == DataReporterEnum.PageTypeEnum.UNKNOWN_ACTIVITY.toNumber() && target != null) {
            // Example: data string "7" sets mFromPageType to 7; "abc" fails to parse, is logged,
            // and leaves the unknown value in place.
            String dataString = target.getDataString();
            if (!TextUtils.isEmpty(dataString)) {
                try {
                    this.mFromPageType = Integer.parseInt(dataString);
                } catch (NumberFormatException e) {
                    LogUtil.error(TAG, "dataString " + dataString);
                }
            }
        }
        LogUtil.debug(TAG, " initPageType mFromPageType" + this.mFromPageType);
    }

    /**
     * Makes builder[start, start + linkText.length()) clickable and sets it in the medium
     * typeface; the caller must keep that range inside the builder. The target is chosen at click
     * time by comparing linkText with the three link strings, so any other text only logs a
     * warning when tapped.
     */
    public void addClickableLink(final String linkText, SpannableStringBuilder builder, int start) {
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (ConnectGuideActivity.this.getResources().getString(R.string.goto_connect_link, ConnectGuideActivity.this.getString(R.string.bluetooth_type)).equals(linkText)) {
                    LogUtil.info("goToWorkCenterPact", " " + linkText + " onClick");
                    Intent intent = new Intent();
                    // Bluetooth opens the public settings action, while hotspot and tethering open
                    // explicit activities in the system settings package; each branch then reports
                    // its own user operation type.
                    intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
                    ComponentUtils.startActivitySafely(ConnectGuideActivity.this, intent);
                    BigDataReporter.reportType(BigDataReporter.UserOperationTypeEnum.BLUETOOTH.toNumber());
                } else if (ConnectGuideActivity.this.getResources().getString(R.string.goto_connect_link, ConnectGuideActivity.this.getString(R.string.hotspots_type)).equals(linkText)) {
                    Intent hotspotIntent = new Intent();
                    hotspotIntent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$WifiApSettingsActivity"));
                    ComponentUtils.startActivitySafely(ConnectGuideActivity.this, hotspotIntent);
                    BigDataReporter.reportType(BigDataReporter.UserOperationTypeEnum.HOTSPOT.toNumber());
                } else if (ConnectGuideActivity.this.getResources().getString(R.string.goto_toggle).equals(linkText)) {
                    Intent tetherIntent = new Intent();
                    tetherIntent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$TetherSettingsActivity"));
                    ComponentUtils.startActivitySafely(ConnectGuideActivity.this, tetherIntent);
                    BigDataReporter.reportType(BigDataReporter.UserOperationTypeEnum.TETHER.toNumber());
                } else {
                    LogUtil.warn(ConnectGuideActivity.TAG, "goToWorkCenterPact click null.");
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint drawState) {
                // Gives the link the theme link colour with no underline.
                ConnectGuideActivity.this.applyLinkColor(drawState);
            }
        }, start, start + linkText.length(), 33);
        setTypefaceSpan(builder, start, start + linkText.length());
    }

    /**
     * Step 0 makes the whole message a link inside bluetoothLink. Step 1 links only the
     * goto_toggle substring inside descriptionText and shows the text unlinked if that substring
     * is absent. Any other step changes nothing. A movement method must be set for the
     * ClickableSpan to receive taps.
     */
    public void setGuideText(String message, int step) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(message);
        if (step == 0) {
            this.bluetoothLink.setVisibility(View.VISIBLE);
            addClickableLink(message, spannableStringBuilder, 0);
            this.bluetoothLink.setText(spannableStringBuilder);
            this.bluetoothLink.setMovementMethod(SafeLinkMovementMethod.getInstance(this));
        } else if (step == 1) {
            String hotSpotsType = getString(R.string.goto_toggle);
            // Example: for the message "Tap Open now" with goto_toggle "Open", startIndex is 4, so
            // the link spans indices 4 to 8.
            int startIndex = message.indexOf(hotSpotsType);
            if (startIndex != -1) {
                addClickableLink(hotSpotsType, spannableStringBuilder, startIndex);
            }
            this.descriptionText.setText(spannableStringBuilder);
            this.descriptionText.setMovementMethod(SafeLinkMovementMethod.getInstance(this));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mIsFoldStateExpand) {
            setContentView(R.layout.activity_carlifeplus_guide_connect_fold);
        } else {
            setContentView(R.layout.activity_carlifeplus_guide_connect);
        }
        this.viewModel = new ViewModelProvider(this).get(ConnectGuideViewModel.class);
        initViews();
        this.exitDialog = createExitDialog();
        // USB-hosted guides do not listen to local Bluetooth/USB status; onDestroy removes the
        // listener in either case.
        if (!(this.hostContext instanceof UsbConnectGuideActivity)) {
            LocalDeviceManager.getInstance().addListener(this.localStatusCallback);
        }
        this.handler = new GuideMessageHandler(Looper.getMainLooper());
        this.viewModel.getConnectStateLive().observe(this, this::onWaitingEnableChanged);
        HonorAutoDeviceManager.getInstance().registerStateListener(this.connectStateListener, ProtocolManager.ProtocolType.GALDERA);
        // In non-expanded landscape, the image area gets blur padding.
        if (!mIsFoldStateExpand && ThemeUtils.isLandscape(this)) {
            View imageContent = findViewById(R.id.image_content);
            mBlurBasePattern.setPaddingForView(imageContent);
        }
        BlurUtils.bindScrollView((HwScrollView) findViewById(R.id.scroll_view), mBlurBasePattern);
    }

    /**
     * Wraps each waiting-flag value in a message with what=1 for the main-looper handler, which
     * applies it only while the detail checkbox is visible.
     */
    private void onWaitingEnableChanged(Boolean isWaiting) {
        LogUtil.info(TAG, "isWaitingEnable changed = " + isWaiting);
        Handler handler = this.handler;
        if (handler != null) {
            Message msg = new Message();
            msg.what = 1;
            msg.obj = isWaiting;
            this.handler.sendMessage(msg);
        }
    }

    @Override
    public void onDestroy() {
        // Clears pending handler messages so that none reach the views after destruction, then
        // removes both listeners registered in onCreate.
        super.onDestroy();
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        LocalDeviceManager.getInstance().removeListener(this.localStatusCallback);
        HonorAutoDeviceManager.getInstance().unregisterStateListener(this.connectStateListener, ProtocolManager.ProtocolType.GALDERA);
    }

    @Override
    @SuppressLint({"StringFormatMatches"})
    public void onResume() {
        super.onResume();
        // The step is reread from the shared manager on every resume, so a step set while the
        // screen was hidden takes effect. Values other than 0, 1 and 2 leave the screen unchanged.
        LiveData<Integer> guideStepLiveData = this.viewModel.getGuideStep();
        if (guideStepLiveData == null || guideStepLiveData.getValue() == null) {
            LogUtil.warn(TAG, "onResume guideStep is null");
            return;
        }
        int guideStep = guideStepLiveData.getValue().intValue();
        if (guideStep == 0) {
            showFirstStep();
        } else if (guideStep == 1) {
            showSecondStep();
        } else if (guideStep != 2) {
        } else {
            showThirdStep();
        }
    }

    @SuppressLint({"StringFormatMatches"})
    public void initViews() {
        this.image = (HwImageView) findViewById(R.id.image);
        this.titleText = (HwTextView) findViewById(R.id.title);
        this.messageText = (HwTextView) findViewById(R.id.message);
        this.messageNote = (HwTextView) findViewById(R.id.message_note);
        this.message2 = (HwTextView) findViewById(R.id.message_2);
        this.message3 = (HwTextView) findViewById(R.id.message_3);
        this.usbDebugTip = (HwTextView) findViewById(R.id.usb_debug_tips);
        this.titleText.setText(getString(R.string.connect_guide_first_step_title, getString(R.string.connect_guide_start_title)));
        this.messageText.setText(R.string.connect_guide_start_message);
        this.bluetoothLink = (HwTextView) findViewById(R.id.goto_bluetooth);
        this.bluetoothLink.setVisibility(View.VISIBLE);
        setGuideText(getString(R.string.goto_connect_link, getString(R.string.bluetooth_type)), 0);
        this.buttonContent = (HwColumnLinearLayout) findViewById(R.id.btn_content);
        this.buttonContent.setColumnType(1);
        this.stepButton = (HwButton) findViewById(R.id.step_button);
        this.stepButton.setEnabled(false);
        this.descriptionText = (HwTextView) findViewById(R.id.description);
        this.detailCheckBox = (HwCheckBox) findViewById(R.id.message_detail_checkbox);
        this.detailCheckBox.setText(getString(R.string.checkbox_message_detail, getString(R.string.name_galdera_on_car)));
        this.detailCheckBox.setVisibility(View.INVISIBLE);
        this.detailCheckBox.setOnCheckedChangeListener((buttonView, checked) -> onDetailCheckedChanged(buttonView, checked));
        this.mHnToolbar.setNavigationOnClickListener(view -> onNavigationClick(view));
    }

    private void onDetailCheckedChanged(CompoundButton buttonView, boolean checked) {
        this.viewModel.setDetailState(checked);
        this.stepButton.setEnabled(checked);
    }

    /**
     * Uses the same rule as onBackPressed: finishes at once unless the waiting flag is set and a
     * dialog exists that is not already showing.
     */
    private void onNavigationClick(View v) {
        Dialog dialog = this.exitDialog;
        if (dialog == null || dialog.isShowing() || !this.isWaitingEnable) {
            finish();
        } else {
            this.exitDialog.show();
        }
    }

    /**
     * Built once in onCreate and reused; the cancel button has no listener, so it only closes the
     * dialog.
     */
    public final Dialog createExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.tips);
        builder.setMessage(R.string.tips_exit_connect);
        builder.setPositiveButton(R.string.tips_exit, (dialog, which) -> onExitConfirmed(dialog, which));
        builder.setNegativeButton(R.string.tips_cancel, null);
        return builder.create();
    }

    // States 4 and 14 are treated as a connection in progress
    public boolean isConnecting() {
        int state = this.connectState;
        return 4 == state || 14 == state;
    }

    @Override
    public void onBackPressed() {
        LogUtil.info(TAG, "onBackPressed");
        Dialog dialog = this.exitDialog;
        if (dialog == null || dialog.isShowing() || !this.isWaitingEnable) {
            finish();
        } else {
            this.exitDialog.show();
        }
        // Unlike navigation, back also resets the stored step to 0 in both branches, even when
        // only the dialog is shown.
        this.viewModel.setGuideStep(0);
    }

    /**
     * Bound to the main looper, so the view updates in handleMessage run on the UI thread.
     */
    public class GuideMessageHandler extends Handler {
        public GuideMessageHandler(@NonNull Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // what == 1 carries the new waiting-enable state
            if (msg.what == 1 && ConnectGuideActivity.this.stepButton != null && ConnectGuideActivity.this.detailCheckBox.getVisibility() == 0) {
                Object obj = msg.obj;
                if (obj instanceof Boolean) {
                    boolean value = ((Boolean) obj).booleanValue();
                    LogUtil.debug(ConnectGuideActivity.TAG, "get msg isWaitingEnable=" + value);
                    ConnectGuideActivity.this.isWaitingEnable = value;
                    ConnectGuideActivity.this.stepButton.x(ConnectGuideActivity.this.isWaitingEnable, ConnectGuideActivity.this.getString(value ? R.string.button_start_connecting : R.string.button_start_connect_step));
                    ConnectGuideActivity.this.detailCheckBox.setEnabled(!value);
                }
            }
        }
    }

    /**
     * Does nothing when builder is null; callers pass the same bounds as the link span.
     */
    public final void setTypefaceSpan(SpannableStringBuilder builder, int start, int end) {
        if (builder != null) {
            builder.setSpan(new TypefaceSpan("HnChinese-medium"), start, end, 33);
        }
    }

    /**
     * Resolves the theme's textColorLink attribute to a colour resource and paints the link with
     * it, dropping the default underline.
     */
    public final void applyLinkColor(@NonNull TextPaint textPaint) {
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(android.R.attr.textColorLink, typedValue, true);
        textPaint.setColor(getResources().getColor(typedValue.resourceId, getTheme()));
        textPaint.setUnderlineText(false);
    }
}
