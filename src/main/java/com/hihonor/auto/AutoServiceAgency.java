/*
 * Starts and stops the app's service-side managers and copies cloud feature switches into
 * preferences. init is guarded by inited: it syncs the agreement pref, writes the cloud config,
 * and then stores the context and initializes each manager with it. release tears down several of
 * those managers and clears inited and context, so init can run again. notifyCloudParamChanged
 * reruns applyCloudConfig on a compute executor with the stored context. reportEvent and
 * reportEventOnce build a DataReporter lazily from that context.
 */
package com.hihonor.auto;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelStoreOwner;

import com.hihonor.android.cust.HwCfgFilePolicy;
import com.hihonor.auto.datareport.smartcabin.DfxReporter;
import com.hihonor.auto.network.NetworkManager;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.privacy.AgreementVersionHelper;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.NotificationUtil;
import com.hihonor.auto.utils.ShortcutUtil;
import com.hihonor.auto.utils.SystemUtils;

import app.account.AccountStateManager;
import app.packagestatus.PackageStatusManager;
import app.prefs.PrefManager;
import app.report2.ReportManager;
import app.whitelist.AppWhiteConfigManager;
import datareport.DataReporter;
import viewmodel.holder.ViewModelHolder;

public class AutoServiceAgency {
    public static final String TAG = "g";
    public static volatile AutoServiceAgency sInstance = null;
    public static final Object LOCK = new Object();
    /**
     * Set by init and cleared by release; a second init while it is set returns at once and
     * ignores its arguments.
     */
    public boolean inited = false;

    /**
     * Null before init and after release; the notify and report methods check it, log, and return.
     */
    public Context context = null;
    /**
     * Built by the first report call from the context at that moment and then reused; release does
     * not reset it.
     */
    public DataReporter eventReporter;

    public static AutoServiceAgency getInstance() {
        if (sInstance == null) {
            synchronized (LOCK) {
                if (sInstance == null) {
                    sInstance = new AutoServiceAgency();
                }
            }
        }
        return sInstance;
    }

    /**
     * Once the agreement is accepted, the first-run pref is forced to false; otherwise it is left
     * unchanged.
     */
    public final void syncAgreementPref(Context context) {
        boolean isAccepted = PrefManager.getBooleanPref(context, PrefType.PREF_HONORAUTO_USER_AGREEMENT_ACCEPTED);
        LogUtil.logInfo(TAG, "has accepted honor auto agreement: " + isAccepted);
        if (isAccepted) {
            PrefManager.putBooleanPref(context, PrefType.PREF_APP_FIRST_RUN, false);
        }
    }

    public void release() {
        NotificationUtil.getInstance().release();
        PackageStatusManager.getInstance().release();
        AccountStateManager.getInstance().reset();
        ReportManager.getInstance().reset();
        NetworkManager.getInstance().release();
        inited = false;
        context = null;
    }

    public void init(Context context, LifecycleOwner owner, ViewModelStoreOwner viewModelStoreOwner) {
        if (inited) {
            LogUtil.logInfo(TAG, "already inited");
            return;
        }
        LogUtil.logInfo(TAG, "init service agency");
        // These two steps use the context argument directly, because this.context is only set a
        // few lines later.
        syncAgreementPref(context);
        applyCloudConfig(context);
        DfxReporter.getInstance().setContext(context);
        inited = true;
        this.context = context;
        AgreementVersionHelper.getInstance().init(this.context);
        ReportManager.getInstance().init(this.context);
        AppWhiteConfigManager.getInstance().init(this.context);
        ViewModelHolder.getInstance().init(this.context, owner, viewModelStoreOwner);
        NotificationUtil.getInstance().init(this.context);
        PackageStatusManager.getInstance().init(this.context);
        AccountStateManager.getInstance().init(this.context);
        NetworkManager.getInstance().init(this.context);
        ShortcutUtil.updateShortcutIfNeeded(this.context);
    }

