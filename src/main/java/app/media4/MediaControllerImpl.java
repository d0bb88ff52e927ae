/*
 * Wraps one platform MediaController for the car host. It registers itself as the controller's
 * callback on the main handler and forwards each session change (metadata, playback state, queue,
 * extras, session events) to a MediaControlClient built for the controller's package, and to an
 * optional recommend client. It also turns host commands into transport-control calls. Whenever
 * playback reaches STATE_PLAYING, either at construction or later, this instance takes focus in
 * MediaControllerManager. destroy sets mediaController to null, so every command checks it first
 * and afterwards only logs. updateMediaController can attach a new controller and resync the
 * client, with usedForMediaActivity deciding whether a replacement is allowed.
 */
package app.media4;

import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.mediacontrol.MediaControlClient;

import com.hihonor.auto.IMediaClientControl;
import com.hihonor.auto.client.IMediaControllerClient;
import com.hihonor.auto.recommend.IRecommendMediaClient;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.LogUtil;

import java.util.List;

/**
 * 管理MediaController, IMediaClientControl aidl通讯端具体实现
 *
 */
public class MediaControllerImpl extends MediaController.Callback implements IMediaClientControl {
    private static final String TAG = "MediaController_Impl: ";

    /**
     * Set only through setMediaActivityActive and read back by isMediaActivityActive; no other
     * logic in this class reads it.
     */
    public boolean mediaActivityActive = false;

    /**
     * Null after destroy and replaced by updateMediaController, which is why the command methods
     * and getters test it before use.
     */
    public MediaController mediaController;

    /**
     * Receives every forwarded callback value. If it is null, getMediaControlClient recreates it
     * and the callbacks skip forwarding.
     */
    public IMediaControllerClient mediaControlClient;

    /**
     * Optional second listener that only gets play-state changes and session events. While it is
     * null, those go to mediaControlClient alone.
     */
    public IRecommendMediaClient recommendMediaClient;

    /**
     * Priority flag checked by canReplaceController. True means the current controller was
     * attached for the media activity.
     */
    public boolean usedForMediaActivity;

    public String packageName;

    /**
     * The callback is registered before the playback state is read, so changes after this point
     * are delivered, and the current state is then pushed once. A null state returns early,
     * leaving the client with only the metadata passed to its constructor.
     */
    public MediaControllerImpl(@NonNull MediaController controller, boolean isUsedForMediaActivity) {
        this.mediaController = controller;
        this.packageName = mediaController.getPackageName();
        LogUtil.logInfo(TAG, "create IMediaClientControl for carHost,"
            + " pkgName: " + packageName + " isUsedForMediaActivity: " + isUsedForMediaActivity);
        MediaMetadata mediaMetadata = mediaController.getMetadata();
        mediaControlClient = new MediaControlClient(packageName, mediaMetadata);
        this.usedForMediaActivity = isUsedForMediaActivity;
        this.mediaController.registerCallback(this, AppExecutors.getInstance().getMainHandler());

        PlaybackState playbackState = this.mediaController.getPlaybackState();
        if (playbackState == null) {
            LogUtil.logWarn(TAG, "create IMediaClientControl, playBackState is null");
            return;
        }
        // A session already playing at creation takes focus and gets a full update plus its
        // playback state. Any other state only seeds the client through updateDefaultMediaData.
        if (playbackState.getState() == PlaybackState.STATE_PLAYING) {
            MediaControllerManager.getInstance().setFocus(this);
            mediaControlClient.updateMedia(this.mediaController.getMetadata(), this.mediaController.getPlaybackState());
            mediaControlClient.onClientPlaybackStateChanged(this.mediaController.getPlaybackState());
        } else {
            mediaControlClient.updateDefaultMediaData(this.mediaController.getMetadata(),
                this.mediaController.getPlaybackState());
        }
    }

    /**
     * A holder marked for the media activity can only be replaced by another media-activity
     * request; any other holder can be replaced by anything. Example: current true, incoming false
     * gives false; current false, incoming false gives true; incoming true gives true.
     */
    public final boolean canReplaceController(boolean isUsedForMediaActivity) {
        return isUsedForMediaActivity ? true : !usedForMediaActivity;
    }

