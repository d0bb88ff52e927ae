package com.dorbebex.hiassistant.platform.base.module.ability;

import android.os.Bundle;

import com.dorbebex.hiassistant.platform.base.northinterface.idsdata.BaseDataServiceListener;

import java.util.Optional;

/**
 * 语音助手对外数据服务接口能力
 */
public interface DataServiceAbilityInterface extends AbilityInterface {

    /**
     * 初始化数据服务引擎
     */
    void initDataServiceEngine();

    /**
     * 查询数据
     *
     * @param action 查询关键字
     * @param param 查询附加条件
     * @return 数据查询结果
     */
    Optional<Bundle> queryData(String action, Bundle param);

    /**
     * 更新数据
     *
     * @param action 数据更新关键字
     * @param param 数更新附加条件
     * @param listener 监听器
     */
    void updateData(String action, Bundle param, BaseDataServiceListener listener);

    /**
     * 删除数据
     *
     * @param action 数据删除关键字
     * @param param 数删除附加条件
     * @param listener 监听器
     */
    void deleteData(String action, Bundle param, BaseDataServiceListener listener);
}
