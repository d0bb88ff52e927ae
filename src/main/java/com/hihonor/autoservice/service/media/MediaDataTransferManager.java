/*
 * Pushes the focused media app's now-playing data, and a playback position once per second, to the
 * car through MetaDataTransferManager. init registers a CarMediaDataListenerImpl with
 * MediaServiceManager, whose callbacks call updateMediaData. Under STATE_LOCK, updateMediaData
 * checks the data against the cached package and metadata, sends a full MediaInfoBean bundle and
 * starts the progress loop. updateProgress reposts itself on the main looper each
 * SYNC_PROGRESS_DELAY while cached metadata exists and the cached state is playing, and stops once
 * that no longer holds. deInit cancels the loop and pending retries, unregisters the listener and
 * clears the cache so init can run again.
 */
package com.hihonor.autoservice.service.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.hihonor.auto.IMediaClientControl;
import com.hihonor.auto.MediaSupportAppManager;
import com.hihonor.auto.service.MediaServiceManager;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.BitmapUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.utils.MediaTransferUtil;
import com.hihonor.auto.utils.PackageManagerUtil;
import com.hihonor.autoservice.service.metadata.bean.MediaInfoBean;

import app.media4.MediaControllerManager;

import metadata.transfer.MetaDataTransferManager;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 车机消息发送管理类
 *
 */
public class MediaDataTransferManager {
    /**
     * Guards lastMetadata and lastPlaybackState shared by the update path and the progress loop,
     * which may run on different threads.
     */
    private static final Object STATE_LOCK = new Object();

    // 延迟同步媒体信息：1s
    private static final long SYNC_PROGRESS_DELAY = 1000L;

    private static final Object INSTANCE_LOCK = new Object();

    @SuppressLint("StaticFieldLeak")
    private static volatile MediaDataTransferManager instance;

    private Context context;

    private boolean initialized;

    /**
     * Read outside the lock at the start of updateMediaData to detect an app change, hence
     * volatile.
     */
    private volatile String lastMediaPkg;

    /**
     * Metadata of the last non-play-state send; play-state pushes leave it untouched.
     */
    private MediaMetadata lastMetadata;

    private PlaybackState lastPlaybackState;

    /**
     * Set by isMediaChanged and consumed and reset by the next buildMediaDataBean.
     */
    private boolean mIsCoverUpdated = false;

    /**
     * Lets a second caller skip updateProgress, rather than wait, while another run is in
     * progress.
     */
    private final AtomicBoolean progressUpdating = new AtomicBoolean(false);

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable progressRunnable = this::updateProgress;

    /**
     * Attached to every retry post so deInit can remove all of them with one
     * removeCallbacksAndMessages call.
     */
    private final Object retryToken = new Object();

    /**
     * One listener instance, so deInit removes the same object that init added.
     */
    private final CarMediaDataListenerImpl mediaDataListener = new CarMediaDataListenerImpl();

    private MediaDataTransferManager() {
    }

    public static MediaDataTransferManager getInstance() {
        if (instance == null) {
            synchronized (INSTANCE_LOCK) {
                if (instance == null) {
                    instance = new MediaDataTransferManager();
                }
            }
        }
        return instance;
    }

    /**
     * 去初始化，清除缓存资源
     */
    public void deInit() {
        LogUtils.logInfo("MediaDataTransferManager: ", "deInit");
        handler.removeCallbacks(progressRunnable);
        // Pending controller retries are dropped; otherwise one could still send data after
        // deInit.
        AppExecutors.getInstance().getBackgroundHandler().removeCallbacksAndMessages(retryToken);
        MetaDataTransferManager.getInstance().deinit();
        MediaServiceManager.getInstance().removeMediaDataListener(mediaDataListener);
        progressUpdating.set(false);
        lastMediaPkg = null;
        synchronized (STATE_LOCK) {
            lastPlaybackState = null;
            lastMetadata = null;
        }
        // Cleared last so a following init is not rejected as a repeat.
        initialized = false;
    }

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public void init(Context context) {
        if (context == null) {
            LogUtils.logWarn("MediaDataTransferManager: ", "context is null");
            return;
        }
        // A repeat init is ignored, so the listener is never added twice.
        if (initialized) {
            LogUtils.logWarn("MediaDataTransferManager: ", "already init");
            return;
        }

        LogUtils.logInfo("MediaDataTransferManager: ", "init");

        this.context = context;
        this.initialized = true;
        MediaServiceManager.getInstance().addMediaDataListener(mediaDataListener);
        MetaDataTransferManager.getInstance().init(this.context);
    }

