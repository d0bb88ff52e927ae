/*
 * Callback told when a service connection is made and when it is lost.
 */
package com.hihonor.devicemanager;

public interface BleDeviceManager$ServiceConnectCallback {
    void onConnect();

    void onDisconnect();
}
