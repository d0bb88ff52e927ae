package com.dorbebex.hiassistant.voice.abilityconnector.recognizer.local.asr;

import android.content.Intent;

import com.dorbebex.hiassistant.platform.base.bean.recognize.Session;
import com.dorbebex.hiassistant.platform.base.module.ability.AbilityInterface;

import java.util.Map;

/**
 * 本地语音识别能力接口
 *
 */
public interface LocalAsrAbilityInterface extends AbilityInterface {
    /**
     * 初始化ASR引擎
     */
    void initAsrEngine();

    /**
     * 开始识别
     */
    void startRecognize(Session session, Intent intent);

    /**
     * 写音频
     */
    void writeAudio(byte[] data);

    /**
     * 停止录音并识别
     */
    void stopRecognize();

    /**
     * 取消识别
     */
    void cancelRecognize();

    /**
     * 更新热词
     */
    void updateLexicon(Map<String, String> lexicon);
}
