/*
 * Callback contract for components that must react to a theme switch.
 */
package com.hihonor.auto.carlifeplus.carui.theme;

public interface ThemeChangedListener {
    /**
     * 切换主题.
     */
    void changeTheme();
}
