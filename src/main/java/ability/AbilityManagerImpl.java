/*
 * Wires up the assistant's voice abilities at startup and tears them down at shutdown.
 * initConnector loads the recognize, TTS, operation and OBS proxies by reflection. It attaches
 * callbacks where a proxy needs them, starts each connector and registers it in the
 * ModuleInstanceFactory.Ability registry. The data-service proxy is then registered directly.
 * destroy reads abilities back from that same registry, destroys each one, and finally clears the
 * registry.
 */
package ability;

import com.dorbebex.hiassistant.platform.base.module.ModuleInstanceFactory;
import com.dorbebex.hiassistant.platform.base.module.ability.ManageAbilityInterface;
import com.dorbebex.hiassistant.platform.base.module.ability.ObsAbilityInterface;
import com.dorbebex.hiassistant.platform.base.module.ability.OperationAbilityInterface;
import com.dorbebex.hiassistant.platform.base.module.ability.RecognizeAbilityWrapperInterface;
import com.dorbebex.hiassistant.platform.base.module.ability.TtsAbilityInterface;
import com.dorbebex.hiassistant.platform.base.util.IALog;
import com.dorbebex.hiassistant.voice.abilityconnector.obs.ObsAbilityProxy;
import com.dorbebex.hiassistant.voice.abilityconnector.recognizer.RecognizeAbilityProxy;
import com.dorbebex.hiassistant.voice.abilityconnector.tts.TtsAbilityProxy;

import app.idsdata.DataServiceAbilityProxy;
import app.operation.OperationAbilityProxy;
import callback.RecognizeAbilityCallBackImpl;
import callback.TtsCallbackImpl;

/**
 * Ability management.
 *
 */
public class AbilityManagerImpl implements ManageAbilityInterface {
    private static final String TAG = "ManageAbilityImpl";

    @Override
    public void destroy() {
        // These lookups run before unregisterAbilities, so they act on abilities still held by the
        // registry.
        ModuleInstanceFactory.Ability.recognize().destroy();
        ModuleInstanceFactory.Ability.tts().destroy();
        ModuleInstanceFactory.Ability.wakeup().destroy();
        ModuleInstanceFactory.Ability.dataService().destroy();
        ModuleInstanceFactory.Ability.operation().destroy();
        ModuleInstanceFactory.Ability.obs().destroy();
        ModuleInstanceFactory.Ability.unregisterAbilities();
    }

    @Override
    public void initConnector() {
        IALog.info(TAG, "[platform init] init start 456");
        try {
            // asr
            IALog.info(TAG, "start register RecognizeAbilityProxy");
            // Loads the proxy by its own class name. newInstance needs an accessible no-argument
            // constructor, and a failure throws one of the checked exceptions caught at the end of
            // the try block.
            Class<?> recognizeClass = Class.forName(RecognizeAbilityProxy.class.getName());
            Object newRecognizeInstance = recognizeClass.newInstance();
            // If the instance does not implement the wrapper interface, it is neither started nor
            // registered; only a log line records the skip.
            if (newRecognizeInstance instanceof RecognizeAbilityWrapperInterface) {
                RecognizeAbilityWrapperInterface recognizeWrapper =
                        (RecognizeAbilityWrapperInterface) newRecognizeInstance;
                // The result callback is attached before the connector starts, and the wrapper
                // reaches the registry only after both steps have finished.
                recognizeWrapper.registerCallback(new RecognizeAbilityCallBackImpl());
                recognizeWrapper.initConnector();
                ModuleInstanceFactory.Ability.registerRecognizeAbility(recognizeWrapper);
                IALog.info(TAG, "finish register RecognizeAbilityProxy");
            } else {
                IALog.info(TAG, "not register recognize proxy");
            }
            // tts
            IALog.info(TAG, "start tts proxy");
            Class<?> ttsClass =
                    Class.forName(TtsAbilityProxy.class.getName());
            Object newTtsInstance = ttsClass.newInstance();
            if (newTtsInstance instanceof TtsAbilityInterface) {
                TtsAbilityInterface ttsAbility = (TtsAbilityInterface) newTtsInstance;
                // The TTS callback is registered under the tag string INTENTION_EXECUTOR before
                // the connector starts.
                ttsAbility.registerCallback(new TtsCallbackImpl(), "INTENTION_EXECUTOR");
                ttsAbility.initConnector();
                ModuleInstanceFactory.Ability.registerTtsAbility(ttsAbility);
                IALog.warn(TAG, "finish register tts proxy");
            } else {
                IALog.info(TAG, "not register tts proxy");
            }
            // operation
            Class<?> operationClass =
                    Class.forName(OperationAbilityProxy.class.getName());
            Object newOperationInstance = operationClass.newInstance();
            // The operation and OBS proxies take no callback. If their type check fails, they are
            // skipped without any log line.
            if (newOperationInstance instanceof OperationAbilityInterface) {
                OperationAbilityInterface operationAbility = (OperationAbilityInterface) newOperationInstance;
                operationAbility.initConnector();
                ModuleInstanceFactory.Ability.registerOperationAbility(operationAbility);
            }
            // obs
            Class<?> obsClass =
                    Class.forName(ObsAbilityProxy.class.getName());

            Object newObsInstance = obsClass.newInstance();
            if (newObsInstance instanceof ObsAbilityInterface) {
                ObsAbilityInterface obsAbility = (ObsAbilityInterface) newObsInstance;
                obsAbility.initConnector();
                ModuleInstanceFactory.Ability.registerObsAbility(obsAbility);
            }
        } catch (InstantiationException | IllegalAccessException | ClassNotFoundException e) {
            IALog.error(TAG, "init exception " + e.getMessage());
        }
        // data service
        ModuleInstanceFactory.Ability.registerDataServiceAbility(new DataServiceAbilityProxy());
    }

}
