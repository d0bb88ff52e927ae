/*
 * Base activity for screens that follow the light, dark or system theme. It attaches a context
 * rebuilt from the UI-mode configuration that UiModeUtil supplies, with font scaling pinned at
 * 1.0. It pushes that configuration into its Resources on every lookup. When notified through
 * ThemeCallback, it recreates itself so the new mode is loaded. Subclasses only supply getName,
 * which doubles as the callback's name.
 */
package com.hihonor.auto.carlifeplus.carui.theme;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.annotation.RequiresApi;

import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.activity.SafeFragmentActivity;
import com.hihonor.auto.carlifeplus.carui.theme.config.ThemeCallback;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.UiModeUtil;

import java.util.Optional;

import app.navi.AutoDisplayUtils;

/**
 * 主题适配对应的activity基类, 需要支持浅色,深色,用户跟随系统的activity继承此类
 */
public abstract class AbstractBaseThemeActivity extends SafeFragmentActivity implements ThemeCallback {
    private static final String TAG = "AbstractBaseThemeActivity: ";

    @Override
    @RequiresApi(api = 31)
    public void attachBaseContext(Context base) {
        // Without a base context, the activity attaches the auto display context, or the
        // application context if that is absent. It then returns early, so neither the UI-mode nor
        // the font-scale override is applied.
        if (base == null) {
            LogUtil.logWarn(TAG, "context is null");
            super.attachBaseContext(AutoDisplayUtils.getAutoDisplayContext().orElseGet(GaldeRaManager::getAppContext));
            return;
        }
        Optional<Configuration> configurationOptional = UiModeUtil.getUiModeConfiguration(base);
        // When UiModeUtil yields no configuration, the base is attached unchanged and the system
        // font scale stays in effect.
        if (configurationOptional.isPresent()) {
            Configuration configuration = configurationOptional.get();
            // 字体缩放固定为 1.0.
            configuration.fontScale = 1.0f;
            super.attachBaseContext(base.createConfigurationContext(configuration));
        } else {
            super.attachBaseContext(base);
        }
    }

    @Override
    public String getCurrentName() {
        return getName();
    }

    /**
     * 获取各个activity名称
     *
     * @return 获取activity名称
     */
    public abstract String getName();

    /**
     * 获取资源管理类，处理主题兼容模式下的日夜间的资源获取
     *
     * @return Resources
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // The configuration is written into the shared Resources object on every call, so each
        // lookup uses the UI mode UiModeUtil reports at that moment.
        UiModeUtil.getUiModeConfigurationByResources(res).ifPresent(configuration -> res.updateConfiguration(configuration, res.getDisplayMetrics()));
        return res;
    }

    @Override
    public void onThemeModeChanged(boolean isDarkMode) {
        // 重启 activity
        recreate();
    }
}
