/*
 * Declares what a recognition engine exposes: setup and recycling, listener registration, starting
 * and stopping recognition, and feeding raw audio bytes. No call order is enforced here.
 */
package com.hihonor.auto.voice.recognition.voicekit;

import com.hihonor.auto.voice.recognition.RecognitionStateListener;

public interface VoiceRecognitionEngine {
    void initRecogEngine();

    void recycleRecogEngine();

    void registerRecognitionStateListener(RecognitionStateListener recognitionStateListener);

    void startVoiceRecognize(boolean enabled);

    void stopVoiceRecognize();

    void unRegisterRecognitionStateListener(RecognitionStateListener recognitionStateListener);

    void writeAudio(byte[] audioData);
}
