/*
 * Lifecycle states of an executor: initial, running, holding (paused), destroyed.
 */
package com.dorbebex.hiassistant.platform.base.module;

public enum ExecutorState {
    /**
     * 初始状态
     */
    INITIAL,

    /**
     * 执行中
     */
    RUNNING,

    /**
     * 暂停中
     */
    HOLDING,

    /**
     * 执行结束
     */
    DESTROYED
}
