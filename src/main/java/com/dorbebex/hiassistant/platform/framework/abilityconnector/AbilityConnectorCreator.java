/*
 * Builds an AbilityManagerImpl, registers it with ModuleInstanceFactory.Ability, then calls
 * initConnector on it, all inside a private constructor; the class keeps no state of its own.
 */
package com.dorbebex.hiassistant.platform.framework.abilityconnector;

import com.dorbebex.hiassistant.platform.base.module.ModuleInstanceFactory;

import ability.AbilityManagerImpl;

public class AbilityConnectorCreator {
    private static final String TAG = "AbilityConnectorCreator";

    private AbilityConnectorCreator() {
        AbilityManagerImpl abilityManager = new AbilityManagerImpl();
        ModuleInstanceFactory.Ability.registerManageAbility(abilityManager);
        abilityManager.initConnector();
    }
}
