/*
 * Static helpers that clear cached report data only once the user has unlocked the device, and
 * look up analytics instances by tag through the InstanceManager singleton.
 */
package app.analytics;

import com.hihonor.hianalytics.event.d2;
import com.hihonor.hianalytics.event.l0_2;
import com.hihonor.hianalytics.process.HiAnalyticsInstance;

import common.SwitchConfig;

public final class AnalyticsHelper {

    // Cached data may only be cleared once the user has unlocked the device.
    public static void clearCachedData() {
        if (SwitchConfig.getInstance().isUserUnlocked()) {
            ReportSender.clearCachedData();
            return;
        }
        d2.g("HiAnalyticsManager", "clearCachedData not unlock");
    }

    public static void setUploadEnabled() {
        l0_2.k(true);
    }

    /**
     * Despite its name, this only asks InstanceManager whether an instance is registered under the
     * tag.
     */
    public static boolean isCachedEvent(String tag) {
        return InstanceManager.getInstance().hasAnalyticsInstance(tag);
    }

    public static HiAnalyticsInstance getInstance(String tag) {
        return InstanceManager.getInstance().getAnalyticsInstance(tag);
    }
}
