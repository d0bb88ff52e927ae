/*
 * Holds the process-wide identifiers for the current conversation: session id, dialog id, check id
 * and an interaction counter for each session. Setting a new session id resets the counter to -1,
 * so the first addInteractionId call after it returns 0. An empty session id is replaced with a
 * generated UUID when it is read.
 */
package com.dorbebex.hiassistant.platform.base.util;

/**
 * SDK和服务（运行在引擎内）同步控制id同步
 *
 */
public class BusinessFlowId {

    private static final String TAG = "BusinessFlowId";

    /**
     * 会话Id
     */
    private volatile String sessionId = "";

    /**
     * 对话id ，智能任务唯一标识
     */
    private volatile long dialogId = 0;

    /**
     * A byte constant widened to short, where -1 means no interaction has been counted in this
     * session yet.
     */
    private static final byte RESET_INTERACTION_ID = -1;
    /**
     * 交互Id ,每次交互会自增
     */
    private volatile short interactionId = RESET_INTERACTION_ID;

    private volatile String checkId = "";

    /**
     * Holder idiom, where INSTANCE is created once, when SingletonHolder is first loaded, and
     * class initialization makes that creation thread-safe.
     */
    public static class SingletonHolder {
        private static final BusinessFlowId INSTANCE = new BusinessFlowId();

        private SingletonHolder() {
        }
    }

    private BusinessFlowId() {
    }

    public static BusinessFlowId getInstance() {
        return BusinessFlowId.SingletonHolder.INSTANCE;
    }

    public String getSessionId() {
        if (sessionId.isEmpty()) {
            IALog.warn(TAG, "sessionId is empty, try to regenerate.");
            sessionId = UuidUtils.getUuid();
        }
        return sessionId;
    }

    public void setSessionId(String sid) {
        IALog.info(TAG, "setSessionId=" + IALog.getSecurityString(sid));
        sessionId = sid;
        newInteractionId();
    }

    /**
     * 互动累计+1
     *
     * @return 累加后的交互Id
     */
    public short addInteractionId() {
        // A short wraps from 32767 to -32768 on the next increment.
        interactionId++;
        IALog.info(TAG, "addInteractionId=" + interactionId);
        return interactionId;
    }

    public short getInteractionId() {
        return interactionId;
    }

    public void updateDialogId(long did) {
        dialogId = did;
        IALog.info(TAG, "addDialogId=" + dialogId);
    }

    public long getDialogId() {
        return dialogId;
    }

    public void updateCheckId(String chkId) {
        checkId = chkId;
        IALog.info(TAG, "updateCheckId=" + checkId);
    }

    public String getCheckId() {
        return checkId;
    }

    public void newInteractionId() {
        interactionId = RESET_INTERACTION_ID;
    }

}
