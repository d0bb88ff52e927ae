/*
 * Implements the TTS ability contract, including its connector and lifecycle methods, with bodies
 * that only log an error naming the method. No engine is created and no state is kept, so
 * isSpeaking and isInitEngineFinished both return false.
 */
package com.dorbebex.hiassistant.platform.base.module.ability;

import android.content.Intent;

import com.dorbebex.hiassistant.platform.base.util.IALog;

/**
 * TTS能力代理类
 */
public class PseudoTtsAbilityProxy implements TtsAbilityInterface {
    @Override
    public void initTtsEngine(Intent intent) {
        IALog.error("PseudoTtsAbilityProxy", "initTtsEngine: unexpected method call");
    }

    @Override
    public void textToSpeak(String text, String sessionId, Intent intent) {
        IALog.error("PseudoTtsAbilityProxy", "textToSpeak: unexpected method call");
    }

    @Override
    public void stopSpeak() {
        IALog.error("PseudoTtsAbilityProxy", "stopSpeak: unexpected method call");
    }

    @Override
    public void cancelSpeak() {
        IALog.error("PseudoTtsAbilityProxy", "cancelSpeak: unexpected method call");
    }

    @Override
    public boolean isSpeaking() {
        IALog.error("PseudoTtsAbilityProxy", "isSpeaking: unexpected method call");
        // Reports not speaking, since textToSpeak starts nothing.
        return false;
    }

    @Override
    public void destroyEngine() {
        IALog.error("PseudoTtsAbilityProxy", "destroyEngine: unexpected method call");
    }

    @Override
    public void registerCallback(Callback callback, String sessionId) {
        IALog.error("PseudoTtsAbilityProxy", "registerCallback: unexpected method call");
    }

    @Override
    public void prepare() {
        IALog.error("PseudoTtsAbilityProxy", "prepare: unexpected method call");
    }

    @Override
    public void initConnector() {
        IALog.error("PseudoTtsAbilityProxy", "initConnector: unexpected method call");
    }

    @Override
    public void destroy() {
        IALog.error("PseudoTtsAbilityProxy", "destroy: unexpected method call");
    }

    @Override
    public boolean isInitEngineFinished() {
        IALog.error("PseudoTtsAbilityProxy", "isInitEngineFinished: unexpected method call");
        return false;
    }
}
