/*
 * Helpers used around the user agreement and car connection screens: package version and size
 * lookups, reading and writing the audio control strategy under a key chosen by the current
 * device's protocol, launching tasks, the browser and the agreement page, reinstalling a removed
 * app from the platform's scan-install list, and adjusting a switch list item's views. Every
 * method of the outer class is static and keeps no state of its own. Shared data lives in
 * preferences, the package manager and the device and agreement singletons. Most methods log and
 * return a neutral value ("", 0 or false) instead of throwing when a context, package or argument
 * is missing.
 */
package com.hihonor.auto.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Process;
import android.os.UserHandle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;

import collection.CollectionUtil;
import com.hihonor.android.app.PackageManagerEx;
import com.hihonor.android.os.SystemPropertiesEx;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.HonorAutoAgreementDialogActivity;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.privacy.AgreementVersionHelper;
import com.hihonor.autoservice.framework.device.BaseDevice;
import com.hihonor.autoservice.framework.deviceaccess.ProtocolManager;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import devicemgr.DeviceManager2;
import preference.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 协议公共相关工具类
 *
 */
public class GaldeRaAgreementUtil {
    private static final String TAG = "CommonUtil";

    /**
     * 获取版本名
     *
     * @param appName 包名
     * @return 版本名
     */
    public static String getVersionName(String appName) {
        String tag;
        try {
            // Flags 0 request no extra package data. A package that is not installed ends in the
            // catch and yields "".
            tag = GaldeRaManager.getAppContext().getPackageManager().getPackageInfo(appName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(TAG, "getVersionName NameNotFoundException");
            tag = "";
        }
        return tag;
    }

    /**
     * appSize is a decimal count of bytes, formatted by the platform's Formatter in the context's
     * locale. A null context, an empty size or a non-number such as "12MB" gives "".
     */
    public static String getFormattedFileSize(Context context, String appSize) {
        if (context == null || TextUtils.isEmpty(appSize)) {
            LogUtils.w(TAG, " get getFileSize context is null or size is empty ,size:" + appSize);
            return "";
        }
        String tag = "";
        try {
            tag = Formatter.formatFileSize(context, Long.parseLong(appSize));
        } catch (NumberFormatException e) {
            LogUtils.d(TAG, " get appSize numberFormatException size:" + appSize);
        }
        return tag;
    }

    public static String getOsVersion() {
        // A missing property gives "0". The result is the last piece after trailing empty pieces
        // are dropped: "a_b_3.0" gives "3.0", "a_b_" gives "b", and a value with no underscore
        // comes back whole.
        String tag = SystemPropertiesEx.get("ro.build.version.magic", "0");
        LogUtils.w(TAG, "getOsVersion " + tag);
        String[] split = tag.split("_");
        return split[split.length - 1];
    }

    /**
     * ICCE and GaldeRa keep their audio control strategy under separate preference keys. With no
     * current device, or another protocol, the result is 0.
     */
    public static int getMultiStrategy(Context context) {
        int tag = 0;
        BaseDevice device = DeviceManager2.getInstance().getCurrentDevice();
        if (device != null && device.getProtocolType() != null && device.getProtocolType() == ProtocolManager.ProtocolType.ICCE) {
            LogUtils.i(TAG, "getMultiStrategy, ICCE!");
            // setMultiStrategy writes these same two keys, using the same protocol test.
            return PreferenceUtil.getInt(context, PrefType.PREF_AUDIO_CONTROL_STRATEGY);
        } else if (device != null && device.getProtocolType() != null && device.getProtocolType() == ProtocolManager.ProtocolType.GALDERA) {
            LogUtils.i(TAG, "getMultiStrategy, GaldeRa!");
            return PreferenceUtil.getInt(context, PrefType.PREF_GALDERA_AUDIO_CONTROL_STRATEGY);
        } else {
            return tag;
        }
    }

    /**
     * Returns 0 both for a null context and for a package that is not installed, so 0 cannot tell
     * these cases apart from a real version code of 0.
     */
    public static int getVersionCode(Context context, String packageName) {
        if (context == null) {
            LogUtils.e(TAG, " getVersionCode context is null");
            return 0;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(TAG, " getVersionCode NameNotFoundException");
            return 0;
        }
    }

    public static String getSelfVersionName() {
        String tag;
        try {
            // Same lookup as getVersionName, but for this app's own package, read through the
            // application context.
            tag = GaldeRaManager.getAppContext().getPackageManager().getPackageInfo(GaldeRaManager.getAppContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(TAG, "getVersionName NameNotFoundException");
            tag = "";
        }
        return tag;
    }

    /**
     * Pairs a package name with the user it belongs to, so both travel to isAppInstalled as one
     * value. Both fields are public and can be changed after construction.
     */
    public static class UserAppInfo {
        public String userAppName;
        public UserHandleWrapper userAppUserHandle;

        public UserAppInfo(String packageName, UserHandleWrapper userHandleWrapper) {
            this.userAppName = packageName;
            this.userAppUserHandle = userHandleWrapper;
        }

        public String getPackageName() {
            return this.userAppName;
        }

        public UserHandleWrapper getUserHandle() {
            return this.userAppUserHandle;
        }
    }

    /**
     * The user handle only has to be non-null. The installed check itself is made by package name
     * alone, through PackageManagerUtil.
     */
    public static boolean isAppInstalled(Context context, UserAppInfo userAppInfo) {
        if (context == null || userAppInfo == null || userAppInfo.getUserHandle() == null) {
            LogUtils.w(TAG, "isAppInstalled context: " + context + " userAppPackage: " + userAppInfo);
            return false;
        }
        return PackageManagerUtil.isAppInstalled(context, userAppInfo.getPackageName());
    }

    /**
     * True only for a non-empty list and 0 <= index < size.
     */
    public static boolean isValidIndex(List<?> list, int index) {
        if (CollectionUtil.isEmpty(list) || index < 0 || index >= list.size()) {
            return false;
        }
        return true;
    }

    /**
     * This is substitution for moveTaskToFront of ActivityManager.
     * Please refer to {@link ActivityManager#moveTaskToFront(int, int)}.
     *
     * @param taskId taskId
     */
    public static void moveTaskToFront(final int taskId) {
        Object service = GaldeRaManager.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        // The instanceof test also rejects a null service, so the cast below cannot fail.
        if (!(service instanceof ActivityManager)) {
            LogUtils.w(TAG, "moveTaskToFront, not ActivityManager, taskId: " + taskId);
            return;
        }
        ActivityManager am = (ActivityManager) service;
        LogUtils.i(TAG, "moveTaskToFront, taskId: " + taskId);
        try {
            // Flag 0 asks for no extra move options. Without the task-reordering permission the
            // call throws SecurityException, which is logged, and the task stays where it is.
            am.moveTaskToFront(taskId, 0);
        } catch (SecurityException e) {
            LogUtils.e(TAG, "moveTaskToFront, no REORDER_TASKS permission");
        }
    }

    /**
     * Wrap UserHandle. see {@link android.os.UserHandle}.
     */
    public static class UserHandleWrapper {

        public UserHandleWrapper(UserHandle userHandle) {
            handle = userHandle;
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof UserHandleWrapper)) {
                return false;
            }
            return handle.equals(((UserHandleWrapper) obj).handle);
        }

        @Override
        public int hashCode() {
            return handle.hashCode();
        }

        @Override
        public String toString() {
            return handle.toString();
        }

        /**
         * Equality, hash code and text all delegate to this handle, so two wrappers of the same
         * user are equal and can serve as map or set keys. The handle must be non-null, or those
         * methods throw NullPointerException.
         */
        public UserHandle handle;
    }

