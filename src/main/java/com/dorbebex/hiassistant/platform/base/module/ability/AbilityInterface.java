package com.dorbebex.hiassistant.platform.base.module.ability;

/**
 * 能力基本操作接口
 *
 */
public interface AbilityInterface {

    /**
     * 释放对应能力的实例
     */
    void destroy();

    /**
     * 查询对应能力的初始化状态
     *
     * @return 对应能力是否处于初始化完成状态
     */
    boolean isInitEngineFinished();
}
