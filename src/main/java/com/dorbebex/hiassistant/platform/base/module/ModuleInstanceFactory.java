/*
 * Acts as a global registry: a lazily created singleton holds the platform state, while nested
 * static classes hand out ability implementations, shared tools and that state. Abilities start as
 * placeholder objects and are replaced by register calls, and unregisterAbilities puts
 * placeholders back. State.platformState falls back to a stub when no platform state has been set,
 * so callers get a non-null object without a null check.
 */
package com.dorbebex.hiassistant.platform.base.module;

import com.dorbebex.hiassistant.platform.base.module.ability.DataServiceAbilityInterface;
import com.dorbebex.hiassistant.platform.base.module.ability.ManageAbilityInterface;
import com.dorbebex.hiassistant.platform.base.module.ability.ObsAbilityInterface;
import com.dorbebex.hiassistant.platform.base.module.ability.OperationAbilityInterface;
import com.dorbebex.hiassistant.platform.base.module.ability.PseudoDataServiceAbilityProxy;
import com.dorbebex.hiassistant.platform.base.module.ability.PseudoManageAbilityProxy;
import com.dorbebex.hiassistant.platform.base.module.ability.PseudoTtsAbilityProxy;
import com.dorbebex.hiassistant.platform.base.module.ability.PseudoWakeupAbilityProxy;
import com.dorbebex.hiassistant.platform.base.module.ability.RecognizeAbilityWrapperInterface;
import com.dorbebex.hiassistant.platform.base.module.ability.TtsAbilityInterface;
import com.dorbebex.hiassistant.platform.base.module.ability.WakeupAbilityInterface;
import com.dorbebex.hiassistant.platform.base.util.IassistantThreadPool;
import com.dorbebex.hiassistant.platform.base.util.LocationUtil;

import ability.proxy.PseudoObsAbilityProxy;
import ability.proxy.PseudoOperationAbilityProxy;
import ability.proxy.PseudoRecognizeAbilityWrapperProxy;

import stub.PseudoPlatformState;

import java.util.Optional;

/**
 * ModuleInstanceFactory
 *
 */
public class ModuleInstanceFactory {
    private static final String TAG = "ModuleInstanceFactory";

    /**
     * Set through setPlatformStateInterface and read only by State.platformState, which
     * substitutes the stub while it is null.
     */
    private PlatformStateInterface platformStateInterface;

    private ModuleInstanceFactory() {
    }

    public static ModuleInstanceFactory getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Passing null here makes State.platformState return the stub again.
     */
    public void setPlatformStateInterface(PlatformStateInterface platformState) {
        this.platformStateInterface = platformState;
    }

    /**
     * Holder idiom: INSTANCE is created when SingletonHolder is first loaded, that is on the first
     * getInstance call, and JVM class initialization guarantees a single instance.
     */
    public static class SingletonHolder {
        private static final ModuleInstanceFactory INSTANCE = new ModuleInstanceFactory();

        private SingletonHolder() {
        }
    }

    public static class Ability {
        private static ManageAbilityInterface manageAbility = new PseudoManageAbilityProxy();
        private static RecognizeAbilityWrapperInterface recognizeAbility;
        private static TtsAbilityInterface ttsAbility;
        private static DataServiceAbilityInterface dataServiceAbility;

        private static WakeupAbilityInterface wakeupAbility;
        private static OperationAbilityInterface operationAbility;
        private static ObsAbilityInterface obsAbility;

        static {
            // Runs once when Ability is first used, so each getter returns a placeholder, never
            // null, before any registration.
            initPseudoAbilities();
        }

        public static DataServiceAbilityInterface dataService() {
            return dataServiceAbility;
        }

        /**
         * 将各个ability重置为默认的占位实现
         */
        private static void initPseudoAbilities() {
            recognizeAbility = new PseudoRecognizeAbilityWrapperProxy();
            ttsAbility = new PseudoTtsAbilityProxy();
            dataServiceAbility = new PseudoDataServiceAbilityProxy();
            wakeupAbility = new PseudoWakeupAbilityProxy();
            operationAbility = new PseudoOperationAbilityProxy();
            obsAbility = new PseudoObsAbilityProxy();
        }

        public static ManageAbilityInterface manage() {
            return manageAbility;
        }

        public static ObsAbilityInterface obs() {
            return obsAbility;
        }

        public static OperationAbilityInterface operation() {
            return operationAbility;
        }

        public static RecognizeAbilityWrapperInterface recognize() {
            return recognizeAbility;
        }

        public static void registerDataServiceAbility(DataServiceAbilityInterface dataServiceAbilityObj) {
            // Null arguments are ignored, leaving the current implementation in place; every
            // register method below follows the same rule.
            Optional.ofNullable(dataServiceAbilityObj).ifPresent(arg -> dataServiceAbility = arg);
        }

        public static void registerManageAbility(ManageAbilityInterface manageAbilityObj) {
            Optional.ofNullable(manageAbilityObj).ifPresent(arg -> manageAbility = arg);
        }

        public static void registerObsAbility(ObsAbilityInterface obsAbilityObj) {
            Optional.ofNullable(obsAbilityObj).ifPresent(arg -> obsAbility = arg);
        }

        public static void registerOperationAbility(OperationAbilityInterface operationAbilityObj) {
            Optional.ofNullable(operationAbilityObj).ifPresent(arg -> operationAbility = arg);
        }

        public static void registerRecognizeAbility(RecognizeAbilityWrapperInterface recognizeAbilityObj) {
            Optional.ofNullable(recognizeAbilityObj).ifPresent(arg -> recognizeAbility = arg);
        }

        public static void registerTtsAbility(TtsAbilityInterface ttsAbilityObj) {
            Optional.ofNullable(ttsAbilityObj).ifPresent(arg -> ttsAbility = arg);
        }

        public static void registerWakeupAbility(WakeupAbilityInterface wakeupAbilityObj) {
            Optional.ofNullable(wakeupAbilityObj).ifPresent(arg -> wakeupAbility = arg);
        }

        public static TtsAbilityInterface tts() {
            return ttsAbility;
        }

        /**
         * Restores placeholders for recognize, tts, dataService, wakeup, operation and obs. The
         * manage ability is not part of initPseudoAbilities, so a registered one stays.
         */
        public static void unregisterAbilities() {
            initPseudoAbilities();
        }

        public static WakeupAbilityInterface wakeup() {
            return wakeupAbility;
        }
    }

    /**
     * Shared singletons fetched once when Tools is first loaded; every user of THREAD_POOL and
     * LOCATION gets the same instances.
     */
    public static class Tools {
        // 共用线程池
        public static final IassistantThreadPool THREAD_POOL = IassistantThreadPool.getInstance();

        public static final LocationUtil LOCATION =  LocationUtil.getInstance();

    }

    public static class State {
        /**
         * Returns PseudoPlatformState's instance while the factory's field is null, so callers
         * work before setPlatformStateInterface has run.
         */
        public static PlatformStateInterface platformState() {
            return ModuleInstanceFactory.getInstance().platformStateInterface == null ?
                    PseudoPlatformState.getInstance() : ModuleInstanceFactory.getInstance().platformStateInterface;
        }
    }
}
