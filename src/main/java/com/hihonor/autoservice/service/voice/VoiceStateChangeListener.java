package com.hihonor.autoservice.service.voice;

/**
 * Voice state callback method
 *
 */
public interface VoiceStateChangeListener {

    /**
     * Method of the voice state callback.
     *
     * @param state state change
     */
    void onVoiceStateChange(int state);
}
