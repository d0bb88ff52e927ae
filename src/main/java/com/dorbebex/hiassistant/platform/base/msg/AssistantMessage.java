/*
 * Carries one message between platform modules as a header plus a typed body. Instances come only
 * from the nested Builder, usually started through one of the static builder methods. Each setter
 * writes into a single Header whose CommonHeader holds sender, receiver, ids and names, and build
 * wraps that header with the body. The getters read back from the same CommonHeader, turning the
 * stored sender and receiver names back into PlatformModule constants.
 */
package com.dorbebex.hiassistant.platform.base.msg;

import com.dorbebex.hiassistant.platform.base.bean.CommonHeader;
import com.dorbebex.hiassistant.platform.base.bean.recognize.Session;
import com.dorbebex.hiassistant.platform.base.module.PlatformModule;
import com.dorbebex.hiassistant.platform.base.util.BaseUtils;
import com.dorbebex.hiassistant.platform.base.util.BusinessFlowId;

import java.util.Optional;

/**
 * 通用消息类
 *
 */
public class AssistantMessage<T> {
    /**
     * 消息头
     */
    private Header header;

    /**
     * 消息体
     */
    private T body;

    private AssistantMessage(Header header) {
        this(header, null);
    }

    /**
     * Private, so messages are created through Builder.build, and the builder's Header reference
     * is stored as is.
     */
    private AssistantMessage(Header header, T body) {
        this.header = header;
        this.body = body;
    }

    /**
     * 获取消息头
     *
     * @return 消息头
     */
    public CommonHeader getHeader() {
        return header.getCommonHeader();
    }

    /**
     * 获取消息类型
     *
     * @return 消息类型
     */
    public int getType() {
        return header.getMessageType();
    }

    /**
     * 获取消息发送方
     *
     * @return 消息发送方
     */
    public PlatformModule getSender() {
        // valueOf throws IllegalArgumentException when the stored name matches no PlatformModule
        // constant. This works for names written from PlatformModule.name(), as the static
        // builders do.
        return PlatformModule.valueOf(header.getCommonHeader().getSender());
    }

    /**
     * 获取消息的接收方
     *
     * @return 消息接收方
     */
    public PlatformModule getReceiver() {
        // Same rule as getSender, applied to the receiver name.
        return PlatformModule.valueOf(header.getCommonHeader().getReceiver());
    }

    /**
     * 获取交互编号
     *
     * @return 交互编号
     */
    public short getInteractionId() {
        return getHeader().getInteractionId();
    }

    /**
     * 获取消息体
     *
     * @return 消息体
     */
    public T getBody() {
        return body;
    }

    /**
     * 转换消息类型
     *
     * @param tClass 指定的消息类型
     * @return 指定类型的消息
     */
    public <M> Optional<M> getBody(Class<M> tClass) {
        // Returns what BaseUtils.getTargetInstance yields for the body and the requested class, so
        // callers avoid an unchecked cast of the generic body.
        return BaseUtils.getTargetInstance(body, tClass);
    }

    @Override
    public String toString() {
        return "AssistantMessage{" + "header=" + header + ", body=" + body + '}';
    }

    /**
     * 静态建造器
     *
     * @param sender    消息发送方：非空
     * @param receiver  消息接收方；非空
     * @param msgWhat   消息类型：非空
     * @param msgObject 消息体：可空
     * @param <T>       消息体类型
     * @return 消息建造器
     */
    public static <T> Builder builder(PlatformModule sender, PlatformModule receiver, int msgWhat,
                                      T msgObject) {
        // Unlike the three-argument overload, sender and receiver are dereferenced with name(), so
        // passing null for either throws NullPointerException.
        return new Builder<>().setSender(sender.name()).setReceiver(receiver.name()).setMessageType(msgWhat)
                .setBody(msgObject);
    }

    /**
     * 静态建造器
     *
     * @param sender      消息发送方：可空
     * @param receiver    消息接收方；可空
     * @param messageType 消息类型：非空
     * @return 消息建造器
     */
    public static Builder builder(PlatformModule sender, PlatformModule receiver, int messageType) {
        // Sender and receiver are optional here, and a null one is simply not written, leaving
        // what CommonHeader holds by default.
        Builder ret = new Builder<>().setMessageType(messageType);
        if (sender != null) {
            ret.setSender(sender.name());
        }
        if (receiver != null) {
            ret.setReceiver(receiver.name());
        }
        return ret;
    }

