/*
 * Contract for a UI component that accepts intention actions as VoiceKitMessage objects and takes
 * a BaseUiListener, whose onReceive gets VoiceKitMessage objects.
 */
package com.dorbebex.hiassistant.platform.base.northinterface.ui;

import com.dorbebex.hiassistant.platform.base.bean.recognize.VoiceKitMessage;

public interface KitUiInterface {
    void submitIntentionAction(VoiceKitMessage message);

    void registerUiListener(BaseUiListener listener);
}
