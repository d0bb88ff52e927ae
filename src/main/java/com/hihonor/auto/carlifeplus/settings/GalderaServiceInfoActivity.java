/*
 * Shows the service list for one device, picked by the "deviceId" extra, and keeps its state row
 * in step with device, Bluetooth and USB callbacks. onCreate looks the device up in DeviceManager
 * and finishes at once unless it is an AutoDevice. Otherwise it registers for GALDERA and NONE
 * protocol events and for hotspot agreement events, and onDestroy removes the same listeners.
 * Callbacks move connectState and post small wrappers to the main handler, which call
 * updateCarState to restyle stateItem and to add or remove connectTypeItem next to it. onItemClick
 * turns row taps into connects, disconnects, dialogs or other screens, and finish hands the last
 * connectState back to the caller.
 */
package com.hihonor.auto.carlifeplus.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.hihonor.auto.activity.AbsCarServiceInfoActivity;
import com.hihonor.auto.broadcast.localdevice.BtDeviceInfo;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.appmanager.layout.EditShowAppActivity;
import com.hihonor.auto.carlifeplus.carlifeupdate.DownloadService;
import com.hihonor.auto.carlifeplus.connect.hotspot.HotspotGuideActivity;
import com.hihonor.auto.carlifeplus.connect.wlan.WlanGuideActivity;
import com.hihonor.autoservice.framework.device.AutoDevice;
import com.hihonor.autoservice.framework.device.BaseDevice;

import lib.auto.common.item.ServiceItem;
import lib.auto.common.module.connection.ConnectionManager;
import lib.auto.base.common.status.ServiceStatusReporter;
import lib.auto.common.module.dialog.DialogHelper;
import lib.auto.common.module.support.help.HelpLauncher;
import com.hihonor.auto.carlifeplus.carlifeupdate.AppUpdateInfo;
import com.hihonor.auto.network.NetworkManager;
import lib.auto.common.module.update.UpdateManager;
import lib.auto.common.network.hotspot.AgreementManager;
import lib.auto.common.network.hotspot.HotspotStateListener;
import app.modules.main.util.ActivityStarter;
import lib.auto.base.util.AppLogger;
import lib.auto.base.util.AppThreads;
import lib.auto.base.util.DialogUtils;
import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager.ProtocolType;
import lib.auto.service.device.manager.DeviceManager;
import lib.auto.service.device.manager.DeviceStateListener;
import lib.auto.service.device.manager.ProxyCallback;

/**
 * Detail screen for one GaldeRa device. connectState moves between 0, 1 and 2 here; the list's
 * state row uses its own types 1, 2 and 3, set through updateCarState.
 */
public class GalderaServiceInfoActivity extends AbsCarServiceInfoActivity implements DeviceStateListener, UpdateManager.UpdateCallback, HotspotStateListener {
    private static final String TAG = "GalderaServiceInfoActivity: ";
    /**
     * Starts from the "connectState" extra. A registration event, a Bluetooth connect or
     * onDeviceConnected sets it to 1, and device state 6 sets it to 2. Bluetooth, USB or
     * app-manage drops take it from 1 back to 0.
     */
    public int connectState = 0;
    /**
     * Row built by initStateItems; its type (1, 2 or 3) picks its texts. updateCarState later
     * changes it in place and uses its list index as the anchor for connectTypeItem.
     */
    public ServiceItem stateItem;
    /**
     * Row of type 4, created with every state row but listed only for types 1 and 2;
     * updateCarState adds or removes it.
     */
    public ServiceItem connectTypeItem;
    public ServiceItem appManageItem;
    public String displayName;
    /**
     * These dialogs are built on first show and reused on later calls.
     */
    public AlertDialog hotspotReadyDialog;
    public AlertDialog connectTipDialog;
    public AlertDialog updateDialog;
    public String defaultCarName;
    public String deviceId;
    /**
     * Set on the first checkForUpdate call, so later onResume calls skip the check for the life of
     * this activity.
     */
    public boolean updateChecked;
    /**
     * True only after the latest onDeviceStateChanged reported state 6 for a known device using
     * the GALDERA protocol. Any other report, for any device id, clears it. While true, app
     * management stays disabled and the update dialog is not offered.
     */
    public boolean isGalderaDevice = false;
    /**
     * Stays null when onCreate finished early because the lookup gave no AutoDevice; in that case
     * no listeners are registered.
     */
    public AutoDevice selectedDevice;

