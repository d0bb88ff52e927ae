/*
 * Shows the detail page for one car device picked by deviceId: a list of CarStatus rows built in
 * bindServiceList, whose connection row and the extra row after it are reshaped by
 * updateConnectState. Device-manager and local Bluetooth and USB callbacks move the connectState
 * field between 0, 1 and 2, then post the matching row type, one more than the new field value, to
 * the main thread. The dialogs lead to LocalDeviceManager, the device manager, or removeDevice,
 * which unbinds on a worker thread through UnbindCallback. isGalderaSuccess is recomputed on each
 * state change and hides the app update row. finish returns deviceId and connectState to the
 * caller.
 */
package com.hihonor.auto.galdera;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;

import com.hihonor.auto.activity.AbsCarServiceInfoActivity;
import com.hihonor.auto.activity.SelfFeedBackActivity;
import com.hihonor.auto.broadcast.localdevice.BtDeviceInfo;
import com.hihonor.auto.broadcast.localdevice.LocalStatusCallBack;
import com.hihonor.auto.galdera.service.navitransfer.GaldeRaNaviTransferActivity;
import com.hihonor.auto.carlifeplus.appmanager.layout.EditShowAppActivity;
import com.hihonor.auto.carlifeplus.carlifeupdate.AppUpdateInfo;
import com.hihonor.auto.carlifeplus.carlifeupdate.UpDateGaldeRaManager;
import com.hihonor.auto.carlifeplus.carui.carsettings.CarSettingConfigManager;
import com.hihonor.auto.carlifeplus.connect.hotspot.HotspotGuideActivity;
import com.hihonor.auto.carlifeplus.connect.wlan.WlanGuideActivity;
import com.hihonor.auto.carlifeplus.settings.GaldeRaAboutActivity;
import com.hihonor.auto.carlifeplus.settings.GalderaSettingsActivity;
import com.hihonor.auto.carlifeplus.settings.ConnectGuideWayActivity;
import com.hihonor.auto.carservice.AbsCarServiceActivity;
import com.hihonor.auto.carservice.service.apptransfer.AppTransferActivity;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.datareport.smartcabin.DataReporterEnum;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.DialogUtil;
import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.InvokeMethodHelper;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.autoservice.framework.connectmgmt.ConnectType;
import com.hihonor.autoservice.framework.device.AutoDevice;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.device.DeviceConnectStateListener;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;
import com.hihonor.uikit.hwrecyclerview.R;

import app.carmodel.CarStatus;
import galdera.connect.GaldeRaConnectViewManager;
import galdera.connect.ConnectGuideManager;
import app.devicemgr.HonorAutoDeviceManager;
import app.navi.HwDialogUtils;
import app.bluetooth.LocalDeviceManager;
import app.report2.ReportDataFormatter;
import app.report2.ReportManager;
import app.toolbar.ToolbarBlurUtil;

/**
 * CarLife主页面
 */
