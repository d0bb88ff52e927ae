/*
 * Binds the car-side media UI to one media app: playback commands such as play, pause, skip, seek
 * and play-by-id are forwarded to an IMediaClientControl, and the app's metadata, play state and
 * queue are cached and relayed to a single IMediaChangeListener. init(tag) checks the init
 * listener and package name, stores the tag and hands off to the subclass's doInit.
 * onServiceConnected takes the controller from MediaControllerManager and registers this object as
 * the activity client's callback. initMediaResources runs only when the top MediaActivity carries
 * the stored tag; it pushes a full data snapshot and then reports success. While playing, a
 * single-thread scheduler posts a progress task to a Handler about once a second.
 */
package com.hihonor.auto.thirdapps.media.core.servlet;

import app.media.MediaActivityManager;
import app.media4.MediaControllerManager;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.hihonor.auto.AbstractControlClient;
import com.hihonor.auto.IMediaClientControl;
import com.hihonor.auto.bean.SelneTixUiData;
import com.hihonor.auto.bean.MediaItemData;
import com.hihonor.auto.bean.MediaQueueItem;
import com.hihonor.auto.bean.PlayStateData;
import com.hihonor.auto.constant.CommonMediaConstants;
import com.hihonor.auto.thirdapps.media.client.ActivityControlClient;
import com.hihonor.auto.thirdapps.media.ui.MediaActivity;
import com.hihonor.auto.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * media servlet base class
 *
 */
public abstract class AbstractMediaServlet implements IMediaServlet, ActivityControlClient.MediaCallback {
    private static final String TAG = "CarMediaServlet_Base: ";

    static final int DEFAULT_RECOMMEND_ALBUM_SIZE = 4;
    /**
     * Only the initial capacity of the playing-queue list; the queue can grow past it.
     */
    static final int DEFAULT_LIST_SIZE = 8;
    /**
     * Milliseconds before the first progress tick after scheduling.
     */
    static final long PROGRESS_UPDATE_INITIAL_INTERVAL = 100L;
    /**
     * Milliseconds between progress ticks, measured from the end of one tick's post to the start
     * of the next.
     */
    static final long PROGRESS_UPDATE_INTERNAL = 1000L;
    /**
     * Key for the controller and activity-client lookups; init rejects an empty value before
     * doInit runs.
     */
    String mPackageName;
    IMediaChangeListener mMediaChangeListener;
    IMediaSessionInitListener mMediaSessionInitListener;
    IMediaClientControl mMediaController;
    /**
     * The snapshot objects below are created in the constructor and updated in place, so callers
     * of the getters keep seeing later updates.
     */
    PlayStateData mPlayStateData;
    SelneTixUiData mMediaUiData;
    MediaItemData mMediaItemData;
    List<MediaQueueItem> mPlayingQueues;
    /**
     * Starts empty, so the first metadata with a non-empty id counts as a song change.
     */
    String mCurrentMediaId;
    String mTag; // tag 用来记录当前媒体Activity 的启动实例，和打开关闭行为对应上

    // 定时器, 定时更新播放进度
    private ScheduledFuture<?> mScheduleFuture;
    /**
     * Has one thread; once shut down it can never be restarted, so progress ticks stop for the
     * rest of this object's life.
     */
    private final ScheduledExecutorService mExecutorService = Executors.newSingleThreadScheduledExecutor();
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so updateProgress
     * runs on that thread.
     */
    private final Handler mHandler = new Handler();

    /**
     * A single Runnable instance is posted on every tick.
     */
    private final Runnable mUpdateProgressTask = this::updateProgress;

    AbstractMediaServlet() {
        mCurrentMediaId = "";
        mPlayStateData = new PlayStateData();
        mMediaUiData = new SelneTixUiData();
        mMediaItemData = new MediaItemData();
        mPlayingQueues = new ArrayList<>(AbstractMediaServlet.DEFAULT_LIST_SIZE);
    }

    @Override
    public void changePlayMode() {
        // implement instance
    }

    @Override
    public void changePlayMode(CommonMediaConstants.MediaPlayMode playMode) {
        // implement instance
    }

    @Override
    public void playFromMediaId(String mediaId) {
        // Delegates with null extras, so both overloads pass the same controller and empty-id
        // checks.
        playFromMediaId(mediaId, null);
    }

