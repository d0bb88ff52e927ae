package localdm;

import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.local.dm.LocalDmAbilityInterface;

/**
 * Local dialog ability. No on-device dialog engine ships with this app, so the engine never
 * becomes ready: dialogs get an empty result, which the caller reports as a failed dialog, and
 * events are dropped.
 */
public class DmAbilityImpl implements LocalDmAbilityInterface {
    private static final String TAG = "LocalDmAbilityProxy";

    public DmAbilityImpl() {
    }

    @Override
    public void initDmEngine() {
        IALog.warn(TAG, "initDmEngine: no local dialog engine");
    }

    @Override
    public boolean isInitEngineFinished() {
        return false;
    }

    @Override
    public void doEvent(String dmData) {
        IALog.warn(TAG, "doEvent: no local dialog engine, event dropped");
    }

    @Override
    public String doDialog(String dmData) {
        IALog.warn(TAG, "doDialog: no local dialog engine");
        return "";
    }

    @Override
    public void destroy() {
        IALog.info(TAG, "destroy");
    }
}
