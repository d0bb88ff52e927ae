/*
 * Keeps a media card in step with one app's media session. Metadata and playback-state callbacks
 * update the shared cardModel and playState, and updateMediaCard pushes both to the
 * MediaCardClient on the main loop, but only while this package holds media focus. While playing,
 * a single-thread scheduler fires about once a second and posts checkUcarProgress to handler. For
 * apps on the UCAR protocol, that tick parses whole-song lyrics from the metadata and picks the
 * line at the extrapolated playback position. Pausing, stopping, buffering or destroying the
 * session stops the polling, and once onSessionDestroy shuts the scheduler down, no new polling
 * can start.
 */
package media.card;

import android.annotation.SuppressLint;
import android.media.MediaMetadata;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hihonor.auto.AbstractControlClient;
import com.hihonor.auto.IMediaClientControl;
import com.hihonor.auto.MediaSupportAppManager;
import com.hihonor.auto.bean.LrcLyrics;
import com.hihonor.auto.bean.NormalMediaCardModel;
import com.hihonor.auto.card.BusinessCardManager;
import com.hihonor.auto.card.client.MediaCardClient;
import com.hihonor.auto.card.view.MediaCardView;
import com.hihonor.auto.constant.CommonMediaConstants;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.MediaCommonUtil;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.media4.MediaControllerManager;

public class CardControlClient extends AbstractControlClient {

    private static final String LOG_TAG = "CardControlClient: ";

    /**
     * Metadata key that updateProgress reads to get the full lyric text of the current track.
     */
    private static final String UCAR_LYRICS_WHOLE = "ucar.media.metadata.LYRICS_WHOLE";

    /**
     * The no-argument Handler binds to the looper of the thread that builds this client, so
     * progress ticks run on that thread. It throws if that thread has no looper.
     */
    public final Handler handler = new Handler();
    public final Runnable progressRunnable = () -> checkUcarProgress();
    /**
     * The scheduler thread only posts progressRunnable to handler and does no card work itself.
     */
    public final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    public MediaCardClient mediaCardClient;
    /**
     * Last PlaybackState code seen, sent with every card push. It stays STATE_NONE until the first
     * state or push call sets it.
     */
    public int playState = PlaybackState.STATE_NONE;
    public ScheduledFuture<?> progressFuture;
    public NormalMediaCardModel cardModel;
    /**
     * Latest state, used by updateProgress to extrapolate the position. It stays null until
     * updatePlaybackState stores one, and until then updateProgress only clears the lyric line.
     */
    public PlaybackState playbackState;
    public MediaMetadata metadata;

    public CardControlClient(@NonNull String pckgName, MediaMetadata metadata) {
        init(pckgName);
        LogUtil.logInfo(LOG_TAG, "CardControlClient create, pkg: " + pckgName);
        this.metadata = metadata;
        cardModel = new NormalMediaCardModel(pckgName, metadata);
        // A card client is attached only if BusinessCardManager already has one. Otherwise every
        // push is dropped with a warning until setMediaClient supplies a client.
        BusinessCardManager.getInstance()
                .getMediaControlCardClient()
                .ifPresent(this::setMediaClient);
    }

    private void postUpdate() {
        handler.post(progressRunnable);
    }

    private void refreshCardView(MediaCardView view) {
        view.updateMediaCardData(cardModel, playState, true);
    }

    private void dispatchCardUpdate(NormalMediaCardModel mediaCardModel, int playState) {
        mediaCardClient.updateMediaCardData(mediaCardModel, playState);
    }

    /**
     * Returns -1 for a null state. While playing, the time since the last update, scaled by speed,
     * is added to the reported position. For example, position 10000 ms, update 2000 ms ago and
     * speed 1.5 give 10000 + 3000 = 13000. Other states return the stored position as is. The long
     * result is cast to int.
     */
    public final int getCurrentPosition(PlaybackState state) {
        if (state == null) {
            LogUtil.logWarn(LOG_TAG, "getCurrentPosition, platyBackState is null");
            return -1;
        }
        long pos = state.getPosition();
        if (state.getState() == PlaybackState.STATE_PLAYING) {
            long timeDelta =
                    (long)
                            ((SystemClock.elapsedRealtime() - state.getLastPositionUpdateTime())
                                    * state.getPlaybackSpeed());
            pos += timeDelta;
        }
        return (int) pos;
    }

    /**
     * Returns the line whose start time is at or below currentTime and whose successor starts
     * later; the last line matches any time at or after its start. For starts 0, 5000 and 9000, a
     * time of 6000 picks index 1 and 12000 picks index 2. A time before the first start, or an
     * empty list, yields "". The list must not be null.
     */
    public final String findLyricAt(List<LrcLyrics> lyrics, int currentTime) {
        int size = lyrics.size();
        int index = -1;
        for (int i = 0; i < size; i++) {
            if (currentTime >= lyrics.get(i).getStartTime()) {
                if (i + 1 == size || (i + 1 < size && currentTime < lyrics.get(i + 1).getStartTime())) {
                    index = i;
                }
            }
        }
        return index == -1 ? "" : lyrics.get(index).getLyrics();
    }