    /**
     * Every switch comes from the "honorcarconnect" cloud config, with the given default when no
     * value is found.
     */
    public final void applyCloudConfig(Context context) {
        boolean isSupportSmartCabin = HwCfgFilePolicy.getCloudCfgBoolValue("honorcarconnect",
                "smart_cabin_enable",
                false);
        // The old smart cabin and ICCE values are read only for the debug log below.
        boolean oldSupportSmartCabin = PrefManager.getBooleanPref(context, PrefType.PREF_IS_SUPPORT_SMART_CABIN);
        PrefManager.putBooleanPref(context, PrefType.PREF_IS_SUPPORT_SMART_CABIN, isSupportSmartCabin);
        boolean isSupportICCE = HwCfgFilePolicy.getCloudCfgBoolValue("honorcarconnect",
                "feature_icce_enable",
                false);
        // note 云端配置icce多声道开关，默认关闭
        // carlife多声道开关，默认开启
        boolean isSupportMultiAudioICCE = HwCfgFilePolicy.getCloudCfgBoolValue("honorcarconnect",
                "feature_icce_multi_audio_enable",
                false);
        boolean isSupportMultiAudioGaldera = HwCfgFilePolicy.getCloudCfgBoolValue("honorcarconnect",
                "feature_galdera_multi_audio_enable",
                true);
        boolean oldSupportICCE = PrefManager.getBooleanPref(context, PrefType.PREF_IS_SUPPORT_FEATURE_ICCE);
        boolean isSupportSplitDesktop = HwCfgFilePolicy.getCloudCfgBoolValue("honorcarconnect",
                "feature_icce_desktop_enable",
                true);
        String modelName = SystemUtils.getProductName();
        String reconnectCarList = HwCfgFilePolicy.getCloudCfgListValue("honorcarconnect",
                "feature_icce_reconnect_car_list");
        // A product name starting with "AGI" forces split desktop off and leaves ICCE multi audio
        // at its cloud value; on other models an enabled split desktop forces it on. Example:
        // non-AGI model, desktop true, multi audio false gives multi audio true.
        if (!TextUtils.isEmpty(modelName) && modelName.startsWith("AGI")) {
            isSupportSplitDesktop = false;
        } else if (isSupportSplitDesktop) {
            isSupportMultiAudioICCE = true;
        }
        boolean isOpenConnectCarOption = HwCfgFilePolicy.getCloudCfgBoolValue("honorcarconnect",
                "feature_connect_car_option",
                false);
        LogUtil.logDebug(TAG,
                "cloud icce:" + isSupportICCE + ", smart cabin: " + isSupportSmartCabin +
                        ", app support icce:" + oldSupportICCE +
                        ", app support smart cabin:" + oldSupportSmartCabin + ", icce multi audio: " +
                        isSupportMultiAudioICCE +
                        ", galdera multi audio: " + isSupportMultiAudioGaldera
                        + ", icce desktop: " + isSupportSplitDesktop + ",  setting connect car option: " +
                        isOpenConnectCarOption);
        PrefManager.putBooleanPref(context, PrefType.PREF_IS_SUPPORT_FEATURE_ICCE, isSupportICCE);
        PrefManager.putBooleanPref(context, PrefType.PREF_IS_SUPPORT_MUTLI_AUDIO_ICCE, isSupportMultiAudioICCE);
        PrefManager.putBooleanPref(context, PrefType.PREF_GALDERA_MULTI_AUDIO_CONFIG, isSupportMultiAudioGaldera);
        PrefManager.putBooleanPref(context, PrefType.PREF_IS_SUPPORT_FEATURE_ICCE_DESKTOP, isSupportSplitDesktop);
        PrefManager.putStringPref(context, PrefType.PREF_MODEL_ID_IN_WHITE_LIST, reconnectCarList);
        // Written to the global system settings as 1 or 0, not to app prefs.
        Settings.Global.putInt(context.getContentResolver(), "enable_connect_car_option",
                isOpenConnectCarOption ? 1 : 0);
    }

    /**
     * The context is read inside the task, so a release before the task runs makes it log an error
     * and return.
     */
    public void notifyCloudParamChanged() {
        AppExecutors.getInstance().executeCompute(new Runnable() {
            @Override
            public void run() {
                Context currentContext = context;
                if (currentContext == null) {
                    LogUtil.logError(TAG, "notifyCloudParamChanged error Context is null");
                    return;
                }
                applyCloudConfig(currentContext);
            }
        });
    }

    /**
     * Passes the event to DataReporter.report, while reportEventOnce below uses reportFault with
     * the same guards.
     */
    public void reportEvent(int eventID, String eventInfo) {
        if (context == null) {
            LogUtil.logError(TAG, "report error Context == null, eventId " + eventID);
            return;
        }
        if (eventReporter == null) {
            eventReporter = new DataReporter(context);
        }
        eventReporter.report(eventID, eventInfo);
    }

    public void reportEventOnce(int eventId, String eventInfo) {
        if (context == null) {
            LogUtil.logError(TAG, "report error Context == null, eventId " + eventId);
            return;
        }
        if (eventReporter == null) {
            eventReporter = new DataReporter(context);
        }
        eventReporter.reportFault(eventId, eventInfo);
    }
}
