package com.hihonor.autoservice.framework.adapter;

import com.hihonor.autoservice.framework.device.BaseDevice;

import java.util.List;

/**
 * 统一多协议回调接口
 *
 */
public interface ProxyCallback {

    /**
     * 多协议连接状态回调
     */
    default void onConnectState(BaseDevice device, int state, String msg) {
    }

    /**
     * 多协议连接状态异常
     */
    default void onConnException(BaseDevice device, int exceptionCode, String msg) {
    }

    /**
     * 多协议数据回调
     *
     * @param channelId 通道id
     * @param message   消息
     */
    default void onReceiveData(int channelId, byte[] message) {
    }


    /**
     *  热点连接信息回调
     *
     * @param status 状态
     * @param configs 热点信息
     */
    default void onHotspotAccessInfoChange(int status, List<String> configs) {
    }

    /**
     * 手机中的p2p网络状态变化回调
     *
     * @param networkState 手机中的p2p网络状态
     */
    default void onWifiP2pNetworkStateChanged(boolean networkState) {
    }


    /**
     * 设备信任认证通过
     *
     * @param device 设备
     */
    default void onDeviceVerifyPass(String device) {
    }

    /**
     * 设备信任认证失败
     *
     * @param device 设备
     */
    default void onDeviceVerifyFail(String device) {
    }

    /**
     * 事件回调结果
     *
     * @param type      事件类型
     * @param code      操作码
     * @param msg       信息
     */
    default void onEventResult(int type, int code, String msg) {
    }

    /**
     * pinCode相关操作事件
     *
     * @param deviceKey deviceKey
     * @param operTpe   操作类型
     */
    default void onPinCodeAction(String deviceKey, int operTpe) {
    }

    /**
     * 检测连接超时的状态
     *
     * @param time      超时时间
     * @param deviceKey 设备deviceKey
     */
    default void onCheckConnectTimeoutState(long time, String deviceKey) {
    }

    /**
     * 移除检测连接超时任务
     */
    default void removeConnectTimeoutRunnable(String deviceKey) {
    }

    /**
     * 设备丢失回调接口
     */
    default void onDeviceLost(BaseDevice device) {
    }
}