    /**
     * Replaces metadata with the live controller's copy so a later tick can find lyrics that were
     * missing. If there is no controller or no MediaController, the field keeps its old value.
     */
    public final void refreshMediaMetadata() {
        LogUtil.logDebug(LOG_TAG, "refreshMediaMetaData");
        Optional<IMediaClientControl> controller =
                MediaControllerManager.getInstance().getSpecController(getPackageName());
        if (!controller.isPresent()) {
            LogUtil.logWarn(LOG_TAG, "refreshMediaMetaData, controller is null");
            return;
        }
        if (controller.get().getMediaController() != null) {
            this.metadata = controller.get().getMediaController().getMetadata();
        }
    }

    public final void scheduleUpdateProgress() {
        LogUtil.logInfo(LOG_TAG, "scheduleUpdateProgress start");
        // Cancelling first keeps at most one periodic task alive when playing is reported again.
        stopUpdateProgress();
        // Once onSessionDestroy has shut the executor down, scheduling would be rejected, so
        // polling simply does not start.
        if (scheduler.isShutdown()) {
            return;
        }
        // The first tick comes after 100 ms, then one every 1000 ms after the previous tick ends.
        // Each tick only posts to handler, so the period stays near one second.
        progressFuture =
                scheduler.scheduleWithFixedDelay(
                        () -> postUpdate(), 100, 1000, TimeUnit.MILLISECONDS);
    }

    /**
     * Sets the media card client.
     *
     * @param cardClient cardClient
     */
    public void setMediaClient(MediaCardClient cardClient) {
        if (cardClient == null) {
            LogUtil.logWarn(LOG_TAG, "setMediaClient, cardClient is null");
            return;
        }
        this.mediaCardClient = cardClient;
    }

    public final void stopUpdateProgress() {
        LogUtil.logInfo(LOG_TAG, "stopUpdateProgress");
        if (progressFuture != null) {
            // cancel(false) does not interrupt a tick already running and does not remove a
            // runnable already posted, so one more lyric update can still run after this call.
            progressFuture.cancel(false);
        }
    }

    /**
     * updateDefaultMediaData
     *
     * @param metadata mediaMetadata
     * @param playbackState playbackState
     */
    public void updateDefaultMediaData(MediaMetadata metadata, PlaybackState playbackState) {
        if (mediaCardClient == null) {
            LogUtil.logWarn(LOG_TAG, "updateDefaultMediaData, mediaCardClient is null");
            return;
        }
        MediaCardView mediaCardView = mediaCardClient.getMediaCardView();
        if (mediaCardView == null) {
            LogUtil.logWarn(LOG_TAG, "updateDefaultMediaData, mediaCardView is null");
            return;
        }
        // Ignored unless the card currently shows this package. Unlike updateMediaCard, this path
        // has no media-focus check.
        if (!TextUtils.equals(mediaCardView.getMediaPkg(), mPackageName)) {
            return;
        }
        // Null arguments leave the model or playState untouched, so either part can be updated
        // alone.
        if (metadata != null) {
            cardModel.updateMediaData(getPackageName(), metadata);
        }
        if (playbackState != null) {
            playState = playbackState.getState();
        }
        // Off the main loop, the redraw is posted. refreshCardView reads cardModel and playState
        // when it runs, so changes made before then are shown.
        if (isMainLoop()) {
            mediaCardView.updateMediaCardData(cardModel, playState, true);
        } else {
            AppExecutors.getInstance()
                    .getMainHandler()
                    .post(() -> refreshCardView(mediaCardView));
        }
    }

    /**
     * updateMediaAndPush
     *
     * @param mediaMetadata mediaMetadata
     * @param playbackState playbackState
     */
    public void updateMediaAndPush(MediaMetadata mediaMetadata, PlaybackState playbackState) {
        if (mediaMetadata != null) {
            cardModel.updateMediaData(getPackageName(), mediaMetadata);
        }

        if (playbackState != null) {
            playState = playbackState.getState();
        }
        updateMediaCard(cardModel, playState);
    }

    @Override
    public void reset() {
        // Do nothing.
    }

    @Override
    public void onSessionDestroy() {
        // On shutdown, the executor cancels the periodic progress task by default, so no further
        // ticks get posted. This happens before the null check so it runs even without a card
        // client.
        scheduler.shutdown();
        if (mediaCardClient == null) {
            LogUtil.logWarn(LOG_TAG, "onSessionDestroy, mediaCardClient is null");
            return;
        }
        mediaCardClient.onSessionDestroyed(getPackageName());
    }

