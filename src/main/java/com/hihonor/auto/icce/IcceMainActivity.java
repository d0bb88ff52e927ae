/*
 * Shows the detail page for one car device picked by the "deviceId" intent extra, as a list of
 * service rows (connection state, app management, app transfer, optional desktop mode, settings,
 * help) whose clicks open other screens or dialogs. onCreate looks the device up in the device
 * manager's map, finishes at once unless it is an AutoDevice, and registers for state changes of
 * all protocols. onStateChange records connectState and isConnectedState, then posts row refreshes
 * to the main handler. The remove menu item opens a dialog whose delete button disconnects the
 * device and then unbinds it on a compute thread; UnbindCallback reports the outcome and finishes
 * the page on success, and finish returns the latest connectState to the caller.
 */
package com.hihonor.auto.icce;

import android.app.ActionBar;
import android.app.Activity;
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

import com.hihonor.auto.activity.AbsCarServiceInfoActivity;
import com.hihonor.auto.activity.SelfFeedBackActivity;
import com.hihonor.auto.carlifeplus.appmanager.layout.EditShowAppActivity;
import com.hihonor.auto.carservice.AbsCarServiceActivity;
import com.hihonor.auto.carservice.service.apptransfer.AppTransferActivity;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.datareport.smartcabin.DataReporterEnum;
import com.hihonor.auto.icce.connect.IcceConnectGuideActivity;
import com.hihonor.auto.icce.info.IcceSettingsActivity;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.DialogUtil;
import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.autoservice.framework.device.AutoDevice;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.device.DeviceConnectStateListener;
import com.hihonor.autoservice.framework.device.DeviceOperationCallback;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;
import com.hihonor.autoservice.service.desktop.DesktopConfigManager;
import com.hihonor.uikit.hwrecyclerview.R;

import datareport2.SmartCabinDataReporter;
import app.car.connect.CarConnectManager;
import app.carmodel.CarStatus;
import connectivity.ConnectivitySwitchHelper;
import app.devicemgr.HonorAutoDeviceManager;
import app.navi.HwDialogUtils;
import app.prefs.PrefManager;
import app.report2.ReportDataFormatter;
import app.report2.ReportManager;
import app.toolbar.ToolbarBlurUtil;

public class IcceMainActivity extends AbsCarServiceInfoActivity implements DeviceConnectStateListener {
    /**
     * Key used to look up the device in the manager map and to match the deviceKey of state
     * events; also passed on to the settings, desktop and app transfer screens.
     */
    public String deviceId;
    /**
     * Set from the device key in onCreate, with the device brand as a fallback when the key is
     * empty; used for the action bar and window title.
     */
    public String deviceName;
    /**
     * Resolved in onCreate; removeDevice checks it for null, and UnbindCallback reads its protocol
     * type when reporting a failure.
     */
    public AutoDevice device;
    /**
     * Starts from the "connectState" extra (default 0), becomes 1 on event state 0 and 2 on event
     * state 6 for this device, and is returned to the caller in finish.
     */
    public int connectState = 0;

    /**
     * Created on first use by showConfirmDialog and reused on later calls.
     */
    public AlertDialog confirmDialog;

    /**
     * The single state row in mServiceList, built by initStateItems and changed in place by
     * updateCarState so its list index stays valid.
     */
    public CarStatus connectStateItem;
    /**
     * App management row (type 10); it must exist before initStateItems runs, because that method
     * may hide it.
     */
    public CarStatus switchItem;
    /**
     * Created on first use by showStateDialog and reused on later calls.
     */
    public AlertDialog stateDialog;
    /**
     * True only while the latest state event was a connection of an ICCE or GaldeRa device.
     */
    public boolean isConnectedState = false;

    private static void onConfirmDialogDismiss() {
        // 无操作
    }

