/*
 * Shows the services one car model supports and routes a tap to the matching screen. galdera goes
 * through GalderaInstallUtil, smartcabin opens its description page, hicar opens an ICCE guide or
 * an external settings entry, and all returns to the car list. Three sources keep the galdera
 * entry's summary current: GALDERA device state changes, galdera package changes or removals, and
 * update-version results. State changes and package events become handler messages 1, 2 and 3, and
 * handleMessage passes that code to connectHelper. Registrations made in onCreate are undone in
 * onDestroy. The galdera preference is found again in every onStart, and the hicar flag is reread
 * in every onResume.
 */
package com.hihonor.auto;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.UserHandle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.Nullable;
import androidx.preference.Preference;

import com.hihonor.auto.carlifeplus.carlifeupdate.AppUpdateInfo;
import com.hihonor.auto.carlifeplus.carlifeupdate.UpDateGaldeRaManager;
import com.hihonor.auto.carmodel.activity.AbsSupportedServiceActivity;
import com.hihonor.auto.datareport.smartcabin.DataReporterEnum;
import com.hihonor.auto.icce.connect.IcceConnectGuideActivity;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.smartcabin.connect.SmartCabinConnectDescActivity;
import com.hihonor.auto.utils.GalderaInstallUtil;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.PackageUtil;
import com.hihonor.auto.utils.PackageUtils;
import com.hihonor.autoservice.framework.device.DeviceConnectStateListener;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;
import com.hihonor.uikit.hwrecyclerview.card.preference.HnCardPreferenceCategory;

import java.util.Optional;

import datareport2.SmartCabinDataReporter;
import app.devicemgr.HonorAutoDeviceManager;
import app.prefs.PrefManager;

/**
 * Lists the services a car model supports. It keeps the galdera entry's summary in step with
 * connection state, package changes and update checks.
 */
