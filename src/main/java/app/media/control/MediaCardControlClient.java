/*
 * Keeps a media card in step with one media session. Metadata and playback-state callbacks update
 * a shared NormalMediaCardModel and play state, then redraw the card view. While playing, a
 * single-thread scheduler posts updateProgress to the handler about once a second. That tick
 * extrapolates the position from the stored PlaybackState and, for MediaProtocol.UCAR packages,
 * also picks the current lyric line from the whole-lyrics metadata. View calls run directly when
 * isMainLoop() is true and are otherwise posted to the main handler from AppExecutors.
 */
package app.media.control;

import android.annotation.SuppressLint;
import android.media.MediaMetadata;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.hihonor.auto.AbstractControlClient;
import com.hihonor.auto.IMediaClientControl;
import com.hihonor.auto.MediaSupportAppManager;
import com.hihonor.auto.bean.LrcLyrics;
import com.hihonor.auto.bean.NormalMediaCardModel;
import com.hihonor.auto.carlifeplus.carui.card.common.AbstractCard;
import com.hihonor.auto.carlifeplus.carui.card.common.CardHost;
import com.hihonor.auto.carlifeplus.carui.card.common.CardHostManager;
import com.hihonor.auto.carlifeplus.carui.card.common.NormalCard;
import com.hihonor.auto.carlifeplus.carui.card.view.MediaCardView;
import com.hihonor.auto.constant.CommonMediaConstants;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.utils.MediaCommonUtil;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.media4.MediaControllerManager;

/**
 * 音乐卡片状态管理类
 */
public class MediaCardControlClient extends AbstractControlClient {
    private static final String TAG = "MediaControlClient_Card: ";

    /**
     * Latest metadata. updateWholeLyrics reads the lyric text from it, and refreshMediaMetaData
     * may replace it from the session controller.
     */
    public MediaMetadata metadata;

    /**
     * Looked up at card host position 1 during construction. It stays null if no host or no
     * NormalCard of type media_card exists, and most methods then return early with a warning.
     */
    public NormalCard mediaCard;

    /**
     * Model passed to each card draw; it is updated in place from metadata and from the current
     * lyric line.
     */
    public NormalMediaCardModel mediaData;

    /**
     * Holds the last PlaybackState.getState() value; it stays STATE_NONE until the first state
     * arrives.
     */
    public int playState = PlaybackState.STATE_NONE;

    /**
     * Used by getCurrentPosition to extrapolate progress. While it is null, positions are -1 and
     * updateWholeLyrics blanks the lyric line.
     */
    public PlaybackState playbackState;

    /**
     * Runs the repeating progress tick. onSessionDestroy shuts it down for good, after which
     * startProgressUpdate schedules nothing.
     */
    public final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    /**
     * Kept so stopProgressUpdate can cancel the current tick; it is not cleared after cancelling.
     */
    public ScheduledFuture<?> progressFuture;

    /**
     * Created without a Looper argument, so it binds to the Looper of the constructing thread, and
     * ticks run updateProgress there rather than on the executor thread.
     */
    public final Handler handler = new Handler();

    /**
     * The model is built from the initial metadata, and the card is looked up only here, so a card
     * host added later is never bound.
     */
    public MediaCardControlClient(@NonNull String pkgName, MediaMetadata metadata) {
        init(pkgName);
        LogUtils.logInfo(TAG, "CardControlClient create, pkg: " + pkgName);
        this.metadata = metadata;
        mediaData = new NormalMediaCardModel(pkgName, metadata);
        CardHostManager.getInstance().getCardHostByPosition(1, CardHostManager.getInstance().getCardHostMap())
                .ifPresent(cardHost -> bindMediaCard(cardHost));
    }

    /**
     * Only a NormalCard is kept; any other card type leaves mediaCard unchanged.
     */
    private void bindMediaCard(CardHost cardHost) {
        AbstractCard mediaCard = cardHost.getCardByType("media_card");
        if (mediaCard instanceof NormalCard) {
            this.mediaCard = ((NormalCard) mediaCard);
        }
    }

