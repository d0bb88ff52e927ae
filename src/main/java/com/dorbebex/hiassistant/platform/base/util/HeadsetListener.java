package com.dorbebex.hiassistant.platform.base.util;

/**
 * HeadsetListener
 *
 */
public interface HeadsetListener {
    /**
     * 当耳机的Sco 状态改变时，通知给上层
     *
     * @param isConnected 是否连接
     */
    void onNotifyHeadsetScoStateChanged(boolean isConnected);
}
