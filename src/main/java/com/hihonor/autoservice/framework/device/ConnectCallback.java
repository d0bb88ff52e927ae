package com.hihonor.autoservice.framework.device;

/**
 * 设备连接时上报事件回调
 *
 */
public interface ConnectCallback {
    /**
     * 连接启动开始
     */
    void onConnStarted();

    /**
     * 连接初始化完成
     *
     * @param device initialized device
     */
    void onConnInitialized(BaseDevice device);

    /**
     * 连接建立
     */
    void onConnEstablished();

    /**
     * 等待用户授权
     *
     * @param device initialized device
     */
    void onUserResponseRequired(BaseDevice device);

    /**
     * 用户取消连接
     */
    default void onCancelConnect() {
    }

    /**
     * 连接权限请求
     */
    default void onPermissionRequest() {
    }

    /**
     * 连接断开
     */
    default void onDisConnected() {
    }

    /**
     * 连接异常
     *
     * @param errorCode 错误码
     * @param errorMsg  错误信息
     */
    default void onConnError(int errorCode, String errorMsg) {
    }

    /**
     * 协商准备就绪
     */
    default void onNegotiationReady() {
    }

    /**
     * 设备验证通过
     */
    default void onVerifyDevicePass() {
    }

    /**
     * 要求输入PIN码
     */
    default void onPinCodeRequired() {
    }

    /**
     * 连接绑定成功
     */
    default void onBoundSuccess() {
    }
}