    /**
     * 更新媒体信息，状态改变是调用
     *
     * @param retry            获取控制器的重试次数
     * @param mediaPackageName 媒体包名
     * @param metadata         媒体元数据
     * @param playbackState    媒体状态
     * @param isPlayStateChange 播放状态变化是否刷新
     */
    public void updateMediaData(int retry, final String mediaPackageName, MediaMetadata metadata,
                                PlaybackState playbackState, boolean isPlayStateChange) {
        // lastMediaPkg is null at first and after deInit, so the first update for any non-empty
        // package counts as an app change.
        boolean sameApp = TextUtils.equals(mediaPackageName, lastMediaPkg);

        // 媒体应用切换时从控制器获取元数据
        boolean isMediaAppChanged = !sameApp;
        // When true, the send skips the change check and keeps the cached metadata.
        boolean isPushAllInfo = isPlayStateChange;
        // A play-state update from a different app reads metadata from that app's own controller
        // and is then handled like a metadata update.
        if (isMediaAppChanged && isPlayStateChange) {

            Optional<IMediaClientControl> mediaController =
                    MediaControllerManager.getInstance()
                            .getSpecController(mediaPackageName);
            if (!mediaController.isPresent()) {
                // A caller starting at 1 makes attempts with counts 1, 2 and 3: the first two each
                // post a retry about 100 ms later, and the third gives up if no controller has
                // appeared.
                if (retry >= 3) {
                    LogUtils.logWarn("MediaDataTransferManager: ",
                            "get controller failed, pkg: " + mediaPackageName);
                    return;
                }
                // A final copy is needed because metadata is reassigned below, so the lambda
                // cannot capture it directly.
                final MediaMetadata delayedMetadata = metadata;
                // The retry runs on the background handler thread, not the caller's, and carries
                // retryToken so deInit can cancel it.
                AppExecutors.getInstance().getBackgroundHandler()
                        .postAtTime(() -> retryDelayedUpdate(mediaPackageName, retry, delayedMetadata,
                                playbackState), retryToken, SystemClock.uptimeMillis() + 100L);
                return;
            }

            IMediaClientControl clientController = mediaController.get();
            MediaController clientMediaController = clientController.getMediaController();
            // Without a MediaController, the incoming metadata is kept and the update stays a
            // play-state push.
            if (clientMediaController != null) {
                metadata = MediaTransferUtil.transferMediaMetadata(MediaSupportAppManager.getInstance()
                        .getProtocolOf(mediaPackageName), clientMediaController.getMetadata());
                isPushAllInfo = false;
            }
        }
        synchronized (STATE_LOCK) {
            // Play-state pushes bypass the comparison; otherwise an unchanged package, title,
            // artist, media id and cover drop the update.
            if (!isPushAllInfo && !isMediaChanged(mediaPackageName, metadata)) {
                LogUtils.logWarn("MediaDataTransferManager: ", "same data, no need send to car");
                return;
            }
            lastMediaPkg = mediaPackageName;
            // Play-state pushes keep the cached metadata, so later comparisons and the progress
            // loop use the last full metadata.
            if (!isPushAllInfo) {
                lastMetadata = metadata;
            }
            // A play-state push is flagged false when nothing is cached yet, for example the first
            // push after init.
            boolean isFromPlayStateChange = isPushAllInfo && lastMetadata != null;
            lastPlaybackState = playbackState;
            // Sending inside the lock means the first progress tick sees the state just stored;
            // updateProgress enters STATE_LOCK again, which Java monitors allow on the same
            // thread.
            sendMediaData(mediaPackageName, metadata, playbackState, isFromPlayStateChange);
        }
    }

