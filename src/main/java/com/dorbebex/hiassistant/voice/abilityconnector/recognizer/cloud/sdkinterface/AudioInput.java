/*
 * Contract for an audio source that records, accepts written buffers and supplies an optional
 * encrypted stream request body. A registered listener hears when recording starts, receiving a
 * stream request body, and when it stops.
 */
package com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.sdkinterface;

import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.http.request.StreamRequestBody;

import java.util.Optional;

/**
 * AudioInput
 *
 */
public interface AudioInput {

    Optional<StreamRequestBody> encryptStreamRequestBody();

    void startRecord();

    void stopRecord();

    void clearBackupAudioData();

    boolean isInputWorking();

    void writeAudioBuffer(byte[] data);

    void registerAudioInputListener(AudioInputListener audioInputListener);

    interface AudioInputListener {
        void onStartRecord(StreamRequestBody requestBody);

        void onStopRecord();
    }
}
