/*
 * Gives every RecognizeListener callback a body that only logs, so subclasses override just the
 * events they handle. Speech start and end log at info level, errors at error level, and the other
 * callbacks at debug level, except the two Hiai result callbacks, which do nothing. No state is
 * kept, and only onError reads its arguments.
 */
package com.dorbebex.hiassistant.voice.abilityconnector.recognizer;

import com.dorbebex.hiassistant.platform.base.bean.recognize.Session;
import com.dorbebex.hiassistant.platform.base.bean.recognize.VoiceKitMessage;
import com.dorbebex.hiassistant.platform.base.bean.recognize.VoiceKitStreamMessage;
import com.dorbebex.hiassistant.platform.base.util.IALog;

import java.util.Locale;

public class BaseRecognizeListener implements RecognizeListener {

    private static final String TAG = "BaseRecognizeListener";
    @Override
    public void onEventResult(VoiceKitMessage msg) {
        IALog.debug(TAG, "onEventResult!!");
    }

    @Override
    public void onResult(VoiceKitMessage msg) {
        IALog.debug(TAG, "onResult!!");
    }

    @Override
    public void onUploadWakeupResult(int errorCode) {
        IALog.debug(TAG, "onUploadWakeupResult!!");
    }

    @Override
    public void onPartialResult(VoiceKitMessage msg) {
        IALog.debug(TAG, "onPartialResult!!");
    }

    @Override
    public void onDmStreamResult(VoiceKitStreamMessage streamMessage) {
        IALog.debug(TAG, "onDmPartialResult!!");
    }

    @Override
    public void onError(int errCode, String msg) {
        // Locale.ROOT keeps the text the same on every device locale; onError(5, "busy") logs
        // "onError::5#busy".
        IALog.error(TAG, String.format(Locale.ROOT, "onError::%s#%s", errCode, msg));
    }

    @Override
    public void onVolumeGet(int volume) {
        IALog.debug(TAG, "onVolumeGet!!");
    }

    @Override
    public void onAsrWaiting(Session session) {
        IALog.debug(TAG, "onAsrWaiting!!");
    }

    @Override
    public void onDmWaiting(Session session) {
        IALog.debug(TAG, "onDmWaiting!!");
    }

    /**
     * Left empty, so a Hiai result that no subclass handles leaves no trace in the log.
     */
    @Override
    public void onHiaiAsrResult(String msg) {

    }

    @Override
    public void onHiaiNluResult(String msg) {

    }

    @Override
    public void onSpeechStart() {
        IALog.info(TAG, "onSpeechStart!!");
    }

    @Override
    public void onSpeechEnd(Session session) {
        IALog.info(TAG, "onSpeechEnd!!");
    }

    @Override
    public void onInit() {
        IALog.debug(TAG, "onInit!!");
    }
}
