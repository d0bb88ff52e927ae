/*
 * Holds five int ASR state codes, 1 through 5. They are listed alphabetically rather than by
 * value, and none of them uses 0.
 */
package com.hihonor.auto.voice.recognition.util;

public @interface RecogConstant$VoiceState {
    public static final int ASR_STATE_ERROR = 2;
    public static final int ASR_STATE_SPEECH_ACTION = 5;
    public static final int ASR_STATE_SPEECH_END = 4;
    public static final int ASR_STATE_SPEECH_TEXT = 3;
    public static final int ASR_STATE_START = 1;
}
