/*
 * Lets the user pick how the phone should connect to a car model passed in the launch intent, and
 * then opens the matching connection guide. onCreate reads the car model and builds the list of
 * connection-method names in static fields, before the nested preference fragment reads them.
 * onResume re-registers the device-find observer and requests missing permissions. It then either
 * runs the privacy-agreement check, when the companion package is enabled, or shows a download
 * dialog, and it refreshes the Next button. Device-state changes and found devices drive a
 * connect-confirmation dialog, and a broadcast receiver records the privacy-agreement result that
 * gates the Next button.
 */
package com.hihonor.auto.carlifeplus.settings;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.auto.activity.BaseActivity;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.carlifeupdate.AppUpdateInfo;
import com.hihonor.auto.carlifeplus.carlifeupdate.UpDateGaldeRaManager;
import com.hihonor.auto.carlifeplus.carlifeupdate.UpDateGaldeRaManager.GaldeRaUpdateStatusCallBack;
import com.hihonor.auto.carlifeplus.connect.GalderaConnGuideActivity;
import com.hihonor.auto.carlifeplus.connect.DeviceFindObserver;
import com.hihonor.auto.carlifeplus.connect.hotspot.EnhancedHotSpotGuideActivity;
import com.hihonor.auto.carlifeplus.connect.wlan.WlanGuideActivity;
import com.hihonor.auto.carmodel.SupportCarModel;
import com.hihonor.auto.carmodel.SupportCarModel.SupportConnectType;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.datareport.smartcabin.DataReporterEnum;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.DialogUtil;
import com.hihonor.auto.utils.PackageUtil;
import com.hihonor.auto.utils.ReceiverRegisterHelper;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.StringUtils;
import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.widget.preference.MyCardPreference;
import com.hihonor.auto.widget.preference.MyHnCardPreferenceGroupAdapter;
import com.hihonor.autoservice.framework.connectmgmt.ConnectType;
import com.hihonor.autoservice.framework.device.AutoDevice;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.device.DeviceConnectStateListener;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;
import com.hihonor.uikit.hwcheckbox.widget.HwCheckBox;
import com.hihonor.uikit.hwcolumnsystem.widget.b_2;
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Optional;

import app.bluetooth.LocalDeviceManager;

import app.permission.PermissionContentProducer;
import app.permission.PermissionHelper;

import app.prefs.PrefManager;

import app.devicemgr.HonorAutoDeviceManager;

import app.toolbar.ToolbarBlurUtil;

import galdera.lifecycle.ActivityLifecycleManager;

import galdera.connect.GaldeRaConnectViewManager;
import galdera.connect.ConnectGuideManager;

import blur.BlurUtils;

/**
 * Gets package-removal events, update-status callbacks (installComplete, onVersionReceive) and
 * clicks on the Next button through the interfaces it implements.
 */
