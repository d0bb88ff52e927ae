package com.hihonor.clouddevicemanager;

/**
 * 服务连接状态监听器
 *
 */
public interface CloudDeviceManager$ServiceConnectionListener {
    /**
     * 服务连接成功回调
     */
    void onServiceConnected();

    /**
     * 服务断开连接回调
     */
    void onServiceDisconnected();
}
