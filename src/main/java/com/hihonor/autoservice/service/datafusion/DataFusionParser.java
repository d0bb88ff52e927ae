package com.hihonor.autoservice.service.datafusion;

import android.content.Context;

import com.hihonor.autoservice.framework.deviceaccess.channel.data.AppData;

/**
 * 数据融合解析器
 *
 */
public interface DataFusionParser {

    /**
     * init
     *
     * @param context context
     */
    void init(Context context);

    /**
     * parseData
     *
     * @param appData     appData
     * @param messageType messageType
     * @return parsed data
     */
    AppData parseData(AppData appData, int messageType);

    /**
     * deInit
     */
    void deInit();
}
