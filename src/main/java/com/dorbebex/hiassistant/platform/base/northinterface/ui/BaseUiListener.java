/*
 * Default UI listener whose onReceive only writes a debug line; subclasses override it to act on
 * each VoiceKitMessage they are given.
 */
package com.dorbebex.hiassistant.platform.base.northinterface.ui;

import com.dorbebex.hiassistant.platform.base.bean.recognize.VoiceKitMessage;
import com.dorbebex.hiassistant.platform.base.util.IALog;

public class BaseUiListener {
    private static final String TAG = "BaseUiListener";

    public void onReceive(VoiceKitMessage message) {
        IALog.debug(TAG, "onReceive");
    }
}
