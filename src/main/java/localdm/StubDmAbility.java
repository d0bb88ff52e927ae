package localdm;

import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.local.dm.LocalDmAbilityInterface;

/**
 * pseudo local DM ability that only logs unexpected method calls
 */
public class StubDmAbility implements LocalDmAbilityInterface {
    private static final String TAG = "PseudoLocalDmAbilityProxy";

    @Override
    public void initDmEngine() {
        IALog.error(TAG, "initDmEngine unexpected method call");
    }

    /**
     * Returns false, so callers never treat the stub as a ready engine.
     */
    @Override
    public boolean isInitEngineFinished() {
        IALog.error(TAG, "isInitEngineFinished unexpected method call");
        return false;
    }

    @Override
    public void doEvent(String dmData) {
        IALog.error(TAG, "doEvent unexpected method call");
    }

    /**
     * Returns "", which the caller reports as an empty dialog result.
     */
    @Override
    public String doDialog(String dmData) {
        IALog.error(TAG, "doDialog unexpected method call");
        return "";
    }

    @Override
    public void destroy() {
        IALog.error(TAG, "destroy unexpected method call");
    }
}
