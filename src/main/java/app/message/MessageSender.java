/*
 * Routes messages between platform modules, each of which registers one handler here. A send looks
 * up the receiver's handler, wraps the payload in an AssistantMessage whose header IDs come from
 * the payload or from the shared BusinessFlowId, and passes it on at once or after a delay. A
 * receiver with no handler gets a fresh PseudoMessageHandler, so the message is logged and dropped
 * instead of failing. Registered listeners are told the message type after each immediate send,
 * but not after delayed sends or removals.
 */
package app.message;

import com.dorbebex.hiassistant.platform.base.bean.recognize.Session;
import com.dorbebex.hiassistant.platform.base.bean.recognize.VoiceKitMessage;
import com.dorbebex.hiassistant.platform.base.module.PlatformModule;
import com.dorbebex.hiassistant.platform.base.msg.AssistantMessage;
import com.dorbebex.hiassistant.platform.base.msg.MessageSparse;
import com.dorbebex.hiassistant.platform.base.util.BusinessFlowId;
import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.platform.framework.bus.msg.MessageHandlerInterface;
import com.dorbebex.hiassistant.platform.framework.bus.msg.MessageListenerInterface;
import com.dorbebex.hiassistant.platform.framework.bus.msg.MessageSenderInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * class for managing and sending messages
 */
public class MessageSender implements MessageSenderInterface {
    /**
     * Only the message type reaches the listener, not the message or its payload.
     */
    public static void notifyListener(int messageType, MessageListenerInterface listener) {
        listener.onReceive(messageType);
    }

    /**
     * Kept in registration order and notified in that order; a listener registered twice is
     * notified twice, and unregistering removes one occurrence.
     */
    public final List<MessageListenerInterface> listeners = new ArrayList<>();

    /**
     * One handler per module; registering the same module again replaces the earlier handler.
     */
    public Map<PlatformModule, MessageHandlerInterface> handlers = new HashMap<>();

    /**
     * The header IDs (session, dialog, interaction, check) come from the payload when it carries
     * them, otherwise from the current BusinessFlowId. A null payload matches no instanceof check and
     * takes the BusinessFlowId path.
     */
    public final AssistantMessage<?> createMessage(PlatformModule sender, PlatformModule receiver, int messageType, Object payload) {
        if (payload instanceof Session) {
            Session session = (Session) payload;

            IALog.debug("MessageSender",
                    "create Message from Session" + " from " + sender.name() + " to " + receiver.name()
                            + ", messageType: " + messageType
                            + ", session: " + session);
            return AssistantMessage.builder(sender, receiver, messageType, session)
                    .setSessionId(session.getSessionId())
                    .setDialogId(session.getDialogId())
                    .setInteractionId(session.getInteractionId())
                    .setCheckId(session.getCheckId())
                    .build();
        }

        if (payload instanceof VoiceKitMessage) {
            VoiceKitMessage voiceKitMessage = (VoiceKitMessage) payload;
            IALog.debug("MessageSender",
                    "create Message from VoiceKitMessage" + " from " + sender.name() + " to " + receiver.name()
                            + ", messageType: " + messageType
                            + ", session: " + voiceKitMessage.getSession());
            // The header IDs are read from the session the VoiceKitMessage carries, while the
            // whole VoiceKitMessage stays the payload.
            return AssistantMessage.builder(sender, receiver, messageType, voiceKitMessage)
                    .setSessionId(voiceKitMessage.getSession().getSessionId())
                    .setDialogId(voiceKitMessage.getSession().getDialogId())
                    .setInteractionId(voiceKitMessage.getSession().getInteractionId())
                    .setCheckId(voiceKitMessage.getSession().getCheckId())
                    .build();
        }

        if (payload instanceof AssistantMessage) {
            AssistantMessage assistantMessage = (AssistantMessage) payload;
            IALog.debug("MessageSender",
                    "create Message from AssistantMessage" + " from " + sender.name() + " to " + receiver.name()
                            + ", messageType: " + messageType
                            + ", commonHeader " + assistantMessage.getHeader());
            // Only the body of the given message is reused, so the new message takes the new
            // sender, receiver and type but keeps the old header IDs.
            return AssistantMessage.builder(sender, receiver, messageType, assistantMessage.getBody())
                    .setSessionId(assistantMessage.getHeader().getSessionId())
                    .setDialogId(assistantMessage.getHeader().getDialogId())
                    .setInteractionId(assistantMessage.getHeader().getInteractionId())
                    .setCheckId(assistantMessage.getHeader().getCheckId())
                    .build();
        }

        IALog.debug("MessageSender",
                "create Message from other" + " from " + sender.name() + " to " + receiver.name()
                        + ", messageType: " + messageType + ", checkId in businessFlowId "
                        + BusinessFlowId.getInstance().getCheckId());
        return AssistantMessage.builder(sender, receiver, messageType, payload)
                .setSessionId(BusinessFlowId.getInstance().getSessionId())
                .setDialogId(BusinessFlowId.getInstance().getDialogId())
                .setInteractionId(BusinessFlowId.getInstance().getInteractionId())
                .setCheckId(BusinessFlowId.getInstance().getCheckId())
                .build();
    }

