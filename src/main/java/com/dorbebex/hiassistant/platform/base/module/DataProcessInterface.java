package com.dorbebex.hiassistant.platform.base.module;

import com.dorbebex.hiassistant.platform.base.bean.ErrorInfo;
import com.dorbebex.hiassistant.platform.base.bean.recognize.Session;
import com.dorbebex.hiassistant.platform.base.msg.AssistantMessage;

/**
 * DataProcessInterface
 *
 */
public interface DataProcessInterface {
    /**
     * 阶段处理完毕时返回的code
     */
    enum LastResultCode {
        /**
         * data
         */
        DATA, /**
         * ctrl
         */
        CTL
    }

    /**
     * 错误码
     */
    enum ErrorType {
        /**
         * REQUEST_ERROR
         */
        REQUEST_ERROR
    }

    /**
     * CallBack
     */
    interface CallBack {
        /**
         * init
         */
        void onInit();

        /**
         * 开始
         *
         * @param sessionId 会话id
         */
        void onStart(Session sessionId);

        /**
         * 开始说话
         */
        void onSpeechStart();

        /**
         * 结束说话
         */
        void onSpeechEnd();

        /**
         * 数据已写完，识别完成
         *
         * @param sessionId 当前会话id
         */
        void onLastAsrAcquired(Session sessionId);

        /**
         * Intermediate结果
         *
         * @param intermediateResult 本地中间结果
         */
        <T> void onIntermediateResult(T intermediateResult);

        /**
         * 云侧中间结果
         *
         * @param msg 格式为全链路vkFinal切面
         */
        <T> void onFinalResult(T msg);

        /**
         * DmStream返回结果
         *
         * @param msg 格式为VoiceKitMessage
         */
        <T> void onDmStreamResult(Object msg);

        /**
         * 最终结果
         *
         * @param code code
         * @param res  格式为VoiceKitMessage
         */
        <T> void onLastResult(LastResultCode code, T res);

        /**
         * 上传唤醒回复结果
         *
         * @param signalResult 回复结果
         */
        <T> void onUploadWakeupResult(T signalResult);

        /**
         * 错误结果
         *
         * @param code  code
         * @param error ErrorInfo
         */
        void onError(ErrorType code, ErrorInfo error);
    }

    /**
     * 初始化
     *
     * @param callBack CallBack
     */
    void init(CallBack callBack);

    /**
     * 开始
     *
     * @param message AssistantMessage
     */
    void startProcess(AssistantMessage<?> message);

    /**
     * 取消
     */
    void cancelProcess();

    /**
     * 处理识别结果
     *
     * @param msg AssistantMessage
     */
    void handleIntermediateResult(AssistantMessage<?> msg);

    /**
     * 处理Final结果
     *
     * @param msg AssistantMessage
     */
    void handleFinalResult(AssistantMessage<?> msg);

    /**
     * 处理解包结果
     *
     * @param msg AssistantMessage
     */
    void handleDmStreamResult(AssistantMessage<?> msg);

    /**
     * 处理最终结果
     *
     * @param msg AssistantMessage
     */
    void handleLastResult(AssistantMessage<?> msg);
}
