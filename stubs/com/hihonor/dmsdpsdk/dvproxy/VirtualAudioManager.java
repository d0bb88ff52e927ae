// Stand-in for the maker's distributed device (DMSDP) SDK manager VirtualAudioManager, which can't be had here.
package com.hihonor.dmsdpsdk.dvproxy;

import android.os.Handler;

import com.hihonor.dmsdpsdk.AudioConfig;
import com.hihonor.dmsdpsdk.CarAudioFocusListener;

import java.util.List;

/**
 * Virtual speaker of a connected car. With no distributed device service here registering fails
 * with a negative code.
 */
public class VirtualAudioManager extends VirtualManager {
    private static final int ERROR_SERVICE_UNAVAILABLE = -1;

    public int regSpeakerService(String deviceId, List<AudioConfig> audioConfigs, Handler handler,
            IDvAudioCallback callback, Object extras) {
        return ERROR_SERVICE_UNAVAILABLE;
    }

    public int unRegSpeakerService(String deviceId) {
        return ERROR_SERVICE_UNAVAILABLE;
    }

    public int subscribeCarAudioFocusListener(CarAudioFocusListener listener) {
        return ERROR_SERVICE_UNAVAILABLE;
    }
}
