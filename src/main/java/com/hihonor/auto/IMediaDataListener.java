package com.hihonor.auto;

import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Bundle;

import java.util.List;
import java.util.Optional;

/**
 * Every callback has an empty default, so an implementer overrides only the events it needs.
 */
public interface IMediaDataListener {
    default void onClientSessionEvent(String str, String str2, Bundle bundle) {
    }

    default void onClientPlaybackStateChanged(String str, PlaybackState playbackState) {
    }

    default void onClientMetadataChanged(String str, MediaMetadata mediaMetadata) {
    }

    default void onClientQueueChanged(String str, List<MediaSession.QueueItem> list) {
    }

    default void onClientSessionDestroyed(String str, IMediaClientControl iMediaClientControl) {
    }

    default void onClientExtraChanged(String str, Bundle bundle) {
    }

    default void updateMedia(String str, MediaMetadata mediaMetadata, PlaybackState playbackState) {
    }

    default void updateDefaultMediaData(String str, MediaMetadata mediaMetadata, PlaybackState playbackState) {
    }

    default void reset(String str) {
    }

    default void initControlClient(String str, MediaMetadata mediaMetadata) {
    }

    /**
     * By default no client is offered, so callers must handle an empty Optional.
     */
    default Optional<AbstractControlClient> getRecommendControlClient(String str) {
        return Optional.empty();
    }

    default Optional<AbstractControlClient> getActivityControlClient(String str) {
        return Optional.empty();
    }

    /**
     * Listeners that don't override this all share the same empty tag.
     */
    default String getUniqueTag() {
        return "";
    }
}
