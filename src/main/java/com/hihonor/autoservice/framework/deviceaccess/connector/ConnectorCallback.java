package com.hihonor.autoservice.framework.deviceaccess.connector;

import com.hihonor.autoservice.framework.device.BaseDevice;

/**
 * connect status callback
 */
public interface ConnectorCallback {

    /**
     * device connect state changed
     *
     * @param device
     * @param state state
     */
    void onStateChanged(BaseDevice device, int state);

    /**
     * device connect had some error info
     *
     * @param device
     * @param errCode err code
     * @param data
     */
    void onConnError(BaseDevice device, int errCode, String data);
}
