package com.hihonor.auto.carlifeplus.carui.theme.config;

/**
 * AbstractThemeExecutor calls onThemeModeChanged on each registered callback with the current
 * dark-mode flag.
 */
public interface ThemeCallback {

    /**
     * 主题变换的回调
     *
     * @param isDarkMode true 深色; false 浅色;
     */
    void onThemeModeChanged(boolean isDarkMode);

    /**
     * 获取回调名称
     *
     * @return 回调名称
     */
    String getCurrentName();
}
