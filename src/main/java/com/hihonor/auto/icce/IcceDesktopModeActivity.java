/*
 * Lets the user choose between phone mode (1) and desktop mode (2) for one device, found by the
 * "deviceId" intent extra in HonorAutoDeviceManager's device map. onCreate finishes at once if the
 * device is missing. Otherwise it registers for device-data and connection-state callbacks, then
 * inflates a layout chosen by fold state and wires the cards and radios through updateView. A tap
 * goes to onModeSelected, which may show a tips dialog, updates the radios and selectedMode, and
 * writes the mode to the device and, on a compute executor, to the device database. onDestroy
 * dismisses the dialog and unregisters both callbacks.
 */
package com.hihonor.auto.icce;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.transition.R;

import com.hihonor.android.widget.HnCardLinearLayout;
import com.hihonor.auto.activity.BaseActivity;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.DialogUtil;
import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.device.DeviceConnectStateListener;
import com.hihonor.autoservice.framework.device.OnDevicesDataChangeCallBack;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;
import com.hihonor.autoservice.service.desktop.DesktopConfigManager;
import com.hihonor.uikit.hwradiobutton.widget.HwRadioButton;
import com.hihonor.uikit.hwscrollview.widget.HwScrollView;

import app.devicemgr.HonorAutoDeviceManager;

import blur.BlurUtils;

/**
 * 桌面模式选择界面
 *
 */
