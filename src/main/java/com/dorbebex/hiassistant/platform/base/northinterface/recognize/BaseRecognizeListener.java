package com.dorbebex.hiassistant.platform.base.northinterface.recognize;

import com.dorbebex.hiassistant.platform.base.bean.recognize.VoiceKitMessage;
import com.dorbebex.hiassistant.platform.base.util.IALog;

import java.util.Locale;

/**
 * Recognize listener
 *
 */
public class BaseRecognizeListener {

    /**
     * Every callback below has a default that only logs or does nothing, so a subclass overrides
     * just those it needs.
     */
    private static final String TAG = "BaseRecognizeListener";

    /**
     * On init.
     */
    public void onInit() {
        IALog.debug(TAG, "onInit");
    }

    /**
     * Start record.
     */
    public void startRecord() {
        IALog.debug(TAG, "startRecord");
    }

    /**
     * Stop record.
     */
    public void stopRecord() {
        IALog.debug(TAG, "stopRecord");
    }

    /**
     * On record start.
     */
    public void onRecordStart() {
        IALog.debug(TAG, "onRecordStart");
    }

    /**
     * On record end.
     */
    public void onRecordEnd() {
        IALog.debug(TAG, "onRecordEnd");
    }

    /**
     * On partial result.
     *
     * @param result the intermediate result
     */
    public void onPartialResult(VoiceKitMessage result) {
        // Only the event name is logged; the partial result itself is not.
        IALog.debug(TAG, "onPartialResult");
    }

    /**
     * On result.
     *
     * @param result the final result
     */
    public void onResult(VoiceKitMessage result) {
        IALog.debug(TAG, "onResult");
    }

    /**
     * On error.
     *
     * @param errorCode    the error code
     * @param errorMessage the error message
     */
    public void onError(int errorCode, String errorMessage) {
        // Logged at error level with both values, e.g. "onError::5#timeout". No other action is
        // taken.
        IALog.error(TAG, String.format(Locale.ROOT, "onError::%s#%s", errorCode, errorMessage));
    }

    /**
     * On Speech start.
     */
    public void onSpeechStart() {
        // Speech start and end log at info level, while the other events log at debug.
        IALog.info(TAG, "onSpeechStart");
    }

    /**
     * On Speech end.
     */
    public void onSpeechEnd() {
        IALog.info(TAG, "onSpeechEnd");
    }

    /**
     * On result for dm stream mode.
     *
     * @param transcribedText user question
     */
    public void onDmStreamResult(String transcribedText) {
        IALog.debug(TAG, "onDmStreamResult");
    }

    /**
     * Empty default with no log at all. No range for volume is defined here.
     */
    public void onVolumeGet(int volume) {

    }

    /**
     * On upload wakeup result.
     *
     * @param wakeupType upload wakeup type after onResult callback
     */
    public void onUploadWakeupResult(int wakeupType) {
        // Per its doc this follows onResult; the wakeupType value is logged as given.
        IALog.debug(TAG, "onUploadWakeupResult " + wakeupType);
    }

    /**
     * Callback on canceling.
     */
    public void onCancel() {
        IALog.debug(TAG, "onCancel");
    }
}
