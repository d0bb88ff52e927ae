/*
 * Shows a settings screen for one device, hosting a preference fragment with an auto-connect
 * switch, call settings, an app-extender entry and an update check. The activity finishes
 * immediately when the "deviceId" extra matches no device in HonorAutoDeviceManager; otherwise the
 * fragment gets the id as an argument. The fragment's device state listener writes two static
 * connection flags on the activity, then refreshes which preferences are enabled on the UI thread.
 * Version checks go through DownloadService and UpDateGaldeRaManager, whose callbacks move an
 * integer updateState that is shown on the update preference.
 */
package com.hihonor.auto.carlifeplus.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.recyclerview.widget.RecyclerView;

import app.devicemgr.HonorAutoDeviceManager;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.activity.BaseActivity;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.appmanager.model.AppDataViewModel;
import com.hihonor.auto.carlifeplus.appmanager.model.AppItem;
import com.hihonor.auto.carlifeplus.carlifeupdate.AppUpdateInfo;
import com.hihonor.auto.carlifeplus.carlifeupdate.DownloadService;
import com.hihonor.auto.carlifeplus.carlifeupdate.UpDateGaldeRaManager;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.datareport.common.DfxReporter;
import com.hihonor.auto.datareport.smartcabin.DataReporterEnum;
import com.hihonor.auto.network.NetworkManager;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.utils.VelteLioConfig;
import com.hihonor.auto.utils.StringUtils;
import androidx.preference.ListPreferenceDialogFragmentCompat;
import com.hihonor.auto.widget.perference.CarlifeCardUpdatePreference;
import com.hihonor.auto.widget.perference.MyCardSwitchPreference;
import com.hihonor.auto.widget.preference.MyCardPreference;
import com.hihonor.auto.widget.preference.MyHnCardPreferenceGroupAdapter;
import com.hihonor.autoservice.framework.connectmgmt.ConnectType;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.device.DeviceConnectStateListener;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;
import com.hihonor.nearbysdk.LinkAutoAdapter;
import com.hihonor.uikit.hwrecyclerview.card.preference.HnCardListPreference;

import java.util.Collection;
import java.util.Map;

import viewmodel.holder.ViewModelHolder;

import blur.BlurUtils;

public class GalderaSettingsActivity extends BaseActivity {
    /**
     * Static, so shared by all instances; written only through setGalderaConnected from the
     * fragment's state listener.
     */
    public static boolean galderaConnected;
    /**
     * Also static; true after a state change of 6 for an ICCE or GALDERA device. Both flags follow
     * only the most recent change of any device.
     */
    public static boolean icceOrGalderaConnected;

    public static boolean isGalderaConnected() {
        return galderaConnected;
    }

    public static boolean isIcceOrGalderaConnected() {
        return icceOrGalderaConnected;
    }

    /**
     * Does nothing, so no padding reset happens for this screen.
     */
    @Override
    public void resetLayoutPadding() {
    }

    @Override
    public void initPageType() {
        super.initPageType();
        // Page ids used for reporting: this settings page, opened from the car info page.
        this.mCurrentPage = DataReporterEnum.PageTypeEnum.GALDERA_SETTINGS.toNumber();
        this.mFromPageType = DataReporterEnum.PageTypeEnum.GALDERA_CAR_INFO.toNumber();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // A missing extra or an unknown id finishes before any layout is set.
        String deviceId = IntentUtil.getStringExtra(getIntent(), "deviceId");
        if (HonorAutoDeviceManager.getInstance().getDeviceMap().get(deviceId) == null) {
            LogUtils.e("GalderaSettings_Activity", "mDevice is null");
            finish();
            return;
        }
        setContentView(R.layout.activity_honorauto_settings);
        // The fragment gets only the id and looks the device up again whenever it needs it.
        getSupportFragmentManager().beginTransaction().replace(R.id.honor_auto_setting, DefConnectTypeManagerFragment.newInstance(deviceId)).commit();
    }

