package common;

import android.content.Context;
import android.os.UserManager;

import com.hihonor.hianalytics.util.HiAnalyticTools;

import env.EnvUtils;

/**
 * Switches of the analytics SDK's own work: whether its usage statistics are kept, and whether
 * the user's storage is unlocked so stored data may be read and written.
 */
public class SwitchConfig {
    private static final SwitchConfig INSTANCE = new SwitchConfig();

    private SwitchConfig() {
    }

    public static SwitchConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Whether the SDK's own usage statistics are kept and reported.
     */
    public boolean isEnabled() {
        return HiAnalyticTools.isEnableOwnDataReport();
    }

    /**
     * Whether the current user has unlocked the device since boot. Without a context nothing is
     * known to be unlocked.
     */
    public boolean isUserUnlocked() {
        Context context = EnvUtils.getContext();
        if (context == null) {
            return false;
        }
        UserManager userManager = context.getSystemService(UserManager.class);
        return userManager != null && userManager.isUserUnlocked();
    }
}