    /**
     * 更新进度条， 按照同步周期更新
     */
    protected void updateProgress() {
        // If a send triggers this while a timed tick is running on another thread, the later call
        // logs and returns.
        if (!progressUpdating.compareAndSet(false, true)) {
            LogUtils.logWarn("MediaDataTransferManager: ",
                    "Progress update skipped: already in progress");
            return;
        }
        // Any queued tick is removed first, so each run leaves at most one pending tick.
        handler.removeCallbacks(progressRunnable);
        try {
            synchronized (STATE_LOCK) {
                // This return skips the repost below and ends the loop; the next full send starts
                // it again.
                if (lastMetadata == null || lastPlaybackState == null
                        || lastPlaybackState.getState() != PlaybackState.STATE_PLAYING) {
                    LogUtils.logInfo("MediaDataTransferManager: ",
                            "no update media data info, send to car.");
                    return;
                }

                int currentPosition = getCurrentPosition(lastPlaybackState);
                Bundle metaData = new Bundle();
                // Differs from the full send only in mediaDataType (2 here, 1 there), and carries
                // just the position.
                metaData.putInt("metaDataType", 1);
                metaData.putInt("mediaDataType", 2);
                // Whole seconds, as computed by getCurrentPosition.
                metaData.putInt("ElapsedTime", currentPosition);
                MetaDataTransferManager.getInstance().sendMetaData(1, metaData);
            }
        } finally {
            // Cleared in finally so an early return or an exception cannot make every later tick
            // skip.
            progressUpdating.set(false);
        }

        // Reached only after a progress send; schedules the next tick one second later on the main
        // looper.
        handler.postDelayed(progressRunnable, SYNC_PROGRESS_DELAY);
    }

    /**
     * Sends the full bean, then runs updateProgress at once, so the position follows right after
     * and the loop restarts.
     */
    private void sendMediaData(final String mediaPackageName, MediaMetadata metadata,
                               PlaybackState playbackState, boolean isPlayStateChange) {
        MediaInfoBean mediaInfoBean = buildMediaDataBean(mediaPackageName, metadata, playbackState,
                isPlayStateChange);
        Bundle bundle = new Bundle();
        bundle.putSerializable("mediaDataBean", mediaInfoBean);
        bundle.putInt("metaDataType", 1);
        bundle.putInt("mediaDataType", 1);
        MetaDataTransferManager.getInstance().sendMetaData(1, bundle);

        updateProgress();
    }

    /**
     * Checks in order: a missing package on either side, a package switch, missing metadata on
     * either side, then title, artist, media id and cover, returning true at the first difference.
     * The cover step also sets mIsCoverUpdated for the next buildMediaDataBean.
     */
    private boolean isMediaChanged(final String mediaPackageName, MediaMetadata metadata) {
        if (TextUtils.isEmpty(mediaPackageName) || TextUtils.isEmpty(lastMediaPkg)) {
            LogUtils.logWarn("MediaDataTransferManager: ",
                    "currentMediaPkg or lastMediaPkg is null.");
            return true;
        }
        if (!TextUtils.equals(mediaPackageName, lastMediaPkg)) {
            LogUtils.logWarn("MediaDataTransferManager: ",
                    "currentMediaPkg and lastMediaPkg is diff.");
            return true;
        }
        if (metadata == null || lastMetadata == null) {
            return true;
        }

        String currentSongTitle = getTitle(metadata);
        String lastSongTitle = getTitle(lastMetadata);
        if (!TextUtils.equals(currentSongTitle, lastSongTitle)) {
            LogUtils.logInfo("MediaDataTransferManager: ",
                    "song title changed, currentSongTitle: " + currentSongTitle + ", lastSongTitle: "
                            + lastSongTitle);
            return true;
        }

        String currentAuthor = getArtist(metadata);
        String lastAuthor = getArtist(lastMetadata);
        if (!TextUtils.equals(currentAuthor, lastAuthor)) {
            LogUtils.logInfo("MediaDataTransferManager: ",
                    "author changed, currentAuthor: " + currentAuthor + ", lastSongAuthor: " + lastAuthor);
            return true;
        }
        String currentSongMediaId = getMediaId3(metadata);
        String lastSongMediaId = getMediaId3(lastMetadata);
        if (!TextUtils.equals(currentSongMediaId, lastSongMediaId)) {
            LogUtils.logInfo("MediaDataTransferManager: ",
                    "song mediaId changed, currentSongMediaId: " + currentSongMediaId + ", lastSongMediaId: "
                            + lastSongMediaId);
            return true;
        }

        Bitmap currentCover = getCoverBitmap(metadata);
        Bitmap oldCover = getCoverBitmap(lastMetadata);
        mIsCoverUpdated = isCoverUpdated(currentCover, oldCover);
        LogUtils.logInfo("MediaDataTransferManager: ",
                "carMediaData, mIsCoverUpdated: " + mIsCoverUpdated);
        // A cover that disappears never counts, because isCoverUpdated returns false for a null
        // new cover.
        if (mIsCoverUpdated && currentCover != null) {
            return true;
        }

        return false;
    }

