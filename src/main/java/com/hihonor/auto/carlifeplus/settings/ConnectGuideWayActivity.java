/*
 * Hosts a preference-based guide screen for choosing how to connect, and watches GaldeRa device
 * discovery and connection state while it is open. The device-state listener and location receiver
 * live for the whole activity, from onCreate to onDestroy. The find observer is added only in
 * onResume and removed in onPause or after its first prompt. A discovered BLE or Wi-Fi P2P device
 * fills the device field and either opens a confirm dialog, whose buttons connect or cancel that
 * device, or connects at once if the user chose to skip the tip. The location dialog is shown
 * whenever location is found off on resume or through a mode-change broadcast.
 */
package com.hihonor.auto.carlifeplus.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.auto.activity.BaseActivity;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.connect.DeviceFindObserver;
import com.hihonor.auto.carlifeplus.connect.wlan.WlanGuideActivity;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.datareport.smartcabin.DataReporterEnum;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.ReceiverRegisterHelper;
import com.hihonor.auto.utils.ThemeUtils;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.widget.preference.MyHnCardPreferenceGroupAdapter;
import com.hihonor.autoservice.framework.connectmgmt.ConnectType;
import com.hihonor.autoservice.framework.device.AutoDevice;
import com.hihonor.autoservice.framework.device.DeviceConnectStateListener;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;

import app.bluetooth.LocalDeviceManager;

import app.permission.PermissionHelper;

import app.prefs.PrefManager;

import app.devicemgr.HonorAutoDeviceManager;

import blur.BlurUtils;

import galdera.connect.GaldeRaConnectViewManager;
import galdera.connect.ConnectGuideManager;

/**
 * Guide page for choosing a GaldeRa connection method. While it is in the foreground, it offers to
 * connect to discovered P2P devices and keeps asking the user to turn location on.
 */
public class ConnectGuideWayActivity extends BaseActivity {
    private static final String TAG = "ConnectGuideWayActivity: ";

    /**
     * Last state passed to stateListener; it starts at 0, and discovery prompts appear only while
     * it is 2 or lower.
     */
    private int deviceState;

    /**
     * Replaced by a fresh dialog before each prompt; onPause and dismissDialog close whichever one
     * is current.
     */
    private AlertDialog connectDialog;

    /**
     * Holds the most recent location dialog so callers can check isShowing before building
     * another.
     */
    private AlertDialog locationDialog;

    /**
     * Device named in the current connect prompt; onStartConnectClick and onCancelConnectClick act
     * on it, so it must be set before the dialog is shown.
     */
    private AutoDevice device;

    /**
     * Custom view with the checkbox, used only for the BLE prompt shown while the hotspot is off.
     */
    private View dialogView;

