package com.dorbebex.hiassistant.platform.base.msg;

import com.dorbebex.hiassistant.platform.base.module.PlatformModule;

/**
 * 消息发送接口
 *
 */
@Deprecated
public interface IMessageSender {

    /**
     * 发送消息
     *
     * @param sender    消息发送方
     * @param receiver  消息接收方
     * @param messageId 消息ID
     */
    void sendMsg(PlatformModule sender, PlatformModule receiver, int messageId);

    /**
     * 发送延迟消息
     *
     * @param sender      消息发送方
     * @param receiver    消息接收方
     * @param messageId   消息ID
     * @param delayMillis 消息延迟
     */
    void sendMsgDelayed(PlatformModule sender, PlatformModule receiver, int messageId, long delayMillis);

    /**
     * 发送延迟消息
     *
     * @param msg         消息
     * @param delayMillis 消息延迟
     */
    void sendMsgDelayed(AssistantMessage msg, long delayMillis);

    /**
     * 发送消息
     *
     * @param sender    消息发送方
     * @param receiver  消息接收方
     * @param messageId 消息ID
     * @param msgObject 消息对象
     * @param <T>       消息对象泛型
     */
    <T> void sendMsg(PlatformModule sender, PlatformModule receiver, int messageId, T msgObject);

    /**
     * 移除消息
     *
     * @param sender    消息发送方
     * @param receiver  消息接收方
     * @param messageId 消息ID
     */
    void removeMsg(PlatformModule sender, PlatformModule receiver, int messageId);
}
