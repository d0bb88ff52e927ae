/*
 * Drives the media card for one fixed package through a QqMusicApiProxy from MediaServiceManager
 * instead of a media session. updatePlayingSong and updatePlayState fill an ObdeRexCardModel and
 * redraw the card. While playing, a tick posted to the handler about once a second reads the
 * current time from the proxy and moves the progress bar. Lyrics are requested by song id and
 * answered through updateLyricsData, which caches parsed lines only if the id still matches the
 * current song; until then each tick asks again.
 */
package app.media.control;

import android.media.session.PlaybackState;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.hihonor.auto.bean.LrcLyrics;
import com.hihonor.auto.carlifeplus.carui.card.common.AbstractCard;
import com.hihonor.auto.carlifeplus.carui.card.common.CardHost;
import com.hihonor.auto.carlifeplus.carui.card.common.CardHostManager;
import com.hihonor.auto.carlifeplus.carui.card.common.NormalCard;
import com.hihonor.auto.carlifeplus.carui.card.view.MediaCardView;
import com.hihonor.auto.service.AbstractMediaServiceConnector;
import com.hihonor.auto.service.MediaServiceManager;
import com.hihonor.auto.service.QqMusicServiceConnector;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.LogUtils;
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

/**
 * qq音乐卡片管理类
 */
public class QqMusicCardControlClient implements QqMusicControlClient {
    private static final String TAG = "QqMusicCardControlClient: ";

    /**
     * Bound once at construction; it stays null when no NormalCard of type media_card is found.
     */
    public NormalCard mediaCard;

    /**
     * Its id is sent with lyric queries and checked against the id in each lyric reply.
     */
    public Data.Song song;

    public int playState = PlaybackState.STATE_NONE;

    /**
     * Created with no data; hasMediaData() on it decides whether updatePlayState must fetch the
     * current song.
     */
    public ObdeRexCardModel mediaData = new ObdeRexCardModel("com.tencent.qqmusic", null);

    /**
     * Null means no lyrics have been received for the current song, which makes each tick query
     * again.
     */
    public List<LrcLyrics> lyrics;

    /**
     * Not final because startProgressUpdate replaces it after onQqServiceDestroy shut it down, so
     * ticks can resume.
     */
    public ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    public ScheduledFuture<?> progressFuture;

    /**
     * Binds to the Looper of the constructing thread, where every tick's updateProgress runs.
     */
    public final Handler handler = new Handler();

    /**
     * Unlike the session client, no package is registered through init; the card is looked up only
     * here.
     */
    public QqMusicCardControlClient() {
        CardHostManager.getInstance().getCardHostByPosition(1, CardHostManager.getInstance().getCardHostMap())
                .ifPresent(cardHost -> bindMediaCard(cardHost));
    }

    private void bindMediaCard(CardHost cardHost) {
        AbstractCard mediaCard = cardHost.getCardByType("media_card");
        if (mediaCard instanceof NormalCard) {
            this.mediaCard = ((NormalCard) mediaCard);
        }
    }

    /**
     * The connector registered for the fixed package must be a QqMusicServiceConnector, or the
     * cast throws; a connector without a proxy yields an empty Optional.
     */
    public final Optional<QqMusicApiProxy> getApiProxy() {
        Optional<AbstractMediaServiceConnector> connectorOp = MediaServiceManager.getInstance().getMediaServiceClient("com.tencent.qqmusic");
        if (!connectorOp.isPresent()) {
            LogUtils.logWarn(TAG, "serviceConnector is null");
            return Optional.empty();
        }
        QqMusicServiceConnector serviceConnector = (QqMusicServiceConnector) connectorOp.get();
        return Optional.ofNullable(serviceConnector.getQqMusicProxy());
    }

    /**
     * Cancels the previous tick and recreates a shut-down executor. The first tick comes after 100
     * ms and each later one 1000 ms after the previous run ends.
     */
    public final void startProgressUpdate() {
        LogUtils.logInfo(TAG, "scheduleUpdateProgress start");
        stopProgressUpdate();
        if (executor.isShutdown()) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
        progressFuture = executor.scheduleWithFixedDelay(this::postProgressUpdate, 100L, 1000L, TimeUnit.MILLISECONDS);
    }

    public final Runnable progressTask = this::updateProgress;

