package com.dorbebex.hiassistant.voice.abilityconnector.tts;

/**
 * Tts播报状态监听接口
 *
 */
public interface TtsListenerInterface {
    /**
     * Called once the engine is initialised. The proxy then plays any request cached while
     * waiting.
     */
    void onInit();

    /**
     * 播报开始
     *
     * @param utteranceId 该次播报唯一标识
     */
    void onTtsStart(String utteranceId);

    /**
     * 单条播报完成时回调
     *
     * @param utteranceId 该次播报唯一标识
     */
    void onTtsComplete(String utteranceId);

    /**
     * 播报进度回调
     *
     * @param utteranceId 该次播报唯一标识
     * @param currentProgress 播报进度
     */
    void onTtsProgressChanged(String utteranceId, int currentProgress);

    /**
     * 播报失败
     *
     * @param code 错误码
     * @param error 错误信息
     * @param utteranceId 该次播报唯一标识
     */
    void onTtsError(int code, String error, String utteranceId);
}
