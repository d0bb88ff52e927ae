/*
 * Declares the five events a voice state reacts to, plus getState.
 */
package com.hihonor.auto.voice.state;

public interface IVoiceState {
    void command();

    void end();

    VoiceStateEnum getState();

    void speak();

    void waitRadio();

    void wakeup();
}
