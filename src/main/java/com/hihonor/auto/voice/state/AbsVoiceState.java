/*
 * Gives each event method an empty body, so a state subclass overrides only the events it accepts
 * and implements getState.
 */
package com.hihonor.auto.voice.state;

public abstract class AbsVoiceState implements IVoiceState {
    @Override
    public void waitRadio() {
    }

    @Override
    public void wakeup() {
    }

    @Override
    public void speak() {
    }

    @Override
    public void command() {
    }

    @Override
    public void end() {
    }
}
