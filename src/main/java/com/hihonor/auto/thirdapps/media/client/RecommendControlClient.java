/*
 * Relays part of the media session events for one package to a RecommendMediaCallback on the main
 * thread. Playback state, session events and session destruction each return when no callback is
 * set, call the callback directly on the main loop, or post a deliver helper to the main handler.
 * Metadata and extras updates are accepted but discarded. The class itself never calls the queue,
 * metadata or extras methods of the callback.
 */
package com.hihonor.auto.thirdapps.media.client;

import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Bundle;

import com.hihonor.auto.AbstractControlClient;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.LogUtil;

import java.util.List;

/**
 * ControlClient related to recommended categories
 */
public class RecommendControlClient extends AbstractControlClient {
    private static final String TAG = "RecommendControlClient: ";

    /**
     * Read at each event and read again inside posted tasks; setting it to null stops further
     * delivery.
     */
    public RecommendMediaCallback callback;

    public RecommendControlClient(String packageName) {
        init(packageName);
    }

    /**
     * Re-checks the callback because the task runs later on the main handler, by which time the
     * field may have been set to null.
     */
    private void deliverSessionDestroy() {
        if (callback != null) {
            callback.onSessionDestroy();
        }
    }

    private void deliverSessionEvent(String event, Bundle extras) {
        if (callback != null) {
            callback.onSessionEvent(event, extras);
        }
    }

    private void deliverPlaybackState(PlaybackState state) {
        if (callback != null) {
            callback.onUpdatePlaybackState(state);
        }
    }

    /** Callback of related events */
    public interface RecommendMediaCallback {

        /**
         * The queue changes
         *
         * @param queue new queue
         */
        void onPlayQueueChanged(List<MediaSession.QueueItem> queue);

        /** Session destruction */
        void onSessionDestroy();

        /**
         * Media playback events
         *
         * @param event event to send
         * @param extras extended data
         */
        void onSessionEvent(String event, Bundle extras);

        /**
         * Data change callback
         *
         * @param metadata new metadata
         */
        void onUpdateMediaData(MediaMetadata metadata);

        /**
         * Playback status changes
         *
         * @param state new playback status information
         */
        void onUpdatePlaybackState(PlaybackState state);

        /**
         * Extra information changes
         *
         * @param extras Extended data for changes
         */
        void onExtrasChange(Bundle extras);
    }

    @Override
    public void reset() {
    }

    @Override
    public void updateMediaData(MediaMetadata metadata) {
    }

    @Override
    public void updatePlaybackState(PlaybackState state) {
        if (callback == null) {
            return;
        }
        if (isMainLoop()) {
            callback.onUpdatePlaybackState(state);
        } else {
            AppExecutors.getInstance().getMainHandler().post(() ->
                    RecommendControlClient.this.deliverPlaybackState(state));
        }
    }

    @Override
    public void onSessionEvent(String event, Bundle extras) {
        // Logged before the null check, so events dropped for lack of a callback are still traced.
        LogUtil.i(TAG, "onSessionEvent, event: " + event
                + " extras: " + extras
                + " mMediaCallback: " + callback);
        if (callback == null) {
            return;
        }
        if (isMainLoop()) {
            callback.onSessionEvent(event, extras);
        } else {
            AppExecutors.getInstance().getMainHandler().post(() ->
                    RecommendControlClient.this.deliverSessionEvent(event, extras));
        }
    }

    @Override
    public void onExtrasChange(Bundle extras) {
    }

    @Override
    public void onSessionDestroy() {
        if (callback == null) {
            return;
        }
        if (isMainLoop()) {
            callback.onSessionDestroy();
        } else {
            AppExecutors.getInstance().getMainHandler().post(() ->
                    RecommendControlClient.this.deliverSessionDestroy());
        }
    }
}
