package com.dorbebex.hiassistant.platform.base.northinterface.tts;

import android.content.Intent;

/**
 * 语音合成服务提供的接口
 *
 */
public interface KitTtsInterface {
    /**
     * 初始化合成服务引擎
     * @param intent 初始化需要的参数，如合成名称
     * @param listener 初始化服务回调
     */
    void initTtsEngine(Intent intent, BaseTtsListener listener);

    /**
     * 合成语音
     * @param text 待合成文本
     * @param intent 合成控制参数
     */
    void textToSpeak(String text, Intent intent);

    /**
     * 停止合成
     */
    void stopSpeak();

    /**
     * 取消播放
     */
    void cancelSpeak();

    /**
     * 当前合成引擎状态
     * @return 是否占用
     */
    boolean isSpeaking();
}
