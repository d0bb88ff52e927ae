package com.hihonor.auto.voice.state;

/**
 * Every event is a no-op here, so a state overrides only the events it reacts to and ignores the
 * rest; getState stays abstract.
 */
public abstract class AbsVoiceState implements IVoiceState {
    @Override // com.hihonor.auto.voice.state.IVoiceState
    public void waitRadio() {
    }

    @Override // com.hihonor.auto.voice.state.IVoiceState
    public void wakeup() {
    }

    @Override // com.hihonor.auto.voice.state.IVoiceState
    public void speak() {
    }

    @Override // com.hihonor.auto.voice.state.IVoiceState
    public void command() {
    }

    @Override // com.hihonor.auto.voice.state.IVoiceState
    public void end() {
    }
}
