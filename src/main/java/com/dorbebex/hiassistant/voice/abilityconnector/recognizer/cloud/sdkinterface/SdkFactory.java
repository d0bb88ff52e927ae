/*
 * Entry point for cloud recognition that hands out the AudioInput, starts recognition, accepts
 * audio and stops input. It also controls an optional Opus encoding step and the cleanup of backup
 * audio and the library engine.
 */
package com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.sdkinterface;

import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.http.request.StreamRequestBody;

import java.util.Optional;

/**
 * SdkFactory
 *
 */
public interface SdkFactory {

    void clean();

    AudioInput getAudioInput();

    Optional<StreamRequestBody> encryptStreamRequestBody();

    void startVoiceRecognize();

    void writeAudio(byte[] data);

    void stopAudioInput();

    void clearBackupAudioData();

    void clearLibraryEngine();

    void setNeedOpus(boolean needOpus);

    byte[] encodeOpus(byte[] audioBuffer);
}