    @Override
    public MessageHandlerInterface getMessageHandlerByModule(PlatformModule module) {
        MessageHandlerInterface messageHandler = null;
        if (module != null) {
            messageHandler = handlers.get(module);
        }

        // A null module, one never registered and one already removed all end here; a new
        // placeholder is built and initialised on every such lookup.
        if (messageHandler == null) {
            IALog.error("MessageSender",
                    "findMessageHandlerByModule: encountered null message handler for module " + module
                            + ", will use PseudoMessageHandler instead");

            messageHandler = new PseudoMessageHandler();
            messageHandler.init();
        }

        return messageHandler;
    }

    @Override
    public void registerHandler(PlatformModule module, MessageHandlerInterface handler) {
        // Replacing is allowed; this warning is the only sign that the earlier handler no longer
        // receives messages sent here.
        if (handlers.containsKey(module)) {
            IALog.warn("MessageSender", "Module " + module + " has already been registered, will replace the old one");
        }

        handlers.put(module, handler);
    }

    @Override
    public void registerListener(MessageListenerInterface listener) {
        listeners.add(listener);
    }

    @Override
    public void removeMessageHandlerByModule(PlatformModule module) {
        // Removing a module that is not registered does nothing; later sends to a removed module
        // fall back to the placeholder.
        if (handlers.containsKey(module)) {
            IALog.info("MessageSender", "remove Module " + module);

            handlers.remove(module);
        }
    }

    @Override
    public void removeMsg(PlatformModule sender, PlatformModule receiver, int messageType) {
        IALog.debug("MessageSender", String.format(Locale.ENGLISH, "removeMsg %s=>%s:%s",
                sender, receiver, MessageSparse.getName(messageType)));
        // Affects only pending messages of this type on the receiver's handler, and listeners are
        // not told.
        getMessageHandlerByModule(receiver).removeMsg(messageType);
    }

    @Override
    public void sendMsg(PlatformModule sender, PlatformModule receiver, int messageType) {
        // The null payload makes createMessage take all header IDs from BusinessFlowId.
        sendMsg(sender, receiver, messageType, null);
    }

    @Override
    public void sendMsgDelayed(PlatformModule sender, PlatformModule receiver, int messageType, long delayMillis) {
        sendMsgDelayed(sender, receiver, messageType, delayMillis, null);
    }

    @Override
    public void unregisterListener(MessageListenerInterface listener) {
        listeners.remove(listener);
    }

    @Override
    public <T> void sendMsg(PlatformModule sender, PlatformModule receiver, int messageType, T payload) {
        // these message types are not logged
        if (messageType != 307103 && messageType != 302101 && messageType != 301101) {
            IALog.debug("MessageSender", String.format(Locale.ENGLISH, "sendMsg %s=>%s:%s", sender, receiver,
                    MessageSparse.getName(messageType)));
        }
        // The handler receives the message before listeners are notified, and listeners are
        // notified even when the receiver fell back to the placeholder.
        getMessageHandlerByModule(receiver).sendMsg(createMessage(sender, receiver, messageType, payload));
        listeners.forEach(listener -> notifyListener(messageType, listener));
    }

    @Override
    public <T> void sendMsgDelayed(PlatformModule sender, PlatformModule receiver, int messageType, long delayMillis, T payload) {
        IALog.debug("MessageSender", String.format(Locale.ENGLISH, "sendMsg %s=>%s:%s delay %d ms",
                sender, receiver, MessageSparse.getName(messageType), delayMillis));
        // Unlike the immediate send, this path notifies no listeners.
        getMessageHandlerByModule(receiver).sendMsgDelayed(createMessage(sender, receiver, messageType, payload), delayMillis);
    }

    @Override
    public void sendMsgDelayed(AssistantMessage assistantMessage, long delayMillis) {
        // A null message is dropped without a log; otherwise it is forwarded as built, with its
        // header unchanged, and the log shows the raw type number rather than its name.
        if (assistantMessage != null) {
            IALog.debug("MessageSender", String.format(Locale.ENGLISH, "sendMsg %s=>%s:%s delay %d ms",
                    assistantMessage.getSender(), assistantMessage.getReceiver(), assistantMessage.getType(), delayMillis));
            getMessageHandlerByModule(assistantMessage.getReceiver()).sendMsgDelayed(assistantMessage, delayMillis);
        }
    }
}
