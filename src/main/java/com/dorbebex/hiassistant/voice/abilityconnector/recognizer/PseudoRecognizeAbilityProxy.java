/*
 * Implements the recognition ability interface with methods that do no recognition work. Each one
 * writes an error-level log naming itself with "unexpected method call" and returns at once.
 * Methods with results return fixed values (false, 0 or an empty string), and no callback or
 * listener passed in is ever invoked. No state is kept, so calls may come in any order and repeat.
 */
package com.dorbebex.hiassistant.voice.abilityconnector.recognizer;

import android.content.Intent;
import android.os.Bundle;

import com.dorbebex.hiassistant.platform.base.bean.recognize.Session;
import com.dorbebex.hiassistant.platform.base.module.RecognizeAbilityMessageInterface;
import com.dorbebex.hiassistant.platform.base.module.ability.RecognizeAbilityInterface;
import com.dorbebex.hiassistant.platform.base.northinterface.recognize.RealMachineTestListener;
import com.dorbebex.hiassistant.platform.base.util.IALog;

import java.util.List;
import java.util.Map;

public class PseudoRecognizeAbilityProxy implements RecognizeAbilityInterface {

    @Override
    public void initRecognizeEngine(Intent intent) {
        IALog.error("PseudoRecognizeAbilityProxy", "initRecognizeEngine: unexpected method call");
    }

    /**
     * Always false, so a caller waiting for initialization to finish never sees it complete.
     */
    @Override
    public boolean isInitEngineFinished() {
        IALog.error("PseudoRecognizeAbilityProxy", "isInitEngineFinished: unexpected method call");
        return false;
    }

    /**
     * No recognition starts and nothing reaches a listener; registerCallback stores nothing, so
     * there is no one to notify.
     */
    @Override
    public void startRecognize(Session session, Intent intent) {
        IALog.error("PseudoRecognizeAbilityProxy", "startRecognize: unexpected method call");
    }

    @Override
    public void stopRecognize(Session session) {
        IALog.error("PseudoRecognizeAbilityProxy", "stopRecognize: unexpected method call");
    }

    @Override
    public void updateVoiceContext(String context) {
        IALog.error("PseudoRecognizeAbilityProxy", "updateVoiceContext: unexpected method call");
    }

    @Override
    public void updateVoiceEvent(Session session, String context) {
        IALog.error("PseudoRecognizeAbilityProxy", "updateVoiceEvent: unexpected method call");
    }

    @Override
    public void uploadWakeupWords(String wakeupWord, String hotWordsList) {
        IALog.error("PseudoRecognizeAbilityProxy", "uploadWakeupWords: unexpected method call");
    }

    @Override
    public void updateLexicon(Map<String, String> map) {
        IALog.error("PseudoRecognizeAbilityProxy", "updateLexicon: unexpected method call");
    }

    @Override
    public void cancelRecognize() {
        IALog.error("PseudoRecognizeAbilityProxy", "cancelRecognize: unexpected method call");
    }

    @Override
    public void onEnergyDetected(Session session) {
        IALog.error("PseudoRecognizeAbilityProxy", "onEnergyDetected: unexpected method call");
    }

    /**
     * The audio buffer is neither read nor kept.
     */
    @Override
    public void writeAudio(byte[] audioData) {
        IALog.error("PseudoRecognizeAbilityProxy", "writeAudio: unexpected method call");
    }

    @Override
    public void updateSwitch(Intent intent) {
        IALog.error("PseudoRecognizeAbilityProxy", "updateSwitch: unexpected method call");
    }

    /**
     * The fixed value 0 is returned on every call.
     */
    @Override
    public int getAbilityType() {
        IALog.error("PseudoRecognizeAbilityProxy", "getAbilityType: unexpected method call");
        return 0;
    }

    @Override
    public void startDialogProcess(String hypothesis) {
        IALog.error("PseudoRecognizeAbilityProxy", "startDialogProcess: unexpected method call");
    }

    @Override
    public void startNluAnalyze(String hypothesis, Intent intent) {
        IALog.error("PseudoRecognizeAbilityProxy", "startNluAnalyze: unexpected method call");
    }

    @Override
    public void registerCallback(RecognizeAbilityMessageInterface.CallBack callBack) {
        IALog.error("PseudoRecognizeAbilityProxy", "registerCallback: unexpected method call");
    }

    /**
     * The contact list is not read; the result is an empty string rather than null.
     */
    @Override
    public String participleContact(List<String> contactList) {
        IALog.error("PseudoRecognizeAbilityProxy", "participleContact: unexpected method call");
        return "";
    }

    @Override
    public void switchRealMachineTestMode(boolean isTestMode, Bundle bundle, RealMachineTestListener listener) {
        IALog.error("PseudoRecognizeAbilityProxy", "switchRealMachineTestMode: unexpected method call");
    }

    /**
     * Logs like the other methods and releases nothing, because no resources are held.
     */
    @Override
    public void destroy() {
        IALog.error("PseudoRecognizeAbilityProxy", "destroy: unexpected method call");
    }
}
