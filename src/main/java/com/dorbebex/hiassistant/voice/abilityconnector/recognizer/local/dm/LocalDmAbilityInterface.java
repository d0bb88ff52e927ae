/*
 * Ability contract for a local DM engine: initialize it, pass event data to doEvent, and get a
 * string result back from doDialog.
 */
package com.dorbebex.hiassistant.voice.abilityconnector.recognizer.local.dm;

import com.dorbebex.hiassistant.platform.base.module.ability.AbilityInterface;

/**
 * 本地DM能力接口
 *
 */
public interface LocalDmAbilityInterface extends AbilityInterface {
    /**
     * 非对话类结果返回值
     */
    long INVALID_RESULT = -1L;

    void initDmEngine();

    /**
     * dm事件
     */
    void doEvent(String dmData);

    /**
     * dm模块交互，返回对话事件结果
     */
    String doDialog(String dmData);
}