    /**
     * Cancels the previous tick first so repeated starts do not stack ticks. The first tick comes
     * after 100 ms, and each later one 1000 ms after the previous run ends.
     */
    public final void startProgressUpdate() {
        LogUtils.logInfo(TAG, "scheduleUpdateProgress start");
        stopProgressUpdate();
        if (!executor.isShutdown()) {
            progressFuture = executor.scheduleWithFixedDelay(this::postProgressUpdate, 100L, 1000L, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    public void reset() {
    }

    /**
     * Created once, so every tick posts the same Runnable to the handler.
     */
    public final Runnable progressTask = this::updateProgress;

    /**
     * cancel(false) lets a running tick finish, and an updateProgress already posted to the
     * handler still runs.
     */
    public final void stopProgressUpdate() {
        LogUtils.logInfo(TAG, "stopUpdateProgress");
        if (progressFuture != null) {
            progressFuture.cancel(false);
        }
    }

    /**
     * Runs on the executor thread and only hands the work to the handler.
     */
    private void postProgressUpdate() {
        handler.post(progressTask);
    }

    @Override
    public void onExtrasChange(Bundle extras) {
    }

    @Override
    public void onSessionEvent(String event, Bundle extras) {
        // Empty or null events are dropped before the card is looked up.
        if (TextUtils.isEmpty(event)) {
            return;
        }
        if (mediaCard == null) {
            LogUtils.logWarn(TAG, "onSessionEvent, media card is null");
            return;
        }
        View cardView = mediaCard.getRealCardView();
        MediaCardView mediaCardView = cardView instanceof MediaCardView ? (MediaCardView) cardView : null;
        if (mediaCardView == null) {
            LogUtils.logWarn(TAG, "onSessionEvent, contentView is null");
            return;
        }
        mediaCardView.onSessionEvent(event, extras, getPackageName());
    }

    /**
     * Draws with flag true only when the card view currently shows this client's package. Unlike
     * updateMediaCard, it skips the focus and hard-coded package checks. Null arguments keep the
     * current model and state.
     */
    public void updateDefaultMediaData(MediaMetadata metadata, PlaybackState playbackState) {
        if (mediaCard == null) {
            LogUtils.logWarn(TAG, "updateDefaultMediaData, media card is null");
            return;
        }
        View cardView = mediaCard.getRealCardView();
        if (!(cardView instanceof MediaCardView)) {
            LogUtils.logWarn(TAG, "updateDefaultMediaData, cardView is null");
            return;
        }
        MediaCardView mediaCardView = (MediaCardView) cardView;
        String mediaPkg = mediaCardView.getMediaPkg();
        // When the card shows another package, nothing changes, not even the model.
        if (!TextUtils.equals(mPackageName, mediaPkg)) {
            return;
        }
        if (metadata != null) {
            mediaData.updateMediaData(getPackageName(), metadata);
        }
        if (playbackState != null) {
            playState = playbackState.getState();
        }
        // The posted path reads mediaData and playState when it runs, so changes made before then
        // are what get drawn.
        if (isMainLoop()) {
            mediaCardView.updateMediaCardData(mediaData, playState, true);
        } else {
            AppExecutors.getInstance().getMainHandler().post(() -> updateCardView(cardView));
        }
    }

    /**
     * Merges non-null arguments, then draws through updateMediaCard, so its focus and package
     * checks still apply.
     */
    public void updateMedia(MediaMetadata metadata, PlaybackState playbackState) {
        if (mediaCard == null) {
            LogUtils.logWarn(TAG, "updateMedia, media card is null");
            return;
        }
        if (metadata != null) {
            mediaData.updateMediaData(getPackageName(), metadata);
        }
        if (playbackState != null) {
            playState = playbackState.getState();
        }
        updateMediaCard(mediaData, playState);
    }

    /**
     * 更新卡片
     *
     * @param mediaData 卡片数据
     * @param state     播放状态
     */
    public final void updateMediaCard(NormalMediaCardModel mediaData, int state) {
        // A client whose package lacks focus leaves the card untouched.
        if (!MediaControllerManager.getInstance().isFocus(getPackageName())) {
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

        // The hard-coded package is skipped here; QqMusicCardControlClient draws the card for that
        // package.
        if (TextUtils.equals(getPackageName(), "com.tencent.qqmusic")) {
            LogUtils.logInfo(TAG, "updateMediaCard, no need update qq music info");
            return;
        }
        if (isMainLoop()) {
            ((MediaCardView) cardView).updateMediaCardData(mediaData, state, false);
        } else {
            AppExecutors.getInstance().getMainHandler().post(() -> updateCardViewData(cardView, mediaData, state));
        }
    }

    private void updateCardView(View cardView) {
        ((MediaCardView) cardView).updateMediaCardData(mediaData, playState, true);
    }

    /**
     * Static, so the posted lambda carries its arguments explicitly; the caller must pass a
     * MediaCardView or the cast throws.
     */
    public static void updateCardViewData(View cardView, NormalMediaCardModel mediaData, int state) {
        ((MediaCardView) cardView).updateMediaCardData(mediaData, state, false);
    }

    /**
     * 更新进度条
     */
    public final void updateProgress() {
        // Runs once per tick on the handler thread. It returns without drawing when no card is
        // bound or the package lacks focus, and it also skips the hard-coded package.
        if (mediaCard == null || !MediaControllerManager.getInstance().isFocus(getPackageName())) {
            return;
        }

        if (TextUtils.equals(getPackageName(), "com.tencent.qqmusic")) {
            LogUtils.logInfo(TAG, "updateMediaCard, no need update qq music process");
            return;
        }
        // For MediaProtocol.UCAR packages the lyric line is refreshed first, which redraws the
        // whole card through updateMediaCard on every tick.
        if (MediaSupportAppManager.getInstance().getProtocolOf(getPackageName()) == CommonMediaConstants.MediaProtocol.UCAR) {
            updateWholeLyrics();
        }
        View cardView = mediaCard.getRealCardView();
        if (!(cardView instanceof MediaCardView)) {
            LogUtils.logWarn(TAG, "updateProgress, cardView is null");
            return;
        }

        // On the posted path the position is computed when the post runs, not when the tick fired.
        if (isMainLoop()) {
            ((MediaCardView) cardView).updateProgress(mediaData, getCurrentPosition(playbackState));
        } else {
            AppExecutors.getInstance().getMainHandler().post(() -> updateCardProgress(cardView));
        }
    }

    @SuppressLint("WrongConstant")
    public final void updateWholeLyrics() {
        // Without both metadata and a playback state no position can be matched, so the line is
        // blanked rather than left stale.
        if (metadata == null || playbackState == null) {
            LogUtils.logWarn(TAG, "updateProgress, metadata or playState is null");
            mediaData.setSingleLyrics("");
            return;
        }
        String wholeLyrics = metadata.getString("ucar.media.metadata.LYRICS_WHOLE");
        if (TextUtils.isEmpty(wholeLyrics)) {
            LogUtils.logInfo(TAG, "no whole lyrics");
            // Re-reads metadata from the session controller so a later tick can find lyrics; the
            // current line stays blank meanwhile.
            refreshMediaMetaData();

            mediaData.setSingleLyrics("");
            return;
        }
        // The full text is parsed again on every tick; nothing is cached between calls.
        List<LrcLyrics> lyricsList = MediaCommonUtil.parseLrcLyrics(wholeLyrics);
        String newSingleLyrics = findLyricLine(lyricsList, getCurrentPosition(playbackState));
        mediaData.setSingleLyrics(newSingleLyrics);

        updateMediaCard(mediaData, playState);
    }

    /**
     * Picks the entry whose start time is at or before the position and whose next entry starts
     * after it; the last entry matches any position at or past its start. With start times 0, 5000
     * and 12000 and position 7000, only index 1 matches. A position of -1 matches none and gives
     * an empty string. If several entries match, the last one wins.
     */
    public final String findLyricLine(List<LrcLyrics> lyrics, int wholeDuration) {
        String text = "";
        int currentIndex = -1;
        int length = lyrics.size();
        for (int i = 0; i < length; i++) {
            if (wholeDuration >= lyrics.get(i).getStartTime()
                    && (i + 1 == length || i + 1 < length && wholeDuration < lyrics.get(i + 1).getStartTime())) {
                currentIndex = i;
            }
        }
        if (currentIndex != -1) {
            text = lyrics.get(currentIndex).getLyrics();
        }
        return text;
    }

    /**
     * While playing, adds speed times the milliseconds since the last position update. For
     * example, position 30000, speed 1.0 and an update 2500 ms ago give 32500. Other states return
     * the stored position unchanged, and a null state returns -1.
     */
    public final int getCurrentPosition(PlaybackState playbackState) {
        if (playbackState == null) {
            LogUtils.logWarn(TAG, "getCurrentPosition, platyBackState is null");
            return -1;
        }
        long currentPosition = playbackState.getPosition();
        if (playbackState.getState() == PlaybackState.STATE_PLAYING) {
            long timeDiff = SystemClock.elapsedRealtime() - playbackState.getLastPositionUpdateTime();
            currentPosition += (long) (playbackState.getPlaybackSpeed() * timeDiff);
        }
        return (int) currentPosition;
    }

    private void updateCardProgress(View cardView) {
        ((MediaCardView) cardView).updateProgress(mediaData, getCurrentPosition(playbackState));
    }

    @Override
    public void updateMediaData(MediaMetadata mediaMetadata) {
        // Without a bound card even the metadata field is left unchanged, so lyric lookup keeps
        // using older metadata.
        if (mediaMetadata == null || mediaCard == null) {
            LogUtils.logWarn(TAG, "onClientMetadataChanged, mediaMetadata or mMediaCard is null!");
            return;
        }
        metadata = mediaMetadata;
        mediaData.updateMediaData(getPackageName(), mediaMetadata);
        updateMediaCard(mediaData, playState);
    }

    @Override
    public void updatePlaybackState(PlaybackState playbackState) {
        if (playbackState == null) {
            LogUtils.logWarn(TAG, "updatePlaybackState, playbackState is null!");
            return;
        }
        // Stored before the switch so ticks started below extrapolate from this state.
        this.playbackState = playbackState;
        playState = playbackState.getState();
        switch (playState) {
            case PlaybackState.STATE_PLAYING:
                updateMediaCard(mediaData, playState);
                startProgressUpdate();
                break;
            case PlaybackState.STATE_NONE:
            case PlaybackState.STATE_STOPPED:
            case PlaybackState.STATE_PAUSED:
                updateMediaCard(mediaData, playState);
                stopProgressUpdate();
                break;
            // Buffering only stops ticks; the card keeps its last drawn state.
            case PlaybackState.STATE_BUFFERING:
                stopProgressUpdate();
                break;
            // Other states update playState but neither redraw nor touch the ticks.
            default:
                LogUtils.logInfo(TAG, "unHandled state: " + playState);
                break;
        }
    }

    @Override
    public void onSessionDestroy() {
        // Shut down before the card checks, so no new ticks can be scheduled even when no card is
        // bound.
        executor.shutdown();
        if (mediaCard == null) {
            LogUtils.logWarn(TAG, "onSessionDestroy, media card is null");
            return;
        }
        View cardView = mediaCard.getRealCardView();
        MediaCardView mediaCardView = cardView instanceof MediaCardView ? (MediaCardView) cardView : null;
        if (mediaCardView == null) {
            LogUtils.logWarn(TAG, "onSessionDestroy, contentView is null");
            return;
        }
        mediaCardView.onSessionDestroy(getPackageName());
    }

    /**
     * Replaces metadata only when a controller for this package is registered and has a
     * MediaController; the model itself is not touched here.
     */
    public final void refreshMediaMetaData() {
        LogUtils.logInfo(TAG, "refreshMediaMetaData");
        Optional<IMediaClientControl> controllerOp = MediaControllerManager.getInstance().getSpecController(getPackageName());
        if (!controllerOp.isPresent()) {
            LogUtils.logWarn(TAG, "refreshMediaMetaData, controller is null");
            return;
        }
        if (controllerOp.get().getMediaController() != null) {
            metadata = controllerOp.get().getMediaController().getMetadata();
        }
    }
}