    @Override
    public void onCreate(Bundle bundle) {
        defaultCarName = getString(R.string.galdera_connected_default_car_name);
        deviceId = IntentUtil.getStringExtra(getIntent(), "deviceId");
        connectState = IntentUtil.getIntExtra(getIntent(), "connectState", 0);
        displayName = IntentUtil.getStringExtra(getIntent(), "displayName");
        // The lookup happens before super.onCreate, but the type check comes after it, so the base
        // class is always set up even when the screen finishes at once.
        BaseDevice baseDevice = DeviceManager.getInstance().getDevices().get(deviceId);
        super.onCreate(bundle);
        // instanceof is false for null as well, so an unknown deviceId also ends here; finish then
        // returns the extra's connectState unchanged.
        if (!(baseDevice instanceof AutoDevice)) {
            finish();
            return;
        }
        selectedDevice = (AutoDevice) baseDevice;
        getActionBar().setTitle(!TextUtils.isEmpty(displayName) ? displayName : defaultCarName);
        // Both protocol channels are followed; these three registrations must stay matched with
        // the three removals in onDestroy.
        DeviceManager.getInstance().registerDeviceListener(this, ProtocolType.GALDERA);
        DeviceManager.getInstance().registerDeviceListener(this, ProtocolType.NONE);
        AgreementManager.getInstance().addListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_galdera_info, menu);
        // Both handlers return true, so the menu does no further processing for these items.
        menu.findItem(R.id.remove_device).setOnMenuItemClickListener(menuItem -> onRemoveDeviceSelected(menuItem));
        menu.findItem(R.id.about).setOnMenuItemClickListener(menuItem -> onAboutSelected(menuItem));
        return true;
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("connectState", connectState);
        // RESULT_OK (-1) hands the last connectState back to the caller. finish delivers the
        // result, so it is set here; one set after finish would not reach the caller.
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DeviceManager.getInstance().unregisterDeviceListener(this, ProtocolType.GALDERA);
        DeviceManager.getInstance().unregisterDeviceListener(this, ProtocolType.NONE);
        AgreementManager.getInstance().removeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the callback registration done in checkForUpdate.
        UpdateManager.getInstance().unregisterCallback(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        checkForUpdate();
    }

