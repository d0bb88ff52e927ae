/*
 * Runs the main drive-mode screen. onCreate records first use, or hands off to a cover activity on
 * an expanded fold display, or builds the layout, registers for map-selection broadcasts and
 * package changes, and turns drive mode on through the shared life monitor. Each resume checks the
 * user agreement again. Only when no agreement screen is needed does init() build the two fragment
 * pages, select the home item and possibly offer the auto-enter and map-choice dialogs, which are
 * chained so the map dialog waits for the other. Bottom navigation selections show one page and
 * hide the other, and onDestroy reports run time and undoes the onCreate registrations.
 */
package com.hihonor.auto.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hihonor.android.fsm.HwFoldScreenManagerEx;
import com.hihonor.android.view.WindowManagerEx;
import com.hihonor.auto.DriveModeLifeMonitor;
import com.hihonor.auto.broadcast.packagestatus.PackageStatusListener;
import com.hihonor.auto.card.BusinessCardManager;
import com.hihonor.auto.card.adapter.SelectMapDialogAdapter;
import com.hihonor.auto.card.client.ContactCardClient;
import com.hihonor.auto.datareport.common.DfxReporter;
import com.hihonor.auto.drivemode.R;
import com.hihonor.auto.fragment.BaseFragment;
import com.hihonor.auto.fragment.MainFragment;
import com.hihonor.auto.fragment.MoreFragment;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.privacy.AgreementDialogHelper;
import com.hihonor.auto.privacy.AgreementVersionHelper;
import com.hihonor.auto.utils.PackageManagerUtil;
import com.hihonor.auto.utils.CarStateBroadcast;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.DialogUtil;
import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.utils.StringUtils;
import com.hihonor.auto.utils.SystemUtils;
import com.hihonor.auto.utils.ThemeUtils;
import com.hihonor.auto.utils.VersionUtil;
import com.hihonor.uikit.hwbottomnavigationview.widget.HwBottomNavigationView;
import com.hihonor.uikit.hwimageview.widget.HwImageView;

import address.dao.DriveModeDeviceEntity;

import app.bluetooth.LocalDeviceManager;

import app.drivemode.notification.DriveModeNotifier;

import app.devicemgr.DriveModeManager;

import app.packagestatus.PackageStatusManager;

import app.permission.PermissionContentProducer;

import app.prefs.PrefManager;

import app.report2.ReportDataFormatter;

import address.AddressResolver;

import drivemode.map.MapZoneManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.permission.UserAgreementHelper;

/**
 * Implements three listener roles: agreement-update results, bottom navigation events, and package
 * install or removal events.
 */
