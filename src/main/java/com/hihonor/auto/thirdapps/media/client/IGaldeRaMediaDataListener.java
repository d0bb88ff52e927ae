package com.hihonor.auto.thirdapps.media.client;

import com.hihonor.auto.IMediaDataListener;

/**
 * An extension of the IMediaDataListener interface class
 */
public interface IGaldeRaMediaDataListener extends IMediaDataListener {
    /**
     * Disconnect notification is sent
     */
    void onDisconnect();
}