    @Override
    public void onSessionEvent(String event, Bundle extras) {
        if (mediaCardClient == null) {
            LogUtil.logWarn(LOG_TAG, "onSessionEvent, mediaCardClient is null");
            return;
        }
        mediaCardClient.onSessionEvent(event, extras, getPackageName());
    }

    @Override
    public void onExtrasChange(Bundle extras) {}

    @Override
    public void updateMediaData(MediaMetadata mediaMetadata) {
        LogUtil.logDebug(LOG_TAG, "updateMediaData, mediaMetadata: " + mediaMetadata);
        // Both are required. The metadata is also stored so that later lyric ticks parse this
        // track's lyrics.
        if (mediaMetadata == null || mediaCardClient == null) {
            LogUtil.logWarn(LOG_TAG, "onClientMetadataChanged, mediaMetadata or mediaCardClient is null!");
            return;
        }
        this.metadata = mediaMetadata;
        cardModel.updateMediaData(getPackageName(), mediaMetadata);
        updateMediaCard(cardModel, playState);
    }

    public final void updateMediaCard(NormalMediaCardModel mediaCardModel, int playState) {
        // Updates from an app without media focus are dropped, so a background app cannot
        // overwrite the card.
        if (!MediaControllerManager.getInstance().isFocus(getPackageName())) {
            LogUtil.logWarn(LOG_TAG, "updateMediaCard, not focus media app");
            return;
        }
        if (mediaCardClient == null) {
            LogUtil.logWarn(LOG_TAG, "updateMediaCard, mediaCardClient is null");
            return;
        }
        LogUtil.logDebug(
                LOG_TAG,
                "updateMediaCard, mediaCardModel: "
                        + mediaCardModel
                        + " playState: "
                        + playState);
        // The posted lambda captures the model reference and the playState argument, so it sends
        // the state from the time of the call.
        if (isMainLoop()) {
            mediaCardClient.updateMediaCardData(mediaCardModel, playState);
        } else {
            AppExecutors.getInstance()
                    .getMainHandler()
                    .post(() -> dispatchCardUpdate(mediaCardModel, playState));
        }
    }

    public final void checkUcarProgress() {
        if (!MediaControllerManager.getInstance().isFocus(getPackageName())) {
            return;
        }
        // Only apps registered with the UCAR protocol get lyric updates. For other apps, ticks do
        // nothing.
        if (MediaSupportAppManager.getInstance().getProtocolOf(getPackageName())
                == CommonMediaConstants.MediaProtocol.UCAR) {
            updateProgress();
        }
    }

    @SuppressLint("WrongConstant")
    public final void updateProgress() {
        if (metadata == null || playbackState == null) {
            LogUtil.logWarn(LOG_TAG, "updateProgress, metadata or playState is null");
            // The cleared line is not pushed here; it shows with the next card push.
            cardModel.setSingleLyrics("");
            return;
        }
        String wholeLyricsStr = metadata.getString(UCAR_LYRICS_WHOLE);
        // Without lyric text, fresh metadata is fetched so the next tick can retry.
        if (TextUtils.isEmpty(wholeLyricsStr)) {
            LogUtil.logInfo(LOG_TAG, "no whole lyrics");
            refreshMediaMetadata();
            cardModel.setSingleLyrics("");
            return;
        }
        // The full lyric text is parsed again on every tick, about once a second.
        List<LrcLyrics> lyrics = MediaCommonUtil.parseLrcLyrics(wholeLyricsStr);
        int currentPosition = getCurrentPosition(playbackState);
        String singleLyric = findLyricAt(lyrics, currentPosition);
        cardModel.setSingleLyrics(singleLyric);
        updateMediaCard(cardModel, playState);
    }

    @Override
    public void updatePlaybackState(PlaybackState state) {
        if (state == null) {
            LogUtil.logWarn(LOG_TAG, "updatePlaybackState, playbackState is null!");
            return;
        }
        // The state is stored before the switch, so playState and the position source change even
        // for states that only get logged.
        this.playbackState = state;
        playState = state.getState();
        switch (playState) {
            // Ending states push the card and stop lyric polling.
            case PlaybackState.STATE_NONE:
            case PlaybackState.STATE_STOPPED:
            case PlaybackState.STATE_PAUSED:
                updateMediaCard(cardModel, playState);
                stopUpdateProgress();
                break;
            // Playing pushes the card and (re)starts one-second lyric polling.
            case PlaybackState.STATE_PLAYING:
                updateMediaCard(cardModel, playState);
                scheduleUpdateProgress();
                break;
            // Buffering stops polling without a push, so the card keeps showing the previous
            // state.
            case PlaybackState.STATE_BUFFERING:
                stopUpdateProgress();
                break;
            default:
                LogUtil.logInfo(LOG_TAG, "unHandled state: " + playState);
                break;
        }
    }
}
