/*
 * Holds the latest playback state, play mode, play rate and position for a media session and turns
 * them into ints for callers. For QQ_MUSIC the position is only what setPosition stored; for other
 * protocols getCurrentPosition recomputes it from the PlaybackState and writes it back into the
 * field. Missing values get fallbacks: position -1, state 0, LOOP_ALL mode and RATE_NORMAL rate.
 */
package com.hihonor.auto.bean;

import android.media.session.PlaybackState;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import com.hihonor.auto.constant.CommonMediaConstants.MediaPlayMode;
import com.hihonor.auto.constant.CommonMediaConstants.MediaPlayRate;
import com.hihonor.auto.constant.CommonMediaConstants.MediaProtocol;
import com.hihonor.auto.utils.LogUtils;

/**
 * 播放状态类
 */
public class PlayStateData {
    private static final String LOG_TAG = "PlayStateData: ";

    public PlaybackState playbackState;

    public MediaPlayMode playMode;

    public MediaPlayRate playRate;

    public long position;

    /**
     * 获取播放position
     *
     * @param mediaProtocol 媒体协议
     * @return 播放positon
     */
    public int getCurrentPosition(MediaProtocol mediaProtocol) {
        // QQ music returns the stored position untouched apart from the cast to int.
        if (mediaProtocol == MediaProtocol.QQ_MUSIC) {
            return (int) position;
        }

        if (playbackState == null) {
            LogUtils.logWarn(LOG_TAG, "getCurrentPosition, playback state is null!");
            return -1;
        }
        // This overwrites the field, so a value stored through setPosition does not survive for
        // other protocols.
        position = playbackState.getPosition();
        // While playing, the position is extrapolated from the last update. For example, position
        // 10000 ms, last updated 2000 ms ago at speed 1.0, gives 12000.
        if (playbackState.getState() == PlaybackState.STATE_PLAYING) {
            long timeDiff = SystemClock.elapsedRealtime()
                - playbackState.getLastPositionUpdateTime();
            // The cast applies to timeDiff before it is multiplied by the float speed; the
            // compound assignment then narrows the sum back to long.
            position += (int) timeDiff * playbackState.getPlaybackSpeed();
        }

        return (int) position;
    }

    /**
     * android.media.session.PlaybackState
     *
     * @return int
     */
    public int getState() {
        if (playbackState == null) {
            LogUtils.logWarn(LOG_TAG, "getState, mPlaybackState is null!");
            // 0 equals PlaybackState.STATE_NONE, so a missing state reads as no state.
            return 0;
        }
        return playbackState.getState();
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public void setPlaybackState(@NonNull PlaybackState playbackState) {
        this.playbackState = playbackState;
    }

    public int getPlayMode() {
        // A missing mode is reported as LOOP_ALL rather than as an error value.
        if (playMode == null) {
            LogUtils.logWarn(LOG_TAG, "getPlayMode, mPlayMode is null!");
            return MediaPlayMode.LOOP_ALL.getValue();
        }
        return playMode.getValue();
    }

    public void setPlayMode(@NonNull MediaPlayMode playMode) {
        this.playMode = playMode;
    }

    public int getPlayRate() {
        // A missing rate is reported as normal speed.
        if (playRate == null) {
            LogUtils.logWarn(LOG_TAG, "getPlayRate, mPlayRate is null!");
            return MediaPlayRate.RATE_NORMAL.getValue();
        }
        return playRate.getValue();
    }

    public void setPlayRate(@NonNull MediaPlayRate playRate) {
        this.playRate = playRate;
    }
}
