package utils;

import android.os.Looper;

import util.SecurityUtils;

/**
 * Thread and id helpers of the session code.
 */
public final class ThreadUtil {
    private ThreadUtil() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * The id with its middle masked, for log text.
     */
    public static String anonymize(String id) {
        return SecurityUtils.anonymize(id);
    }

    /**
     * The node id reported for a device: its security id, so the plain device id is not reported.
     */
    public static String toNodeId(String deviceId) {
        return utils.SecurityUtils.toSecurityId(deviceId);
    }
}
