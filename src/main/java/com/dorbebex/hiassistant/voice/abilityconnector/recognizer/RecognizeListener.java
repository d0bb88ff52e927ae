/*
 * Callback contract through which recognition delivers events, final and partial results, streamed
 * dialog results, errors, volume levels, waiting notices, speech start and end notices, and
 * initialization.
 */
package com.dorbebex.hiassistant.voice.abilityconnector.recognizer;

import com.dorbebex.hiassistant.platform.base.bean.recognize.Session;
import com.dorbebex.hiassistant.platform.base.bean.recognize.VoiceKitMessage;
import com.dorbebex.hiassistant.platform.base.bean.recognize.VoiceKitStreamMessage;

/**
 * 识别接口回调监听
 *
 */
public interface RecognizeListener {
    /**
     * Implementers must handle every callback; BaseRecognizeListener gives logging defaults to
     * override selectively.
     */
    void onEventResult(VoiceKitMessage message);

    void onResult(VoiceKitMessage message);

    void onUploadWakeupResult(int errorCode);

    void onPartialResult(VoiceKitMessage message);

    void onDmStreamResult(VoiceKitStreamMessage message);

    void onError(int errCode, String msg);

    void onVolumeGet(int volume);

    void onAsrWaiting(Session session);

    void onDmWaiting(Session session);

    void onHiaiAsrResult(String result);

    void onHiaiNluResult(String result);

    /**
     * Unlike onSpeechEnd, the start notice carries no Session.
     */
    void onSpeechStart();

    void onSpeechEnd(Session session);

    /**
     * Has the same signature as AuthCallBack.onInit, but the two interfaces are unrelated types.
     */
    void onInit();
}
