package com.hihonor.autoservice.framework.dmsdp;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * dmsdp监听接口
 *
 */
public interface DMSDPServiceListener {
    /**
     * service层的音编解码器报告独立通道状态变化，通道与功能对应
     *
     * @param channel 通道
     * @param state   状态
     */
    default void onDeviceStateChange(int channel, int state) {

    }

    /**
     * 绑定状态变化时回调，如未绑定，已绑定，未连接等
     *
     * @param bindState 绑定状态
     */
    default void onBindStateChange(int bindState) {
    }

    /**
     * service层主动回调上层设置的服务的状态值
     *
     * @param type  服务类型
     * @param state 服务状态
     */
    default void onServiceStateChange(int type, int state) {
        
    }

    /**
     * 连接异常回调
     *
     * @param errCode 异常码
     */
    default void onConnException(int errCode) {
        
    }

    /**
     * 重置连接状态回调
     *
     */
    default void onResetConnectState() {

    }

    /**
     * application层数据接收
     *
     * @param featureKey 通道key
     * @param value      字节数组
     */
    default void onDataReceive(int featureKey, byte[] value) {

    }

    /**
     * 音频就绪回调
     *
     * @param ipAddr   当前服务所在车机的地址
     * @param iccePort 端口号
     * @param argv     当前音编解码器的能力集
     */
    default void onAudioReady(String ipAddr, byte[] iccePort, List<Integer> argv) {

    }

    /**
     * 编解码器能力集
     *
     * @return 能力集
     */
    default List<Integer> onGetCapabilitySet() {
        // Returns a new empty list, so an implementer that does not override this reports no codec
        // capabilities and callers never get null.
        return new ArrayList<>();
    }

    /**
     * 编解码器能力明细
     *
     * @return 能力明细
     */
    default Bundle onGetCapabilityInfo() {
        // Returns an empty Bundle rather than null when capability details are not overridden.
        return new Bundle();
    }
}
