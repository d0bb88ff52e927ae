package com.dorbebex.hiassistant.platform.base.northinterface.postoperation;

import com.dorbebex.hiassistant.platform.base.bean.VoicekitCallbackInfo;

/**
 * VoicekitCallback.
 *
 */
public interface VoicekitCallback {
    /**
     * On callback.
     *
     * @param callBackInfo the call back info
     */
    void onCallback(VoicekitCallbackInfo callBackInfo);
}