public class GaldeRaMainActivity extends AbsCarServiceInfoActivity implements DeviceConnectStateListener,
        UpDateGaldeRaManager.GaldeRaUpdateStatusCallBack, LocalStatusCallBack {
    // 连接状态
    public int connectState = 0;
    /**
     * Device this page is about, taken from the device manager's map in onCreate; when the lookup
     * gives no AutoDevice the activity finishes at once, and openConnectGuide relies on this by
     * not checking it for null.
     */
    public AutoDevice selectedDevice;
    /**
     * Key into the device map; the callbacks also match it against a found device's hardware
     * address and a Bluetooth MAC, and finish returns it to the caller.
     */
    public String deviceId;
    public String deviceName;

    /**
     * connectStateItem is the connection row whose type (1, 2 or 3) updateConnectState rewrites;
     * extraServiceItem is the type 4 row kept directly after it except while the type is 3.
     */
    public CarStatus connectStateItem;
    public CarStatus extraServiceItem;
    public CarStatus galdeRaUpdateItem;

    /**
     * Each is created on first use by its show method and reused afterwards; onDestroy drops all
     * three.
     */
    public AlertDialog exitDialog;
    public AlertDialog settingsDialog;
    public AlertDialog unpairDialog;
    /**
     * True when the last device state callback reported state 6 for an ICCE or GALDERA device;
     * while true the app update row (type 10) is hidden and onVersionReceive opens no update page.
     */
    public boolean isGalderaSuccess = false;

    // 是否已发起车机版本更新检查
    public boolean isCheckGalderaVersion;

    /**
     * 检查车机版本更新
     */
    public final void checkGalderaUpdateInfo() {
        // Once a check has started, later onResume calls do nothing.
        if(isCheckGalderaVersion) {
            return;
        }
        // The flag takes the manager's return value, so a check that did not start is tried again
        // on the next onResume.
        isCheckGalderaVersion = UpDateGaldeRaManager.getInstance().checkAndStartUpdate(this, this);
    }

    /**
     * 删除设备
     */
    public final void removeDevice() {
        // Without a device there is nothing to disconnect or unbind, and nothing is reported.
        if (this.selectedDevice == null) {
            LogUtil.logWarn("GaldeRaMainActivity: ", "removeDevice selectDevice is null");
            return;
        }
        // Taken before the disconnect, so the unbind report in UnbindCallback measures the whole
        // removal.
        long startTime = SystemClock.elapsedRealtime();
        // Field value 2 is the state whose row shows has_connected, so the disconnect is recorded
        // as user-driven from the detail settings before it happens.
        if (connectState == 2) {
            ReportManager.getInstance().setDisconnectCode(
                    BigDataReporter.DisconnectTypeEnum.SETTINGS_DETAIL.toNumber());
        }
        // Disconnects first; the unbind then runs on the compute executor with the same start
        // time, off the main thread.
        HonorAutoDeviceManager.getInstance().disconnectByUser(this.selectedDevice, null);
        AppExecutors.getInstance().executeCompute(() -> unbindDevice(startTime));
    }

    private void unbindDevice(long startTime) {
        // A non-zero return is only logged here; UnbindCallback gets the activity and startTime to
        // report and react to the unbind outcome.
        final int result = HonorAutoDeviceManager.getInstance().unbindDevice(this.selectedDevice, new UnbindCallback(this, startTime));
        if (result != 0) {
            LogUtil.logWarn("GaldeRaMainActivity: ", "removeDevice Failed errorCode :" + result);
        }
    }

    /**
     * 初始化服务状态信息
     * @param initState 连接状态对应的列表项类型
     */
    public final void initServiceItems(int initState) {
        // Types 2 and 1 add the connection row followed by the type 4 extra row; type 3 adds only
        // the connection row but still creates the extra row so addExtraItem can insert it later.
        // Any other value adds no rows.
        LogUtil.logDebug("GaldeRaMainActivity: ", "initState: " + initState);
        if (initState == 2) {
            connectStateItem = new CarStatus(2, R.string.device_state, R.drawable.ic_about);
            connectStateItem.setMode(R.string.dialog_button_start_connect);
            connectStateItem.setStatus(R.string.find_device_neerby);
            connectStateItem.setEnabled(true);
            extraServiceItem = new CarStatus(4, R.string.more_connect_type, 0);
            mServiceList.add(connectStateItem);
            mServiceList.add(extraServiceItem);
        }
        if (initState == 3) {
            connectStateItem = new CarStatus(3, R.string.device_state, R.drawable.ic_about);
            connectStateItem.setStatus(R.string.has_connected);
            connectStateItem.setEnabled(true);
            connectStateItem.setMode(R.string.button_disconnect);
            extraServiceItem = new CarStatus(4, R.string.more_connect_type, 0);
            mServiceList.add(connectStateItem);
        }
        if (initState == 1) {
            connectStateItem = new CarStatus(1, R.string.device_state, R.drawable.ic_about);
            // Status -1 is the same value updateConnectState sets for its not-found case.
            connectStateItem.setStatus(-1);
            connectStateItem.setEnabled(true);
            connectStateItem.setMode(R.string.not_found_device);
            extraServiceItem = new CarStatus(4, R.string.more_connect_type, 0);
            mServiceList.add(connectStateItem);
            mServiceList.add(extraServiceItem);
        }
        // galdeRaUpdateItem must already exist here; bindServiceList creates it before calling
        // this method.
        if (isGalderaSuccess) {
            galdeRaUpdateItem.setVisible(false);
        }
    }

    /**
     * 移除其他设置项
     */
    public final void removeExtraItem() {
        // The index is taken before removal so the adapter is told exactly which position went
        // away.
        if (mServiceList.contains(extraServiceItem)) {
            int itemIndex = mServiceList.indexOf(extraServiceItem);
            mServiceList.remove(itemIndex);
            serviceInfoAdapter.notifyItemRemoved(itemIndex);
        }
    }

    /**
     * 设置车机版本更新项是否可见
     * @param enabled 是否可见
     */
    @SuppressLint("NotifyDataSetChanged")
    public final void setGaldeRaEnabled(boolean enabled) {
        // Visibility is a flag on the row rather than its presence in the list, so the whole
        // adapter is refreshed instead of one position.
        galdeRaUpdateItem.setVisible(enabled);
        serviceInfoAdapter.notifyDataSetChanged();
    }

    /**
     * 在连接状态项之后添加其他设置项
     */
    public final void addExtraItem() {
        // Inserted directly after the connection row: with the connection row at index 0 the extra
        // row goes to index 1; if the connection row is absent, indexOf gives -1 and the extra row
        // goes to index 0.
        if (!mServiceList.contains(extraServiceItem)) {
            int itemIndex = mServiceList.indexOf(connectStateItem);
            mServiceList.add(itemIndex + 1, extraServiceItem);
            serviceInfoAdapter.notifyItemInserted(itemIndex + 1);
        }
    }

    /**
     * 展示退出弹框
     */
    public final void showExitDialog() {
        // Built once; its positive button runs onExitConfirm and the back key dismisses it through
        // onExitKey.
        if (exitDialog == null) {
            exitDialog = DialogUtil.createConfirmDialog(this,
                    GaldeRaMainActivity::onExitConfirm,
                    GaldeRaMainActivity::onExitCancel,
                    this::onExitKey,
                    getString(R.string.tips),
                    getString(R.string.connect_tip_galdera),
                    getString(R.string.open_wifi),
                    getString(R.string.tips_cancel));
        }
        DialogUtil.safeShow(this, exitDialog);
    }

    public final void showUnpairDialog() {
        // Built only once and only when a device is selected, since confirming acts on that
        // device's cast config.
        if (unpairDialog == null && selectedDevice != null) {
            unpairDialog = DialogUtil.createConfirmDialog(this,
                    this::onUnpairConfirm,
                    GaldeRaMainActivity::onUnpairCancel,
                    this::onUnpairKey,
                    getString(R.string.reset_resolution_dialog_title),
                    getString(R.string.reset_resolution_dialog_content),
                    getString(R.string.reset_btn),
                    getString(R.string.tips_cancel));
        }
        DialogUtil.safeShow(this, unpairDialog);
        // AlertDialog creates its buttons when it is first shown, so this styling must come after
        // safeShow.
        if (unpairDialog != null && unpairDialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
            unpairDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getColor(2131099978));
            unpairDialog.getButton(DialogInterface.BUTTON_POSITIVE).setBackground(getDrawable(R.drawable.hwbutton_emphasize_magic));
        }
    }

    public final void showSettingsDialog() {
        if (settingsDialog == null) {
            settingsDialog = DialogUtil.createConfirmDialog(this,
                    this::onSettingsConfirm,
                    GaldeRaMainActivity::onSettingsCancel,
                    this::onSettingsKey,
                    getString(R.string.ready_connect_title),
                    getString(R.string.ready_connect_device_message),
                    getString(R.string.open_hotpot),
                    getString(R.string.dialog_button_understood));
        }
        // Button and message are adjusted after showing, on every call, because the hotspot state
        // can differ between calls.
        DialogUtil.safeShow(this, settingsDialog);
        boolean isWifiApEnabled = LocalDeviceManager.getInstance().isHotspotOn();
        if (settingsDialog != null) {
            // With the hotspot already on, the open-hotspot button is hidden.
            if (isWifiApEnabled) {
                settingsDialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.GONE);
                settingsDialog.setMessage(getString(R.string.ready_connect_device_message));
            } else {
                settingsDialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
                settingsDialog.setMessage(getString(R.string.ready_connect_device_hotpot_opend_message));
            }
        }
    }

    /**
     * 退出弹框确认
     */
    public static void onExitConfirm() {
        // Turns on only what is off: posts a Wi-Fi state of true when the hotspot is off and
        // starts Bluetooth discovery when Bluetooth is off; with both on nothing happens.
        boolean isHotspotOn = LocalDeviceManager.getInstance().isHotspotOn();
        boolean isBtEnabled = LocalDeviceManager.getInstance().isBtEnabled();
        if (!isHotspotOn) {
            LocalDeviceManager.getInstance().postWifiState(true);
        }
        if (!isBtEnabled) {
            LocalDeviceManager.getInstance().startBtDiscovery();
        }
    }

    public static void onExitCancel() {}

    private void onExitKey(int keyCode, KeyEvent event) {
        // Only the back key dismisses; other keys have no effect.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            DialogUtil.safeDismiss(this, exitDialog);
        }
    }

    private void onUnpairConfirm() {
        // 解除绑定，重置该设备的投屏配置
        CarSettingConfigManager.getInstance().resetDeviceCastConfig(selectedDevice);
        // Only acts further when the device being reset is the one currently connected, matched by
        // deviceId; otherwise just the cast config reset above happens.
        if (HonorAutoDeviceManager.getInstance().isConnectedState()
                && HonorAutoDeviceManager.getInstance().getCurrentDevice() != null
                && TextUtils.equals(HonorAutoDeviceManager.getInstance().getCurrentDevice().getDeviceId(), deviceId)) {
            // 设置当次重连标志位
            selectedDevice.setNeedReConnect(true);
            // An AOA USB link is ended by passing 0L to setCurrentFunctions with this context,
            // instead of a user disconnect through the manager.
            if (selectedDevice.getConnectType() == ConnectType.GALDERA_USB_AOA) {
                InvokeMethodHelper.setCurrentFunctions(this, 0L);
            } else {
                // 主动断链
                HonorAutoDeviceManager.getInstance().disconnectByUser(selectedDevice, null);
            }
        }
    }

    public static void onUnpairCancel() {}

    private void onUnpairKey(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            DialogUtil.safeDismiss(this, unpairDialog);
        }
    }

    private void onSettingsConfirm() {
        LocalDeviceManager.getInstance().openSettings(this);
    }

    public static void onSettingsCancel() {}

    private void onSettingsKey(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            DialogUtil.safeDismiss(this, settingsDialog);
        }
    }

    private void onRemoveDeviceConfirm(DialogInterface dialog, int which) {
        // Positive button of the removal dialog; all work, including the null check on
        // selectedDevice, happens in removeDevice.
        removeDevice();
    }

    public static void onCancelClick(DialogInterface dialog, int which) {}

    public final AlertDialog createRemoveDialog() {
        // A new dialog is built on each call, unlike the cached dialogs above; showRemoveDialog
        // stores it in mRemoveDialog.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, 33947691);
        dialogBuilder.setTitle(R.string.tips);
        dialogBuilder.setMessage(R.string.remove_device_tip);
        dialogBuilder.setPositiveButton(R.string.dialog_button_delete_label, this::onRemoveDeviceConfirm);
        dialogBuilder.setNegativeButton(android.R.string.cancel, GaldeRaMainActivity::onCancelClick);
        return dialogBuilder.create();
    }

    @Override
    public void initPageType() {
        // The super call runs first so these page ids replace whatever it sets; they identify this
        // page and the page it was opened from in reports.
        super.initPageType();
        mCurrentPage = DataReporterEnum.PageTypeEnum.GALDERA_CAR_INFO.toNumber();
        mFromPageType = DataReporterEnum.PageTypeEnum.HONORAUTO_MAIN_ACTIVITY.toNumber();
    }

    @Override
    public void bindServiceList() {
        // The update row is created before initServiceItems because that method may hide it when
        // isGalderaSuccess is set.
        galdeRaUpdateItem = new CarStatus(10, R.string.preference_title_app_manage, R.drawable.ic_app);
        initServiceItems(getItemTypeByConnectState(connectState));

        // After the connection rows come the service header (type 5), the update row and the
        // service rows, in list order.
        mServiceList.add(new CarStatus(5, R.string.device_service, 0));
        mServiceList.add(galdeRaUpdateItem);
        mServiceList.add(new CarStatus(6, R.string.smartcabin_introduce_navi_text_title, R.drawable.ic_navi));
        mServiceList.add(new CarStatus(14, R.string.app_transfer_icon_text, R.drawable.ic_app_transfer));
        mServiceList.add(new CarStatus(16, R.string.resolution_reset_btn, R.drawable.ic_rest_regular));
        mServiceList.add(new CarStatus(7, R.string.preference_title_settings, R.drawable.ic_settings));
        mServiceList.add(new CarStatus(8, R.string.help_and_feedback, R.drawable.ic_help));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Both extras are read before super.onCreate; connectState defaults to 0 when absent.
        deviceId = IntentUtil.getStringExtra(getIntent(), "deviceId");
        connectState = IntentUtil.getIntExtra(getIntent(), "connectState", 0);
        BaseDevice baseDevice = HonorAutoDeviceManager.getInstance().getDeviceMap().get(deviceId);
        // A missing id or a non-AutoDevice entry fails this check.
        if (baseDevice instanceof AutoDevice) {
            this.selectedDevice = (AutoDevice) baseDevice;
            deviceName = baseDevice.getDeviceKey();
        } else {
            // super.onCreate is still called before finish, as Android requires for every
            // onCreate; finish then returns the intent's deviceId and connectState unchanged, and
            // no listeners are registered on this path.
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        super.onCreate(savedInstanceState);
        // An empty device key falls back to the brand; an empty brand falls back to
        // mDefaultDeviceName for the title.
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = TextUtils.isEmpty(baseDevice.getDeviceKey()) ? baseDevice.getDeviceBrand() : baseDevice.getDeviceKey();
        }
        if (getActionBar() != null) {
            getActionBar().setTitle(!TextUtils.isEmpty(deviceName) ? deviceName : mDefaultDeviceName);
            setTitle(!TextUtils.isEmpty(deviceName) ? deviceName : mDefaultDeviceName);
        }
        // Listens to the device manager for both the ALL and NONE protocol types, and to
        // LocalDeviceManager for Bluetooth and USB changes; onDestroy removes all three
        // registrations.
        HonorAutoDeviceManager.getInstance().registerStateListener(this, ProtocolManager.ProtocolType.ALL);
        HonorAutoDeviceManager.getInstance().registerStateListener(this, ProtocolManager.ProtocolType.NONE);
        LocalDeviceManager.getInstance().addListener(this);
    }

    // 添加Menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(2131558403, menu);
        // Remove opens a confirmation that leads to removeDevice, and About opens
        // GaldeRaAboutActivity; both listeners return true to consume the click.
        MenuItem deleteItem = menu.findItem(R.id.remove_device);
        deleteItem.setOnMenuItemClickListener(item -> showRemoveDialog(item));
        MenuItem aboutItem = menu.findItem(R.id.about);
        aboutItem.setOnMenuItemClickListener(item -> openAboutPage(item));
        ToolbarBlurUtil.applyBlur(mHnToolbar);
        return true;
    }

    private boolean showRemoveDialog(MenuItem item) {
        mRemoveDialog = createRemoveDialog();
        HwDialogUtils.safeDialogShow(this, mRemoveDialog);
        // Colors are set after showing; a dialog that was not shown has no buttons, which these
        // null checks allow for.
        if (mRemoveDialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
            mRemoveDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getColor(R.color.magic_functional_red));
        }
        if (mRemoveDialog.getButton(DialogInterface.BUTTON_NEGATIVE) != null) {
            mRemoveDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getColor(R.color.magic_color_text_primary));
        }
        return true;
    }

    private boolean openAboutPage(MenuItem item) {
        Intent intent = new Intent(this, GaldeRaAboutActivity.class);
        startActivity(intent);
        return true;
    }

    @Override
    public void onItemClick(int type, View view) {
        // Cases match the row types used in bindServiceList and initServiceItems; an unknown type
        // is only logged.
        switch (type) {
            case 2:
                // Type 2 (start connect) goes through a guide page or a direct connect, depending
                // on the link type.
                openConnectGuide();
                break;
            case 1:
                // 热点与蓝牙均已开启时展示设置弹框，否则展示退出弹框
                boolean isWifiApOn = LocalDeviceManager.getInstance().isHotspotOn();
                boolean isBtOn = LocalDeviceManager.getInstance().isBtEnabled();
                if (isWifiApOn && isBtOn) {
                    showSettingsDialog();
                } else {
                    showExitDialog();
                }
                break;
            case 3:
                // 用户主动断开车联连接
                ReportManager.getInstance().setDisconnectCode(
                        BigDataReporter.DisconnectTypeEnum.SETTINGS_DETAIL.toNumber());
                // Disconnects the current connection at the user's request and shows item type 2
                // without changing the connectState field; the state callback sets it.
                GaldeRaConnectViewManager.getInstance().enableAutoConnect();
                updateConnectState(2);
                break;
            case 4:
                ComponentUtils.startActivitySafely(this, new Intent(this, ConnectGuideWayActivity.class));
                break;
            case 6:
                Intent intent = new Intent(this, GaldeRaNaviTransferActivity.class);
                intent.putExtra("KEY_CAR_SERVICE_DETAIL_TYPE", AbsCarServiceActivity.ServiceTypeConstants.typeOne);
                ComponentUtils.startActivitySafely(this, intent);
                break;
            case 14:
                Intent appTransferIntent = new Intent(this, AppTransferActivity.class);
                appTransferIntent.putExtra("KEY_CAR_SERVICE_TYPE", AbsCarServiceActivity.ServiceTypeConstants.typeSeven);
                startActivity(appTransferIntent);
                break;
            case 7:
                Intent settingsIntent = new Intent(this, GalderaSettingsActivity.class);
                settingsIntent.putExtra("deviceId", deviceId);
                ComponentUtils.startActivitySafely(this, settingsIntent);
                break;
            case 10:
                Intent editShowAppIntent = new Intent(this, EditShowAppActivity.class);
                // The app list editor is opened for the GALDERA protocol only.
                editShowAppIntent.putExtra("key_protocol_type", ProtocolManager.ProtocolType.GALDERA.toNumber());
                ComponentUtils.startActivitySafely(this, editShowAppIntent);
                break;
            case 16:
                showUnpairDialog();
                break;
            case 8:
                ComponentUtils.startActivitySafely(this, new Intent(this, SelfFeedBackActivity.class));
                // The switch from this page to help is reported after the feedback page is
                // started.
                ReportDataFormatter.reportPageSwitch(DataReporterEnum.PageTypeEnum.GALDERA_CAR_INFO.toNumber(),
                        DataReporterEnum.PageTypeEnum.GALDERA_HELP.toNumber());
                break;
            default:
                LogUtil.logDebug("GaldeRaMainActivity: ", "onItemClick default branch, type: " + type);
        }
    }

    /**
     * 刷新连接状态项，并同步其他设置项与车机版本更新项
     */
    public final void updateConnectState(int connectState) {
        // The parameter is a row type (1, 2 or 3) and shadows the field, which this method does
        // not change; without a connection row in the list there is nothing to update.
        if (!mServiceList.contains(connectStateItem)) {
            return;
        }
        int itemIndex = mServiceList.indexOf(connectStateItem);
        // The row is notified once for the type change and again after its labels are set below.
        connectStateItem.setVehicleType(connectState);
        LogUtil.logError("GaldeRaMainActivity: ", "upDateCarState state " + connectState + " type " + mServiceList.get(itemIndex).getVehicleType());
        serviceInfoAdapter.notifyItemChanged(itemIndex);
        // Type 2 gives start-connect labels with the extra row shown; type 3 gives connected with
        // a disconnect button and the extra row removed; any other type gives not found, status
        // -1, with the extra row shown.
        if (connectState == 2) {
            addExtraItem();
            connectStateItem.setStatus(R.string.find_device_neerby);
            connectStateItem.setEnabled(true);
            connectStateItem.setMode(R.string.dialog_button_start_connect);
            serviceInfoAdapter.notifyItemChanged(itemIndex);
        } else if (connectState == 3) {
            connectStateItem.setStatus(R.string.has_connected);
            connectStateItem.setEnabled(true);
            connectStateItem.setMode(R.string.button_disconnect);
            serviceInfoAdapter.notifyItemChanged(itemIndex);
            removeExtraItem();
        } else {
            addExtraItem();
            connectStateItem.setStatus(-1);
            connectStateItem.setEnabled(true);
            connectStateItem.setMode(R.string.not_found_device);
            serviceInfoAdapter.notifyItemChanged(itemIndex);
        }
        // The update item is visible only while no GaldeRa or ICCE session is up and the type is
        // not 3. For example, type 2 with isGalderaSuccess false shows it.
        setGaldeRaEnabled(!isGalderaSuccess && connectState != 3);
    }

    // 将连接状态返回给上一页面
    @Override
    public void finish() {
        // The result carries the last connectState field value (0 to 2) and the deviceId the
        // caller matches it by. It is set before super.finish, which hands it to the caller.
        Intent intent = new Intent();
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("connectState", connectState);
        setResult(Activity.RESULT_OK, intent);
        super.finish();
    }

    @Override
    public void onDestroy() {
        // After super.onDestroy, the listeners registered in onCreate are removed and the cached
        // dialogs are dropped.
        super.onDestroy();
        HonorAutoDeviceManager.getInstance().unregisterStateListener(this, ProtocolManager.ProtocolType.ALL);
        HonorAutoDeviceManager.getInstance().unregisterStateListener(this, ProtocolManager.ProtocolType.NONE);
        LocalDeviceManager.getInstance().removeListener(this);
        settingsDialog = null;
        unpairDialog = null;
        exitDialog = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The update callback is dropped while paused. onResume may start a new check, but only
        // while isCheckGalderaVersion is still false.
        UpDateGaldeRaManager.getInstance().removeCallBack(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume; checkGalderaUpdateInfo itself skips once a check has started.
        checkGalderaUpdateInfo();
    }

    /**
     * 打开连接引导页面
     */
    public final void openConnectGuide() {
        // Resets the guide manager's state to 0 before any connect path starts.
        ConnectGuideManager.getInstance().setCurrentState(0);
        Intent intent = new Intent();
        intent.setPackage(getPackageName());
        // 触发连接
        switch (selectedDevice.getConnectType()) {
            case GALDERA_WIFI_P2P:
                intent.setClass(GaldeRaMainActivity.this, WlanGuideActivity.class);
                // The P2P guide gets the page id as a number, while the hotspot guide below gets
                // the enum value itself.
                intent.putExtra("ENTER_PAGE_TYPE", DataReporterEnum.PageTypeEnum.GALDERA_CAR_INFO.toNumber());
                ComponentUtils.startActivitySafely(GaldeRaMainActivity.this, intent);
                break;
            case GALDERA_WIFI_HOTSPOT:
                intent.setClass(GaldeRaMainActivity.this, HotspotGuideActivity.class);
                intent.putExtra("ENTER_PAGE_TYPE", DataReporterEnum.PageTypeEnum.GALDERA_CAR_INFO);
                ComponentUtils.startActivitySafely(GaldeRaMainActivity.this, intent);
                break;
            default:
                GaldeRaConnectViewManager.getInstance().connectByUser(selectedDevice, selectedDevice.getConnectType(), false, false);
        }
    }

    @Override
    public void onDeviceFound(BaseDevice device) {
        DeviceConnectStateListener.super.onDeviceFound(device);
        // Matches the found device's hardware address against deviceId; the field check skips
        // repeat events while the field is already 1.
        if (connectState != 1 && TextUtils.equals(device.getHardwareAddress(), deviceId)) {
            connectState = 1;
            updateConnectState(2);
        }
    }

    @Override
    public void onStateChange(String deviceId, int errCode, int state, String extInfo) {
        // Events without a device id are ignored entirely, isGalderaSuccess included.
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        BaseDevice currentDevice = HonorAutoDeviceManager.getInstance().getDeviceMap().get(deviceId);
        // Recomputed on every callback, for any device, before the deviceId filter. It is true
        // only for state 6 on a known device using ICCE or GALDERA, so a later event from another
        // device can clear it.
        isGalderaSuccess =
                state == 6 && currentDevice != null &&
                        (currentDevice.getProtocolType() == ProtocolManager.ProtocolType.ICCE
                                || currentDevice.getProtocolType() == ProtocolManager.ProtocolType.GALDERA);
        // For this device, state 0 sets the field to 1 and shows type 2, state 6 sets it to 2 and
        // shows type 3, and other states change nothing; list changes are posted to the main
        // handler.
        if (TextUtils.equals(deviceId, this.deviceId)) {
            switch (state) {
                case 0:
                    connectState = 1;
                    AppExecutors.getInstance().getMainHandler().post(() -> setStateLinked());
                    break;
                case 6:
                    connectState = 2;
                    AppExecutors.getInstance().getMainHandler().post(() -> setStateDisconnected());
                    break;
                default:
                    break;
            }
        } else {
            // For any other device only the update row's visibility is refreshed, using the
            // isGalderaSuccess value just computed.
            AppExecutors.getInstance().getMainHandler().post(() -> refreshServiceItem());
        }
    }

    // 刷新车机版本更新项的可见性
    private void refreshServiceItem() {
        // Unlike updateConnectState, the row type is not considered here.
        setGaldeRaEnabled(!isGalderaSuccess);
    }

    private void setStateLinked() {
        updateConnectState(2);
    }

    private void setStateDisconnected() {
        updateConnectState(3);
    }

    @Override
    public void onBtConnectStatusChanged(boolean isConnected, BtDeviceInfo connectDeviceInfo) {
        // Both the Bluetooth info and a selected device are needed to match the event.
        if (connectDeviceInfo == null || selectedDevice == null) {
            return;
        }

        switch(selectedDevice.getConnectType()) {
            case GALDERA_WIFI_HOTSPOT:
            case GALDERA_WIFI_P2P:
                // Only Wi-Fi hotspot and P2P links react, and only for the Bluetooth MAC equal to
                // deviceId.
                if (!TextUtils.equals(deviceId, connectDeviceInfo.getBtMac())) {
                    return;
                }
                // Moves only between field 0 and 1: connecting at 0 gives 1 and type 2,
                // disconnecting at 1 gives 0 and type 1; field 2 is left alone.
                if (connectState == 0 && isConnected) {
                    connectState = 1;
                    AppExecutors.getInstance().getMainHandler().post(() -> setStateConnected());
                } else if (connectState == 1 && !isConnected) {
                    connectState = 0;
                    AppExecutors.getInstance().getMainHandler().post(() -> setStateIdle());
                }
                break;
            default:
                break;
        }
    }

    private void setStateConnected() {
        updateConnectState(2);
    }

    private void setStateIdle() {
        updateConnectState(1);
    }

    @Override
    public void onBtStateChanged(int btState) {
        if (selectedDevice == null) {
            return;
        }

        // Bluetooth turning off drops field 1 back to 0 (type 1) for BLE P2P and Wi-Fi links;
        // other link types and a field of 0 or 2 are unaffected.
        if (btState == BluetoothAdapter.STATE_OFF) {
            switch (selectedDevice.getConnectType()) {
                case GALDERA_BLE_P2P:
                case GALDERA_WIFI_HOTSPOT:
                case GALDERA_WIFI_P2P:
                    if (connectState == 1) {
                        connectState = 0;
                        AppExecutors.getInstance().getMainHandler().post(() -> setStateIdleAgain());
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void setStateIdleAgain() {
        updateConnectState(1);
    }

    @Override
    public void onUsbStateChanged(boolean isConnected, boolean isConfiguration) {
        if (selectedDevice == null) {
            return;
        }

        // For the three USB link types, unplugging at field 1 drops it to 0 and shows type 1;
        // isConfiguration is not used.
        switch (selectedDevice.getConnectType()) {
            case GALDERA_USB_ADB:
            case GALDERA_USB_AOA:
            case GALDERA_USB_ADB_ENHANCED:
                if (!isConnected && connectState == 1) {
                    connectState = 0;
                    AppExecutors.getInstance().getMainHandler().post(()-> setStateUsbIdle());
                }
                break;
            default:
                break;
        }
    }

    private void setStateUsbIdle() {
        updateConnectState(1);
    }

    @Override
    public void onVersionReceive(AppUpdateInfo appInfo, boolean isUpdate) {
        // Without update info there is nothing to act on.
        if (appInfo == null) {
            LogUtil.logInfo("GaldeRaMainActivity: ", "getNewVersion appInfo is null, return");
            return;
        }

        // An available update opens the update page unless a GaldeRa or ICCE session is connected.
        if (isUpdate) {
            // 车联协议已经连接上，不弹出车机版本更新
            if (isGalderaSuccess) {
                return;
            }
            UpDateGaldeRaManager.getInstance().showUpdateVersionInfoActivity(this, 2);
        }
    }

    // 供解绑回调读取当前选中的设备
    public static AutoDevice getSelectedDevice(GaldeRaMainActivity activity) {
        return activity.selectedDevice;
    }
}
