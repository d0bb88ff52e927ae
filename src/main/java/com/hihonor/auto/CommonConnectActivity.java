/*
 * Shows the page for choosing a connection type: an activity hosts a preference fragment that
 * lists GaldeRa, HiCar and smart cabin entries plus a disclaimer line. The fragment sets titles,
 * visibility and summaries in onCreateView, then follows three sources of change: package add,
 * change and remove callbacks, device state for the GaldeRa protocol, and a global setting that
 * holds the connected device name. Package and device events become integer codes on one shared
 * Handler, which passes each code to the GalderaInstallUtil helper to update the GaldeRa entry.
 * Listeners added in onCreateView are removed in onDestroyView, and the result launcher and helper
 * are released in onDestroy. The activity takes update and install callbacks only while it is
 * resumed.
 */
package com.hihonor.auto;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.UserHandle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.PrefManager;
import app.toolbar.ToolbarBlurUtil;

import com.hihonor.auto.activity.BaseActivity;
import com.hihonor.auto.carlifeplus.carlifeupdate.AppUpdateInfo;
import com.hihonor.auto.carlifeplus.carlifeupdate.UpDateGaldeRaManager;
import com.hihonor.auto.carlifeplus.settings.viewmodel.AutoConnectManagerViewModel;
import com.hihonor.auto.carlifeplus.settings.viewmodel.ConnectTypeInfoViewModelModel;
import com.hihonor.auto.datareport.smartcabin.DataReporterEnum;
import com.hihonor.auto.icce.ConnectHiCarSettingsActivity;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.smartcabin.connect.SmartCabinConnectDescActivity;
import com.hihonor.auto.utils.GalderaInstallUtil;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.PackageUtil;
import com.hihonor.auto.widget.preference.MyHnCardPreferenceGroupAdapter;
import com.hihonor.autoservice.framework.device.DeviceConnectStateListener;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView;

import app.devicemgr.HonorAutoDeviceManager;

import blur.BlurUtils;

/**
 * @description 连接类型选择页面
 */
public class CommonConnectActivity extends BaseActivity implements UpDateGaldeRaManager.GaldeRaUpdateStatusCallBack {

    public CommonConnectFragment fragment;

    @Override
    public void initPageType() {
        super.initPageType();
        // Marks this page as the common connect page for data reporting and records the
        // supported-car page as the one the user came from.
        mCurrentPage = DataReporterEnum.PageTypeEnum.COMMON_CONNECT_ACTIVITY.toNumber();
        mFromPageType = DataReporterEnum.PageTypeEnum.SUPPORT_CAR.toNumber();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.galdera_plus_activity_connect_fragment);
        // Kept in a field because the menu code and installComplete read the fragment's flags and
        // call into it directly.
        fragment = new CommonConnectFragment();
        // commit() is asynchronous, so the fragment's fields stay at their defaults until its
        // onCreateView has run.
        getSupportFragmentManager().beginTransaction().replace(androidx.transition.R.id.content, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Both flags start false and are set in the fragment's onCreateView, so the HiCar settings
        // menu appears only when the Galdera connect type and the ICCE feature are both supported.
        if (fragment.isConnectTypeSupported && fragment.isIcceSupported) {
            getMenuInflater().inflate(R.menu.menu_connect_type, menu);
            MenuItem menuItem = menu.findItem(R.id.menu_item_hicar_setting);
            // A method reference serves as the click listener, and its true return value marks the
            // click as handled.
            menuItem.setOnMenuItemClickListener(this::openHiCarSettings);
            ToolbarBlurUtil.applyBlur(mHnToolbar);
        }
        return true;
    }

    private boolean openHiCarSettings(MenuItem item) {
        Intent intent = new Intent(CommonConnectActivity.this, ConnectHiCarSettingsActivity.class);
        // The enum constant itself is put into this extra, while the smart cabin intent below puts
        // the constant's number.
        intent.putExtra("ENTER_PAGE_TYPE", DataReporterEnum.PageTypeEnum.COMMON_CONNECT_ACTIVITY);
        startActivity(intent);
        return true;
    }

