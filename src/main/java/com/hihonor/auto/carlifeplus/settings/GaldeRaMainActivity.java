/*
 * Hosts the GaldeRa settings screen: a preference fragment with a WLAN entry, a connect dialog for
 * a box found over BLE P2P, runtime permission requests and an app update check. onCreate builds
 * the box dialog and registers the device-state observer. The state that observer records gates
 * both the box dialog and the update dialog. The box listener and the update listener are added
 * during onResume and removed in onPause. Permission results decide whether the screen stays open,
 * shows a go-to-settings dialog or finishes.
 */
package com.hihonor.auto.carlifeplus.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.auto.activity.BaseActivity;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.carlifeupdate.DownloadService;
import com.hihonor.auto.carlifeplus.connect.wlan.WlanGuideActivity;
import com.hihonor.auto.widget.preference.MyHnCardPreferenceGroupAdapter;
import com.hihonor.autoservice.framework.device.AutoDevice;

import java.util.ArrayList;

import lib.auto.core.AppContextHelper;
import lib.auto.core.carlife.common.PackageManagerUtil;
import lib.auto.core.carlife.connect.BoxDeviceListener;
import lib.auto.core.carlife.connect.CarLifeConnectManager;
import lib.auto.core.carlife.connect.ServiceStatusReporter;
import lib.auto.core.carlife.service.navi.NaviDataManager;
import lib.auto.core.carlife.service.registry.CarStateRegistry;
import com.hihonor.auto.carlifeplus.carlifeupdate.AppUpdateInfo;
import com.hihonor.auto.network.NetworkManager;
import lib.auto.common.module.update.UpdateManager;
import lib.auto.core.network.wifi.WifiStateManager;
import lib.auto.core.permission.CarLifeUtil;
import lib.auto.core.permission.PermissionHelper;
import lib.auto.core.prefs.PrefKeys;
import lib.auto.core.prefs.SpHelper;
import lib.auto.core.report.click.ClickReporter;
import app.logging.HnLogger;
import com.hihonor.autoservice.framework.connectmgmt.ConnectType;
import lib.auto.service.framework.device.DeviceManager;
import lib.auto.service.framework.device.DeviceStateListener;
import lib.auto.service.framework.model.type.DeviceType;
import lib.auto.ui.layout.screen.ScreenHelper;

