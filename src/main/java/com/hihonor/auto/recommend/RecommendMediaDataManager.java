/*
 * Fetches a recommended song from a music app's media session and delivers its title, author,
 * album name and cover bitmap to registered callbacks. requestRecommendData picks the package and
 * connects the media service if needed. requestMediaData then sends a LOAD_QUEUE custom action for
 * the first UI tab, and replies arrive asynchronously through onSessionEvent. A reply with parent
 * id "recommend" fills recommendQueue and triggers a second LOAD_QUEUE for one randomly chosen
 * playlist; the next accepted reply supplies the song, whose cover is loaded with Glide before
 * callbacks receive the data. The singleton's fields carry state between these steps, and
 * canLoadQueue and forceReload decide which replies are processed.
 */
package com.hihonor.auto.recommend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hihonor.auto.IMediaClientControl;
import com.hihonor.auto.MediaSupportAppManager;
import com.hihonor.auto.bean.MediaNavigationInfo;
import com.hihonor.auto.bean.MediaQueueItem;
import com.hihonor.auto.constant.CommonMediaConstants;
import com.hihonor.auto.constant.CommonMediaConstants.MediaProtocol;
import com.hihonor.auto.media.R;
import com.hihonor.auto.service.MediaServiceManager;
import com.hihonor.auto.utils.BitmapUtil;
import com.hihonor.auto.utils.BundleUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.MediaCommonUtil;
import com.hihonor.auto.utils.PackageManagerUtil;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import app.media4.MediaControllerImpl;
import app.media4.MediaControllerManager;
import recommend2.RecommendMediaItem;

/**
 * Singleton that runs the two-step queue load and, once registered with a MediaControllerImpl,
 * receives play-state and session events.
 */
public class RecommendMediaDataManager implements IRecommendMediaClient {
    private static final String TAG = "RecommendMediaDataManager: ";
    private static final String RECOMMEND_PARENT_ID = "recommend";
    private static final String ACTION_LOAD_QUEUE = "hicar.media.action.LOAD_QUEUE";
    private static final String COM_NETEASE_CLOUDMUSIC = "com.netease.cloudmusic";
    /**
     * Page size sent with every LOAD_QUEUE request; each request asks for page 1.
     */
    private static final int LOAD_MEDIA_PAGE_SIZE = 25;
    /**
     * Upper bound on playlists kept when a recommend reply has at least this many items.
     */
    private static final int DEFAULT_QUEUE_SIZE = 4;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    public static volatile RecommendMediaDataManager instance = null;
    public Context context;
    public MediaController mediaController;
    /**
     * Copy-on-write so callbacks can be iterated while requestRecommendData adds or clearState
     * removes entries; requestRecommendData keeps one entry per callback.
     */
    public CopyOnWriteArrayList<RecommendDataCallback> callbacks = new CopyOnWriteArrayList<>();
    /**
     * Candidate playlists that changeRecommendMedia cycles through; resetState keeps it and only
     * clearState empties it.
     */
    public List<MediaQueueItem> recommendQueue = new CopyOnWriteArrayList<>();
    /**
     * Playlist whose song list was last requested; playRecommendMedia and changeRecommendMedia
     * both need it set.
     */
    public MediaQueueItem currentItem;
    public int highlightColor;
    public RecommendMediaItem recommendData = new RecommendMediaItem();
    /**
     * Set to false after a song reply is handled, so later LOAD_QUEUE events are ignored unless
     * forceReload is set.
     */
    public boolean canLoadQueue = true;
    /**
     * One-shot override: onSessionEvent resets it as soon as it lets a LOAD_QUEUE event through.
     */
    public boolean forceReload = false;
    /**
     * Overwritten on every requestRecommendData call with the constant package when it is
     * installed, otherwise with the default music package.
     */
    public String packageName = "com.netease.cloudmusic";
    /**
     * Song taken from the last non-recommend reply; its id and extras are what playRecommendMedia
     * plays.
     */
    public MediaQueueItem recommendSongItem;