    /**
     * Implements the update-status callback and the auto-connect change listener. It registers the
     * device state listener in onCreate and removes it in onDestroy, and it sets the update
     * callback in onResume and removes it in onPause.
     */
    public static class DefConnectTypeManagerFragment extends PreferenceFragmentCompat implements UpDateGaldeRaManager.GaldeRaUpdateStatusCallBack, Preference.OnPreferenceChangeListener {
        public Activity activity;
        public AppDataViewModel appDataViewModel;
        public MyCardPreference appExtenderPreference;
        public MyCardSwitchPreference autoConnectPreference;
        public MyCardSwitchPreference callSettingsPreference;
        /**
         * Last state from connectStateListener, for any device; onVersionReceive compares it with
         * 6 to decide whether to skip offering an update.
         */
        public int connectState;
        /**
         * Registered for all protocols and not filtered by deviceId, so the static flags and
         * connectState follow whichever device changed last. UI work is handed to postUiUpdate
         * rather than done on the calling thread.
         */
        public final DeviceConnectStateListener connectStateListener = new DeviceConnectStateListener() {
            @Override
            public void onStateChange(String changedDeviceId, int previousState, int state, String extra) {
                if (TextUtils.isEmpty(changedDeviceId)) {
                    LogUtils.w("GalderaSettings_Activity", "onStateChange deviceId is empty");
                    return;
                }
                LogUtils.i("GalderaSettings_Activity", "mObserver onStateChange: " + previousState + " -> " + state + ",reason:" + extra);
                BaseDevice baseDevice = HonorAutoDeviceManager.getInstance().getDeviceMap().get(changedDeviceId);
                boolean isIcceOrGalderaConnected = false;
                // Example: state 6 for a GALDERA device sets both flags; state 6 for an ICCE
                // device sets only the combined flag; any other state or an unknown id clears
                // both.
                GalderaSettingsActivity.setGalderaConnected(state == 6 && baseDevice != null && baseDevice.getProtocolType() == ProtocolManager.ProtocolType.GALDERA);
                if (state == 6 && baseDevice != null && (baseDevice.getProtocolType() == ProtocolManager.ProtocolType.ICCE || baseDevice.getProtocolType() == ProtocolManager.ProtocolType.GALDERA)) {
                    isIcceOrGalderaConnected = true;
                }
                GalderaSettingsActivity.setIcceOrGalderaConnected(isIcceOrGalderaConnected);
                DefConnectTypeManagerFragment.this.connectState = state;
                DefConnectTypeManagerFragment.this.postUiUpdate();
            }
        };
        public String deviceId;
        /**
         * Makes the automatic version check in registerUpdateCallback run only on the first resume
         * of this fragment instance.
         */
        public boolean downloadStarted;
        public DialogFragment dialogFragment;
        /**
         * Set by a tap on the update preference, so onVersionReceive gives visible feedback for
         * that result; each handled version result clears it.
         */
        public boolean updateRequested = false;
        /**
         * Last status pushed to updatePreference; setUpdateState skips a value equal to it.
         */
        public int updateState = 1;
        public CarlifeCardUpdatePreference updatePreference;

        public static DefConnectTypeManagerFragment newInstance(String deviceId) {
            DefConnectTypeManagerFragment defConnectTypeManagerFragment = new DefConnectTypeManagerFragment();
            Bundle bundle = new Bundle();
            bundle.putString("device_id", deviceId);
            defConnectTypeManagerFragment.setArguments(bundle);
            return defConnectTypeManagerFragment;
        }

        /**
         * Handles only the auto-connect switch. It stores the value on the device with
         * setEncrypted, sets the switch itself, reports open or close, updates the bind state for
         * non-USB connections and saves the device on a compute thread. Returning false keeps the
         * framework from persisting the value, so the switch shows only what setChecked sets here.
         */
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            if (preference == null || preference != this.autoConnectPreference || !(newValue instanceof Boolean)) {
                return false;
            }
            boolean booleanValue = ((Boolean) newValue).booleanValue();
            Map<String, BaseDevice> deviceMap = HonorAutoDeviceManager.getInstance().getDeviceMap();
            String str = this.deviceId;
            final BaseDevice baseDevice = deviceMap.get(str);
            // The device has left the map since the screen opened: close the screen and leave the
            // switch as it was.
            if (baseDevice == null) {
                LogUtils.e("GalderaSettings_Activity", "device is null");
                Activity activity2 = this.activity;
                if (activity2 == null) {
                    return false;
                }
                activity2.finish();
                return false;
            }
            baseDevice.setEncrypted(booleanValue);
            this.autoConnectPreference.setChecked(booleanValue);
            int settingStatus = 0;
            if (booleanValue) {
                settingStatus = DataReporterEnum.UserSettingStatusEnum.OPEN.toNumber();
            } else {
                settingStatus = DataReporterEnum.UserSettingStatusEnum.CLOSE.toNumber();
            }
            // The device id is masked before it is reported.
            BigDataReporter.reportInfo(ProtocolManager.ProtocolType.GALDERA.toNumber(), settingStatus, StringUtils.maskMiddle(str));
            if (HonorAutoDeviceManager.getInstance().isNonUsbType(baseDevice.getConnectType())) {
                HonorAutoDeviceManager.getInstance().setBindState(LinkAutoAdapter.UpdateAction.ACTION_MODIFY.toNumber(), baseDevice);
            }
            // The database update runs off the calling thread; baseDevice is final so the runnable
            // can capture it.
            AppExecutors.getInstance().executeCompute(new Runnable() {
                @Override
                public void run() {
                    HonorAutoDeviceManager.getInstance().updateDbDevice(baseDevice);
                }
            });
            return false;
        }

