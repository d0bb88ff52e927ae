package com.dorbebex.hiassistant.voice.abilityconnector.recognizer.local.asr;

import android.os.Bundle;

/**
 * asr recognize callback
 */

public interface AsrListener {

    /**
     * This reports the outcome of a lexicon update by lexicon name, with an error code.
     */
    void onLexiconUpdated(String name, int error);

    /**
     * onInit
     *
     * @param params params
     */
    void onInit(Bundle params);

    /**
     * onRecordStart
     */
    void onRecordStart();

    /**
     * onBeginningOfSpeech
     */
    void onBeginningOfSpeech();

    /**
     * onRmsChanged
     *
     * @param rmsdB rmsdB
     */
    void onRmsChanged(float rmsdB);

    /**
     * onBufferReceived
     *
     * @param buffer buffer
     */
    void onBufferReceived(byte[] buffer);

    /**
     * onEndOfSpeech
     */
    void onEndOfSpeech();

    /**
     * onError
     *
     * @param error error
     */
    void onError(int error);

    /**
     * onResults
     *
     * @param results results
     */
    void onResults(Bundle results);

    /**
     * onPartialResults
     *
     * @param partialResults partialResults
     */
    void onPartialResults(Bundle partialResults);

    /**
     * onEvent
     *
     * @param eventType eventType
     * @param params    params
     */
    void onEvent(int eventType, Bundle params);

    /**
     * onRecordEnd
     */
    void onRecordEnd();

    /**
     * onEnd is a separate callback from onRecordEnd and onEndOfSpeech, and it takes no parameters.
     * Implementers must handle each of them.
     */
    void onEnd();

    /**
     * onServiceConnected
     */
    void onServiceConnected();

    /**
     * onServiceDisconnected
     */
    void onServiceDisconnected();
}
