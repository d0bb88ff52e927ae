package com.dorbebex.hiassistant.platform.base.northinterface.recognize;

import android.content.Intent;
import android.os.Bundle;

/**
 * Recognize interface.
 */
public interface KitRecognizeInterface {
    /**
     * Init recognize engine.
     *
     * @param extraIntent intent of execution parameters
     * @param listener    listener for recognizing
     */
    void initRecognizeEngine(Intent extraIntent, BaseRecognizeListener listener);

    /**
     * Start recognize.
     *
     * @param extraIntent intent of execution parameters
     */
    void startRecognize(Intent extraIntent);

    /**
     * Update voice engine switch.
     *
     * @param extraIntent intent of execution parameters
     */
    void updateSwitch(Intent extraIntent);

    /**
     * Stop recognize.
     */
    void stopRecognize();

    /**
     * Cancel recognize.
     */
    void cancelRecognize();

    /**
     * Write audio.
     *
     * @param audioData audio data
     */
    void writeAudio(byte[] audioData);

    /**
     * To check if it is recognizing.
     *
     * @return true, or false.
     */
    boolean isRecognizing();

    /**
     * Update voice context.
     *
     * @param contextText the text of app context
     */
    void updateVoiceContext(String contextText);

    /**
     * Update voice event.
     *
     * @param eventText the text of event context
     */
    void updateVoiceEvent(String eventText);

    /**
     * Switch recognize engine.
     *
     * @param extraIntent intent of execution parameters
     */
    void switchRecognizeEngine(Intent extraIntent);

    /**
     * The method of required to switch engines in VT mode.
     *
     * @param isLocal            true,switch to local, false switch to cloud
     * @param keepAliveInfo      the info of keep alive
     * @param realMachineListener the listener of engine switch
     */
    void switchRealMachineTestMode(boolean isLocal, Bundle keepAliveInfo, RealMachineTestListener realMachineListener);
}
