package app.mediacontrol;

import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hihonor.auto.AbstractControlClient;
import com.hihonor.auto.IMediaClientControl;
import com.hihonor.auto.IMediaDataListener;
import com.hihonor.auto.client.IMediaControllerClient;
import com.hihonor.auto.service.MediaServiceManager;
import com.hihonor.auto.MediaSupportAppManager;
import com.hihonor.auto.utils.MediaTransferUtil;
import com.hihonor.auto.utils.LogUtil;

import java.util.List;
import java.util.Optional;

/**
 * Forwards one media app's session callbacks to every IMediaDataListener held by
 * MediaServiceManager, tagging each callback with this client's package name. The listener list is
 * fetched afresh on every call, so a listener added later receives only the events that follow.
 * Metadata is first converted by MediaTransferUtil using the protocol that MediaSupportAppManager
 * returns for the package. Playback state, queue items, extras and session events pass through
 * unchanged. Construction immediately dispatches initControlClient to all current listeners.
 */
public class MediaControlClient implements IMediaControllerClient {
    public String packageName;

    /**
     * packageName must be assigned before initControlClient runs, because
     * dispatchInitControlClient reads this.packageName to look up the protocol.
     */
    public MediaControlClient(@NonNull String packageName, MediaMetadata mediaMetadata) {
        this.packageName = packageName;
        initControlClient(packageName, mediaMetadata);
    }

    /**
     * TextUtils.equals treats two nulls as equal, so a null tag matches a listener whose unique
     * tag is null.
     */
    public static boolean matchesTag(String tag, IMediaDataListener listener) {
        return TextUtils.equals(listener.getUniqueTag(), tag);
    }

    @Override
    public Optional<AbstractControlClient> getActivityControlClient(String tag, String clazzName) {
        // Only the first listener with a matching tag is consulted; other listeners sharing that
        // tag are ignored.
        Optional<IMediaDataListener> galdeRaListenerOptional = MediaServiceManager.getInstance().getMediaDataListeners().stream()
                .filter(listener -> matchesTag(tag, listener)).findFirst();
        if (!galdeRaListenerOptional.isPresent()) {
            LogUtil.logWarn("MediaControlClient: ", "getActivityControlClient, galdeRaListenerOptional is null");
            return Optional.empty();
        }
        // Returns whatever Optional the matched listener returns, which may itself be empty.
        return galdeRaListenerOptional.get().getActivityControlClient(clazzName);
    }

    @Override
    public void initControlClient(@NonNull String packageName, MediaMetadata mediaMetadata) {
        LogUtil.logInfo("MediaControlClient: ", "initControlClient, packageName: " + packageName + " mediaMetadata: " + mediaMetadata);
        MediaServiceManager.getInstance().getMediaDataListeners().forEach(listener -> dispatchInitControlClient(packageName, mediaMetadata, listener));
    }

    private void dispatchInitControlClient(String packageName, MediaMetadata mediaMetadata, IMediaDataListener listener) {
        // The listener receives the packageName argument, while the protocol lookup uses
        // this.packageName. The two are the same when called from the constructor, but can differ
        // if initControlClient is called directly with another name.
        listener.initControlClient(packageName, MediaTransferUtil.transferMediaMetadata(MediaSupportAppManager.getInstance().getProtocolOf(this.packageName), mediaMetadata));
    }

    @Override
    public void onClientExtraChanged(Bundle extras) {
        MediaServiceManager.getInstance().getMediaDataListeners().forEach(listener -> dispatchExtraChanged(extras, listener));
    }

    private void dispatchExtraChanged(Bundle extras, IMediaDataListener listener) {
        listener.onClientExtraChanged(this.packageName, extras);
    }

    @Override
    public void onClientMetadataChanged(MediaMetadata mediaMetedata) {
        MediaServiceManager.getInstance().getMediaDataListeners().forEach(listener -> dispatchMetadataChanged(mediaMetedata, listener));
    }

