/*
 * Fans media-session callbacks for each package out to per-package control clients held in four
 * concurrent maps keyed by package name. initControlClient fills the card, activity and extra
 * maps, and the recommend map for one fixed package. Each later callback looks up whichever
 * clients exist for that package and forwards the same data, skipping absent ones. For a package
 * with no clients, a callback only logs, except that the playback-state and session-destroyed
 * handlers still call their managers. onClientSessionDestroyed and onDisconnect drop entries, and
 * a package must then be initialised again before its clients receive updates.
 */
package app.media.control;

import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.hihonor.auto.AbstractControlClient;
import com.hihonor.auto.IMediaClientControl;
import com.hihonor.auto.thirdapps.media.client.ActivityControlClient;
import com.hihonor.auto.thirdapps.media.client.IGaldeRaMediaDataListener;
import com.hihonor.auto.thirdapps.media.client.RecommendControlClient;
import com.hihonor.auto.utils.LogUtil;

import app.media4.MediaControllerManager;
import recommend.RecommendMediaManager;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

public class MediaDataListenerGaldeRa implements IGaldeRaMediaDataListener {

    /**
     * Card clients per package; created once in initControlClient and the only clients that
     * receive updateDefaultMediaData.
     */
    public Map<String, MediaCardControlClient> cardClientMap = new ConcurrentHashMap<>(8);

    /**
     * Recommend clients, filled only for the one package named in initControlClient; neither
     * onClientSessionDestroyed nor onDisconnect removes its entries.
     */
    public Map<String, RecommendControlClient> recommendClientMap = new ConcurrentHashMap<>(8);

    public Map<String, ActivityControlClient> activityClientMap = new ConcurrentHashMap<>(8);

    /**
     * Extra clients, kept in step with the card and activity maps: created, reset and removed
     * alongside them.
     */
    public Map<String, EmptyMediaControlClient> extraClientMap = new ConcurrentHashMap<>(8);

    @Override
    public Optional<AbstractControlClient> getActivityControlClient(String packageName) {
        // Empty Optional when no activity client was created for the package, or after it was
        // removed when its session ended.
        return Optional.ofNullable(activityClientMap.get(packageName));
    }

    @Override
    public Optional<AbstractControlClient> getRecommendControlClient(String packageName) {
        return Optional.ofNullable(recommendClientMap.get(packageName));
    }

    @Override
    public String getUniqueTag() {
        return "CAR_LIFE_PLUS";
    }

    @Override
    public void initControlClient(@NonNull String packageName, MediaMetadata mediaMetadata) {
        // The containsKey guards keep an existing client and its state, so mediaMetadata only
        // seeds a newly created card client, and a repeat call for a known package leaves these
        // three maps unchanged.
        if (!cardClientMap.containsKey(packageName)) {
            cardClientMap.put(packageName, new MediaCardControlClient(packageName, mediaMetadata));
        }
        if (!activityClientMap.containsKey(packageName)) {
            activityClientMap.put(packageName, new ActivityControlClient(packageName));
        }
        if (!extraClientMap.containsKey(packageName)) {
            extraClientMap.put(packageName, new EmptyMediaControlClient(packageName));
        }
        // Unlike the other maps this put has no guard, so each call for this package replaces its
        // recommend client with a new instance.
        if ("com.netease.cloudmusic".equals(packageName)) {
            recommendClientMap.put(packageName, new RecommendControlClient(packageName));
        }
    }

    @Override
    public void onClientExtraChanged(String packageName, Bundle extras) {
        MediaCardControlClient cardClient = cardClientMap.get(packageName);
        if (cardClient != null) {
            cardClient.onExtrasChange(extras);
        }
        ActivityControlClient activityControlClient = activityClientMap.get(packageName);
        if (activityControlClient != null) {
            activityControlClient.onExtrasChange(extras);
        }
        EmptyMediaControlClient extrasControlClient = extraClientMap.get(packageName);
        if (extrasControlClient != null) {
            extrasControlClient.onExtrasChange(extras);
        }
    }

    @Override
    public void onClientMetadataChanged(String packageName, MediaMetadata mediaMetadata) {
        MediaCardControlClient cardClient = cardClientMap.get(packageName);
        if (cardClient != null) {
            cardClient.updateMediaData(mediaMetadata);
        }
        ActivityControlClient activityControlClient = activityClientMap.get(packageName);
        if (activityControlClient != null) {
            activityControlClient.updateMediaData(mediaMetadata);
        }
        EmptyMediaControlClient extrasControlClient = extraClientMap.get(packageName);
        if (extrasControlClient != null) {
            extrasControlClient.updateMediaData(mediaMetadata);
        }
        LogUtil.logInfo(
                "MediaDataListener_GaldeRa: ",
                "cardClient: " + cardClient +
                        " activityClient: " + activityControlClient);
    }