    /**
     * Compares covers as lossless PNG bytes, so a new cover where none existed counts as a change,
     * and a missing new cover never does.
     */
    private boolean isCoverUpdated(Bitmap newBitmap, Bitmap oldBitmap) {
        if (newBitmap == null) {
            LogUtils.logWarn("MediaDataTransferManager: ",
                    "isCoverUpdated currentCover is null, return false.");
            return false;
        }
        if (oldBitmap == null) {
            LogUtils.logWarn("MediaDataTransferManager: ",
                    "isCoverUpdated oldCover is null, return true.");
            return true;
        }
        ByteArrayOutputStream streamNewBitmap = new ByteArrayOutputStream();
        oldBitmap.compress(Bitmap.CompressFormat.PNG, 100, streamNewBitmap);
        byte[] newbytes = streamNewBitmap.toByteArray();
        ByteArrayOutputStream streamCurrentBitmap = new ByteArrayOutputStream();
        newBitmap.compress(Bitmap.CompressFormat.PNG, 100, streamCurrentBitmap);
        byte[] oldbytes = streamCurrentBitmap.toByteArray();
        return !Arrays.equals(newbytes, oldbytes);
    }

    /**
     * Calls updateMediaData again with the count raised by one and play-state true, the only kind
     * of update that posts a retry.
     */
    private void retryDelayedUpdate(String mediaPackageName, int retry,
                                    MediaMetadata metadata, PlaybackState playbackState) {
        LogUtils.logInfo("MediaDataTransferManager: ",
                "get empty controller, pkg: " + mediaPackageName + " delay get, count: " + retry);
        updateMediaData(retry + 1, mediaPackageName, metadata, playbackState, true);
    }

    private MediaInfoBean buildMediaDataBean(final String mediaPackageName, MediaMetadata metadata,
                                             PlaybackState playbackState, boolean isPlayStateChange) {
        // 应用名
        String appName = PackageManagerUtil.getApplicationName(context, mediaPackageName);

        // 歌曲名
        String title = getTitle(metadata);

        // 作者名
        String artist = getArtist(metadata);
        // A changed cover is marked by appending one space to the artist text, so the artist
        // string differs from the last send; the flag is reset so only this bean carries the
        // space.
        if (mIsCoverUpdated) {
            artist = artist + " ";
            mIsCoverUpdated = false;
        }

        // Milliseconds, or 0 when the key is absent.
        long totalTime = metadata == null ? 0 : metadata.getLong(MediaMetadata.METADATA_KEY_DURATION);

        String songAlbum = getDescriptionText(metadata);

        String albumArtURL = metadata == null ? "" : metadata.getString(MediaMetadata.METADATA_KEY_ALBUM_ART_URI);

        byte[] bitmapByte = BitmapUtil.bitmapToBytes(getCoverBitmap(metadata));

        Drawable appIcon = PackageManagerUtil.getAppDrawableIcon(context, mediaPackageName);
        byte[] appIconBytes = null;

        // Only BitmapDrawable icons are converted: other drawables leave appIconBytes null, while
        // a failed conversion gives an empty array.
        if (appIcon instanceof BitmapDrawable) {
            appIconBytes = BitmapUtil.bitmapToBytes(((BitmapDrawable) appIcon).getBitmap());
            if (appIconBytes == null) {
                appIconBytes = new byte[0];
            }
        }
        MediaInfoBean mediaDataBean = new MediaInfoBean();
        mediaDataBean.setName(title);
        mediaDataBean.setArtist(artist);
        // Milliseconds become whole seconds; for example, 215500 gives 215.
        mediaDataBean.setTotalTime((int) totalTime / 1000);
        mediaDataBean.setElapsedTime(getCurrentPosition(playbackState));
        mediaDataBean.setAlbumArtUrl(albumArtURL);
        mediaDataBean.setAlbumName(songAlbum);
        mediaDataBean.setStatus(playbackState == null ? 0 : playbackState.getState());
        mediaDataBean.setAppName(appName);
        mediaDataBean.setAppIcon(appIconBytes);
        mediaDataBean.setPackageName(mediaPackageName);
        mediaDataBean.setAlbumArtIcon(bitmapByte);
        mediaDataBean.setAudioFromCar(false);
        mediaDataBean.setFromPlayStateChange(isPlayStateChange);

        return mediaDataBean;
    }

