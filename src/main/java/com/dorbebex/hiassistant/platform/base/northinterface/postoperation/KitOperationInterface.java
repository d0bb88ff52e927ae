package com.dorbebex.hiassistant.platform.base.northinterface.postoperation;

import android.content.Intent;

/**
 * The interface Kit operation interface.
 */
public interface KitOperationInterface {
    /**
     * Post message.
     *
     * @param requestInfo the request info
     * @param callBack    the call back
     */
    void postMessage(Intent requestInfo, VoicekitCallback callBack);
}
