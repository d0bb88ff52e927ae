// Stand-in for the maker's AI plug-in engine on-device speech recognizer, which can't be had here: no engine runs.
package com.hihonor.aipluginengine.voice.service.asr;

import android.content.Context;

import com.hihonor.aipluginengine.voice.interfaces.asr.SpeechRecognizerListener;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizerImpl {
    private final Context context;
    private SpeechRecognizerListener listener;

    public SpeechRecognizerImpl(Context context) {
        this.context = context;
    }

    /** No engine is present: the listener is kept and the engine never reports that it is ready. */
    public void init(HashMap<String, String> params, SpeechRecognizerListener listener) {
        this.listener = listener;
    }

    public void startRecognize(Map<String, String> params) {
    }

    public void writeAudio(byte[] data, int offset, int length) {
    }

    public void updateLexicon(Map<String, String> lexicon) {
    }

    public void stopRecognize() {
    }

    public void cancelRecognize() {
    }

    public void destroy() {
        listener = null;
    }
}