public class GalderaRecommendConnectActivity extends BaseActivity
        implements PackageUtil.OnAppsChangedCallbackCompat, GaldeRaUpdateStatusCallBack, View.OnClickListener {
    private static final String LOG_TAG = "GalderaRecommendConnectActivity";
    /**
     * Car model from the launch intent. It is static so the nested fragment and onClick can read
     * it without an activity reference, and it is overwritten each time the activity is created.
     */
    private static SupportCarModel sSupportAutoInfo;
    /**
     * Position in sAbilities and sConnectTypeNames, which are parallel lists. It is reset to 0 by
     * initSupportConnectTypes and changed by the fragment's chooser dialog.
     */
    private static int sSelectedConnectIndex = 0;
    /**
     * One display name per entry of sAbilities, in the same order. It stays null until
     * initSupportConnectTypes finds an ability list.
     */
    private static String[] sConnectTypeNames;
    /**
     * Maps ability codes 1, 2, 4 and 8 to the string resources titled for USB, WLAN, phone-hotspot
     * and car-hotspot connection. It is filled in the static block near the end of the class.
     */
    private static HashMap<Integer, Integer> sConnectTypeMap = new HashMap<>();
    /**
     * Ability codes for the car model's Galdera connect type. The selection index and onClick read
     * this list, and it can be null if the model returns none.
     */
    private static ArrayList<Integer> sAbilities = new ArrayList<>();
    private CustomChooseConnectTypeFragment mConnectTypeFragment;
    private String mCarName;
    /**
     * Connect-confirmation dialog. It is created in onCreate so the find observer's null check
     * passes, and it is rebuilt for each device the observer accepts.
     */
    private AlertDialog mDlg;
    /**
     * Kept so that showDownloadDialog can skip creating a second dialog while one is already
     * visible.
     */
    private AlertDialog mDownloadDlg;
    /**
     * Last state reported by mStateListener. The find observer and onVersionReceive read it to
     * decide whether to act.
     */
    private int mConnectState;
    private AutoDevice mAutoDevice;
    /**
     * Becomes true once checkAndStartUpdate returns true, after which later onResume calls skip
     * the update check.
     */
    private boolean mCallBack;
    private View mNextButton;
    private View mAutoDeviceView;
    private SupportConnectType mSupportConnectType;
    /**
     * True while the go-to-settings permission dialog is open. onResume checks it so that it does
     * not fire another permission request over the dialog; the dialog's buttons reset it.
     */
    private boolean mIsCustomizeDialogShow = false;
    private PermissionContentProducer mPermissionHelper = null;
    @Nullable
    private GaldeRaPrivacyReceiver mGaldeRaPrivacyReceiver = null;
    /**
     * Registered for the GALDERA protocol in onCreate and unregistered in onDestroy.
     */
    private final DeviceConnectStateListener mStateListener = new DeviceConnectStateListener() {
        @Override
        public void onStateChange(String deviceId, int previousState, int newState, String extra) {
            LogUtil.logInfo(LOG_TAG, "mObserver onStateChange: " + newState);
            // States 0 and 6 close any connect dialog. Every state, these two included, is stored
            // so that the find observer sees the latest one.
            if (newState == 0 || newState == 6) {
                hideDialog();
            }
            setConnectState(newState);
        }
    };
    /**
     * Added in onResume and removed in onPause. It also removes itself after handling one device,
     * so later finds are ignored until the next onResume.
     */
    private final DeviceFindObserver mObserver = new DeviceFindObserver() {
        @Override
        public void askUserByFindDevice(AutoDevice autoDevice, int state) {
            LogUtil.logInfo(LOG_TAG, "findBoxDevice state:" + state);
            // Each guard returns early. Only a first-time device using BLE P2P qualifies, only
            // while the last connect state is 2, and only when a dialog exists and is not already
            // on screen.
            if (autoDevice == null || !autoDevice.isFirstConnect()) {
                return;
            }
            if (autoDevice.getConnectType() != ConnectType.GALDERA_BLE_P2P) {
                return;
            }
            if (getConnectState() != 2) {
                return;
            }
            if (mDlg == null) {
                return;
            }
            if (mDlg.isShowing()) {
                return;
            }
            mAutoDevice = autoDevice;
            // A dialog that was shown once ignores setView, so each device gets a new one.
            mDlg = createConnectTypeDialog();
            // Without Wi-Fi ready, the dialog uses a layout with a "don't remind" checkbox whose
            // value is saved to PREF_BOX_CONNECT_TIP.
            if (!LocalDeviceManager.getInstance().isWifiReady()) {
                String string = getString(R.string.dialog_message_box_connect_wlan, autoDevice.getDeviceBrand());
                mAutoDeviceView = View.inflate(GalderaRecommendConnectActivity.this, R.layout.dialog_with_checkbox, null);
                mDlg.setView(mAutoDeviceView);
                HwCheckBox checkBox = (HwCheckBox) mAutoDeviceView.findViewById(R.id.honor_auto_recommend_checkbox);
                checkBox.setOnCheckedChangeListener((compoundButton, b) -> {
                    saveTipChecked(compoundButton, b);
                });
                View findViewById = mAutoDeviceView.findViewById(R.id.hwdialogpattern_message);
                if (findViewById instanceof HwTextView) {
                    ((HwTextView) findViewById).setText(string);
                }
                boolean connectTip = PrefManager.getBooleanPref(GalderaRecommendConnectActivity.this,
                        PrefType.PREF_BOX_CONNECT_TIP);
                // If the user ticked the box earlier, the pref reads true, so the connection
                // starts at once through startConnect and no dialog is shown.
                if (!connectTip) {
                    DialogUtil.safeShow(GalderaRecommendConnectActivity.this, mDlg);
                } else {
                    GaldeRaConnectViewManager.getInstance().startConnect();
                }
            } else {
                String string = getString(R.string.dialog_message_box_connect, autoDevice.getDeviceBrand());
                mDlg.setMessage(string);
                DialogUtil.safeShow(GalderaRecommendConnectActivity.this, mDlg);
            }
            // Runs on both branches once a device has been accepted, so at most one dialog or
            // auto-connect happens per resume.
            GaldeRaConnectViewManager.getInstance().removeFindObserver(mObserver);
        }
    };

    private int getConnectState() {
        return mConnectState;
    }

    private void hideDialog() {
        DialogUtil.safeDismiss(GalderaRecommendConnectActivity.this, mDlg);
    }

    /**
     * Builds the confirmation dialog. Its buttons read mAutoDevice only when clicked, so the
     * observer must set mAutoDevice before showing the dialog. Start connects that device over BLE
     * P2P and reports the default type 2; Cancel cancels the device connection.
     */
    private AlertDialog createConnectTypeDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, 33947691);

        alertDialog.setPositiveButton(R.string.dialog_button_start_connect, (dialogInterface, i) -> {
            GaldeRaConnectViewManager.getInstance().connectByUser(
                    GalderaRecommendConnectActivity.this.mAutoDevice, ConnectType.GALDERA_BLE_P2P, false, true);
            //大数据上报
            BigDataReporter.reportConnectTypeDefault(2);
        });

        alertDialog.setNegativeButton(android.R.string.cancel, (dialogInterface, i) -> {
            GaldeRaConnectViewManager.getInstance().cancelDeviceConnect(
                    GalderaRecommendConnectActivity.this.mAutoDevice, true);
        });
        // Returns true for every key, so the dialog consumes all key events. Back dismisses the
        // dialog and cancels the pending connection, the same as the Cancel button.
        alertDialog.setOnKeyListener((dialogInterface, i, keyEvent) -> {
            if (i == KeyEvent.KEYCODE_BACK) {
                DialogUtil.safeDismiss(GalderaRecommendConnectActivity.this, mDlg);
                GaldeRaConnectViewManager.getInstance().cancelDeviceConnect(
                        GalderaRecommendConnectActivity.this.mAutoDevice, true);
            }
            return true;
        });
        return alertDialog.create();
    }

    /**
     * Runs only in landscape on a non-expanded fold. It moves the image by a start margin taken
     * from the column system, then applies the blur pattern's padding.
     */
    private void adjustImageMargin() {
        if (this.mIsFoldStateExpand || getResources()
                .getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            return;
        }
        View findViewById = findViewById(R.id.img_honorauto_image);
        if (findViewById == null) {
            return;
        }
        b_2 columnSystem = new b_2(this);
        ViewGroup.MarginLayoutParams marginLayoutParams = null;
        ViewGroup.LayoutParams layoutParams = findViewById.getLayoutParams();
        // Only FrameLayout parameters get the margin applied.
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) layoutParams;
            layoutParams2.setMarginStart(columnSystem.m());
            marginLayoutParams = layoutParams2;
        }
        findViewById.setLayoutParams(marginLayoutParams);
        this.mBlurBasePattern.setPaddingForView(findViewById);
    }

    /**
     * Fills the static ability and name lists from the car model's Galdera connect type.
     * sSupportAutoInfo must already be set, which is why onCreate calls this after storing it. For
     * example, abilities [2, 1] give the WLAN title and then the USB title, and index 0 makes WLAN
     * the default choice.
     */
    private void initSupportConnectTypes() {
        int galderaType;
        SupportConnectType supportConnectType = this.mSupportConnectType;
        if (supportConnectType == null || sConnectTypeMap == null) {
            return;
        }
        galderaType = supportConnectType.getGaldera();
        sAbilities = sSupportAutoInfo.getAbilityList(galderaType);
        LogUtil.logDebug(LOG_TAG, "initSupportConnectTypes abilities " + sAbilities);
        if (sAbilities == null) {
            return;
        }
        sConnectTypeNames = new String[sAbilities.size()];
        for (int i = 0; i < sAbilities.size(); i++) {
            sConnectTypeNames[i] = getString(sConnectTypeMap.get(sAbilities.get(i)));
        }
        // Resets the static selection on every creation, so an index left over from another car
        // model cannot point past a shorter list.
        sSelectedConnectIndex = 0;
    }

    /**
     * checkAndStartUpdate receives this activity as its callback, and only a true result stops
     * later onResume calls from checking again.
     */
    private void checkForUpdate() {
        if (mCallBack) {
            return;
        }
        mCallBack = UpDateGaldeRaManager.getInstance().checkAndStartUpdate(this, this);
    }

    /**
     * Shown when the companion package is missing. The early return stops repeated onResume calls
     * from stacking dialogs. Install Now starts the update flow with this activity as callback,
     * and Cancel dismisses the dialog and closes the activity.
     */
    private void showDownloadDialog() {
        if (mDownloadDlg != null && mDownloadDlg.isShowing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this, 33948078);
        View inflate = getLayoutInflater().inflate(R.layout.dialog_carlifeplus_download, null);
        builder.setView(inflate);
        builder.setPositiveButton(R.string.dialog_install_now, (dialogInterface, i) -> {
            UpDateGaldeRaManager.getInstance().checkUpdate(this);
        });
        builder.setNegativeButton(android.R.string.cancel, (DialogInterface.OnClickListener) (dialogInterface, i) -> {
            dialogInterface.dismiss();
            finish();
        });
        HwTextView welcomeTextView = inflate.findViewById(R.id.galdera_welcome);
        welcomeTextView.setText(getString(R.string.welcome_to_use_calife,
                getString(R.string.app_name_galdera_plus)));
        mDownloadDlg = builder.create();
        DialogUtil.safeShow(GalderaRecommendConnectActivity.this, mDownloadDlg);
    }

    /**
     * Opens the companion package's privacy screen by explicit class name. Launch failures are
     * only logged, and the user's answer comes back as a broadcast handled by
     * GaldeRaPrivacyReceiver.
     */
    private void startGalderaAgreement() {
        try {
            Intent intent = new Intent();
            intent.setClassName("com.baidu.galdera.honor",
                    "com.baidu.galdera.mix.honor.HonorPrivacyActivity");
            ComponentUtils.startActivitySafely(this, intent);
        } catch (ActivityNotFoundException unused) {
            LogUtil.logError(LOG_TAG,
                    "startGalderaAgreement ActivityNotFoundException");
        } catch (SecurityException unused2) {
            LogUtil.logError(LOG_TAG,
                    "startGalderaAgreement SecurityException");
        }
    }

    /**
     * The order matters: the car model is stored and the names are built before the fragment is
     * committed, because the fragment's onCreatePreferences reads getConnectTypeNames. A missing
     * intent extra finishes the activity before any layout is set.
     */
    @Override
    public void onCreate(@Nullable Bundle bundle) {
        Optional optional;
        SupportCarModel autoInfo;
        String carName;
        super.onCreate(bundle);
        LogUtil.logDebug(LOG_TAG, "onCreate");
        optional = IntentUtil.getParcelableExtra(getIntent(), "intent_key_auto_info");
        if (!optional.isPresent()) {
            LogUtil.logError(LOG_TAG, "onCreate data has no data  ");
            finish();
            return;
        }
        sSupportAutoInfo = (SupportCarModel) optional.get();
        autoInfo = sSupportAutoInfo;
        carName = autoInfo.getCarName();
        // Falls back to the model string when the car name is empty, and the result becomes the
        // toolbar title.
        if (StringUtils.isNullOrEmpty(carName)) {
            carName = autoInfo.getCarModel();
        }
        this.mCarName = carName;
        this.mSupportConnectType = sSupportAutoInfo.getSupportConnectTypes();
        initSupportConnectTypes();
        if (this.mIsFoldStateExpand) {
            setContentView(R.layout.activity_carlifeplus_custom_settings_fold);
        } else {
            setContentView(R.layout.activity_carlifeplus_custom_settings);
        }
        this.mNextButton = findViewById(R.id.next_button);
        if (this.mNextButton != null) {
            this.mNextButton.setOnClickListener(this);
        }
        this.mPermissionHelper = new PermissionContentProducer(this);
        // Paired with the unregister call in onDestroy.
        HonorAutoDeviceManager.getInstance()
                .registerStateListener(
                        this.mStateListener, ProtocolManager.ProtocolType.GALDERA);
        this.mConnectTypeFragment = new CustomChooseConnectTypeFragment();
        getSupportFragmentManager().beginTransaction().replace(
                R.id.galdera_fragment_content, this.mConnectTypeFragment).commit();
        mDlg = createConnectTypeDialog();
        adjustImageMargin();
        setTitle(this.mCarName);
        // Lets onPackageRemoved close the related activities when the companion package is
        // uninstalled; onDestroy removes this callback.
        PackageUtil.getInstance(getApplicationContext()).addAppsChangedCallback(this);
    }

    /**
     * Bound to the checkbox in the Wi-Fi-not-ready dialog. A true value makes later finds connect
     * without asking.
     */
    private void saveTipChecked(CompoundButton compoundButton, boolean isChecked) {
        PrefManager.putBooleanPref(this, PrefType.PREF_BOX_CONNECT_TIP, isChecked);
    }

    /**
     * The About menu item opens the about screen, and the toolbar gets the blur effect after the
     * menu is inflated.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_galdera_settings, menu);
        MenuItem findItem = menu.findItem(R.id.about);
        findItem.setOnMenuItemClickListener((menuItem) -> {
            startActivity(new Intent(GalderaRecommendConnectActivity.this, GaldeRaAboutActivity.class));
            return true;
        });
        ToolbarBlurUtil.applyBlur(mHnToolbar);
        return true;
    }

    /**
     * Mirrors onResume: the dialog is closed and the observer removed, so no device prompt appears
     * while the screen is in the background.
     */
    public void onPause() {
        super.onPause();
        DialogUtil.safeDismiss(GalderaRecommendConnectActivity.this, mDlg);
        GaldeRaConnectViewManager.getInstance().removeFindObserver(
                this.mObserver);
    }

    /**
     * Request code 100 matches requestPermissions below. The first denied permission ends the
     * loop. If the system will not show a rationale, for example after "don't ask again", the
     * settings dialog explains the permission; otherwise the activity finishes. Any other code or
     * an empty result also finishes the activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (!(requestCode != 100 || grantResults.length <= 0)) {
            for (int i = 0; i < grantResults.length; i++) {
                LogUtil.logInfo(LOG_TAG, "result = " + grantResults[i] + ",permission = " + permissions[i]);
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    boolean flag = shouldShowRequestPermissionRationale(permissions[i]);
                    LogUtil.logInfo(LOG_TAG, "flag = " + flag);
                    // 显示相关权限
                    if (!flag) {
                        showCustomizePermissionDialog(permissions[i]);
                    } else {
                        finish();
                    }
                    return;
                }
            }
            // Reached only when every permission in the result was granted. It clears the started
            // flag, runs the deferred task and enables the signal.
            PermissionHelper.setStarted(false);
            PermissionHelper.runPendingTask(this);
            HonorAutoDeviceManager.getInstance()
                    .setSignalEnabled(true);
            LogUtil.logInfo(LOG_TAG, "permissions granted");
        } else {
            finish();
        }
    }

    /**
     * Runs on every return to the screen: it resets the guide state, re-adds the find observer,
     * handles permissions, checks the companion package, checks for updates and refreshes the Next
     * button.
     */
    @Override
    public void onResume() {
        super.onResume();
        ConnectGuideManager.getInstance().setCurrentState(0);
        GaldeRaConnectViewManager.getInstance().addFindObserver(mObserver);
        ArrayList<String> permissionsByType = PermissionHelper.getPermissionsByType(this, 3);
        LogUtil.logInfo(LOG_TAG, "onResume isShowingCustomizeDialog:" + mIsCustomizeDialogShow);
        // A missing permission triggers a request only while the settings dialog is closed. With
        // nothing missing, the signal is enabled directly.
        if (!mIsCustomizeDialogShow && !permissionsByType.isEmpty()) {
            requestPermissions(permissionsByType);
        } else if (permissionsByType.isEmpty()) {
            LogUtil.logInfo(LOG_TAG, "onResume has all permissions.");
            HonorAutoDeviceManager.getInstance()
                    .setSignalEnabled(true);
        }
        // The update callback is registered before the download dialog so that a later
        // installComplete reaches this activity.
        if (PackageUtil.getInstance(getApplicationContext()).isPackageEnabled("com.baidu.galdera.honor")) {
            checkPrivacyAgreement();
        } else {
            UpDateGaldeRaManager.getInstance().setCallBack(this);
            showDownloadDialog();
        }
        checkForUpdate();
        updateNextButtonState();
    }

    /**
     * Shows the update screen only when a version arrived, the companion package is enabled, the
     * flag is true and the last connect state is not 6.
     */
    @Override
    public void onVersionReceive(AppUpdateInfo appUpdateInfo, boolean flag) {
        if (appUpdateInfo == null) {
            LogUtil.logInfo(LOG_TAG, "getNewVersion appInfo is null, return");
            return;
        }
        if (PackageUtil.getInstance(getApplicationContext())
                .isPackageEnabled("com.baidu.galdera.honor")
                && flag) {
            if (getConnectState() == 6) {
            } else {
                UpDateGaldeRaManager.getInstance()
                        .showUpdateVersionInfoActivity(this, 2);
            }
        }
    }

    /**
     * Undoes the registrations made in onCreate, onResume and checkPrivacyAgreement; the privacy
     * receiver exists only if the agreement was ever checked.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        PermissionHelper.setStarted(false);
        HonorAutoDeviceManager.getInstance()
                .unregisterStateListener(
                        this.mStateListener, ProtocolManager.ProtocolType.GALDERA);
        PackageUtil.getInstance(getApplicationContext()).removeAppsChangedCallback(this);
        UpDateGaldeRaManager.getInstance().removeCallBack(this);
        if (this.mGaldeRaPrivacyReceiver != null) {
            this.mGaldeRaPrivacyReceiver.unregister();
        }
    }

    /**
     * Copies the list into an array, requests it with code 100, and marks PermissionHelper as
     * started so other flows can tell a request is in progress.
     */
    private void requestPermissions(ArrayList<String> arrayList) {
        ArrayList permissionList = new ArrayList<>(arrayList);
        LogUtil.logInfo(LOG_TAG, "all permissions = " + permissionList);
        requestPermissions((String[]) permissionList.toArray(new String[0]), 100);
        PermissionHelper.setStarted(true);
    }

    /**
     * Only the companion package's removal matters here. It closes all related activities, not
     * just this one.
     */
    @Override
    public void onPackageRemoved(String packageName, UserHandle userHandle) {
        if ("com.baidu.galdera.honor".equals(packageName)) {
            ActivityLifecycleManager.getInstance().finishGalderaActivities();
        }
    }

    @Override
    public void onPackageChanged(String packageName, UserHandle userHandle) {
    }

    @Override
    public void onPackageAdded(String packageName, UserHandle userHandle) {
    }

    /**
     * After the companion installs, the agreement check can run and the Next button may become
     * enabled.
     */
    @Override
    public void installComplete() {
        LogUtil.logInfo(LOG_TAG, "installComplete");
        checkPrivacyAgreement();
        updateNextButtonState();
    }

    public void resetLayoutPadding() {
    }

    /**
     * Explains a permission the system will no longer prompt for. Go to Settings opens the app's
     * details page, and Cancel or Back finishes the activity. The key listener consumes every key,
     * and the flag is set after showing so onResume holds back new requests.
     */
    private void showCustomizePermissionDialog(String permission) {
        LogUtil.logInfo(LOG_TAG, "permission = " + permission);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(this.mPermissionHelper.getPermissionTitle(permission))
                .setMessage(this.mPermissionHelper.getPermissionContent(permission))
                .setPositiveButton(R.string.go_setting,
                        (dialogInterface, i) -> {
                            LogUtil.logInfo(LOG_TAG, "click go setting button");
                            switchToSetting();
                            dialogInterface.dismiss();
                            mIsCustomizeDialogShow = false;
                        })
                .setNegativeButton(android.R.string.cancel,
                        (DialogInterface.OnClickListener) (dialogInterface, i) -> {
                            dialogInterface.dismiss();
                            mIsCustomizeDialogShow = false;
                            finish();
                        });
        Dialog create = builder.create();
        create.setOnKeyListener((dialogInterface, i, keyEvent) -> {
            if (i == KeyEvent.KEYCODE_BACK) {
                finish();
            }
            return true;
        });
        DialogUtil.safeShow(GalderaRecommendConnectActivity.this, create);
        this.mIsCustomizeDialogShow = true;
        LogUtil.logInfo(LOG_TAG, "show customize dialog");
    }

    /**
     * Opens the system app-details page for this app's own package. The new-task flag starts it in
     * a task of its own.
     */
    private void switchToSetting() {
        Intent intent = new Intent();
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("package:" + GaldeRaManager.getAppContext().getPackageName()));
        startActivity(intent);
    }

    /**
     * Reads the activity's static fields for its names and selection, so it relies on the
     * activity's onCreate having filled them first.
     */
    public static class CustomChooseConnectTypeFragment extends PreferenceFragmentCompat {
        private MyCardPreference mConnectTypePref;

        /**
         * The summary and click listener are set only when the names exist and the saved index is
         * within range. Otherwise the preference shows no method and opening the chooser does
         * nothing.
         */
        public void onCreatePreferences(@Nullable Bundle bundle, @Nullable String rootKey) {
            if (GalderaRecommendConnectActivity.isFoldStateExpand3()) {
                setPreferencesFromResource(R.xml.custom_carlifeplus_main_set_preferences_fold, rootKey);
            } else {
                setPreferencesFromResource(R.xml.custom_carlifeplus_main_set_preferences, rootKey);
            }
            mConnectTypePref = (MyCardPreference) findPreference("connect_type");
            if (mConnectTypePref != null && GalderaRecommendConnectActivity.getConnectTypeNames()
                    != null && GalderaRecommendConnectActivity.sSelectedConnectIndex
                    < GalderaRecommendConnectActivity.getConnectTypeNames().length) {
                mConnectTypePref.setSummary(
                        GalderaRecommendConnectActivity.getConnectTypeNames()[GalderaRecommendConnectActivity.sSelectedConnectIndex]);
                mConnectTypePref
                        .setOnPreferenceClickListener((preference -> onConnectTypeClicked(preference)));

            }

        }

        public void onCreate(@Nullable Bundle bundle) {
            super.onCreate(bundle);
        }

        /**
         * Binds the host activity's blur pattern to the list only when the host is this activity
         * type. If the inflated view is not an HwRecyclerView, null is returned.
         */
        @Nullable
        public HwRecyclerView onCreateRecyclerView(
                LayoutInflater layoutInflater, ViewGroup viewGroup, @Nullable Bundle bundle) {
            HwRecyclerView onCreateRecyclerView = null;
            View inflate = layoutInflater.inflate(R.layout.preference_recyclerview, viewGroup, false);
            if (inflate instanceof HwRecyclerView) {
                onCreateRecyclerView = (HwRecyclerView) inflate;
                onCreateRecyclerView.setLayoutManager(onCreateLayoutManager());
            }
            FragmentActivity activity = getActivity();
            if (activity instanceof GalderaRecommendConnectActivity) {
                BlurUtils.bindBlurPattern(onCreateRecyclerView, ((GalderaRecommendConnectActivity) activity).getBlurBasePattern());
            }
            return onCreateRecyclerView;
        }

        /**
         * Removes the default divider and uses the card-style group adapter in its place.
         */
        protected RecyclerView.Adapter onCreateAdapter(PreferenceScreen preferenceScreen) {
            setDivider(null);
            // 自定义Adapter
            return new MyHnCardPreferenceGroupAdapter(preferenceScreen);
        }

        /**
         * Shows the chooser dialog for the current activity and returns false.
         */
        private boolean onConnectTypeClicked(Preference preference) {
            AlertDialog createConnectTypeChooser = createConnectTypeChooser(getActivity());
            DialogUtil.safeShow(getActivity(), createConnectTypeChooser);
            return false;
        }

        /**
         * The single-choice list starts on the stored index. A pick stores the new index in the
         * activity's static field first, so onConnectTypeSelected reads the updated value, and
         * then dismisses the dialog.
         */
        private AlertDialog createConnectTypeChooser(Context context) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), 33948078);
            builder.setTitle(getString(R.string.connect_method))
                    .setSingleChoiceItems(GalderaRecommendConnectActivity.getConnectTypeNames(),
                            GalderaRecommendConnectActivity.getSelectedConnectIndex(),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    GalderaRecommendConnectActivity.setSelectedConnectIndex(which);
                                    onConnectTypeSelected(which);
                                    dialogInterface.dismiss();
                                }
                            }).setNegativeButton(android.R.string.cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                        }
                    });
            return builder.create();
        }

        /**
         * Updates the summary and reports the pick one-based: choosing the second entry (index 1)
         * reports 2, along with the car model's preferred type.
         */
        public void onConnectTypeSelected(int index) {
            mConnectTypePref.setSummary(getConnectTypeNames()[index]);
            BigDataReporter.reportRecommendConnectType(
                    ProtocolManager.ProtocolType.GALDERA.toNumber(),
                    GalderaRecommendConnectActivity.getSupportCarModel()
                            .getPreferredConnectType(),
                    GalderaRecommendConnectActivity.getSelectedConnectIndex() + 1);
        }
    }

    /**
     * Blocked with a toast while a device is connected. Otherwise the selected ability code
     * chooses the guide: 1 the Galdera guide, 2 the WLAN guide, and 4 or 8 the hotspot guide with
     * HOTSPOTS_CONNECT_TYPE 1 or 2. For example, abilities [4, 8] with index 1 open the hotspot
     * guide with type 2.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.next_button) {
            if (HonorAutoDeviceManager.getInstance().isConnectedState()) {
                Toast.makeText(GalderaRecommendConnectActivity.this,
                        R.string.device_is_connecting_toast, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent();
            ConnectGuideManager.getInstance().setCurrentState(0);
            // An absent list or an out-of-range index leaves the click without effect.
            if (sAbilities == null || sSelectedConnectIndex >= sAbilities.size()) {
                return;
            }
            switch (sAbilities.get(sSelectedConnectIndex)) {
                case 1:
                    intent.setClass(this, GalderaConnGuideActivity.class);
                    break;
                case 2:
                    intent.setClass(this, WlanGuideActivity.class);
                    break;
                case 4:
                    intent.setClass(this, EnhancedHotSpotGuideActivity.class);
                    intent.putExtra("HOTSPOTS_CONNECT_TYPE", 1);
                    break;
                case 8:
                    intent.setClass(this, EnhancedHotSpotGuideActivity.class);
                    intent.putExtra("HOTSPOTS_CONNECT_TYPE", 2);
                    break;
            }

            // The guide receives the same car model this screen was launched with.
            intent.putExtra("intent_key_auto_info", sSupportAutoInfo);
            ComponentUtils.startActivitySafely(this, intent);
        }
    }

    /**
     * The button is enabled only when the companion package is enabled and the agreement pref is
     * true. It is refreshed from onResume and installComplete; the receiver only writes the pref.
     */
    private void updateNextButtonState() {
        boolean isAppInstalled = PackageUtil.getInstance(getApplicationContext())
                .isPackageEnabled("com.baidu.galdera.honor");
        boolean isAgreed = PrefManager.getBooleanPref(
                this, PrefType.PREF_GALDERA_USER_AGREEMENT_ACCEPTED);
        if (mNextButton != null) {
            mNextButton.setEnabled(isAppInstalled && isAgreed);
        }
    }

    /**
     * Sets the page types used by data reporting. The entry page falls back to the unknown type
     * when the intent has no ENTER_PAGE_TYPE.
     */
    public void initPageType() {
        this.mCurrentPage = DataReporterEnum.PageTypeEnum.GALDERA_MAIN_ACTIVITY.toNumber();
        this.mFromPageType = IntentUtil.getIntExtra(getIntent(),
                "ENTER_PAGE_TYPE", DataReporterEnum.PageTypeEnum.UNKNOWN_ACTIVITY.toNumber());
    }

    /**
     * Listens for the privacy-result broadcast, and only senders holding the broadcast permission
     * are accepted. A true result stores the agreement and reports it; any other result finishes
     * the activity.
     */
    public class GaldeRaPrivacyReceiver extends BroadcastReceiver {
        @Nullable
        private Context mContext;
        private boolean mRegistered;

        public GaldeRaPrivacyReceiver(Context context, BaseDevice device) {
            mContext = context;
        }

        /**
         * The first call registers the receiver and sets the flag, and later calls return without
         * registering again.
         */
        public void register() {
            if (mRegistered) {
                mRegistered = true;
                return;
            }
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.hihonor.auto.GALDERA_PRIVACY_RESULT");
            ReceiverRegisterHelper.registerReceiverWithPermission(
                    mContext,
                    this,
                    intentFilter,
                    "com.hihonor.auto.BROADCAST_PERMISSION",
                    null);
            this.mRegistered = true;
        }

        /**
         * Unregisters only if currently registered and clears the flag first, so calling it twice
         * is harmless.
         */
        public void unregister() {
            if (mContext == null) {
                LogUtil.logWarn(LOG_TAG,
                        " unregister: context is null.");
                return;
            }
            if (this.mRegistered) {
                this.mRegistered = false;
                ReceiverRegisterHelper.unregisterReceiver(
                        mContext, this);
            }
        }

        /**
         * A missing "result" extra counts as false, so the activity finishes.
         */
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                LogUtil.logInfo(LOG_TAG, "context or intent is null, return.");
                return;
            }
            String action = intent.getAction();
            if ("com.hihonor.auto.GALDERA_PRIVACY_RESULT".equals(action)) {
                boolean isAgreement = IntentUtil.getBooleanExtra(intent,
                        "result", false);
                LogUtil.logInfo(LOG_TAG, "onReceive isAgreement " + isAgreement);
                if (isAgreement) {
                    PrefManager.putBooleanPref(GaldeRaManager.getAppContext(),
                            PrefType.PREF_GALDERA_USER_AGREEMENT_ACCEPTED, true);
                    BigDataReporter.reportSceneAction(
                            BigDataReporter.ServicesStatusEnum.AGREE.toNumber(), 0);
                } else {
                    GalderaRecommendConnectActivity.this.finish();
                }
            }
        }
    }

    /**
     * Runs while the agreement pref is false. The receiver is created and registered only once,
     * but the agreement screen is relaunched on every call, that is on each resume or install
     * until the user agrees.
     */
    private void checkPrivacyAgreement() {
        boolean isAgreed = PrefManager.getBooleanPref(
                this, PrefType.PREF_GALDERA_USER_AGREEMENT_ACCEPTED);
        if (!isAgreed) {
            if (this.mGaldeRaPrivacyReceiver == null) {
                this.mGaldeRaPrivacyReceiver = new GaldeRaPrivacyReceiver(this, this.mAutoDevice);
                this.mGaldeRaPrivacyReceiver.register();
            }
            startGalderaAgreement();
        }
    }

    /**
     * Null until initSupportConnectTypes has built the list.
     */
    public static String[] getConnectTypeNames() {
        return GalderaRecommendConnectActivity.sConnectTypeNames;
    }

    static {
        sConnectTypeMap.put(1,
                R.string.preference_title_usb_connect);
        sConnectTypeMap.put(2,
                R.string.preference_title_wlan_connect);
        sConnectTypeMap.put(4,
                R.string.phone_hotspot_connect);
        sConnectTypeMap.put(8,
                R.string.car_hotspot_connect);
    }

    public static int getSelectedConnectIndex() {
        return GalderaRecommendConnectActivity.sSelectedConnectIndex;
    }

    /**
     * Returns the newly stored index.
     */
    public static int setSelectedConnectIndex(int index) {
        return GalderaRecommendConnectActivity.sSelectedConnectIndex = index;
    }

    public static SupportCarModel getSupportCarModel() {
        return GalderaRecommendConnectActivity.sSupportAutoInfo;
    }

    private void setConnectState(int state) {
        mConnectState = state;
    }

    /**
     * Static access to the base class's fold flag, used by the fragment to pick its preference
     * layout.
     */
    public static boolean isFoldStateExpand3() {
        return BaseActivity.mIsFoldStateExpand;
    }
}