    /**
     * Acts only for state 10, the type of appManageItem. For hotspot, Wi-Fi P2P and BLE P2P links,
     * a connectState of 1 drops to 0 and the row becomes type 1. USB links and other states are
     * left as they are.
     */
    @Override
    public void onAppManageToggled(int state) {
        if (selectedDevice == null) {
            return;
        }
        if (state == 10) {
            switch (selectedDevice.getConnectType()) {
                case GALDERA_USB_ADB:
                case GALDERA_USB_AOA:
                case GALDERA_USB_ADB_ENHANCED:
                    return;
                case GALDERA_WIFI_HOTSPOT:
                case GALDERA_WIFI_P2P:
                case GALDERA_BLE_P2P:
                    if (connectState == 1) {
                        connectState = 0;
                        // The list change is posted so that it runs on the main handler's thread.
                        AppThreads.getInstance().getMainHandler().post(() -> setStateUnavailable());
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void bindServiceList() {
        appManageItem = new ServiceItem(10, R.string.preference_title_app_manage, R.drawable.ic_app);
        initStateItems(getItemTypeByConnectState(connectState));
        // Row 5 has no click action and falls to the logging default in onItemClick.
        mServiceList.add(new ServiceItem(5, R.string.device_service, 0));
        mServiceList.add(appManageItem);
        mServiceList.add(new ServiceItem(6, R.string.smartcabin_introduce_navi_text_title, R.drawable.ic_navi));
        mServiceList.add(new ServiceItem(7, R.string.preference_title_settings, R.drawable.ic_settings));
        mServiceList.add(new ServiceItem(8, R.string.preference_title_help, R.drawable.ic_help));
    }

    /**
     * type matches the ServiceItem types created in this class. Types 1 to 3 are the state row in
     * its three forms, 4 is the connect-type row, 6 to 8 are detail, settings and help, and 10 is
     * app management.
     */
    @Override
    public void onItemClick(int type, View view) {
        switch (type) {
            case 1:
                boolean wifiEnabled = AgreementManager.getInstance().isWifiEnabled();
                boolean bluetoothEnabled = AgreementManager.getInstance().isBluetoothEnabled();
                // Example: with Wi-Fi on and Bluetooth off, the tip dialog appears and offers to
                // turn both on. The hotspot dialog appears only when both are on.
                if (!wifiEnabled || !bluetoothEnabled) {
                    showConnectTipDialog();
                    return;
                } else {
                    showHotspotReadyDialog();
                    return;
                }
            case 2:
                openDeviceGuide();
                return;
            case 3:
                // The row goes back to type 2 right away, and connectState is left untouched;
                // later callbacks may move both again.
                ConnectionManager.getInstance().disconnect();
                updateCarState(2);
                return;
            case 4:
                Intent intent = new Intent(this, ConnectGuideWayActivity.class);
                ActivityStarter.startActivity(this, intent);
                return;
            case 5:
            case 9:
            default:
                AppLogger.debug(TAG, "onItemClick default branch, type: " + type);
                return;
            case 6:
                Intent detailIntent = new Intent();
                // Targets the detail screen by class-name string within this package, with detail
                // type 1.
                detailIntent.setClassName(getPackageName(), "com.hihonor.auto.CarServiceDetailActivity");
                detailIntent.putExtra("KEY_CAR_SERVICE_DETAIL_TYPE", 1);
                ActivityStarter.startActivity(this, detailIntent);
                return;
            case 7:
                Intent settingsIntent = new Intent(this, GalderaSettingsActivity.class);
                // Settings receive the same deviceId, so they act on this device.
                settingsIntent.putExtra("deviceId", deviceId);
                ActivityStarter.startActivity(this, settingsIntent);
                return;
            case 8:
                HelpLauncher.getInstance().openHelp(this);
                return;
            case 10:
                ActivityStarter.startActivity(this, new Intent(this, EditShowAppActivity.class));
                return;
        }
    }

    /**
     * Hotspot and Wi-Fi P2P devices get a guide screen for their link. Every other connect type,
     * USB and BLE P2P included, is connected directly through ConnectionManager with both flags
     * false. Status 0 is reported first, whichever branch runs.
     */
    public final void openDeviceGuide() {
        ServiceStatusReporter.getInstance().report(0);
        Intent intent = new Intent();
        intent.setPackage(getPackageName());
        switch (selectedDevice.getConnectType()) {
            case GALDERA_WIFI_HOTSPOT:
                intent.setClass(this, HotspotGuideActivity.class);
                ActivityStarter.startActivity(this, intent);
                return;
            case GALDERA_WIFI_P2P:
                intent.setClass(this, WlanGuideActivity.class);
                ActivityStarter.startActivity(this, intent);
                return;
            default:
                ConnectionManager.getInstance().connect(selectedDevice, selectedDevice.getConnectType(), false, false);
                return;
        }
    }

    /**
     * Creates stateItem for row type 2, 3 or 1 and appends it to mServiceList. For types 1 and 2,
     * connectTypeItem is appended right after it. Type 3 still creates connectTypeItem so that
     * updateCarState can insert it later. Any other type adds no state row and leaves stateItem
     * null, and updateCarState then does nothing. The texts match those updateCarState sets for
     * the same type.
     */
    public final void initStateItems(int itemType) {
        AppLogger.debug(TAG, "initState: " + itemType);
        if (itemType == 2) {
            ServiceItem item = new ServiceItem(2, R.string.device_state, R.drawable.ic_about);
            stateItem = item;
            item.setActionText(R.string.dialog_button_start_connect);
            stateItem.setStatusText(R.string.find_device_neerby);
            stateItem.setActionVisible(true);
            connectTypeItem = new ServiceItem(4, com.hihonor.autocommon.R.string.more_connect_type, 0);
            mServiceList.add(stateItem);
            mServiceList.add(connectTypeItem);
        }
        if (itemType == 3) {
            ServiceItem item = new ServiceItem(3, R.string.device_state, R.drawable.ic_about);
            stateItem = item;
            item.setStatusText(R.string.has_connected);
            stateItem.setActionVisible(true);
            stateItem.setActionText(R.string.button_disconnect);
            connectTypeItem = new ServiceItem(4, com.hihonor.autocommon.R.string.more_connect_type, 0);
            mServiceList.add(stateItem);
        }
        if (itemType == 1) {
            ServiceItem item = new ServiceItem(1, R.string.device_state, R.drawable.ic_about);
            stateItem = item;
            item.setStatusText(-1);
            stateItem.setActionVisible(true);
            stateItem.setActionText(R.string.not_found_device);
            connectTypeItem = new ServiceItem(4, com.hihonor.autocommon.R.string.more_connect_type, 0);
            mServiceList.add(stateItem);
            mServiceList.add(connectTypeItem);
        }
        // Only marks the item; the adapter is not notified here.
        if (isGalderaDevice) {
            appManageItem.setEnabled(false);
        }
    }

    /**
     * Keeps the dialog in mRemoveDialog and colours its positive button red. AlertDialog.getButton
     * can return null before the dialog is shown, hence the check.
     */
    private boolean onRemoveDeviceSelected(MenuItem menuItem) {
        DialogHelper.showDialog(this, mRemoveDialog = createRemoveDialog());
        if (mRemoveDialog.getButton(DialogInterface.BUTTON_POSITIVE) != null) {
            mRemoveDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getColor(R.color.magic_functional_red));
        }
        return true;
    }

    public final AlertDialog createRemoveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, 33947691);
        builder.setTitle(R.string.tips);
        builder.setMessage(R.string.remove_device_tip);
        builder.setPositiveButton(R.string.dialog_button_delete_label, (dialogInterface, i) -> onDeleteConfirmed(dialogInterface, i));
        // The empty listener leaves Cancel to simply close the dialog.
        builder.setNegativeButton(android.R.string.cancel, (dialogInterface, i) -> {
        });
        return builder.create();
    }

    /**
     * which is not read; only the positive button leads here.
     */
    private void onDeleteConfirmed(DialogInterface dialogInterface, int which) {
        removeDevice();
    }

    private boolean onAboutSelected(MenuItem menuItem) {
        startActivity(new Intent(this, GaldeRaAboutActivity.class));
        return true;
    }

    /**
     * Disconnects at once on the calling thread, with no callback, then unbinds on an AppThreads
     * worker. The unbind outcome arrives through the ProxyCallback in unbindSelectedDevice.
     */
    public final void removeDevice() {
        if (selectedDevice == null) {
            AppLogger.error(TAG, "removeDevice selectDevice is null");
        } else {
            DeviceManager.getInstance().disconnectDevice(selectedDevice, null);
            AppThreads.getInstance().execute(() -> unbindSelectedDevice());
        }
    }

    /**
     * Failure shows up on two paths. A non-zero return code is only logged, while onUnbindFailed
     * logs and posts a toast. onUnbindSuccess finishes the activity, which returns connectState to
     * the caller.
     */
    private void unbindSelectedDevice() {
        int errorCode = DeviceManager.getInstance().unbindDevice(selectedDevice, new ProxyCallback() {
            private void showRemoveFailToast() {
                Toast.makeText(GalderaServiceInfoActivity.this, GalderaServiceInfoActivity.this.getString(R.string.remove_device_fail_toast), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onUnbindSuccess() {
                AppLogger.info(GalderaServiceInfoActivity.TAG, "unBindDevice Success");
                GalderaServiceInfoActivity.this.finish();
            }

            @Override
            public void onUnbindFailed(int errorCode, String reason) {
                AppLogger.error(GalderaServiceInfoActivity.TAG, "unBindDevice Failed errorCode :" + errorCode + ",reason" + reason);
                // The toast is posted to the main handler rather than shown on the callback's
                // thread.
                AppThreads.getInstance().getMainHandler().post(() -> showRemoveFailToast());
            }
        });
        if (errorCode != 0) {
            AppLogger.error(TAG, "removeDevice Failed errorCode :" + errorCode);
        }
    }

    @Override
    public void onDownloadStart() {
        AppLogger.info(TAG, "startDownload");
    }

    @Override
    public void onNewVersionAvailable(AppUpdateInfo appVersionInfo) {
        if (appVersionInfo == null) {
            AppLogger.info(TAG, "getNewVersion appInfo is null, return");
            return;
        }
        // The dialog is offered only while the download state is 1, and never while a GaldeRa
        // device is reported. It is built once, reused, and not shown twice.
        if (UpdateManager.getInstance().getDownloadState() != 1) {
            return;
        }
        if (!isGalderaDevice) {
            // If createUpdateDialog returns null, nothing is shown and the next call tries to
            // build the dialog again.
            if (updateDialog == null) {
                updateDialog = UpdateManager.getInstance().createUpdateDialog(this);
            }
            AlertDialog alertDialog = updateDialog;
            if (alertDialog != null && !alertDialog.isShowing()) {
                updateDialog.show();
            }
        }
    }

    @Override
    public void onUpdateFailed(int errorCode) {
        AppLogger.info(TAG, "updateFail errorCode : " + errorCode);
    }

    @Override
    public void onDeviceStateChanged(String changedDeviceId, int errorCode, int state, String reason) {
        if (TextUtils.isEmpty(changedDeviceId)) {
            return;
        }
        BaseDevice baseDevice = DeviceManager.getInstance().getDevices().get(changedDeviceId);
        // Example: state 6 for a GALDERA device with this id sets this flag and connectState to 2.
        // setStateConnected then shows type 3 and disables app management.
        isGalderaDevice = state == 6 && baseDevice != null && baseDevice.getProtocolType() == ProtocolType.GALDERA;
        if (TextUtils.equals(changedDeviceId, deviceId) && !TextUtils.equals(reason, "registerListener")) {
            if (state != 0) {
                if (state == 6) {
                    connectState = 2;
                    AppThreads.getInstance().getMainHandler().post(() -> setStateConnected());
                    return;
                }
                return;
            }
            connectState = 1;
            AppThreads.getInstance().getMainHandler().post(() -> onDeviceRegistered());
            return;
        }
        AppThreads.getInstance().getMainHandler().post(() -> updateAppManageVisibility());
    }

    @Override
    public void onBtConnectionChanged(boolean connected, BtDeviceInfo btDeviceInfo) {
        if (btDeviceInfo != null && selectedDevice != null) {
            switch (selectedDevice.getConnectType()) {
                case GALDERA_USB_ADB:
                case GALDERA_USB_AOA:
                case GALDERA_USB_ADB_ENHANCED:
                    return;
                case GALDERA_WIFI_HOTSPOT:
                case GALDERA_WIFI_P2P:
                    if (!TextUtils.equals(deviceId, btDeviceInfo.getBtMac())) {
                        return;
                    }
                    int currentState = connectState;
                    if (currentState == 0 && connected) {
                        connectState = 1;
                        AppThreads.getInstance().getMainHandler().post(() -> setStateNearby());
                        return;
                    } else if (currentState == 1 && !connected) {
                        connectState = 0;
                        AppThreads.getInstance().getMainHandler().post(() -> setStateDisconnected());
                        return;
                    } else {
                        return;
                    }
                case GALDERA_BLE_P2P:
                default:
                    return;
            }
        }
    }

    @Override
    public void onDeviceConnected(BaseDevice baseDevice) {
        DeviceStateListener.super.onDeviceConnected(baseDevice);
        if (connectState != 1 && TextUtils.equals(baseDevice.getDeviceId(), deviceId)) {
            connectState = 1;
            updateCarState(2);
        }
    }

    @Override
    public void onUsbStateChanged(boolean connected, boolean configured) {
        if (selectedDevice == null) {
            return;
        }
        switch (selectedDevice.getConnectType()) {
            case GALDERA_USB_ADB:
            case GALDERA_USB_AOA:
            case GALDERA_USB_ADB_ENHANCED:
                if (!connected && connectState == 1) {
                    connectState = 0;
                    AppThreads.getInstance().getMainHandler().post(() -> onUsbDisconnectedState());
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onInstallComplete() {
        AppLogger.info(TAG, "installComplete");
    }

    /**
     * Posted from onDeviceStateChanged, so it uses the isGalderaDevice value set by the latest
     * event.
     */
    private void updateAppManageVisibility() {
        setAppManageEnabled(!isGalderaDevice);
    }

    /**
     * Restyles stateItem in place. Type 2 shows the find-nearby status and start-connect action
     * with the connect-type row. Type 3 shows the connected status and disconnect action without
     * that row. Any other value is treated like type 1: no status text, the not-found action, and
     * the connect-type row. Does nothing when stateItem is not in the list.
     */
    public final void updateCarState(int state) {
        if (mServiceList.contains(stateItem)) {
            // The index is taken once and stays valid, because connectTypeItem is only ever
            // inserted or removed after stateItem.
            int indexOf = mServiceList.indexOf(stateItem);
            stateItem.setState(state);
            AppLogger.verbose(TAG, "upDateCarState state " + state + " type " + mServiceList.get(indexOf).getVehicleType());
            serviceInfoAdapter.notifyItemChanged(indexOf);
            // Example: updateCarState(2) coming from type 3 inserts connectTypeItem right after
            // the state row, then sets the find-nearby status and start-connect action.
            if (state == 2) {
                addConnectTypeItem();
                stateItem.setStatusText(R.string.find_device_neerby);
                stateItem.setActionVisible(true);
                stateItem.setActionText(R.string.dialog_button_start_connect);
                serviceInfoAdapter.notifyItemChanged(indexOf);
            } else if (state == 3) {
                stateItem.setStatusText(R.string.has_connected);
                stateItem.setActionVisible(true);
                stateItem.setActionText(R.string.button_disconnect);
                serviceInfoAdapter.notifyItemChanged(indexOf);
                removeConnectTypeItem();
            } else {
                addConnectTypeItem();
                stateItem.setStatusText(-1);
                stateItem.setActionVisible(true);
                stateItem.setActionText(R.string.not_found_device);
                serviceInfoAdapter.notifyItemChanged(indexOf);
            }
            // App management is disabled when connected (3) or when a GaldeRa device is reported,
            // and enabled otherwise.
            if (isGalderaDevice || state == 3) {
                setAppManageEnabled(false);
            } else {
                setAppManageEnabled(true);
            }
        }
    }

    /**
     * No-op when the row is absent, so repeated calls leave the list unchanged.
     */
    public final void removeConnectTypeItem() {
        if (mServiceList.contains(connectTypeItem)) {
            int indexOf = mServiceList.indexOf(connectTypeItem);
            mServiceList.remove(indexOf);
            serviceInfoAdapter.notifyItemRemoved(indexOf);
        }
    }

    public final void setAppManageEnabled(boolean enabled) {
        appManageItem.setEnabled(enabled);
        serviceInfoAdapter.notifyDataSetChanged();
    }

    /**
     * These one-line wrappers are what the callbacks post to the main handler; each maps an event
     * to row type 1, 2 or 3.
     */
    private void setStateUnavailable() {
        updateCarState(1);
    }

    private void setStateNearby() {
        updateCarState(2);
    }

    private void setStateDisconnected() {
        updateCarState(1);
    }

    private void onDeviceRegistered() {
        updateCarState(2);
    }

    private void setStateConnected() {
        updateCarState(3);
    }

    private void onUsbDisconnectedState() {
        updateCarState(1);
    }

    /**
     * Called only from updateCarState after it has found stateItem, so the slot is directly after
     * the state row. The contains check keeps the row from being listed twice.
     */
    public final void addConnectTypeItem() {
        if (!mServiceList.contains(connectTypeItem)) {
            int indexOf = mServiceList.indexOf(stateItem) + 1;
            mServiceList.add(indexOf, connectTypeItem);
            serviceInfoAdapter.notifyItemInserted(indexOf);
        }
    }

    /**
     * The positive action re-reads Wi-Fi and Bluetooth when tapped, not when the dialog is built,
     * so the reused dialog turns on only what is still off. The negative action does nothing, and
     * the back key dismisses the dialog.
     */
    public final void showConnectTipDialog() {
        if (connectTipDialog == null) {
            connectTipDialog = DialogUtils.createDialog(this, () -> {
                boolean wifiEnabled = AgreementManager.getInstance().isWifiEnabled();
                boolean bluetoothEnabled = AgreementManager.getInstance().isBluetoothEnabled();
                if (!wifiEnabled) {
                    AgreementManager.getInstance().setWifiEnabled(true);
                }
                if (!bluetoothEnabled) {
                    AgreementManager.getInstance().enableBluetooth();
                }
            }, () -> {
            }, (keyCode, keyEvent) -> onConnectTipKey(keyCode, keyEvent), getString(R.string.tips), getString(R.string.connect_tip_galdera), getString(R.string.open_wifi), getString(R.string.tips_cancel));
        }
        DialogUtils.showDialog(this, connectTipDialog);
    }

    /**
     * The dialog is shown before its button and message are changed, because getButton can return
     * null until then. Each call re-reads the hotspot state: when it is on, the open-hotspot
     * button is hidden; when it is off, the button is shown; each case sets its own message.
     */
    public final void showHotspotReadyDialog() {
        if (hotspotReadyDialog == null) {
            hotspotReadyDialog = DialogUtils.createDialog(this, () -> openHotspotSettings(), () -> {
            }, (keyCode, keyEvent) -> onHotspotReadyKey(keyCode, keyEvent), getString(R.string.ready_connect_title), getString(R.string.ready_connect_device_message), getString(R.string.open_hotpot), getString(R.string.dialog_button_understood));
        }
        DialogUtils.showDialog(this, hotspotReadyDialog);
        if (AgreementManager.getInstance().isHotspotEnabled()) {
            hotspotReadyDialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.GONE);
            hotspotReadyDialog.setMessage(getString(R.string.ready_connect_device_message));
            return;
        }
        hotspotReadyDialog.getButton(DialogInterface.BUTTON_POSITIVE).setVisibility(View.VISIBLE);
        hotspotReadyDialog.setMessage(getString(R.string.ready_connect_device_hotpot_opend_message));
    }

    private void onConnectTipKey(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DialogUtils.dismissDialog(this, connectTipDialog);
        }
    }

    private void openHotspotSettings() {
        AgreementManager.getInstance().openHotspotSettings(this);
    }

    private void onHotspotReadyKey(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DialogUtils.dismissDialog(this, hotspotReadyDialog);
        }
    }

    /**
     * Runs once per instance. updateChecked is set, and the callback registered, before any check,
     * so a failed region or network check is not retried on a later resume. The version check
     * starts only when the user is in China, the network is available and the download state is
     * not 2.
     */
    public final void checkForUpdate() {
        if (updateChecked) {
            return;
        }
        updateChecked = true;
        UpdateManager.getInstance().registerCallback(this);
        UpdateManager.getInstance();
        if (!UpdateManager.isUserInChina(this)) {
            AppLogger.error(TAG, "isUserInChina false, return");
            return;
        }
        if (!NetworkManager.isNetworkAvailable(this)) {
            AppLogger.error(TAG, "isNetworkAvailable false, return");
        } else if (UpdateManager.getInstance().getDownloadState() == 2) {
            AppLogger.error(TAG, " stop getNewVersion, is downloading galdera ");
        } else {
            DownloadService.startCheckVersion(this);
        }
    }
}
