package com.hihonor.autoservice.framework.device;

/**
 * DisConnectCallback
 *
 */
public interface DisConnectCallback {

    /**
     * onSuccess
     *
     * @param deviceId
     */
    void onSuccess(String deviceId);

    /**
     * onFail
     *
     * @param deviceId
     * @param errorCode
     * @param msg
     */
    void onFail(String deviceId, int errorCode, String msg);
}
