/*
 * Decides that the user has started speaking once fifteen volume samples in a row are above zero,
 * then notifies the SpeechListener.
 */
package com.dorbebex.hiassistant.voice.abilityconnector.recognizer;

import com.dorbebex.hiassistant.voice.common.util.CountDown;

public class SpeechCheck {
    public int speakingCount = 0;

    public volatile boolean speakingDetected = false;

    public SpeechListener listener;

    public CountDown countDown = new CountDown();

    public volatile boolean stopped = false;

    public void reset() {
        speakingCount = 0;
        speakingDetected = false;
        stopped = true;
        countDown.cancel();
    }

    public void setListener(SpeechListener listener) {
        this.listener = listener;
    }

    /**
     * For example, volumes 3, 4, 0 leave the count at zero, and fifteen positive readings in a row
     * fire on the fifteenth. Detection calls reset before the listener. That clears the count and
     * flag but sets stopped, so later calls return early until stopped is set back to false
     * through the public field.
     */
    public void detectSpeaking(int volume) {
        if (speakingDetected) {
            return;
        }
        if (stopped) {
            return;
        }
        if (volume > 0) {
            speakingCount++;
        } else {
            speakingCount = 0;
        }
        int speakingNum = 15;
        if (speakingCount >= speakingNum) {
            speakingDetected = true;
            reset();
            if (listener != null) {
                listener.onSpeaking();
            }
        }
    }

    public interface SpeechListener {
        void onSpeaking();
    }
}
