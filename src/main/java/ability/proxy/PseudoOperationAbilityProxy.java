/*
 * Stands in for OperationAbilityInterface: its three void methods only log an error-level
 * "unexpected method call", and isInitEngineFinished always answers false.
 */
package ability.proxy;

import android.content.Intent;

import com.dorbebex.hiassistant.platform.base.module.ability.OperationAbilityInterface;
import com.dorbebex.hiassistant.platform.base.northinterface.postoperation.VoicekitCallback;
import com.dorbebex.hiassistant.platform.base.util.IALog;

public class PseudoOperationAbilityProxy implements OperationAbilityInterface {
    @Override
    public void initConnector() {
        IALog.error("PseudoOperationAbilityProxy", "initConnector: unexpected method call");
    }

    @Override
    public boolean isInitEngineFinished() {
        return false;
    }

    @Override
    public void destroy() {
        IALog.error("PseudoOperationAbilityProxy", "destroy: unexpected method call");
    }

    @Override
    public void postMessage(Intent intent, VoicekitCallback callback) {
        // The intent is dropped and the callback is never called back.
        IALog.error("PseudoOperationAbilityProxy", "postMessage: unexpected method call");
    }
}
