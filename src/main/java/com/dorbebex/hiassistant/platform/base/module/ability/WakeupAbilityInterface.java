package com.dorbebex.hiassistant.platform.base.module.ability;

import android.content.Intent;

/**
 * 唤醒能力接口
 *
 */
public interface WakeupAbilityInterface extends AbilityInterface, ManageAbilityInterface {

    /**
     * 初始化唤醒引擎
     *
     * @param intent 启动参数
     */
    void initWakeupEngine(Intent intent);

    /**
     * 释放唤醒引擎
     */
    void recycleWakeupEngine();

    /**
     * 注册回调
     *
     * @param callback 回调函数
     */
    void registerCallback(Callback callback);

    /**
     * 唤醒引擎通知接口
     *
     */
    interface Callback {
        /**
         * 唤醒引擎初始化完成
         *
         * @param engineType 唤醒引擎类别
         */
        void onInit(String engineType);

        /**
         * 唤醒信号输出
         *
         * @param succ 本地唤醒引擎输出
         * @param word 唤醒词
         */
        void onWakeup(boolean succ, String word);

        /**
         * 唤醒引擎错误
         *
         * @param errorCode 错误码
         * @param errorMessage 错误信息
         */
        void onError(int errorCode, String errorMessage);
    }
}
