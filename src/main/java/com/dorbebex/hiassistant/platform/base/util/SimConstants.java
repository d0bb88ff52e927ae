package com.dorbebex.hiassistant.platform.base.util;

/**
 * Sim constants类
 *
 */
public final class SimConstants {
    /**
     * 默认Sim卡 值为-1
     */
    public static final int SIM_SLOT = -1;

    /**
     * 第一张Sim卡 值为0
     */
    public static final int FIRST_SIM_SLOT = 0;

    /**
     * 第二张Sim卡 值为1
     */
    public static final int SECOND_SIM_SLOT = 1;

    /**
     * 禁止构造器
     */
    private SimConstants() {

    }
}
