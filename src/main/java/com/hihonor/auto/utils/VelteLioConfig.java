/*
 * Reads the magic window system property once at class load into a constant, default false, next
 * to a dock-bar package name.
 */
package com.hihonor.auto.utils;

import com.hihonor.android.os.SystemPropertiesEx;

/**
 * magic windows
 *
 */
public class VelteLioConfig {
    public static final boolean MAGIC_WINDOW_ENABLED;

    public static String DOCK_BAR_PACKAGE = "com.hihonor.hndockbar";

    static {
        MAGIC_WINDOW_ENABLED = SystemPropertiesEx.getBoolean("msc.config.magic_window_enable", false);
    }
}
