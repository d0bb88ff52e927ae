package voice.recognize;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.dorbebex.hiassistant.platform.base.bean.recognize.Session;
import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.api.HiVoiceRecognizerListener;

/**
 * hiVoice Recognizer
 *
 */

public class HiVoiceRecognizer {
    private static final String TAG = "HiVoiceRecognizer";

    public VoiceWsClient recognizer;

    /**
     * With a null listener nothing is reported and recognizer stays null, so every method below
     * does nothing.
     */
    public HiVoiceRecognizer(Context context, HiVoiceRecognizerListener recognizerListener, String  apiKey) {
        IALog.info(TAG, "HiVoiceRecognizer");
        if (recognizerListener == null) {
            IALog.error(TAG, "recognize listener is null");
            return;
        }
        // A null context or empty key is reported to the listener as error -10002 and also leaves
        // recognizer null.
        if (context == null || TextUtils.isEmpty(apiKey)) {
            recognizerListener.onError(-10002, "input error");
            IALog.error(TAG, "create null");
            return;
        }
        recognizer = new VoiceWsClient(context, recognizerListener, apiKey);
    }

    /**
     * cancel recognize
     */
    public void cancelRecognize() {
        IALog.info(TAG, "cancelRecognize");
        if (recognizer != null) {
            recognizer.cancelRecognize();
        }
    }

    /**
     * destroy the recognizer
     */
    public void destroy() {
        IALog.info(TAG, "destroy");
        // Clearing the field makes repeated destroy calls, and any call after destroy, do nothing.
        if (recognizer != null) {
            recognizer.destroy();
            recognizer = null;
        }
    }

    /**
     * init recognize
     */
    public void initCloudRecognize() {
        IALog.info(TAG, "initCloudRecognize");
        if (recognizer != null) {
            recognizer.initCloudRecognize();
        }
    }

    /**
     * start recognize by text
     *
     * @param bundle the param for the recognize
     */
    public void startTextRecognize(Bundle bundle) {
        IALog.info(TAG, "startTextRecognize");
        if (recognizer != null) {
            recognizer.startTextRecognize(bundle);
        }
    }

    /**
     * start recognize with the voice
     *
     * @param bundle the param for the recognize
     */
    public void startVoiceRecognize(Bundle bundle, boolean isMaxPriority) {
        // Both arguments are passed through unchanged, and nothing happens if construction failed.
        IALog.info(TAG, "startVoiceRecognize");
        if (recognizer != null) {
            recognizer.startVoiceRecognize(bundle, isMaxPriority);
        }
    }

    /**
     * stop recognize
     *
     * @param recognizeSession the session of current recognize
     */
    public void stopRecognize(Session recognizeSession) {
        // Always passes false as the second argument to the client.
        IALog.info(TAG, "stopRecognize");
        if (recognizer != null) {
            recognizer.stopRecognize(recognizeSession, false);
        }
    }

    /**
     * update recognize event
     *
     * @param eventBundle the param for the event
     */
    public void updateEvent(Bundle eventBundle) {
        IALog.info(TAG, "updateEvent");
        if (recognizer != null) {
            recognizer.updateEvent(eventBundle);
        }
    }

    /**
     * upload wakeup words
     *
     * @param bundle the param for the wakeup
     */
    public void uploadWakeupWords(Bundle bundle, String words) {
        IALog.info(TAG, "uploadWakeupWords");
        if (recognizer != null) {
            recognizer.uploadWakeupWords(bundle, words);
        }
    }

    /**
     * write the record audio data to the client
     *
     * @param audio the record audio data
     */
    public void writeAudio(byte[] audio) {
        IALog.debug(TAG, "writeAudio");
        if (recognizer != null) {
            recognizer.writeAudio(audio);
        }
    }
}