    /**
     * Converts the loaded cover into a bitmap and hands the recommend data to the callbacks.
     */
    public class CoverImageTarget extends CustomTarget<Drawable> {
        /**
         * A failed conversion reports onFailed; otherwise the cover is stored in the shared
         * recommendData and each callback receives that same object.
         */
        @Override
        public void onResourceReady(@NonNull Drawable resource,
            @Nullable Transition<? super Drawable> transition) {
            Optional<Bitmap> bitmapOptional = BitmapUtil.transferDrawableToBitmap(resource);
            if (!bitmapOptional.isPresent()) {
                LogUtil.logWarn(TAG, "onResourceReady, bitmap is null");
                callbacks.forEach(RecommendDataCallback::onFailed);
                return;
            }
            recommendData.setCover(bitmapOptional.get());
            callbacks.forEach(callback -> {
                notifyCallback(callback);
            });
        }

        private void notifyCallback(RecommendDataCallback callback) {
            callback.onRecommendData(recommendData);
        }

        /**
         * Left empty: clearing the load notifies no callback.
         */
        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {

        }

        /**
         * Every registered callback gets onFailed, so a missing cover fails the whole request even
         * though the text fields are already set.
         */
        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            super.onLoadFailed(errorDrawable);
            callbacks.forEach(RecommendDataCallback::onFailed);
            LogUtil.logWarn(TAG, "onLoadFailed");
        }
    }

    /**
     * The lock is taken only while no instance exists; the second check stops two threads from
     * both creating one.
     */
    public static RecommendMediaDataManager getInstance() {
        if (instance == null) {
            synchronized (RecommendMediaDataManager.class) {
                if (instance == null) {
                    instance = new RecommendMediaDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * 修改推荐音频
     *
     */
    public void changeRecommendMedia() {
        LogUtil.logInfo(TAG, "changeRecommendMedia, currentItem: " + currentItem);
        // Fails when no playlist is current or the queue has been emptied, as happens when
        // playback starts and clearState runs.
        if (!recommendQueue.contains(currentItem)) {
            LogUtil.logWarn(TAG, "changeRecommendMedia, wrong recommend media queue");
            return;
        }
        int index = recommendQueue.indexOf(currentItem);
        // Advances cyclically: with four playlists and current index 3, (3 + 1) % 4 = 0 picks the
        // first again. Its reply is processed only if canLoadQueue or forceReload is still true.
        index = (index + 1) % recommendQueue.size();
        MediaQueueItem nextItem = recommendQueue.get(index);
        loadTodayRecommendPlayList(nextItem);
    }

    /**
     * Handles an accepted LOAD_QUEUE reply; a missing or empty result list fails all callbacks, so
     * queue.get(0) below always has an element.
     */
    public final void doLoadData(Bundle extras) {
        String parentId = BundleUtil.getString(extras, "hicar.media.bundle.PARENT_ID");
        ArrayList<MediaSession.QueueItem> parcelableArrayList = BundleUtil.getParcelableArrayList(extras,
            "hicar.media.bundle.QUEUE_RESULT");
        if (parcelableArrayList == null || parcelableArrayList.isEmpty()) {
            LogUtil.logWarn(TAG, "doLoadData, empty list");
            callbacks.forEach(RecommendDataCallback::onFailed);
            return;
        }
        List<MediaQueueItem> queue = parcelableArrayList.stream()
            .map(RecommendMediaDataManager::toMediaQueueItem)
            .collect(Collectors.toList());
        LogUtil.logInfo(TAG, "doLoadData, parentId: " + parentId + " queue.size: " + queue.size());
        // A reply whose parent id is "recommend" is treated as a list of playlists; any other
        // reply is a song list whose first entry becomes the recommendation and closes further
        // loading.
        if (TextUtils.equals(RECOMMEND_PARENT_ID, parentId)) {
            loadTodayRecommendList(queue);
        } else {
            canLoadQueue = false;
            generateTodayRecommendSong(queue.get(0));
        }
    }

    /**
     * Fills the shared recommendData; callbacks hear of success only through CoverImageTarget, so
     * an item without an icon URI notifies no callback.
     */
    public final void generateTodayRecommendSong(MediaQueueItem recommendSongItem) {
        if (context == null) {
            LogUtil.logWarn(TAG, "generateTodayRecommendSong, context is null");
            callbacks.forEach(RecommendDataCallback::onFailed);
            return;
        }
        this.recommendSongItem = recommendSongItem;
        LogUtil.logInfo(TAG, "generateTodayRecommendSong, recommendSongItem: " + recommendSongItem);
        recommendData.setMediaId(recommendSongItem.getItemId());
        recommendData.setSongTitle(recommendSongItem.getTitle());
        recommendData.setAuthor(recommendSongItem.getSubTitle());
        recommendData.setPkg(packageName);
        recommendSongItem.getIconUri().ifPresent(this::loadCoverImage);
    }

    /**
     * Wraps a session queue item as an ICC-protocol MediaQueueItem.
     */
    public static MediaQueueItem toMediaQueueItem(MediaSession.QueueItem queueItem) {
        return new MediaQueueItem(queueItem, CommonMediaConstants.MediaProtocol.ICC);
    }

    /**
     * Loads asynchronously with the stored context, memory cache enabled and no placeholder; the
     * result lands in a new CoverImageTarget.
     */
    private void loadCoverImage(Uri coverPath) {
        Glide.with(context).load(coverPath)
            .skipMemoryCache(false)
            .placeholder(null)
            .into(new CoverImageTarget());
    }

    public MediaQueueItem getCurrentItem() {
        return currentItem;
    }

    /**
     * Returns -1 while no playlist is current or the current one is not in the queue.
     */
    public int getCurrentIndex() {
        return recommendQueue.indexOf(currentItem);
    }

    /**
     * Same lookup as getCurrentIndex.
     */
    public int getCurrentPosition() {
        return recommendQueue.indexOf(currentItem);
    }

    /**
     * Returns a value in [0, max); max must be positive or nextInt throws
     * IllegalArgumentException, and loadTodayRecommendList calls it only after checking the queue
     * is non-empty.
     */
    public final int randomIndex(int max) {
        SecureRandom secureRandom = new SecureRandom();
        return secureRandom.nextInt(max);
    }

    /**
     * Once playback starts, callbacks and queue are dropped, so any later reply reaches no
     * callback.
     */
    @Override
    public void onPlayStateChanged(int playState) {
        if (playState == PlaybackStateCompat.STATE_PLAYING) {
            clearState();
        }
    }

    /**
     * A missing result key defaults to -1 and counts as failure; any non-zero result fails the
     * callbacks before the event name is even checked.
     */
    @Override
    public void onSessionEvent(String event, Bundle extras) {
        if (TextUtils.isEmpty(event) || extras == null) {
            LogUtil.logWarn(TAG, "onSessionEvent, invalid params");
            return;
        }
        int result = BundleUtil.getIntWithDefault(extras, "hicar.media.bundle.RESULT", -1);
        LogUtil.logInfo(TAG, "onSessionEvent, event:" + event);
        if (result != 0) {
            callbacks.forEach(RecommendDataCallback::onFailed);
            return;
        }
        if (TextUtils.equals(ACTION_LOAD_QUEUE, event) && (canLoadQueue || forceReload)) {
            forceReload = false;
            doLoadData(extras);
        }
    }

    /**
     * 获取推荐的媒体内容
     *
     */
    public void requestRecommendData(Context context, RecommendDataCallback recommendCallback) {
        // Null arguments return without notifying anyone.
        if (context == null || recommendCallback == null) {
            LogUtil.logWarn(TAG, "getRecommendMediaData, invalid params");
            return;
        }
        this.context = context;
        // Clears per-request state but keeps registered callbacks and the playlist queue.
        resetState();
        if (!callbacks.contains(recommendCallback)) {
            callbacks.add(recommendCallback);
        }
        packageName = PackageManagerUtil.isAppInstalled(context, COM_NETEASE_CLOUDMUSIC)
            ? COM_NETEASE_CLOUDMUSIC : MediaSupportAppManager.getInstance().getDefaultMusicPackage();
        Optional<?> player = MediaServiceManager.getInstance()
            .getMediaServiceClient(packageName);
        // Without a client the data request waits for the asynchronous connection: on success it
        // runs requestMediaData, on failure every callback gets onFailed.
        if (!player.isPresent()) {
            LogUtil.logInfo(TAG, "service not connected, start media service");
            MediaServiceManager.getInstance().startMediaService(
                packageName, new MediaServiceManager.ConnectionCallback() {
                    @Override
                    public void onConnected(String clientPkg, int code) {
                        LogUtil.logInfo(TAG, "onConnected, code: " + code);
                        requestMediaData();
                    }

                    @Override
                    public void onConnectedFailed(String clientPkg, int code, String msg) {
                        // A failed connection is logged and reported to the callbacks as onFailed.
                        LogUtil.logInfo(TAG, "onConnectedFailed, code: " + code + " msg: " + msg);
                        callbacks.forEach(RecommendDataCallback::onFailed);
                    }
                });
        } else {
            LogUtil.logInfo(TAG, "service already connected, get media data");
            requestMediaData();
        }
    }

    /**
     * Relies on packageName chosen by requestRecommendData; each missing piece (controller,
     * extras, style bundle, tabs) fails all callbacks and stops.
     */
    public final void requestMediaData() {
        Optional<IMediaClientControl> clientControlOptional =
            MediaControllerManager.getInstance().getSpecController(packageName);
        if (!clientControlOptional.isPresent() || clientControlOptional.get().getMediaController() == null) {
            LogUtil.logWarn(TAG, "getRecommendMediaData, mediaController is null");
            callbacks.forEach(RecommendDataCallback::onFailed);
            return;
        }

        IMediaClientControl control = clientControlOptional.get();
        // Registration lets this controller call onSessionEvent and onPlayStateChanged on this
        // object.
        if (control instanceof MediaControllerImpl) {
            ((MediaControllerImpl) control).setRecommendMediaClient(this);
        }
        mediaController = control.getMediaController();
        Bundle playerExtras = mediaController.getExtras();
        if (playerExtras == null) {
            LogUtil.logWarn(TAG, "getRecommendMediaData, extras is null");
            callbacks.forEach(RecommendDataCallback::onFailed);
            return;
        }
        Bundle mediaStyleExtras = playerExtras.getBundle("hicar.media.bundle.UI_STYLE");
        if (mediaStyleExtras == null) {
            LogUtil.logWarn(TAG, "getRecommendMediaData, mediaStyleExtras is null!");
            callbacks.forEach(RecommendDataCallback::onFailed);
            return;
        }
        // When the style bundle has no highlight color, the stored value is the color resource id
        // itself.
        highlightColor = BundleUtil.getIntWithDefault(mediaStyleExtras,
            "hicar.media.bundle.LOGO_HIGH_LIGHT_COLOR", R.color.magic_functional_blue);
        ArrayList<MediaSession.QueueItem> tabs = BundleUtil.getParcelableArrayList(mediaStyleExtras,
            "hicar.media.bundle.TABS_STYLE");
        if (tabs == null || tabs.isEmpty()) {
            LogUtil.logWarn(TAG, "getRecommendMediaData, tabs is null!");
            callbacks.forEach(RecommendDataCallback::onFailed);
            return;
        }
        List<MediaNavigationInfo> tabStyles = tabs.stream()
            .map(RecommendMediaDataManager::toTabStyleItem)
            .collect(Collectors.toList());
        // Only the first tab is used; the non-empty check above guarantees index 0. The request
        // asks for page 1 with 25 items and an empty title.
        String newMediaId = tabStyles.get(0).getMediaId();
        Bundle extrasBundle = tabStyles.get(0).getExtra();
        Bundle newBundle = MediaCommonUtil.createQueueBundle(
            newMediaId, 1, LOAD_MEDIA_PAGE_SIZE,
            "", extrasBundle, MediaProtocol.ICC);
        mediaController.getTransportControls().sendCustomAction(ACTION_LOAD_QUEUE, newBundle);
    }

    public static MediaNavigationInfo toTabStyleItem(MediaSession.QueueItem queueItem) {
        return new MediaNavigationInfo(queueItem, MediaProtocol.ICC);
    }

    /**
     * Four or more items replace the queue with its first four; fewer are appended to what the
     * queue still holds, so three new items added to two left from an earlier request give five.
     */
    public final void loadTodayRecommendList(List<MediaQueueItem> queue) {
        if (queue.size() >= DEFAULT_QUEUE_SIZE) {
            recommendQueue = queue.stream().limit(DEFAULT_QUEUE_SIZE).collect(Collectors.toList());
        } else {
            recommendQueue.addAll(queue);
        }
        if (recommendQueue.isEmpty()) {
            LogUtil.logWarn(TAG, "get today recommend list, empty list");
            callbacks.forEach(RecommendDataCallback::onFailed);
            return;
        }
        // Picks the starting playlist at random among the kept ones.
        loadTodayRecommendPlayList(recommendQueue.get(randomIndex(recommendQueue.size())));
    }

    /**
     * Records the playlist as current and its title as album title before asking for its songs;
     * without a controller every callback fails instead.
     */
    public final void loadTodayRecommendPlayList(MediaQueueItem mediaQueueItem) {
        LogUtil.logInfo(TAG, "loadTodayRecommendPlayList, mediaQueueItem: " + mediaQueueItem);
        currentItem = mediaQueueItem;
        String mediaId = mediaQueueItem.getItemId();
        String songTag = mediaQueueItem.getTitle();
        recommendData.setAlbumTitle(songTag);
        if (mediaController != null) {
            Bundle extras = mediaQueueItem.getExtras();
            Bundle newBundle = MediaCommonUtil.createQueueBundle(mediaId,
                1, LOAD_MEDIA_PAGE_SIZE, songTag, extras, MediaProtocol.ICC);
            mediaController.getTransportControls().sendCustomAction(ACTION_LOAD_QUEUE, newBundle);
        } else {
            callbacks.forEach(RecommendDataCallback::onFailed);
            LogUtil.logWarn(TAG, "loadTodayRecommendPlayList, mediaController is null");
        }
    }

    /**
     * 播放推荐的音频
     *
     * @return 是否成功播放
     */
    public boolean playRecommendMedia() {
        LogUtil.logInfo(TAG, "playRecommendMedia, current: " + recommendSongItem);
        // Needs both a chosen playlist and a song; clearState nulls currentItem when playback
        // starts, so a second call then returns false.
        if (currentItem == null || recommendSongItem == null) {
            LogUtil.logWarn(TAG, "playRecommendMedia, current song item is null");
            return false;
        }
        // Plays the song itself, not the playlist, using the song's own extras.
        if (mediaController != null) {
            mediaController.getTransportControls().playFromMediaId(recommendSongItem.getItemId(),
                recommendSongItem.getExtras());
            return true;
        } else {
            return false;
        }
    }

    /**
     * Resets what one request builds, keeping callbacks and queue; clearState is the counterpart
     * that drops callbacks and queue but keeps recommendData, controller, song and color.
     */
    public final void resetState() {
        currentItem = null;
        recommendData = new RecommendMediaItem();
        mediaController = null;
        recommendSongItem = null;
        highlightColor = 0;
        canLoadQueue = true;
        forceReload = false;
    }

    public final void clearState() {
        callbacks.clear();
        recommendQueue.clear();
        currentItem = null;
        canLoadQueue = true;
        forceReload = false;
    }

    /**
     * 设置是否强制加载队列
     *
     * @param isForce 是否强制加载队列 {@code loadQueue}
     */
    public void setForceReload(boolean isForce) {
        // Lets exactly one further LOAD_QUEUE reply through even after canLoadQueue turned false,
        // e.g. for changeRecommendMedia.
        this.forceReload = isForce;
    }

    /**
     * 0 after resetState until requestMediaData reads the style bundle.
     */
    public int getHighlightColor() {
        return highlightColor;
    }

    /**
     * 获取推荐随行数据的回调
     *
     */
    public interface RecommendDataCallback {
        /**
         * Receives the shared recommendData instance, which resetState replaces on the next
         * request.
         */
        void onRecommendData(@NonNull RecommendMediaItem data);

        /**
         * Carries no reason; the log lines are the only record of which step failed.
         */
        void onFailed();
    }
}
