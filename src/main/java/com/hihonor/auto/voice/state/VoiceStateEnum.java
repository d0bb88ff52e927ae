/*
 * Lists the four voice states; each stored value equals its ordinal, from IDLE 0 to THINKING 3.
 */
package com.hihonor.auto.voice.state;

public enum VoiceStateEnum {
    IDLE(0),
    WAITING(1),
    LISTENING(2),
    THINKING(3);
    
    private final int value;

    private VoiceStateEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
