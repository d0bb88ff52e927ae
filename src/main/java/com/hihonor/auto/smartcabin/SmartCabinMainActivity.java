/*
 * Shows the detail screen for one linked car device: the entry points for the services it
 * supports, a connection-state row, and a menu to remove the device. onCreate looks up the device
 * from the "deviceId" extra, sets connectState by checking whether it is MagicLinkAdapter's
 * current car device, and registers for state changes. bindServiceList adds the state row and a
 * header right away, then builds the ability-gated rows on a background handler and appends them
 * on the UI thread. Row types double as click codes in onItemClick, and onStateChange updates the
 * state row in place. Removal disconnects the device, then unbinds on a compute thread, and
 * UnbindCallback reports the result and finishes the activity.
 */
package com.hihonor.auto.smartcabin;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.bluetooth.LocalDeviceManager;
import app.devicedb.DataBaseUtil;
import app.devicemgr.HonorAutoDeviceManager;
import app.navi.HwDialogUtils;
import app.nearby.MagicLinkAdapter;
import app.report2.ReportDataFormatter;
import app.toolbar.ToolbarBlurUtil;
import app.carmodel.CarStatus;
import com.hihonor.auto.activity.AbsCarServiceInfoActivity;
import com.hihonor.auto.activity.SelfFeedBackActivity;
import com.hihonor.auto.carservice.AbsCarServiceActivity;
import com.hihonor.auto.carservice.service.addrtransfer.AddressSavedActivity;
import com.hihonor.auto.carservice.service.apptransfer.AppTransferActivity;
import com.hihonor.auto.carservice.service.desktopfusion.DesktopFusionActivity;
import com.hihonor.auto.carservice.service.filetransfer.FileTransferActivity;
import com.hihonor.auto.carservice.service.smartreminder.AppCallReminderActivity;
import com.hihonor.auto.datareport.smartcabin.DataReporterEnum;
import com.hihonor.auto.smartcabin.service.navitransfer.SmartCabinNaviTransferActivity;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.DialogUtil;
import com.hihonor.auto.utils.HonorConnectUtil;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.device.DeviceConnectStateListener;
import com.hihonor.autoservice.framework.device.MagicLinkDevice;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;
import com.hihonor.uikit.hwrecyclerview.R;

import datareport2.SmartCabinDataReporter;

/**
 * 座舱智联的主界面
 */
