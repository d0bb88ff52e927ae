package com.hihonor.intelligent.asr.interfaces;

import com.hihonor.intelligent.asr.request.SpeechRecognizerRequest;
import com.hihonor.intelligent.asr.result.SpeechRecognizerResult;
import com.hihonor.intelligent.bean.ExecuteResult;
import com.hihonor.intelligent.interfaces.EventListener;

/**
 * 语音识别
 *
 */
public interface SpeechRecognizer {
    /**
     * 发起语音音频流的翻译请求
     *
     * @param speechRecognizeRequest 参数封装
     * @param listener               监听器
     */
    void start(SpeechRecognizerRequest speechRecognizeRequest, EventListener<SpeechRecognizerResult> listener);

    /**
     * 关闭websocket
     */
    void stop();

    /**
     * websocket写入数据
     *
     * @param bytes pcm数据
     */
    void write(byte[] bytes);

    /**
     * 删除请求
     *
     * @param deviceId 设备id
     * @param listener 监听器
     */
    void delete(String deviceId, EventListener<ExecuteResult> listener);

    /**
     * 判断websocket是否在运行中
     *
     * @return true/false
     */
    boolean isRunning();

}
