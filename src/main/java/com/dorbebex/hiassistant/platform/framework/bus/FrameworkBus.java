/*
 * Process-wide registry holding three framework services: the message sender, the business-flow
 * state manager and the flow-flag manager, all kept in one singleton behind static accessors. A
 * component installs an implementation with a setter, and others read it with the matching getter.
 * Each getter returns null until its setter has run, so registration must happen before first use.
 * Calling a setter again replaces the earlier value.
 */
package com.dorbebex.hiassistant.platform.framework.bus;

import com.dorbebex.hiassistant.platform.framework.bus.flow.BusinessFlowFlagManagerInterface;
import com.dorbebex.hiassistant.platform.framework.bus.flow.BusinessFlowStateManagerInterface;
import com.dorbebex.hiassistant.platform.framework.bus.msg.MessageSenderInterface;

public class FrameworkBus {
    private MessageSenderInterface msgSender;
    private BusinessFlowStateManagerInterface businessFlowStateManager;
    private BusinessFlowFlagManagerInterface businessFlowFlagManager;

    private FrameworkBus() {
    }

    private static FrameworkBus getInstance() {
        return FrameworkBus.InstanceHolder.getInstance();
    }

    public static void registerMsgSender(MessageSenderInterface msg) {
        getInstance().msgSender = msg;
    }

    public static MessageSenderInterface msg() {
        return getInstance().msgSender;
    }

    public static void setFlowState(BusinessFlowStateManagerInterface flowState) {
        getInstance().businessFlowStateManager = flowState;
    }

    public static BusinessFlowStateManagerInterface flowState() {
        return getInstance().businessFlowStateManager;
    }

    public static void setFlowFlag(BusinessFlowFlagManagerInterface flowFlag) {
        getInstance().businessFlowFlagManager = flowFlag;
    }

    public static BusinessFlowFlagManagerInterface flowFlag() {
        return getInstance().businessFlowFlagManager;
    }

    /**
     * Holder idiom: the JVM builds the single instance once, when this nested class is first
     * initialised, so no explicit locking is written here.
     */
    public static class InstanceHolder {
        public static final FrameworkBus instance = new FrameworkBus();

        public static FrameworkBus getInstance() {
            return instance;
        }
    }
}