    @Override
    public void onClientPlaybackStateChanged(String packageName, PlaybackState playbackState) {
        // A null state is dropped before any client or the recommend manager sees it.
        if (playbackState == null) {
            LogUtil.logWarn("MediaDataListener_GaldeRa: ", "playbackState is null");
            return;
        }
        // 3 is PlaybackState.STATE_PLAYING; when any package reports playing, the recommend
        // manager is asked to release, even if no client exists for that package.
        if (playbackState.getState() == 3) {
            RecommendMediaManager.getInstance().releaseIfMusicPlaying();
        }
        MediaCardControlClient cardClient = cardClientMap.get(packageName);
        if (cardClient != null) {
            cardClient.updatePlaybackState(playbackState);
        }
        ActivityControlClient activityControlClient = activityClientMap.get(packageName);
        if (activityControlClient != null) {
            activityControlClient.updatePlaybackState(playbackState);
        }
        EmptyMediaControlClient extrasControlClient = extraClientMap.get(packageName);
        if (extrasControlClient != null) {
            extrasControlClient.updatePlaybackState(playbackState);
        }
        // Only the playback-state, session-event and session-destroyed handlers reach the
        // recommend client; metadata, extras, queue and reset calls do not.
        RecommendControlClient recommendControlClient = recommendClientMap.get(packageName);
        if (recommendControlClient != null) {
            recommendControlClient.updatePlaybackState(playbackState);
        }
    }

    @Override
    public void onClientQueueChanged(String packageName, List<MediaSession.QueueItem> list) {
        // Queue changes go to the activity client alone.
        ActivityControlClient activityControlClient = activityClientMap.get(packageName);
        if (activityControlClient != null) {
            activityControlClient.notifyPlayQueueChanged(list);
        }
    }

    @Override
    public void onClientSessionDestroyed(
            String packageName, final IMediaClientControl mediaClientControl) {
        // Each client gets onSessionDestroy before its entry is removed; a later callback for the
        // package then finds no client until initControlClient runs again.
        MediaCardControlClient cardClient = cardClientMap.get(packageName);
        if (cardClient != null) {
            cardClient.onSessionDestroy();
            cardClientMap.remove(packageName);
        }
        ActivityControlClient activityControlClient = activityClientMap.get(packageName);
        if (activityControlClient != null) {
            activityControlClient.onSessionDestroy();
            activityClientMap.remove(packageName);
        }
        EmptyMediaControlClient extrasControlClient = extraClientMap.get(packageName);
        if (extrasControlClient != null) {
            extrasControlClient.onSessionDestroy();
            extraClientMap.remove(packageName);
        }
        // The recommend client is notified but stays in its map, so getRecommendControlClient
        // still returns it after the session ends.
        RecommendControlClient recommendControlClient = recommendClientMap.get(packageName);
        if (recommendControlClient != null) {
            recommendControlClient.onSessionDestroy();
        }
        // Runs even when no client was registered for the package.
        MediaControllerManager.getInstance().removeController(mediaClientControl);
    }

    @Override
    public void onClientSessionEvent(String packageName, String event, Bundle extras) {
        LogUtil.logInfo(
                "MediaDataListener_GaldeRa: ",
                "onClientSessionEvent, event: " + event + " extras: " + extras);
        MediaCardControlClient cardClient = cardClientMap.get(packageName);
        if (cardClient != null) {
            cardClient.onSessionEvent(event, extras);
        }
        ActivityControlClient activityControlClient = activityClientMap.get(packageName);
        if (activityControlClient != null) {
            activityControlClient.onSessionEvent(event, extras);
        }
        EmptyMediaControlClient extrasControlClient = extraClientMap.get(packageName);
        if (extrasControlClient != null) {
            extrasControlClient.onSessionEvent(event, extras);
        }
        RecommendControlClient recommendControlClient = recommendClientMap.get(packageName);
        if (recommendControlClient != null) {
            recommendControlClient.onSessionEvent(event, extras);
        }
    }

    @Override
    public void onDisconnect() {
        LogUtil.logInfo("MediaDataListener_GaldeRa: ", "onDisconnected");
        // After this the three maps are empty and every lookup in them misses until
        // initControlClient refills them; recommendClientMap is left as it is.
        cardClientMap.clear();
        activityClientMap.clear();
        extraClientMap.clear();
    }

    @Override
    public void reset(String packageName) {
        // Resets clients in place without removing them, unlike onClientSessionDestroyed; the
        // recommend client is not reset.
        MediaCardControlClient cardClient = cardClientMap.get(packageName);
        if (cardClient != null) {
            cardClient.reset();
        }
        ActivityControlClient activityControlClient = activityClientMap.get(packageName);
        if (activityControlClient != null) {
            activityControlClient.reset();
        }
        EmptyMediaControlClient extrasControlClient = extraClientMap.get(packageName);
        if (extrasControlClient != null) {
            extrasControlClient.reset();
        }
    }

    @Override
    public void updateDefaultMediaData(
            String packageName, MediaMetadata mediaMetadata, PlaybackState playbackState) {
        // Only the card client takes default data here.
        MediaCardControlClient cardClient = cardClientMap.get(packageName);
        if (cardClient != null) {
            cardClient.updateDefaultMediaData(mediaMetadata, playbackState);
        }
    }

    @Override
    public void updateMedia(
            String packageName, MediaMetadata mediaMetadata, PlaybackState playbackState) {
        // The card client gets both values; the activity and extra clients get the metadata only,
        // and playbackState is not passed to them.
        MediaCardControlClient cardClient = cardClientMap.get(packageName);
        if (cardClient != null) {
            cardClient.updateMedia(mediaMetadata, playbackState);
        }
        ActivityControlClient activityControlClient = activityClientMap.get(packageName);
        if (activityControlClient != null) {
            activityControlClient.updateMediaData(mediaMetadata);
        }
        EmptyMediaControlClient extrasControlClient = extraClientMap.get(packageName);
        if (extrasControlClient != null) {
            extrasControlClient.updateMediaData(mediaMetadata);
        }
    }
}
