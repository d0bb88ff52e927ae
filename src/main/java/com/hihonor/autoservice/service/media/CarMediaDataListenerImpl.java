/*
 * Receives media-session callbacks and passes on to MediaDataTransferManager.updateMediaData only
 * those from the app that holds media focus, always with retry count 1. Metadata changes are sent
 * as non-play-state updates together with the focus controller's current playback state. Playback
 * changes are sent as play-state updates together with the focus controller's metadata, and only
 * for playing, paused and stopped. A destroyed session is removed from MediaControllerManager
 * before focus is read again, and then null metadata and state are sent. isFocusChanged is the
 * shared gate for all three callbacks.
 */
package com.hihonor.autoservice.service.media;

import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.text.TextUtils;

import com.hihonor.auto.IMediaClientControl;
import com.hihonor.auto.IMediaDataListener;
import com.hihonor.auto.utils.LogUtils;

import app.media4.MediaControllerManager;

/**
 * 媒体数据变化监听
 */
public class CarMediaDataListenerImpl implements IMediaDataListener {
    @Override
    public String getUniqueTag() {
        // Fixed tag returned to whoever registers this listener.
        return "INTELLIGENT_CABIN";
    }

    @Override
    public void onClientMetadataChanged(String packageName, MediaMetadata metadata) {
        if (metadata == null) {
            LogUtils.logWarn("CarMediaDataListenerImpl: ",
                    "onClientPlaybackStateChanged, mediaMetadata is null");
            return;
        }

        IMediaClientControl focusController = MediaControllerManager.getInstance().getFocusController();
        // isFocusChanged also returns true for a null controller, so getPlaybackState below is
        // never called on null.
        if (isFocusChanged(focusController, packageName)) {
            LogUtils.logWarn("CarMediaDataListenerImpl: ",
                    "onClientMetadataChanged, packageName:" + packageName + " is not focus media app.");
            return;
        }
        PlaybackState playBackState = focusController.getPlaybackState();
        // A missing playback state is logged as 0; the possibly null state object itself is what
        // gets forwarded.
        int state = playBackState == null ? 0 : playBackState.getState();
        LogUtils.logInfo("CarMediaDataListenerImpl: ",
                "carMediaData metadata changed, app: " + packageName + ",state: " + state);
        // false makes updateMediaData compare against the cached metadata, so an unchanged song is
        // dropped.
        MediaDataTransferManager.getInstance().updateMediaData(1, packageName, metadata, playBackState,
                false);
    }

    @Override
    public void onClientPlaybackStateChanged(String packageName, PlaybackState state) {
        if (state == null) {
            LogUtils.logWarn("CarMediaDataListenerImpl: ",
                    "onClientPlaybackStateChanged, state is null");
            return;
        }

        IMediaClientControl focusController = MediaControllerManager.getInstance().getFocusController();
        if (isFocusChanged(focusController, packageName)) {
            LogUtils.logWarn("CarMediaDataListenerImpl: ",
                    "onClientPlaybackStateChanged, packageName:" + packageName + " is not focus media app.");
            return;
        }
        int currentState = state.getState();
        // Transitional states are ignored; for example STATE_BUFFERING returns here without
        // sending anything.
        if (currentState != PlaybackState.STATE_PLAYING && currentState != PlaybackState.STATE_STOPPED
                && currentState != PlaybackState.STATE_PAUSED) {
            return;
        }
        MediaController mediaController = focusController.getMediaController();
        // Metadata may be null when the focus app has no MediaController; the state is still
        // forwarded.
        MediaMetadata metadata = mediaController == null ? null : mediaController.getMetadata();
        LogUtils.logInfo("CarMediaDataListenerImpl: ",
                "carMediaData play state changed, app: " + packageName + ",state: " + currentState);
        // true marks a play-state push, which for the same app is sent without comparing metadata.
        MediaDataTransferManager.getInstance().updateMediaData(1, packageName, metadata, state,
                true);
    }

    @Override
    public void onClientSessionDestroyed(String packageName, IMediaClientControl controller) {
        // Removal comes first so getFocusController below reflects focus after this session is
        // gone.
        MediaControllerManager.getInstance().removeController(controller);
        IMediaClientControl nextFocusController = MediaControllerManager.getInstance().getFocusController();
        // Continues when no focus controller remains or the new focus still belongs to the
        // destroyed package. The null metadata then counts as a change, clears the cached metadata
        // and so stops the progress loop.
        if (nextFocusController != null && isFocusChanged(nextFocusController, packageName)) {
            LogUtils.logWarn("CarMediaDataListenerImpl: ",
                    "session destroyed change app:" + packageName + " is not focus media app.");
            return;
        }
        // Used only for the log; the update below is sent for the destroyed package, not the new
        // focus.
        String currentMedia =
                nextFocusController == null ? null : nextFocusController.getPackageName();
        LogUtils.logInfo("CarMediaDataListenerImpl: ",
                "session destroyed change app:" + packageName + " focus: " + currentMedia);
        MediaDataTransferManager.getInstance().updateMediaData(1, packageName, null,
                null, false);
    }

    /**
     * Returns true when the callback should be ignored: an empty package name, a null controller,
     * a controller without a MediaController, or a different package. For example, with focus on
     * app A, a callback from app B returns true.
     */
    private boolean isFocusChanged(IMediaClientControl clientController, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            LogUtils.logWarn("CarMediaDataListenerImpl: ",
                    "current focus package name, packageName is empty");
            return true;
        }
        if (clientController == null || clientController.getMediaController() == null) {
            LogUtils.logWarn("CarMediaDataListenerImpl: ",
                    "current focus package name, focus controller is null");
            return true;
        }
        String currentPackageName = clientController.getMediaController().getPackageName();
        LogUtils.logInfo("CarMediaDataListenerImpl: ",
                "current focus package name: " + currentPackageName + ", has change package name: "
                        + packageName);
        return !TextUtils.equals(packageName, currentPackageName);
    }
}
