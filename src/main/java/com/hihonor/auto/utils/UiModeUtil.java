package com.hihonor.auto.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import app.ui.common.CommonUtils;
import app.theme.ThemeConfigManager;

import java.util.Optional;

/**
 * Both methods build the night flag from ThemeConfigManager's dark-mode state rather than from the
 * current configuration.
 */
public class UiModeUtil {

    private static final String TAG = "UiModeUtil";

    /**
     * 获取UiMode的Configuration
     *
     * @param context context
     * @return uiMode configuration
     */
    public static Optional<Configuration> getUiModeConfiguration(Context context) {
        if (!CommonUtils.isContextValid(context)) {
            LogUtil.logWarn(TAG, "context is null");
            return Optional.empty();
        }
        Configuration config = context.getResources().getConfiguration();
        if (config == null) {
            return Optional.empty();
        }
        // Works on a copy, so the shared resources configuration stays as it is. Overwrites uiMode,
        // setting every type bit as the car display's contexts do (AutoDisplayUtils) and dropping
        // any previous night bits. The night bit is then added from the theme. For example, dark
        // mode gives 0x0f | 0x20 = 0x2f.
        config = new Configuration(config);
        config.uiMode = Configuration.UI_MODE_TYPE_MASK;
        if (ThemeConfigManager.getInstance().isDarkMode()) {
            config.uiMode |= Configuration.UI_MODE_NIGHT_YES;
        } else {
            config.uiMode |= Configuration.UI_MODE_NIGHT_NO;
        }
        return Optional.of(config);
    }

    /**
     * 获取UiMode的Configuration
     *
     * @param resources resources
     * @return uiMode configuration
     */
    public static Optional<Configuration> getUiModeConfigurationByResources(Resources resources) {
        if (resources == null) {
            LogUtil.logWarn(TAG, "resources is null");
            return Optional.empty();
        }
        Configuration config = resources.getConfiguration();
        if (config == null) {
            return Optional.empty();
        }
        // Same rule as getUiModeConfiguration: a copy, type bits all set, night bit taken from the
        // theme.
        config = new Configuration(config);
        config.uiMode = Configuration.UI_MODE_TYPE_MASK;
        if (ThemeConfigManager.getInstance().isDarkMode()) {
            config.uiMode |= Configuration.UI_MODE_NIGHT_YES;
        } else {
            config.uiMode |= Configuration.UI_MODE_NIGHT_NO;
        }
        return Optional.of(config);
    }
}
