package com.hihonor.auto.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.hihonor.android.app.GtaPkgNameConstant;
import com.hihonor.auto.datareport.common.DfxReporter;

public class AppMarketUtils {
    /**
     * Log tag shared by every method in this class.
     */
    public static final String TAG = "e";

    /**
     * Built from the GTA market package name plus a fixed suffix; openGtaAppDetail sends this
     * action to that same package.
     */
    public static final String APP_DETAIL_ACTION =
            GtaPkgNameConstant.GTA_PACKAGE_NAME_APPMARKET + ".intent.action.AppDetail";

    /**
     * This method has no input checks or exception handling. A null context, or a device with no
     * activity for the URI, makes the failure reach the caller, and nothing is reported to
     * DfxReporter.
     */
    public static void openMarketDetail(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String url = "market://details?id=" + packageName + "&detailType=3&downloadType=3";
        intent.setData(Uri.parse(url));
        intent.setPackage("com.hihonor.appmarket");
        context.startActivity(intent);
    }

    public static void openAppInstall(Context context, String packageName, int downloadType) {
        if (context == null) {
            LogUtil.logWarn(TAG, "null context");
            DfxReporter.reportAppManagerGoDownloadError(downloadType, 0);
            return;
        }
        // Routes by whether the fixed market package is installed as a system app. A market
        // installed only as a user app, or no market at all, takes the GTA route.
        if (PackageManagerUtil.isSystemInstalled(context, "com.hihonor.appmarket")) {
            openAppStoreInstall(context, packageName, downloadType);
        } else {
            openGtaAppDetail(context, packageName, downloadType);
        }
    }

    public static void openAppStoreInstall(Context context, String packageName, int downloadType) {
        if (context == null) {
            LogUtil.logWarn(TAG, "null context");
            DfxReporter.reportAppManagerGoDownloadError(downloadType, 0);
            return;
        }

        if (StringUtils.isNullOrEmpty(packageName)) {
            LogUtil.logWarn(TAG, "pkgName is isEmpty!");
            DfxReporter.reportAppManagerGoDownloadError(downloadType, 0);
            return;
        }
        String caller = "com.hihonor.auto";
        Uri uri = Uri.parse("market://details?id=" + packageName + "&caller=" + caller);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.hihonor.appmarket");
        // NEW_TASK allows the start from a non-Activity context such as a service. CLEAR_TOP
        // brings an existing market activity forward instead of stacking another one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Set only after startActivity returns, so any exception leaves it false and leads to the
        // code-1 report below.
        boolean isStartSuccess = false;
        LogUtil.logInfo(TAG, "popupHonorAppStore: Go to AppStore install " + packageName);
        try {
            context.startActivity(intent);
            isStartSuccess = true;
        } catch (ActivityNotFoundException e) {
            LogUtil.logError(TAG, "ActivityNotFoundException: appmarket is not found! Exception=" + e);
        } catch (Exception e) {
            LogUtil.logError(TAG, "startAppMarket: Exception = " + e);
        }

        if (!isStartSuccess) {
            DfxReporter.reportAppManagerGoDownloadError(downloadType, 1);
        }
    }


    public static void openGtaAppDetail(Context context, String packageName, int downloadType) {
        if (context == null) {
            LogUtil.logWarn(TAG, "null context");
            DfxReporter.reportAppManagerGoDownloadError(downloadType, 0);
            return;
        }
        // Both the GTA market package name and the target package must be non-empty, because the
        // first is used for setPackage and the second is the extra the detail page receives.
        if (StringUtils.isNullOrEmpty(GtaPkgNameConstant.GTA_PACKAGE_NAME_APPMARKET) || StringUtils.isNullOrEmpty(packageName)) {
            LogUtil.logError(TAG, "ActivityNotFoundException: appmarket is not found from GTA or pkgName is isEmpty!");
            DfxReporter.reportAppManagerGoDownloadError(downloadType, 0);
            return;
        }

        Intent intent = new Intent();
        // CLEAR_TASK together with NEW_TASK clears any existing task for the target activity, so
        // the detail page opens fresh.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setAction(APP_DETAIL_ACTION);
        // The target package travels as the APP_PACKAGENAME extra rather than inside a URI.
        intent.putExtra("APP_PACKAGENAME", packageName);
        intent.setPackage(GtaPkgNameConstant.GTA_PACKAGE_NAME_APPMARKET);
        boolean isStartSuccess = false;

        try {
            context.startActivity(intent);
            isStartSuccess = true;
        } catch (ActivityNotFoundException e) {
            LogUtil.logError(TAG, "ActivityNotFoundException: appmarket is not found! Exception=" + e);
        } catch (Exception e) {
            LogUtil.logError(TAG, "startAppMarket: Exception = " + e);
        }

        if (!isStartSuccess) {
            DfxReporter.reportAppManagerGoDownloadError(downloadType, 1);
        }
    }
}
