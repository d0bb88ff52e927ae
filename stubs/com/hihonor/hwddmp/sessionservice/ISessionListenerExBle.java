// Stand-in for the maker's distributed device (DDMP) SDK session callback ISessionListenerExBle, which can't be had here.
package com.hihonor.hwddmp.sessionservice;

import com.hihonor.hwddmp.servicebus.MLCharacteristic;

/**
 * Added to an ISessionListener that also takes BLE characteristic data.
 */
public interface ISessionListenerExBle {
    void onMessageReceived(Session session, MLCharacteristic characteristic, byte[] message);
}
