/*
 * Implements the connector contract with methods that only log an error under one tag, so
 * initConnector and destroy change no state.
 */
package com.dorbebex.hiassistant.platform.base.module.ability;

import com.dorbebex.hiassistant.platform.base.util.IALog;

public class PseudoManageAbilityProxy implements ManageAbilityInterface {
    private static final String TAG = "PseudoManageAbilityProxy";

    @Override
    public void initConnector() {
        IALog.error(TAG, "initConnector: unexpected method call");
    }

    @Override
    public void destroy() {
        IALog.error(TAG, "destroy: unexpected method call");
    }
}
