package com.dorbebex.hiassistant.platform.base.module.ability;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * Tts能力接口
 *
 */
public interface TtsAbilityInterface extends AbilityInterface, ManageAbilityInterface {

    /**
     * 初始化TTS引擎
     *
     * @param intent intent
     */
    void initTtsEngine(Intent intent);

    /**
     * 合成语音
     *
     * @param text      文本
     * @param utteranceId id
     * @param intent 启动参数
     */
    void textToSpeak(String text, String utteranceId, @Nullable Intent intent);

    /**
     * 停止合成
     */
    void stopSpeak();

    /**
     * 取消播放
     */
    void cancelSpeak();

    /**
     * 判断播放状态
     *
     * @return 播放状态
     */
    boolean isSpeaking();

    /**
     * 释放引擎
     */
    void destroyEngine();

    /**
     * 注册回调
     *
     * @param callback 回调函数
     * @param sessionId 会话id
     */
    void registerCallback(Callback callback, String sessionId);

    /**
     * 预初始化TTS引擎
     */
    void prepare();

    /**
     * Tts业务回调
     */
    interface Callback {
        /**
         * Every callback except onInit carries the request parameters in a Bundle.
         */
        void onTtsStart(Bundle params);

        void onTtsProgressChanged(Bundle params, int progress);

        void onTtsFinish(Bundle params);

        void onTtsInterrupted(Bundle params);

        void onTtsError(int errorCode, String errorMessage, Bundle params);

        /**
         * This callback lacks the Tts prefix the others share; implementers must override it under
         * exactly this name.
         */
        void onCanceled(Bundle params);

        /**
         * Tts onInit返回回调
         */
        void onInit();
    }
}