    /**
     * Pushes a full snapshot of the given controller into the client, so after a swap the client
     * does not keep the previous session's data. Nothing happens if either the client or the
     * controller is null.
     */
    public final void syncClientFromController(MediaController controller) {
        if (mediaControlClient != null && controller != null) {
            mediaControlClient.onClientMetadataChanged(controller.getMetadata());
            mediaControlClient.onClientPlaybackStateChanged(controller.getPlaybackState());
            mediaControlClient.onClientQueueChanged(controller.getQueue());
            mediaControlClient.onClientExtraChanged(controller.getExtras());
        }
    }

    public void setRecommendMediaClient(IRecommendMediaClient recommendMediaClient) {
        this.recommendMediaClient = recommendMediaClient;
    }

    /**
     * Pauses a session that is still playing before unregistering, so audio does not keep running
     * once the host drops it. The work runs under the instance lock. The client and packageName
     * are kept, so getMediaControlClient still returns the old client.
     */
    @Override
    public void destroy() {
        LogUtil.logInfo(TAG, "destroy, mMediaController: " + mediaController
            + " mMediaControlClient: " + mediaControlClient);
        synchronized (this) {
            if (mediaController != null) {
                PlaybackState playbackState = mediaController.getPlaybackState();
                if (playbackState != null) {
                    int playState = playbackState.getState();
                    LogUtil.logInfo(TAG, "destroy, packageName: " + packageName + ", playState: " + playState);
                    if (playState == PlaybackState.STATE_PLAYING) {
                        mediaController.getTransportControls().pause();
                    }
                }
                mediaController.unregisterCallback(this);
            }
            // From here every command method logs and returns until updateMediaController attaches
            // a new controller.
            mediaController = null;
        }
    }

    @Override
    public Bundle getExtras() {
        // Returns an empty Bundle rather than null, so callers can read keys without a null check
        // after destroy.
        if (mediaController == null) {
            LogUtil.logWarn(TAG, "getExtras, mMediaController is null");
            return new Bundle();
        }
        return mediaController.getExtras();
    }

    @Override
    public IMediaControllerClient getMediaControlClient() {
        // After destroy the client is recreated with null metadata, because there is no controller
        // left to read it from.
        if (mediaControlClient == null) {
            LogUtil.logInfo(TAG, "mediaControlClient is null, create new client");
            mediaControlClient = new MediaControlClient(packageName,
                mediaController == null ? null : mediaController.getMetadata());
        }
        return mediaControlClient;
    }

    @Override
    public MediaController getMediaController() {
        return mediaController;
    }

    @Override
    public String getPackageName() {
        return packageName;
    }

    @Override
    public PlaybackState getPlaybackState() {
        if (mediaController == null) {
            LogUtil.logWarn(TAG, "getPlaybackState, mMediaController is null");
            // Gives callers a non-null state after destroy: STATE_NONE, position -1, speed 1.0.
            return new PlaybackState.Builder().setState(PlaybackState.STATE_NONE, -1, 1.0f).build();
        }
        return mediaController.getPlaybackState();
    }

    @Override
    public boolean isMediaActivityActive() {
        return mediaActivityActive;
    }

    @Override
    public boolean isUsedForMediaActivity() {
        return usedForMediaActivity;
    }

    @Override
    public void onExtrasChanged(@Nullable Bundle extras) {
        super.onExtrasChanged(extras);
        // Extras are dropped when there is no client; no other consumer receives them.
        if (mediaControlClient == null) {
            LogUtil.logWarn(TAG, "onExtrasChanged, mMediaControlClient is null");
            return;
        }
        LogUtil.logInfo(TAG, "onExtrasChanged, packageName:" + packageName);
        mediaControlClient.onClientExtraChanged(extras);
    }

    @Override
    public void onMetadataChanged(@Nullable MediaMetadata metadata) {
        super.onMetadataChanged(metadata);
        LogUtil.logInfo(TAG, "onMetadataChanged, packageName:" + packageName);
        if (mediaControlClient == null) {
            LogUtil.logWarn(TAG, "onMetadataChanged, mMediaControlClient is null");
            return;
        }
        mediaControlClient.onClientMetadataChanged(metadata);
    }