        /**
         * Hidden when the magic-window config flag is off or the app list is null or empty; with
         * the flag on, a list of three apps shows it.
         */
        public final void updateAppExtenderVisibility(Collection<AppItem> collection) {
            boolean visible = true;
            if (!VelteLioConfig.MAGIC_WINDOW_ENABLED || collection == null || collection.size() == 0) {
                visible = false;
            }
            this.appExtenderPreference.setVisible(visible);
        }

        @Override
        public void onCreate(@Nullable Bundle bundle) {
            super.onCreate(bundle);
            Activity activity2 = getActivity();
            this.activity = activity2;
            if (activity2 != null) {
                AppDataViewModel appDataViewModel2 = ViewModelHolder.getInstance().getViewModel(AppDataViewModel.class);
                this.appDataViewModel = appDataViewModel2;
                // Observed with this fragment as lifecycle owner, so updates stop when the
                // fragment is destroyed.
                appDataViewModel2.getAllAppList().observe(this, new Observer() {
                    @Override
                    public final void onChanged(Object appList) {
                        GalderaSettingsActivity.DefConnectTypeManagerFragment.this.updateAppExtenderVisibility((Collection) appList);
                    }
                });
                // Registered only when an activity is attached; onDestroy unregisters it either
                // way.
                HonorAutoDeviceManager.getInstance().registerStateListener(this.connectStateListener, ProtocolManager.ProtocolType.ALL);
            }
        }

