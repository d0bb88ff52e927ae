/*
 * Relays media session events for one package to a single MediaCallback and makes each delivery on
 * the main thread. The base class calls the overridden update and session methods. Each one drops
 * the event when no callback is registered, calls the callback at once when already on the main
 * loop, and otherwise posts a deliver helper to the shared main handler. The callback field is the
 * only shared state: registerCallback sets it and unregisterCallback clears it, so it may change
 * between posting a task and running it.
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
 * ControlClient related to Activity
 */
public class ActivityControlClient extends AbstractControlClient {
    private static final String TAG = "MediaControlClient_Activity: ";

    /**
     * Current receiver of events, or null when none is registered; it is read on the calling
     * thread and read again inside posted tasks.
     */
    public MediaCallback callback;

    public ActivityControlClient(String packageName) {
        // Hands the package name to the base class set-up before any event can be relayed.
        init(packageName);
    }

    /**
     * Runs later on the main handler, so it re-checks the callback: if unregisterCallback ran
     * after the post, the queued event is dropped rather than reaching a null callback.
     */
    private void deliverExtrasChange(Bundle extras) {
        if (callback != null) {
            callback.onExtrasChange(extras);
        }
    }

    private void deliverPlayQueueChanged(List<MediaSession.QueueItem> queue) {
        if (callback != null) {
            callback.onPlayQueueChanged(queue);
        }
    }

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

    private void deliverUpdateMediaData(MediaMetadata metadata) {
        if (callback != null) {
            callback.onUpdateMediaData(metadata);
        }
    }

    private void deliverUpdatePlaybackState(PlaybackState state) {
        if (callback != null) {
            callback.onUpdatePlaybackState(state);
        }
    }

    /** Callback of related events */
    public interface MediaCallback {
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
         * Data of media changes
         *
         * @param metadata Metadata you want to update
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

    /**
     * Register Callback service
     *
     * @param callback Callback of related events
     */
    public void registerCallback(MediaCallback callback) {
        // A null argument is only logged and leaves any earlier callback in place;
        // unregisterCallback is the way to stop delivery.
        if (callback == null) {
            LogUtil.w(TAG, "registerMediaCallback, callback is null");
        } else {
            this.callback = callback;
        }
    }

    /** Unregister the Callback service */
    public void unregisterCallback() {
        // Events already posted but not yet run are then dropped by the null checks in the deliver
        // helpers.
        this.callback = null;
    }

    @Override
    public void reset() {
    }

    @Override
    public void updateMediaData(MediaMetadata metadata) {
        // Checked before posting, so no task is queued when nobody listens.
        if (callback == null) {
            return;
        }
        if (isMainLoop()) {
            callback.onUpdateMediaData(metadata);
        } else {
            // Handler tasks run in the order they were posted, so updates from one background
            // thread reach the callback in order. A call made on the main thread itself runs at
            // once and can overtake tasks still waiting in the queue.
            AppExecutors.getInstance().getMainHandler().post(() ->
                    ActivityControlClient.this.deliverUpdateMediaData(metadata));
        }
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
                    ActivityControlClient.this.deliverUpdatePlaybackState(state));
        }
    }

    @Override
    public void onSessionEvent(String event, Bundle extras) {
        // Logs before the null check, so events that are then dropped still appear in the log.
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
                    ActivityControlClient.this.deliverSessionEvent(event, extras));
        }
    }

    @Override
    public void onExtrasChange(Bundle extras) {
        if (callback == null) {
            return;
        }
        if (isMainLoop()) {
            callback.onExtrasChange(extras);
        } else {
            AppExecutors.getInstance().getMainHandler().post(() ->
                    ActivityControlClient.this.deliverExtrasChange(extras));
        }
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
                    ActivityControlClient.this.deliverSessionDestroy());
        }
    }

    /**
     * Presents the newly received play list on the UI
     *
     * @param queue Playlist data
     */
    public void notifyPlayQueueChanged(List<MediaSession.QueueItem> queue) {
        // This is not a base-class override, but it follows the same null check and main-thread
        // hand-off as the overrides above.
        if (callback == null) {
            return;
        }
        if (isMainLoop()) {
            callback.onPlayQueueChanged(queue);
        } else {
            AppExecutors.getInstance().getMainHandler().post(() ->
                    ActivityControlClient.this.deliverPlayQueueChanged(queue));
        }
    }
}
