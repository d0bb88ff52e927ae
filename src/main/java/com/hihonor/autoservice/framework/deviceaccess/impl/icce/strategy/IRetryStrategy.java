package com.hihonor.autoservice.framework.deviceaccess.impl.icce.strategy;

/**
* 重试策略接口
*
*/
public interface IRetryStrategy {
    /**
     * 重试策略执行方法
     *
     * @return 是否成功
     */
    boolean execute();

    /**
     * 触发重试策略
     *
     * @param event 重试事件
     */
    void onEvent(int event);
}