    @Override
    public void playFromMediaId(String mediaId, Bundle extras) {
        LogUtils.logInfo(TAG, "playFromMediaId, mediaId: "
                + mediaId + " extras: " + extras
                + " mMediaController: " + mMediaController);
        // Every command below logs and does nothing while no controller is connected or after
        // onSessionDestroy clears it.
        if (mMediaController == null) {
            LogUtils.logWarn(TAG, "playFromMediaId, mMediaControllerCompat is null");
            return;
        }
        if (TextUtils.isEmpty(mediaId)) {
            LogUtils.logWarn(TAG, "playFromMediaId， mediaId is null");
            return;
        }
        mMediaController.playFromMediaId(mediaId, extras);
    }

    @Override
    public void skipNext() {
        if (mMediaController == null) {
            LogUtils.logWarn(TAG, "skipNext, mMediaControllerCompat is null");
            return;
        }
        mMediaController.skipToNext();
    }

    @Override
    public void skipPrev() {
        if (mMediaController == null) {
            LogUtils.logWarn(TAG, "skipPrev, mMediaControllerCompat is null");
            return;
        }
        mMediaController.skipToPrev();
    }

    @Override
    public void playMedia() {
        if (mMediaController == null) {
            LogUtils.logWarn(TAG, "playMedia, mMediaControllerCompat is null");
            return;
        }
        mMediaController.playMedia();
        // Starts progress ticks at once, without waiting for the PLAYING state callback; a later
        // PLAYING callback reschedules without stacking timers.
        scheduleUpdateProgress();
    }

    @Override
    public void pauseMedia() {
        if (mMediaController == null) {
            LogUtils.logWarn(TAG, "pauseMedia, mMediaControllerCompat is null");
            return;
        }
        mMediaController.pauseMedia();
        // Cancels ticks at once, without waiting for the PAUSED state callback.
        stopProgressUpdate();
    }

    @Override
    public void seekToPosition(long position) {
        if (mMediaController == null) {
            LogUtils.logWarn(TAG, "seekToPosition, mMediaControllerCompat is null");
            return;
        }
        mMediaController.seekToPosition(position);
    }

    @Override
    public void loadQueue(Bundle extras) {
        // implement instance
    }

    @Override
    public void favoriteMedia(String mediaId) {
        // implement instance
    }

    @Override
    public void collectMedia(String mediaId) {
        // implement instance
    }

    @Override
    public void clickTab(Bundle extras) {
        // implement instance
    }

    @Override
    public String getMediaLyrics() {
        // Read from cached item data; onUpdateMediaData refreshes the lyrics on each song change.
        return mMediaItemData.getSingleLyrics();
    }

    @Override
    public void clickDialog(Bundle extras) {

    }

    @Override
    public void checkPayment(Bundle extras) {
        // implement instance
    }

    @Override
    public Optional<IMediaClientControl> getMediaControl() {
        // Empty before onServiceConnected succeeds and after onSessionDestroy.
        return Optional.ofNullable(mMediaController);
    }

    @Override
    public SelneTixUiData getSelneTixUiData() {
        return mMediaUiData;
    }

    @Override
    public PlayStateData getPlayStateData() {
        return mPlayStateData;
    }

    @Override
    public MediaItemData getMediaItemData() {
        return mMediaItemData;
    }

    @Override
    public Optional<Bitmap> getMediaCover() {
        return mMediaItemData.getIcon();
    }

    @Override
    public int getPlayProgress() {
        // The position is computed by PlayStateData, with the protocol passed so it can be derived
        // per protocol.
        return mPlayStateData.getCurrentPosition(getMediaProtocol());
    }

    @Override
    public List<MediaQueueItem> getPlayingQueue() {
        // Returns the live list, which onPlayQueueChanged clears and refills in place.
        return mPlayingQueues;
    }

    @Override
    public boolean isVip() {
        return mMediaItemData.isVip();
    }

    /**
     * 进行媒体初始化前的准备工作
     *
     * @param tag 媒体Activity的标记
     */
    public void init(String tag) {
        // 校验条件，不满足直接提前返回
        if (mMediaSessionInitListener == null) {
            // With no init listener no error can be reported, so doInit is never reached.
            LogUtils.logWarn(TAG, "init, mediaSessionInitListener is null");
            return;
        }

        if (TextUtils.isEmpty(mPackageName)) {
            // The error is reported and the tag is left unset, so a later initMediaResources also
            // fails the tag check.
            mMediaSessionInitListener.onMediaSessionInitError(CommonMediaConstants.ServiceInitErrorState.ERROR_EMPTY_PACKAGE_NAME.getErrorCode(),
                    CommonMediaConstants.ServiceInitErrorState.ERROR_EMPTY_PACKAGE_NAME.getErrorMsg());
            return;
        }
        // Stored before doInit so initMediaResources can match it against the top activity's
        // dialog tag.
        mTag = tag;
        // 媒体初始化
        this.doInit();
    }

