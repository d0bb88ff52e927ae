package app.download;

import com.hihonor.autoservice.config.ConfigManager;

/**
 * Utility class used to obtain content download configurations.
 */
public class ContentConfig {
    // Base download URL taken from the current server configuration.
    public static final String contentBaseUrl =
            ConfigManager.getInstance().getCurrentServerConfig().getContentBaseUrl();
}
