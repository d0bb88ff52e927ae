package com.dorbebex.hiassistant.platform.base.module;

import com.dorbebex.hiassistant.platform.base.bean.ErrorInfo;

/**
 * RecognizeAbilityMessageInterface
 */
public interface RecognizeAbilityMessageInterface {
    /**
     * IntentionHandlerCode
     */
    enum IntentionHandlerCode {
        /**
         * 结果
         */
        INTENTION_HANDLER_RESULT,
        /**
         * 事件
         */
        INTENTION_HANDLER_EVENT_RESULT,
        /**
         * 更新语音上下文结果
         */
        INTENTION_HANDLER_UPDATE_VOICE_CONTEXT_RESULT,
        /**
         * DM等待结果
         */
        INTENTION_HANDLER_DM_WAITING_RESULT
    }

    /**
     * IntentionUnderstand
     */
    enum IntentionUnderstandCode {
        /**
         * 意图结果
         */
        INTENTION_UNDERSTAND_RESULT
    }

    /**
     * DataProcess
     */
    enum DataProcessCode {
        /**
         * 中间结果
         */
        INTERMEDIATE_RESULT,
        /**
         * 数据结果
         */
        DMSTREAM_RESULT,
        /**
         * 最后结果获取
         */
        LAST_RESULT_ACQUIRED,
        /**
         * 第一个结果获取
         */
        FIRST_RESULT_ACQUIRED,
        /**
         * 有效数据获取
         */
        VALID_DATA_ACQUIRED,
        /**
         * 更新音量
         */
        UPDATE_VOLUME,
        /**
         * 停止
         */
        STOP_ACQUISITION,
        /**
         * 最后结果
         */
        LAST_RESULT,
        /**
         * 结束
         */
        ASR_ENDED,
        /**
         * 唤醒结果
         */
        UPLOAD_WAKEUP_RESULT
    }

    /**
     * ErrorType
     */
    enum ErrorType {
        /**
         * 语音识别结果异常
         */
        DATAPROCESS_RECOGNIZE_ERROR,
        /**
         * 语音识别结果异常
         */
        DATAPROCESS_RECOGNIZE_REQUEST_ERROR,
        /**
         * 引擎初始化超时
         */
        DATAPROCESS_RECOGNIZE_INIT_TIME_OUT
    }

    /**
     * 消息接口返回方法
     */
    interface CallBack {

        /**
         * 初始化
         */
        void onInit();

        /**
         * 返回dataproceess的结果msg
         *
         * @param code dataprocess的code
         * @param obj  接口回调方法结果
         */
        <T> void onDataProcess(DataProcessCode code, T obj);

        /**
         * 返回intentionUnderstand的结果msg
         *
         * @param code intentionUnderstand的code
         * @param obj  接口回调方法结果
         */
        <T> void onIntentionUnderstand(IntentionUnderstandCode code, T obj);

        /**
         * 返回intentionHandler的结果msg
         *
         * @param code intentionHandler的code
         * @param obj  接口回调方法结果
         */
        <T> void onIntentionHandler(IntentionHandlerCode code, T obj);

        /**
         * 错误信息
         *
         * @param errorType errorType
         * @param errorInfo ErrorInfo
         */
        void onError(ErrorType errorType, ErrorInfo errorInfo);
    }
}
