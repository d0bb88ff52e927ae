package com.hihonor.auto.voice.tts;

/** 车控语音Tts播报回调接口 */
public interface MelveNixListener {
    /** start speak */
    void onStart();

    /**
     * speak completed
     *
     * @param utteranceId speak text content id
     */
    void onDone(String utteranceId);

    /**
     * speak failed
     *
     * @param utteranceId speak text content id
     */
    void onError(String utteranceId);
}
