/*
 * Passes each local dialog call to one DialogManagerImpl and keeps the result of its init as the
 * ready flag that isInitEngineFinished reports.
 */
package localdm;

import com.hihonor.aipluginengine.voice.service.dm.DialogManagerImpl;
import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.local.dm.LocalDmAbilityInterface;

/**
 * Local dialog ability: runs dialogs and events on the on-device dialog engine.
 */
public class DmAbilityImpl implements LocalDmAbilityInterface {
    private static final String TAG = "LocalDmAbilityProxy";

    /**
     * Public, and set in this class only by initDmEngine and destroy; it stays false until an init
     * succeeds.
     */
    public boolean initFinished = false;

    public DialogManagerImpl dialogManager = new DialogManagerImpl();

    public DmAbilityImpl() {
    }

    @Override
    public void initDmEngine() {
        IALog.info(TAG, "initDmEngine");
        // Takes the engine's own success value, so a failed init leaves the flag false.
        initFinished = dialogManager.init();
    }

    @Override
    public boolean isInitEngineFinished() {
        return initFinished;
    }

    @Override
    public void doEvent(String dmData) {
        IALog.debug(TAG, "doEvent");
        dialogManager.doEvent(dmData);
    }

    /**
     * The engine's result, or null when it gave none.
     */
    @Override
    public String doDialog(String dmData) {
        IALog.debug(TAG, "doDialog");
        return dialogManager.doDialog(dmData);
    }

    @Override
    public void destroy() {
        IALog.info(TAG, "destroy");
        dialogManager.destroy();
        // Cleared after destroy, so the object reads as not ready until initDmEngine runs again.
        initFinished = false;
    }
}
