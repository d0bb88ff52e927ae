/*
 * String names of music intents for playback, skipping, search and volume steps; PLAY maps to
 * "Continue".
 */
package com.hihonor.auto.voice.constant;

public @interface CommandTypeConstant$MusicIntentType {

    String NEXT = "Next";

    String PAUSE = "Pause";

    String PLAY = "Continue";

    String PLAY_SEARCH = "playSearch";

    String PREV = "Prev";

    String VOLUME_DOWN = "VolumeDown";

    String VOLUME_UP = "VolumeUp";
}
