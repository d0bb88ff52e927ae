/*
 * Shows the detail page for one smart-cabin device that the launching intent names by id, product
 * id, connect state and display name. The page closes unless DeviceManager holds a MagicLinkDevice
 * under that id. The service list is built as a car-state row, a settings row, then rows chosen by
 * product id. DeviceManager connect-state callbacks for this device restyle the car-state row on
 * the main thread. Tapping the car-state row raises a map-agreement or unsupported dialog, other
 * rows open CarServiceDetailActivity, and the unbind menu confirms, then disconnects and unbinds
 * off the main thread, finishing the page on success.
 */
package com.hihonor.auto.smartcabin;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.hihonor.auto.CarServiceDetailActivity;
import com.hihonor.auto.activity.AbsCarServiceInfoActivity;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.device.MagicLinkDevice;
import com.hihonor.uikit.hwrecyclerview.R;

import java.util.Arrays;

import lib.auto.base.common.dialog.AlertDialogHelper;
import lib.auto.base.item.ServiceItem;
import lib.auto.base.privacy.agreement.AgreementManager;
import lib.auto.base.util.AppLogger;
import lib.auto.base.util.AppThreads;
import lib.auto.base.util.DialogUtils;
import com.hihonor.auto.utils.IntentUtil;
import lib.auto.service.config.ProductIds;
import lib.auto.service.framework.listener.type.ListenerType;
import lib.auto.service.framework.manager.DeviceManager;
import lib.auto.service.framework.manager.DeviceStateListener;
import lib.auto.service.framework.manager.ProxyCallback;

public class SmartCabinServiceInfoActivity extends AbsCarServiceInfoActivity implements DeviceStateListener {

    private static final String TAG = "SmartCabinServiceInfoActivity: ";

    public String defaultTitle;

    public String deviceId;

    public String productId;

    public String displayName;

    public MagicLinkDevice selectedDevice;

    public int connectState = 0;

    public ServiceItem carStateItem;

    public AlertDialog connectionDialog;

