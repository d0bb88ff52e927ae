package com.hihonor.autoservice.framework.deviceauth;

/**
 * 认证状态类
 *
 */
public interface AuthenCallback {
    /**
     * 加载认证数据
     *
     */
    default void onLoadAuthData() {
        // 该默认方法暂无使用
    }

    /**
     * 获取认证数据状态
     *
     * @param result true-获取成功，false-获取失败
     */
    default void onGetAuthDataResult(boolean result) {
        // 该默认方法暂无使用
    }

    /**
     * 发送认证数据
     *
     * @param data 发送的数据
     */
    default void onSendAuthData(byte[] data) {
        // 该默认方法暂无使用
    }

    /**
     * 处理认证结果
     *
     * @param result   认证结果，true表示成功，false表示失败
     * @param sk       秘钥
     * @param authCode 认证码
     */
    default void onAuthResult(boolean result, byte[] sk, String authCode) {
        // 该默认方法暂无使用
    }

    /**
     * 当业务服务发生异常状态进行回调
     *
     * @param errorCode 回调状态
     * @param message   相关的信息
     */
    default void onConnException(int errorCode, String message) {
        // 该默认方法暂无使用
    }
}
