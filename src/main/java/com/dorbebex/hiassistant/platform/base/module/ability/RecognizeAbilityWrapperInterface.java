/*
 * Declares a recognition contract that combines the init and destroy checks of AbilityInterface
 * with connector binding from ManageAbilityInterface. Compared with RecognizeAbilityInterface, it
 * takes audio as an array plus a length and adds an energy detection timeout, engine destroy and
 * engine switching. It has no getAbilityType, and its other methods match that interface's
 * signatures.
 */
package com.dorbebex.hiassistant.platform.base.module.ability;

import android.content.Intent;
import android.os.Bundle;

import com.dorbebex.hiassistant.platform.base.bean.recognize.Session;
import com.dorbebex.hiassistant.platform.base.module.RecognizeAbilityMessageInterface;
import com.dorbebex.hiassistant.platform.base.northinterface.recognize.RealMachineTestListener;

import java.util.List;
import java.util.Map;

public interface RecognizeAbilityWrapperInterface extends AbilityInterface, ManageAbilityInterface {
    void registerCallback(RecognizeAbilityMessageInterface.CallBack callback);

    void initRecognizeEngine(Intent intent);

    void onEnergyDetected(Session session);

    void onEnergyDetectTimeout(Session session);

    /**
     * Unlike the single-argument writeAudio of RecognizeAbilityInterface, the byte count is passed
     * separately from the array.
     */
    void writeAudio(byte[] data, int length);

    void startRecognize(Session session, Intent intent);

    void stopRecognize(Session session);

    void cancelRecognize();

    void updateLexicon(Map<String, String> stringIntegerMap);

    void updateVoiceContext(String voiceContext);

    void updateVoiceEvent(Session session, String voiceEvent);

    void updateSwitch(Intent intent);

    void destroyEngine();

    String participleContact(List<String> contactString);

    void uploadWakeupWords(String category, String words);

    void startDialogProcess(String contactString);

    void switchRecognizeEngine(Intent intent);

    void startNluAnalyze(String text, Intent intent);

    void switchRealMachineTestMode(boolean isAiDataUpAndDownCloud, Bundle bundle,
                                   RealMachineTestListener listener);
}
