/*
 * Shows the GaldeRa connect settings screen and turns device discovery into a prompt to connect. A
 * connect-state listener is registered for the activity's whole lifetime, while a find observer is
 * attached only between onResume and onPause. The listener stores the latest state in
 * connectState, and the observer reads that value to decide whether a found BLE P2P device gets a
 * connect dialog. onResume also requests any missing permissions, turning the device signal on
 * once none are missing, and retries the update check until one starts. A nested preference
 * fragment handles the WLAN entry, and removing the matched package closes the GaldeRa activities.
 */
package com.hihonor.auto.carlifeplus.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.UserHandle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.activity.BaseActivity;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.carlifeupdate.AppUpdateInfo;
import com.hihonor.auto.carlifeplus.carlifeupdate.UpDateGaldeRaManager;
import com.hihonor.auto.carlifeplus.connect.DeviceFindObserver;
import com.hihonor.auto.carlifeplus.connect.wlan.WlanGuideActivity;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.datareport.smartcabin.DataReporterEnum;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.DialogUtil;
import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.utils.PackageUtil;
import com.hihonor.auto.widget.preference.MyHnCardPreferenceGroupAdapter;
import com.hihonor.autoservice.framework.connectmgmt.ConnectType;
import com.hihonor.autoservice.framework.device.AutoDevice;
import com.hihonor.autoservice.framework.device.DeviceConnectStateListener;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;
import com.hihonor.uikit.hwcolumnsystem.widget.HwColumnSystem;

import java.util.ArrayList;

import blur.BlurUtils;
import galdera.connect.GaldeRaConnectViewManager;
import galdera.connect.ConnectGuideManager;
import app.bluetooth.LocalDeviceManager;
import app.devicemgr.HonorAutoDeviceManager;
import galdera.lifecycle.ActivityLifecycleManager;
import app.permission.PermissionContentProducer;
import app.permission.PermissionHelper;
import app.prefs.PrefManager;
import app.toolbar.ToolbarBlurUtil;

/**
 * Settings page for connecting a car via GaldeRa. It tracks the connect state, offers a connect
 * dialog when a box device is found, closes GaldeRa activities when the GaldeRa package is
 * removed, and reacts to update results.
 */