    /**
     * Get current user handle.
     *
     * @return UserHandleWrapper
     */
    public static UserHandleWrapper getCurrentUserHandle() {
        // The handle of the user this process runs as.
        UserHandle userHandle = Process.myUserHandle();
        return new UserHandleWrapper(userHandle);
    }

    /**
     * Open browser with browser url.
     *
     * @param context     Context
     * @param browserLink String
     */
    public static void openBrowserUrl(Context context, String browserLink) {
        if (TextUtils.isEmpty(browserLink) || context == null) {
            LogUtils.w(TAG, "downloadUrl or context is empty");
            return;
        }
        // The intent is pinned to one package: the resolved default handler first, then one
        // browser package if it is installed as a system app, then another browser package. With
        // several browsers and no default, the system chooser ("android") resolves; it is skipped.
        Intent baseIntent = new Intent(Intent.ACTION_VIEW);
        baseIntent.setData(Uri.parse(browserLink));
        PackageManager packageManager = context.getPackageManager();
        ResolveInfo defaultBrowser = packageManager.resolveActivity(baseIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (defaultBrowser != null && !"android".equals(defaultBrowser.activityInfo.packageName)) {
            baseIntent.setPackage(defaultBrowser.activityInfo.packageName);
        } else if (PackageManagerUtil.isSystemInstalled(context, "com.hihonor.baidu.browser")) {
            baseIntent.setPackage("com.hihonor.baidu.browser");
        } else {
            baseIntent.setPackage("com.dorbebex.browser");
        }
        // setFlags replaces any earlier flags. NEW_TASK is required when the context is not an
        // Activity, such as an application or service context.
        baseIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // If the pinned package is not installed or cannot open the link, the failure is only
            // logged, and no other browser is tried.
            context.startActivity(baseIntent);
        } catch (ActivityNotFoundException e) {
            LogUtils.e(TAG, "openBrowserUrl, no activity found");
        }
    }