        /**
         * Does nothing without an activity; otherwise refreshes the enabled states on the UI
         * thread.
         */
        public final void postUiUpdate() {
            Activity activity2 = this.activity;
            if (activity2 != null) {
                activity2.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        GalderaSettingsActivity.DefConnectTypeManagerFragment.this.refreshPreferenceEnabled();
                    }
                });
            }
        }

        private void refreshPreferenceEnabled() {
            updatePreferenceEnabled();
        }

        /**
         * With an ICCE or GALDERA connection, call settings and app extender are disabled, and the
         * update preference is disabled only for GALDERA; with neither, all three are enabled. For
         * an ICCE-only connection the update preference keeps whatever enabled state it had.
         */
        public final void updatePreferenceEnabled() {
            if (this.activity == null) {
                return;
            }
            if (GalderaSettingsActivity.isIcceOrGalderaConnected()) {
                this.callSettingsPreference.setEnabled(false);
                this.appExtenderPreference.setEnabled(false);
                if (GalderaSettingsActivity.isGalderaConnected()) {
                    this.updatePreference.setEnabled(false);
                    return;
                }
                return;
            }
            this.callSettingsPreference.setEnabled(true);
            this.appExtenderPreference.setEnabled(true);
            this.updatePreference.setEnabled(true);
        }

        @Override
        public void onCreatePreferences(Bundle bundle, String rootKey) {
            // deviceId is null when arguments are missing; the lookups below then find no device.
            this.deviceId = getArguments() != null ? getArguments().getString("device_id") : null;
            setPreferencesFromResource(R.xml.carlifeplus_set_preferences, rootKey);
            this.callSettingsPreference = (MyCardSwitchPreference) findPreference("preference_key_call_settings");
            this.appExtenderPreference = (MyCardPreference) findPreference("preference_key_app_extender");
            MyCardSwitchPreference myCardSwitchPreference = (MyCardSwitchPreference) findPreference("preference_key_auto_connect_settings");
            this.autoConnectPreference = myCardSwitchPreference;
            if (myCardSwitchPreference != null) {
                String str2 = this.deviceId;
                BaseDevice baseDevice = str2 != null ? HonorAutoDeviceManager.getInstance().getDeviceMap().get(str2) : null;
                boolean encrypted = false;
                ConnectType connectType = null;
                if (baseDevice != null) {
                    connectType = baseDevice.getConnectType();
                    encrypted = baseDevice.isEncrypted();
                }
                // Shown only for connect types the manager counts as non-USB; with no device the
                // type passed is null and the switch is set unchecked.
                if (!HonorAutoDeviceManager.getInstance().isNonUsbType(connectType)) {
                    this.autoConnectPreference.setVisible(false);
                }
                this.autoConnectPreference.setChecked(encrypted);
                this.autoConnectPreference.setOnPreferenceChangeListener(this);
            }
            CarlifeCardUpdatePreference galderaCardUpdatePreference = (CarlifeCardUpdatePreference) findPreference("preference_key_check_update");
            this.updatePreference = galderaCardUpdatePreference;
            if (galderaCardUpdatePreference != null) {
                // Clicks go to onUpdateClicked, which always reports the click as handled.
                galderaCardUpdatePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public final boolean onPreferenceClick(Preference preference) {
                        return GalderaSettingsActivity.DefConnectTypeManagerFragment.this.onUpdateClicked(preference);
                    }
                });
            }
        }

        /**
         * Checks run in order: region, network, then whether a download is already under way
         * (status 2). The first two failures show a toast and report a download error; the third
         * only shows a toast. On success it marks the request, shows state 3 on the preference and
         * starts the version check one second later.
         */
        private boolean onUpdateClicked(Preference preference) {
            if (!UpDateGaldeRaManager.isInChina(this.activity)) {
                LogUtils.w("GalderaSettings_Activity", "isUserInChina false, return");
                Toast.makeText(this.activity, R.string.nosim_forbid_install, Toast.LENGTH_SHORT).show();
                DfxReporter.reportDownLoadGaldeRaError(1);
                return true;
            } else if (!NetworkManager.isNetworkAvailable(this.activity)) {
                LogUtils.w("GalderaSettings_Activity", "isNetworkAvailable false, return");
                Toast.makeText(this.activity, R.string.net_forbid_update, Toast.LENGTH_SHORT).show();
                DfxReporter.reportDownLoadGaldeRaError(1);
                return true;
            } else if (UpDateGaldeRaManager.getInstance().getUpdateStatus() == 2) {
                LogUtils.w("GalderaSettings_Activity", " stop getNewVersion, is downloading galdera");
                Toast.makeText(this.activity, getString(R.string.downloading_app, getString(R.string.app_name_galdera_plus)), Toast.LENGTH_SHORT).show();
                return true;
            } else {
                this.updateRequested = true;
                setUpdateState(3);
                // new Handler() uses the calling thread's looper, which is the main thread for a
                // preference click.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        GalderaSettingsActivity.DefConnectTypeManagerFragment.this.startGalderaDownload();
                    }
                }, 1000);
                return true;
            }
        }

        /**
         * The same check as the first resume, but now with updateRequested set.
         */
        private void startGalderaDownload() {
            DownloadService.startCheckVersion(this.activity);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Pairs with the registration in onCreate.
            HonorAutoDeviceManager.getInstance().unregisterStateListener(this.connectStateListener, ProtocolManager.ProtocolType.ALL);
        }

        public final int getConnectState() {
            return this.connectState;
        }

        @Override
        public void onPause() {
            super.onPause();
            LogUtils.i("GalderaSettings_Activity", "onPause");
            // Pairs with setCallBack in onResume.
            UpDateGaldeRaManager.getInstance().removeCallBack(this);
        }

        @Override
        public RecyclerView.Adapter onCreateAdapter(PreferenceScreen preferenceScreen) {
            // Removes the default dividers before the card adapter is created.
            setDivider(null);
            return new MyHnCardPreferenceGroupAdapter(preferenceScreen);
        }

        @Override
        public void onResume() {
            super.onResume();
            LogUtils.i("GalderaSettings_Activity", "onResume");
            registerUpdateCallback();
        }

        /**
         * Sets this fragment as callback on every resume, but starts the automatic version check
         * only the first time.
         */
        public final void registerUpdateCallback() {
            UpDateGaldeRaManager.getInstance().setCallBack(this);
            if (!this.downloadStarted) {
                this.downloadStarted = true;
                DownloadService.startCheckVersion(getActivity());
            }
        }

        @Override
        @SuppressLint({"StringFormatInvalid"})
        public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
            return super.onCreateView(layoutInflater, viewGroup, bundle);
        }

        @Override
        @Nullable
        public RecyclerView onCreateRecyclerView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
            RecyclerView recyclerView;
            // Returns null when the layout root is not a RecyclerView.
            View inflate = layoutInflater.inflate(R.layout.preference_recyclerview, viewGroup, false);
            if (inflate instanceof RecyclerView) {
                recyclerView = (RecyclerView) inflate;
                recyclerView.setLayoutManager(onCreateLayoutManager());
            } else {
                recyclerView = null;
            }
            // The blur pattern is taken from the host only when it is a GalderaSettingsActivity.
            if (this.activity instanceof GalderaSettingsActivity) {
                BlurUtils.applyBlurPattern(recyclerView, ((GalderaSettingsActivity) this.activity).getBlurBasePattern());
            }
            return recyclerView;
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
            super.onViewCreated(view, bundle);
            if (getListView() != null) {
                // Removes item animations from the preference list.
                getListView().setItemAnimator(null);
            }
        }

        @Override
        public void onDisplayPreferenceDialog(Preference preference) {
            // HnCardListPreference items open the AndroidX list dialog with this fragment as
            // target, which that dialog uses to find its preference; other types use the default
            // handling.
            if (preference instanceof HnCardListPreference) {
                this.dialogFragment = ListPreferenceDialogFragmentCompat.newInstance(preference.getKey());
                this.dialogFragment.setTargetFragment(this, 0);
                this.dialogFragment.show(getParentFragmentManager(), "DefConnectTypeManagerFragment.DIALOG");
                return;
            }
            super.onDisplayPreferenceDialog(preference);
        }

        /**
         * Ignored when the info is null or the fragment is no longer hosted by a
         * GalderaSettingsActivity. Example after a tap: state is 3; a needed update with
         * connectState 0 opens the update info screen and state becomes 1. With connectState 6
         * nothing is offered and a tapped request goes back to 1. The automatic check shows state
         * 2 for a needed update and does nothing when none is needed, while a tap shows a
         * latest-version toast.
         */
        @Override
        public void onVersionReceive(AppUpdateInfo appUpdateInfo, boolean isNeedUp) {
            if (appUpdateInfo == null || !(getActivity() instanceof GalderaSettingsActivity)) {
                LogUtils.e("GalderaSettings_Activity", "hucc appinfo is null or activity destroyed");
                return;
            }
            LogUtils.d("GalderaSettings_Activity", " getNewVersion: " + appUpdateInfo.getAppVersion());
            int state = 1;
            if (isNeedUp) {
                if (getConnectState() == 6) {
                    if (this.updateRequested) {
                        setUpdateState(1);
                    }
                    this.updateRequested = false;
                    return;
                }
                if (!this.updateRequested) {
                    state = 2;
                } else {
                    UpDateGaldeRaManager.getInstance().showUpdateVersionInfoActivity(getActivity(), 3);
                }
                setUpdateState(state);
            } else if (this.updateRequested) {
                Toast.makeText(GaldeRaManager.getAppContext(), R.string.app_is_latest, Toast.LENGTH_SHORT).show();
                setUpdateState(1);
            }
            this.updateRequested = false;
        }

        @Override
        public void startDownload() {
            // Shows state 1 once a download starts.
            setUpdateState(1);
            LogUtils.i("GalderaSettings_Activity", " startDownload:");
        }

        @Override
        public void updateFail(int errorCode) {
            LogUtils.e("GalderaSettings_Activity", " updateFail error code = " + errorCode);
            // Shows state 2, the same state the automatic check shows for an available update.
            setUpdateState(2);
        }

        @Override
        public void installComplete() {
            LogUtils.i("GalderaSettings_Activity", " installComplete:");
            // Shows state 1 after the install completes.
            setUpdateState(1);
        }

        /**
         * Changes only when the value differs and the host is still a GalderaSettingsActivity;
         * calling it with 3 twice updates the preference once.
         */
        public final void setUpdateState(int state) {
            if (state != this.updateState && (this.activity instanceof GalderaSettingsActivity)) {
                this.updateState = state;
                this.updatePreference.setUpdateStatus(this.updateState);
            }
        }
    }

    /**
     * Returns its argument; the listener ignores the returned value.
     */
    public static boolean setGalderaConnected(boolean connected) {
        galderaConnected = connected;
        return connected;
    }

    public static boolean setIcceOrGalderaConnected(boolean connected) {
        icceOrGalderaConnected = connected;
        return connected;
    }
}