public class DriveModeMainActivity extends DriveModeBaseActivity implements AgreementVersionHelper.OnUpdateAgreement,
        HwBottomNavigationView.BottomNavListener, PackageStatusListener {
    /**
     * Array position is the page index: MainFragment is key 0 and MoreFragment key 1 in
     * fragmentsByIndex, and the restore path in initFragments hard-codes the same pairing.
     */
    public static final Class<?>[] fragmentClasses = new Class[]{MainFragment.class, MoreFragment.class};
    public FrameLayout rootView;
    public com.hihonor.uikit.phone.hwbottomnavigationview.widget.HwBottomNavigationView bottomNavView;
    /**
     * Keyed by page index (0 or 1), not by bottom navigation item position. It stays empty until
     * initFragments runs from init().
     */
    public Map<Integer, BaseFragment> fragmentsByIndex = new HashMap<>();
    public FragmentManager fragmentManager;
    /**
     * Holds the page index after translation in onBottomNavItemSelected. Page 0 gets the wallpaper
     * background and the dark-variant bar colours in day mode.
     */
    public int currentNavIndex;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
     * the first press always shows the toast.
     */
    public long lastBackPressTime;
    /**
     * Non-null while checkAgreement's dialog exists. checkAgreement tests for null so it never
     * builds a second one. It is cleared on dismissal, on back press and in onDestroy.
     */
    public volatile Dialog agreementDialog;
    /**
     * Makes init() a one-time step per activity instance even though onResume calls it on every
     * resume. onDestroy resets it.
     */
    public boolean initialized = false;
    public Dialog selectMapDialog;
    public SelectMapDialogAdapter mapDialogAdapter;
    public View expandCoverContainer;
    public View activityContentView;
    /**
     * Stays 0 when onCreate leaves early through the cover path, and onDestroy then skips the
     * duration report.
     */
    public long createTime;
    /**
     * Taken from the "enter_type" intent extra, defaulting to 1. The value 3 lets init() offer the
     * auto-enter dialog.
     */
    public int enterType = 1;
    /**
     * True from the moment the auto-enter dialog is shown until it is dismissed. While it is set,
     * a second auto-enter dialog and the map dialog are both refused.
     */
    public boolean autoEnterDialogShowing = false;

    /**
     * Reselecting a bottom navigation item needs no work.
     */
    @Override
    public void onBottomNavItemReselected(MenuItem item, int index) {
    }

    @Override
    public void onBottomNavItemUnselected(MenuItem item, int index) {
    }

    @Override
    public void onBackPressed() {
        // With no agreement pending, back uses a two-press exit. Otherwise it dismisses whichever
        // agreement or update dialog is open and finishes the activity.
        if (!UserAgreementHelper.needsAgreementActivity(this)) {
            // A second back press within two seconds goes to the home screen
            if (System.currentTimeMillis() < this.lastBackPressTime + 2000) {
                LogUtils.logInfo("DMActivity_Main: ", "onBackPressed");
                Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                homeIntent.addCategory(Intent.CATEGORY_HOME);
                homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Sends the launcher to the front without calling finish(), so this activity is
                // only moved behind the home screen.
                startActivity(homeIntent);
                return;
            }
            // Worked example: a press at 10000 ms stores 10000. A second press at 11500 ms is
            // before 12000 and goes home. A second press at 12500 ms shows the toast again and
            // stores 12500.
            Toast.makeText(this, getResources().getString(R.string.press_again_to_exit), Toast.LENGTH_SHORT).show();
            this.lastBackPressTime = System.currentTimeMillis();
        } else if (this.agreementDialog == null || !this.agreementDialog.isShowing()) {
            AgreementVersionHelper.getInstance().dismissUpdateDialog(this, this);
            finish();
        } else {
            DialogUtil.safeDismiss(this, this.agreementDialog);
            this.agreementDialog = null;
            finish();
        }
    }

    @Override
    @SuppressLint({"SourceLockedOrientationActivity"})
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logInfo("DMActivity_Main: ", "onCreate");
        DriveModeNotifier.getInstance().cancelDriveModeNotification();
        // Runs once per stored preferences: it marks the first entry on the monitor, persists the
        // used flag, and sends a user-gain status bundle with value 1 to another package.
        if (!PrefManager.getBooleanPref(this, PrefType.PREF_DRVIEMODE_IS_USED)) {
            DriveModeLifeMonitor.getInstance().setFirstEnterDriveMode(true);
            PrefManager.putBooleanPref(this, PrefType.PREF_DRVIEMODE_IS_USED, true);
            Bundle userGain = new Bundle();
            userGain.putInt("persist.sys.auto.usergain.status", 1);
            CarStateBroadcast.sendUserGainDisable(getApplication(), userGain, "com.hihonor.iconnect");
        }
        // On an expanded cover display the cover activity takes over. This activity finishes
        // before any view or listener setup, so createTime stays 0.
        if (isExpandCover()) {
            startCoverActivity();
            finish();
            return;
        }
        // Start point of the run time that onDestroy reports.
        this.createTime = System.currentTimeMillis();
        setContentView(R.layout.activity_driving);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Views can only be looked up after setContentView. onResume and onConfigurationChanged
        // return early while they are null.
        initViews();
        setupTransparentBars();
        registerMapSelectReceiver();
        PackageStatusManager.getInstance().addListener(this);
        // Paired with switchDriveMode(false, this) and removeListener in onDestroy.
        DriveModeLifeMonitor.getInstance().switchDriveMode(true, this);
        DriveModeLifeMonitor.getInstance().addListener(this);
        DriveModeNotifier.getInstance().init(this);
        DriveModeManager.getInstance().init(this);
        Intent intent = getIntent();
        if (intent != null) {
            // The enter type is shared with the monitor, and init() later reads the same field to
            // decide on the auto-enter dialog and the start report.
            this.enterType = IntentUtil.getIntExtra(intent, "enter_type", 1);
            DriveModeLifeMonitor.getInstance().setEnterType(this.enterType);
        }
        DriveModeLifeMonitor.getInstance().refreshConnectDevice();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the named voice activity is on top, all resume work is skipped, including the
        // agreement check.
        if (TextUtils.equals(ComponentUtils.getTopActivityName(), "com.hihonor.magicvoice.startup.MagicVoiceActivity")) {
            return;
        }
        LogUtils.logInfo("DMActivity_Main: ", "onResume");
        // These views are set only by initViews, which the cover path in onCreate never reaches.
        if (this.expandCoverContainer == null || this.activityContentView == null) {
            LogUtils.logInfo("DMActivity_Main: ", "onResume view is null.");
            return;
        }
        DriveModeNotifier.getInstance().sendFirstCapsule("drivemode_running");
        // The expanded cover shows the cover container and hides the main content, and the reverse
        // otherwise. onConfigurationChanged repeats the same toggle.
        boolean isExpandCover = isExpandCover();
        this.expandCoverContainer.setVisibility(isExpandCover ? View.VISIBLE : View.GONE);
        this.activityContentView.setVisibility(isExpandCover ? View.GONE : View.VISIBLE);
        // checkAgreement may show a dialog first. init() runs only once no agreement activity is
        // required, and its own flag makes repeated resumes do nothing.
        checkAgreement();
        if (!UserAgreementHelper.needsAgreementActivity(this)) {
            init();
        }
        // With contact permission granted, the contact card loader restarts on every resume so the
        // card data is reloaded.
        if (hasContactPermission()) {
            BusinessCardManager.getInstance().getContactCardClient().ifPresent(ContactCardClient::restartLoader);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.expandCoverContainer == null || this.activityContentView == null) {
            LogUtils.logInfo("DMActivity_Main: ", "onConfigurationChanged view is null.");
            return;
        }
        boolean isExpandCover = isExpandCover();
        this.expandCoverContainer.setVisibility(isExpandCover ? View.VISIBLE : View.GONE);
        this.activityContentView.setVisibility(isExpandCover ? View.GONE : View.VISIBLE);
        // Bars, backgrounds and fragments are restyled on every configuration change, not only
        // when night mode actually changes.
        onThemeModeChanged(SystemUtils.isNightMode(this));
    }

    @Override
    public void onPause() {
        LogUtils.logInfo("DMActivity_Main: ", "onPause");
        super.onPause();
    }

    @Override
    public void onStop() {
        LogUtils.logInfo("DMActivity_Main: ", "onStop");
        // While the agreement is pending, an open update dialog is dismissed on stop. Otherwise
        // the running capsule notification is sent again.
        if (UserAgreementHelper.needsAgreementActivity(this)) {
            AgreementVersionHelper.getInstance().dismissUpdateDialog(this, this);
        } else {
            DriveModeNotifier.getInstance().sendFirstCapsule("drivemode_running");
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        LogUtils.logInfo("DMActivity_Main: ", "onDestroy");
        long currentTime = System.currentTimeMillis();
        long driveModeRunTime = currentTime - this.createTime;
        // Run time in minutes, reported as at least one minute
        if (this.createTime != 0) {
            // Minutes are rounded down with a floor of one. For example, 30000 ms gives 0 and is
            // reported as 1, and 150000 ms gives 2.
            ReportDataFormatter.reportEnterDuration(this.createTime, driveModeRunTime / 60000 == 0 ? 1 : (int) (driveModeRunTime / 60000));
        }
        this.initialized = false;
        this.agreementDialog = null;
        // Undoes what onCreate and registerMapSelectReceiver registered, then clears the map
        // context and notifier state.
        PackageStatusManager.getInstance().removeListener(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.mapSelectReceiver);
        MapZoneManager.getInstance().clearContext();
        DriveModeNotifier.getInstance().release();
        DriveModeLifeMonitor.getInstance().switchDriveMode(false, this);
        DriveModeLifeMonitor.getInstance().removeListener(this);
        // Ends the process of the map package that is listed first in the map dialog.
        PackageManagerUtil.killProcess("com.autonavi.minimap", this);
        DriveModeNotifier.getInstance().cancelCapsuleNotification();
        DriveModeManager.getInstance().release();
        super.onDestroy();
    }

    /**
     * Static bridge the broadcast receiver uses to open the map dialog on this activity.
     */
    public static void onSelectMapRequested(DriveModeMainActivity activity) {
        activity.showSelectMapDialog();
    }

    public final boolean hasContactPermission() {
        // 0 is the platform value for a granted permission.
        if (checkSelfPermission("android.permission.READ_CONTACTS") == 0) {
            return true;
        }
        LogUtils.logInfo("DMActivity_Main: ", "no read contact permission");
        return false;
    }

    /**
     * Shows at most one dialog. The full agreement dialog appears if the agreement was never
     * accepted, otherwise the update dialog if a newer agreement needs accepting. Both are skipped
     * while agreementDialog is non-null.
     */
    public final void checkAgreement() {
        boolean isAccepted = AgreementVersionHelper.getInstance().isAgreementAccepted();
        boolean needsUpdate = AgreementVersionHelper.getInstance().needsAgreementUpdate();
        if (!isAccepted && this.agreementDialog == null) {
            // The agree and cancel callbacks only record agreementResult. The dismiss callback
            // acts on that result.
            this.agreementDialog = AgreementDialogHelper.createAgreementDialogWithListeners(this,
                    this::onAgreementAgreed,
                    this::onAgreementCancelled,
                    this::onAgreementDismissed
            );
            DialogUtil.safeShow(this, this.agreementDialog);
        } else if (needsUpdate && this.agreementDialog == null) {
            AgreementVersionHelper.getInstance().showUpdateDialog(this, this);
        }
    }

    // 0: no choice yet, 1: agreed, 2: cancelled
    public int agreementResult = 0;

    /**
     * Stores acceptance at once, before the dismiss callback runs handleAgreementResult.
     */
    private void onAgreementAgreed() {
        LogUtils.logInfo("DMActivity_Main: ", "AgreementDialog, agree!");
        AgreementVersionHelper.getInstance().setAgreementAccepted(this, true);
        this.agreementResult = 1;
    }

    private void onAgreementCancelled() {
        LogUtils.logInfo("DMActivity_Main: ", "AgreementDialog, cancel!");
        this.agreementResult = 2;
    }

    /**
     * A button choice overrides the stored acceptance state. With result 0, for a dismissal
     * without either button, the stored state decides, so a never-accepted agreement leads to
     * finish().
     */
    private void onAgreementDismissed() {
        boolean isAccepted = AgreementVersionHelper.getInstance().isAgreementAccepted();
        if(this.agreementResult == 1) {
            isAccepted = true;
        } else if(this.agreementResult == 2) {
            isAccepted = false;
        }
        LogUtils.logInfo("DMActivity_Main: ", "AgreementDialog, dismiss!");
        handleAgreementResult(isAccepted);
    }

    @Override
    public void onUpdateAgreementComplete(int resultId) {
        LogUtils.logInfo("DMActivity_Main: ", "onUpdateAgreementComplete");
        AgreementVersionHelper.getInstance().saveAcceptedAgreement(this);
        onResume();
    }

    @Override
    public void onUpdateAgreementCancel() {
        LogUtils.logInfo("DMActivity_Main: ", "onUpdateAgreementCancel");
        finish();
    }

    @Override
    public void onUpdateAgreementDismiss() {
        LogUtils.logInfo("DMActivity_Main: ", "onUpdateAgreementDismiss");
    }

    /**
     * Click handler for the car voice image, attached in initViews.
     */
    private void onCarVoiceClicked(View view) {
        reportCarVoiceUsage();
    }

    @Nullable
    public BaseFragment getHomeFragment() {
        // Returns null before initFragments has filled the map. Key 0 is the MainFragment page.
        if (this.fragmentsByIndex == null || this.fragmentsByIndex.size() == 0) {
            return null;
        }
        return this.fragmentsByIndex.get(0);
    }

    /**
     * Runs only once the agreement is satisfied. It marks gain as accepted, creates the pages, and
     * then checks navigation item 0, the home page.
     */
    public final void init() {
        if (this.initialized) {
            return;
        }
        this.initialized = true;
        PrefManager.putBooleanPref(this, PrefType.DRIVE_MODE_GAIN_ACCEPTED, true);
        initFragments();
        bottomNavView.setItemChecked(0);
        if (hasContactPermission()) {
            BusinessCardManager.getInstance().setLoaderManager(getLoaderManager());
        } else {
            // Without contact permission, the contact loader is not set up and the permission
            // title is shown as a toast instead.
            Toast.makeText(this, new PermissionContentProducer(this).getPermissionTitle(Manifest.permission.READ_CONTACTS), Toast.LENGTH_SHORT).show();
        }
        // When the database flag is set, the version update dialog is shown and init returns
        // early. The auto-enter offer and the enter-type report are then skipped.
        if (PrefManager.getBooleanPref(this, PrefType.PREF_DB_VALID)) {
            VersionUtil.getInstance().showUpdateDialog(this, null);
            return;
        }
        // The auto-enter offer appears only for enter type 3 and only when the manager's auto list
        // is enabled.
        if (this.enterType == 3 && DriveModeManager.getInstance().isAutoListEnabled()) {
            showAutoEnterDriveModeDialog();
        }
        ReportDataFormatter.reportEnterTypeStart(this.enterType);
    }

    /**
     * Builds a device record for the address held by the monitor and asks whether drive mode
     * should start automatically for that device.
     */
    public final void showAutoEnterDriveModeDialog() {
        if (this.autoEnterDialogShowing) {
            LogUtils.logError("DMActivity_Main: ", "auto enter drive mode dialog has already been shown");
            return;
        }
        String address = DriveModeLifeMonitor.getInstance().getAddress();
        if (address == null) {
            LogUtils.logInfo("DMActivity_Main: ", "show auto enter drive mode dialog, address is null");
            return;
        }
        // The name falls back from the monitor's extra info to the local device name for the
        // address, and then to the masked address. The method gives up only if all three yield
        // null.
        String deviceName = DriveModeLifeMonitor.getInstance().getExtraInfo();
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = LocalDeviceManager.getInstance().getDeviceName(address);
        }
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = StringUtils.maskString(address);
        }
        if (deviceName == null) {
            LogUtils.logInfo("DMActivity_Main: ", "show auto enter drive mode dialog, deviceName is null");
            return;
        }
        final DriveModeDeviceEntity entity = new DriveModeDeviceEntity();
        // Both timestamps get the same value because the record is new.
        entity.deviceId = AddressResolver.getInstance().getDeviceId(address);
        entity.deviceName = deviceName;
        long currentTime = System.currentTimeMillis();
        entity.modifyTime = currentTime;
        entity.addTime = currentTime;
        new AlertDialog.Builder(this, 33948078)
                .setTitle(getResources().getString(R.string.enable_auto_enter_drive_mode_dialog_title))
                .setMessage(getResources().getString(R.string.enable_auto_enter_drive_mode_dialog_content, deviceName))
                .setNegativeButton(getResources().getText(R.string.tips_cancel), null)
                .setPositiveButton(getResources().getText(R.string.enable), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The preference is written on the UI thread. The device record is added
                        // on a new thread so the click returns without waiting for the manager.
                        PrefManager.putBooleanPref(DriveModeMainActivity.this, PrefType.PREF_IS_AUTO_ENTER_DRIVEMODE_SWITCH_ON, true);
                        (new Thread(() -> addDeviceEntity(entity))).start();
                    }

                    // Runs on the worker thread started in onClick.
                    public static void addDeviceEntity(DriveModeDeviceEntity entity) {
                        DriveModeManager.getInstance().addDevice(entity, 1);
                    }
                })
                .setOnDismissListener((dialogInterface) -> {
                    // Any dismissal, whether by either button or outside, clears the flag and then
                    // opens the map dialog, so the map choice follows the auto-enter question.
                    onAutoEnterDialogDismissed(dialogInterface);
                })
                .create()
                .show();
        // Set after show(). showSelectMapDialog refuses to open while this is true.
        this.autoEnterDialogShowing = true;
    }

    private void onAutoEnterDialogDismissed(DialogInterface dialogInterface) {
        this.autoEnterDialogShowing = false;
        showSelectMapDialog();
    }

    /**
     * Rebuilds the two fixed map entries on each call and reuses the adapter. A map app that is
     * not installed is listed with a bundled icon and disabled.
     */
    public final void showSelectMapDialog() {
        LogUtils.logInfo("DMActivity_Main: ", "show select map dialog");
        if (this.autoEnterDialogShowing) {
            LogUtils.logInfo("DMActivity_Main: ", "auto enter drive mode dialog is showing");
            return;
        }
        // Prevents stacking a second map dialog on a visible one.
        if (this.selectMapDialog != null && this.selectMapDialog.isShowing()) {
            LogUtils.logInfo("DMActivity_Main: ", "dialog is showing");
            return;
        }
        if (this.mapDialogAdapter == null) {
            this.mapDialogAdapter = new SelectMapDialogAdapter(this);
        }
        ArrayList<SelectMapDialogAdapter.MapItem> items = new ArrayList<>();
        SelectMapDialogAdapter.MapItem amap = new SelectMapDialogAdapter.MapItem();
        amap.setPkg("com.autonavi.minimap");
        amap.setName(getResources().getString(R.string.amap_pkg_name));
        // An installed app shows its own icon and can be selected.
        if (PackageManagerUtil.isAppInstalled(this, "com.autonavi.minimap")) {
            amap.setIcon(PackageManagerUtil.getAppDrawableIcon(this, "com.autonavi.minimap"));
            amap.setEnabled(true);
        } else {
            amap.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_minimap, null));
            amap.setEnabled(false);
        }
        SelectMapDialogAdapter.MapItem baidu = new SelectMapDialogAdapter.MapItem();
        baidu.setName(getResources().getString(R.string.baidu_pkg_name));
        baidu.setPkg("com.baidu.BaiduMap");
        if (PackageManagerUtil.isAppInstalled(this, "com.baidu.BaiduMap")) {
            baidu.setIcon(PackageManagerUtil.getAppDrawableIcon(this, "com.baidu.BaiduMap"));
            baidu.setEnabled(true);
        } else {
            baidu.setIcon(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_baidumap, null));
            baidu.setEnabled(false);
        }
        // List order is fixed: the first map package, then the second.
        items.add(amap);
        items.add(baidu);
        this.mapDialogAdapter.setItems(items);
        this.selectMapDialog = new AlertDialog.Builder(this, 33947691)
                .setTitle(getResources().getString(R.string.select_map_btn_text))
                .setAdapter(this.mapDialogAdapter, null)
                .setPositiveButton(getResources().getText(R.string.tips_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel resets the pending fragment in the map manager to an empty
                        // string.
                        MapZoneManager.getInstance().setPendingFragment("");
                    }
                })
                .create();
        // The listener is attached after create() and before show(). A selection goes to
        // onMapItemSelected.
        this.mapDialogAdapter.setItemSelectedListener(this::onMapItemSelected);
        this.selectMapDialog.show();
    }

    /**
     * Closes the dialog, unhides the main fragment, switches the current map to the chosen
     * package, and refreshes the MoreFragment page.
     */
    private void onMapItemSelected(String mapPkg) {
        if (this.selectMapDialog != null) {
            this.selectMapDialog.dismiss();
        }
        MapZoneManager.getInstance().setMainFragmentHidden(false);
        MapZoneManager.getInstance().changeCurrentMap(mapPkg, 3);
        notifyMoreFragment();
    }

    public void notifyMoreFragment() {
        // Refreshes the first MoreFragment among the pages. If the pages are not built yet,
        // nothing happens.
        this.fragmentsByIndex.values().stream().filter(fragment -> isMoreFragment(fragment)).findFirst().ifPresent(moreFragment -> refreshMoreFragment(moreFragment));
    }

    public static boolean isMoreFragment(BaseFragment fragment) {
        return fragment instanceof MoreFragment;
    }

    public static void refreshMoreFragment(BaseFragment moreFragment) {
        ((MoreFragment) moreFragment).refreshAdapter();
    }

    /**
     * A local broadcast reaches only this app's process. onDestroy unregisters the receiver.
     */
    public final void registerMapSelectReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.hihonor.auto.drivemode.SHOW_SELECT_MAP_DIALOG");
        LocalBroadcastManager.getInstance(this).registerReceiver(this.mapSelectReceiver, intentFilter);
    }

    /**
     * Created with the instance, so it already exists when onCreate registers it and when
     * onDestroy unregisters it.
     */
    public final BroadcastReceiver mapSelectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores a null context or an intent without an action before comparing actions.
            if (context == null || !IntentUtil.hasAction(intent)) {
                LogUtils.logWarn("DMActivity_Main: ", "onReceive, invalid args");
                return;
            }
            if (!TextUtils.equals(intent.getAction(), "com.hihonor.auto.drivemode.SHOW_SELECT_MAP_DIALOG")) {
                return;
            }
            DriveModeMainActivity.onSelectMapRequested(DriveModeMainActivity.this);
        }
    };

    /**
     * On a fresh start it creates one page per fragmentClasses entry, keyed by position, and adds
     * them all in a single transaction. After the system restores fragments, it maps the existing
     * ones back to their keys instead.
     */
    public final void initFragments() {
        this.fragmentsByIndex.clear();
        this.fragmentManager = getSupportFragmentManager();
        List<Fragment> fragmentList = this.fragmentManager.getFragments();
        // The manager's list is empty on a fresh start and non-empty when the system has recreated
        // the activity.
        if (fragmentList.isEmpty()) {
            FragmentTransaction transaction = this.fragmentManager.beginTransaction();
            for (int i = 0; i < fragmentClasses.length; i++) {
                try {
                    Class<?> cls = fragmentClasses[i];
                    // newInstance needs a public no-argument constructor. If it fails, that key
                    // stays missing while the other pages are still added.
                    BaseFragment fragment = (BaseFragment) cls.newInstance();
                    LogUtils.logInfo("DMActivity_Main: ", "create fragment: " + fragment.getClass().getSimpleName());
                    transaction.add(R.id.fragment_content, fragment);
                    this.fragmentsByIndex.put(i, fragment);
                } catch (IllegalAccessException | InstantiationException e) {
                    LogUtils.logError("DMActivity_Main: ", "createFragment happen exception");
                }
            }
            // Unlike commit(), this does not throw if state has already been saved.
            transaction.commitAllowingStateLoss();
            return;
        }
        // Fragments restored by the system are mapped back to their tab index
        int b = 0;
        while (true) {
            if (b < fragmentList.size()) {
                Fragment value = fragmentList.get(b);
                // An unrecognised fragment ends the loop, so fragments after it stay unmapped.
                if (value instanceof MainFragment) {
                    this.fragmentsByIndex.put(0, (MainFragment) value);
                } else if (value instanceof MoreFragment) {
                    this.fragmentsByIndex.put(1, (MoreFragment) value);
                } else {
                    LogUtils.logWarn("DMActivity_Main: ", "unKnown fragment: " + value);
                    return;
                }
                ++b;
            } else {
                return;
            }
        }
    }

    public int getCurrentIndex() {
        return this.currentNavIndex;
    }

    @Override
    public void onBottomNavItemSelected(MenuItem item, int index) {
        // Item 1 has no fragment page; items after it map to one index lower
        if (index == 1) {
            return;
        }
        // Example: item 0 maps to page 0 and item 2 maps to page 1. Item 1 returned above.
        int navIndex = index;
        if (index != 0) {
            navIndex = index - 1;
        }
        this.currentNavIndex = navIndex;

        // Rebuilds the pages if the target page is missing, for example when selection happens
        // before init().
        if (this.fragmentsByIndex.isEmpty() || this.fragmentsByIndex.get(Integer.valueOf(this.currentNavIndex)) == null) {
            LogUtils.logWarn("DMActivity_Main: ", "fragment map is empty, create fragment");
            initFragments();
        }
        if (this.fragmentManager == null) {
            this.fragmentManager = getSupportFragmentManager();
        }
        // The home page gets the wallpaper. The other page gets a plain card-colour background.
        if (this.currentNavIndex == 0) {
            this.rootView.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.home_wallpaper_drive_mode, null));
        } else {
            this.rootView.setBackground(null);
            this.rootView.setBackgroundColor(getResources().getColor(R.color.magic_color_bg_cardview, null));
        }
        updateBottomNavColor();
        Fragment currentFragment = null;
        Fragment otherFragment = null;
        // With two pages, the index equal to currentNavIndex becomes current and the other one is
        // hidden. For example, currentNavIndex 1 shows page 1 and hides page 0.
        for (int i = 0; i < this.fragmentsByIndex.values().size(); ++i) {
            if (i == this.currentNavIndex) {
                currentFragment = this.fragmentsByIndex.get(Integer.valueOf(this.currentNavIndex));
            } else {
                otherFragment = this.fragmentsByIndex.get(Integer.valueOf(i));
            }
        }
        // Both pages must exist. If only one does, visibility is not changed.
        if (currentFragment != null && otherFragment != null) {
            FragmentTransaction transaction = this.fragmentManager.beginTransaction();
            transaction.hide(otherFragment);
            transaction.show(currentFragment).commitAllowingStateLoss();
        } else {
            LogUtils.logWarn("DMActivity_Main: ", "fragment is null");
        }
    }

    public final void initViews() {
        this.rootView = findViewById(R.id.root_view);
        this.expandCoverContainer = findViewById(R.id.expand_cover_container);
        this.activityContentView = findViewById(R.id.activity_content);
        // Bottom navigation events come back to this activity's listener methods.
        this.bottomNavView = findViewById(R.id.item_bottom_layout);
        this.bottomNavView.setBottomNavListener(this);
        ((HwImageView) findViewById(R.id.image_car_voice)).setOnClickListener(this::onCarVoiceClicked);
    }

    /**
     * True only on a foldable device that is not a vertical inward-fold type and whose fold
     * display mode is 1.
     */
    public final boolean isExpandCover() {
        boolean foldable = HwFoldScreenManagerEx.isFoldable();
        if(!foldable) {
            return false;
        }

        if(HwFoldScreenManagerEx.isVerticalInwardFoldDevice()) {
            return false;
        }

        // foldable is already known to be true at this point, so only the mode test decides.
        return foldable && ThemeUtils.getFoldDisplayMode() == 1;
    }

    /**
     * Shows the cover layout, then starts the cover activity through the application context with
     * the given flags. The caller finishes this activity afterwards.
     */
    public final void startCoverActivity() {
        setContentView(R.layout.activity_driving_cover);
        Intent coverIntent = new Intent();
        coverIntent.setComponent(new ComponentName(getApplication(), DriveModeCoverActivity.class));
        coverIntent.setFlags(268500992);
        getApplication().startActivity(coverIntent);
    }

    /**
     * Reports the voice entry, then opens voice. A non-zero result from jumpToVoice is reported as
     * a wake-up error.
     */
    public final void reportCarVoiceUsage() {
        ReportDataFormatter.reportEnterTypeLong(1L);
        if (ComponentUtils.jumpToVoice(this) != 0) {
            DfxReporter.reportClickYOYOWakeUpVoiceError(2);
        }
    }

    /**
     * Closes the agreement dialog if it is still showing. Refusal finishes the activity.
     * Acceptance reruns onResume so checkAgreement sees the new state and init() runs.
     */
    public final void handleAgreementResult(boolean isAccepted) {
        if (this.agreementDialog != null && this.agreementDialog.isShowing()) {
            DialogUtil.safeDismiss(this, this.agreementDialog);
            this.agreementDialog = null;
        }
        if (!isAccepted) {
            LogUtils.logInfo("DMActivity_Main: ", "handleAgreementResult, need finish!");
            finish();
            return;
        }
        onResume();
    }

    /**
     * Uses the dark-variant icon and text colour resources when page 0 is shown in day mode, and
     * the regular ones otherwise, passing each with item positions 0 and 2.
     */
    public final void updateBottomNavColor() {
        if (this.bottomNavView == null) {
            LogUtils.logWarn("DMActivity_Main: ", "updateBottomNavViewColor, view is null");
        } else if (this.currentNavIndex == 0 && !SystemUtils.isNightMode(this)) {
            this.bottomNavView.Y(getColor(R.color.magic_bottombar_icon_off_dark), 0);
            this.bottomNavView.a0(getColor(R.color.magic_bottombar_text_off_dark), 0);
            this.bottomNavView.Y(getColor(R.color.magic_bottombar_icon_off_dark), 2);
            this.bottomNavView.a0(getColor(R.color.magic_bottombar_text_off_dark), 2);
        } else {
            this.bottomNavView.Y(getColor(R.color.magic_bottombar_icon_off), 0);
            this.bottomNavView.Y(getColor(R.color.magic_bottombar_icon_off), 2);
            this.bottomNavView.a0(getColor(R.color.magic_bottombar_text_off), 0);
            this.bottomNavView.a0(getColor(R.color.magic_bottombar_text_off), 2);
        }
    }

    /**
     * Marks the window attributes as a trusted overlay, then makes the status and navigation bars
     * transparent.
     */
    public final void setupTransparentBars() {
        Window window = getWindow();
        if (window == null) {
            LogUtils.logWarn("DMActivity_Main: ", "setTransparentStatusBar, window is null");
            return;
        }

        WindowManager.LayoutParams attrs = window.getAttributes();
        new WindowManagerEx.LayoutParamsEx(attrs).setTrustedOverlay(attrs);

        setTransparentStatusBar(window);
        setTransparentNavigationBar(window);
    }

    /**
     * Draws content behind a transparent navigation bar with dark icons in day mode. It sets both
     * the legacy visibility flags and the insets controller.
     */
    public final void setTransparentNavigationBar(Window window) {
        window.setNavigationBarContrastEnforced(false);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        int visibility = window.getDecorView().getSystemUiVisibility();
        // Lets the layout extend under the navigation bar.
        visibility |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        if (SystemUtils.isNightMode(this)) {
            visibility &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        } else {
            visibility |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        window.getDecorView().setSystemUiVisibility(visibility);
        window.setNavigationBarColor(0);
        window.setNavigationBarDividerColor(0);

        WindowInsetsController controller = getWindow().getDecorView().getWindowInsetsController();
        if (controller != null) {
            // The mask limits the change to the light-navigation-bar bit. Passing 0 at night
            // clears that bit.
            controller.setSystemBarsAppearance(SystemUtils.isNightMode(this) ? 0 : WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
        }
    }

    public final void setTransparentStatusBar(Window window) {
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int visibility = window.getDecorView().getSystemUiVisibility();
        // Lets the layout extend under the status bar while keeping stable insets.
        visibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        visibility |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (SystemUtils.isNightMode(this)) {
            visibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(visibility);
        window.setStatusBarColor(0);
    }

    /**
     * A visible map dialog is dismissed rather than restyled. The home wallpaper is kept, and only
     * the other page's background colour is reset before the theme change is passed to each page.
     */
    public final void onThemeModeChanged(boolean isNightMode) {
        LogUtils.logInfo("DMActivity_Main: ", "onThemeModeChanged, isDarkMode: " + isNightMode);
        if (this.selectMapDialog != null && this.selectMapDialog.isShowing()) {
            this.selectMapDialog.dismiss();
        }
        setTransparentStatusBar(getWindow());
        setTransparentNavigationBar(getWindow());
        if (this.currentNavIndex != 0) {
            this.rootView.setBackground(null);
            this.rootView.setBackgroundColor(getResources().getColor(R.color.magic_color_bg_cardview, null));
        }
        updateBottomNavColor();
        for (BaseFragment fragment : this.fragmentsByIndex.values()) {
            fragment.onThemeModeChanged(isNightMode);
        }
    }

    /**
     * Added, cleared and updated package events need no work here.
     */
    @Override
    public void onPackageAdded(String packageName) {
    }

    @Override
    public void onPackageDataCleared(String packageName) {
    }

    @Override
    public void onPackageRemoved(String packageName) {
        // If the removed package is the current map, the stored default map becomes an empty
        // string and the MoreFragment page is refreshed.
        if (TextUtils.equals(packageName, MapZoneManager.getInstance().getCurrentMap())) {
            PrefManager.putStringPref(this, PrefType.PREF_DRIVE_MODE_DEFAULT_MAP, "");
            notifyMoreFragment();
        }
    }

    @Override
    public void onPackageUpdated(String packageName) {
    }
}