public class SmartCabinMainActivity extends AbsCarServiceInfoActivity
        implements DeviceConnectStateListener {
    /**
     * Log tag; UnbindCallback repeats the same literal in its own logs.
     */
    private static final String TAG = "SmartCabinMain_Activity: ";

    /**
     * Both dialogs are built on first use and then reused, so later calls only update and show the
     * existing instance.
     */
    public AlertDialog confirmDialog;
    public AlertDialog infoDialog;

    /**
     * 2 when this device is MagicLinkAdapter's current car device, 1 otherwise; it stays 0 only
     * until onCreate sets it, and onStateChange changes it later.
     */
    public int connectState = 0;

    /**
     * Set only when the map entry is a MagicLinkDevice; removeDevice and unbindDevice act on it.
     */
    public MagicLinkDevice selectDevice;
    public String deviceId;
    public String deviceName;

    /**
     * The single state row in mServiceList; updateCarState edits it in place and finds its
     * position by looking it up in the list.
     */
    public CarStatus stateItem;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Any id that does not map to a MagicLinkDevice, including a missing extra, finishes the
        // activity at once; super.onCreate still runs first because Android requires it to be
        // called.
        deviceId = IntentUtil.getStringExtra(getIntent(), "deviceId");
        BaseDevice baseDevice = HonorAutoDeviceManager.getInstance().getDeviceMap().get(deviceId);
        if (!(baseDevice instanceof MagicLinkDevice)) {
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        selectDevice = (MagicLinkDevice) baseDevice;
        deviceName = baseDevice.getDeviceKey();
        // With no car device, the empty default makes the comparison fail, so connectState becomes
        // 1.
        String sbcarDeviceId = "";
        BaseDevice device = MagicLinkAdapter.getInstance().getCarDevice();
        if (device != null) {
            sbcarDeviceId = device.getDeviceId();
        }
        // Example: extra "A" with adapter car device "A" gives 2, which is shown as connected; "A"
        // against "B", or against no car device, gives 1.
        if (TextUtils.equals(deviceId, sbcarDeviceId)) {
            connectState = 2;
        } else {
            connectState = 1;
        }
        // connectState and selectDevice are assigned before this call, so they are ready for any
        // list building done during creation.
        super.onCreate(savedInstanceState);
        // Listens for all protocols; onStateChange keeps only the events for this deviceId.
        HonorAutoDeviceManager.getInstance().registerStateListener(this, ProtocolManager.ProtocolType.ALL);
        if (getActionBar() != null) {
            // Uses mDefaultDeviceName when the device key is empty or null.
            getActionBar().setTitle(TextUtils.isEmpty(deviceName) ? mDefaultDeviceName : deviceName);
            setTitle(TextUtils.isEmpty(deviceName) ? mDefaultDeviceName : deviceName);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(2131558407, menu);
        // Tapping the remove item opens the unbind confirmation built by createRemoveDialog.
        menu.findItem(R.id.manage_dialog).setOnMenuItemClickListener(this::onRemoveMenuClick);
        ToolbarBlurUtil.applyBlur(mHnToolbar);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener added in onCreate, so the manager stops calling back into this
        // activity.
        HonorAutoDeviceManager.getInstance().unregisterStateListener(this, ProtocolManager.ProtocolType.ALL);
    }

    /**
     * The type is the CarStatus type of the tapped row and matches the codes set in
     * addCarStateItem and buildServiceList; each service row opens its screen with a
     * KEY_CAR_SERVICE_TYPE extra, and unknown types do nothing.
     */
    @Override
    public void onItemClick(int type, View view) {
        switch (type) {
            // Type 1 is the enabled state row used when not connected; the connected row, type 3,
            // is set disabled. If hotspot and Bluetooth are both on, the info dialog appears;
            // otherwise the confirm dialog names what is off, for example hotspot on and Bluetooth
            // off asks for Bluetooth.
            case 1:
                boolean isOpenWifi = LocalDeviceManager.getInstance().isHotspotOn();
                boolean isOpenBt = LocalDeviceManager.getInstance().isBtEnabled();
                boolean isOpenWifiAndBluetooth = isOpenWifi && isOpenBt;
                if (isOpenWifiAndBluetooth) {
                    showInfoDialog();
                } else {
                    showConfirmDialog(isOpenWifi, isOpenBt);
                }
                break;
            case 11:
                Intent intentFusion = new Intent(SmartCabinMainActivity.this, DesktopFusionActivity.class);
                intentFusion.putExtra("KEY_CAR_SERVICE_TYPE",
                        AbsCarServiceActivity.ServiceTypeConstants.typeThree);
                startActivity(intentFusion);
                break;
            case 12:
                Intent intentCall = new Intent(SmartCabinMainActivity.this, AppCallReminderActivity.class);
                intentCall.putExtra("KEY_CAR_SERVICE_TYPE",
                        AbsCarServiceActivity.ServiceTypeConstants.typeFour);
                startActivity(intentCall);
                break;
            case 6:
                Intent intent = new Intent(this, SmartCabinNaviTransferActivity.class);
                intent.putExtra("KEY_CAR_SERVICE_TYPE",
                        AbsCarServiceActivity.ServiceTypeConstants.typeOne);
                startActivity(intent);
                break;
            case 9:
                Intent fileTransferIntent = new Intent(SmartCabinMainActivity.this,FileTransferActivity.class);
                fileTransferIntent.putExtra("KEY_CAR_SERVICE_TYPE",
                        AbsCarServiceActivity.ServiceTypeConstants.typeTwo);
                startActivity(fileTransferIntent);
                break;
            case 13:
                Intent addressSavedIntent = new Intent(SmartCabinMainActivity.this, AddressSavedActivity.class);
                addressSavedIntent.putExtra("KEY_CAR_SERVICE_TYPE",
                        AbsCarServiceActivity.ServiceTypeConstants.typeFive);
                startActivity(addressSavedIntent);
                break;
            case 14:
                Intent appTransferIntent = new Intent(SmartCabinMainActivity.this, AppTransferActivity.class);
                appTransferIntent.putExtra("KEY_CAR_SERVICE_TYPE",
                        AbsCarServiceActivity.ServiceTypeConstants.typeSix);
                startActivity(appTransferIntent);
                break;
            case 8:
                // Help and feedback is launched through startActivitySafely and also reports a
                // page switch from this car-info page to the help page.
                ComponentUtils.startActivitySafely(SmartCabinMainActivity.this,
                        new Intent(SmartCabinMainActivity.this, SelfFeedBackActivity.class));
                ReportDataFormatter.reportPageSwitch(DataReporterEnum.PageTypeEnum.SMART_CARBIN_CAR_INFO.toNumber(),
                        DataReporterEnum.PageTypeEnum.GALDERA_HELP.toNumber());
                break;
            default:
                break;
        }
    }

    @Override
    public void initPageType() {
        super.initPageType();
        // Reports this page as the car-info page, entered from the main activity.
        this.mCurrentPage = DataReporterEnum.PageTypeEnum.SMART_CARBIN_CAR_INFO.toNumber();
        this.mFromPageType = DataReporterEnum.PageTypeEnum.HONORAUTO_MAIN_ACTIVITY.toNumber();
    }

    @Override
    public int getItemTypeByConnectState(int connectState) {
        // Maps the connection state to a state-row type: 2 gives 3, the connected row, and any
        // other value gives 1.
        return connectState == 2 ? 3 : 1;
    }

    @Override
    public void bindServiceList() {
        // The state row comes first and the service header second, ahead of the rows
        // buildServiceList appends later.
        addCarStateItem(getItemTypeByConnectState(connectState));
        mServiceList.add(new CarStatus(5, R.string.device_service, 0));
        // 在子线程中构建服务列表后刷新界面
        AppExecutors.getInstance().getBackgroundHandler().post(this::postBuildServiceList);
    }

    /**
     * All three listeners are empty, so the single acknowledge button is the dialog's only action;
     * it is shown when hotspot and Bluetooth are both already on.
     */
    public final void showInfoDialog() {
        if (infoDialog == null) {
            infoDialog = DialogUtil.createNeutralDialog(this, new DialogUtil.ConfirmListener() {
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
                    }, getString(R.string.ready_connect_title), getString(R.string.auto_connect_description),
                    getString(R.string.dialog_button_understood));
        }
        DialogUtil.safeShow(this, infoDialog);
    }

    public final void showConfirmDialog(boolean isOpenWifi, boolean isOpenBt) {
        // Picks the message from the flags: if only one is off, that service is named in the
        // shared template; if both are off, the combined text is used.
        String message;
        if (isOpenWifi && !isOpenBt) {
            message = getString(R.string.open_bluetooth_or_wlan_title, getString(R.string.bluetooth_type));
        } else if (!isOpenWifi && isOpenBt) {
            message = getString(R.string.open_bluetooth_or_wlan_title, getString(R.string.wlan_services));
        } else {
            message = getString(R.string.open_bluetooth_wlan_title);
        }
        if (confirmDialog == null) {
            // When pressed, the confirm listener checks hotspot and Bluetooth state again instead
            // of using the arguments, so it turns on only what is still off at that moment:
            // hotspot through postWifiState(true), Bluetooth through startBtDiscovery.
            confirmDialog = DialogUtil.createConfirmDialog(this, new DialogUtil.ConfirmListener() {
                @Override
                public void onConfirm() {
                    boolean isOpenHotSpot = LocalDeviceManager.getInstance().isHotspotOn();
                    boolean isOpenBluetooth = LocalDeviceManager.getInstance().isBtEnabled();
                    if (!isOpenHotSpot) {
                        LocalDeviceManager.getInstance().postWifiState(true);
                    }
                    if (!isOpenBluetooth) {
                        LocalDeviceManager.getInstance().startBtDiscovery();
                    }
                }
            }, new DialogUtil.NegativeListener() {
                @Override
                public void onNegative() {
                }
            }, new DialogUtil.KeyListener() {
                @Override
                public void onKey(int keyCode, KeyEvent event) {
                    // Back dismisses the dialog through safeDismiss; other keys are ignored.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        DialogUtil.safeDismiss(SmartCabinMainActivity.this, confirmDialog);
                    }
                }
            }, getString(R.string.tips), message, getString(R.string.open_wifi),
                    getString(R.string.tips_cancel));
        }
        if (confirmDialog != null) {
            // The dialog is reused, so the message is set again on each call to match the current
            // flags rather than those of the first call.
            confirmDialog.setMessage(message);
        }
        DialogUtil.safeShow(SmartCabinMainActivity.this, confirmDialog);
    }

    /**
     * True when the manager reports the ability code for the device's channel; buildServiceList
     * uses it to decide which service rows to add.
     */
    public final boolean hasAbility(int channelIndex, int ability) {
        return HonorAutoDeviceManager.getInstance().checkProfile(channelIndex, ability);
    }

    public final void addCarStateItem(int type) {
        // Example: type 3 gives the connected row with status -1, disabled; any other type gives
        // the enabled not-found row with the summary text. updateCarState applies the same two
        // states later.
        stateItem = new CarStatus(type, R.string.device_state, R.drawable.ic_about);
        if (type == 3) {
            stateItem.setStatus(-1);
            stateItem.setMode(R.string.has_connected);
            stateItem.setEnabled(false);
        } else {
            stateItem.setMode(R.string.not_found_device);
            stateItem.setStatus(R.string.device_state_summary_magic);
            stateItem.setEnabled(true);
        }
        mServiceList.add(stateItem);
    }

    @Override
    public void onStateChange(String deviceId, int itemType, int itemState, String errorMsg) {
        if (!TextUtils.equals(deviceId, this.deviceId)) {
            return;
        }
        switch (itemState) {
            case 0:
                connectState = 1;
                AppExecutors.getInstance().getMainHandler().post(this::showCarStateOn);
                break;
            case 6:
            case 7:
                connectState = 2;
                AppExecutors.getInstance().getMainHandler().post(this::showCarStateOff);
                break;
            default:
                break;
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public final void buildServiceList() {
        BaseDevice device = DataBaseUtil.findDeviceById(this, deviceId);
        if (device == null || device.getProtocolType() != ProtocolManager.ProtocolType.MAGIC_LINK) {
            LogUtil.logWarn(TAG, "initSmartCabinService, device is null");
            return;
        }
        int channelIndex = device.getChannelIndex();
        String manuProId = device.getDeviceSerial();
        LogUtil.logInfo(TAG, "get ability: " + channelIndex + " manuProId: " + manuProId);
        // Rows are collected locally and added in one batch on the UI thread, so the background
        // thread never touches mServiceList or the adapter. Example: if only 901 and 912 are
        // present, the rows are navigation (6), app transfer (14), then help (8), which is always
        // added last.
        List<CarStatus> rows = new ArrayList<>();
        // 检查abilityKey对应的ability
        // 文件传输
        if (hasAbility(channelIndex, 921)) {
            rows.add(new CarStatus(9,
                    R.string.transfer_files, R.drawable.ic_folder));
        }
        // 导航转发
        if (hasAbility(channelIndex, 901)) {
            rows.add(new CarStatus(6,
                    R.string.smartcabin_introduce_navi_text_title, R.drawable.ic_navi));
        }
        // 桌面融合
        if (hasAbility(channelIndex, 902)) {
            rows.add(new CarStatus(11,
                    R.string.integrated_desktop_title, R.drawable.ic_integrated_desktop));
        }
        // 地址收藏
        if (hasAbility(channelIndex, 911)) {
            rows.add(new CarStatus(13,
                    R.string.integrated_addrtranfer_title, R.drawable.ic_integrated_zenvolio));
        }
        // 应用呼叫提醒
        if (hasAbility(channelIndex, 910)) {
            rows.add(new CarStatus(12,
                    R.string.incoming_voip_reminder, R.drawable.ic_video_call_transfer));
        }
        // 应用传输
        if (hasAbility(channelIndex, 912)) {
            rows.add(new CarStatus(14,
                    R.string.app_transfer_icon_text, R.drawable.ic_app_transfer));
        }
        // 自由反馈
        rows.add(new CarStatus(8,
                R.string.help_and_feedback, R.drawable.ic_help));
        // The whole adapter is refreshed because several rows are appended at once.
        runOnUiThread(() -> {
            mServiceList.addAll(rows);
            refreshServiceList();
        });
    }

    /**
     * Target of the background post in bindServiceList.
     */
    private void postBuildServiceList() {
        buildServiceList();
    }

    private void refreshServiceList() {
        serviceInfoAdapter.notifyDataSetChanged();
    }

    private void showCarStateOn() {
        // Type 1 gives the enabled not-found row; onStateChange posts this for state 0.
        updateCarState(1);
    }

    private void showCarStateOff() {
        // Type 3 gives the connected row; onStateChange posts this for states 6 and 7.
        updateCarState(3);
    }

    public final void updateCarState(int state) {
        // Does nothing if the state row is not in the list. Otherwise it sets the row's type and
        // fields as addCarStateItem does and redraws only that row. Example: state 3 sets status
        // -1, the connected text and disabled, then calls notifyItemChanged at the row's index.
        if (mServiceList.contains(stateItem)) {
            int index = mServiceList.indexOf(stateItem);
            stateItem.setVehicleType(state);
            if (state == 3) {
                stateItem.setStatus(-1);
                stateItem.setMode(R.string.has_connected);
                stateItem.setEnabled(false);
            } else {
                stateItem.setMode(R.string.not_found_device);
                stateItem.setStatus(R.string.device_state_summary_magic);
                stateItem.setEnabled(true);
            }
            LogUtil.logDebug(TAG, "upDateCarState state "
                    + state + " type " + mServiceList.get(index).getVehicleType());
            serviceInfoAdapter.notifyItemChanged(index);
        }
    }

    private boolean onRemoveMenuClick(MenuItem item) {
        // Each tap builds a new dialog and keeps it in mRemoveDialog.
        mRemoveDialog = createRemoveDialog();
        HwDialogUtils.safeDialogShow(SmartCabinMainActivity.this, mRemoveDialog);
        // getButton returns null until the dialog has been shown, so the colours are applied after
        // safeDialogShow and skipped if the dialog did not show.
        if (mRemoveDialog.getButton(AlertDialog.BUTTON_POSITIVE) != null) {
            mRemoveDialog.getButton(AlertDialog.BUTTON_POSITIVE).
                    setTextColor(getColor(R.color.magic_functional_red));
        }
        if (mRemoveDialog.getButton(AlertDialog.BUTTON_NEGATIVE) != null) {
            mRemoveDialog.getButton(AlertDialog.BUTTON_NEGATIVE).
                    setTextColor(getColor(R.color.magic_color_text_primary));
        }
        return true;
    }

    public final AlertDialog createRemoveDialog() {
        AlertDialog.Builder removeDialog = new AlertDialog.Builder(this, 33947691);
        removeDialog.setTitle(R.string.tips);
        removeDialog.setMessage(R.string.remove_device_tip);
        removeDialog.setPositiveButton(R.string.dialog_button_delete_label, (dialog, which) -> onUnbindConfirm(dialog, which));
        removeDialog.setNegativeButton(android.R.string.cancel, (dialogInterface, i) -> onUnbindCancel(dialogInterface, i));
        return removeDialog.create();
    }

    /**
     * Only reports the cancel action; the dialog button closes the dialog by itself.
     */
    public static void onUnbindCancel(DialogInterface dialog, int which) {
        SmartCabinDataReporter.reportDialogAction(
                DataReporterEnum.DialogTypeEnum.UNBIND_DIALOG.toNumber(),
                DataReporterEnum.DialogActionTypeEnum.ACTION_CANCEL.toNumber(),
                DataReporterEnum.ActionResultTypeEnum.SUCCESS.toNumber(),
                ProtocolManager.ProtocolType.MAGIC_LINK.toNumber());
    }

    private void onUnbindConfirm(DialogInterface dialog, int which) {
        // If Honor Connect is unavailable, nothing is removed here and the user is sent to system
        // settings. Otherwise the unbind action is reported as successful when removal starts,
        // before the unbind result arrives.
        if (!HonorConnectUtil.isHonorConnectAvailable(this)) {
            showUnbindDialog();
        } else {
            removeDevice();
            SmartCabinDataReporter.reportDialogAction(
                    DataReporterEnum.DialogTypeEnum.UNBIND_DIALOG.toNumber(),
                    DataReporterEnum.DialogActionTypeEnum.ACTION_UNBIND.toNumber(),
                    DataReporterEnum.ActionResultTypeEnum.SUCCESS.toNumber(),
                    ProtocolManager.ProtocolType.MAGIC_LINK.toNumber());
        }
    }


    public final void removeDevice() {
        if (selectDevice == null) {
            LogUtil.logWarn(TAG, "removeDevice selectDevice is null");
            return;
        }
        // Taken before the disconnect, so the duration UnbindCallback reports covers both the
        // disconnect and the unbind.
        long startTime = SystemClock.elapsedRealtime();
        // 主动断开设备连接
        HonorAutoDeviceManager.getInstance().disconnectByUser(selectDevice, null);

        // The unbind runs on the compute executor, and its result comes back through
        // UnbindCallback.
        AppExecutors.getInstance().executeCompute(() -> unbindDevice(startTime));
    }

    private void unbindDevice(long startTime) {
        int code = HonorAutoDeviceManager.getInstance()
                .unbindDevice(selectDevice, new UnbindCallback(this, startTime));
        // A non-zero return code is treated as an immediate failure and shown as a toast.
        if (code != 0) {
            LogUtil.logWarn(TAG, "removeDevice Failed errorCode :" + code);
            makeToast(getString(R.string.remove_device_fail_toast));
        }
    }

    /**
     * Callable from any thread: empty or null text is only logged, and other text is posted to the
     * main handler, since callers include the compute thread and UnbindCallback.
     */
    public final void makeToast(String toastText) {
        if (TextUtils.isEmpty(toastText)) {
            LogUtil.logWarn(TAG, "makeToast toastText isEmpty");
            return;
        }
        AppExecutors.getInstance().getMainHandler().post(() -> showToast(toastText));
    }

    /**
     * Static entry point used by UnbindCallback.
     */
    public static void makeToastForActivity(SmartCabinMainActivity smartCabinMainActivity, String toastText) {
        smartCabinMainActivity.makeToast(toastText);
    }

    private void showToast(String toastText) {
        Toast.makeText(SmartCabinMainActivity.this, toastText, Toast.LENGTH_SHORT).show();
    }

    public final void showUnbindDialog() {
        // Shown when Honor Connect is unavailable; the positive button opens the super device
        // settings and the negative button only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, 33947691);
        builder.setTitle(R.string.tips);
        builder.setMessage(getString(R.string.dialog_content_delete_car, getString(R.string.smart_connect_services)));
        builder.setNegativeButton(R.string.tips_cancel, null);
        builder.setPositiveButton(R.string.dialog_button_goto,
                (dialog, which) -> openSuperDeviceSettings(dialog, which));
        AlertDialog dialog = builder.create();
        HwDialogUtils.safeDialogShow(SmartCabinMainActivity.this, dialog);
    }

    private void openSuperDeviceSettings(DialogInterface dialog, int which) {
        // Implicit intent limited to the system settings package, launched through
        // startActivitySafely.
        Intent intent = new Intent();
        intent.setPackage("com.android.settings");
        intent.setAction("android.settings.SUPER_DEVICE_SETTINGS");
        ComponentUtils.startActivitySafely(SmartCabinMainActivity.this, intent);
    }

    /**
     * Static accessor for the cached confirm dialog, which is null until showConfirmDialog first
     * runs.
     */
    public static AlertDialog getConfirmDialog(SmartCabinMainActivity smartCabinMainActivity) {
        return smartCabinMainActivity.confirmDialog;
    }
}
