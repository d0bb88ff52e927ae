/*
 * Contract for a media controller client. Callers push session changes into it: queue, metadata,
 * playback state, extras, session events and session destruction. They also update its default or
 * current media data, look up a control client per package and activity, and clear it with reset.
 */
package com.hihonor.auto.client;

import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Bundle;

import com.hihonor.auto.AbstractControlClient;
import com.hihonor.auto.IMediaClientControl;

import java.util.List;
import java.util.Optional;

public interface IMediaControllerClient {
    void initControlClient(String packageName, MediaMetadata mediaMetadata);

    /**
     * The Optional return means callers must handle the case where no control client is found for
     * the pair.
     */
    Optional<AbstractControlClient> getActivityControlClient(String packageName, String activityName);

    void onClientQueueChanged(List<MediaSession.QueueItem> queue);

    void onClientMetadataChanged(MediaMetadata mediaMetadata);

    void reset();

    void onClientSessionEvent(String event, Bundle extras);

    void onClientPlaybackStateChanged(PlaybackState playbackState);

    void onClientExtraChanged(Bundle extras);

    void onClientSessionDestroyed(IMediaClientControl mediaClientControl);

    void updateDefaultMediaData(MediaMetadata mediaMetadata, PlaybackState playbackState);

    void updateMedia(MediaMetadata mediaMetadata, PlaybackState playbackState);
}