    public AlertDialog infoDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        defaultTitle = getString(R.string.smart_cabin_title);
        // These extras are read before super.onCreate, so connectState and productId are already
        // set if the base class calls bindServiceList and loadServiceItems during its own
        // onCreate.
        deviceId = IntentUtil.getStringExtra(getIntent(), "deviceId");
        productId = IntentUtil.getStringExtra(getIntent(), "MagicLinkProductId");
        connectState = IntentUtil.getIntExtra(getIntent(), "connectState", 0);
        displayName = IntentUtil.getStringExtra(getIntent(), "displayName");
        BaseDevice baseDevice = DeviceManager.getInstance().getDevices().get(deviceId);
        super.onCreate(savedInstanceState);
        // Any device that is missing or is not a MagicLinkDevice ends the page at once, so the
        // listener below is registered only for a usable device.
        if (baseDevice instanceof MagicLinkDevice) {
            selectedDevice = (MagicLinkDevice) baseDevice;
        } else {
            finish();
            return;
        }
        DeviceManager.getInstance().registerListener(this, ListenerType.ALL);
        ActionBar actionBar = getActionBar();
        // An empty or missing display name falls back to the generic smart cabin title.
        actionBar.setTitle(!TextUtils.isEmpty(displayName) ? displayName : defaultTitle);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_carservice_info, menu);
        MenuItem item = menu.findItem(R.id.menu_car_unbind);
        // The listener returns true so the menu click counts as handled after the unbind dialog is
        // raised.
        item.setOnMenuItemClickListener(item1 -> {
            onUnbindMenuClicked(item1);
            return true;
        });
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DeviceManager.getInstance().unregisterListener(this, ListenerType.ALL);
    }

    @Override
    public int getItemTypeByConnectState(int connectStateVal) {
        int dialogState;
        switch (connectStateVal) {
            case 2:
                dialogState = 3;
                break;
            default:
                dialogState = 1;
                break;
        }
        return dialogState;
    }

    @Override
    public void bindServiceList() {
        // The car-state row is added first, so it sits at index 0 ahead of the settings row and
        // any product rows.
        addCarStateItem(getItemTypeByConnectState(connectState));
        mServiceList.add(new ServiceItem(5, R.string.setting, 0));
        loadServiceItems();
    }

    @Override
    public void onItemClick(int type, View view) {
        Intent intent;
        switch (type) {
            case 1:
                boolean isAMapAgreed = AgreementManager.getInstance().isAmapAgreed();
                boolean isBMapAgreed = AgreementManager.getInstance().isBmapAgreed();
                // When both map agreements are already given, there is nothing left to connect, so
                // the unsupported-vehicle dialog is shown instead.
                if (isAMapAgreed && isBMapAgreed) {
                    showUnsupportedDialog();
                } else {
                    showConnectionDialog(isAMapAgreed, isBMapAgreed);
                }
                break;
            case 6:
                intent = new Intent(this, CarServiceDetailActivity.class);
                intent.putExtra("KEY_CAR_SERVICE_DETAIL_TYPE", 0);
                startActivity(intent);
                break;
            case 8:
                intent = new Intent(this, CarServiceDetailActivity.class);
                intent.putExtra("KEY_CAR_SERVICE_DETAIL_TYPE", 1);
                startActivity(intent);
                break;
            case 9:
                intent = new Intent(this, CarServiceDetailActivity.class);
                intent.putExtra("KEY_CAR_SERVICE_DETAIL_TYPE", 2);
                startActivity(intent);
                break;
            case 11:
                intent = new Intent(this, CarServiceDetailActivity.class);
                intent.putExtra("KEY_CAR_SERVICE_DETAIL_TYPE", 3);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private AlertDialog getConnectionDialog() {
        return connectionDialog;
    }

    public final void showConnectionDialog(boolean isAMapAgreed, boolean isBMapAgreed) {
        // The message names whichever map still lacks agreement: AMap agreed alone names BMap,
        // BMap agreed alone names AMap, and neither agreed uses the combined message.
        String message;
        if (isAMapAgreed && !isBMapAgreed) {
            message = getString(R.string.dialog_smart_cabin_connect, getString(R.string.agree_bmap));
        } else if (!isAMapAgreed && isBMapAgreed) {
            message = getString(R.string.dialog_smart_cabin_connect, getString(R.string.agree_amap));
        } else {
            message = getString(R.string.dialog_smart_cabin_connect_baidu_amap);
        }
        // The dialog is built once and reused; only its message is refreshed on each call, because
        // the agreement state may change between shows.
        if (connectionDialog == null) {
            connectionDialog = DialogUtils.createConfirmDialog(this, new DialogUtils.DialogActionListener() {
                @Override
                public void onConfirm() {
                    boolean isAMapAgreed = AgreementManager.getInstance().isAmapAgreed();
                    boolean isBMapAgreed = AgreementManager.getInstance().isBmapAgreed();
                    if (!isAMapAgreed) {
                        AgreementManager.getInstance().setAmapAgreed(true);
                    }
                    if (!isBMapAgreed) {
                        AgreementManager.getInstance().agreeBmap();
                    }
                }
            }, new DialogUtils.DialogDismissListener() {
                @Override
                public void onDismiss() {

                }
            }, new DialogUtils.DialogKeyListener() {
                @Override
                public void onKey(int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        DialogUtils.dismissDialog(SmartCabinServiceInfoActivity.this, getConnectionDialog());
                    }
                }
            }, getString(R.string.smart_cabin_mode), message, getString(R.string.connect),
                    getString(R.string.no_connect));
        }
        // setMessage runs on every call, so a reused dialog never shows the text from an earlier
        // call.
        connectionDialog.setMessage(message);
        DialogUtils.showDialog(this, connectionDialog);
    }

    public final void showUnsupportedDialog() {
        // Built once and reused; its confirm, dismiss and key listeners take no action, so closing
        // it needs no extra handling.
        if (infoDialog == null) {
            infoDialog = DialogUtils.createInfoDialog(this, new DialogUtils.DialogActionListener() {
                @Override
                public void onConfirm() {

                }
            }, new DialogUtils.DialogDismissListener() {
                @Override
                public void onDismiss() {

                }
            }, new DialogUtils.DialogKeyListener() {
                @Override
                public void onKey(int keyCode, KeyEvent event) {

                }
            }, getString(R.string.auto_vehicle_not_support_title),
                    getString(R.string.auto_vehicle_not_support),
                    getString(R.string.goto_maps));
        }
        DialogUtils.showDialog(this, infoDialog);
    }

    /**
     * Runs on a background thread from removeDevice. The callback finishes the page on success, or
     * shows a toast on failure.
     */
    private void unbindDevice() {
        int result = DeviceManager.getInstance().unbind(selectedDevice, new ProxyCallback() {
            @Override
            public void onSuccess() {
                AppLogger.info(TAG, "unBindDevice Success");
                finish();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                AppLogger.error(TAG, "unBindDevice Failed errorCode :" + errorCode + ",reason" + errorMsg);
                final String text;
                // Error code 3 gets the device-not-connected message; any other code gets the
                // generic unbind error.
                if (errorCode == 3) {
                    text = getString(R.string.car_service_device_not_connected);
                } else {
                    text = getString(R.string.dialog_unbind_error);
                }
                // The toast is posted to the main handler so it is shown from the main thread
                // whatever thread delivers the failure.
                AppThreads.getInstance().getMainHandler().post(() -> showToast(text));
            }

            private void showToast(String text) {
                Toast.makeText(SmartCabinServiceInfoActivity.this, text, Toast.LENGTH_SHORT).show();
            }
        });
        // A nonzero return means the unbind request was not accepted; it is only logged, and the
        // callback is not relied on to report it.
        if (result != 0) {
            AppLogger.error(TAG, "removeDevice Failed errorCode :" + result);
        }
    }

    public final AlertDialog createUnbindDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialogStyle);
        builder.setTitle(R.string.smart_cabin_mode);
        builder.setMessage(R.string.car_service_delete_device_text);
        // Only the positive button starts removal; cancel just closes the dialog.
        builder.setPositiveButton(R.string.unbind, (di, i) -> {
            onUnbindConfirmed(di, i);
        });
        builder.setNegativeButton(android.R.string.cancel, (di, i) -> {
        });
        return builder.create();
    }

    private boolean onUnbindMenuClicked(android.view.MenuItem item1) {
        // The dialog is built anew on every menu click and stored in the inherited mRemoveDialog
        // field.
        mRemoveDialog = createUnbindDialog();
        AlertDialogHelper.show(this, mRemoveDialog);
        // The positive button is fetched after the dialog is shown, because AlertDialog creates
        // its buttons only then; the null check covers a dialog that did not show.
        final Button okButton = mRemoveDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (okButton != null) {
            okButton.setTextColor(getColor(R.color.magic_functional_red));
        }
        return true;
    }

    private void onUnbindConfirmed(final DialogInterface di, final int which) {
        removeDevice();
    }

    public final void addCarStateItem(int carStateType) {
        // Type 3 makes a disabled row with no status text and a retry subtitle, while any other
        // type makes an enabled connected row. The reference is kept so updateCarState can find
        // and restyle the same row later.
        carStateItem = new ServiceItem(carStateType, R.string.smart_cabin, R.drawable.car_service_label_car);
        if (carStateType == 3) {
            carStateItem.setStatusRes(-1);
            carStateItem.setSubtitleRes(R.string.dialog_disconnected_retry);
            carStateItem.setEnabled(false);
        } else {
            carStateItem.setSubtitleRes(R.string.card_status);
            carStateItem.setStatusRes(R.string.dialog_connected);
            carStateItem.setEnabled(true);
        }
        this.mServiceList.add(carStateItem);
    }

    public final void updateCarState(int state) {
        // If the car-state row is not in the list there is nothing to refresh, and indexOf would
        // return -1.
        if (!mServiceList.contains(carStateItem)) {
            return;
        }
        // Despite its name, this variable holds the row's list position, which notifyItemChanged
        // needs below.
        int type = mServiceList.indexOf(carStateItem);
        // The row's type is changed too, so onItemClick routes a later tap by the new state (1 or
        // 3).
        carStateItem.setType(state);
        if (state == 3) {
            carStateItem.setStatusRes(-1);
            carStateItem.setSubtitleRes(R.string.dialog_disconnected_retry);
            carStateItem.setEnabled(false);
        } else {
            carStateItem.setSubtitleRes(R.string.card_status);
            carStateItem.setStatusRes(R.string.dialog_connected);
            carStateItem.setEnabled(true);
        }
        AppLogger.debug(TAG, "upDateCarState state " + state + " type " + mServiceList.get(type).getVehicleType());
        serviceInfoAdapter.notifyItemChanged(type);
    }

    public final void loadServiceItems() {
        AppLogger.info(TAG, "getServiceShowList productId = " + productId);
        // An empty or missing product id adds no product rows, leaving only the car-state and
        // settings rows.
        if (TextUtils.isEmpty(productId)) {
            return;
        }
        // Determine which set of options to add based on the product id
        if (Arrays.stream(ProductIds.GUIDE_PRODUCT_IDS).anyMatch(this::matchesFirstProduct)) {
            mServiceList.add(new ServiceItem(9, R.string.screen_mirror, R.drawable.car_service_label_mirror));
            mServiceList.add(new ServiceItem(6, R.string.guide_connect_notice_aa, R.drawable.car_service_label_guide));
        } else if (Arrays.stream(ProductIds.FOTA_PRODUCT_IDS).anyMatch(this::matchesSecondProduct)) {
            mServiceList.add(new ServiceItem(9, R.string.screen_mirror, R.drawable.car_service_label_mirror));
            mServiceList.add(new ServiceItem(11, R.string.fota_title, R.drawable.car_service_label_fota));
        }
    }

    /**
     * First car model matching
     * @param s Model to be matched
     * @return Is it a match
     */
    private boolean matchesFirstProduct(String s) {
        return TextUtils.equals(s, this.productId);
    }

    /**
     * Second car model match
     * @param s Model to be matched
     * @return Is it a match
     */
    private boolean matchesSecondProduct(String s) {
        return TextUtils.equals(s, this.productId);
    }


    public final void removeDevice() {
        if (selectedDevice == null) {
            AppLogger.error(TAG, "removeDevice selectDevice is null");
            return;
        }
        // The device is disconnected first, with no callback; the unbind is then queued on a
        // background executor so the UI thread does not block on it.
        DeviceManager.getInstance().disconnect(selectedDevice, null);
        AppThreads.getInstance().execute(() -> {
            unbindDevice();
        });
    }

    private void setConnectedState() {
        // Type 1 selects the enabled, connected styling in updateCarState.
        updateCarState(1);
    }

    private void setDisconnectedState() {
        // Type 3 selects the disabled, retry styling in updateCarState.
        updateCarState(3);
    }

    @Override
    public void onConnectStateChanged(String id, int errorCode, int connectState, String reason) {
        // Events for other devices are ignored, as are events whose reason is "registerListener".
        if (!TextUtils.equals(id, deviceId) || TextUtils.equals(reason, "registerListener")) {
            return;
        }
        // Callback state 0 is stored as 1, and states 6 and 7 are stored as 2, the same encoding
        // getItemTypeByConnectState reads; any other state changes nothing. The row updates are
        // posted to the main handler because they touch the adapter.
        if (connectState == 0) {
            this.connectState = 1;
            AppThreads.getInstance().getMainHandler().post(() -> setConnectedState());
        } else if (connectState == 6 || connectState == 7) {
            this.connectState = 2;
            AppThreads.getInstance().getMainHandler().post(() -> setDisconnectedState());
        }
    }
}
