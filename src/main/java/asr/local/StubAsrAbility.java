/*
 * Stands in for a local ASR ability when none should be used: every interface method logs an error
 * naming itself and does nothing else. isInitEngineFinished also returns false, so to any caller
 * the engine always looks uninitialised.
 */
package asr.local;

import android.content.Intent;

import com.dorbebex.hiassistant.platform.base.bean.recognize.Session;
import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.local.asr.LocalAsrAbilityInterface;

import java.util.Map;

/**
 * pseudo LocalAsrAbilityProxy that only logs unexpected method calls
 *
 */
public class StubAsrAbility implements LocalAsrAbilityInterface {
    private static final String TAG = "PseudoLocalAsrAbilityProxy";

    @Override
    public void cancelRecognize() {
        IALog.error(TAG, "cancelRecognize unexpected method call");
    }

    @Override
    public void destroy() {
        IALog.error(TAG, "destroy unexpected method call");
    }

    @Override
    public void writeAudio(byte[] audio) {
        IALog.error(TAG, "writeAudio unexpected method call");
    }

    @Override
    public void updateLexicon(Map<String, String> lexiconParams) {
        IALog.error(TAG, "updateLexicon unexpected method call");
    }

    @Override
    public boolean isInitEngineFinished() {
        IALog.error(TAG, "isInitEngineFinished unexpected method call");
        // Returns false so that code gating on init never treats this stub as ready.
        return false;
    }

    @Override
    public void stopRecognize() {
        IALog.error(TAG, "stopRecognize unexpected method call");
    }

    @Override
    public void initAsrEngine() {
        IALog.error(TAG, "initAsrEngine unexpected method call");
    }

    @Override
    public void startRecognize(Session session, Intent intent) {
        IALog.error(TAG, "startRecognize unexpected method call");
    }
}