    /**
     * While playing, extrapolates position + (now - last update time) * speed, using
     * elapsedRealtime, which is the clock PlaybackState timestamps use. For example, 30000 ms
     * updated 2500 ms ago at speed 1.0 gives 32500 ms, returned as 32. Other states return the
     * stored position in seconds.
     */
    private int getCurrentPosition(PlaybackState platyBackState) {
        if (platyBackState == null) {
            LogUtils.logWarn("MediaDataTransferManager: ",
                    "getCurrentPosition, platyBackState is null");
            return 0;
        }
        long position = platyBackState.getPosition();

        // 播放中时按上次位置更新后经过的时间推算当前进度
        if (platyBackState.getState() == PlaybackState.STATE_PLAYING) {
            final long timeDiff = SystemClock.elapsedRealtime() - platyBackState.getLastPositionUpdateTime();
            position += (long) (timeDiff * platyBackState.getPlaybackSpeed());
        }
        return (int) (position / 1000);
    }

    /**
     * The album name comes from the description text; it is empty when that text is missing.
     */
    private String getDescriptionText(MediaMetadata metaData) {
        if (metaData == null || metaData.getDescription().getDescription() == null) {
            return "";
        }
        return metaData.getDescription().getDescription().toString();
    }

    /**
     * Falls back from author to artist to the description subtitle, treating empty strings as
     * missing; for example, an empty author with artist X returns X.
     */
    private String getArtist(MediaMetadata mediaMetadata) {
        if (mediaMetadata == null) {
            return "";
        }
        if (mediaMetadata.containsKey(MediaMetadata.METADATA_KEY_AUTHOR)) {
            String author = mediaMetadata.getString(MediaMetadata.METADATA_KEY_AUTHOR);
            if (!TextUtils.isEmpty(author)) {
                return author;
            }
        }
        if (mediaMetadata.containsKey(MediaMetadata.METADATA_KEY_ARTIST)) {
            String artist = mediaMetadata.getString(MediaMetadata.METADATA_KEY_ARTIST);
            if (!TextUtils.isEmpty(artist)) {
                return artist;
            }
        }
        mediaMetadata.getDescription();
        CharSequence artist = mediaMetadata.getDescription().getSubtitle();
        return artist == null ? "" : artist.toString();
    }

    /**
     * Takes the description's icon and asks BitmapUtil for a 200 by 200 version; an empty result
     * becomes null.
     */
    @Nullable
    private Bitmap getCoverBitmap(MediaMetadata mediaMetadata) {
        if (mediaMetadata == null) {
            return null;
        }
        if (mediaMetadata.getDescription() == null) {
            return null;
        }
        Bitmap bitmap = mediaMetadata.getDescription().getIconBitmap();
        return BitmapUtil.scaleBitmap(bitmap, 200, 200).orElse(null);
    }

    /**
     * May return null when the description has no media id; TextUtils.equals in isMediaChanged
     * accepts that.
     */
    private String getMediaId3(MediaMetadata mediaMetadata) {
        if (mediaMetadata == null) {
            return "";
        }
        return mediaMetadata.getDescription().getMediaId();
    }

    /**
     * Null metadata gives an empty string, but metadata without a title key gives null.
     */
    private String getTitle(MediaMetadata mediaMetadata) {
        return mediaMetadata == null ? "" : mediaMetadata.getString(MediaMetadata.METADATA_KEY_TITLE);
    }
}
