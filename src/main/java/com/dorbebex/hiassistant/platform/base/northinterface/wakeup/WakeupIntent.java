package com.dorbebex.hiassistant.platform.base.northinterface.wakeup;

/**
 * Intent Key
 *
 */
public final class WakeupIntent {

    /**
     * wakeup mode extra
     */
    public static final String EXT_WAKEUP_MODE = "wakeup_mode";

    /**
     * package name extra
     */
    public static final String EXT_PKG_NAME = "package_name";

    /**
     * close vpr symbol extra
     */
    public static final String EXT_IS_VPR_CLOSE = "isVprClose";

    /**
     * start experience plan symbol extra
     */
    public static final String EXT_IS_EXPERIENCE_PLAN = "isExperiencePlanOn";

    /**
     * normal wakeup mode.
     */
    public static final String NORMAL_WAKEUP = "normal_mode";

    /**
     * 行车模式唤醒
     */
    public static final String DRIVEMODE_WAKEUP = "drive_mode";

    /**
     * Holds only constant keys and values; the private constructor prevents instances.
     */
    private WakeupIntent() {
    }
}
