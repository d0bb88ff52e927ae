/*
 * Gives out one shared VoiceKitContext, built when the nested holder class is first loaded; all
 * lookup behaviour comes from the base class.
 */
package com.dorbebex.hiassistant.voice.common;

import com.dorbebex.hiassistant.platform.base.VoiceKitSdkContext;

public class VoiceKitContext extends VoiceKitSdkContext {
    private static final String TAG = "VoiceKitContext";

    public static VoiceKitContext getInstance() {
        return InstanceHolder.getInstance();
    }

    public static class InstanceHolder {
        public static final VoiceKitContext instance = new VoiceKitContext();

        public static VoiceKitContext getInstance() {
            return instance;
        }
    }
}
