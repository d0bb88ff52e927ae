/*
 * Implements LocalNluAbilityInterface on top of LocalNluService and reports to a
 * RecognizeListener. Engine init hands the service a NluResultForwarder wrapping this proxy, and
 * an immediate failure is reported as error 17. Analysis runs on the calling thread, and its
 * result goes straight to the listener's NLU callback. Contact segmentation is passed through to
 * the service.
 */
package nlu;

import com.dorbebex.hiassistant.platform.base.bean.recognize.Session;
import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.platform.base.util.IAssistantConfig;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.RecognizeListener;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.local.nlu.LocalNluAbilityInterface;

import java.util.List;

public class LocalNluAbilityProxy implements LocalNluAbilityInterface {
    /**
     * The proxy's own ready flag, separate from the service flag of the same name;
     * isInitEngineFinished reads this one.
     */
    public volatile boolean engineInitialized = false;

    public RecognizeListener listener;

    public LocalNluService nluService;

    public LocalNluAbilityProxy(RecognizeListener recognizeListener) {
        listener = recognizeListener;
        nluService = new LocalNluService();
    }

    @Override
    public void initNluEngine() {
        IALog.info(TAG, "initEngine");
        // False here only reflects the synchronous init call; connect and disconnect arrive later
        // through the forwarder.
        if (!nluService.init(IAssistantConfig.getInstance().getAppContext(), new NluResultForwarder(this))) {
            listener.onError(17, "nlu init fail");
        }
    }

    @Override
    public void destroy() {
        nluService.release();
        IALog.info(TAG, "unbindNlpService mIsBind: " + engineInitialized);
    }

    @Override
    public boolean isInitEngineFinished() {
        return engineInitialized;
    }

    @Override
    public void analyzeAssistant(String localActionNlu, Session session) {
        IALog.info(TAG, "analyzeAssistant start: " + session);
        // The result is passed to the listener as returned, without a null or empty check.
        String result = nluService.analyze(localActionNlu);
        IALog.info(TAG, "analyzeAssistant end: " + result);
        listener.onHiaiNluResult(result);
    }

    @Override
    public void importUserData(String contactData) {
        // Contact data is only logged at debug level.
        IALog.debug(TAG, "contact data ::" + contactData);
    }

    @Override
    public String participleContact(List<String> contacts) {
        // May block the caller for up to 3 seconds while the service connects; see
        // LocalNluService.participle.
        return nluService != null ? nluService.participle(contacts) : "";
    }



    static final String TAG = "LocalNluAbilityProxy";
}
