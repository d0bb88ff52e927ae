/*
 * Receives media updates keyed by the source app's package name: session events, playback state,
 * metadata, queue, extras, session destruction and combined media updates. Every method has a
 * default, so an implementer overrides only the callbacks it needs and the rest do nothing.
 */
package com.hihonor.auto;

import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Bundle;

import java.util.List;
import java.util.Optional;

public interface IMediaDataListener {
    default void onClientSessionEvent(String packageName, String event, Bundle extras) {
    }

    default void onClientPlaybackStateChanged(String packageName, PlaybackState playbackState) {
    }

    default void onClientMetadataChanged(String packageName, MediaMetadata mediaMetadata) {
    }

    default void onClientQueueChanged(String packageName, List<MediaSession.QueueItem> list) {
    }

    default void onClientSessionDestroyed(String packageName, IMediaClientControl iMediaClientControl) {
    }

    default void onClientExtraChanged(String packageName, Bundle extras) {
    }

    default void updateMedia(String packageName, MediaMetadata mediaMetadata, PlaybackState playbackState) {
    }

    default void updateDefaultMediaData(String packageName, MediaMetadata mediaMetadata, PlaybackState playbackState) {
    }

    default void reset(String packageName) {
    }

    default void initControlClient(String packageName, MediaMetadata mediaMetadata) {
    }

    /**
     * Both control-client lookups return empty by default, so callers must handle an absent client
     * for any listener that does not override them.
     */
    default Optional<AbstractControlClient> getRecommendControlClient(String packageName) {
        return Optional.empty();
    }

    default Optional<AbstractControlClient> getActivityControlClient(String packageName) {
        return Optional.empty();
    }

    default String getUniqueTag() {
        return "";
    }
}
