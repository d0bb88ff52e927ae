package com.hihonor.autoservice.framework.capabilitymgmt.icce;

import app.capability2.NamePair;

/**
 * 硬件信息监听器接口，负责获取各类硬件支持状态信息。
 *
 */
public interface HardwareInfoListener {
    /**
     * 监听连接请求接收事件。
     *
     * @param state 连接状态
     */
    default void onConnectionRequestReceived(int state) {
    }

    /**
     * 监听网络信息接收事件。
     *
     * @param networkInfo 网络信息
     */
    default void onNetworkInfoReceived(NamePair networkInfo) {
    }

    /**
     * 监听功能支持状态接收事件。
     *
     * @param featureName 功能名称
     * @param isSupported 是否支持
     */
    default void onFeatureSupportStateReceived(String featureName, boolean isSupported) {
    }
}
