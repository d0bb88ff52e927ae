package com.hihonor.autoservice.framework.capabilitymgmt.profile;

/**
 * 能力管理器回调接口
 *
 */
public interface ProfileCallback {
    /**
     * Called when a profile operation fails.
     *
     * @param code The error code.
     * @param msg The error message.
     */
    void onOperationFailed(int code, String msg);

    /**
     * Called when a profile operation succeeds.
     */
    void onOperationSuccess();
}
