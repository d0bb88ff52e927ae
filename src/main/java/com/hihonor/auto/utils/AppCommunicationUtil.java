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
     * Sends the bundle to the given app in the user-gain broadcast, the channel through which the
     * companion app gets this app's bundles.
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
        BroadcastUtils.sendUserGainDisable(application, bundle, packageName);
    }
}