    /**
     * Divides by the display density: at a density of 3.0, 90 px becomes 30 dp. The context must
     * be non-null.
     */
    public static float pxToDp(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return pxValue / scale;
    }

    /**
     * Returns true at once when the package is already installed. Otherwise it reads from
     * PackageManagerEx the list of archive paths that can be scan-installed, parses each archive,
     * and hands the first one whose package name matches to scanInstallApk. True then means a
     * match was found and handed over; no match gives false.
     */
    public static boolean recoverAppByPackageName(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            LogUtils.w(TAG, "recoveryAppByPackageName context is null or packageName =" + packageName);
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        boolean isAppRecoverySuccess = false;
        List<String> canInstallList = new ArrayList<>();
        boolean isAppRecoverInstalled = isAppInstalled(context, new UserAppInfo(packageName, getCurrentUserHandle()));
        if (isAppRecoverInstalled) {
            return true;
        }
        try {
            canInstallList = PackageManagerEx.getScanInstallList();
            LogUtils.i(TAG, "canInstallList size: " + (canInstallList != null ? canInstallList.size() : 0));
        } catch (Exception e) {
            LogUtils.e(TAG, "Exception: " + e.getMessage());
        }
        // A thrown exception or a null list from the scan-install call leaves an empty list, so
        // the loop does not run and the result is false.
        if (canInstallList == null) {
            canInstallList = new ArrayList<>();
        }
        for (String p : canInstallList) {
            // Archives that cannot be parsed, or that report no package name, are skipped, and the
            // search goes on.
            PackageInfo packageInfo = packageManager.getPackageArchiveInfo(p, PackageManager.GET_ACTIVITIES);
            if (packageInfo == null) {
                continue;
            } else {
                String packageInfoPackageName = packageInfo.packageName;
                if (TextUtils.isEmpty(packageInfoPackageName)) {
                    continue;
                } else if (packageInfoPackageName.equals(packageName)) {
                    LogUtils.i(TAG, "packageInfoPackageName : " + packageInfoPackageName);
                    PackageManagerEx.scanInstallApk(p);
                    isAppRecoverySuccess = true;
                    break;
                }
            }
        }
        LogUtils.i(TAG, "Package name: " + packageName + ". recoveryResult : " + isAppRecoverySuccess);
        return isAppRecoverySuccess;
    }

    /**
     * Chooses the key by the current device's protocol, as getMultiStrategy does, and returns the
     * result of the preference write. With no device, or with another protocol, nothing is stored
     * and false is returned.
     */
    public static boolean setMultiStrategy(Context context, int strategy) {
        boolean status = false;
        BaseDevice device = DeviceManager2.getInstance().getCurrentDevice();
        if (device != null && device.getProtocolType()!=null && device.getProtocolType() == ProtocolManager.ProtocolType.ICCE) {
            LogUtils.i(TAG, "setMultiStrategy, ICCE!");
           return PreferenceUtil.putInt(context, PrefType.PREF_AUDIO_CONTROL_STRATEGY,strategy);
        } else if (device != null && device.getProtocolType()!=null&& device.getProtocolType() == ProtocolManager.ProtocolType.GALDERA) {
            LogUtils.i(TAG, "setMultiStrategy, GaldeRa!");
            return PreferenceUtil.putInt(context, PrefType.PREF_GALDERA_AUDIO_CONTROL_STRATEGY,strategy);
        } else {
            return status;
        }
    }

