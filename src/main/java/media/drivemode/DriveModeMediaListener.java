/*
 * Fans drive-mode media-session callbacks out to per-package CardControlClient objects held in a
 * concurrent map keyed by package name. initControlClient creates a client the first time a
 * package is seen. The metadata, playback, extras, session-event, reset and update calls reach
 * only packages already in the map and are dropped otherwise. A client is removed when its session
 * is destroyed, and the whole map is emptied on leaving drive mode. A playing state from any
 * package also releases the recommend media card.
 */
package media.drivemode;

import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Bundle;

import app.media4.MediaControllerManager;

import com.hihonor.auto.AbstractControlClient;
import com.hihonor.auto.IMediaClientControl;
import com.hihonor.auto.card.BusinessCardManager;
import com.hihonor.auto.card.client.MediaCardClient;
import com.hihonor.auto.card.client.RecommendMediaCardClient;
import com.hihonor.auto.media.IDriveModeMediaDataListener;
import com.hihonor.auto.utils.LogUtils;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import media.card.CardControlClient;

public class DriveModeMediaListener implements IDriveModeMediaDataListener {
    /**
     * A ConcurrentHashMap rejects null keys, so a null package name throws NullPointerException on
     * get or put.
     */
    public Map<String, CardControlClient> mediaClients = new ConcurrentHashMap<>(8);
    /**
     * Values must be AbstractControlClient instances, because getRecommendControlClient casts
     * whatever it finds. A missing package yields an empty Optional.
     */
    public Map<String, Object> recommendClients = new ConcurrentHashMap<>(8);

    @Override
    public String getUniqueTag() {
        return "DRIVE_MODE";
    }

    /**
     * Static, so it needs no listener instance. attachAll applies it only to the clients in the
     * map at call time; clients added later by initControlClient are not bound.
     */
    public static void attachCardClient(MediaCardClient client, CardControlClient controlClient) {
        controlClient.setMediaClient(client);
    }

    public void attachAll(MediaCardClient client) {
        this.mediaClients.values().forEach(controlClient -> attachCardClient(client, controlClient));
    }

    @Override
    public void onClientMetadataChanged(String packageName, MediaMetadata data) {
        LogUtils.logInfo("MediaDataListener_DriveMode: ", "onClientMetadataChanged, pkg: " + packageName + " data: " + data);
        CardControlClient client = this.mediaClients.get(packageName);
        if (client != null) {
            client.updateMediaData(data);
        }
    }

    @Override
    public void onClientPlaybackStateChanged(String pkgName, PlaybackState playbackState) {
        LogUtils.logInfo("MediaDataListener_DriveMode: ", "onClientPlaybackStateChanged, pkg: " + pkgName + " playbackState: " + playbackState);
        // Checked before the playing test and the client lookup, so a null state neither releases
        // the recommend card nor reaches any client.
        if (playbackState == null) {
            LogUtils.logWarn("MediaDataListener_DriveMode: ", "playbackState is null");
            return;
        }
        // 3 is PlaybackState.STATE_PLAYING
        if (playbackState.getState() == 3) {
            // Runs for every package, including one with no client in the map.
            BusinessCardManager.getInstance().getRecommendMediaCardClient().ifPresent(RecommendMediaCardClient::releaseWhenPlaying);
        }
        CardControlClient client = this.mediaClients.get(pkgName);
        if (client != null) {
            client.updatePlaybackState(playbackState);
        }
    }

    @Override
    public void onClientExtraChanged(String pkgName, Bundle extras) {
        CardControlClient client = this.mediaClients.get(pkgName);
        if (client != null) {
            client.onExtrasChange(extras);
        }
    }

    @Override
    public void onClientQueueChanged(String pkgName, List<MediaSession.QueueItem> queueItems) {
    }

    @Override
    public void onClientSessionEvent(String pkgName, String event, Bundle extras) {
        LogUtils.logInfo("MediaDataListener_DriveMode: ", "onClientSessionEvent, event: " + event + " extras: " + extras);
        CardControlClient client = this.mediaClients.get(pkgName);
        if (client != null) {
            client.onSessionEvent(event, extras);
        }
    }

    @Override
    public void onClientSessionDestroyed(String pkgName, IMediaClientControl control) {
        LogUtils.logInfo("MediaDataListener_DriveMode: ", "onClientSessionDestroyed, pkg: " + pkgName);
        CardControlClient client = this.mediaClients.get(pkgName);
        if (client != null) {
            client.onSessionDestroy();
            this.mediaClients.remove(pkgName);
        }
        // The controller is removed from MediaControllerManager even when no card client exists
        // for the package.
        MediaControllerManager.getInstance().removeController(control);
    }

    @Override
    public void reset(String pkgName) {
        CardControlClient client = this.mediaClients.get(pkgName);
        if (client != null) {
            client.reset();
        }
    }

    @Override
    public void initControlClient(String pkgName, MediaMetadata data) {
        // Keeps the first client for a package. A later call with new metadata neither replaces it
        // nor updates its data.
        if (!this.mediaClients.containsKey(pkgName)) {
            this.mediaClients.put(pkgName, new CardControlClient(pkgName, data));
        }
    }

    @Override
    public Optional<AbstractControlClient> getActivityControlClient(String pkgName) {
        // Drive mode supplies no activity client, so this is always empty.
        return Optional.empty();
    }

    @Override
    public Optional<AbstractControlClient> getRecommendControlClient(String pkgName) {
        return Optional.ofNullable((AbstractControlClient) this.recommendClients.get(pkgName));
    }

    @Override
    public void updateMedia(String packageName, MediaMetadata data, PlaybackState playbackState) {
        CardControlClient client = this.mediaClients.get(packageName);
        if (client != null) {
            client.updateMediaAndPush(data, playbackState);
        }
    }

    @Override
    public void updateDefaultMediaData(String packageName, MediaMetadata data, PlaybackState playbackState) {
        CardControlClient client = this.mediaClients.get(packageName);
        if (client != null) {
            client.updateDefaultMediaData(data, playbackState);
        }
    }

    @Override
    public void onExitDriveMode() {
        LogUtils.logInfo("MediaDataListener_DriveMode: ", "onExitDriveMode");
        // Drops the clients without calling onSessionDestroy or reset on them; recommendClients is
        // not cleared.
        this.mediaClients.clear();
    }
}
