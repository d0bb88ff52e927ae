package voice.recognize;

import android.content.Context;

import com.dorbebex.hiassistant.platform.base.bean.recognize.Session;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.cloud.api.HiVoiceRecognizerListener;

/**
 * The web socket recognize client under the names the recognizer calls.
 */
public class VoiceWsClient extends HonorVoiceWsClient {
    public VoiceWsClient(Context context, HiVoiceRecognizerListener recognizerListener, String connectAddress) {
        super(context, recognizerListener, connectAddress);
    }

    /**
     * Requests the access token; the listener's onInit follows on success.
     */
    public void initCloudRecognize() {
        init();
    }

    /**
     * Ends the audio of the session; needReturn tells the listener about the speech end.
     */
    public void stopRecognize(Session session, boolean needReturn) {
        executeSpeechEnd(session, needReturn);
    }

    public void writeAudio(byte[] audio) {
        sendAudioData(audio);
    }
}
