package app.analytics;

import android.text.TextUtils;

import com.hihonor.hianalytics.process.HiAnalyticsInstance;

/**
 * Looks up the analytics instances created so far by their tag.
 */
public class InstanceManager {
    private static final String TAG = "InstanceManager";

    private static volatile InstanceManager instance;

    private InstanceManager() {
    }

    public static InstanceManager getInstance() {
        if (instance == null) {
            synchronized (InstanceManager.class) {
                if (instance == null) {
                    instance = new InstanceManager();
                }
            }
        }
        return instance;
    }

    /**
     * The instance created under this tag, or null when none was created yet.
     */
    public HiAnalyticsInstance getAnalyticsInstance(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        return HiAnalyticsInstance.getInstanceByTag(tag);
    }

    public boolean hasAnalyticsInstance(String tag) {
        return getAnalyticsInstance(tag) != null;
    }
}
