// Stand-in for the maker's ROM framework extension VirtualAudio, which can't be had here.
package com.hihonor.android.media;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.util.Log;

/**
 * A capture of the phone's own playback. A stock host offers no such capture to an app without a
 * media projection, so build() gives none.
 */
public class VirtualAudio {
    private static final String TAG = "VirtualAudio";

    private AudioRecord mAudioRecord;

    private VirtualAudio() {
    }

    public AudioRecord getAudioRecorder() {
        return mAudioRecord;
    }

    public void release() {
        if (mAudioRecord != null) {
            mAudioRecord.release();
            mAudioRecord = null;
        }
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder setAudioFormat(AudioFormat audioFormat) {
            return this;
        }

        public Builder setUsageRule(AudioAttributes[] usages, boolean isExcluded) {
            return this;
        }

        public VirtualAudio build() {
            Log.w(TAG, "no virtual audio capture on this host");
            return null;
        }
    }
}