    @Override
    public void initPageType() {
        super.initPageType();
        // Page ids for data reporting: this screen as the current page, reached from the car-info
        // page.
        mCurrentPage = DataReporterEnum.PageTypeEnum.CONNECT_GUIDE_WAY_ACTIVITY.toNumber();
        mFromPageType = DataReporterEnum.PageTypeEnum.GALDERA_CAR_INFO.toNumber();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout follows the fold state read at creation; the fragment makes its own, separate
        // foldable check when it picks its preference XML.
        if (BaseActivity.mIsFoldStateExpand) {
            setContentView(R.layout.activity_carlifeplus_setting_connect_guide_fold);
        } else {
            setContentView(R.layout.activity_carlifeplus_setting_connect_guide);
        }
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.honorauto_connect, new HonorAutoConnectFragment())
                .commit();
        // Paired with the unregister calls in onDestroy, so state changes and location-mode
        // broadcasts reach this activity even while it is paused.
        HonorAutoDeviceManager.getInstance().registerStateListener(stateListener, ProtocolManager.ProtocolType.GALDERA);
        // A connect dialog is built here; each discovery that prompts replaces it with a new one.
        connectDialog = createConnectDialog();
        IntentFilter filter = new IntentFilter();
        filter.addAction(LocationManager.MODE_CHANGED_ACTION);
        ReceiverRegisterHelper.registerReceiver(this, locationReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ReceiverRegisterHelper.unregisterReceiver(this, locationReceiver);
        HonorAutoDeviceManager.getInstance().unregisterStateListener(stateListener, ProtocolManager.ProtocolType.GALDERA);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Prompts belong to the foreground session; removing the observer here stops new ones
        // until onResume adds it back.
        if (connectDialog != null && connectDialog.isShowing()) {
            connectDialog.dismiss();
        }
        GaldeRaConnectViewManager.getInstance().removeFindObserver(findObserver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the shared guide state to 0 each time the page returns to the front.
        ConnectGuideManager.getInstance().setCurrentState(0);
        GaldeRaConnectViewManager.getInstance().addFindObserver(findObserver);
        LocationManager locationManager = null;
        // The cast is guarded so a missing or unexpected service leaves locationManager null,
        // which skips the location check.
        if (getSystemService(Context.LOCATION_SERVICE) instanceof LocationManager) {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        }
        // Shows the dialog only when location is off and no location dialog is already on screen,
        // so repeated resumes do not stack dialogs.
        if ((locationDialog == null || !locationDialog.isShowing())
                && locationManager != null
                && !locationManager.isLocationEnabled()) {
            showLocationDialog();
        }
    }

    @Override
    public void resetLayoutPadding() {
    }

    /**
     * root preference fragment content
     */
    public static class HonorAutoConnectFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public RecyclerView.Adapter onCreateAdapter(PreferenceScreen preferenceScreen) {
            // Removes the default dividers; the card adapter returned below handles how grouped
            // items look.
            this.setDivider(null);
            return new MyHnCardPreferenceGroupAdapter(preferenceScreen);
        }

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // Uses the foldable layout only when the device is foldable and its fold display mode
            // is 1; otherwise it uses the standard XML.
            if (ThemeUtils.isFoldable() && ThemeUtils.getFoldDisplayMode() == 1) {
                setPreferencesFromResource(R.xml.carlifeplus_connect_guide_activity_preferences_fold, rootKey);
            } else {
                setPreferencesFromResource(R.xml.carlifeplus_connect_guide_activity_preferences, rootKey);
            }
            final Preference wlanPreference = findPreference("wlan_connect");
            // Only the WLAN item gets a click handler in this fragment.
            wlanPreference.setOnPreferenceClickListener(this::onWlanPreferenceClick);
        }