    @Override
    public void onPlaybackStateChanged(@Nullable PlaybackState state) {
        super.onPlaybackStateChanged(state);
        if (state == null) {
            LogUtil.logWarn(TAG, "onPlaybackStateChanged, state is null, packageName: " + packageName);
            return;
        }
        LogUtil.logInfo(TAG, "onPlaybackStateChanged, state:" + state.getState() + " packageName:" + packageName);
        if (state.getState() == PlaybackState.STATE_PLAYING) {
            MediaControllerManager.getInstance().setFocus(this);
        }
        if (mediaControlClient == null) {
            LogUtil.logWarn(TAG, "onPlaybackStateChanged, mMediaControlClient is null");
            return;
        }
        // The field is read once into a local, so the null check and the call use the same
        // reference even if setRecommendMediaClient runs in between.
        IRecommendMediaClient recommendMediaClient = this.recommendMediaClient;
        if (recommendMediaClient != null) {
            // The recommend client gets only the int state, while mediaControlClient below gets
            // the whole PlaybackState.
            recommendMediaClient.onPlayStateChanged(state.getState());
        }
        mediaControlClient.onClientPlaybackStateChanged(state);
    }

    @Override
    public void onQueueChanged(@Nullable List<MediaSession.QueueItem> queue) {
        super.onQueueChanged(queue);
        if (mediaControlClient == null) {
            LogUtil.logWarn(TAG, "onQueueChanged, mMediaControlClient is null");
            return;
        }
        LogUtil.logInfo(TAG, "onQueueChanged, packageName:" + packageName
            + " queue: " + queue + " size: " + (queue == null ? null : queue.size()));
        mediaControlClient.onClientQueueChanged(queue);
    }

    @Override
    public void onQueueTitleChanged(@Nullable CharSequence title) {
        super.onQueueTitleChanged(title);
        LogUtil.logInfo(TAG, "onQueueTitleChanged, packageName:" + packageName);
    }

    /**
     * The client is told first, while this instance still holds its controller. destroy then
     * pauses the session if it still reports playing, and unregisters.
     */
    @Override
    public void onSessionDestroyed() {
        super.onSessionDestroyed();
        LogUtil.logInfo(TAG, "onSessionDestroyed, packageName: " + packageName);
        if (mediaControlClient != null) {
            mediaControlClient.onClientSessionDestroyed(this);
        }
        destroy();
    }

    @Override
    public void onSessionEvent(@NonNull String event, @Nullable Bundle extras) {
        super.onSessionEvent(event, extras);
        if (mediaControlClient == null) {
            LogUtil.logWarn(TAG, "onSessionEvent, mMediaControlClient is null");
            return;
        }
        LogUtil.logInfo(TAG, "onSessionEvent, packageName: " + packageName + " event: " + event);
        // Same single read of the field as in onPlaybackStateChanged; the recommend client is
        // notified before the main client.
        IRecommendMediaClient recommendMediaClient = this.recommendMediaClient;
        if (recommendMediaClient != null) {
            recommendMediaClient.onSessionEvent(event, extras);
        }
        mediaControlClient.onClientSessionEvent(event, extras);
    }

    @Override
    public void pauseMedia() {
        if (mediaController == null) {
            LogUtil.logWarn(TAG, "pauseMedia, mMediaController is null");
            return;
        }
        mediaController.getTransportControls().pause();
    }

    /**
     * Acts as a play/pause toggle: STATE_PLAYING leads to pause, and any other state, or no state
     * at all, leads to play. Example: STATE_PAUSED plays, STATE_PLAYING pauses. playMedia, by
     * contrast, always plays.
     */
    @Override
    public void play() {
        if (mediaController == null) {
            LogUtil.logWarn(TAG, "play, mMediaController is null");
            return;
        }

        PlaybackState playbackState = mediaController.getPlaybackState();
        if (playbackState == null) {
            LogUtil.logWarn(TAG, "play, playbackState is null, try to play");
            mediaController.getTransportControls().play();
            return;
        }
        if (playbackState.getState() == PlaybackState.STATE_PLAYING) {
            mediaController.getTransportControls().pause();
        } else {
            mediaController.getTransportControls().play();
        }
    }

    @Override
    public void playFromMediaId(@NonNull String mediaId, Bundle extras) {
        if (mediaController == null) {
            LogUtil.logWarn(TAG, "playFromMediaId, mMediaController is null");
            return;
        }
        // A null or empty id is rejected here, before it reaches the session.
        if (TextUtils.isEmpty(mediaId)) {
            LogUtil.logWarn(TAG, "playFromMediaId, mediaId is empty");
            return;
        }
        LogUtil.logInfo(TAG, "playFromMediaId, mediaId: " + mediaId);
        mediaController.getTransportControls().playFromMediaId(mediaId, extras);
    }

