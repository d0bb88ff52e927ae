/*
 * Declares the control surface for one media app's session: transport commands (play, pause, seek,
 * skip, play by media id or search query, custom actions), state reads (package name, playback
 * state, extras, controller and client), a media-activity active flag, and lifecycle calls that
 * swap the controller, reset it or destroy it.
 */
package com.hihonor.auto;

import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.hihonor.auto.client.IMediaControllerClient;

public interface IMediaClientControl {
    void destroy();

    Bundle getExtras();

    IMediaControllerClient getMediaControlClient();

    MediaController getMediaController();

    String getPackageName();

    PlaybackState getPlaybackState();

    boolean isMediaActivityActive();

    boolean isUsedForMediaActivity();

    void pauseMedia();

    void play();

    void playFromMediaId(@NonNull String mediaId, Bundle extras);

    void playFromSearch(String query, Bundle extras);

    void playMedia();

    void reset();

    void seekToPosition(long position);

    void sendCustomAction(@NonNull String action, Bundle extras);

    void setMediaActivityActive(boolean isActive);

    void skipToNext();

    void skipToPrev();

    void updateMediaController(MediaController mediaController, boolean isUsedForMediaActivity);
}