    private void dispatchMetadataChanged(MediaMetadata mediaMetedata, IMediaDataListener listener) {
        // The conversion runs once per listener, so N listeners mean N conversions of the same
        // metadata.
        listener.onClientMetadataChanged(this.packageName, MediaTransferUtil.transferMediaMetadata(MediaSupportAppManager.getInstance().getProtocolOf(this.packageName), mediaMetedata));
    }

    @Override
    public void onClientPlaybackStateChanged(PlaybackState mediaPlaybackState) {
        LogUtil.logInfo("MediaControlClient: ", "onClientPlaybackStateChanged, pkg: " + this.packageName);
        MediaServiceManager.getInstance().getMediaDataListeners().forEach(listener -> dispatchPlaybackStateChanged(mediaPlaybackState, listener));
    }

    private void dispatchPlaybackStateChanged(PlaybackState mediaPlaybackState, IMediaDataListener listener) {
        // PlaybackState is handed on as received, without conversion.
        listener.onClientPlaybackStateChanged(this.packageName, mediaPlaybackState);
    }

    @Override
    public void onClientQueueChanged(List<MediaSession.QueueItem> queueItemList) {
        MediaServiceManager.getInstance().getMediaDataListeners().forEach(listener -> dispatchQueueChanged(queueItemList, listener));
    }

    private void dispatchQueueChanged(List<MediaSession.QueueItem> queueItemList, IMediaDataListener listener) {
        listener.onClientQueueChanged(this.packageName, queueItemList);
    }

    @Override
    public void onClientSessionDestroyed(IMediaClientControl mediaClientControl) {
        MediaServiceManager.getInstance().getMediaDataListeners().forEach(listener -> dispatchSessionDestroyed(mediaClientControl, listener));
    }

    private void dispatchSessionDestroyed(IMediaClientControl mediaClientControl, IMediaDataListener listener) {
        // The package name lets each listener tell which app's session ended.
        listener.onClientSessionDestroyed(this.packageName, mediaClientControl);
    }

    @Override
    public void onClientSessionEvent(String event, Bundle extras) {
        MediaServiceManager.getInstance().getMediaDataListeners().forEach(listener -> dispatchSessionEvent(event, extras, listener));
    }

    private void dispatchSessionEvent(String event, Bundle extras, IMediaDataListener listener) {
        listener.onClientSessionEvent(this.packageName, event, extras);
    }

    @Override
    public void reset() {
        MediaServiceManager.getInstance().getMediaDataListeners().forEach(listener -> dispatchReset(listener));
    }

    private void dispatchReset(IMediaDataListener listener) {
        // Only the package name is forwarded; the listener decides what to clear for it.
        listener.reset(this.packageName);
    }

    @Override
    public void updateDefaultMediaData(MediaMetadata defaultMetadata, PlaybackState defaultState) {
        MediaServiceManager.getInstance().getMediaDataListeners().forEach(listener -> dispatchDefaultMediaData(defaultMetadata, defaultState, listener));
    }

    private void dispatchDefaultMediaData(MediaMetadata metadata, PlaybackState state, IMediaDataListener listener) {
        // Only the default metadata is converted; the default state is forwarded as received.
        listener.updateDefaultMediaData(this.packageName, MediaTransferUtil.transferMediaMetadata(MediaSupportAppManager.getInstance().getProtocolOf(this.packageName), metadata), state);
    }

    @Override
    public void updateMedia(MediaMetadata metadata, PlaybackState state) {
        MediaServiceManager.getInstance().getMediaDataListeners().forEach(listener -> dispatchMediaUpdate(metadata, state, listener));
    }

    private void dispatchMediaUpdate(MediaMetadata metadata, PlaybackState state, IMediaDataListener listener) {
        // Same split as for default data: converted metadata, unmodified state.
        listener.updateMedia(this.packageName, MediaTransferUtil.transferMediaMetadata(MediaSupportAppManager.getInstance().getProtocolOf(this.packageName), metadata), state);
    }
}