        @Nullable
        @Override
        public RecyclerView onCreateRecyclerView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
            View recyclerView = inflater.inflate(R.layout.preference_recyclerview, parent, false);
            RecyclerView rv = null;
            // The layout manager is set only when the inflated root is a RecyclerView; otherwise
            // rv stays null and null is returned.
            if (recyclerView instanceof RecyclerView) {
                rv = (RecyclerView) recyclerView;
                rv.setLayoutManager(onCreateLayoutManager());
            }
            // The blur pattern comes from the host activity, so it is applied only when this
            // fragment sits inside ConnectGuideWayActivity.
            if (getActivity() instanceof ConnectGuideWayActivity) {
                BlurUtils.applyBlurPattern(rv, ((ConnectGuideWayActivity) getActivity()).getBlurBasePattern());
            }
            return rv;
        }

        private boolean onWlanPreferenceClick(final Preference preference) {
            boolean enable = LocalDeviceManager.getInstance().isHotspotOn();
            LogUtil.i(TAG, "onPreferenceClick isWifiEnable:" + enable);
            // With the hotspot already on, the user goes straight to the WLAN guide; otherwise the
            // dialog below asks first.
            if (LocalDeviceManager.getInstance().isHotspotOn()) {
                Intent intent = new Intent();
                intent.setClass(getContext(), WlanGuideActivity.class);
                intent.putExtra("ENTER_PAGE_TYPE", DataReporterEnum.PageTypeEnum.CONNECT_GUIDE_WAY_ACTIVITY.toNumber());
                startActivity(intent);
            } else {
                Dialog dialog = createWifiDialog();
                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
            }
            // Returning false marks the click as not handled, so the Preference still runs its
            // default click handling.
            return false;
        }

        public final AlertDialog createWifiDialog() {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), 33948078);
            builder.setPositiveButton(R.string.open_wifi, this::onOpenWlanClick);
            builder.setTitle(R.string.dialog_title_open_wifi);
            builder.setMessage(R.string.dialog_message_open_wifi);
            builder.setNegativeButton(android.R.string.cancel, null);
            return builder.create();
        }

        private void onOpenWlanClick(DialogInterface dialog, int which) {
            // Posts the WLAN state as on before opening the guide, then reports the WLAN user
            // operation.
            LocalDeviceManager.getInstance().postWifiState(true);
            Intent intent = new Intent();
            intent.setClass(getContext(), WlanGuideActivity.class);
            intent.putExtra("ENTER_PAGE_TYPE", DataReporterEnum.PageTypeEnum.CONNECT_GUIDE_WAY_ACTIVITY.toNumber());
            startActivity(intent);
            BigDataReporter.reportType(BigDataReporter.UserOperationTypeEnum.WLAN.toNumber());
        }
    }

    private final DeviceConnectStateListener stateListener = new DeviceConnectStateListener() {
        @Override
        public void onStateChange(String deviceId, int deviceType, int state, String protocolName) {
            LogUtil.i(TAG, "mObserver onStateChange: " + state);
            // States 0 and 6 close any open connect prompt; the state is stored afterwards either
            // way.
            if (state == 0 || state == 6) {
                dismissDialog();
            }
            ConnectGuideWayActivity.this.deviceState = state;
        }
    };

    private final DeviceFindObserver findObserver = new DeviceFindObserver() {
        @Override
        public void askUserByFindDevice(AutoDevice device, int state) {
            LogUtil.i(TAG, "findBoxDevice state:" + state + ", device=" + device);
            // Null devices and devices flagged as a first connect never prompt here.
            if (device == null || device.isFirstConnect()) {
                return;
            }
            if ((device.getConnectType() == ConnectType.GALDERA_BLE_P2P
                    || device.getConnectType() == ConnectType.GALDERA_WIFI_P2P)
                    && deviceState <= 2) {
                // A dialog already on screen blocks a second prompt, and the device field is not
                // overwritten while it shows.
                if (connectDialog != null && !connectDialog.isShowing()) {
                    ConnectGuideWayActivity.this.device = device;
                    // A dialog that was shown once ignores setView, so each prompt gets a new one.
                    connectDialog = createConnectDialog();
                    String message;
                    // BLE P2P with the hotspot off gets the checkbox dialog; every other
                    // qualifying case gets a plain message with the device brand.
                    if (device.getConnectType() == ConnectType.GALDERA_BLE_P2P
                            && !LocalDeviceManager.getInstance().isHotspotOn()) {
                        message =
                                getString(R.string.dialog_message_box_connect_wlan, device.getDeviceBrand());
                        dialogView = View.inflate(ConnectGuideWayActivity.this,
                                R.layout.dialog_with_checkbox, null);
                        connectDialog.setView(dialogView);
                        CheckBox box = dialogView.findViewById(R.id.honor_auto_recommend_checkbox);
                        box.setOnCheckedChangeListener(this::saveBoxConnectTip);
                        View messageView = dialogView.findViewById(R.id.hwdialogpattern_message);
                        if (messageView instanceof TextView) {
                            ((TextView) messageView).setText(message);
                        }
                        // If the checkbox was ticked in an earlier prompt, the pref is true and
                        // the device is connected without asking.
                        if (!PrefManager.getBooleanPref(
                                ConnectGuideWayActivity.this, PrefType.PREF_BOX_CONNECT_TIP)) {
                            connectDialog.show();
                        } else {
                            GaldeRaConnectViewManager.getInstance().connectByUser(ConnectGuideWayActivity.this.device,
                                    ConnectGuideWayActivity.this.device.getConnectType(), false, true);
                        }
                    } else {
                        message =
                                getString(R.string.dialog_message_box_connect_positive, device.getDeviceBrand());
                        connectDialog.setMessage(message);
                        connectDialog.show();
                    }
                    // Runs after either path, so each resume yields at most one prompt or
                    // auto-connect until onResume adds the observer again.
                    GaldeRaConnectViewManager.getInstance().removeFindObserver(findObserver);
                }
            }
        }

        private void saveBoxConnectTip(CompoundButton btn, boolean isChecked) {
            // Saved on every toggle, so unticking before closing the dialog sets the pref back to
            // false.
            PrefManager.putBooleanPref(
                    ConnectGuideWayActivity.this, PrefType.PREF_BOX_CONNECT_TIP, isChecked);
        }
    };

    public final AlertDialog createConnectDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, 33947691);
        builder.setPositiveButton(R.string.dialog_button_start_connect, this::onStartConnectClick);
        builder.setNegativeButton(android.R.string.cancel, this::onCancelConnectClick);
        return builder.create();
    }

    private void onStartConnectClick(DialogInterface dialog, int which) {
        // Uses the device saved when the prompt was built, then reports a GaldeRa connect and a
        // link started from the app pop-up with the device's connect type.
        GaldeRaConnectViewManager.getInstance().connectByUser(device, device.getConnectType(), false, true);
        BigDataReporter.reportTypeGaldera(1);
        BigDataReporter.reportLinkType(
                BigDataReporter.BackConnectTypeEnum.APP_POP_WINDOW.toNumber(), device.getConnectType().toNumber());
    }

    private void onCancelConnectClick(DialogInterface dialog, int which) {
        // Cancelling the prompt also cancels that device's pending connection, not just the
        // dialog.
        GaldeRaConnectViewManager.getInstance().cancelDeviceConnect(device, true);
    }

    public final void dismissDialog() {
        if (connectDialog != null && connectDialog.isShowing()) {
            connectDialog.dismiss();
        }
    }

    private final BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && LocationManager.MODE_CHANGED_ACTION.equals(intent.getAction())) {
                boolean isOpenLocation =
                        intent.getBooleanExtra(LocationManager.EXTRA_LOCATION_ENABLED, false);
                LogUtil.i(TAG, "onReceive isOpenLocation:" + isOpenLocation);
                if (!isOpenLocation && (locationDialog == null || !locationDialog.isShowing())) {
                    showLocationDialog();
                }
            }
        }
    };

    public final void showLocationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder
                .setMessage(R.string.dialog_message_open_location)
                .setPositiveButton(R.string.open_wifi, this::onOpenWifiClick)
                .setNegativeButton(android.R.string.cancel, this::onLocationCancelClick);
        // A new dialog is built on every call, replacing the stored reference; callers check
        // isShowing first to avoid duplicates.
        locationDialog = builder.create();
        locationDialog.setOnKeyListener(this::onLocationKeyDown);
        locationDialog.show();
        LogUtil.i(TAG, "show location mode dialog");
    }

    private void onOpenWifiClick(DialogInterface dialog, int which) {
        LogUtil.i(TAG, "click open");
        // Asks PermissionHelper to turn location on directly rather than opening a settings
        // screen.
        PermissionHelper.setLocationEnabled(this, true);
        dialog.dismiss();
    }

    private void onLocationCancelClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Declining location closes the whole guide page, not only the dialog.
        finish();
    }

    private boolean onLocationKeyDown(DialogInterface dialog, int which, KeyEvent event) {
        // The third argument is the key code, so Back closes the activity; returning true consumes
        // every key, so the dialog does not handle keys by itself.
        if (which == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return true;
    }
}
