package com.hihonor.auto.broadcast.localdevice;

import android.content.Intent;

import java.util.List;

/**
 * Callbacks for local device status changes.
 *
 */
public interface LocalStatusCallBack {

    /**
     * 发送改变回调
     *
     * @param isConnected            是否已连接车机蓝牙和手机蓝牙 boolean
     * @param autoBluetoothDeviceInfo 车机蓝牙信息 vehicle bluetooth info
     */
    default void onBtConnectStatusChanged(boolean isConnected, BtDeviceInfo autoBluetoothDeviceInfo) {
    }

    /**
     * On bt state changed.
     *
     * @param galdeRaConnectionState the state
     */
    default void onBtStateChanged(int galdeRaConnectionState) {
    }

    /**
     * On bt active state changed.
     *
     * @param remoteAddr     the remote addr
     * @param isRemoteActive the is remote active
     */
    default void onBtActiveStateChanged(String remoteAddr, boolean isRemoteActive) {
    }

    /**
     * On btbond state changed.
     *
     * @param btAddr    the remote bluetooth device address
     * @param btBndState the bluetooth device bond state
     */
    default void onBtBondStateChanged(String btAddr, int btBndState) {
    }

    /**
     * On wifi state changed.
     *
     * @param isWifiEnabled the  wifi is openned
     */
    default void onWifiStateChanged(boolean isWifiEnabled) {
    }

    /**
     * On wifi ap state changed.
     *
     * @param isWifiApEnabled the  wifi ap  is openned
     */
    default void onWifiApStateChanged(boolean isWifiApEnabled) {
    }

    /**
     * On wifi p2p network state changed.
     *
     * @param isWifiP2pEnabled the  wifi p2p network is openned
     */
    default void onWifiP2pNetworkStateChanged(boolean isWifiP2pEnabled) {
    }

    /**
     * device  hotspot change listener
     *
     * @param flag the flag
     * @param devAddrList the is List
     */
    default void onHotspotAccessInfoChange(int flag, List<String> devAddrList) {
    }

    /**
     * hotspot action request listener
     *
     * @param hotspotAction the hotspot action
     */
    default void onHotspotActionRequest(int hotspotAction) {
    }

    /**
     * usb status change
     *
     * @param clientUsbStatus usb status client
     * @param accessoryUsbStatus usb status accessory
     */
    default void onUsbStateChanged(boolean clientUsbStatus, boolean accessoryUsbStatus) {
    }

    /**
     * On bt action received
     *
     * @param intent intent
     */
    default void onBtActionReceived(Intent intent) {
    }
}
