package app.modules.main.util;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.logging.HnLogger;

/**
 * Commute information shared with the commute settings.
 */
public final class CommuteUtil {
    private static final String TAG = "CommuteUtil";

    /**
     * Sent once the user agreed to share the commute information; the commute settings screen
     * then turns its switch on.
     */
    private static final String ACTION_COMMUTE_PRIVACY_AGREED = "com.hihonor.auto.action.COMMUTE_PRIVACY_AGREED";

    private CommuteUtil() {
    }

    /**
     * Asks for the commute information after the user agreed to share it.
     */
    public static void requestCommuteInfo(Context context) {
        if (context == null) {
            HnLogger.warn(TAG, "requestCommuteInfo, context is null");
            return;
        }
        HnLogger.info(TAG, "requestCommuteInfo");
        LocalBroadcastManager.getInstance(context.getApplicationContext())
                .sendBroadcast(new Intent(ACTION_COMMUTE_PRIVACY_AGREED));
    }
}
