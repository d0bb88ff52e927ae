// Stand-in for the maker's ROM framework extension AudioFocusControllerCallback, which can't be had here.
package com.hihonor.android.media;

import android.media.AudioAttributes;

/**
 * Asked by the audio service where a focus request goes.
 */
public abstract class AudioFocusControllerCallback {
    public abstract int onGetAudioFocusStack(AudioAttributes audioAttributes, int zoneId,
            String packageName);

    public abstract void onGetAudioFocusStackFinish();
}
