package com.hihonor.autoservice.framework.deviceaccess.channel.callback;

/**
 * Remote receive then HiCar send response
 *
 */
public interface DeviceResponseCallback {
    /**
     * call when send success
     *
     * @param handleId every request handleID unique
     */
    void onSuccess(int handleId);

    /**
     * call when send fail
     *
     * @param handleId every request handleID unique
     * @param errorCode sendFrameBuffer not support result
     * @param status status
     */
    void onFail(int handleId, int errorCode, String status);
}
