/*
 * Implements the wakeup ability contract with methods that each only log an error naming the
 * method, keeping no engine or state.
 */
package com.dorbebex.hiassistant.platform.base.module.ability;

import android.content.Intent;

import com.dorbebex.hiassistant.platform.base.util.IALog;

/**
 * 唤醒能力代理类
 */
public class PseudoWakeupAbilityProxy implements WakeupAbilityInterface {
    @Override
    public void initWakeupEngine(Intent intent) {
        IALog.error("PseudoWakeupAbilityProxy", "initWakeupEngine: unexpected method call");
    }

    @Override
    public void recycleWakeupEngine() {
        IALog.error("PseudoWakeupAbilityProxy", "recycleWakeupEngine: unexpected method call");
    }

    @Override
    public void registerCallback(Callback callback) {
        IALog.error("PseudoWakeupAbilityProxy", "registerCallback: unexpected method call");
    }

    @Override
    public void initConnector() {
        IALog.error("PseudoWakeupAbilityProxy", "initConnector: unexpected method call");
    }

    @Override
    public void destroy() {
        IALog.error("PseudoWakeupAbilityProxy", "destroy: unexpected method call");
    }

    @Override
    public boolean isInitEngineFinished() {
        IALog.error("PseudoWakeupAbilityProxy", "isInitEngineFinished: unexpected method call");
        return false;
    }
}