public class IcceDesktopModeActivity extends BaseActivity implements View.OnClickListener,
        DeviceConnectStateListener, OnDevicesDataChangeCallBack {
    /**
     * Mode values are written with BaseDevice.setDesktopMode and compared against getDesktopMode.
     */
    private static final String TAG = "IcceDesktopMode_Activity";
    private static final int MODE_PHONE = 1;
    private static final int MODE_DESKTOP = 2;
    public HwRadioButton desktopModeRadio;
    public HwRadioButton phoneModeRadio;
    public HnCardLinearLayout desktopModeCard;
    public HnCardLinearLayout phoneModeCard;
    public String deviceId;
    public BaseDevice device;
    /**
     * Holds phone mode until updateView reads the device's stored mode.
     */
    public int selectedMode = MODE_PHONE;
    public AlertDialog dialog;
    /**
     * desktopModeSelected mirrors selectedMode == MODE_DESKTOP. tipsRequired holds
     * DesktopConfigManager.isIntegrationOnlySupported for the current device.
     */
    public boolean desktopModeSelected;
    public boolean tipsRequired;

    public final void initView() {
        // Both layouts must contain the view ids looked up below; otherwise updateView logs an
        // error and leaves the views unwired.
        setContentView(mIsFoldStateExpand
                ? 2131492925
                : 2131492924);
        HwScrollView scrollView = findViewById(R.id.scrollView);
        BlurUtils.setScrollViewBlur(scrollView, mBlurBasePattern);
        desktopModeCard = findViewById(R.id.desktop_mode_card);
        desktopModeRadio = findViewById(R.id.desktop_mode_radio);
        phoneModeCard = findViewById(R.id.phone_mode_card);
        phoneModeRadio = findViewById(R.id.phone_mode_radio);
        updateView();
    }

    @Override
    public void initPageType() {
        super.initPageType();
    }

    public final void onModeSelected(boolean isDesktopMode) {
        boolean tipsDialogNeedShow = !isDesktopMode && tipsRequired;
        // True only when isDesktopMode differs from desktopModeSelected, so tapping the mode
        // already selected shows no dialog.
        if (!(desktopModeSelected && isDesktopMode) && !(!desktopModeSelected && !isDesktopMode)) {
            showTipsDialog(tipsDialogNeedShow);
        } else {
            LogUtil.logInfo(TAG, "no need show tips");
        }
        desktopModeRadio.setChecked(isDesktopMode);
        phoneModeRadio.setChecked(!isDesktopMode);
        desktopModeSelected = isDesktopMode;
        selectedMode = isDesktopMode ? MODE_DESKTOP : MODE_PHONE;
        // Example: with tipsRequired true and desktop selected, tapping phone shows the titled
        // unsupported dialog, sets the radios to phone, then this block restores desktop, so 2 is
        // saved. With tipsRequired false, the same tap shows the untitled change dialog and 1 is
        // saved.
        if (tipsDialogNeedShow) {
            selectedMode = MODE_DESKTOP;
            desktopModeRadio.setChecked(true);
            phoneModeRadio.setChecked(false);
            desktopModeSelected = true;
        }
        // Runs after every selection, including a tap on the mode already selected.
        syncModeToDevice();
    }

    public final void syncModeToDevice() {
        // The runnable writes the device captured here, even if a later callback replaces the
        // field before the task runs.
        final BaseDevice targetDevice = device;
        if (targetDevice == null) {
            LogUtil.logError(TAG, "syncModeToDevice device is null");
            return;
        }
        // The in-memory device is updated immediately; only the database write is handed to the
        // compute executor.
        targetDevice.setDesktopMode(selectedMode);
        AppExecutors.getInstance().executeCompute(new Runnable() {
            @Override
            public void run() {
                HonorAutoDeviceManager.getInstance().updateDbDevice(targetDevice);
            }
        });
    }

    /**
     * hasDesktop true selects the unsupported title and content; false uses an empty title and the
     * type-change content. All three listeners do nothing, and the dialog is stored so onDestroy
     * can dismiss it.
     */
    public final void showTipsDialog(boolean hasDesktop) {
        String content = hasDesktop ? getString(R.string.unsupport_smart_dialog_content)
                : getString(R.string.desktop_type_chang_dialog_content);
        String title = hasDesktop ? getString(R.string.unsupport_smart_dialog_title) : "";
        dialog = DialogUtil.createNeutralDialog(this, new DialogUtil.ConfirmListener() {
            @Override
            public void onConfirm() {
            }
        }, new DialogUtil.NegativeListener() {
            @Override
            public void onNegative() {
            }
        }, new DialogUtil.KeyListener() {
            @Override
            public void onKey(int keyCode, KeyEvent event) {
            }
        }, title, content, getString(R.string.dialog_button_understood));
        DialogUtil.safeShow(this, dialog);
    }

    /**
     * State fields are refreshed before the view null-check, so they stay current even when the
     * views are missing. Click listeners are set again with this activity on each refresh.
     */
    public final void updateView() {
        if (device == null) {
            return;
        }
        selectedMode = device.getDesktopMode();
        LogUtil.logInfo(TAG, "updateView mSelectedMode " + selectedMode);
        desktopModeSelected = (selectedMode == MODE_DESKTOP);
        tipsRequired = DesktopConfigManager.getInstance().isIntegrationOnlySupported(device);
        if (desktopModeCard == null || desktopModeRadio == null
                || phoneModeCard == null || phoneModeRadio == null) {
            LogUtil.logError(TAG, "initView error ,view is null");
            return;
        }
        desktopModeRadio.setChecked(desktopModeSelected);
        phoneModeRadio.setChecked(!desktopModeSelected);
        desktopModeCard.setOnClickListener(this);
        phoneModeCard.setOnClickListener(this);
        desktopModeRadio.setOnClickListener(this);
        phoneModeRadio.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // A card and its radio button map to the same mode, so tapping either selects it.
        int id = view.getId();
        switch (id) {
            case R.id.desktop_mode_card:
            case R.id.desktop_mode_radio:
                onModeSelected(true);
                break;
            case R.id.phone_mode_card:
            case R.id.phone_mode_radio:
                onModeSelected(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        deviceId = IntentUtil.getStringExtra(getIntent(), "deviceId");
        // Listeners are registered only after the device is found, and initView runs last so
        // updateView sees a non-null device.
        device = HonorAutoDeviceManager.getInstance().getDeviceMap().get(deviceId);
        if (device == null) {
            LogUtil.logError(TAG, "mDevice is null");
            finish();
            return;
        }
        HonorAutoDeviceManager.getInstance().addDataChangeListener(this);
        HonorAutoDeviceManager.getInstance().registerStateListener(this, ProtocolManager.ProtocolType.ALL);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes both callbacks registered in onCreate so the manager stops calling into this
        // destroyed activity.
        DialogUtil.safeDismiss(this, dialog);
        HonorAutoDeviceManager.getInstance().removeDataChangeListener(this);
        HonorAutoDeviceManager.getInstance().unregisterStateListener(this, ProtocolManager.ProtocolType.ALL);
    }

    @Override
    public void resetLayoutPadding() {

    }

    @Override
    public void onDevicesDataChange() {
        // Re-reads the device by the saved id; if it has been removed, device becomes null and
        // updateView returns without changes.
        device = HonorAutoDeviceManager.getInstance().getDeviceMap().get(deviceId);
        updateView();
    }

    @Override
    public void onStateChange(String deviceId, int protocolType, int connectState, String deviceInfo) {
        // Events with an empty id or for another device are ignored. For this device, the view
        // refreshes only when connectState is 6 and the device is still in the map.
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        if (!TextUtils.equals(deviceId, this.deviceId)) {
            return;
        }
        BaseDevice baseDevice = HonorAutoDeviceManager.getInstance()
                .getDeviceMap().get(deviceId);
        if (baseDevice != null) {
            if (connectState == 6) {
                device = baseDevice;
                updateView();
            }
        }
    }
}
