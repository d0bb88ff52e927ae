package lib.base.app.voice;

import app.logging.HnLogger;
import app.voice2.VoiceUtils;

/**
 * Voice session of the car screen and the voice activity that shows it.
 */
public class VoiceManager {
    private static final String TAG = "VoiceManager";
    private static final VoiceManager INSTANCE = new VoiceManager();

    private volatile FinishCallback finishCallback;

    /**
     * Closes the voice activity when the voice session ends.
     */
    public interface FinishCallback {
        void finishActivity();
    }

    private VoiceManager() {
    }

    public static VoiceManager getInstance() {
        return INSTANCE;
    }

    /**
     * Sets the activity to close when voice stops; null clears it.
     */
    public void setFinishCallback(FinishCallback finishCallback) {
        this.finishCallback = finishCallback;
    }

    /**
     * Ends the voice session and then closes the registered voice activity, if any.
     */
    public void stopVoice() {
        HnLogger.info(TAG, "stopVoice");
        VoiceUtils.stopYoyoVoice();
        FinishCallback callback = finishCallback;
        if (callback != null) {
            callback.finishActivity();
        }
    }
}
