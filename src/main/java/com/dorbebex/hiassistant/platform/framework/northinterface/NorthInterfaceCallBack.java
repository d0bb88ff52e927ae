package com.dorbebex.hiassistant.platform.framework.northinterface;

/**
 * 北向接口回调
 *
 */
public interface NorthInterfaceCallBack {

    /**
     * onCommander
     *
     * @param code 命令码
     * @param data 传入的消息
     * @param <T>  泛型
     */
    <T> void onCommander(CommanderCode code, T data);

    /**
     * onIntentionHandler
     *
     * @param code 命令码
     * @param data 传入的消息
     * @param <T>  泛型
     */
    <T> void onIntentionHandler(IntentionHandlerCode code, T data);

    /**
     * onIntentionExecutor
     *
     * @param code 命令码
     * @param data 传入的消息
     * @param <T>  泛型
     */
    <T> void onIntentionExecutor(IntentionExecutorCode code, T data);

    /**
     * onDataAcquisition
     *
     * @param code 命令码
     * @param data 传入的消息
     * @param <T>  泛型
     */
    <T> void onDataAcquisition(DataAcquisitionCode code, T data);

    /**
     * CommanderCode
     */
    enum CommanderCode {
        /**
         * NorthInterface maps each value to one message type. A value added without a case there
         * is still sent, but with type 0.
         */
        RENEW_SESSION,
        STOP_BUSINESS,
        RELEASE_PLATFORM,
        RELEASE_RECOGNIZE_ENGINE,
        RELEASE_TTS_ENGINE,
        START_RECOGNIZE,
        CANCEL_RECOGNIZE,
        STOP_RECOGNIZE,
        SET_EXPERIENCE_PLAN,
        UPDATE_VOICE_CONTEXT
    }

    /**
     * IntentionHandlerCode
     */
    enum IntentionHandlerCode {
        /**
         * Each single-value enum below has exactly one case in NorthInterface that sends a
         * message. Any value added without its own case there sends nothing.
         */
        INTENT_FOR_SDK
    }

    /**
     * IntentionExecutorCode
     */
    enum IntentionExecutorCode {
        SUBMIT_INTENTION_ACTION
    }

    /**
     * DataAcquisitionCode
     */
    enum DataAcquisitionCode {
        WRITE_AUDIO
    }
}