public class SupportedServiceActivity extends AbsSupportedServiceActivity implements DeviceConnectStateListener, PackageUtil.OnAppsChangedCallbackCompat, UpDateGaldeRaManager.GaldeRaUpdateStatusCallBack {
    /**
     * Set only when getSupportActivityResult finds a result. Otherwise it keeps its previous
     * value, which is null at first, and onItemClick passes that value to connectHelper.
     */
    public ActivityResult activityResult;
    /**
     * Created in onCreate, so it is null before then. It is released in onDestroy.
     */
    public GalderaInstallUtil connectHelper;
    /**
     * Null until onStart finds a preference whose title matches, and it stays null if none does.
     */
    public Preference mGaldeRaPreference;
    /**
     * Reread from default preferences in every onResume, and false when the key is absent.
     */
    public boolean mHiCarEnabled;
    @SuppressLint({"HandlerLeak"})
    public final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // message.what reaches updatePreferenceSummary unchanged. The preference and
            // mHiCarEnabled are read at handling time, not when the message was sent.
            SupportedServiceActivity.this.connectHelper.updatePreferenceSummary(message.what, SupportedServiceActivity.this.mGaldeRaPreference, SupportedServiceActivity.this, false, SupportedServiceActivity.this.mHiCarEnabled, DataReporterEnum.PageTypeEnum.SUPPORTED_SERVICE_ACTIVITY.toNumber());
        }
    };

    @Override
    public void initPageType() {
        super.initPageType();
        // Marks this page as the current page and the car list as the page it came from,
        // overwriting what the base class set.
        this.mCurrentPage = DataReporterEnum.PageTypeEnum.SUPPORTED_SERVICE_ACTIVITY.toNumber();
        this.mFromPageType = DataReporterEnum.PageTypeEnum.SUPPORT_CAR.toNumber();
    }

    private void setActivityResult(ActivityResult activityResult) {
        this.activityResult = activityResult;
    }

    private void bindGaldeRaPreference(String title, HnCardPreferenceCategory category) {
        // Matches by title text. Every match is bound, so if titles repeat, the last match ends up
        // in mGaldeRaPreference. When the package is not enabled, the summary shows the
        // not-installed text.
        for (int i = 0; i < category.getPreferenceCount(); i++) {
            if (title.equals(category.getPreference(i).getTitle())) {
                this.mGaldeRaPreference = category.getPreference(i);
                if (!PackageUtil.getInstance(this).isPackageEnabled("com.baidu.galdera.honor")) {
                    setMyCardPreference(category.getPreference(i), getString(R.string.not_install_galdera_app));
                }
            }
        }
    }

    @Override
    public Optional<HnCardPreferenceCategory> getMyCardPreferenceCategory() {
        return super.getMyCardPreferenceCategory();
    }

    @Override
    public Optional<ActivityResultLauncher<Intent>> getLauncher() {
        // onItemClick calls this for its side effect: a present launcher is handed to
        // connectHelper. The base getter is called twice, once to attach the launcher and once to
        // return it.
        super.getLauncher().ifPresent(launcher -> attachLauncher(launcher));
        return super.getLauncher();
    }

    private void attachLauncher(ActivityResultLauncher<Intent> activityResultLauncher) {
        this.connectHelper.setResultLauncher(activityResultLauncher);
    }

    @Override
    public Optional<ActivityResult> getSupportActivityResult() {
        // Caches a present result in activityResult before returning it. An empty result leaves
        // the cached one in place.
        super.getSupportActivityResult().ifPresent(result -> setActivityResult(result));
        return super.getSupportActivityResult();
    }

    @Override
    public void setMyCardPreference(Preference preference, String summary) {
        super.setMyCardPreference(preference, summary);
    }

    /**
     * Registers or removes this activity as the GALDERA state listener, depending on the flag.
     */
    public void setGaldeRaProtocolEnabled(boolean isEnabled) {
        if (isEnabled) {
            HonorAutoDeviceManager.getInstance().registerStateListener(this, ProtocolManager.ProtocolType.GALDERA);
        } else {
            HonorAutoDeviceManager.getInstance().unregisterStateListener(this, ProtocolManager.ProtocolType.GALDERA);
        }
    }

    @Override
    public boolean isHiCarSupported() {
        return PackageUtils.isHicarModeEnabled(this);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // Must exist before anything reads connectHelper, such as the launcher getter, a click or
        // a queued message.
        this.connectHelper = new GalderaInstallUtil();
        // The listener is registered only if the package is enabled. onDestroy always
        // unregisters it.
        if (PackageUtil.getInstance(this).isPackageEnabled("com.baidu.galdera.honor")) {
            HonorAutoDeviceManager.getInstance().registerStateListener(this, ProtocolManager.ProtocolType.GALDERA);
        }
        // UpDateGaldeRaManager holds this activity as its callback until onDestroy removes it.
        UpDateGaldeRaManager.getInstance().setCallBack(this);
        HonorAutoDeviceManager.getInstance().setSignalEnabled(true);
        // Registered on the application context's PackageUtil instance and removed from that same
        // instance in onDestroy.
        PackageUtil.getInstance(getApplicationContext()).addAppsChangedCallback(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Queued messages are dropped before release, so handleMessage cannot use connectHelper
        // after it is released.
        this.messageHandler.removeMessages(1);
        this.messageHandler.removeMessages(2);
        this.messageHandler.removeMessages(3);
        HonorAutoDeviceManager.getInstance().unregisterStateListener(this, ProtocolManager.ProtocolType.GALDERA);
        this.connectHelper.release();
        UpDateGaldeRaManager.getInstance().removeCallBack(this);
        PackageUtil.getInstance(getApplicationContext()).removeAppsChangedCallback(this);
    }

    @Override
    public void onItemClick(String serviceId) {
        Intent intent;
        LogUtil.logInfo("SupportedServiceActivity", "connect service: " + serviceId);
        if ("galdera".equals(serviceId)) {
            // These two getters run first, so connectHelper has the launcher and the latest
            // activityResult before onAgreementResult and handleGalderaClick use them.
            getLauncher();
            getSupportActivityResult();
            this.connectHelper.onAgreementResult(this, this.activityResult, DataReporterEnum.PageTypeEnum.SUPPORTED_SERVICE_ACTIVITY.toNumber());
            this.connectHelper.setJumpType("no_jump");
            this.connectHelper.handleGalderaClick(this, this.mGaldeRaPreference, this, true, DataReporterEnum.PageTypeEnum.SUPPORTED_SERVICE_ACTIVITY.toNumber());
            // galdera is handled entirely by connectHelper, with no intent built here.
            intent = null;
        } else if ("smartcabin".equals(serviceId)) {
            intent = new Intent(this, SmartCabinConnectDescActivity.class);
            intent.putExtra("ENTER_PAGE_TYPE", DataReporterEnum.PageTypeEnum.SUPPORTED_SERVICE_ACTIVITY.toNumber());
        } else if ("hicar".equals(serviceId)) {
            // With the PREF_IS_SUPPORT_FEATURE_ICCE pref set, the guide opens with type no_jump.
            // Otherwise the external settings entry opens and a page jump is reported.
            if (PrefManager.getBooleanPref(this, PrefType.PREF_IS_SUPPORT_FEATURE_ICCE)) {
                intent = new Intent(this, IcceConnectGuideActivity.class);
                intent.setType("no_jump");
            } else {
                intent = new Intent("com.android.settings.action.EXTRA_APP_SETTINGS");
                intent.setComponent(new ComponentName("com.huawei.hicar", "com.huawei.hicar.settings.SettingActivityEntry"));
                intent.putExtra("FLAG_FROM_SETTINGS", true);
                SmartCabinDataReporter.reportJumpPage(DataReporterEnum.PageTypeEnum.SUPPORTED_SERVICE_ACTIVITY.toNumber(), DataReporterEnum.PageTypeEnum.HICAR_MAIN_ACTIVITY.toNumber());
            }
        } else if ("all".equals(serviceId)) {
            // all returns to the car list screen. Any other id, null included, is logged and
            // ignored.
            intent = new Intent(this, SupportCarListActivity.class);
        } else {
            LogUtil.logWarn("SupportedServiceActivity", "invalid connect service selected");
            return;
        }
        ComponentUtils.startActivitySafely(this, intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.mHiCarEnabled = PrefManager.getDefaultBoolean(this, "preference_key_hicar", Boolean.FALSE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the galdera preference is looked up again each time the screen
        // comes back.
        String galderaTitle = getString(R.string.galdera_content);
        getMyCardPreferenceCategory().ifPresent(category -> bindGaldeRaPreference(galderaTitle, category));
    }

    @Override
    public void onStateChange(String deviceId, int previousState, int state, String message) {
        if (PackageUtil.getInstance(this).isPackageEnabled("com.baidu.galdera.honor")) {
            // This runs only while the package is enabled: state 6 sends message 2 and any other
            // state sends message 1. A disabled package sends nothing.
            if (state != 6) {
                this.messageHandler.sendEmptyMessage(1);
            } else {
                this.messageHandler.sendEmptyMessage(2);
            }
        }
    }

    @Override
    public void onVersionReceive(AppUpdateInfo appUpdateInfo, boolean isNeedUp) {
        // A null update result is only logged. A non-null one starts a new update check only while
        // the galdera package is not enabled, and otherwise nothing happens.
        if (appUpdateInfo == null) {
            LogUtil.logInfo("SupportedServiceActivity", "getNewVersion appInfo is null, return");
        } else if (!PackageUtil.getInstance(getApplicationContext()).isPackageEnabled("com.baidu.galdera.honor")) {
            UpDateGaldeRaManager.getInstance().checkUpdate(this);
        }
    }

    @Override
    public void onPackageAdded(String packageName, UserHandle userHandle) {
    }

    @Override
    public void onPackageChanged(String packageName, UserHandle userHandle) {
        // Only the galdera package triggers a summary refresh. Adding a package triggers nothing,
        // because onPackageAdded is empty.
        if ("com.baidu.galdera.honor".equals(packageName)) {
            this.messageHandler.sendEmptyMessage(3);
        } else {
            LogUtil.logInfo("SupportedServiceActivity", "onPackageChanged packageName is not galdera");
        }
    }

    @Override
    public void onPackageRemoved(String packageName, UserHandle userHandle) {
        // Removing galdera refreshes the summary with message 3, the same code a change sends.
        if ("com.baidu.galdera.honor".equals(packageName)) {
            this.messageHandler.sendEmptyMessage(3);
        } else {
            LogUtil.logInfo("SupportedServiceActivity", "onPackageRemoved packageName is not galdera");
        }
    }
}