    /**
     * The view must hold switch_list_item_icon_layout, switch_list_item_icon and
     * switch_list_item_summary; if one is missing, findViewById returns null and the call on it
     * throws. The icon frame loses its background and takes the head icon size, the icon fills
     * that frame over the icon_corner drawable, and the summary is hidden.
     */
    public static void setSwitchItemViewLayoutParams(Context context, View view) {
        if (context == null || view == null) {
            LogUtils.w(TAG, "setSwitchItemViewLayoutParams, invalid param");
            return;
        }
        FrameLayout switchHwListItemIconLayout = view.findViewById(R.id.switch_list_item_icon_layout);
        switchHwListItemIconLayout.setBackground(null);
        // Only a frame whose params come from a LinearLayout parent is resized; with any other
        // parent the frame keeps its size.
        if (switchHwListItemIconLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            ViewGroup.LayoutParams params = switchHwListItemIconLayout.getLayoutParams();
            params.width = context.getResources().getDimensionPixelSize(R.dimen.common_hwlistpattern_item_icon_head_width);
            params.height = context.getResources().getDimensionPixelSize(R.dimen.common_hwlistpattern_item_icon_head_height);
            switchHwListItemIconLayout.setLayoutParams(params);
        }
        HwImageView switchHwListItemIcon = view.findViewById(R.id.switch_list_item_icon);
        switchHwListItemIcon.setBackground(ResourcesCompat.getDrawable(context.getResources(), R.drawable.icon_corner, null));
        if (switchHwListItemIcon.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            ViewGroup.LayoutParams params = switchHwListItemIcon.getLayoutParams();
            // LinearLayout's MATCH_PARENT is the same constant as ViewGroup's, so it is valid on
            // the FrameLayout params checked above.
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            params.height = LinearLayout.LayoutParams.MATCH_PARENT;
            switchHwListItemIcon.setLayoutParams(params);
        }
        View switchListItemSummary = view.findViewById(R.id.switch_list_item_summary);
        switchListItemSummary.setVisibility(View.GONE);
    }

    /**
     * With isLastAgreement, the accepted agreement is saved through AgreementVersionHelper
     * whatever isSuccess is, and only the reported status differs: AGREE when isSuccess, otherwise
     * CANCEL. Otherwise only the accepted flag is set to isSuccess. In both cases DeviceManager2
     * is told the new status last, after the stored state is updated.
     */
    public static void updateAgreementStatus(Context context, boolean isSuccess, boolean isLastAgreement) {
        if (context == null) {
            LogUtils.e(TAG, " updateAgreementStatus error context is null.");
            return;
        }
        if (isLastAgreement) {
            AgreementVersionHelper.getInstance()
                .saveAcceptedAgreement(context);
            BigDataReporter.reportServicesStatus(isSuccess ? BigDataReporter.ServicesStatusEnum.AGREE.toNumber()
                : BigDataReporter.ServicesStatusEnum.CANCEL.toNumber(), 1);
        } else {
            AgreementVersionHelper.getInstance()
                .setAgreementAccepted(context, isSuccess);
        }
        DeviceManager2.getInstance()
            .onAgreementStatusChanged(isSuccess);
    }

    /**
     * Opens the user agreement page over the activity. That page shows the agreement dialog, or the
     * update dialog when an older version was accepted, and stores the user's choice.
     *
     * @param activity the page asking
     * @param isShow whether the agreement page is to be opened
     * @param isUpdate whether the agreement is shown as an update
     */
    public static void showUserAgreement(Activity activity, boolean isShow, boolean isUpdate) {
        if (activity == null || !isShow) {
            LogUtils.w(TAG, "showUserAgreement, no activity or not to show");
            return;
        }
        Intent intent = new Intent(activity, HonorAutoAgreementDialogActivity.class);
        // SINGLE_TOP makes an agreement page that is already at the top of the task receive this
        // intent, instead of a second copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("updateAgreement", isUpdate);
        ComponentUtils.startActivitySafely(activity, intent);
    }
}
