/*
 * Base for protocol-specific handlers that DataFusionMgr asks before its listeners; subclasses
 * keep the manager for sending replies and return true to consume data.
 */
package com.hihonor.autoservice.service.datafusion;

import com.hihonor.autoservice.framework.deviceaccess.channel.data.AppData;

public abstract class BaseDataHandler {
    protected DataFusionMgr mDataFusionMgr;

    public BaseDataHandler(DataFusionMgr dataFusionMgr) {
        this.mDataFusionMgr = dataFusionMgr;
    }

    /**
     * 处理请求
     * @param appData 请求数据
     * @return 是否处理请求
     */
    public abstract boolean handleData(AppData appData);
}
