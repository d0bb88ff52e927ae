/*
 * Every interface method is implemented as a logging no-op, so any call reaching this object
 * leaves a trace in the log and nothing else. Most methods log at error level; onEnergyDetected,
 * onEnergyDetectTimeout and uploadWakeupWords log at info level. No state is kept between calls:
 * the callback passed to registerCallback is discarded, so no recognition result, event or engine
 * status is ever delivered. Only two methods return values, both fixed: isInitEngineFinished gives
 * false and participleContact gives an empty string.
 */
package ability.proxy;

import android.content.Intent;
import android.os.Bundle;

import com.dorbebex.hiassistant.platform.base.bean.recognize.Session;
import com.dorbebex.hiassistant.platform.base.module.RecognizeAbilityMessageInterface;
import com.dorbebex.hiassistant.platform.base.module.ability.RecognizeAbilityWrapperInterface;
import com.dorbebex.hiassistant.platform.base.northinterface.recognize.RealMachineTestListener;
import com.dorbebex.hiassistant.platform.base.util.IALog;

import java.util.List;
import java.util.Map;

/**
 * 用于{@link RecognizeAbilityWrapperInterface} 的替身
 *
 * <p>不承载实际功能
 */
public class PseudoRecognizeAbilityWrapperProxy implements RecognizeAbilityWrapperInterface {
    /**
     * The callback is not stored, so nothing registered here will ever be called.
     */
    @Override
    public void registerCallback(RecognizeAbilityMessageInterface.CallBack callBack) {
        IALog.error("PseudoRecognizeAbilityWrapperProxy", "registerCallback unexpected method call");
    }

    @Override
    public void initRecognizeEngine(Intent voiceIntent) {
        IALog.error("PseudoRecognizeAbilityWrapperProxy", "initRecognizeEngine unexpected method call");
    }

    @Override
    public void updateVoiceContext(String context) {
        IALog.error("PseudoRecognizeAbilityWrapperProxy", "updateVoiceContext unexpected method call");
    }

    /**
     * Neither the session nor the intent is used; no recognition starts and no result follows.
     */
    @Override
    public void startRecognize(Session session, Intent voiceIntent) {
        IALog.error("PseudoRecognizeAbilityWrapperProxy", "startRecognize unexpected method call");
    }

    /**
     * Audio bytes are dropped regardless of length; nothing is buffered for later.
     */
    @Override
    public void writeAudio(byte[] bytes, int length) {
        IALog.error("PseudoRecognizeAbilityWrapperProxy", "writeAudio unexpected method call");
    }

    /**
     * Logged at info level rather than error, as are onEnergyDetectTimeout and uploadWakeupWords.
     */
    @Override
    public void onEnergyDetected(Session session) {
        IALog.info("PseudoRecognizeAbilityWrapperProxy", "onEnergyDetected unexpected method call");

    }

    @Override
    public void onEnergyDetectTimeout(Session session) {
        IALog.info("PseudoRecognizeAbilityWrapperProxy", "onEnergyDetectTimeout unexpected method call");
    }

    @Override
    public void stopRecognize(Session session) {
        IALog.error("PseudoRecognizeAbilityWrapperProxy", "stopRecognize unexpected method call");
    }

    @Override
    public void cancelRecognize() {
        IALog.error("PseudoRecognizeAbilityWrapperProxy", "cancelRecognize unexpected method call");
    }

    @Override
    public void startDialogProcess(String nlpResult) {
        IALog.error("PseudoRecognizeAbilityWrapperProxy", "startDialogProcess unexpected method call");
    }

    @Override
    public void startNluAnalyze(String nlu, Intent voiceIntent) {
        IALog.error("PseudoRecognizeAbilityWrapperProxy", "startNluAnalyze unexpected method call");
    }

    @Override
    public void updateSwitch(Intent voiceIntent) {
        IALog.error("PseudoRecognizeAbilityWrapperProxy", "updateSwitch unexpected method call");
    }

    @Override
    public void updateLexicon(Map<String, String> lexicon) {
        IALog.error("PseudoRecognizeAbilityWrapperProxy", "updateLexicon unexpected method call");
    }

    /**
     * The mode is never switched and the listener is never notified, whatever isOpen holds.
     */
    @Override
    public void switchRealMachineTestMode(boolean isOpen, Bundle config, RealMachineTestListener listener) {
        IALog.error("PseudoRecognizeAbilityWrapperProxy", "switchRealMachineTestMode unexpected method call");
    }

    @Override
    public void destroyEngine() {
        IALog.error("PseudoRecognizeAbilityWrapperProxy", "destroyEngine unexpected method call");
    }

    @Override
    public void switchRecognizeEngine(Intent voiceIntent) {
        IALog.error("PseudoRecognizeAbilityWrapperProxy", "switchRecognizeEngine unexpected method call");
    }

    @Override
    public void initConnector() {
        IALog.error("PseudoRecognizeAbilityWrapperProxy", "initConnector unexpected method call");
    }

    @Override
    public boolean isInitEngineFinished() {
        IALog.error("PseudoRecognizeAbilityWrapperProxy", "isInitEngineFinished unexpected method call");
        return false;
    }

    @Override
    public void destroy() {
        IALog.error("PseudoRecognizeAbilityWrapperProxy", "destroy unexpected method call");
    }

    @Override
    public void updateVoiceEvent(Session session, String event) {
        IALog.error("PseudoRecognizeAbilityWrapperProxy", "updateVoiceEvent unexpected method call");
    }

    @Override
    public void uploadWakeupWords(String json, String modelPath) {
        IALog.info("PseudoRecognizeAbilityWrapperProxy", "uploadWakeupWords unexpected method call");
    }

    /**
     * Returns an empty string, never null, for any contacts list, including a null or empty one.
     */
    @Override
    public String participleContact(List<String> contacts) {
        IALog.error("PseudoRecognizeAbilityWrapperProxy", "participleContact unexpected method call");
        return "";
    }
}