    /**
     * 静态建造器
     *
     * @param messageBody          消息体
     * @param recognizeInteraction 识别联系信息体
     * @return 消息建造器
     */
    public static <T> Builder builder(T messageBody, Session recognizeInteraction) {
        // Ids come from the given Session when present, otherwise from the shared BusinessFlowId
        // singleton, so dialog, interaction, session and check ids are always set. Sender and
        // receiver are left unset, and the message type stays 0 unless setMessageType is called.
        Builder ret = new Builder<>().setBody(messageBody);
        if (recognizeInteraction != null) {
            ret.setDialogId(recognizeInteraction.getDialogId());
            ret.setInteractionId(recognizeInteraction.getInteractionId());
            ret.setSessionId(recognizeInteraction.getSessionId());
            ret.setCheckId(recognizeInteraction.getCheckId());
        } else {
            ret.setDialogId(BusinessFlowId.getInstance().getDialogId());
            ret.setInteractionId(BusinessFlowId.getInstance().getInteractionId());
            ret.setSessionId(BusinessFlowId.getInstance().getSessionId());
            ret.setCheckId(BusinessFlowId.getInstance().getCheckId());
        }
        return ret;
    }

    /**
     * Holds the routing data: a CommonHeader created with each Header, plus the integer message
     * type, which CommonHeader does not carry.
     */
    public static class Header {
        /**
         * 标准指令
         */
        private CommonHeader commonHeader = new CommonHeader();

        /**
         * 消息类型
         */
        private int messageType;

        /**
         * Private, and Builder, as a nested class of the same outer class, can still create
         * headers and write messageType directly.
         */
        private Header() {
        }

        public CommonHeader getCommonHeader() {
            return commonHeader;
        }

        public int getMessageType() {
            return messageType;
        }

        @Override
        public String toString() {
            // Prints session, interaction, dialog, app id, type, sender and receiver, while
            // message name and check id are left out.
            return "Header{" + "sessionId='" + commonHeader.getSessionId() + '\'' + ", interactionId="
                    + commonHeader.getInteractionId() + ", dialogId=" + commonHeader.getDialogId() + ", appId='"
                    + commonHeader.getAppId() + '\'' + ", messageType=" + messageType + ", sender='"
                    + commonHeader.getSender() + '\'' + ", receiver='" + commonHeader.getReceiver() + '\'' + '}';
        }
    }

    /**
     * Accumulates one Header and one body, with each setter returning this for chaining. The
     * setters return the raw Builder type, so the body type of later chained calls is not checked
     * at compile time.
     */
    public static final class Builder<M> {
        private Header header = new Header();

        private M body;

        /**
         * 设置消息发送方
         *
         * @param sender 消息发送方
         * @return 建造器实例
         */
        public Builder setSender(String sender) {
            header.getCommonHeader().setSender(sender);
            return this;
        }

        /**
         * 设置消息接收方
         *
         * @param receiver 消息接收方
         * @return 建造器实例
         */
        public Builder setReceiver(String receiver) {
            header.getCommonHeader().setReceiver(receiver);
            return this;
        }

        /**
         * 设置消息类型
         *
         * @param messageType 消息类型
         * @return 建造器实例
         */
        public Builder setMessageType(int messageType) {
            // Written straight to the field because Header exposes no setter for the type.
            header.messageType = messageType;
            return this;
        }

        /**
         * 设置消息名称
         *
         * @param messageName 消息名称
         * @return 建造器实例
         */
        public Builder setMessageName(String messageName) {
            header.getCommonHeader().setMessageName(messageName);
            return this;
        }

        /**
         * 设置消息会话标记
         *
         * @param sessionId 消息会话标记
         * @return 建造器实例
         */
        public Builder setSessionId(String sessionId) {
            header.getCommonHeader().setSessionId(sessionId);
            return this;
        }

        /**
         * 设置交互编号
         *
         * @param interactionId 交互编号
         * @return 建造器实例
         */
        public Builder setInteractionId(short interactionId) {
            header.getCommonHeader().setInteractionId(interactionId);
            return this;
        }

        /**
         * 设置衍生标记
         *
         * @param checkId 衍生标记
         * @return 建造器实例
         */
        public Builder setCheckId(String checkId) {
            header.getCommonHeader().setCheckId(checkId);
            return this;
        }

        /**
         * 设置会话编号
         *
         * @param dialogId 会话编号
         * @return 建造器实例
         */
        public Builder setDialogId(long dialogId) {
            header.getCommonHeader().setDialogId(dialogId);
            return this;
        }

        /**
         * 设置应用标记
         *
         * @param appId 应用标记
         * @return 建造器实例
         */
        public Builder setAppId(String appId) {
            header.getCommonHeader().setAppId(appId);
            return this;
        }

        /**
         * 设置消息体
         *
         * @param body 消息体
         * @return 建造器实例
         */
        public Builder setBody(M body) {
            this.body = body;
            return this;
        }

        /**
         * 建造实例
         *
         * @return 消息实例
         */
        public AssistantMessage build() {
            // Hands over the builder's own Header rather than a copy. So building again from this
            // builder, or calling setters afterwards, also changes the header of every message it
            // already built.
            return new AssistantMessage(header, body);
        }
    }
}
