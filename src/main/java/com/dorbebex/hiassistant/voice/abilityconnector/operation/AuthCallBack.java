/*
 * Callback contract that reports either successful initialization or a failure code with its
 * message.
 */
package com.dorbebex.hiassistant.voice.abilityconnector.operation;

public interface AuthCallBack {
    /**
     * 初始化成功回调
     */
    void onInit();

    /**
     * 失败回调
     */
    void onError(int errCode, String msg);

}
