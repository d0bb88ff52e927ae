package com.dorbebex.hiassistant.platform.base.northinterface.wakeup;

import android.content.Intent;

/**
 * 唤醒服务提供的接口
 *
 */
public interface KitWakeupInterface {
    /**
     * 初始化唤醒服务引擎.
     * @param wakeupType  唤醒场景：主唤醒、行车模式唤醒
     * @param listener    唤醒回调
     */
    void initWakeupEngine(Intent wakeupType, BaseWakeupListener listener);

    /**
     * 更改引擎唤醒词.
     * @param wakeupWords  新的唤醒词
     * @param wakeupType  唤醒场景：主唤醒、行车模式唤醒
     */
    void uploadWakeupWords(String wakeupWords, String wakeupType);

    /**
     * 释放唤醒引擎.
     */
    void recycleWakeupEngine();
}