public class GaldeRaMainActivity extends BaseActivity implements PackageManagerUtil.PackageListener, UpdateManager.UpdateListener {
    public static final String TAG = GaldeRaMainActivity.class.getSimpleName();
    public AlertDialog boxConnectDialog;
    public AutoDevice boxDevice;
    /**
     * Last state reported by mObserver, 0 until the first report. onFindBoxDevice acts only when
     * it is 2, and onNewVersion shows nothing when it is 6.
     */
    public int galdeRaState;
    public GaldeRaMainFragment mainFragment;
    public View dialogView;
    public AlertDialog updateDialog;
    /**
     * True while the go-to-settings permission dialog is up. While it is set, onResume starts no
     * new permission request.
     */
    public boolean isShowingCustomizeDialog = false;
    public PermissionHelper permissionHelper = null;
    /**
     * Set by the first startDownloadIfNeeded call whatever the outcome, so the version check runs
     * at most once per activity instance. onResume also uses it to re-register the update listener
     * that onPause removed.
     */
    public boolean downloadStarted = false;
    /**
     * Registered for GALDERA devices in onCreate and unregistered in onDestroy.
     */
    public final DeviceStateListener mObserver = new DeviceStateListener() {
        @Override
        public void onStateChange(String deviceId, int previousState, int state, String message) {
            HnLogger.info(GaldeRaMainActivity.TAG, "mObserver onStateChange: " + state);
            // Entering state 0 or 6 closes any open box dialog; the new state is stored in either
            // case.
            if (state == 0 || state == 6) {
                GaldeRaMainActivity.this.dismissBoxDialog();
            }
            GaldeRaMainActivity.this.galdeRaState = state;
        }
    };
    /**
     * Added in onResume and removed in onPause. After handling a matching box it also removes
     * itself, and it stays off until the next onResume adds it back.
     */
    public final BoxDeviceListener boxDeviceListener = new BoxDeviceListener() {
        @Override
        public void onFindBoxDevice(AutoDevice autoDevice, int state) {
            HnLogger.info(GaldeRaMainActivity.TAG, "findBoxDevice state:" + state);
            // Acts only on a galdera box found over BLE P2P while no box dialog is already
            // showing. The dialog must already exist, because it is created in onCreate.
            if (autoDevice != null && autoDevice.isSupportGaldeRa() && autoDevice.getConnectType() == ConnectType.GALDERA_BLE_P2P && GaldeRaMainActivity.this.galdeRaState == 2 && GaldeRaMainActivity.this.boxConnectDialog != null && !GaldeRaMainActivity.this.boxConnectDialog.isShowing()) {
                GaldeRaMainActivity.this.boxDevice = autoDevice;
                // A dialog that was shown once ignores setView, so each device gets a new one.
                GaldeRaMainActivity.this.boxConnectDialog = createBoxDialog();
                GaldeRaMainActivity.this.boxConnectDialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> onBoxDialogKey(dialogInterface, keyCode, keyEvent));
                // With Wi-Fi off, the dialog carries the checkbox layout and the message is set in
                // that layout's text view. With Wi-Fi on, it is a plain message dialog.
                if (!WifiStateManager.getInstance().isWifiEnabled()) {
                    String string = GaldeRaMainActivity.this.getString(R.string.dialog_message_box_connect_wlan, new Object[]{autoDevice.getDeviceName()});
                    GaldeRaMainActivity galdeRaMainActivity = GaldeRaMainActivity.this;
                    galdeRaMainActivity.dialogView = View.inflate(galdeRaMainActivity, R.layout.dialog_with_checkbox, null);
                    GaldeRaMainActivity.this.boxConnectDialog.setView(GaldeRaMainActivity.this.dialogView);
                    ((CheckBox) GaldeRaMainActivity.this.dialogView.findViewById(R.id.honor_auto_recommend_checkbox)).setOnCheckedChangeListener((compoundButton, isChecked) -> onTipCheckChanged(compoundButton, isChecked));
                    View findViewById = GaldeRaMainActivity.this.dialogView.findViewById(R.id.hwdialogpattern_message);
                    if (findViewById instanceof TextView) {
                        ((TextView) findViewById).setText(string);
                    }
                    // Once the checkbox has been ticked, the stored flag is true and later finds
                    // with Wi-Fi off skip the dialog and connect straight away.
                    if (!SpHelper.getBoolean(GaldeRaMainActivity.this, PrefKeys.PREF_BOX_CONNECT_TIP)) {
                        GaldeRaMainActivity.this.boxConnectDialog.show();
                    } else {
                        CarLifeConnectManager.getInstance().connectBoxDirectly();
                    }
                } else {
                    String string2 = GaldeRaMainActivity.this.getString(R.string.dialog_message_box_connect, new Object[]{autoDevice.getDeviceName()});
                    GaldeRaMainActivity.this.boxConnectDialog.setMessage(string2);
                    GaldeRaMainActivity.this.boxConnectDialog.show();
                }
                CarLifeConnectManager.getInstance().removeBoxListener(GaldeRaMainActivity.this.boxDeviceListener);
            }
        }

