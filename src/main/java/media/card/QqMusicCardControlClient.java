/*
 * Drives the same media card for one fixed music package, reached through a service connector and
 * an API proxy rather than a media session. Play-state and song callbacks update cardModel and
 * push it through updateMediaCard, which is gated on media focus. While playing, a single-thread
 * scheduler posts updateProgress to the main looper about once a second; it reads the player's
 * current time and shows the matching lyric line. Lyrics arrive asynchronously: updateWholeLyrics
 * asks the proxy for them by song id, and updateLyricsData parses a reply only if its id matches
 * currentSong. Until then, each tick requests them again.
 */
package media.card;

import android.media.session.PlaybackState;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hihonor.auto.bean.LrcLyrics;
import com.hihonor.auto.card.BusinessCardManager;
import com.hihonor.auto.card.client.MediaCardClient;
import com.hihonor.auto.service.AbstractMediaServiceConnector;
import com.hihonor.auto.service.MediaServiceManager;
import com.hihonor.auto.service.QqMusicServiceConnector;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.MediaCommonUtil;
import com.velvidex.QqMusicApiProxy;
import com.velvidex.QqMusicControlClient;
import com.tencent.qqmusic.third.api.contract.Data;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.media4.MediaControllerManager;
import obderex.ObdeRexCardModel;

public class QqMusicCardControlClient implements QqMusicControlClient {

    private static final String LOG_TAG = "QqMusicCardControlClient: ";

    /**
     * Package key used for focus checks, connector lookup and model updates.
     */
    private static final String PACKAGE_NAME_QQ_MUSIC = "com.tencent.qqmusic";

    public final Handler handler;
    public final Runnable progressRunnable = () -> updateProgress();
    /**
     * Not final, because scheduleUpdateProgress replaces it after onQqServiceDestroy shuts it
     * down.
     */
    public ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    public MediaCardClient mediaCardClient;
    public int playState = PlaybackState.STATE_NONE;
    public ScheduledFuture<?> progressFuture;
    public Data.Song currentSong;
    /**
     * Null means lyrics for currentSong have not arrived yet. It is reset to null on every song
     * change.
     */
    public List<LrcLyrics> lyrics;
    public ObdeRexCardModel cardModel;

    public QqMusicCardControlClient() {
        // Bound to the main looper, so ticks run on the main thread whichever thread builds this
        // client.
        handler = new Handler(Looper.getMainLooper());
        // The model starts empty. updatePlayState fills it from the proxy's current song while
        // hasMediaData() is false.
        cardModel = new ObdeRexCardModel(PACKAGE_NAME_QQ_MUSIC, null);
        BusinessCardManager.getInstance()
                .getMediaControlCardClient()
                .ifPresent(this::setMediaClient);
    }

    private void postUpdate() {
        handler.post(progressRunnable);
    }

    private void dispatchCardUpdate(ObdeRexCardModel cardModel, int playState) {
        mediaCardClient.updateMediaCardData(cardModel, playState);
    }

    /**
     * Does not request lyrics; the first tick that finds lyrics null does that.
     */
    private void setCurrentSong(Data.Song currentSong) {
        this.currentSong = currentSong;
        cardModel.updateMediaData(PACKAGE_NAME_QQ_MUSIC, currentSong);
    }

    /**
     * Works like the int version elsewhere but takes the player's long time. For starts 0, 4000
     * and 8000, a time of 4000 picks index 1, and any time under 0 gives "".
     */
    public final String findLyricAt(List<LrcLyrics> lyrics, long currentTime) {
        int size = lyrics.size();
        int index = -1;
        for (int i = 0; i < size; i++) {
            long startTime = lyrics.get(i).getStartTime();
            if (currentTime >= startTime) {
                if (i + 1 == size || (i + 1 < size && (currentTime < lyrics.get(i + 1).getStartTime()))) {
                    index = i;
                }
            }
        }

        return index == -1 ? "" : lyrics.get(index).getLyrics();
    }

    /**
     * Empty when no connector is registered or the proxy is null. The registered connector must be
     * a QqMusicServiceConnector, or the cast throws ClassCastException.
     */
    public final Optional<QqMusicApiProxy> getQqMusicApiProxy() {
        Optional<AbstractMediaServiceConnector> serviceConnector =
                MediaServiceManager.getInstance().getMediaServiceClient(PACKAGE_NAME_QQ_MUSIC);
        if (!serviceConnector.isPresent()) {
            LogUtil.logWarn(LOG_TAG, "serviceConnector is null");
            return Optional.empty();
        }

        return Optional.ofNullable(
                ((QqMusicServiceConnector) serviceConnector.get()).getQqMusicProxy());
    }

