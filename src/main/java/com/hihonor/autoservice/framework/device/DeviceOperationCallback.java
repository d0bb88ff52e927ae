package com.hihonor.autoservice.framework.device;

/**
 * DeviceOperationCallback
 *
 */
public interface DeviceOperationCallback {
    /**
     * operation success
     */
    void onOperationSuccess();

    /**
     * operation failed
     *
     * @param errorCode errorCode
     * @param reason reason
     */
    void onOperationFailed(int errorCode, String reason);
}
