// Stand-in for the maker's intelligent cloud SDK speech synthesizer, which can't be had here (only its name is used).
package com.hihonor.intelligent.tts.impl;

public class SpeechSynthesizerImpl {
}