public class GaldeRaConnectDescActivity extends BaseActivity implements PackageUtil.OnAppsChangedCallbackCompat, UpDateGaldeRaManager.GaldeRaUpdateStatusCallBack {
    public static final String TAG = GaldeRaConnectDescActivity.class.getSimpleName();
    /**
     * A fresh instance replaces this each time a device is offered, so onPause, the state listener
     * and the back key always dismiss whichever instance the field currently holds.
     */
    public AlertDialog connectDialog;
    /**
     * Last state delivered to connectStateListener; it is 0 until the first callback arrives.
     */
    public int connectState;
    /**
     * Device from the latest prompt; the start and cancel buttons and the back key all act on this
     * one.
     */
    public AutoDevice foundDevice;
    public GaldeRaMainFragment mainFragment;
    public View dialogView;
    /**
     * Set when the go-to-settings permission dialog is shown and cleared by its buttons; while
     * true, onResume does not request permissions again.
     */
    public boolean showingCustomizeDialog = false;
    public PermissionContentProducer permissionHelper = null;
    public final DeviceConnectStateListener connectStateListener = new DeviceConnectStateListener() {
        @Override
        public void onStateChange(String deviceId, int previousState, int state, String extra) {
            LogUtils.logInfo(TAG, "mObserver onStateChange: " + state);
            // The dialog is dismissed before the new state is stored, so any later guard in
            // askUserByFindDevice sees the updated value.
            if (state == 0 || state == 6) {
                hideDialog();
            }
            connectState = state;
        }
    };
    public final DeviceFindObserver deviceFindObserver = new DeviceFindObserver() {
        private void onTipCheckedChanged(CompoundButton button, boolean isChecked) {
            // Stores the checkbox value; once true, later prompts made with the hotspot off
            // connect directly without showing the dialog.
            PrefManager.putBooleanPref(GaldeRaConnectDescActivity.this, PrefType.PREF_BOX_CONNECT_TIP, isChecked);
        }

        @Override
        public void askUserByFindDevice(AutoDevice device, int state) {
            LogUtils.logInfo(TAG, "findBoxDevice state:" + state);
            // A prompt is offered only when the device supports GaldeRa, uses BLE P2P, the last
            // recorded state is 2, and a dialog exists but is not on screen. For example, a device
            // found while the state is 6 is ignored and the observer stays attached.
            if (device != null && device.isSupportGaldeRa() && device.getConnectType() == ConnectType.GALDERA_BLE_P2P
                    && connectState == 2
                    && connectDialog != null
                    && !connectDialog.isShowing()) {
                foundDevice = device;
                // A new dialog is built for each device, so the view or message set below does not
                // carry over from an earlier prompt. The key listener is per instance, so it has
                // to be attached again here.
                connectDialog = createConnectDialog();
                connectDialog.setOnKeyListener((dialogInterface, i, keyEvent) -> onConnectDialogKey(dialogInterface, i, keyEvent));
                // With the hotspot off, the dialog gets the checkbox layout and the WLAN message.
                // With the hotspot on, it gets only a plain message and is always shown.
                if (!LocalDeviceManager.getInstance().isHotspotOn()) {
                    String message = GaldeRaConnectDescActivity.this.getString(R.string.dialog_message_box_connect_wlan,
                            device.getDeviceName());
                    dialogView = View.inflate(GaldeRaConnectDescActivity.this, R.layout.dialog_with_checkbox, null);
                    connectDialog.setView(dialogView);
                    ((CheckBox) dialogView.findViewById(R.id.honor_auto_recommend_checkbox))
                            .setOnCheckedChangeListener((button, isChecked) -> onTipCheckedChanged(button, isChecked));
                    View messageView = dialogView.findViewById(R.id.hwdialogpattern_message);
                    if (messageView instanceof TextView) {
                        ((TextView) messageView).setText(message);
                    }
                    // When the saved tip preference is true, the dialog is built but never shown,
                    // and the connection starts at once.
                    if (!PrefManager.getBooleanPref(GaldeRaConnectDescActivity.this, PrefType.PREF_BOX_CONNECT_TIP)) {
                        DialogUtil.safeShow(GaldeRaConnectDescActivity.this, connectDialog);
                    } else {
                        GaldeRaConnectViewManager.getInstance().startConnect();
                    }
                } else {
                    String message = GaldeRaConnectDescActivity.this.getString(R.string.dialog_message_box_connect,
                            device.getDeviceName());
                    connectDialog.setMessage(message);
                    DialogUtil.safeShow(GaldeRaConnectDescActivity.this, connectDialog);
                }
                // The observer removes itself after one prompt, so further finds are ignored until
                // onResume adds it back.
                GaldeRaConnectViewManager.getInstance().removeFindObserver(GaldeRaConnectDescActivity.this.deviceFindObserver);
            }
        }
    };
    /**
     * Becomes true only when an update check actually starts; until then, checkUpdate tries again
     * on every resume.
     */
    public boolean updateChecked = false;

