package com.dorbebex.hiassistant.platform.base.module;

/**
 * IntentionExecutorInterface
 *
 */
public interface IntentionExecutorInterface {

    /**
     * CallBack
     */
    public interface CallBack {
        <T> void onUiProcess(T uiInfo);

        /**
         * 最终结果
         *
         * @param code   code
         * @param result 接口回调方法结果
         */
        <T> void onExecutorResult(ExecutorCode code, T result);

        /**
         * 循环处理业务
         *
         * @param code   code
         * @param object 接口回调方法结果
         */
        <T> void onCommanderProcess(CommanderCode code, T object);

        /**
         * onError
         *
         * @param code code
         * @param desc desc
         */
        void onError(ErrorCode code, String desc);
    }

    /**
     * Executor返回结果code
     */
    enum ResultCode {
        /**
         * SUCCESS
         */
        SUCCESS,
        /**
         * FAILED
         */
        FAILED
    }

    /**
     * executor error code
     */
    enum ErrorCode {
        /**
         * dialog id重复
         */
        SAME_DIALOG_ID_ERROR
    }

    /**
     * Commander返回code
     */
    enum CommanderCode {
        /**
         * Codes for onCommanderProcess. The payload type T is not tied to the code, so the
         * receiver decides per code what the object is.
         */
        START_ACQUISITION,
        START_INTENT_ACQUISITION,
        EXECUTOR_FINISHED,
        REMOVE_TIMER,
        START_TIMER,
        CANCEL_INTERRUPT_RECOGNIZE,
        SEND_ACTION_TO_EXECUTOR,
        UPDATE_VOICE_CONTEXT,
        UPLOAD_CLIENT_INFO,
        SEND_INSERT_RESULT,
        CALL_DECISION_SERVICE
    }

    /**
     * ExecutorCode
     */
    enum ExecutorCode {
        /**
         * Codes passed to onExecutorResult along with the result object.
         */
        DISMISS_GUARD, CALLBACK_RESULT
    }
}