        // Stores every toggle immediately, so unticking the box before closing the dialog resets
        // the flag.
        private void onTipCheckChanged(CompoundButton compoundButton, boolean isChecked) {
            SpHelper.putBoolean(GaldeRaMainActivity.this, PrefKeys.PREF_BOX_CONNECT_TIP, isChecked);
        }
    };

    public static class GaldeRaMainFragment extends PreferenceFragmentCompat {
        /**
         * Turns Wi-Fi on, opens the WLAN guide and reports the WLAN item click.
         */
        private void onOpenWifiClick(DialogInterface dialogInterface, int which) {
            WifiStateManager.getInstance().setWifiEnabled(true);
            Intent intent = new Intent();
            intent.setClass(getContext(), WlanGuideActivity.class);
            startActivity(intent);
            ClickReporter.reportItemClick(ClickReporter.ClickItem.WLAN.getValue());
        }

        @Override
        public RecyclerView.Adapter onCreateAdapter(PreferenceScreen preferenceScreen) {
            // Removes the default divider; card grouping comes from the custom adapter.
            setDivider(null);
            return new MyHnCardPreferenceGroupAdapter(preferenceScreen);
        }

        @Override
        public void onCreate(@Nullable Bundle bundle) {
            super.onCreate(bundle);
        }

        @Override
        public RecyclerView onCreateRecyclerView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
            RecyclerView recyclerView;
            View inflate = layoutInflater.inflate(R.layout.preference_recyclerview, viewGroup, false);
            // Returns null when the layout's root is not a RecyclerView.
            if (inflate instanceof RecyclerView) {
                recyclerView = (RecyclerView) inflate;
                recyclerView.setLayoutManager(onCreateLayoutManager());
            } else {
                recyclerView = null;
            }
            return recyclerView;
        }

        @Override
        public void onCreatePreferences(Bundle bundle, String rootKey) {
            // Fold-expanded devices use their own preference XML, and both XMLs must define the
            // wlan_connect key looked up below.
            if (GaldeRaMainActivity.isFoldDevice()) {
                setPreferencesFromResource(R.xml.carlifeplus_main_set_preferences_fold, rootKey);
            } else {
                setPreferencesFromResource(R.xml.carlifeplus_main_set_preferences, rootKey);
            }
            findPreference("wlan_connect").setOnPreferenceClickListener(preference -> onWlanPreferenceClick(preference));
        }

        /**
         * With Wi-Fi on, the guide opens directly; otherwise a dialog asks first. Returning false
         * reports the click as not handled by this listener.
         */
        private boolean onWlanPreferenceClick(Preference preference) {
            HnLogger.info(GaldeRaMainActivity.TAG, "onPreferenceClick isWifiEnable:" + WifiStateManager.getInstance().isWifiEnabled());
            if (WifiStateManager.getInstance().isWifiEnabled()) {
                Intent intent = new Intent();
                intent.setClass(getContext(), WlanGuideActivity.class);
                startActivity(intent);
            } else {
                AlertDialog createWifiDialog = createWifiDialog();
                if (createWifiDialog != null && !createWifiDialog.isShowing()) {
                    createWifiDialog.show();
                }
            }
            return false;
        }

        public final AlertDialog createWifiDialog() {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), 33948078);
            builder.setPositiveButton(R.string.open_wifi, (dialogInterface, which) -> onOpenWifiClick(dialogInterface, which));
            builder.setTitle(R.string.dialog_title_open_wifi);
            builder.setMessage(R.string.dialog_message_open_wifi);
            builder.setNegativeButton(17039360, null);
            return builder.create();
        }
    }

    /**
     * Reads the same static fold flag that onCreate uses to pick its layout.
     */
    public static boolean isFoldDevice() {
        return BaseActivity.mIsFoldStateExpand;
    }

    /**
     * Empty override, so a call to this hook changes no padding for this activity.
     */
    @Override
    public void resetLayoutPadding() {
    }

    /**
     * Connects the box recorded by onFindBoxDevice over BLE P2P and reports the connect click.
     */
    private void onConnectClick(DialogInterface dialogInterface, int which) {
        CarLifeConnectManager.getInstance().connectDevice(this.boxDevice, ConnectType.GALDERA_BLE_P2P, false, true);
        ClickReporter.reportConnectClick(2);
    }

    private void onConnectCancelClick(DialogInterface dialogInterface, int which) {
        CarLifeConnectManager.getInstance().disconnectDevice(this.boxDevice, true);
    }

    /**
     * Back acts like the cancel button: it dismisses the dialog and disconnects the box. Every key
     * is consumed, because true is returned for all of them.
     */
    private boolean onBoxDialogKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // 4 is the back key
        if (keyCode == 4) {
            this.boxConnectDialog.dismiss();
            CarLifeConnectManager.getInstance().disconnectDevice(this.boxDevice, true);
        }
        return true;
    }

    private boolean onAboutClick(MenuItem menuItem) {
        startActivity(new Intent(this, GaldeRaAboutActivity.class));
        return true;
    }

    /**
     * The positive button connects and the negative button disconnects. Key handling is attached
     * by each caller, as both onCreate and onFindBoxDevice do.
     */
    public final AlertDialog createBoxDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, 33947691);
        builder.setPositiveButton(R.string.dialog_button_start_connect, (dialogInterface, which) -> onConnectClick(dialogInterface, which));
        builder.setNegativeButton(17039360, (dialogInterface, which) -> onConnectCancelClick(dialogInterface, which));
        return builder.create();
    }

    public final int getGaldeRaState() {
        return this.galdeRaState;
    }

    /**
     * Checks for null and for visibility, so mObserver can call it whether or not a dialog is up.
     */
    public final void dismissBoxDialog() {
        AlertDialog alertDialog = this.boxConnectDialog;
        if (alertDialog != null && alertDialog.isShowing()) {
            this.boxConnectDialog.dismiss();
        }
    }

    /**
     * Trace: the first onResume sees the flag false and skips re-registration there, then this
     * method sets the flag. Outside China, offline, or with download status 2, it only logs.
     * Otherwise it registers the listener and starts the version check. Every later onResume finds
     * the flag true, so it only re-registers the listener.
     */
    public final void startDownloadIfNeeded() {
        if (!this.downloadStarted) {
            this.downloadStarted = true;
            UpdateManager.getInstance();
            if (!UpdateManager.isUserInChina(this)) {
                HnLogger.warn(TAG, "isUserInChina false, return");
            } else if (!NetworkManager.isNetworkAvailable(this)) {
                HnLogger.warn(TAG, "isNetworkAvailable false, return");
            } else if (UpdateManager.getInstance().getDownloadStatus() == 2) {
                HnLogger.warn(TAG, " stop getNewVersion, is downloading galdera ");
            } else {
                // The listener is first registered here, just before checking for a new version, so
                // onNewVersion is reached only after this point. onResume registers it again later.
                UpdateManager.getInstance().registerListener(this);
                DownloadService.startCheckVersion(this);
            }
        }
    }

    @Override
    public void onStartDownload() {
        HnLogger.info(TAG, "startDownload");
    }

    /**
     * Copies the list before turning it into an array. Request code 100 is the only one
     * onRequestPermissionsResult accepts. The requesting flag stays set until every permission is
     * granted or onDestroy clears it.
     */
    public final void requestAppPermissions(ArrayList<String> arrayList) {
        ArrayList permissionList = new ArrayList(arrayList);
        HnLogger.info(TAG, "all permissions = " + permissionList);
        requestPermissions((String[]) permissionList.toArray(new String[0]), 100);
        CarLifeUtil.setPermissionRequesting(true);
    }

    /**
     * Setting isShowingCustomizeDialog keeps onResume from requesting permissions again while this
     * dialog is up; both buttons reset it.
     */
    public final void showPermissionDialog(String permission) {
        HnLogger.info(TAG, "permission = " + permission);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(this.permissionHelper.getPermissionTitle(permission)).setMessage(this.permissionHelper.getPermissionMessage(permission)).setPositiveButton(R.string.go_setting, (dialogInterface, which) -> onGoSettingClick(dialogInterface, which)).setNegativeButton(17039360, (dialogInterface, which) -> onPermissionCancelClick(dialogInterface, which));
        AlertDialog create = builder.create();
        create.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> onPermissionDialogKey(dialogInterface, keyCode, keyEvent));
        create.show();
        this.isShowingCustomizeDialog = true;
        HnLogger.info(TAG, "show customize dialog");
    }

    /**
     * Once the user returns from settings, onResume sees the flag cleared and checks the
     * permissions again.
     */
    private void onGoSettingClick(DialogInterface dialogInterface, int which) {
        HnLogger.info(TAG, "click go setting button");
        openAppSettings();
        dialogInterface.dismiss();
        this.isShowingCustomizeDialog = false;
    }

    /**
     * Declining the settings route closes the whole screen.
     */
    private void onPermissionCancelClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        this.isShowingCustomizeDialog = false;
        finish();
    }

    private boolean onPermissionDialogKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // 4 is the back key
        if (keyCode == 4) {
            finish();
        }
        return true;
    }

    @Override
    public void onNewVersion(AppUpdateInfo appInfo) {
        if (appInfo == null) {
            HnLogger.info(TAG, "getNewVersion appInfo is null, return");
        } else if (UpdateManager.getInstance().getDownloadStatus() == 1) {
            if (getGaldeRaState() == 6) {
                return;
            }
            if (this.updateDialog == null) {
                this.updateDialog = UpdateManager.getInstance().createUpdateDialog(this);
            }
            AlertDialog alertDialog = this.updateDialog;
            if (alertDialog != null && !alertDialog.isShowing()) {
                this.updateDialog.show();
            }
        }
    }

    /**
     * Opens the system app-details screen for this app through a package: URI built from the app
     * context's package name.
     */
    public final void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.addFlags(268435456);
        intent.setData(Uri.parse("package:" + AppContextHelper.getAppContext().getPackageName()));
        startActivity(intent);
    }

    @Override
    public void onUpdateFail(int errorCode) {
        HnLogger.info(TAG, "updateFail errorCode : " + errorCode);
    }

    @Override
    public void onInstallComplete() {
        HnLogger.info(TAG, "installComplete");
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Uses the same fold flag as the fragment, so the layout and the preference XML stay
        // matched.
        if (BaseActivity.mIsFoldStateExpand) {
            setContentView(R.layout.activity_carlifeplus_main_settings_fold);
        } else {
            setContentView(R.layout.activity_carlifeplus_main_settings);
        }
        this.permissionHelper = new PermissionHelper(this);
        DeviceManager deviceManager = DeviceManager.getInstance();
        DeviceStateListener deviceStateListener = this.mObserver;
        DeviceType deviceType = DeviceType.GALDERA;
        deviceManager.registerStateListener(deviceStateListener, deviceType);
        this.mainFragment = new GaldeRaMainFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.galdera_fragment_content, this.mainFragment).commit();
        // Created here so that boxDeviceListener's non-null check passes on the first find.
        // onFindBoxDevice then replaces it for each device.
        this.boxConnectDialog = createBoxDialog();
        this.boxConnectDialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> onBoxDialogKey(dialogInterface, keyCode, keyEvent));
        // When the layout is not fold-expanded and the orientation value is 2, the image's start
        // margin is taken from ScreenHelper. The margin is applied only when the params are
        // FrameLayout params.
        if (!BaseActivity.mIsFoldStateExpand && getResources().getConfiguration().orientation == 2) {
            View findViewById = findViewById(R.id.img_honorauto_image);
            ScreenHelper screenHelper = new ScreenHelper(this);
            FrameLayout.LayoutParams layoutParams = null;
            if (findViewById.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                layoutParams = (FrameLayout.LayoutParams) findViewById.getLayoutParams();
                layoutParams.setMarginStart(screenHelper.getStartMargin());
            }
            findViewById.setLayoutParams(layoutParams);
        }
        // The package listener registered here is removed in onDestroy.
        PackageManagerUtil.getInstance(getApplicationContext()).addListener(this);
        CarStateRegistry.getInstance().register(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_galdera_settings, menu);
        menu.findItem(R.id.about).setOnMenuItemClickListener(menuItem -> onAboutClick(menuItem));
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the requesting flag in case the activity ends while a request is still pending.
        CarLifeUtil.setPermissionRequesting(false);
        DeviceManager.getInstance().unregisterStateListener(this.mObserver, DeviceType.GALDERA);
        PackageManagerUtil.getInstance(getApplicationContext()).removeListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismissing here keeps the box dialog from staying up while the activity is not in front.
        // onResume re-adds the listener, which can show a new dialog.
        AlertDialog alertDialog = this.boxConnectDialog;
        if (alertDialog != null && alertDialog.isShowing()) {
            this.boxConnectDialog.dismiss();
        }
        CarLifeConnectManager.getInstance().removeBoxListener(this.boxDeviceListener);
        UpdateManager.getInstance().unregisterListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Example: results [0, non-zero] log the first entry, stop at the second, then show the
        // settings dialog if no rationale is due or finish otherwise. The grant steps are reached
        // only when every result is 0.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A different request code, or an empty result array as returned for an interrupted
        // request, closes the screen.
        if (requestCode != 100 || grantResults.length <= 0) {
            finish();
            return;
        }
        for (int i = 0; i < grantResults.length; i++) {
            HnLogger.info(TAG, "result = " + grantResults[i] + ",permission = " + permissions[i]);
            if (grantResults[i] != 0) {
                boolean shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale(permissions[i]);
                HnLogger.info(TAG, "flag = " + shouldShowRequestPermissionRationale);
                if (!shouldShowRequestPermissionRationale) {
                    showPermissionDialog(permissions[i]);
                } else {
                    finish();
                }
                return;
            }
        }
        // All permissions granted: clear the requesting flag, run the grant callback and mark the
        // device manager ready.
        CarLifeUtil.setPermissionRequesting(false);
        CarLifeUtil.onPermissionsGranted(this);
        DeviceManager.getInstance().setPermissionReady(true);
        HnLogger.info(TAG, "permissions granted");
    }

    @Override
    public void onResume() {
        super.onResume();
        ServiceStatusReporter.getInstance().reportStatus(0);
        CarLifeConnectManager.getInstance().addBoxListener(this.boxDeviceListener);
        // Missing permissions are rechecked on every resume. A request starts only while the
        // custom dialog is not showing. An empty list marks the device manager ready directly.
        ArrayList<String> missingPermissions = CarLifeUtil.getMissingPermissions(this, 3);
        HnLogger.info(TAG, "onResume isShowingCustomizeDialog:" + this.isShowingCustomizeDialog);
        if (!this.isShowingCustomizeDialog && !missingPermissions.isEmpty()) {
            requestAppPermissions(missingPermissions);
        } else if (missingPermissions.isEmpty()) {
            HnLogger.info(TAG, "onResume has all permissions.");
            DeviceManager.getInstance().setPermissionReady(true);
        }
        // Re-registers the update listener that onPause removed. On the first resume,
        // startDownloadIfNeeded does the registration instead.
        if (this.downloadStarted) {
            UpdateManager.getInstance().registerListener(this);
        }
        startDownloadIfNeeded();
    }

    @Override
    public void onInstallStart() {
    }

    @Override
    public void onPackageAdded(String packageName, UserHandle userHandle) {
    }

    @Override
    public void onPackageChanged(String packageName, UserHandle userHandle) {
    }

    @Override
    public void onPackageRemoved(String packageName, UserHandle userHandle) {
        // Clears cached navigation data only when the package named in the literal is removed; any
        // other removal is ignored.
        if ("com.baidu.galdera.honor".equals(packageName)) {
            NaviDataManager.getInstance().clear();
        }
    }
}
