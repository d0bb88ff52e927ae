package com.hihonor.auto.voice.recognition;

/**
 * 语音识别状态监听
 */
public interface RecognitionStateListener {
    /**
     * 通知状态
     *
     * @param state   状态
     * @param exceptionStr 异常信息
     */
    void onStateChange(int state, String exceptionStr);
}
