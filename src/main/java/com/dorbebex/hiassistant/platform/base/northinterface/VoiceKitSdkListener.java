package com.dorbebex.hiassistant.platform.base.northinterface;

/**
 * VoiceKit Sdk回调接口
 */
public interface VoiceKitSdkListener {
    /**
     * Codes VoiceKitSdk.create passes to onError: 0 on reflection failure, 1 on a repeated create,
     * 3 on a null context. Code 2 is never sent from there.
     */
    final class Error {
        /**
         * 未知错误
         */
        public static final int CREATE_FAILED_UNKNOWN = 0;

        /**
         * Sdk再次创建的错误码
         */
        public static final int CREATE_FAILED_REENTRANT = 1;

        /**
         * Sdk权限拒绝时的错误码
         */
        public static final int CREATE_FAILED_PERMISSION_DENIED = 2;

        /**
         * Sdk参数错误时的回调码
         */
        public static final int CREATE_FAILED_INVALID_PARAMS = 3;

        /**
         * Private so the nested holder is never instantiated.
         */
        private Error() {
            //构造函数
        }
    }

    /**
     * SDK初始化完成回调
     *
     * @param voiceKitSdk 创建的SDK实例
     */
    void onInit(VoiceKitSdk voiceKitSdk);

    /**
     * SDK创建失败回调
     *
     * @param errorCode 错误原因
     * @param errorinfo 错误错误信息
     */
    void onError(int errorCode, String errorinfo);
}
