package com.hihonor.auto.utils;

import android.app.Application;
import android.os.Bundle;

/**
 * Hands data to the maker's companion apps.
 */
public final class AppCommunicationUtil {
    private static final String TAG = "AppCommunicationUtil: ";

    private AppCommunicationUtil() {
    }

    /**
     * Sends the bundle to the given app. The companion app's channel is part of the maker's system
     * and can't be reached from here, so the bundle is not delivered; it is only logged.
     *
     * @param application this application
     * @param bundle the data
     * @param packageName the receiving app
     */
    public static void sendBundle(Application application, Bundle bundle, String packageName) {
        if (application == null || bundle == null) {
            LogUtil.logWarn(TAG, "sendBundle, invalid param");
            return;
        }
        if (!PackageManagerUtil.isAppInstalled(application, packageName)) {
            LogUtil.logWarn(TAG, "sendBundle, " + packageName + " not installed");
            return;
        }
        LogUtil.logWarn(TAG, "sendBundle, no channel to " + packageName + ", keys: " + bundle.keySet());
    }
}
