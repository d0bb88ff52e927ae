package haconfig;

import android.text.TextUtils;
import android.util.Pair;

import com.hihonor.hianalytics.event.ConfigData;
import com.hihonor.hianalytics.event.HaLog;
import com.hihonor.hianalytics.event.OwnConfigStore;
import com.hihonor.hianalytics.util.HiAnalyticTools;

/**
 * Hands out the configuration of the analytics SDK's own instance, which reports the SDK's usage
 * statistics. That configuration, with the collector URL, comes from the analytics cloud
 * configuration.
 */
public class HaConfigManager {
    private static final String TAG = "HaConfigManager";

    /**
     * Tag the own instance is created under.
     */
    private static final String OWN_TAG = "hianalytics_sdk_tag";

    private static final HaConfigManager INSTANCE = new HaConfigManager();

    private HaConfigManager() {
    }

    public static HaConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * The tag and configuration of the own instance, or null when there is none: own data
     * reporting is off, or no collector URL has been configured.
     */
    public Pair<ConfigTag, ConfigData> getOwnConfig() {
        if (!HiAnalyticTools.isEnableOwnDataReport()) {
            HaLog.d(TAG, "getOwnConfig own data report disabled");
            return null;
        }
        ConfigData configData = OwnConfigStore.getOwnConfigData();
        if (configData == null || TextUtils.isEmpty(configData.getUrl())) {
            HaLog.w(TAG, "getOwnConfig no collector configuration available");
            return null;
        }
        return new Pair<>(new ConfigTag(OWN_TAG), configData);
    }
}
