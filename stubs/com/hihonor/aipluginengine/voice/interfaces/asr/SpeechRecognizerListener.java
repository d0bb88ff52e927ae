// Stand-in for the maker's AI plug-in engine speech recognizer listener, which can't be had here.
package com.hihonor.aipluginengine.voice.interfaces.asr;

public interface SpeechRecognizerListener {
}