    /**
     * mediaActivity呼起来时调用
     */
    public void initMediaResources() {
        // 判断tag相同才能初始化
        if (!isSameActivityTag()) {
            LogUtils.logInfo(TAG, "initMediaResources, tag is not right");
            return;
        }

        // 需要主动设置MediaActivityActive
        if (mMediaController != null) {
            // Marks the controller active, so isMediaActive can report true for this package.
            mMediaController.setMediaActivityActive(true);
        }
        // 子类初始化媒体相关数据
        doInitMediaResources();

        // The full snapshot is sent as data, CHANGE_ALL play state, UI data and queue, in that
        // order, before success is reported.
        if (mMediaChangeListener != null) {
            // 初始化数据回调
            mMediaChangeListener.onMediaDataChange(mMediaItemData);
            mMediaChangeListener.onPlayStateChange(mPlayStateData,
                    CommonMediaConstants.MediaPlayStateChangeType.CHANGE_ALL);
            mMediaChangeListener.onMediaUiChanged(mMediaUiData);
            mMediaChangeListener.onPlayQueueChange(mPlayingQueues);
        }
        // 初始化成功回调
        mMediaSessionInitListener.onMediaSessionInitSuc(this);
    }

    /**
     * 判断tag(主要是activity的启动实例) 是否相同
     *
     * @return tag是否相同
     */
    private boolean isSameActivityTag() {
        // An empty or unset tag never matches, which blocks initMediaResources when init returned
        // early.
        if (TextUtils.isEmpty(mTag)) {
            return false;
        }
        // Only the current top activity is checked; if another activity is on top, the match
        // fails.
        Activity topActivity = MediaActivityManager.getInstance().getTopActivity().orElse(null);
        LogUtils.logInfo(TAG, "isSameActivityTag, mTag: " + mTag + " topActivity: " + topActivity);
        if (!(topActivity instanceof MediaActivity)) {
            LogUtils.logWarn(TAG, "isSameActivityTag, topActivity is not MediaActivity");
            return false;
        }
        // Matches only when the top MediaActivity's dialog tag equals the tag passed to init.
        return mTag.equals(((MediaActivity) topActivity).getDialogTag());
    }

    /**
     * 判断媒体Activity是否处于活动状态
     */
    public boolean isMediaActive() {
        // Asks MediaControllerManager again on each call instead of using the cached
        // mMediaController.
        Optional<IMediaClientControl> controller = MediaControllerManager.getInstance()
                .getSpecController(mPackageName);
        if (!controller.isPresent()) {
            LogUtils.logInfo(TAG, "isMediaActive, mediaControl not present");
            return false;
        }
        // 若不是专注媒体控制的媒体控制器，则直接返回
        if (!controller.get().isUsedForMediaActivity()) {
            LogUtils.logWarn(TAG, "isMediaActive, not used for mediaActivity");
            return false;
        }
        // True only for a controller used for the media activity whose active flag is set.
        return controller.get().isMediaActivityActive();
    }

    /**
     * 媒体完成初始化，回调具体媒体，让其实现媒体数据初始化
     */
    public abstract void doInit();

    /**
     * 媒体初始化数据，获取媒体里基本数据，回调
     */
    public abstract void doInitMediaResources();

    @Override
    public void onUpdateMediaData(MediaMetadata metadata) {
        // A null metadata leaves the cached data, the current id and the listener untouched.
        if (metadata == null) {
            LogUtils.logWarn(TAG, "onUpdateMediaData, mediaMetadata is null");
            return;
        }
        // The old cover is captured before the update so the two covers can be compared
        // afterwards.
        Optional<Bitmap> oldUiCover = mMediaItemData.getIcon();
        mMediaItemData.updateMediaMetadata(metadata, getMediaProtocol());
        // Assumes that only UcarMediaServlet reports the UCAR protocol, because of the cast below.
        if (getMediaProtocol() == CommonMediaConstants.MediaProtocol.UCAR) {
            // UCAR的播放模式需要从媒体信息里取
            ((UcarMediaServlet) this).updatePlayMode(metadata);
        }
        Optional<Bitmap> newUiCover = mMediaItemData.getIcon();
        // A song change fires when the id differs or when isCoverUpdated returns false, that is,
        // when the PNG bytes of the covers differ. For example, a repeated id whose cover goes
        // from none to a bitmap triggers the lyrics refresh and onMediaSongChange before
        // onMediaDataChange.
        String mediaId = mMediaItemData.getMediaId2();
        // 监听切歌时把它单独拿出来回调
        if (mMediaChangeListener != null) {
            // 媒体ID或歌曲封面变化时，认定为切歌操作
            if (!mCurrentMediaId.equals(mediaId) || !isCoverUpdated(oldUiCover.orElse(null), newUiCover.orElse(null))) {
                // 切歌时需要初始化歌词
                mMediaItemData.updateWholeLyrics();
                // 切歌回调
                mMediaChangeListener.onMediaSongChange(mMediaItemData);
            }
            // 监听变化回调
            mMediaChangeListener.onMediaDataChange(mMediaItemData);
        }
        // Updated even with no listener, so a listener registered later is compared against the
        // latest id.
        mCurrentMediaId = mediaId;
    }

