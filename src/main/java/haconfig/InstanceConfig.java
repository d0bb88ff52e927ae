package haconfig;

import com.hihonor.hianalytics.event.ConfigData;

/**
 * Configuration of the analytics SDK's own instance, taken from its own-data config: the URL its
 * events are collected at.
 */
public class InstanceConfig {
    private final String collectUrl;

    public InstanceConfig(ConfigData configData) {
        this.collectUrl = configData == null ? null : configData.getUrl();
    }
}
