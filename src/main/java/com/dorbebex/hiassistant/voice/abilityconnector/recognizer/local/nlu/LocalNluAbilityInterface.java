/*
 * Ability contract for a local NLU engine: initialize it, analyze a text for a Session without a
 * return value, import user data, and turn a list of contact keys into a single result string.
 */
package com.dorbebex.hiassistant.voice.abilityconnector.recognizer.local.nlu;

import com.dorbebex.hiassistant.platform.base.bean.recognize.Session;
import com.dorbebex.hiassistant.platform.base.module.ability.AbilityInterface;

import java.util.List;

/**
 * 本地语义分析能力接口
 *
 */
public interface LocalNluAbilityInterface extends AbilityInterface {
    void initNluEngine();

    /**
     * 语义理解
     */
    void analyzeAssistant(String localActionNlu, Session session);

    /**
     * 导入用户数据至本地引擎
     *
     * @param userData 用户数据
     */
    void importUserData(String userData);

    /**
     * 联系人分词
     *
     * @param keys 待处理数据
     * @return 处理结果
     */
    String participleContact(List<String> keys);
}