    public final void stopProgressUpdate() {
        LogUtils.logInfo(TAG, "stopUpdateProgress");
        if (progressFuture != null) {
            // cancel(false) lets a running tick finish, and an updateProgress already posted to
            // the handler still runs.
            boolean cancelled = progressFuture.cancel(false);
            LogUtils.logInfo(TAG, "cancelled: " + cancelled + " isCancelled: " + progressFuture.isCancelled());
        }
    }

    private void postProgressUpdate() {
        handler.post(progressTask);
    }


    @Override
    public void onQqServiceDestroy() {
        LogUtils.logInfo(TAG, "onQqServiceDestroy");
        // A later startProgressUpdate creates a fresh executor, so this shutdown does not end
        // progress updates for good.
        executor.shutdown();
        if (mediaCard == null) {
            LogUtils.logWarn(TAG, "onQqServiceDestroy, media card is null");
            return;
        }
        View cardView = mediaCard.getRealCardView();
        MediaCardView mediaCardView = cardView instanceof MediaCardView ? (MediaCardView) cardView : null;
        if (mediaCardView == null) {
            LogUtils.logWarn(TAG, "onSessionDestroy, contentView is null");
            return;
        }
        mediaCardView.onSessionDestroy("com.tencent.qqmusic");
    }

    /**
     * 更新卡片
     *
     * @param mediaData  卡片数据
     * @param state      播放状态
     * @param needSetPkg 是否设置当前进程包名
     */
    public final void updateMediaCard(ObdeRexCardModel mediaData, int state, boolean needSetPkg) {
        if (!MediaControllerManager.getInstance().isFocus("com.tencent.qqmusic")) {
            LogUtils.logWarn(TAG, "updateMediaCard, not focus media app");
            return;
        }
        if (mediaCard == null) {
            LogUtils.logWarn(TAG, "updateMediaCard, media card is null");
            return;
        }
        View cardView = mediaCard.getRealCardView();
        if (!(cardView instanceof MediaCardView)) {
            LogUtils.logWarn(TAG, "updateMediaCard, cardView is null");
            return;
        }
        // With needSetPkg, the card's current process is set to the model's package before
        // drawing. updatePlayingSong passes false; the tick and state paths pass true.
        if (mediaData != null && needSetPkg) {
            ((MediaCardView) cardView).setCurrentProcess(mediaData.getPackageName());
        }
        if (isMainLoop()) {
            ((MediaCardView) cardView).updateMediaCardData(mediaData, state, false);
        } else {
            AppExecutors.getInstance().getMainHandler().post(() -> updateCardView(cardView, mediaData, state));
        }
    }

    /**
     * The caller must pass a MediaCardView or the cast throws.
     */
    public static void updateCardView(View cardView, ObdeRexCardModel mediaData, int state) {
        ((MediaCardView) cardView).updateMediaCardData(mediaData, state, false);
    }

    /**
     * 更新进度条
     */
    public final void updateProgress() {
        // Runs once per tick on the handler thread. The position comes from the proxy each time
        // rather than being extrapolated.
        if (!MediaControllerManager.getInstance().isFocus("com.tencent.qqmusic")) {
            LogUtils.logWarn(TAG, "not focus media app");
            return;
        }
        Optional<QqMusicApiProxy> proxyOp = getApiProxy();
        if (!proxyOp.isPresent()) {
            LogUtils.logWarn(TAG, "qqMusicApiProxy is null");
            return;
        }
        long progress = proxyOp.get().getCurrentTime();
        // Lyrics are handled before the card checks, so a missing card does not stop lyric
        // queries; updateMediaCard still returns early then.
        updateLyrics(progress);
        if (mediaCard == null) {
            LogUtils.logWarn(TAG, "updateProgress, media card is null");
            return;
        }
        View cardView = mediaCard.getRealCardView();
        if (!(cardView instanceof MediaCardView)) {
            LogUtils.logWarn(TAG, "updateProgress, cardView is null");
            return;
        }

        // The progress read at the start of the tick is reused on the posted path.
        if (isMainLoop()) {
            ((MediaCardView) cardView).updateProgress(mediaData, (int) progress);
        } else {
            AppExecutors.getInstance().getMainHandler().post(() -> updateCardProgress(cardView, progress));
        }
    }

    /**
     * With cached lyrics, the matching line is set and the whole card redrawn every tick. Without
     * them, the query for the current song is sent again on each tick until updateLyricsData
     * caches a reply.
     */
    public final void updateLyrics(long currentPosition) {
        if (lyrics != null) {
            String newSingleLyrics = findLyricLine(lyrics, currentPosition);
            mediaData.setSingleLyrics(newSingleLyrics);
            updateMediaCard(mediaData, playState, true);
        } else {
            updateWholeLyrics(song);
        }
    }