    @Override
    public void playFromSearch(String query, Bundle extras) {
        if (mediaController == null) {
            LogUtil.logWarn(TAG, "playFromSearch, mMediaController is null");
            return;
        }
        LogUtil.logWarn(TAG, "playFromSearch");
        mediaController.getTransportControls().playFromSearch(query, extras);
    }

    /**
     * Sends play without looking at the current state, unlike play().
     */
    @Override
    public void playMedia() {
        if (mediaController == null) {
            LogUtil.logWarn(TAG, "playMedia, mMediaController is null");
            return;
        }
        mediaController.getTransportControls().play();
    }

    /**
     * Resets only the client's data; the session and its controller are left as they are.
     */
    @Override
    public void reset() {
        if (mediaControlClient == null) {
            LogUtil.logWarn(TAG, "reset, mMediaControlClient is null");
            return;
        }
        mediaControlClient.reset();
    }

    @Override
    public void seekToPosition(long position) {
        if (mediaController == null) {
            LogUtil.logWarn(TAG, "seekToPosition, mMediaController is null");
            return;
        }
        // The position is passed unchanged to TransportControls.seekTo, which takes milliseconds.
        mediaController.getTransportControls().seekTo(position);
    }

    @Override
    public void sendCustomAction(@NonNull String action, Bundle extras) {
        if (mediaController == null) {
            LogUtil.logWarn(TAG, "sendCustomAction,mMediaController is null");
            return;
        }
        // A null or empty action is rejected before it reaches the session.
        if (TextUtils.isEmpty(action)) {
            LogUtil.logWarn(TAG, "sendCustomAction,action is empty!");
            return;
        }
        mediaController.getTransportControls().sendCustomAction(action, extras);
    }

    @Override
    public void setMediaActivityActive(boolean mediaActivityActive) {
        this.mediaActivityActive = mediaActivityActive;
    }

    @Override
    public void skipToNext() {
        if (mediaController == null) {
            LogUtil.logWarn(TAG, "skipToNext, mMediaController is null");
            return;
        }
        mediaController.getTransportControls().skipToNext();
    }

    @Override
    public void skipToPrev() {
        if (mediaController == null) {
            LogUtil.logWarn(TAG, "skipToPrev, mMediaController is null");
            return;
        }
        mediaController.getTransportControls().skipToPrevious();
    }

    /**
     * Rejects a null controller, or one without a session token, before touching any state. The
     * priority check then runs; after that, an existing controller with the same token is kept
     * unless the request is for the media activity. Otherwise the old callback is removed, the new
     * controller is registered on the main handler and the client is resynced. After destroy there
     * is no old controller, so the new one is attached directly.
     */
    @Override
    public void updateMediaController(MediaController controller, boolean isUsedForMediaActivity) {
        if (controller == null || controller.getSessionToken() == null) {
            LogUtil.logWarn(TAG, "updateMediaController, mediaController or SessionToken is null");
            return;
        }
        // The flag is updated as soon as the check passes, even when the token comparison below
        // then keeps the old controller.
        if (canReplaceController(isUsedForMediaActivity)) {
            usedForMediaActivity = isUsedForMediaActivity;
        } else {
            LogUtil.logInfo(TAG, "can not replace");
            return;
        }
        if (canReplaceController(isUsedForMediaActivity)) {
            usedForMediaActivity = isUsedForMediaActivity;
        } else {
            LogUtil.logInfo(TAG, "can not replace");
            return;
        }
        if (mediaController != null) {
            // Media-activity requests always rebind, even to the same session. Other requests
            // rebind only when the token differs, which avoids registering this callback twice on
            // one session.
            if (isUsedForMediaActivity
                || !controller.getSessionToken().equals(mediaController.getSessionToken())) {
                mediaController.unregisterCallback(this);
            } else {
                LogUtil.logInfo(TAG, "no need update mediaController, token is same!");
                return;
            }
        }
        this.mediaController = controller;
        this.mediaController.registerCallback(this, AppExecutors.getInstance().getMainHandler());
        syncClientFromController(this.mediaController);
    }
}
