// Stand-in for the maker's ROM framework extension AudioManagerEx, which can't be had here.
package com.hihonor.android.media;

import android.os.Handler;
import android.util.Log;

/**
 * The stock audio service takes none of these callbacks: registrations are refused, so
 * unregistering finds nothing, and the focus owner is not known.
 */
public class AudioManagerEx {
    private static final String TAG = "AudioManagerEx";

    public static AudioFocusInfoEx getAudioFocusInfoEx() {
        return null;
    }

    public static boolean registerAudioFocusChangeCallback(IAudioFocusChangeCallback callback,
            Handler handler) {
        return false;
    }

    public static void unregisterAudioFocusChangeCallback(IAudioFocusChangeCallback callback) {
        Log.w(TAG, "unregisterAudioFocusChangeCallback: nothing registered on this host");
    }

    public static boolean registerAudioDeviceSelectCallback(DeviceSelectCallback callback) {
        return false;
    }

    public static boolean unregisterAudioDeviceSelectCallback(DeviceSelectCallback callback) {
        return false;
    }

    public static boolean registerAudioRecordControllerCallback(
            AudioRecordControllerCallback callback) {
        return false;
    }

    public static boolean unregisterAudioRecordControllerCallback(
            AudioRecordControllerCallback callback) {
        return false;
    }

    public static boolean registerVirtualOutputSelectCallback(
            VirtualOutputSelectCallback callback) {
        return false;
    }

    public static boolean unregisterVirtualOutputSelectCallback(
            VirtualOutputSelectCallback callback) {
        return false;
    }
}
