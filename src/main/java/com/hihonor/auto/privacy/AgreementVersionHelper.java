/*
 * Singleton that tracks which agreement version and feature combination (proxy type) the user
 * accepted against the current ones, stores them in preferences and builds the local agreement
 * URLs. init(context) has to run first; until then context is null and most methods return "", -1
 * or false. refreshProxyType is the shared step: it reloads the accepted type and version from
 * preferences and derives the current type from the feature flags. It also sets latestVersion to
 * the highest version key and picks the change-text ids. needsAgreementUpdate compares those
 * values, and showUpdateDialog opens a change dialog with this object as its listener. The dialog
 * outcome is then passed on to the registered OnUpdateAgreement callbacks.
 */
package com.hihonor.auto.privacy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.ArrayMap;

import androidx.annotation.Nullable;

import app.prefs.PrefManager;

import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.utils.DialogUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.autocommon.R;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 协议管理的工具类。
 */
public class AgreementVersionHelper implements
        DialogUtil.ConfirmListener,
        DialogUtil.NegativeListener,
        DialogUtil.DismissListener {
    /**
     * The proxy types act as bits: 1 for ICC, 2 for smart cabin and 3 for both, which
     * needsAgreementUpdate relies on when it masks types.
     */
    private static final int PROXY_AUTO = 0;

    private static final int PROXY_ICC = 1;

    private static final int PROXY_CABIN = 2;

    private static final int PROXY_ICC_CABIN = 3;

    /**
     * Maps a version number to {agreement change text id, privacy change text id}; a value may be
     * null or hold zeros. ArrayMap keeps Integer keys sorted by hash, which equals the value, so
     * index size() - 1 is always the highest version.
     */
    public static final ArrayMap<Integer, int[]> agreementContentByVersion = new ArrayMap<>();

    static {
        // 20220926
        agreementContentByVersion.put(20220926, new int[] {
                0,
                0
        });

        // 20240504
        agreementContentByVersion.put(20240504,
                new int[] { R.string.agreement_change_content_8_1, R.string.privacy_change_content_8_1 });

        // 20240628
        agreementContentByVersion.put(20240628,
                new int[] { R.string.agreement_change_content_9, R.string.privacy_change_content_9 });

        agreementContentByVersion.put(20241127,
                new int[] { R.string.agreement_change_content_9_1, R.string.privacy_change_content_9_1 });
        // 20250102
        agreementContentByVersion.put(20250102, null);
        // 20250526
        agreementContentByVersion.put(20250526, new int[] { R.string.agreement_change_content_9,
                R.string.privacy_change_content_10 });

        // 20251231
        agreementContentByVersion.put(20251231, new int[] { R.string.agreement_change_content_10_1,
                R.string.privacy_chanage_content_10_1 });
    }

    /**
     * Change texts for newly added features, keyed 0 (ICC), 1 (cabin) and 2 (both); since keys are
     * sorted, valueAt(i) is the entry for key i.
     */
    public static final ArrayMap<Integer, int[]> featureContentByType = new ArrayMap<>();

    static {
        // ICC
        featureContentByType.put(0,
                new int[] { R.string.agreement_change_content_add_icce, R.string.privacy_change_content_add_icce });

        // Cabin
        featureContentByType.put(1, new int[] { R.string.agreement_change_content_add_smartcabin,
                R.string.privacy_change_content_add_smartcabin });

        // ICC+Cabin
        featureContentByType.put(2, new int[] { R.string.agreement_change_content_add_icce_smartcabin,
                R.string.privacy_change_content_add_icce_smartcabin });
    }

    public static String TAG = "AgreementVersionHelper: ";

    public static AgreementVersionHelper instance;

    /**
     * Copy-on-write, so the notify loops iterate a snapshot and a listener may unregister during
     * its own callback.
     */
    public CopyOnWriteArrayList<OnUpdateAgreement> listeners = new CopyOnWriteArrayList<>();

    public int acceptedProxyType = 0;

    /**
     * -1 until refreshProxyType loads the stored value; it is also the value written when the
     * agreement is rejected.
     */
    public int acceptedVersion = -1;

    public int latestVersion = 0;

    /**
     * Set by refreshProxyType from getContentIdsForType; null when the current combination has no
     * change text.
     */
    public int[] latestContentIds;

    public Dialog dialog;

    /**
     * Set only by init; every null-context guard in this class depends on it.
     */
    public Context context = null;

    public boolean smartCabinSupported = false;

    public boolean iccSupported = false;

    /**
     * Lazy creation inside a synchronized method, so concurrent first calls get the same object.
     */
    public static synchronized AgreementVersionHelper getInstance() {
        if (instance == null) {
            instance = new AgreementVersionHelper();
        }
        return instance;
    }

    /**
     * 设置协议是否被接受。
     *
     * @param context 上下文
     * @param flag true:接受，false:不接受
     */
    public void setAgreementAccepted(Context context, boolean flag) {
        PrefManager.putBooleanPref(context, PrefType.PREF_HONORAUTO_USER_AGREEMENT_ACCEPTED, flag);
        if (flag) {
            // Listeners are notified and cleared before the accepted type and version are written,
            // so during those callbacks the stored type and version still hold their previous
            // values.
            onConfirm();
            saveAcceptedAgreement(context);
        } else {
            PrefManager.putIntPref(context, PrefType.PREF_HONORAUTO_USER_AGREEMENT_ACCEPTED_TYPE, -1);
            PrefManager.putIntPref(context, PrefType.PREF_HONORAUTO_USER_AGREEMENT_ACCEPTED_VERSION, -1);
        }
    }

    public void saveAcceptedAgreement(Context context) {
        if (context == null) {
            return;
        }
        // refreshProxyType reloads the stored values first, and the fields are overwritten with
        // the current type and latest version right after.
        int type = refreshProxyType();
        acceptedProxyType = type;
        acceptedVersion = latestVersion;
        PrefManager.putIntPref(context, PrefType.PREF_HONORAUTO_USER_AGREEMENT_ACCEPTED_TYPE, type);
        PrefManager.putIntPref(context, PrefType.PREF_HONORAUTO_USER_AGREEMENT_ACCEPTED_VERSION, latestVersion);
        LogUtils.logDebug(TAG, "updateAgreementVersion: " + latestVersion);
    }

    /**
     * 获取代理类型
     * -1：异常情况
     * 0：正常情况
     * 1：支持ICCE功能
     * 2：支持smartCabin功能
     * 3：支持ICCE和smartCabin功能
     *
     * @return 返回对应的代理类型
     */
    public int getProxyType() {
        // Also caches both feature flags in fields. The four branches cover every combination, so
        // the result is one of 0 to 3.
        smartCabinSupported = PrefManager.getBooleanPref(context, PrefType.PREF_IS_SUPPORT_SMART_CABIN);
        iccSupported = PrefManager.getBooleanPref(context, PrefType.PREF_IS_SUPPORT_FEATURE_ICCE);
        int type = -1;

        if (smartCabinSupported && iccSupported) {
            type = PROXY_ICC_CABIN;
        } else if (smartCabinSupported && !iccSupported) {
            type = PROXY_CABIN;
        } else if (!smartCabinSupported && iccSupported) {
            type = PROXY_ICC;
        } else if (!smartCabinSupported && !iccSupported) {
            type = PROXY_AUTO;
        }
        return type;
    }

    /**
     * 显示更新对话框
     *
     * @param activity 对应的activity对象
     * @param listener 更新协议监听器
     */
    public void showUpdateDialog(Activity activity, OnUpdateAgreement listener) {
        // The listener is registered even when a dialog is already showing, so it joins the
        // outcome of that dialog instead of a new one being created.
        registerUpdateListener(listener);
        LogUtils.logInfo(TAG, "showUpdateDialog");
        if (dialog == null || !dialog.isShowing()) {
            LogUtils.logInfo(TAG, "goto createAgreementChangeDialog");
            dialog = AgreementDialogHelper.createAgreementDialog(activity, getInstance());
            DialogUtil.safeShow(activity, dialog);
        }
    }

    /**
     * 注册协议变更监听器
     *
     * @param listener 传入的更新协议监听器
     */
    public void registerUpdateListener(OnUpdateAgreement listener) {
        // Duplicates are skipped, so each listener is notified once per outcome.
        if (!listeners.contains(listener)) {
            LogUtils.logDebug(TAG, " registerUpdateAgreementStatusListener " + listener);
            listeners.add(listener);
        }
    }

    /**
     * 解除注册协议变更监听器
     *
     * @param listener 更新协议监听器
     */
    public void unregisterUpdateListener(OnUpdateAgreement listener) {
        if (listeners.contains(listener)) {
            LogUtils.logDebug(TAG, " unRegisterUpdateAgreementStatusListener " + listener);
            listeners.remove(listener);
        }
    }

    /**
     * 关闭更新对话框类。
     *
     * @param activity 对应的activity
     * @param listener 更新协议监听器
     */
    public void dismissUpdateDialog(Activity activity, OnUpdateAgreement listener) {
        // The reference is cleared even when there was no dialog, so isUpdateDialogShowing reports
        // false afterwards.
        unregisterUpdateListener(listener);
        if (dialog != null) {
            LogUtils.logInfo(TAG, "safeDismiss");
            DialogUtil.safeDismiss(activity, dialog);
        }
        dialog = null;
    }

    /**
     * 接口，协议变更回调函数集合。
     */
    public interface OnUpdateAgreement {
        /**
         * 回调方法
         */
        void onUpdateAgreementCancel();

        /**
         * 回调方法
         */
        void onUpdateAgreementDismiss();

        /**
         * 回调方法
         *
         * @param latestVersion 协议版本
         */
        void onUpdateAgreementComplete(int latestVersion);
    }

    /**
     * 获取最新内容协议资源id
     *
     * @return 如果通过，返回最新版本的协议id，否则返回0。
     */
    public int getLatestContentAgreementResId() {
        // Anything other than a two-element array gives 0; an entry that stores zeros also yields
        // 0.
        if (latestContentIds == null || latestContentIds.length != 2) {
            return 0;
        }
        return latestContentIds[0];
    }

    /**
     * 获取最新内容数据保护资源id
     *
     * @return 如果有数据保护id，那么返回数据保护id，否则返回0。
     */
    public int getLatestPrivacyResId() {
        if (latestContentIds == null || latestContentIds.length != 2) {
            return 0;
        }
        return latestContentIds[1];
    }

    /**
     * 是否协议已经被接受。
     *
     * @return true：已接受；false：未接受或上下文为空
     */
    public boolean isAgreementAccepted() {
        if (context == null) {
            LogUtils.logWarn(TAG, "null context");
            return false;
        }
        return PrefManager.getBooleanPref(context, PrefType.PREF_HONORAUTO_USER_AGREEMENT_ACCEPTED);
    }

    /**
     * 获取协议URL
     *
     * @return url字符串
     */
    public String getAgreementUrl() {
        // Returns "" before init.
        if (context == null) {
            return "";
        }
        String version = getVersionPathSuffix();
        String configHtml = context.getString(R.string.agreement_config_url);
        int agreeType = refreshProxyType();
        // The date is split from latestVersion without zero-padding. For example, 12340506 with
        // type 3 gives "?feature=3&date=1234-5-6".
        String date = "?feature=" + agreeType + "&date=" + latestVersion / 10000 + "-"
                + latestVersion % 10000 / 100 + "-" + latestVersion % 100;
        // The path segment comes from the latestVersion value held before the refresh above; after
        // init that is the same highest key.
        return "file:///android_asset/agreement" + version + configHtml + date;
    }

    /**
     * 获取隐私政策URL
     *
     * @return url字符串
     */
    public String getPrivacyUrl() {
        if (context == null) {
            return "";
        }
        String version = getVersionPathSuffix();
        String configHtml = context.getString(R.string.privacy_config_url);
        int agreeType = refreshProxyType();
        String date = "?feature=" + agreeType + "&date=" + latestVersion / 10000 + "-"
                + latestVersion % 10000 / 100 + "-" + latestVersion % 100;
        return "file:///android_asset/agreement" + version + configHtml + date;
    }

    /**
     * 获取信息收集URL
     *
     * @return url字符串
     */
    public String getCollectionUrl() {
        // Unlike the agreement and privacy URLs, this one has no query and triggers no refresh.
        if (context == null) {
            return "";
        }
        String versionSuffix = getVersionPathSuffix();
        String shareConfig = context.getString(R.string.collection_config_url);

        return "file:///android_asset/agreement" + versionSuffix + shareConfig;
    }

    /**
     * 获取分享协议URL
     *
     * @return url字符串
     */
    public String getShareUrl() {
        if (context == null) {
            return "";
        }
        String versionSuffix = getVersionPathSuffix();
        String shareConfig = context.getString(R.string.share_config_url);

        return "file:///android_asset/agreement" + versionSuffix + shareConfig;
    }

    /**
     * Returns -1 only when context is null; otherwise it returns the current type and, as a side
     * effect, overwrites the accepted, latest and content-id fields.
     */
    public final int refreshProxyType() {
        if (context == null) {
            return -1;
        }
        acceptedProxyType = PrefManager.getIntPref(context, PrefType.PREF_HONORAUTO_USER_AGREEMENT_ACCEPTED_TYPE);
        acceptedVersion = PrefManager.getIntPref(context, PrefType.PREF_HONORAUTO_USER_AGREEMENT_ACCEPTED_VERSION);
        int type = getProxyType();
        this.latestVersion = agreementContentByVersion.keyAt(agreementContentByVersion.size() - 1);
        // Must run after acceptedProxyType is reloaded, because the choice of text depends on it.
        this.latestContentIds = getContentIdsForType(type);
        LogUtils.logInfo(TAG, "getShouldAcceptAgreementType, mAcceptedProxyType : " + acceptedProxyType
                + " mAcceptedVersion: " + this.acceptedVersion
                + " mLatestVersion : " + this.latestVersion);

        return type;
    }

    @Nullable
    public final int[] getContentIdsForType(int type) {
        // With no features, or an unchanged combination, the latest version's change text is used.
        if (type == 0 || type == acceptedProxyType) {
            return agreementContentByVersion.valueAt(agreementContentByVersion.size() - 1);
        } else if (acceptedProxyType == 0) {
            if (type == 1) {
                return featureContentByType.valueAt(0);
            } else if (type == 2) {
                return featureContentByType.valueAt(1);
            } else if (type == 3) {
                return featureContentByType.valueAt(2);
            }
            return null;
        } else if (acceptedProxyType == 1) {
            if (type == 3) {
                return featureContentByType.valueAt(1);
            }
            return null;
        } else if (acceptedProxyType == 2) {
            if (type == 3) {
                return featureContentByType.valueAt(0);
            }
            return null;
        }
        return null;
    }

    /**
     * 判断是否协议需要更新。
     *
     * @return true：需要更新；false：不需要
     */
    public boolean needsAgreementUpdate() {
        if (this.context == null) {
            return false;
        }
        // Despite the variable name, this holds the current proxy type, not a version.
        int shouldProxyVersion = refreshProxyType();
        // With no change text for this combination, an update is reported if the current type has a
        // feature that was not accepted. Otherwise the current type and version are recorded as
        // accepted and no update is reported.
        if (latestContentIds == null) {
            LogUtils.logInfo(TAG, "check AgreementChange, but mLatestVersionChangeContentInfo is null! ");
            // For example, accepted 2 (cabin) and current 1 (ICC): 1 & ~2 = 1, so an update is
            // needed. Accepted 3 and current 1 gives 0, so the narrower type is saved as accepted.
            if (acceptedProxyType < 0 || (shouldProxyVersion & ~acceptedProxyType) != 0) {
                return true;
            }
            AgreementVersionHelper.this.saveAcceptedAgreement(context);
            return false;
        }

        // For example, accepted 1 and current 3 signals an update; otherwise an accepted version
        // below the highest key does.
        if (shouldProxyVersion > acceptedProxyType) {
            LogUtils.logInfo(TAG, " Type update, acceptedProxyVersion " + acceptedProxyType + " , shouldAcceptProxyVersion " + shouldProxyVersion);
            return true;
        } else if (this.acceptedVersion < agreementContentByVersion.keyAt(agreementContentByVersion.size() - 1)) {
            LogUtils.logInfo(TAG, " Version update, acceptedVersion " + acceptedProxyType + " , shouldAcceptVersion " + shouldProxyVersion);
            return true;
        }

        return false;
    }

    /**
     * Passes the latestVersion from the last refresh.
     */
    private void notifyUpdateComplete(OnUpdateAgreement listener) {
        listener.onUpdateAgreementComplete(latestVersion);
    }

    public static void notifyUpdateDismiss(OnUpdateAgreement listener) {
        listener.onUpdateAgreementDismiss();
    }

    public static void notifyUpdateCancel(OnUpdateAgreement listener) {
        listener.onUpdateAgreementCancel();
    }

    public final String getVersionPathSuffix() {
        // Before any refresh latestVersion is 0, which gives "/0".
        return "/" + this.latestVersion;
    }

    /**
     * 初始化方法
     *
     * @param context 上下文
     */
    public void init(Context context) {
        this.context = context;
        // Fills latestVersion and latestContentIds right away, so the URL getters have values
        // before the first update check.
        int proxyType = refreshProxyType();
        LogUtils.logInfo(TAG, "init : " + proxyType);
    }

    /**
     * Unlike dismiss and cancel, confirm clears all listeners, so each registration receives at
     * most one completion.
     */
    @Override
    public void onConfirm() {
        LogUtils.logDebug(TAG, "onConfirm");
        if (!listeners.isEmpty()) {
            listeners.stream().forEach(this::notifyUpdateComplete);
        }
        listeners.clear();
    }

    @Override
    public void onDismiss() {
        LogUtils.logDebug(TAG, "onDismiss");
        if (!listeners.isEmpty()) {
            listeners.stream().forEach(AgreementVersionHelper::notifyUpdateDismiss);
        }
    }

    @Override
    public void onNegative() {
        LogUtils.logDebug(TAG, "onNegative");
        if (!listeners.isEmpty()) {
            listeners.stream().forEach(AgreementVersionHelper::notifyUpdateCancel);
        }
    }

    /**
     * 对话框是否显示
     *
     * @return true:正在显示；false:没有显示
     */
    public boolean isUpdateDialogShowing() {
        return dialog != null && dialog.isShowing();
    }
}
