package com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.api;

import com.dorbebex.hiassistant.platform.base.bean.recognize.Session;
import com.dorbebex.hiassistant.platform.base.bean.recognize.VoiceKitStreamMessage;

import result.RecognizeResponse;

/**
 * Speech recognition callback interface, listens for various events of speech recognition.
 */
public interface HiVoiceRecognizerListener {

    /**
     * onInit
     */
    void onInit();

    /**
     * onRecognizeStart
     */
    void onRecognizeStart();

    /**
     * onPartialResult
     *
     * @param result result
     */
    void onPartialResult(RecognizeResponse result);

    /**
     * onResult
     *
     * @param result result
     */
    void onResult(RecognizeResponse result);

    /**
     * onEnd
     */
    void onEnd();

    /**
     * onError
     *
     * @param errorCode errorCode
     * @param errorMsg  errorMsg
     */
    void onError(int errorCode, String errorMsg);

    /**
     * 未来将废弃
     */
    @Deprecated
    void onRecordStart();

    /**
     * 未来将废弃
     */
    @Deprecated
    void onRecordEnd();

    /**
     * onUserEventUpdateResult
     *
     * @param resultCode resultCode
     * @param message    message
     */
    void onUserEventUpdateResult(int resultCode, RecognizeResponse message);

    /**
     * 云侧切换结果
     *
     * @param updateTime updateTime
     */
    void onSwitchResult(int updateTime);

    /**
     * AT更新
     */
    void onAtUpdate();

    /**
     * 上传唤醒命令返回
     *
     * @param recommendStrategy recommendStrategy
     */
    void onUploadWakeupResult(int recommendStrategy);

    /**
     * DM超时通知
     *
     * @param goodNet goodNet
     */
    void onDmTimeout(int goodNet);

    /**
     * onSpeechEnd
     *
     * @param session session
     */
    void onSpeechEnd(Session session);

    /**
     * onSpeechStart
     */
    void onSpeechStart();

    /**
     * 回传dm结果
     *
     * @param mess dmResultMessageAndRoutingResults
     */
    void onDmStreamResult(VoiceKitStreamMessage mess);
}
