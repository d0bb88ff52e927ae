package com.hihonor.autoservice.framework.connectmgmt;

import com.hihonor.autoservice.framework.device.BaseDevice;

/**
 * 存储和收发连接状态变化
 *
 */
public interface ConnStateListener {
    /**
     * 连接状态变化通知
     * @param state 连接状态
     */
    void onConnStateChange(BaseDevice device, int state);
    /**
     * 连接发生异常的通知
     * @param state 连接状态
     * @param errorMsg 错误信息
     */
    void onConnError(BaseDevice device, int state, String errorMsg);
}
