/*
 * Stands in for ObsAbilityInterface without doing any work: each void method only logs an
 * "unexpected method call" error. isInitEngineFinished reports false, so callers never see this
 * engine as ready.
 */
package ability.proxy;

import com.dorbebex.hiassistant.platform.base.module.ability.ObsAbilityInterface;
import com.dorbebex.hiassistant.platform.base.northinterface.postoperation.VoicekitCallback;
import com.dorbebex.hiassistant.platform.base.util.IALog;

import java.util.Map;

public class PseudoObsAbilityProxy implements ObsAbilityInterface {
    @Override
    public void initConnector() {
        IALog.error("PseudoOperationAbilityProxy", "initConnector: unexpected method call");
    }

    /**
     * Always false, with no logging, so code polling for initialization simply never proceeds.
     */
    @Override
    public boolean isInitEngineFinished() {
        return false;
    }

    @Override
    public void destroy() {
        IALog.error("PseudoOperationAbilityProxy", "destroy: unexpected method call");
    }

    @Override
    public void uploadData2Obs(String appName, Map<String, String> filePathMap, String decryptAESKey, VoicekitCallback callback) {
        // The file map, key and callback are ignored; the callback is never invoked, so no upload
        // result ever arrives.
        IALog.error("PseudoOperationAbilityProxy", "uploadData2Obs: unexpected method call");
    }
}
