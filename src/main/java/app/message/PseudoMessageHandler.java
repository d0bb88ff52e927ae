/*
 * Stands in for a missing module handler: each method except destroy only logs an error, so
 * messages given to it are neither delivered, queued nor removed.
 */
package app.message;

import com.dorbebex.hiassistant.platform.base.msg.AssistantMessage;
import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.platform.framework.bus.msg.MessageHandlerInterface;

/**
 * placeholder message handler, every call only logs an error and no message is delivered
 */
public class PseudoMessageHandler implements MessageHandlerInterface {
    /**
     * Holds no state, so there is nothing to release.
     */
    @Override
    public void destroy() {
    }

    /**
     * MessageSender calls this right after creating each fallback, so every fallback lookup logs
     * this error before the message call logs its own.
     */
    @Override
    public void init() {
        IALog.error("PseudoMessageHandler", "init: unexpected method call");
    }

    @Override
    public void removeMsg(int messageType) {
        IALog.error("PseudoMessageHandler", "removeMsg: unexpected method call");
    }

    @Override
    public void sendMsg(AssistantMessage<?> assistantMessage) {
        IALog.error("PseudoMessageHandler", "sendMsg messageType: unexpected method call");
    }

    @Override
    public void sendMsgDelayed(AssistantMessage<?> assistantMessage, long delayMillis) {
        IALog.error("PseudoMessageHandler",
                "sendMsgDelayed assistantMessage delayMillis: unexpected method call");
    }
}