    public final void scheduleUpdateProgress() {
        LogUtil.logInfo(LOG_TAG, "scheduleUpdateProgress start, isShutDown: " + scheduler.isShutdown());
        stopUpdateProgress();
        // Unlike a one-way stop, a shut-down executor is replaced, so polling resumes after a
        // service restart.
        if (scheduler.isShutdown()) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
        }
        progressFuture = scheduler.scheduleWithFixedDelay(
                () -> postUpdate(), 100, 1000, TimeUnit.MILLISECONDS);
    }

    /**
     * setMediaClient
     *
     * @param cardClient cardClient
     */
    public void setMediaClient(MediaCardClient cardClient) {
        mediaCardClient = cardClient;
    }

    public final void stopUpdateProgress() {
        LogUtil.logInfo(LOG_TAG, "stopUpdateProgress");
        if (progressFuture != null) {
            // cancel(false) leaves a running tick and an already posted runnable in place, so one
            // more lyric update may still run.
            boolean cancelled = progressFuture.cancel(false);
            LogUtil.logInfo(LOG_TAG, "cancelled: " + cancelled + " isCancelled: " + progressFuture.isCancelled());
        }
    }

    public final void updateMediaCard(ObdeRexCardModel obdeRexCardModel, int playState) {
        if (!MediaControllerManager.getInstance().isFocus(PACKAGE_NAME_QQ_MUSIC)) {
            LogUtil.logWarn(LOG_TAG, "updateMediaCard, not focus media app");
            return;
        }
        if (mediaCardClient == null) {
            LogUtil.logWarn(LOG_TAG, "updateMediaCard, mediaCardClient is null");
            return;
        }
        if (isMainLoop()) {
            mediaCardClient.updateMediaCardData(obdeRexCardModel, playState);
        } else {
            AppExecutors.getInstance()
                    .getMainHandler()
                    .post(() -> dispatchCardUpdate(obdeRexCardModel, playState));
        }
    }

    /**
     * This is each tick's work. Without focus or proxy it does nothing, and the card keeps its
     * last line.
     */
    public final void updateProgress() {
        if (!MediaControllerManager.getInstance().isFocus(PACKAGE_NAME_QQ_MUSIC)) {
            LogUtil.logWarn(LOG_TAG, "not focus media app");
            return;
        }
        Optional<QqMusicApiProxy> qqMusicApiProxy = getQqMusicApiProxy();
        if (!qqMusicApiProxy.isPresent()) {
            LogUtil.logWarn(LOG_TAG, "qqMusicApiProxy is null");
            return;
        }
        updateSingleLyric(qqMusicApiProxy.get().getCurrentTime());
    }

    /**
     * While lyrics are missing, each tick re-requests them instead of updating the line, so the
     * line stays blank until a matching reply arrives.
     */
    public final void updateSingleLyric(long currentTime) {
        if (lyrics != null) {
            String lyricLine = findLyricAt(lyrics, currentTime);
            cardModel.setSingleLyrics(lyricLine);
            updateMediaCard(cardModel, playState);
        } else {
            updateWholeLyrics(currentSong);
        }
    }

    @Override
    public void onQqServiceDestroy() {
        LogUtil.logInfo(LOG_TAG, "onQqServiceDestroy");
        // Shutdown cancels the periodic task by default. A later play state builds a new executor.
        scheduler.shutdown();
        if (mediaCardClient == null) {
            LogUtil.logWarn(LOG_TAG, "onSessionDestroy, mediaCardClient is null");
            return;
        }
        mediaCardClient.onSessionDestroyed(PACKAGE_NAME_QQ_MUSIC);
    }

    public final void updateWholeLyrics(Data.Song song) {
        if (song == null) {
            LogUtil.logDebug(LOG_TAG, "updateWholeLyrics, song is null");
            return;
        }

        Optional<QqMusicApiProxy> qqMusicApiProxy = getQqMusicApiProxy();
        if (!qqMusicApiProxy.isPresent()) {
            LogUtil.logWarn(LOG_TAG, "updateWholeLyrics, qqMusicApiProxy is null");
            return;
        }

        // currentSong is set before the query so that updateLyricsData's id check matches the
        // reply.
        currentSong = song;
        qqMusicApiProxy.get().queryLyricsWithSongId(currentSong.getId());
    }

    @Override
    public void updateLyricsData(String songId, String wholeLyric) {
        LogUtil.logInfo(LOG_TAG, "updateLyricsData, songId: " + songId + " wholeLyrics: " + wholeLyric);
        if (currentSong == null) {
            LogUtil.logWarn(LOG_TAG, "updateLyricsData, current song is null");
            return;
        }
        // Replies for a song that is no longer current, such as one arriving after a track change,
        // are dropped.
        if (!TextUtils.equals(songId, currentSong.getId())) {
            LogUtil.logWarn(LOG_TAG, "updateLyricsData, wrong song id");
            return;
        }
        lyrics = MediaCommonUtil.parseLrcLyrics(wholeLyric);
    }

    @Override
    public void updatePlayState(PlaybackState state) {
        if (state == null) {
            LogUtil.logWarn(LOG_TAG, "updatePlayState, state is null");
            return;
        }
        LogUtil.logInfo(LOG_TAG, "updatePlayState, state: " + state.getState());
        // playState is stored before any early return. If the proxy is missing while the model is
        // empty, nothing is pushed and polling is left as it was.
        playState = state.getState();
        if (!cardModel.hasMediaData()) {
            Optional<QqMusicApiProxy> qqMusicApiProxy = getQqMusicApiProxy();
            if (!qqMusicApiProxy.isPresent()) {
                return;
            }
            qqMusicApiProxy.get().getCurrentSong().ifPresent(song -> setCurrentSong(song));
        }
        // Both branches push the card; only the polling differs. Every state other than playing
        // stops it, including buffering.
        if (state.getState() == PlaybackState.STATE_PLAYING) {
            updateMediaCard(cardModel, playState);
            scheduleUpdateProgress();
        } else {
            updateMediaCard(cardModel, playState);
            stopUpdateProgress();
        }
    }

    @Override
    public void updatePlayingSong(Data.Song song) {
        if (song == null) {
            LogUtil.logWarn(LOG_TAG, "updatePlayingSong, song is null");
            return;
        }
        LogUtil.logInfo(LOG_TAG, "updatePlayingSong, song: " + song);
        currentSong = song;
        // Old lines are discarded so the previous song's lyrics never show. The new ones come
        // through updateLyricsData.
        lyrics = null;
        cardModel.setSingleLyrics("");
        updateWholeLyrics(currentSong);
        // The model is updated and pushed even if updateWholeLyrics returned early because the
        // proxy was missing.
        cardModel.updateMediaData(PACKAGE_NAME_QQ_MUSIC, currentSong);
        updateMediaCard(cardModel, playState);
    }
}
