package com.hihonor.autoservice.framework.device;

/**
 * 连接通道状态监听器
 *
 */
public interface ChannelStateListener {
    /**
     * 通道创建成功
     *
     * @param channelId 通道ID
     */
    void onChannelCreated(int channelId);

    /**
     * 通道关闭
     *
     * @param channelId 通道ID
     */
    void onChannelRemoved(int channelId);
}
