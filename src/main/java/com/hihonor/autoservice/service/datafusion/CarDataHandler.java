package com.hihonor.autoservice.service.datafusion;

import com.hihonor.autoservice.framework.deviceaccess.channel.data.AppData;

/**
 * CarDataHandler
 *
 */
public interface CarDataHandler {
    /**
     * handleMessageData
     *
     * @param appData appData
     * @return handleMessageData
     */
    boolean handleMessage(AppData appData);
}