    /**
     * Preference screen whose XML follows the activity's fold flag and whose list picks up the
     * activity's blur pattern when it is hosted by GaldeRaConnectDescActivity.
     */
    public static class GaldeRaMainFragment extends PreferenceFragmentCompat {
        public final AlertDialog createWlanDialog() {
            // The cancel button has no listener, so pressing it only closes the dialog, which
            // AlertDialog does by default.
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), 33948078);
            builder.setPositiveButton(R.string.open_wifi, (dialogInterface, i) -> onOpenWifiClick(dialogInterface, i));
            builder.setTitle(R.string.dialog_title_open_wifi);
            builder.setMessage(R.string.dialog_message_open_wifi);
            builder.setNegativeButton(android.R.string.cancel, null);
            return builder.create();
        }

        @Override
        public void onCreate(@Nullable Bundle bundle) {
            super.onCreate(bundle);
        }

        @Override
        public RecyclerView.Adapter onCreateAdapter(PreferenceScreen preferenceScreen) {
            // Clears the fragment's default dividers before the card adapter takes over the list.
            setDivider(null);
            return new MyHnCardPreferenceGroupAdapter(preferenceScreen);
        }

        @Override
        public void onCreatePreferences(Bundle bundle, String rootKey) {
            // Reads the same static fold flag the activity used to choose its content layout.
            if (GaldeRaConnectDescActivity.mIsFoldStateExpand) {
                setPreferencesFromResource(R.xml.carlifeplus_main_set_preferences_fold, rootKey);
            } else {
                setPreferencesFromResource(R.xml.carlifeplus_main_set_preferences, rootKey);
            }
            // The result is dereferenced directly, so the "wlan_connect" key must exist in both
            // preference XML files.
            findPreference("wlan_connect").setOnPreferenceClickListener(preference -> onWlanPreferenceClick(preference));
        }

        @Override
        @Nullable
        public RecyclerView onCreateRecyclerView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
            RecyclerView recyclerView;
            View inflate = layoutInflater.inflate(R.layout.preference_recyclerview, viewGroup, false);
            // Returns null when the inflated root is not a RecyclerView.
            if (inflate instanceof RecyclerView) {
                recyclerView = (RecyclerView) inflate;
                recyclerView.setLayoutManager(onCreateLayoutManager());
            } else {
                recyclerView = null;
            }
            FragmentActivity activity = getActivity();
            if (activity instanceof GaldeRaConnectDescActivity) {
                BlurUtils.applyBlurPattern(recyclerView, ((GaldeRaConnectDescActivity) activity).getBlurBasePattern());
            }
            return recyclerView;
        }

        private void onOpenWifiClick(DialogInterface dialogInterface, int which) {
            // Posts the Wi-Fi state as on before opening the guide page with this page's type,
            // then reports a WLAN user operation.
            LocalDeviceManager.getInstance().postWifiState(true);
            Intent intent = new Intent();
            intent.setClass(getContext(), WlanGuideActivity.class);
            intent.putExtra("ENTER_PAGE_TYPE", DataReporterEnum.PageTypeEnum.GALDERA_MAIN_ACTIVITY.toNumber());
            startActivity(intent);
            BigDataReporter.reportType(BigDataReporter.UserOperationTypeEnum.WLAN.toNumber());
        }

        /**
         * With the hotspot on, this goes straight to the guide page; otherwise it shows the
         * open-Wi-Fi dialog. Either way it returns false.
         */
        private boolean onWlanPreferenceClick(Preference preference) {
            LogUtils.logInfo(GaldeRaConnectDescActivity.TAG, "onPreferenceClick isWifiEnable:" + LocalDeviceManager.getInstance().isHotspotOn());
            if (LocalDeviceManager.getInstance().isHotspotOn()) {
                Intent intent = new Intent();
                intent.setClass(getContext(), WlanGuideActivity.class);
                intent.putExtra("ENTER_PAGE_TYPE", DataReporterEnum.PageTypeEnum.GALDERA_MAIN_ACTIVITY.toNumber());
                startActivity(intent);
                return false;
            }
            DialogUtil.safeShow(getActivity(), createWlanDialog());
            return false;
        }
    }

    @Override
    public void initPageType() {
        this.mCurrentPage = DataReporterEnum.PageTypeEnum.GALDERA_MAIN_ACTIVITY.toNumber();
        // The source page falls back to UNKNOWN_ACTIVITY when the intent has no ENTER_PAGE_TYPE
        // extra.
        this.mFromPageType = IntentUtil.getIntExtra(getIntent(), "ENTER_PAGE_TYPE", DataReporterEnum.PageTypeEnum.UNKNOWN_ACTIVITY.toNumber());
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        if (mIsFoldStateExpand) {
            setContentView(R.layout.activity_carlifeplus_main_settings_fold);
        } else {
            setContentView(R.layout.activity_carlifeplus_main_settings);
        }
        // The title string is formatted with the GaldeRa app name as its argument.
        setTitle(getString(R.string.connect_support_car_device, new Object[]{getString(R.string.app_name_galdera)}));
        this.permissionHelper = new PermissionContentProducer(this);
        // Registered here and removed in onDestroy. The find observer is tied to onResume/onPause
        // instead.
        HonorAutoDeviceManager.getInstance().registerStateListener(this.connectStateListener, ProtocolManager.ProtocolType.GALDERA);
        this.mainFragment = new GaldeRaMainFragment();
        // replace keeps a single fragment in the container rather than stacking a new one on top.
        getSupportFragmentManager().beginTransaction().replace(R.id.galdera_fragment_content, this.mainFragment).commit();
        AlertDialog createConnectDialog = createConnectDialog();
        // An initial dialog must exist, because the find observer's guard needs a non-null
        // connectDialog. Without it, no device would ever be offered.
        this.connectDialog = createConnectDialog;
        // The key listener is attached here and again whenever a found device gets a new dialog
        // instance.
        createConnectDialog.setOnKeyListener((dialogInterface, i, keyEvent) -> onConnectDialogKey(dialogInterface, i, keyEvent));
        // orientation 2 is landscape
        if (!mIsFoldStateExpand && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Only in landscape without the fold layout: the image gets a start margin from the
            // column system plus padding from the blur pattern.
            View findViewById = findViewById(R.id.img_honorauto_image);
            HwColumnSystem columnSystem = new HwColumnSystem(this);
            ViewGroup.MarginLayoutParams marginLayoutParams = findViewById.getLayoutParams() instanceof FrameLayout.LayoutParams ? (FrameLayout.LayoutParams) findViewById.getLayoutParams() : null;
            if (marginLayoutParams != null) {
                marginLayoutParams.setMarginStart(columnSystem.getMargin());
            }
            findViewById.setLayoutParams(marginLayoutParams);
            this.mBlurBasePattern.setPaddingForView(findViewById);
        }
        // Puts this activity on the package-event callbacks; onDestroy removes it.
        PackageUtil.getInstance(getApplicationContext()).addAppsChangedCallback(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_galdera_settings, menu);
        // The About item opens GaldeRaAboutActivity, and the toolbar then gets its blur.
        menu.findItem(R.id.about).setOnMenuItemClickListener(menuItem -> openAboutPage(menuItem));
        ToolbarBlurUtil.applyBlur(this.mHnToolbar);
        return true;
    }

    private boolean openAboutPage(MenuItem menuItem) {
        startActivity(new Intent(this, GaldeRaAboutActivity.class));
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the started flag that requestPermissions sets, then undoes each registration made
        // in onCreate and onResume.
        PermissionHelper.setStarted(false);
        HonorAutoDeviceManager.getInstance().unregisterStateListener(this.connectStateListener, ProtocolManager.ProtocolType.GALDERA);
        UpDateGaldeRaManager.getInstance().removeCallBack(this);
        PackageUtil.getInstance(getApplicationContext()).removeAppsChangedCallback(this);
    }

    @Override
    public void onPackageAdded(String packageName, UserHandle userHandle) {
    }

    @Override
    public void onPackageChanged(String packageName, UserHandle userHandle) {
    }

    @Override
    public void onPackageRemoved(String packageName, UserHandle user) {
        // Removing this package closes every GaldeRa activity, this one included.
        if ("com.baidu.galdera.honor".equals(packageName)) {
            ActivityLifecycleManager.getInstance().finishGalderaActivities();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses any prompt and detaches the find observer, so no device is offered while the
        // page is in the background.
        DialogUtil.safeDismiss(this, this.connectDialog);
        GaldeRaConnectViewManager.getInstance().removeFindObserver(this.deviceFindObserver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any request code other than 100, or an empty result array, closes the activity.
        if (requestCode != 100 || grantResults.length <= 0) {
            finish();
            return;
        }
        int length = grantResults.length;
        // Stops at the first denied permission. When the platform says no rationale should be
        // shown, as after "don't ask again", the settings dialog is offered; otherwise the
        // activity closes.
        for (int i = 0; i < length; i++) {
            LogUtils.logInfo(TAG, "result = " + grantResults[i] + ",permission = " + permissions[i]);
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                boolean shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale(permissions[i]);
                LogUtils.logInfo(TAG, "flag = " + shouldShowRequestPermissionRationale);
                if (!shouldShowRequestPermissionRationale) {
                    showCustomizePermissionDialog(permissions[i]);
                } else {
                    finish();
                }
                return;
            }
        }
        // Reached only when every entry is granted: clears the started flag, runs the pending
        // tasks and enables the device signal.
        PermissionHelper.setStarted(false);
        PermissionHelper.runPendingTask(this);
        HonorAutoDeviceManager.getInstance().setSignalEnabled(true);
        LogUtils.logInfo(TAG, "permissions granted");
    }

    @Override
    public void onResume() {
        super.onResume();
        ConnectGuideManager.getInstance().setCurrentState(0);
        GaldeRaConnectViewManager.getInstance().addFindObserver(this.deviceFindObserver);
        // An empty list is treated as having all the permissions this page needs.
        ArrayList<String> permissionsByType = PermissionHelper.getPermissionsByType(this, 3);
        LogUtils.logInfo(TAG, "onResume isShowingCustomizeDialog:" + this.showingCustomizeDialog);
        // While the settings dialog is up, permissions are not requested again, so a denial does
        // not cause repeated prompts. The signal is enabled only once nothing is missing.
        if (permissionsByType.isEmpty()) {
            LogUtils.logInfo(TAG, "onResume has all permissions.");
            HonorAutoDeviceManager.getInstance().setSignalEnabled(true);
        } else if (!this.showingCustomizeDialog) {
            requestPermissions(permissionsByType);
        }
        // Runs on each resume, but returns at once after a check has started.
        checkUpdate();
    }

    @Override
    public void onVersionReceive(AppUpdateInfo appUpdateInfo, boolean showDialog) {
        // A null update info is only logged. Otherwise, the update page opens when showDialog is
        // set and the recorded state is not 6.
        if (appUpdateInfo == null) {
            LogUtils.logInfo(TAG, "getNewVersion appInfo is null, return");
        } else if (showDialog && currentConnectState() != 6) {
            UpDateGaldeRaManager.getInstance().showUpdateVersionInfoActivity(this, 2);
        }
    }

    public final void requestPermissions(ArrayList<String> list) {
        // Copies the list into an array and uses request code 100, which
        // onRequestPermissionsResult checks for. The started flag is set after the request is
        // made.
        ArrayList arrayList = new ArrayList(list);
        LogUtils.logInfo(TAG, "all permissions = " + arrayList);
        requestPermissions((String[]) arrayList.toArray(new String[0]), 100);
        PermissionHelper.setStarted(true);
    }

    public final void showCustomizePermissionDialog(String permission) {
        LogUtils.logInfo(TAG, "permission = " + permission);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Title and body text are looked up for the single denied permission.
        builder.setTitle(this.permissionHelper.getPermissionTitle(permission)).setMessage(this.permissionHelper.getPermissionContent(permission))
                .setPositiveButton(R.string.go_setting, (dialogInterface, i) -> onGoSettingClick(dialogInterface, i))
                .setNegativeButton(android.R.string.cancel, (dialogInterface, i) -> onPermissionCancelClick(dialogInterface, i));
        AlertDialog create = builder.create();
        // Every key is consumed; only back closes the activity.
        create.setOnKeyListener((dialogInterface, i, keyEvent) -> onPermissionDialogKey(dialogInterface, i, keyEvent));
        DialogUtil.safeShow(this, create);
        this.showingCustomizeDialog = true;
        LogUtils.logInfo(TAG, "show customize dialog");
    }

    public final void switchToSetting() {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Opens the system app-details page for this app's own package in a new task.
        intent.setData(Uri.parse("package:" + GaldeRaManager.getAppContext().getPackageName()));
        startActivity(intent);
    }

    private void onGoSettingClick(DialogInterface dialogInterface, int which) {
        LogUtils.logInfo(TAG, "click go setting button");
        switchToSetting();
        // Clearing the flag lets the next onResume request permissions again after the user
        // returns from settings.
        dialogInterface.dismiss();
        this.showingCustomizeDialog = false;
    }

    private void onPermissionCancelClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        this.showingCustomizeDialog = false;
        // Cancelling ends the page, because its features need the permission.
        finish();
    }

    private boolean onPermissionDialogKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // 4 is KEYCODE_BACK
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return true;
        }
        finish();
        return true;
    }

    public final AlertDialog createConnectDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, 33947691);
        // Start connects the found device over BLE P2P and reports the action; cancel cancels the
        // connection for that device.
        builder.setPositiveButton(R.string.dialog_button_start_connect, (dialogInterface, which) -> onStartConnectClick(dialogInterface, which));
        builder.setNegativeButton(android.R.string.cancel, (dialogInterface, which) -> onConnectCancelClick(dialogInterface, which));
        return builder.create();
    }

    private void onStartConnectClick(DialogInterface dialogInterface, int which) {
        GaldeRaConnectViewManager.getInstance().connectByUser(this.foundDevice, ConnectType.GALDERA_BLE_P2P, false, true);
        BigDataReporter.reportTypeOnly(2);
    }

    private void onConnectCancelClick(DialogInterface dialogInterface, int which) {
        GaldeRaConnectViewManager.getInstance().cancelDeviceConnect(this.foundDevice, true);
    }

    private boolean onConnectDialogKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // 4 is KEYCODE_BACK
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DialogUtil.safeDismiss(this, this.connectDialog);
            GaldeRaConnectViewManager.getInstance().cancelDeviceConnect(this.foundDevice, true);
            return true;
        }
        return true;
    }

    public final int currentConnectState() {
        // Returns the value last set by connectStateListener.
        return this.connectState;
    }

    public final void hideDialog() {
        DialogUtil.safeDismiss(this, this.connectDialog);
    }

    public final void checkUpdate() {
        if (this.updateChecked) {
            return;
        }
        // A false result leaves the flag unset, so the next onResume tries the check again.
        this.updateChecked = UpDateGaldeRaManager.getInstance().checkAndStartUpdate(this, this);
    }

    @Override
    public void resetLayoutPadding() {
    }
}
