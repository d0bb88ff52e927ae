/*
 * Text-to-speech callback that, once speaking is done, makes the voice ball manager re-send its
 * wake-up intent.
 */
package app.voice.floatwindow;

import app.melvenix.MelveNixManager;

public class SpeakRetryCallback extends MelveNixManager.TtsCallback {

    private final VoiceBallFloatManager manager;

    public SpeakRetryCallback(VoiceBallFloatManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDone2(String text) {
        this.manager.sendWakeupIntent();
    }
}
