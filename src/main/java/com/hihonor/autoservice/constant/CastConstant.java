/*
 * Shared constants for screen casting: default display size and DPI, the names given to cast
 * displays, position refresh periods, standby modes, logical frame and bit rate choices, cast
 * modes, and the string keys used to pass display width, height, dpi, surface and display id. All
 * are static final primitives or strings, so Java inlines them into the code that reads them, and
 * a changed value only takes effect once those callers are recompiled.
 */
package com.hihonor.autoservice.constant;

import androidx.annotation.Keep;

/**
 * 投屏常量
 */
@Keep
public class CastConstant {
    // 默认宽度
    public static final int DEFAULT_WIDTH = 1280;
    // 默认高度
    public static final int DEFAULT_HEIGHT = 720;
    // 手车互联默认DPI值
    public static final int GALDERA_DEFAULT_DPI = 320;
    // 投屏应用显示的display名称
    public static final String DISPLAY_NAME_LAUNCHER_ICCE = "ICCEDisplay";
    /**
     * Each launcher connection type gets its own display name, so a display can be matched by name
     * to the connection that created it.
     */
    public static final String DISPLAY_NAME_LAUNCHER_MAGIC_LINK = "HnCarConnectDesktopDisplay";
    public static final String DISPLAY_NAME_LAUNCHER_GALDERA = "HonorAutoDisplay";
    /**
     * Map content uses a display name separate from the launcher display names above.
     */
    public static final String DISPLAY_NAME_MAP = "HonorAutoMapDisplay";
    // 投屏应用启动模式 handoff
    public static final int APP_START_MODE_HANDOFF = 0;
    // 车位更新周期200ms
    public static final int CAR_POINTER_REFRESH_TIME_BALANCE = 200;
    // 车位更新周期1s
    public static final int CAR_POINTER_REFRESH_TIME_LOW_POWER = 1000;
    // ICCE的车位更新周期2s
    public static final int CAR_POINTER_REFRESH_TIME_ICCE = 2000;
    // 待机通知投屏连接 - 低功耗模式
    public static final int STANDBY_MODE_LOW_POWER = 0;
    // 待机通知投屏连接 - 平衡模式
    public static final int STANDBY_MODE_BALANCED = 1;

    // 手车互联Display内容宽度
    public static final String WIDTH = "width";
    // 手车互联Display内容高度
    public static final String HEIGHT = "height";
    // 手车互联DPI
    public static final String DPI = "dpi";
    // 手车互联Surface
    public static final String SURFACE = "surface";
    // 手车互联Display的Key
    public static final String KEY_GALDERA_DISPLAY_ID = "KEY_GALDERA_DISPLAY_ID";

    // 逻辑帧率，30FPS
    public static final int CURRENT_SELECTED_FRAME_TYPE_30 = 30;
    // 逻辑帧率，60FPS
    public static final int CURRENT_SELECTED_FRAME_TYPE_60 = 60;
    // 逻辑帧率，默认20FPS
    public static final int CURRENT_SELECTED_FRAME_TYPE_DEFAULT = 20;
    // 逻辑码率，默认
    public static final int CURRENT_SELECTED_BIT_TYPE_DEFAULT = 0;
    // 逻辑码率，高码率
    public static final int CURRENT_SELECTED_BIT_TYPE_HIGHER = 1;

    // 无投屏模式
    public static final int CAST_MODE_NONE = 0;
    // 异步投屏
    public static final int CAST_MODE_ASYNC = 1;
    // 镜像投屏
    public static final int CAST_MODE_MIRROR = 2;
}
