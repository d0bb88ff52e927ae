/*
 * Per-module handler contract: lifecycle, immediate or delayed posting, and removal of pending
 * messages by their type code.
 */
package com.dorbebex.hiassistant.platform.framework.bus.msg;

import com.dorbebex.hiassistant.platform.base.msg.AssistantMessage;

public interface MessageHandlerInterface {
    void init();

    void destroy();

    void sendMsg(AssistantMessage<?> msg);

    void sendMsgDelayed(AssistantMessage<?> msg, long delayed);

    void removeMsg(int what);
}
