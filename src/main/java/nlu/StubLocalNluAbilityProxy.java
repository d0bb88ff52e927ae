/*
 * A placeholder LocalNluAbilityInterface. Every method logs an error saying the call was
 * unexpected and does nothing else. The two query methods return neutral values: false for
 * readiness and an empty string for segmentation.
 */
package nlu;

import com.dorbebex.hiassistant.platform.base.bean.recognize.Session;
import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.local.nlu.LocalNluAbilityInterface;

import java.util.List;

public class StubLocalNluAbilityProxy implements LocalNluAbilityInterface {
    public StubLocalNluAbilityProxy() {
    }

    @Override
    public void initNluEngine() {
        IALog.error(TAG, "initNluEngine: unexpected method call");
    }

    @Override
    public void destroy() {
        IALog.error(TAG, "destroy: unexpected method call");
    }

    @Override
    public boolean isInitEngineFinished() {
        IALog.error(TAG, "isInitEngineFinished: unexpected method call");
        // Returning false means callers always see the engine as not ready.
        return false;
    }

    @Override
    public void analyzeAssistant(String localActionNlu, Session session) {
        IALog.error(TAG, "analyzeAssistant: unexpected method call");
    }

    @Override
    public void importUserData(String contactUpdate) {
        IALog.error(TAG, "importUserData: unexpected method call");
    }

    @Override
    public String participleContact(List<String> contacts) {
        IALog.error(TAG, "participleContact: unexpected method call");
        // An empty string stands for no segmentation result.
        return "";
    }

    /**
     * Log lines appear under this tag, not under the class name.
     */
    private static final String TAG = "PseudoLocalNluAbilityProxy";
}