    /**
     * Matches a long position from the proxy. With start times 1000 and 4000, position 500 gives
     * an empty string, 2000 the first line, and 9000 the last line.
     */
    public final String findLyricLine(List<LrcLyrics> lyrics, long currentPosition) {
        String text = "";
        int currentIndex = -1;
        int length = lyrics.size();
        for (int i = 0; i < length; i++) {
            if (currentPosition >= lyrics.get(i).getStartTime()
                    && (i + 1 == length || i + 1 < length && currentPosition < lyrics.get(i + 1).getStartTime())) {
                currentIndex = i;
            }
        }
        if (currentIndex != -1) {
            text = lyrics.get(currentIndex).getLyrics();
        }
        return text;
    }

    private void updateCardProgress(View cardView, long progress) {
        ((MediaCardView) cardView).updateProgress(mediaData, (int) progress);
    }

    public final void updateWholeLyrics(Data.Song song) {
        // A null song, or a missing proxy, returns before anything is stored or queried.
        if (song == null) {
            LogUtils.logDebug(TAG, "updateWholeLyrics, song is null");
            return;
        }
        Optional<QqMusicApiProxy> proxyOp = getApiProxy();
        if (!proxyOp.isPresent()) {
            LogUtils.logWarn(TAG, "updateWholeLyrics, qqMusicApiProxy is null");
            return;
        }
        // Set before querying so the reply's id check in updateLyricsData matches this song.
        this.song = song;
        proxyOp.get().queryLyricsWithSongId(this.song.getId());
    }

    /**
     * Replies for another song id, or arriving before any song is set, are dropped. An accepted
     * reply is only cached and shows up at the next tick's updateLyrics.
     */
    @Override
    public void updateLyricsData(String songId, String wholeLyrics) {
        LogUtils.logInfo(TAG, "updateLyricsData, songId: " + songId + " wholeLyrics: " + wholeLyrics);
        if (song == null) {
            LogUtils.logWarn(TAG, "updateLyricsData, current song is null");
            return;
        }
        if (!TextUtils.equals(songId, song.getId())) {
            LogUtils.logWarn(TAG, "updateLyricsData, wrong song id");
            return;
        }
        lyrics = MediaCommonUtil.parseLrcLyrics(wholeLyrics);
    }

    @Override
    public void updatePlayingSong(Data.Song song) {
        if (song == null) {
            LogUtils.logWarn(TAG, "updatePlayingSong, song is null");
            return;
        }
        LogUtils.logInfo(TAG, "updatePlayingSong, song: " + song);
        this.song = song;
        // Clearing the lyrics and the line first keeps the previous song's lyrics off the card.
        // The redraw below passes needSetPkg false.
        lyrics = null;
        mediaData.setSingleLyrics("");
        updateWholeLyrics(song);
        mediaData.updateMediaData("com.tencent.qqmusic", song);
        updateMediaCard(mediaData, playState, false);
    }

    @Override
    public void updatePlayState(PlaybackState playbackState) {
        if (playbackState == null) {
            LogUtils.logWarn(TAG, "updatePlayState, state is null");
            return;
        }
        LogUtils.logInfo(TAG, "updatePlayState, state: " + playbackState.getState());
        playState = playbackState.getState();
        // With an empty model, the current song is fetched so the first draw has content. A
        // missing proxy returns here with playState already stored but the card and ticks
        // unchanged.
        if (!mediaData.hasMediaData()) {
            Optional<QqMusicApiProxy> qqMusicApiProxyOp = getApiProxy();
            if (!qqMusicApiProxyOp.isPresent()) {
                return;
            }
            qqMusicApiProxyOp.get().getCurrentSong().ifPresent(i -> setCurrentSong(i));
        }
        // Both branches redraw with needSetPkg true; only PLAYING starts ticks, and every other
        // state, buffering included, stops them.
        if (playbackState.getState() == PlaybackState.STATE_PLAYING) {
            updateMediaCard(mediaData, playState, true);
            startProgressUpdate();
        } else {
            updateMediaCard(mediaData, playState, true);
            stopProgressUpdate();
        }
    }

    /**
     * Unlike updatePlayingSong, this neither clears cached lyrics nor sends a lyric query.
     */
    private void setCurrentSong(Data.Song song) {
        this.song = song;
        mediaData.updateMediaData("com.tencent.qqmusic", song);
    }
}
