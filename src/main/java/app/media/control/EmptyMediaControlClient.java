/*
 * Registers a package name through init and then ignores every metadata, playback-state, session
 * and extras callback, so nothing is tracked or drawn for that package.
 */
package app.media.control;

import android.media.MediaMetadata;
import android.media.session.PlaybackState;
import android.os.Bundle;

import com.hihonor.auto.AbstractControlClient;

/**
 * 空音乐状态管理类
 */
public class EmptyMediaControlClient extends AbstractControlClient {

    /**
     * Only init runs here; the client holds no other state.
     */
    public EmptyMediaControlClient(String pkgName) {
        init(pkgName);
    }

    @Override
    public void updateMediaData(MediaMetadata mediaMetadata) {
        // 空实现
    }

    @Override
    public void updatePlaybackState(PlaybackState playbackState) {
        // 空实现
    }

    @Override
    public void onSessionDestroy() {
        // 空实现
    }

    @Override
    public void reset() {
        // 空实现
    }

    @Override
    public void onExtrasChange(Bundle extras) {
        // 空实现
    }

    @Override
    public void onSessionEvent(String event, Bundle extras) {
        // 空实现
    }
}