    /**
     * Returns true when both covers are null or their lossless PNG encodings are byte-for-byte
     * equal, and false when exactly one is null or the bytes differ. Both bitmaps are encoded on
     * every metadata update, so the cost grows with image size.
     */
    private boolean isCoverUpdated(Bitmap oldBitmap, Bitmap newBitmap) {
        if (oldBitmap == null && newBitmap == null) {
            return true;
        }
        if (oldBitmap == null || newBitmap == null) {
            return false;
        }

        ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
        oldBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream1);
        byte[] bytes1 = stream1.toByteArray();

        ByteArrayOutputStream stream2 = new ByteArrayOutputStream();
        newBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream2);
        byte[] bytes2 = stream2.toByteArray();

        return Arrays.equals(bytes1, bytes2);
    }

    @Override
    public void onPlayQueueChanged(List<MediaSession.QueueItem> queue) {
        if (queue == null) {
            LogUtils.logWarn(TAG, "onPlayQueueChanged, queue is null");
            return;
        }
        // Each session item is converted with the current protocol before the old list is touched.
        List<MediaQueueItem> mediaQueue = queue.stream()
                .map(item -> new MediaQueueItem(item, getMediaProtocol()))
                .collect(Collectors.toList());
        // Clearing and refilling in place keeps the list instance that getPlayingQueue and the
        // listener already hold.
        mPlayingQueues.clear();
        mPlayingQueues.addAll(mediaQueue);

        // 播放列表更新回调出去
        if (mMediaChangeListener != null) {
            mMediaChangeListener.onPlayQueueChange(mPlayingQueues);
        }
    }

    @Override
    public void onUpdatePlaybackState(PlaybackState state) {
        if (state == null) {
            LogUtils.logWarn(TAG, "onUpdatePlaybackState, state is null");
            return;
        }

        LogUtils.logInfo(TAG, "onUpdatePlaybackState, state:" + state.getState());
        // The state is stored before the listener is told, so the listener reads the new state.
        mPlayStateData.setPlaybackState(state);
        // 监听变化回调
        if (mMediaChangeListener != null) {
            mMediaChangeListener.onPlayStateChange(mPlayStateData,
                    CommonMediaConstants.MediaPlayStateChangeType.CHANGE_PLAY_BACK_STATE);
        }
        // 定时器更新进度相关操作
        switch (state.getState()) {
            // Non-playing states, buffering included, cancel the ticks so the shown progress
            // stops.
            case PlaybackState.STATE_NONE:
            case PlaybackState.STATE_STOPPED:
            case PlaybackState.STATE_PAUSED:
            case PlaybackState.STATE_BUFFERING:
                stopProgressUpdate();
                break;
            // Reschedules; scheduleUpdateProgress cancels any earlier future first.
            case PlaybackState.STATE_PLAYING:
                scheduleUpdateProgress();
                break;
            // Other states leave any running timer as it is.
            default:
                LogUtils.logInfo(TAG, "unHandle state: " + state.getState());
                break;
        }
    }

    @Override
    public void onExtrasChange(Bundle extra) {

    }

    @Override
    public void onSessionEvent(String event, Bundle extras) {
        // implement instance
    }

    @Override
    public void onSessionDestroy() {
        // The listener is told before ticks stop and the controller is dropped.
        LogUtils.logInfo(TAG, "onSessionDestroyed");
        if (mMediaChangeListener != null) {
            mMediaChangeListener.onMediaDestroy();
        }
        stopProgressUpdate();
        // 停止定时器
        mExecutorService.shutdown();
        // From here on, the playback commands log a warning and return.
        mMediaController = null;
    }

    public void onServiceConnected() {
        // The controller must already be registered under this package name by the time the
        // service connects.
        Optional<IMediaClientControl> mediaControl = MediaControllerManager.getInstance()
                .getSpecController(mPackageName);
        if (!mediaControl.isPresent()) {
            LogUtils.logWarn(TAG, "onServiceConnected, mediaController is null, packageName: " + mPackageName);
            mMediaSessionInitListener.onMediaSessionInitError(
                    CommonMediaConstants.ServiceInitErrorState.ERROR_NULL_MEDIA_CONTROLLER.getErrorCode(),
                    CommonMediaConstants.ServiceInitErrorState.ERROR_NULL_MEDIA_CONTROLLER.getErrorMsg());
            return;
        }
        // The controller is kept even when no activity client is found below, so commands work but
        // no session callbacks arrive.
        mMediaController = mediaControl.get();
        // The activity client is looked up by the "CAR_LIFE_PLUS" key plus the package name;
        // unRegisterMediaChangeListener uses the same lookup.
        Optional<AbstractControlClient> client = mMediaController.getMediaControlClient()
                .getActivityControlClient("CAR_LIFE_PLUS", mPackageName);
        LogUtils.logInfo(TAG, "activity client present: " + client.isPresent());
        // Only an ActivityControlClient can take this object as its MediaCallback.
        if (!client.isPresent() || !(client.get() instanceof ActivityControlClient)) {
            return;
        }
        // 注册回调
        LogUtils.logInfo(TAG, "onServiceConnected, registerMediaCallback");
        ((ActivityControlClient) client.get()).registerCallback(this);
    }

    @Override
    public void registerMediaChangeListener(IMediaChangeListener changeListener) {
        // One listener at a time; a new registration replaces the old one.
        mMediaChangeListener = changeListener;
    }

    @Override
    public void unRegisterMediaChangeListener() {
        // The listener is cleared and the executor is shut down before the controller check, so
        // both happen even without a controller.
        mMediaChangeListener = null;
        stopProgressUpdate();
        // 停止定时器
        mExecutorService.shutdown();
        // 注销Activity客户端回调
        if (mMediaController == null || mMediaController.getMediaControlClient() == null) {
            return;
        }
        Optional<AbstractControlClient> client = mMediaController.getMediaControlClient()
                .getActivityControlClient("CAR_LIFE_PLUS", mPackageName);
        if (!client.isPresent() || !(client.get() instanceof ActivityControlClient)) {
            return;
        }
        ((ActivityControlClient) client.get()).unregisterCallback();
    }

    /**
     * 调度进度更新
     */
    public void scheduleUpdateProgress() {
        LogUtils.logInfo(TAG, "scheduleUpdateProgress start...");
        // Cancels the earlier future so repeated play or PLAYING calls do not stack timers.
        stopUpdateProgress();
        // Scheduling on a shut-down executor would throw RejectedExecutionException; this check
        // skips it instead.
        if (!mExecutorService.isShutdown()) {
            // The scheduler thread only posts to the Handler, so the listener is called on the
            // Handler's thread. First tick at 100 ms, then about every 1000 ms.
            mScheduleFuture = mExecutorService.scheduleWithFixedDelay(
                    () -> mHandler.post(mUpdateProgressTask),
                    PROGRESS_UPDATE_INITIAL_INTERVAL,
                    PROGRESS_UPDATE_INTERNAL,
                    TimeUnit.MILLISECONDS);
        }
    }

    /**
     * 停止进度的更新
     */
    public void stopUpdateProgress() {
        LogUtils.logInfo(TAG, "stopUpdateProgress");
        if (mScheduleFuture != null) {
            // cancel(false) does not interrupt; a post already queued on the Handler still runs
            // once.
            mScheduleFuture.cancel(false);
        }
    }

    /**
     * Does the same cancellation as stopUpdateProgress and is the one used by pause, state
     * changes, destroy and unregister.
     */
    public void stopProgressUpdate() {
        LogUtils.logInfo(TAG, "stopProgressUpdate");
        if (mScheduleFuture != null) {
            mScheduleFuture.cancel(false);
        }
    }

    /**
     * 进度更新
     */
    public void updateProgress() {
        // A tick that fires after unregister finds no listener and is skipped.
        if (mMediaChangeListener == null || mPlayStateData == null) {
            LogUtils.logWarn(TAG, "updateProgress, listener or playState is null");
            return;
        }
        // Reports the same value as getPlayProgress.
        mMediaChangeListener.onSongProgressChange(mPlayStateData.getCurrentPosition(getMediaProtocol()));
    }
}
