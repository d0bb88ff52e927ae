package com.dorbebex.hiassistant.platform.base.module;

import com.dorbebex.hiassistant.platform.base.bean.ErrorInfo;
import com.dorbebex.hiassistant.platform.base.bean.recognize.Session;
import com.dorbebex.hiassistant.platform.base.msg.AssistantMessage;

/**
 * DataAcquisitionInterface
 *
 */
public interface DataAcquisitionInterface {
    /**
     * 初始化
     *
     * @param callBack CallBack
     */
    void init(CallBack callBack);

    /**
     * 开始
     *
     * @param msg msg
     */
    void start(AssistantMessage<?> msg);

    /**
     * 停止
     *
     * @param session 会话id
     * @return true or false
     */
    boolean stop(Session session);

    /**
     * 取消
     *
     * @param session 会话id
     */
    void cancel(Session session);

    /**
     * 写入传感器数据
     *
     * @param msg 数据
     */
    void writeAudio(AssistantMessage<?> msg);

    /**
     * 停止asr引擎检测(目前仅停止主动说话的检测)
     */
    void stopSpeechCheck();

    /**
     * 释放数据
     */
    void release();

    /**
     * CallBack
     */
    interface CallBack {
        /**
         * 开始
         *
         * @param sessionId String
         * @param result    bool
         */
        void onStart(Session sessionId, boolean result);

        /**
         * 获取结果
         *
         * @param sessionId String
         * @param result    T
         */
        <T> void onResult(Session sessionId, T result);

        /**
         * 停止
         *
         * @param sessionId String
         * @param result    bool
         */
        void onStop(Session sessionId, boolean result);

        /**
         * 取消
         *
         * @param sessionId String
         */
        void onCancel(Session sessionId);

        /**
         * 录音开始
         */
        void onRecordStart();

        /**
         * 录音结束
         */
        void onRecordEnd();

        /**
         * 开始
         */
        void startRecord();

        /**
         * 停止
         */
        void stopRecord();

        /**
         * 错误信息
         *
         * @param sessionId Session
         * @param type ErrorType
         * @param error  ErrorInfo
         */
        void onError(Session sessionId, ErrorType type, ErrorInfo error);
    }

    /**
     * ErrorType
     */
    enum ErrorType {
        /**
         * 引擎初始化超时
         */
        ENGINE_INIT_TIMEOUT,
        /**
         * 识别超时
         */
        ACQUISITION_TIMEOUT,
        /**
         * 识别异常
         */
        ACQUISITION_ERROR,
        /**
         * 麦克风权限等权限不允许
         */
        ACQUISITION_NO_PERMISSION,
        /**
         * 非法的识别输入
         */
        ACQUISITION_ILLEGAL_INPUT
    }
}
