/*
 * Contract of the bus that routes messages between platform modules. Listeners are registered
 * globally and handlers once per PlatformModule. Messages are addressed by sender module, receiver
 * module and integer type, and may carry a body of any type and a delay. removeMsg drops pending
 * messages of a given type for a receiver.
 */
package com.dorbebex.hiassistant.platform.framework.bus.msg;

import com.dorbebex.hiassistant.platform.base.module.PlatformModule;
import com.dorbebex.hiassistant.platform.base.msg.AssistantMessage;

public interface MessageSenderInterface {
    void registerListener(MessageListenerInterface listener);

    void unregisterListener(MessageListenerInterface listener);

    void registerHandler(PlatformModule module, MessageHandlerInterface handler);

    MessageHandlerInterface getMessageHandlerByModule(PlatformModule module);

    void removeMessageHandlerByModule(PlatformModule module);

    void sendMsg(PlatformModule sender, PlatformModule receiver, int what);

    <T> void sendMsg(PlatformModule sender, PlatformModule receiver, int what, T body);

    void sendMsgDelayed(PlatformModule sender, PlatformModule receiver, int what, long delayed);

    <T> void sendMsgDelayed(PlatformModule sender, PlatformModule receiver, int what, long delayed, T body);

    void sendMsgDelayed(AssistantMessage msg, long delayed);

    void removeMsg(PlatformModule module, PlatformModule receiver, int msgType);
}