    /**
     * Only the back key dismisses the dialog; other keys are ignored here.
     */
    private void onConfirmDialogKey(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DialogUtil.safeDismiss(IcceMainActivity.this, confirmDialog);
        }
    }

    private void onStateDialogConfirm() {
        ConnectivitySwitchHelper.getInstance().startWifiMonitoring(IcceMainActivity.this);
    }

    private static void onStateDialogDismiss() {
        // 无操作
    }

    private void onStateDialogKey(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DialogUtil.safeDismiss(IcceMainActivity.this, stateDialog);
        }
    }

    /**
     * Delete button of the remove dialog: starts the removal, then reports the dialog action right
     * away, before the asynchronous unbind result is known; UnbindCallback reports that result
     * separately.
     */
    private void onUnbindConfirmed(DialogInterface dialogInterface, int which) {
        removeDevice();
        SmartCabinDataReporter.reportDialogAction(
            DataReporterEnum.DialogTypeEnum.UNBIND_DIALOG.toNumber(),
            DataReporterEnum.DialogActionTypeEnum.ACTION_UNBIND.toNumber(),
            DataReporterEnum.ActionResultTypeEnum.SUCCESS.toNumber(),
            ProtocolManager.ProtocolType.ICCE.toNumber());
    }

    /**
     * Cancel button only reports the cancel action; the device is left as it is.
     */
    private static void onUnbindCancelled(DialogInterface dialogInterface, int which) {
        SmartCabinDataReporter.reportDialogAction(
            DataReporterEnum.DialogTypeEnum.UNBIND_DIALOG.toNumber(),
            DataReporterEnum.DialogActionTypeEnum.ACTION_CANCEL.toNumber(),
            DataReporterEnum.ActionResultTypeEnum.SUCCESS.toNumber(),
            ProtocolManager.ProtocolType.ICCE.toNumber());
    }

    /**
     * A new dialog is built and stored in mRemoveDialog on each click. Its buttons are looked up
     * only after it is shown, because an AlertDialog creates them then; the null checks skip
     * recoloring if the show did not happen.
     */
    private boolean onRemoveMenuItemClick(MenuItem menuItem) {
        HwDialogUtils.safeDialogShow(IcceMainActivity.this, mRemoveDialog = createRemoveDialog());
        final AlertDialog removeDialog = this.mRemoveDialog;
        if (removeDialog.getButton(AlertDialog.BUTTON_POSITIVE) != null) {
            removeDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(getColor(R.color.magic_functional_red));
        }
        if (removeDialog.getButton(AlertDialog.BUTTON_NEGATIVE) != null) {
            removeDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTextColor(getColor(R.color.magic_color_text_primary));
        }
        // 返回 true 表示事件已处理
        return true;
    }

    /**
     * Posted to the main handler by onStateChange when the event concerns another device, so only
     * the switch row changes.
     */
    private void refreshAdapterWithConnection() {
        // Shows the switch item only when the latest event was not an ICCE or GaldeRa connection.
        updateSwitchItem(!this.isConnectedState);
    }

    /**
     * Main-thread runnable posted for event state 6 on this device; 3 is the row type that shows
     * the connected status.
     */
    private void updateStateConnected() {
        updateCarState(3);
    }

    /**
     * Main-thread runnable posted for event state 0 on this device; 1 is the row type that shows
     * the not-connected status.
     */
    private void updateStateDisconnected() {
        updateCarState(1);
    }

    /**
     * Runs on the compute executor so the unbind call stays off the main thread. A non-zero return
     * is only logged here, and no toast is shown from this path.
     */
    private void removeDeviceTimed(long startTime) {
        int ret = HonorAutoDeviceManager.getInstance().unbindDevice(this.device, new UnbindCallback(this, startTime));
        if (ret != 0) {
            LogUtils.logWarn("IcceServiceInfoActivity: ", "removeDevice Failed errorCode :" + ret);
        }
    }

    /**
     * Confirm action of confirmDialog: turns on Wi-Fi and Bluetooth only where each is off, then
     * shows the state dialog.
     */
    private void enableGalderaFeatures() {
        boolean isPlusReady = ConnectivitySwitchHelper.getInstance().isWifiEnabled();
        boolean isMaReady = ConnectivitySwitchHelper.getInstance().isBluetoothEnabled();
        if (!isPlusReady) {
            ConnectivitySwitchHelper.getInstance().setWifiEnabled(true);
        }
        if (!isMaReady) {
            ConnectivitySwitchHelper.getInstance().enableBluetooth();
        }
        showStateDialog();
    }

    /**
     * Disconnects first, then unbinds off the main thread. startTime is taken before both, so the
     * duration that UnbindCallback reports covers the disconnect and the executor queueing too.
     * The disconnect code is set only while connectState is 2.
     */
    public final void removeDevice() {
        if (this.device == null) {
            LogUtils.logWarn("IcceServiceInfoActivity: ", "removeDevice selectDevice is null");
            return;
        }
        long startTime = SystemClock.elapsedRealtime();
        if (this.connectState == 2) {
            ReportManager.getInstance().setDisconnectCode(
                BigDataReporter.DisconnectTypeEnum.SETTINGS_DETAIL.toNumber());
        }
        HonorAutoDeviceManager.getInstance().disconnectByUser(this.device, null);
        AppExecutors.getInstance().executeCompute(() -> removeDeviceTimed(startTime));
    }

    /**
     * Needs switchItem, so it can only run after bindServiceList; it refreshes the whole adapter
     * because the visible row count may change.
     */
    public final void updateSwitchItem(boolean visible) {
        this.switchItem.setVisible(visible);
        this.serviceInfoAdapter.notifyDataSetChanged();
    }

    /**
     * Shown when Wi-Fi or Bluetooth is off; its confirm action turns them on through
     * enableGalderaFeatures.
     */
    public final void showConfirmDialog() {
        if (this.confirmDialog == null) {
            this.confirmDialog = DialogUtil.createConfirmDialog(this,
                () -> enableGalderaFeatures(),
                () -> onConfirmDialogDismiss(),
                (keyCode, event) -> onConfirmDialogKey(keyCode, event),
                getString(R.string.tips),
                getString(R.string.icce_connect_tip, getString(R.string.bluetooth_type), getString(R.string.wlan_services)),
                getString(R.string.open_wifi), getString(R.string.tips_cancel));
        }
        DialogUtil.safeShow(this, this.confirmDialog);
    }

    public final void showStateDialog() {
        if (this.stateDialog == null) {
            this.stateDialog = DialogUtil.createConfirmDialog(this,
                () -> onStateDialogConfirm(),
                () -> onStateDialogDismiss(),
                (keyCode, event) -> onStateDialogKey(keyCode, event),
                getString(R.string.ready_connect_title),
                getString(R.string.icce_ready_connect_device_message, getString(R.string.bluetooth_type), getString(R.string.wlan_services)),
                getString(R.string.open_hotpot), getString(R.string.dialog_button_understood));
        }
        // The positive button is hidden and the message set again on every show, so a reused
        // dialog always looks the same.
        DialogUtil.safeShow(this, this.stateDialog);
        if (stateDialog != null) {
            stateDialog.getButton(AlertDialog.BUTTON_POSITIVE).setVisibility(View.GONE);
            stateDialog.setMessage(getString(R.string.icce_ready_connect_device_message, getString(R.string.bluetooth_type), getString(R.string.wlan_services)));
        }
    }

    /**
     * Returns early when the state row is not in the list, for example before bindServiceList or
     * when initStateItems added none. Example: newState 3 sets has_connected and button_disconnect
     * and hides the switch row. newState 1 with isConnectedState false clears the status to -1,
     * sets has_not_connect and shows the switch row.
     */
    public final void updateCarState(int newState) {
        if (!mServiceList.contains(this.connectStateItem)) {
            return;
        }
        // The index is read before any change, which works because the row object is updated in
        // place.
        int index = mServiceList.indexOf(this.connectStateItem);
        this.connectStateItem.setVehicleType(newState);
        LogUtils.logInfo("IcceServiceInfoActivity: ",
            "upDateCarState state " + newState + " type " + mServiceList.get(index).getVehicleType());
        serviceInfoAdapter.notifyItemChanged(index);
        if (newState == 3) {
            this.connectStateItem.setStatus(R.string.has_connected);
            this.connectStateItem.setEnabled(true);
            this.connectStateItem.setMode(R.string.button_disconnect);
            serviceInfoAdapter.notifyItemChanged(index);
        } else {
            this.connectStateItem.setStatus(-1);
            this.connectStateItem.setEnabled(true);
            this.connectStateItem.setMode(R.string.has_not_connect);
            serviceInfoAdapter.notifyItemChanged(index);
        }
        // The switch item stays hidden while any ICCE or GaldeRa device was last reported
        // connected, even if this device is not.
        if (this.isConnectedState || newState == 3) {
            updateSwitchItem(false);
        } else {
            updateSwitchItem(true);
        }
    }

    /**
     * switchItem is created first because initStateItems reads it; the state row is then added at
     * the top. Each row's type number is the value onItemClick switches on. The desktop row is
     * added only when the desktop feature preference is true.
     */
    @Override
    public void bindServiceList() {
        this.switchItem = new CarStatus(10, R.string.preference_title_app_manage, R.drawable.ic_app);
        initStateItems(getItemTypeByConnectState(this.connectState));
        // Type 5 has no case in onItemClick, so a click on it reaches the default branch.
        this.mServiceList.add(new CarStatus(5, R.string.device_service, 0));
        this.mServiceList.add(this.switchItem);
        this.mServiceList.add(new CarStatus(14, R.string.app_transfer_icon_text, R.drawable.ic_app_transfer));
        if (PrefManager.getBooleanPref(this, PrefType.PREF_IS_SUPPORT_FEATURE_ICCE_DESKTOP)) {
            this.mServiceList.add(new CarStatus(15, R.string.desktop_type, R.drawable.ic_home));
        }
        this.mServiceList.add(new CarStatus(7, R.string.preference_title_settings, R.drawable.ic_settings));
        this.mServiceList.add(new CarStatus(8, R.string.help_and_feedback, R.drawable.ic_help));
    }

    /**
     * Example: connectState 2 gives row type 3 (connected); 0, 1 or any other value gives 1.
     */
    @Override
    public int getItemTypeByConnectState(int connectState) {
        return (connectState == 2) ? 3 : 1;
    }

    /**
     * Runs after super so these page ids replace whatever the base class set, and they are used in
     * page reports.
     */
    @Override
    public void initPageType() {
        super.initPageType();
        this.mCurrentPage = DataReporterEnum.PageTypeEnum.GALDERA_CAR_INFO.toNumber();
        this.mFromPageType = DataReporterEnum.PageTypeEnum.HONORAUTO_MAIN_ACTIVITY.toNumber();
    }

    /**
     * A null id, a missing entry or a device that is not an AutoDevice all lead to super.onCreate
     * and then finish, without registering the listener. Otherwise the listener is registered for
     * every protocol, so events for other devices arrive too and can drive isConnectedState.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // 从Intent获取设备
        this.deviceId = IntentUtil.getStringExtra(getIntent(), "deviceId");
        this.connectState = IntentUtil.getIntExtra(getIntent(), "connectState", 0);
        BaseDevice baseDevice = HonorAutoDeviceManager.getInstance().getDeviceMap().get(deviceId);
        if (baseDevice instanceof AutoDevice) {
            device = (AutoDevice) baseDevice;
        } else {
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        this.deviceName = baseDevice.getDeviceKey();
        super.onCreate(savedInstanceState);

        // 设置标题
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = TextUtils.isEmpty(baseDevice.getDeviceKey())
                ? baseDevice.getDeviceBrand()
                : baseDevice.getDeviceKey();
        }
        ActionBar actionBar = getActionBar();
        // Both titles are set only when an action bar exists.
        if (actionBar != null) {
            actionBar.setTitle(TextUtils.isEmpty(deviceName) ? mDefaultDeviceName : deviceName);
            setTitle(TextUtils.isEmpty(deviceName) ? mDefaultDeviceName : deviceName);
        }

        // 注册设备连接状态监听
        HonorAutoDeviceManager.getInstance().registerStateListener(this, ProtocolManager.ProtocolType.ALL);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(2131558403, menu);

        // The remove item opens the unbind dialog; the handler returns true so the click goes no
        // further.
        menu.findItem(R.id.remove_device).setOnMenuItemClickListener(this::onRemoveMenuItemClick);

        // 隐藏特定菜单项
        menu.findItem(R.id.about).setVisible(false);

        // Applied after inflating, once the menu items are set up.
        ToolbarBlurUtil.applyBlur(mHnToolbar);
        return true;
    }

    @Override
    public void finish() {
        // Set before super.finish, which hands the result to the caller.
        Intent result = new Intent();
        // Example: after a state 6 event for this device the caller receives 2, and after a state
        // 0 event it receives 1.
        result.putExtra("connectState", this.connectState);
        setResult(Activity.RESULT_OK, result);
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters with the same ALL protocol type used in onCreate, so the pair matches.
        HonorAutoDeviceManager.getInstance().unregisterStateListener(this, ProtocolManager.ProtocolType.ALL);
    }

    /**
     * The type is the CarStatus row type assigned in bindServiceList and initStateItems.
     */
    @Override
    public void onItemClick(int type, View view) {
        switch (type) {
            // Sets the disconnect code, calls startConnect, and switches the row to the
            // not-connected look at once without waiting for onStateChange; connectState itself is
            // left unchanged here.
            case 3: // disconnect device
                ReportManager.getInstance().setDisconnectCode(
                    BigDataReporter.DisconnectTypeEnum.SETTINGS_DETAIL.toNumber());
                CarConnectManager.getInstance().startConnect();
                updateCarState(1);
                break;
            case 10: // 编辑显示应用
                Intent pairingIntent = new Intent(this, EditShowAppActivity.class);
                // Tells the app editor to work on the ICCE protocol's app list.
                pairingIntent.putExtra("key_protocol_type", ProtocolManager.ProtocolType.ICCE.toNumber());
                ComponentUtils.startActivitySafely(this, pairingIntent);
                break;
            case 4: // 连接指引
                ComponentUtils.startActivitySafely(this, new Intent(this, IcceConnectGuideActivity.class));
                break;
            case 1: // change connection device
                final boolean isPlusReady = ConnectivitySwitchHelper.getInstance().isWifiEnabled();
                final boolean isMaReady = ConnectivitySwitchHelper.getInstance().isBluetoothEnabled();
                // Example: Wi-Fi on and Bluetooth on shows the state dialog directly; Wi-Fi on and
                // Bluetooth off shows the confirm dialog, whose confirm action turns on the
                // missing radio and then shows the state dialog.
                if (isPlusReady && isMaReady) {
                    showStateDialog();
                } else {
                    showConfirmDialog();
                }
                break;
            case 7: // 设置
                Intent settingsIntent = new Intent(this, IcceSettingsActivity.class);
                // The settings screen receives the same device key this page was opened with.
                settingsIntent.putExtra("deviceId", this.deviceId);
                ComponentUtils.startActivitySafely(this, settingsIntent);
                break;
            case 8: // self feedback
                ComponentUtils.startActivitySafely(this, new Intent(this, SelfFeedBackActivity.class));
                ReportDataFormatter.reportPageSwitch(DataReporterEnum.PageTypeEnum.ICCE_MAIN_ACTIVITY.toNumber(),
                    DataReporterEnum.PageTypeEnum.GALDERA_HELP.toNumber());
                break;
            case 15: // app desktop
                Intent desktopModeIntent = new Intent(this, IcceDesktopModeActivity.class);
                desktopModeIntent.putExtra("deviceId", deviceId);
                startActivity(desktopModeIntent);
                break;
            case 14: // app transfer
                Intent appTransferIntent = new Intent(this, AppTransferActivity.class);
                // The integration flag is looked up for this device id each time the row is
                // clicked.
                appTransferIntent.putExtra(
                    "isSupportIcceIntegration",
                    DesktopConfigManager.getInstance().isDeviceIntegrationEnabled(deviceId));
                appTransferIntent.putExtra("KEY_CAR_SERVICE_TYPE",
                    AbsCarServiceActivity.CarServiceType.APP_TRANSFER);
                startActivity(appTransferIntent);
                break;
            // Covers the type 5 row and any unknown type; it only logs.
            default:
                LogUtils.logDebug("IcceServiceInfoActivity: ", "onItemClick default branch, type: " + type);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStateChange(String deviceKey, int oldState, int newState, String reason) {
        LogUtils.logInfo("IcceServiceInfoActivity: ",
            "onStateChange previousState=" + oldState + " -> , state=" + newState);
        // Events with an empty key are dropped before isConnectedState is touched, so the previous
        // value stays.
        if (TextUtils.isEmpty(deviceKey)) {
            return;
        }
        // The device map is read up to three times; the null check comes first, so the later
        // protocol type reads only run on a present entry. Example: state 6 for a GaldeRa device
        // gives true, while state 6 for a device of any other protocol gives false.
        final boolean isCurrentDeviceConnected = newState == 6
            && HonorAutoDeviceManager.getInstance().getDeviceMap().get(deviceKey) != null
            && (HonorAutoDeviceManager.getInstance().getDeviceMap().get(deviceKey).getProtocolType()
                == ProtocolManager.ProtocolType.ICCE
                || HonorAutoDeviceManager.getInstance().getDeviceMap().get(deviceKey).getProtocolType()
                    == ProtocolManager.ProtocolType.GALDERA);
        // Recorded for every device key, before the current-device check, because it drives the
        // switch item's visibility for any ICCE or GaldeRa device that connects, not just this
        // one.
        this.isConnectedState = isCurrentDeviceConnected;

        // 判断是否是当前设备
        if (!TextUtils.equals(deviceKey, this.deviceId)) {
            // Events for other devices only refresh the switch row, using the isConnectedState
            // just recorded.
            AppExecutors.getInstance().getMainHandler().post(this::refreshAdapterWithConnection);
            return;
        }
        // connectState is set on the calling thread, while the row change is posted to the main
        // handler. States other than 0 and 6 change nothing for this device.
        switch (newState) {
            case 0:
                this.connectState = 1;
                AppExecutors.getInstance().getMainHandler().post(this::updateStateDisconnected);
                break;
            case 6:
                this.connectState = 2;
                AppExecutors.getInstance().getMainHandler().post(this::updateStateConnected);
                break;
            default:
                break;
        }
    }

    /**
     * Positive button deletes through onUnbindConfirmed; negative button only reports the cancel.
     */
    public final AlertDialog createRemoveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, 33947691);
        builder.setTitle(R.string.tips);
        builder.setMessage(R.string.remove_device_tip);
        builder.setPositiveButton(R.string.dialog_button_delete_label, this::onUnbindConfirmed);
        builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> onUnbindCancelled(dialog, which));
        return builder.create();
    }

    /**
     * Adds a state row only for type 3 or 1; any other value adds none and leaves connectStateItem
     * unchanged, so updateCarState would then return early. getItemTypeByConnectState only returns
     * 3 or 1, so bindServiceList always gets one row. The switch row is hidden here if a
     * connection was already recorded.
     */
    public final void initStateItems(int vehicleType) {
        LogUtils.logDebug("IcceServiceInfoActivity: ", "initState: " + vehicleType);
        if (vehicleType == 3) {
            this.connectStateItem = new CarStatus(3, R.string.device_state, R.drawable.ic_about);
            this.connectStateItem.setStatus(R.string.has_connected);
            this.connectStateItem.setEnabled(true);
            this.connectStateItem.setMode(R.string.button_disconnect);
            this.mServiceList.add(this.connectStateItem);
        }
        if (vehicleType == 1) {
            this.connectStateItem = new CarStatus(1, R.string.device_state, R.drawable.ic_about);
            this.connectStateItem.setStatus(-1);
            this.connectStateItem.setEnabled(true);
            this.connectStateItem.setMode(R.string.has_not_connect);
            this.mServiceList.add(this.connectStateItem);
        }
        if (this.isConnectedState) {
            this.switchItem.setVisible(false);
        }
    }

    /**
     * Holds the page and the removal start time so both outcomes can report how long the unbind
     * took. Example: start 10,000 ms and callback at 10,450 ms gives 450 ms.
     */
    private static class UnbindCallback implements DeviceOperationCallback {
        private final IcceMainActivity activity;
        private final long startTime;

        public UnbindCallback(IcceMainActivity activity, long startTime) {
            this.activity = activity;
            this.startTime = startTime;
        }

        /**
         * Uses the activity as context, so the toast belongs to this page.
         */
        private void showUnbindFailedToast() {
            Toast.makeText(activity, activity.getString(R.string.remove_device_fail_toast), Toast.LENGTH_SHORT)
                .show();
        }

        @Override
        public void onOperationFailed(int errorCode, String reason) {
            LogUtils.logWarn("IcceServiceInfoActivity: ",
                "unBindDevice Failed errorCode :" + errorCode + ",reason" + reason);
            // The toast is posted to the main handler because the callback may not arrive on the
            // main thread.
            AppExecutors.getInstance().getMainHandler().post(() -> showUnbindFailedToast());
            // The failure reports use the device's own protocol type.
            SmartCabinDataReporter.reportUnbind(
                DataReporterEnum.UnbindReasonEnum.BY_USER.toNumber(),
                errorCode,
                SystemClock.elapsedRealtime() - startTime,
                activity.device.getProtocolType().toNumber());
            SmartCabinDataReporter.reportStateChange(
                7,
                DataReporterEnum.DeviceStateTypeEnum.DEVICE_UNBINDING_FAILED.toNumber(),
                0L,
                activity.device.getProtocolType().toNumber());
        }

        @Override
        public void onOperationSuccess() {
            LogUtils.logInfo("IcceServiceInfoActivity: ", "unBindDevice Success");
            // The success reports use the ICCE protocol constant rather than the device's type.
            SmartCabinDataReporter.reportUnbind(
                DataReporterEnum.UnbindReasonEnum.BY_USER.toNumber(),
                DataReporterEnum.ActionResultTypeEnum.SUCCESS.toNumber(),
                SystemClock.elapsedRealtime() - startTime,
                ProtocolManager.ProtocolType.ICCE.toNumber());
            SmartCabinDataReporter.reportStateChange(
                7,
                8,
                0L,
                ProtocolManager.ProtocolType.ICCE.toNumber());
            // Finishing goes through the finish override, so the caller still receives the current
            // connectState.
            activity.finish();
        }
    }
}
