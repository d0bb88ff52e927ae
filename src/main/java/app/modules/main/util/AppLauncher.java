package app.modules.main.util;

import android.content.Context;
import android.text.TextUtils;

import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.utils.AppMarketUtils;

import app.logging.HnLogger;

/**
 * Opens other apps for the car cards.
 */
public final class AppLauncher {
    private static final String TAG = "AppLauncher";

    private AppLauncher() {
    }

    /**
     * Opens the app store page of the package, where it can be installed or updated.
     */
    public static void openAppStore(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            HnLogger.warn(TAG, "openAppStore, invalid param");
            return;
        }
        AppMarketUtils.openAppInstall(context, packageName, GaldeRaManager.getInstance().getProtocolTypeNumber());
    }
}