    /**
     * The empty body means this page applies no padding change here.
     */
    @Override
    public void resetLayoutPadding() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume, so version and install callbacks reach this activity only while it
        // is in the foreground.
        UpDateGaldeRaManager.getInstance().removeCallBack(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        UpDateGaldeRaManager.getInstance().setCallBack(this);
    }

    @Override
    public void onVersionReceive(AppUpdateInfo appInfo, boolean isForce) {
        if (appInfo == null) {
            LogUtil.logInfo("CommonConnectActivity: ", "getNewVersion appInfo is null, return");
            return;
        }
        // An update check runs only while the GaldeRa package is not enabled. A null appInfo stops
        // earlier without any check.
        if (!PackageUtil.getInstance(getApplicationContext())
            .isPackageEnabled("com.baidu.galdera.honor")) {
            UpDateGaldeRaManager.getInstance().checkUpdate(this);
        }
    }

    @Override
    public void installComplete() {
        LogUtil.logInfo("CommonConnectActivity: ", "installComplete");
        // Re-reads the installed state so the summary hint disappears once GaldeRa is present.
        fragment.refreshGaldeRaSummary();
    }

    /**
     * Preference screen that holds the connection entries and their listeners. Most of its fields
     * are public, and the outer activity reads isConnectTypeSupported and isIcceSupported after
     * the fragment view is built.
     */
    public static class CommonConnectFragment extends PreferenceFragmentCompat
            implements PackageUtil.OnAppsChangedCallbackCompat, DeviceConnectStateListener {
        /**
         * Set in onCreatePreferences, which PreferenceFragmentCompat calls from onCreate. That is
         * before onCreateView, where this field is first used.
         */
        public Activity hostActivity;
        public GalderaInstallUtil connectActionHelper;
        public Preference galdeRaPreference;
        public Preference hiCarPreference;
        public ConnectTypeInfoViewModelModel connectTypeInfoViewModel;
        public AutoConnectManagerViewModel autoConnectManagerViewModel;
        /**
         * Refreshed from default preferences on each onResume. Both the handler and the HiCar
         * click read it.
         */
        public boolean isHiCarEnabled;
        public boolean isConnectTypeSupported;
        public boolean isIcceSupported;
        public Preference disclaimerPreference;
        public boolean isStartFinish = false;
        public ActivityResultLauncher<Intent> activityResultLauncher;
        public boolean isSmartCabinSupported;
        public Preference smartCabinPreference;
        /**
         * These private accessors are used by the anonymous Handler and ContentObserver below.
         */
        private Activity getHostActivity() {
            return hostActivity;
        }

        private GalderaInstallUtil getConnectActionHelper() {
            return connectActionHelper;
        }

        private Preference getGaldeRaPreference() {
            return galdeRaPreference;
        }

        private Preference getHiCarPreference() {
            return hiCarPreference;
        }

        private boolean isHiCarEnabled() {
            return isHiCarEnabled;
        }

        /**
         * Private, yet callable from the enclosing activity's installComplete because the class is
         * nested.
         */
        private void refreshGaldeRaSummary() {
            updateGaldeRaSummary();
        }

        @SuppressLint("HandlerLeak")
        public final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Every code (1 to 4) takes the same path: msg.what goes to the helper unchanged,
                // along with the GaldeRa entry, the host, the current HiCar flag and this page's
                // report number.
                getConnectActionHelper().updatePreferenceSummary(msg.what, getGaldeRaPreference(),
                    getHostActivity(), false, isHiCarEnabled(),
                    DataReporterEnum.PageTypeEnum.COMMON_CONNECT_ACTIVITY.toNumber());
            }
        };

        @Override
        public RecyclerView.Adapter onCreateAdapter(PreferenceScreen preferenceScreen) {
            // Removes the default list dividers because the card adapter draws grouped cards
            // instead.
            setDivider(null);
            return new MyHnCardPreferenceGroupAdapter(preferenceScreen);
        }

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // Load the Preferences from the XML file
            setPreferencesFromResource(R.xml.galdera_plus_fragment_preference_connect, rootKey);
            hostActivity = getActivity();
        }

        @SuppressLint("StringFormatMatches")
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            // Both view models are scoped to this fragment, so they live only as long as the
            // fragment does.
            connectTypeInfoViewModel = new ViewModelProvider(this).get(ConnectTypeInfoViewModelModel.class);
            autoConnectManagerViewModel = new ViewModelProvider(this).get(AutoConnectManagerViewModel.class);

            // Boolean.TRUE.equals turns a null LiveData value into false.
            isConnectTypeSupported = Boolean.TRUE.equals(connectTypeInfoViewModel.isGalderaSupported(hostActivity).getValue());
            isIcceSupported = PrefManager.getBooleanPref(getContext(), PrefType.PREF_IS_SUPPORT_FEATURE_ICCE);

            hiCarPreference = findPreference("preference_key_hicar_module");
            if (hiCarPreference != null) {
                hiCarPreference.setTitle(
                        getString(R.string.common_connect_hicar, getString(R.string.auto_title)));
                // HiCar is shown when either the Galdera connect type or the ICCE feature is
                // supported, and hidden only when neither is.
                hiCarPreference.setVisible(isConnectTypeSupported || isIcceSupported);
            }

            galdeRaPreference = findPreference("preference_key_galdera_module");
            if (galdeRaPreference != null) {
                galdeRaPreference.setTitle(getString(R.string.common_connect_hicar, getString(R.string.galdera_plus_title)));
            }
            // Must follow the galdeRaPreference lookup, because the update returns early when that
            // field is still null.
            updateGaldeRaSummary();
            smartCabinPreference = findPreference("preference_key_smartcabin_module");
            // This flag is read even if the preference is missing, but only its visibility depends
            // on it.
            isSmartCabinSupported = PrefManager.getBooleanPref(hostActivity, PrefType.PREF_IS_SUPPORT_SMART_CABIN);
            if (smartCabinPreference != null) {
                smartCabinPreference.setTitle(getString(R.string.common_connect_hicar, getString(R.string.smart_cabin_service_name)));
                smartCabinPreference.setVisible(isSmartCabinSupported);
            }

            disclaimerPreference = findPreference("preference_connect_disclaimer_tip");
            if (disclaimerPreference != null) {
                // Without ICCE support the title is a template filled with the GaldeRa product
                // title. With ICCE it is a fixed HiCar disclaimer.
                if (!isIcceSupported) {
                    disclaimerPreference
                            .setTitle(String.format(getString(R.string.common_connect_disclaimer_tips_title),
                                    getString(R.string.galdera_plus_title)));
                } else {
                    disclaimerPreference.setTitle(
                            getString(R.string.common_hicar_disclaimer_tips_title));
                }
            }

            connectActionHelper = new GalderaInstallUtil();
            // The helper shares this fragment's view model, so both read the same connect-type
            // data.
            connectActionHelper.setViewModel(connectTypeInfoViewModel);

            // This callback, the state listener and the observer below are removed again in
            // onDestroyView.
            PackageUtil.getInstance(hostActivity).addAppsChangedCallback(this);
            // The device state listener is added only when GaldeRa is enabled at this moment, and
            // onDestroyView uses the same check before removing it.
            if (PackageUtil.getInstance(hostActivity).isPackageEnabled("com.baidu.galdera.honor")) {
                HonorAutoDeviceManager.getInstance().registerStateListener(this,
                        ProtocolManager.ProtocolType.GALDERA);
            }

            Uri denyUri = Settings.Global.getUriFor("hicar_connect_device_name");
            // With notifyForDescendants false, only changes to this exact setting URI trigger the
            // observer.
            hostActivity.getContentResolver().registerContentObserver(denyUri, false, settingsObserver);

            // The click bindings run after all preference lookups, since each bind method does
            // nothing when its preference is null.
            bindSmartCabinClick();
            bindGaldeRaClick();
            bindHiCarClick();
            // Registered during onCreateView, before the fragment is started, as the Activity
            // Result API requires. The helper receives the launcher, and results come back through
            // onActivityResultReceived.
            activityResultLauncher = registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    (result) -> onActivityResultReceived(result)
            );
            connectActionHelper.setResultLauncher(activityResultLauncher);
            // The superclass builds and returns the actual list view. The work above only sets up
            // preference state and listeners.
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        private void onActivityResultReceived(ActivityResult result) {
            LogUtil.logInfo("CommonConnectActivity: ", "onActivityResult result = " + result.getResultCode() + " isStartFinish = " + isStartFinish);
            // The helper handles the result, passing along this page's report number.
            connectActionHelper.onAgreementResult(hostActivity, result, DataReporterEnum.PageTypeEnum.COMMON_CONNECT_ACTIVITY.toNumber());
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // The null checks cover a fragment destroyed before onCreateView created these
            // objects.
            if (activityResultLauncher != null) {
                activityResultLauncher.unregister();
            }
            if (connectActionHelper != null) {
                connectActionHelper.release();
            }
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            // Undoes the observer, the package callback and the state listener added in
            // onCreateView, so none of them fire into a torn-down view.
            hostActivity.getContentResolver().unregisterContentObserver(settingsObserver);
            PackageUtil.getInstance(hostActivity).removeAppsChangedCallback(this);

            if (PackageUtil.getInstance(hostActivity).isPackageEnabled("com.baidu.galdera.honor")) {
                HonorAutoDeviceManager.getInstance().unregisterStateListener(this,
                        ProtocolManager.ProtocolType.GALDERA);
            }
        }

        @Override
        public void onDetach() {
            super.onDetach();
            // Drops any queued summary updates for all four codes, so none run after the fragment
            // leaves its activity.
            handler.removeMessages(1);
            handler.removeMessages(3);
            handler.removeMessages(2);
            handler.removeMessages(4);
        }


        @Override
        public void onPackageAdded(String packageName, UserHandle user) {
            // Only an added GaldeRa package matters here. Code 3 is used for GaldeRa and code 4
            // for HiCar, both here and in the two callbacks below.
            if (TextUtils.equals("com.baidu.galdera.honor", packageName)) {
                handler.sendEmptyMessage(3);
            }
        }

        @Override
        public void onPackageChanged(String packageName, UserHandle user) {
            // Unlike onPackageAdded, a change to either package triggers an update, and all other
            // packages are only logged.
            if ("com.huawei.hicar".equals(packageName)) {
                handler.sendEmptyMessage(4);
            } else if ("com.baidu.galdera.honor".equals(packageName)) {
                handler.sendEmptyMessage(3);
            } else {
                LogUtil.logInfo("CommonConnectActivity: ", "onPackageChanged packageName is not hicar or galdera");
            }
        }

        @Override
        public void onPackageRemoved(String packageName, UserHandle user) {
            if ("com.huawei.hicar".equals(packageName)) {
                handler.sendEmptyMessage(4);
            } else if ("com.baidu.galdera.honor".equals(packageName)) {
                handler.sendEmptyMessage(3);
            } else {
                LogUtil.logInfo("CommonConnectActivity: ", "onPackageRemoved packageName is not hicar or galdera");
            }
        }

        @Override
        public void onStateChange(String deviceId, int protocol, int state, String resource) {
            // Ignored unless GaldeRa is enabled and the fragment is still attached. State 6 posts
            // code 2, and every other state posts code 1.
            if (PackageUtil.getInstance(hostActivity).isPackageEnabled("com.baidu.galdera.honor") && isAdded()) {
                // Posting through the handler moves the summary update out of the listener
                // callback and onto the handler's looper.
                if (state != 6) {
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
            }
        }

        @Override
        public void onResume() {
            super.onResume();
            // Read from default preferences with false as the fallback, so a missing key counts as
            // HiCar disabled.
            isHiCarEnabled =
                    PrefManager.getDefaultBoolean(hostActivity, "preference_key_hicar", Boolean.FALSE);
        }

        @Override
        @Nullable
        public HwRecyclerView onCreateRecyclerView(LayoutInflater inflater, ViewGroup parent,
                                                   Bundle savedInstanceState) {
            HwRecyclerView hwRecyclerView;
            View view = inflater.inflate(
                    com.hihonor.uikit.hwrecyclerview.R.layout.preference_recyclerview, parent, false);

            // Add support for custom LayoutManager
            if (view instanceof HwRecyclerView) {
                hwRecyclerView = (HwRecyclerView) view;
                RecyclerView.LayoutManager layoutManager = onCreateLayoutManager();
                hwRecyclerView.setLayoutManager(layoutManager);
            } else {
                hwRecyclerView = null;
            }
            FragmentActivity activity = getActivity();
            // Blur is applied only when the host is a BaseActivity, using that activity's blur
            // pattern.
            if (activity instanceof BaseActivity) {
                BaseActivity baseActivity = (BaseActivity) activity;
                BlurUtils.applyBlurPattern(hwRecyclerView, baseActivity.getBlurBasePattern());
            }
            return hwRecyclerView;
        }

        public final void updateGaldeRaSummary() {
            if (galdeRaPreference == null) {
                LogUtil.logInfo("CommonConnectActivity: ", "updateGaldeRaSummary is null, return");
                return;
            }
            // The enabled state of the GaldeRa package decides the summary. For example, a package
            // that is missing or disabled shows the install hint text.
            boolean isInstalled = PackageUtil.getInstance(hostActivity).isPackageEnabled("com.baidu.galdera.honor");
            if (isInstalled) {
                // An empty summary hides the install hint once GaldeRa is enabled.
                galdeRaPreference.setSummary("");
            } else {
                galdeRaPreference.setSummary(getString(R.string.common_connect_plus_galdera_summary));
            }
        }

        public final void bindGaldeRaClick() {
            if (galdeRaPreference != null) {
                // The helper handles the whole click flow, and returning true marks the click as
                // consumed.
                galdeRaPreference.setOnPreferenceClickListener(preference -> {
                    connectActionHelper.handleGalderaClick(hostActivity, galdeRaPreference, hostActivity, true, DataReporterEnum.PageTypeEnum.COMMON_CONNECT_ACTIVITY.toNumber());
                    return true;
                });
            }
        }

        public final void bindHiCarClick() {
            if (hiCarPreference != null) {
                // The helper keeps the HiCar entry. On each click it refreshes the GaldeRa and
                // HiCar entries using the isHiCarEnabled value read at the last onResume.
                connectActionHelper.setPreference(hiCarPreference);
                hiCarPreference.setOnPreferenceClickListener(preference -> {
                    connectActionHelper.refreshGalderaState(galdeRaPreference, hiCarPreference, getActivity(), true, isHiCarEnabled());
                    return true;
                });
            }
        }

        public final void bindSmartCabinClick() {
            if (smartCabinPreference != null) {
                smartCabinPreference.setOnPreferenceClickListener(preference -> {
                    Intent intent = new Intent(hostActivity, SmartCabinConnectDescActivity.class);
                    intent.setType("no_jump");
                    intent.putExtra("ENTER_PAGE_TYPE", DataReporterEnum.PageTypeEnum.COMMON_CONNECT_ACTIVITY.toNumber());
                    // Launched through the helper's safe start rather than startActivity directly.
                    ComponentUtils.startActivitySafely(hostActivity, intent);
                    return true;
                });
            }
        }

        /**
         * Its Handler uses the main looper, so onChange runs on the main thread, where the
         * preference can be updated.
         */
        public final ContentObserver settingsObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override//当该URI的ContentProvider数据有变化时，
            public void onChange(boolean selfChange) {
                // The device name is shown only when the Galdera connect type is supported. Any
                // value read, including null, becomes the HiCar summary.
                if (isConnectTypeSupported) {
                    if (getHiCarPreference() != null) {
                        String deviceName = Settings.Global.getString(getHostActivity().getContentResolver(), "hicar_connect_device_name");
                        getHiCarPreference().setSummary(deviceName);
                    }
                }
            }
        };
    }
}
