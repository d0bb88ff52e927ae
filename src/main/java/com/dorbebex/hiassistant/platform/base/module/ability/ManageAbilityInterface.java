package com.dorbebex.hiassistant.platform.base.module.ability;

/**
 * 能力连接接口
 *
 */
public interface ManageAbilityInterface {
    /**
     * 绑定连接器
     */
    void initConnector();

    /**
     * 解绑连接器
     */
    void destroy();
}
