/*
 * Connects a music app's SDK, reached through qqMusicApiProxy, to the generic media-servlet
 * interface used by the car media UI. initWithTag gets the proxy, either at once or through
 * MediaServiceManager's connection callback. It then registers this object as the activity control
 * client's callback, and prepareMediaResource sends the first queries. The answers come back
 * through the update* callbacks, which refresh the cached mediaItemData, playStateData,
 * playingQueue and selneTixUiData and forward changes to the registered IMediaChangeListener.
 * While playback is playing, a single-thread scheduler ticks once a second and posts progress
 * reads to a Handler. User commands go to the proxy and are dropped with a warning while no proxy
 * is set.
 */
package com.hihonor.auto.thirdapps.media.core.servlet;

import app.media.MediaActivityManager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.IMediaClientControl;
import com.hihonor.auto.bean.SelneTixUiData;
import com.hihonor.auto.bean.MediaItemData;
import com.hihonor.auto.bean.MediaNavigationInfo;
import com.hihonor.auto.bean.MediaQueueItem;
import com.hihonor.auto.bean.PlayStateData;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.appmanager.model.AppItem;
import com.hihonor.auto.carlifeplus.carui.CarUi;
import com.hihonor.auto.constant.CommonMediaConstants;
import com.hihonor.auto.service.AbstractMediaServiceConnector;
import com.hihonor.auto.service.MediaServiceManager;
import com.hihonor.auto.service.QqMusicServiceConnector;
import com.hihonor.auto.thirdapps.media.client.QqMusicActivityControlClient;
import com.hihonor.auto.thirdapps.media.ui.MediaActivity;
import com.hihonor.auto.thirdapps.media.ui.statuscache.StatusCacheManager;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.LogUtils;
import com.velvidex.QqMusicApiProxy;
import com.velvidex.bean.QqAlbumQueueItem;
import com.velvidex.bean.QqSongQueueItem;
import com.tencent.qqmusic.third.api.contract.CommonCmd;
import com.tencent.qqmusic.third.api.contract.Data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import obderex.ObdeRexItemData;
import obderex.ObdeRexNavigationInfo;

import media.MediaCarUi;

import app.media.control.QqMusicCarDataListener;

import app.qqmusic.ObdeRexUtil;

import app.navi.AutoDisplayUtils;

import app.appmanager.data.AppDataManager;

public class QqMusicServlet implements IMediaServlet, QqMusicActivityControlClient.MediaCallback {
    private static final String TAG = "CarMediaServlet_QqMusic: ";
    /**
     * Gets the outcome of initialization: the error callback for an empty package name or a
     * no-permission connection failure, and the success callback from prepareMediaResource.
     */
    public IMediaSessionInitListener initListener;
    /**
     * Stays null until registerMediaChangeListener and is set back to null by
     * unRegisterMediaChangeListener, so every forward checks it first.
     */
    public IMediaChangeListener listener;
    public String packageName;
    /**
     * Null until onQqMusicSdkReady finds a connector proxy; every SDK call in this class checks
     * for null and only logs a warning when it is missing.
     */
    public QqMusicApiProxy qqMusicApiProxy;
    public SelneTixUiData selneTixUiData = new SelneTixUiData();
    /**
     * Starts as an empty ObdeRexItemData, so the casts in the favorite, lyrics and VIP methods
     * succeed before the first song arrives.
     */
    public MediaItemData mediaItemData = new ObdeRexItemData();
    public PlayStateData playStateData = new PlayStateData();
    /**
     * Refilled in place when the playing-queue reply arrives, and getPlayingQueue hands out this
     * same list, so holders see later contents.
     */
    public List<MediaQueueItem> playingQueue = new ArrayList<>();
    /**
     * Tag of the MediaActivity dialog that asked for init; isSameActivityTag compares against it
     * on the deferred connection path.
     */
    public String tag;
    /**
     * Handle of the current repeating progress task, replaced on each schedule and used only to
     * cancel it.
     */
    public ScheduledFuture<?> progressTask;
    /**
     * Shut down by unRegisterMediaChangeListener and onQqServiceDestroy; after that
     * scheduleUpdateProgress does nothing, so progress ticking cannot restart for this instance.
     */
    public final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this servlet, and
     * progress updates run on that thread.
     */
    public final Handler handler = new Handler();
    public final Runnable progressRunnable = this::updateProgress;

    public QqMusicServlet(String packageName, IMediaSessionInitListener initListener) {
        this.packageName = packageName;
        this.initListener = initListener;
    }

    /**
     * Reads the SDK's current time, stores it in playStateData and pushes it to the listener cast
     * to int; if the proxy is missing the position becomes 0.
     */
    public void updateProgress() {
        if (this.listener != null && this.playStateData != null) {
            long currentProgress = getCurrentProgress();
            this.playStateData.setPosition(currentProgress);
            this.listener.onSongProgressChange((int) currentProgress);
            return;
        }
        LogUtils.logWarn(TAG, "updateProgress, listener or playState is null");
    }

    /**
     * Cancels any earlier task first, so scheduling again, for example on repeated playing
     * reports, leaves one task running.
     */
    public final void scheduleUpdateProgress() {
        LogUtils.logInfo(TAG, "scheduleUpdateProgress start...");
        stopUpdateProgress();
        if (!this.scheduler.isShutdown()) {
            // The first tick comes after 100 ms, then ticks follow 1000 ms after the previous one
            // ends.
            this.progressTask = this.scheduler.scheduleWithFixedDelay(this::postProgressUpdate, 100L, 1000L, TimeUnit.MILLISECONDS);
        }
    }

    // The scheduler only ticks; the progress update itself runs on the handler's thread.
    private void postProgressUpdate() {
        this.handler.post(this.progressRunnable);
    }

    /**
     * cancel(false) lets a running tick finish, and a progressRunnable already posted to the
     * handler still runs once; the field keeps the cancelled future.
     */
    public void stopUpdateProgress() {
        LogUtils.logInfo(TAG, "stopUpdateProgress");
        Future<?> future = this.progressTask;
        if (future != null) {
            future.cancel(false);
        }
    }

    /**
     * Returns 0 when no proxy is set, so seekToPosition checks the proxy itself before using this
     * value.
     */
    public final long getCurrentProgress() {
        QqMusicApiProxy qqMusicApiProxy = this.qqMusicApiProxy;
        if (qqMusicApiProxy != null) {
            return qqMusicApiProxy.getCurrentTime();
        }
        LogUtils.logWarn(TAG, "getCurrentProgress, qqMusicApiProxy is null");
        return 0;
    }

    /**
     * An empty package name fails at once and leaves the tag unstored. With a proxy already
     * present, init completes synchronously; otherwise it completes only when the service
     * connects.
     */
    public void initWithTag(String tag) {
        LogUtils.logInfo(TAG, "init, tag: " + tag);
        if (TextUtils.isEmpty(this.packageName)) {
            this.initListener.onMediaSessionInitError(CommonMediaConstants.ServiceInitErrorState.ERROR_EMPTY_PACKAGE_NAME.getErrorCode(), CommonMediaConstants.ServiceInitErrorState.ERROR_EMPTY_PACKAGE_NAME.getErrorMsg());
            return;
        }
        this.tag = tag;
        if (this.qqMusicApiProxy != null) {
            LogUtils.logInfo(TAG, "qq sdk ready, init media resources");
            registerOrReleaseActivityCallback(true);
            prepareMediaResource();
            return;
        }
        MediaServiceManager.getInstance().startMediaService(this.packageName, new MediaServiceManager.ConnectionCallback() {
            @Override
            public void onConnected(String pkgName, int state) {
                // Runs before the tag check, so the proxy is captured even when this init is
                // abandoned, and a later initWithTag takes the fast path.
                QqMusicServlet.this.onQqMusicSdkReady();
                // If the top activity is no longer the dialog with this tag, init stops here and
                // initListener is never called.
                if (!QqMusicServlet.this.isSameActivityTag()) {
                    LogUtils.logInfo(QqMusicServlet.TAG, "onConnected, tag is not right");
                    return;
                }
                QqMusicServlet.this.registerOrReleaseActivityCallback(true);
                QqMusicServlet.this.prepareMediaResource();
            }

            @Override
            public void onConnectedFailed(String pkgName, int errorCode, String msg) {
                LogUtils.logInfo(QqMusicServlet.TAG, "onConnectedFailed, errorCode: " + errorCode + " msg: " + msg);
                // Only error code 100 is reported to initListener, as the no-permission error;
                // other failures are only logged, so the listener hears nothing.
                if (errorCode == 100) {
                    QqMusicServlet.this.initListener.onMediaSessionInitError(CommonMediaConstants.ServiceInitErrorState.ERROR_WITH_NO_PERMISSION.getErrorCode(), CommonMediaConstants.ServiceInitErrorState.ERROR_WITH_NO_PERMISSION.getErrorMsg());
                }
            }
        });
    }

    /**
     * Resets the cached recommend queue size to 0, then loads state. The current song, playback
     * state and play mode are read synchronously. The playlist and root folder answers arrive
     * later through updateSongListData and updateRootFolderList, after onMediaSessionInitSuc has
     * already been called.
     */
    public final void prepareMediaResource() {
        LogUtils.logInfo(TAG, "prepareMediaResource, this: " + this);
        StatusCacheManager.getInstance().getStatusCacheModel(this.packageName).setRecommendQueueSize(0);
        queryCurrentPlaySong();
        updateCurrentPlayList();
        updatePlaybackState();
        syncPlayMode();
        queryRootFolders();
        this.initListener.onMediaSessionInitSuc(this);
    }

    public final boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Stores the SDK's state and starts progress ticking when it is playing, but never stops
     * ticking and sends no listener event; callers read the result from getPlayStateData.
     */
    public final void updatePlaybackState() {
        if (this.qqMusicApiProxy == null) {
            LogUtils.logWarn(TAG, "updatePlaybackState, qqMusicApiProxy is null");
            return;
        }
        PlaybackState state = this.qqMusicApiProxy.getPlaybackState();
        LogUtils.logInfo(TAG, "state: " + state.getState());
        this.playStateData.setPlaybackState(state);
        if (state.getState() == PlaybackState.STATE_PLAYING) {
            scheduleUpdateProgress();
        }
    }

    /**
     * Maps the raw mode through MediaPlayMode.getPlayMode and stores it without notifying, unlike
     * updatePlayMode.
     */
    public final void syncPlayMode() {
        if (this.qqMusicApiProxy == null) {
            LogUtils.logWarn(TAG, "updatePlayMode, qqMusicApiProxy is null");
            return;
        }
        int playMode = this.qqMusicApiProxy.getPlayMode();
        CommonMediaConstants.MediaPlayMode mediaPlayMode = CommonMediaConstants.MediaPlayMode.getPlayMode(playMode);
        this.playStateData.setPlayMode(mediaPlayMode);
        LogUtils.logInfo(TAG, "playMode: " + playMode);
    }

    /**
     * Needs both a proxy and the auto display context. It asks for page 0 of the playing queue,
     * titled with the media_play_list string.
     */
    public final void updateCurrentPlayList() {
        if (this.qqMusicApiProxy != null && AutoDisplayUtils.getAutoDisplayContext().isPresent()) {
            Context context = AutoDisplayUtils.getAutoDisplayContext().get();
            Bundle bundle = new Bundle();
            bundle.putInt("page", 0);
            bundle.putString("mainTitle", context.getString(R.string.media_play_list));
            // folderType -100 marks this request. updateSongListData recognises the matching reply
            // by ObdeRexUtil.getFolderType(parentId) == -100 and treats it as the playing queue.
            bundle.putInt("folderType", -100);
            this.qqMusicApiProxy.queryFolderOrSongList(bundle);
            return;
        }
        LogUtils.logWarn(TAG, "updateCurrentPlayList, qqMusicApiProxy is null");
    }

    public final void queryRootFolders() {
        if (this.qqMusicApiProxy == null) {
            LogUtils.logWarn(TAG, "queryRootFolders, qqMusicApiProxy is null");
        } else {
            this.qqMusicApiProxy.queryRootFolderList();
        }
    }

    /**
     * Passes the caller's bundle through unchanged; replies come back through updateFolderListData
     * or updateSongListData keyed by parentId.
     */
    public final void queryFolderList(Bundle extras) {
        if (this.qqMusicApiProxy == null) {
            LogUtils.logWarn(TAG, "queryFolderList, qqMusicApiProxy is null");
        } else {
            this.qqMusicApiProxy.queryFolderOrSongList(extras);
        }
    }

    /**
     * If the SDK returns an empty Optional, mediaItemData keeps its previous value.
     */
    public final void queryCurrentPlaySong() {
        if (this.qqMusicApiProxy == null) {
            LogUtils.logWarn(TAG, "queryCurrentPlaySong, qqMusicApiProxy is null");
        } else {
            this.qqMusicApiProxy.getCurrentSong().ifPresent(song -> applyCurrentSong(song));
        }
    }

    /**
     * Replaces mediaItemData with a new object built from the song, then asks for its favorite
     * state and lyrics. Those replies are matched by song id, so a late reply for a former song is
     * dropped.
     */
    private void applyCurrentSong(final Data.Song song) {
        LogUtils.logInfo(TAG, "genre: " + song.getGenre() + " title: " + song.getTitle() + " id: " + song.getId() + " album: " + song.getAlbum() + " mid: " + song.getMid() + " duration: " + song.getDuration() + " labIdList: " + song.getLabelIdList() + " singer: " + song.getSinger() + " type: " + song.getType() + " vipState: " + song.getVipState() + " isAudition: " + song.isAudition() + " isOrigin: " + song.isOrigin());
        this.mediaItemData = new ObdeRexItemData(song);
        queryCurrentSongFavoriteState();
        queryCurrentSongLyrics();
    }

    public final void queryCurrentSongLyrics() {
        if (this.qqMusicApiProxy == null) {
            LogUtils.logWarn(TAG, "queryCurrentSongLyrics, qqMusicApiProxy is null");
        } else {
            // Every assignment of mediaItemData in this class creates a ObdeRexItemData, so this
            // cast holds for the class's own writes.
            this.qqMusicApiProxy.queryLyricsWithSongId(((ObdeRexItemData) this.mediaItemData).getSongId());
        }
    }

    /**
     * Sends one-element mid and id lists for the current item plus an empty third list; the answer
     * arrives in updateFavoriteState.
     */
    public final void queryCurrentSongFavoriteState() {
        if (this.qqMusicApiProxy == null) {
            LogUtils.logWarn(TAG, "queryCurrentSongFavoriteState, qqMusicApiProxy is null");
            return;
        }
        ObdeRexItemData obdeRexItemData = (ObdeRexItemData) this.mediaItemData;
        ArrayList<String> songMidList = new ArrayList<>();
        songMidList.add(obdeRexItemData.getSongMid());
        ArrayList<String> songIdList = new ArrayList<>();
        songIdList.add(obdeRexItemData.getSongId());
        this.qqMusicApiProxy.queryCurrentSongFavoriteState(songMidList, songIdList, new ArrayList<>());
    }

    @Override
    public CommonMediaConstants.MediaProtocol getMediaProtocol() {
        return CommonMediaConstants.MediaProtocol.QQ_MUSIC;
    }

    @Override
    public void registerMediaChangeListener(IMediaChangeListener handler) {
        this.listener = handler;
    }

    /**
     * Besides dropping the listener, this shuts the scheduler down for good, so registering a
     * listener again brings no progress ticks back.
     */
    @Override
    public void unRegisterMediaChangeListener() {
        this.listener = null;
        stopUpdateProgress();
        this.scheduler.shutdown();
    }

    /**
     * Always empty, as are getMediaCover and getMediaLyrics; lyrics reach the UI inside
     * mediaItemData through setWholeLyrics.
     */
    @Override
    public Optional<IMediaClientControl> getMediaControl() {
        return Optional.empty();
    }

    @Override
    public Optional<Bitmap> getMediaCover() {
        return Optional.empty();
    }

    @Override
    public SelneTixUiData getSelneTixUiData() {
        return this.selneTixUiData;
    }

    @Override
    public MediaItemData getMediaItemData() {
        return this.mediaItemData;
    }

    @Override
    public String getMediaLyrics() {
        return "";
    }

    /**
     * Derived from the cached playStateData, not the SDK; playMedia uses it to choose between
     * resume and start.
     */
    @Override
    public int getPlayProgress() {
        return this.playStateData.getCurrentPosition(getMediaProtocol());
    }

    @Override
    public List<MediaQueueItem> getPlayingQueue() {
        return this.playingQueue;
    }

    @Override
    public PlayStateData getPlayStateData() {
        return this.playStateData;
    }

    /**
     * Wraps each FolderInfo in ObdeRexNavigationInfo, stores the list in selneTixUiData along with
     * a highlight colour bundle, then tells the listener the UI data changed.
     */
    @Override
    public void updateRootFolderList(List<Data.FolderInfo> folderList) {
        if (folderList == null) {
            LogUtils.logWarn(TAG, "onRootFolderListData, param is null");
            return;
        }
        // The raw List cast widens List<ObdeRexNavigationInfo> to List<MediaNavigationInfo>.
        List<MediaNavigationInfo> list = (List) folderList.stream().map(ObdeRexNavigationInfo::new).collect(Collectors.toList());
        for (MediaNavigationInfo mediaNavigationInfo : list) {
            LogUtils.logInfo(TAG, "info: " + mediaNavigationInfo);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("HonorAuto.media.bundle.APP_HIGH_LIGHT_COLOR", 6809191);
        this.selneTixUiData.updateUiDataWithNavigation(list, bundle);
        IMediaChangeListener iMediaChangeListener = this.listener;
        if (iMediaChangeListener != null) {
            iMediaChangeListener.onMediaUiChanged(this.selneTixUiData);
        }
    }

    /**
     * Converts folders to QqAlbumQueueItem and forwards them under the reply's parentId with
     * offset 0; playingQueue is left alone.
     */
    @Override
    public void updateFolderListData(List<Data.FolderInfo> folderList, Bundle param) {
        if (folderList == null || param == null) {
            LogUtils.logWarn(TAG, "onFolderListData, param is null");
            return;
        }
        List<MediaQueueItem> list = (List) folderList.stream().map(QqAlbumQueueItem::new).collect(Collectors.toList());
        String parentId = param.getString("parentId");
        LogUtils.logInfo(TAG, "onFolderData, parentId: " + parentId);
        IMediaChangeListener iMediaChangeListener = this.listener;
        if (iMediaChangeListener != null) {
            iMediaChangeListener.onLoadQueue(parentId, list, 0, param);
        }
    }

    /**
     * Splits song replies in two. If ObdeRexUtil decodes folder type -100 from parentId, the list
     * replaces playingQueue and goes out as onPlayQueueChange; any other parentId goes out as
     * onLoadQueue. With no listener the reply is dropped, and playingQueue is not updated either.
     */
    @Override
    public void updateSongListData(List<Data.Song> songList, Bundle param) {
        if (songList == null || param == null) {
            LogUtils.logWarn(TAG, "onSongListData, param is null");
            return;
        }
        List<MediaQueueItem> list = (List) songList.stream().map(QqSongQueueItem::new).collect(Collectors.toList());
        String parentId = param.getString("parentId");
        if (this.listener != null) {
            if (ObdeRexUtil.getFolderTypeFromMediaId(parentId) == -100) {
                LogUtils.logInfo(TAG, "onPlayListData, parentId: " + parentId);
                this.playingQueue.clear();
                this.playingQueue.addAll(list);
                this.listener.onPlayQueueChange(list);
                return;
            }
            LogUtils.logInfo(TAG, "onSongListData, parentId: " + parentId);
            this.listener.onLoadQueue(parentId, list, 0, param);
        }
    }

    /**
     * Replies with an empty id, or with an id other than the current item's, are ignored. For
     * example, a reply that arrives after the song changed carries the old id and is dropped, so
     * the collected flag only ever describes the current song.
     */
    @Override
    public void updateFavoriteState(String songId, boolean isFavorite) {
        if (TextUtils.isEmpty(songId)) {
            LogUtils.logWarn(TAG, "onFavoriteStateChanged, songId is null");
        } else if (!TextUtils.equals(songId, ((ObdeRexItemData) this.mediaItemData).getSongId())) {
            LogUtils.logWarn(TAG, "favorite state changed but not current song");
        } else {
            ((ObdeRexItemData) this.mediaItemData).setCollected(isFavorite);
            IMediaChangeListener iMediaChangeListener = this.listener;
            if (iMediaChangeListener != null) {
                iMediaChangeListener.onFavoriteChange(songId, isFavorite);
            }
        }
    }

    /**
     * Lyrics for any song id other than the current item's are dropped without a log.
     */
    @Override
    public void updateLyricsData(String songId, String lyricsData) {
        ObdeRexItemData obdeRexItemData = (ObdeRexItemData) this.mediaItemData;
        if (TextUtils.equals(songId, obdeRexItemData.getSongId())) {
            obdeRexItemData.setWholeLyrics(lyricsData);
            IMediaChangeListener iMediaChangeListener = this.listener;
            if (iMediaChangeListener != null) {
                iMediaChangeListener.onMediaDataChange(this.mediaItemData);
            }
        }
    }

    /**
     * Notifies with CHANGE_PLAY_MODE on every call, even when the mode is unchanged.
     */
    @Override
    public void updatePlayMode(int state) {
        this.playStateData.setPlayMode(CommonMediaConstants.MediaPlayMode.getPlayMode(state));
        IMediaChangeListener iMediaChangeListener = this.listener;
        if (iMediaChangeListener != null) {
            iMediaChangeListener.onPlayStateChange(this.playStateData, CommonMediaConstants.MediaPlayStateChangeType.CHANGE_PLAY_MODE);
        }
    }

    /**
     * The position is refreshed on every call, but the listener is notified only when the state
     * number changes. Ticking is started or stopped every time: playing followed by playing sends
     * no event but restarts the task with a fresh 100 ms delay.
     */
    @Override
    public void updatePlayState(PlaybackState state) {
        if (state == null) {
            LogUtils.logWarn(TAG, "onPlayStateChanged, param is null");
            return;
        }
        int lastState = this.playStateData.getState();
        LogUtils.logInfo(TAG, "onPlayStateChanged, lastState: " + lastState + " currState: " + state.getState());
        this.playStateData.setPlaybackState(state);
        this.playStateData.setPosition(getCurrentProgress());
        if (lastState != state.getState()) {
            IMediaChangeListener iMediaChangeListener = this.listener;
            if (iMediaChangeListener != null) {
                iMediaChangeListener.onPlayStateChange(this.playStateData, CommonMediaConstants.MediaPlayStateChangeType.CHANGE_PLAY_BACK_STATE);
            }
        }
        if (state.getState() == PlaybackState.STATE_PLAYING) {
            scheduleUpdateProgress();
        } else {
            stopUpdateProgress();
        }
    }

    /**
     * Sends the playing-queue request again; its answer returns through the -100 branch of
     * updateSongListData.
     */
    @Override
    public void updatePlayList() {
        LogUtils.logInfo(TAG, "onPlayListChanged, update current playList");
        updateCurrentPlayList();
    }

    /**
     * Updates the existing item in place with setSongData, unlike applyCurrentSong, so holders of
     * the old reference see the new song. The listener is told before the lyrics and favorite
     * replies arrive.
     */
    @Override
    public void updatePlayingSong(Data.Song song) {
        if (song == null) {
            LogUtils.logWarn(TAG, "onPlaySongChanged, song is null");
            return;
        }
        ((ObdeRexItemData) this.mediaItemData).setSongData(song);
        LogUtils.logInfo(TAG, "updatePlayingSong, mediaItemData: " + this.mediaItemData);
        queryCurrentSongLyrics();
        queryCurrentSongFavoriteState();
        IMediaChangeListener iMediaChangeListener = this.listener;
        if (iMediaChangeListener != null) {
            iMediaChangeListener.onMediaSongChange(this.mediaItemData);
        }
    }

    /**
     * isLogin is only logged; in either case the listener is asked to refresh with the reason
     * "loginStateChanged".
     */
    @Override
    public void updateLoginState(boolean isLogin) {
        LogUtils.logInfo(TAG, "onLoginStateChanged, isLogin: " + isLogin);
        IMediaChangeListener iMediaChangeListener = this.listener;
        if (iMediaChangeListener != null) {
            iMediaChangeListener.onUpdateQueue("loginStateChanged");
        }
    }

    /**
     * False when the tag is empty, when there is no top activity, when it is not a MediaActivity,
     * or when its dialog tag differs; equals also returns false for a null dialog tag.
     */
    public final boolean isSameActivityTag() {
        if (TextUtils.isEmpty(this.tag)) {
            return false;
        }
        Activity activity = MediaActivityManager.getInstance().getTopActivity().orElse(null);
        LogUtils.logInfo(TAG, "isSameActivityTag, mTag: " + this.tag + " topActivity: " + activity);
        if (!(activity instanceof MediaActivity)) {
            LogUtils.logWarn(TAG, "isSameActivityTag, topActivity is not MediaActivity");
            return false;
        }
        return this.tag.equals(((MediaActivity) activity).getDialogTag());
    }

    /**
     * The direction comes from the cached collected flag of the current item, not from songId, and
     * that flag changes only when updateFavoriteState confirms a reply.
     */
    @Override
    public void favoriteMedia(String songId) {
        if (this.qqMusicApiProxy == null) {
            LogUtils.logWarn(TAG, "favoriteMedia, qqMusicApiProxy is null");
        } else if (((ObdeRexItemData) this.mediaItemData).isSongCollected()) {
            LogUtils.logInfo(TAG, "remove from favorite: " + songId);
            this.qqMusicApiProxy.removeSongFromFavorite(songId);
        } else {
            LogUtils.logInfo(TAG, "add to favorite: " + songId);
            this.qqMusicApiProxy.addSongToFavorite(songId);
        }
    }

    @Override
    public void pauseMedia() {
        LogUtils.logInfo(TAG, "pauseMedia");
        if (this.qqMusicApiProxy == null) {
            LogUtils.logWarn(TAG, "pauseMedia, qqMusicApiProxy is null");
        } else {
            this.qqMusicApiProxy.pausePlayback();
        }
    }

    /**
     * This method and the next three accept their arguments and do nothing.
     */
    @Override
    public void checkPayment(Bundle param) {
    }

    @Override
    public void clickDialog(Bundle param) {
    }

    @Override
    public void clickTab(Bundle param) {
    }

    @Override
    public void collectMedia(String mediaId) {
    }

    @Override
    public void loadQueue(Bundle queueParams) {
        LogUtils.logInfo(TAG, "loadQueue, extras: " + queueParams);
        queryFolderList(queueParams);
    }

    @Override
    public void playFromMediaId(String mediaId) {
        // Delegates with a null bundle, which goes straight to playSongById.
        playFromMediaId(mediaId, null);
    }

    @Override
    public void playFromMediaId(String mediaId, Bundle param) {
        LogUtils.logInfo(TAG, "play media from songId: " + mediaId);
        if (this.qqMusicApiProxy == null) {
            LogUtils.logWarn(TAG, "playFromMediaId, qqMusicApiProxy is null");
        } else {
            this.qqMusicApiProxy.playSongById(mediaId, param);
        }
    }

    /**
     * The SDK seeks by a relative offset, so the absolute target is turned into a difference:
     * target 90000 at current time 60000 gives seekBy(30000), and a target behind the current time
     * gives a negative offset.
     */
    @Override
    public void seekToPosition(long finalPosition) {
        if (this.qqMusicApiProxy == null) {
            LogUtils.logWarn(TAG, "seekToPosition, qqMusicApiProxy is null");
            return;
        }
        long currentProgress = getCurrentProgress();
        LogUtils.logInfo(TAG, "seekToPosition: " + finalPosition + " currentTime: " + currentProgress);
        this.qqMusicApiProxy.seekBy(finalPosition - currentProgress);
    }

    /**
     * The next mode is worked out from the cached mode; playStateData itself changes only when
     * updatePlayMode reports the new mode.
     */
    @Override
    public void changePlayMode() {
        LogUtils.logInfo(TAG, "changePlayMode");
        int currentMode = this.playStateData.getPlayMode();
        int nextMode = ObdeRexUtil.getNextPlayMode(currentMode);
        LogUtils.logInfo(TAG, "currentMode: " + currentMode + " nextMode: " + nextMode);
        if (this.qqMusicApiProxy == null) {
            LogUtils.logWarn(TAG, "changePlayMode, qqMusicApiProxy is null");
            return;
        }
        this.qqMusicApiProxy.changePlayMode(nextMode);
    }

    @Override
    public void changePlayMode(CommonMediaConstants.MediaPlayMode mediaPlayMode) {
        if (mediaPlayMode == null) {
            LogUtils.logWarn(TAG, "changePlayMode, mediaPlayMode is null");
            return;
        }
        LogUtils.logInfo(TAG, "changePlayMode: " + mediaPlayMode.getValue());
        if (this.qqMusicApiProxy == null) {
            LogUtils.logWarn(TAG, "changePlayMode, qqMusicApiProxy is null");
        } else {
            this.qqMusicApiProxy.changePlayMode(mediaPlayMode.getValue());
        }
    }

    /**
     * A cached progress above 0 resumes playback, while exactly 0 starts it; for example, a fresh
     * session at position 0 calls startPlayback.
     */
    @Override
    public void playMedia() {
        LogUtils.logInfo(TAG, "play current media");
        if (this.qqMusicApiProxy == null) {
            LogUtils.logWarn(TAG, "playMedia, qqMusicApiProxy is null");
        } else if (getPlayProgress() > 0) {
            this.qqMusicApiProxy.resumePlayback();
        } else {
            this.qqMusicApiProxy.startPlayback();
        }
    }

    @Override
    public void skipNext() {
        if (this.qqMusicApiProxy == null) {
            LogUtils.logWarn(TAG, "skipNext, qqMusicApiProxy is null");
        } else {
            this.qqMusicApiProxy.skipToNext();
        }
    }

    @Override
    public void skipPrev() {
        if (this.qqMusicApiProxy == null) {
            LogUtils.logWarn(TAG, "skipPrev, qqMusicApiProxy is null");
        } else {
            this.qqMusicApiProxy.skipToPrevious();
        }
    }

    /**
     * Any nonzero vipState counts as VIP, and it is read from the current item.
     */
    @Override
    public boolean isVip() {
        return ((ObdeRexItemData) this.mediaItemData).getVipState() != 0;
    }

    /**
     * The posted lambda calls onDialog again, this time on the main thread, where the thread check
     * passes.
     */
    private void dispatchDialog(int errCode, String msg) {
        onDialog(errCode, msg);
    }

    /**
     * Must run on the main thread and reposts itself otherwise. It also needs the app item and the
     * display context. Codes 7, 107, 1031, 1032 and 1033 each build a dialog titled with the app
     * name, with their own reminder text and an "understood" left button; any other code builds no
     * dialog.
     */
    @Override
    public void onDialog(int errCode, String msg) {
        Bundle bundle;
        if (!isMainThread()) {
            AppExecutors.getInstance().getMainHandler().post(() -> dispatchDialog(errCode, msg));
            return;
        }
        LogUtils.logInfo(TAG, "onDialog, errorCode: " + errCode + " errorMsg: " + msg);
        Optional<AppItem> appItemOptional = AppDataManager.getInstance().getOptionalItem(this.packageName);
        if (!appItemOptional.isPresent()) {
            LogUtils.logWarn(TAG, "onDialog, appItem is null, pkg: " + this.packageName);
            return;
        }
        Optional<Context> contextOptional = AutoDisplayUtils.getAutoDisplayContext();
        if (!contextOptional.isPresent()) {
            LogUtils.logWarn(TAG, "onDialog, context is null, pkg: " + this.packageName);
            return;
        }
        switch (errCode) {
            case 7:
                bundle = new Bundle();
                bundle.putString("hicar.media.bundle.DIALOG_TITLE", appItemOptional.get().getAppName());
                bundle.putString("hicar.media.bundle.DIALOG_CONTENT", contextOptional.get().getResources().getString(R.string.qqmusic_account_login_reminder));
                bundle.putString("hicar.media.bundle.DIALOG_LEFT_BUTTON_TEXT", contextOptional.get().getResources().getString(R.string.dialog_button_understood));
                break;
            case 107:
                bundle = new Bundle();
                bundle.putString("hicar.media.bundle.DIALOG_TITLE", appItemOptional.get().getAppName());
                bundle.putString("hicar.media.bundle.DIALOG_CONTENT", contextOptional.get().getResources().getString(R.string.qqmusic_mobile_data_usage_reminder));
                bundle.putString("hicar.media.bundle.DIALOG_LEFT_BUTTON_TEXT", contextOptional.get().getResources().getString(R.string.dialog_button_understood));
                break;
            case 1031:
                bundle = new Bundle();
                bundle.putString("hicar.media.bundle.DIALOG_TITLE", appItemOptional.get().getAppName());
                bundle.putString("hicar.media.bundle.DIALOG_CONTENT", contextOptional.get().getResources().getString(R.string.qqmusic_vip_track_reminder));
                bundle.putString("hicar.media.bundle.DIALOG_LEFT_BUTTON_TEXT", contextOptional.get().getResources().getString(R.string.dialog_button_understood));
                break;
            case 1032:
                bundle = new Bundle();
                bundle.putString("hicar.media.bundle.DIALOG_TITLE", appItemOptional.get().getAppName());
                bundle.putString("hicar.media.bundle.DIALOG_CONTENT", contextOptional.get().getResources().getString(R.string.qqmusic_payment_track_reminder));
                bundle.putString("hicar.media.bundle.DIALOG_LEFT_BUTTON_TEXT", contextOptional.get().getResources().getString(R.string.dialog_button_understood));
                break;
            case 1033:
                bundle = new Bundle();
                bundle.putString("hicar.media.bundle.DIALOG_TITLE", appItemOptional.get().getAppName());
                bundle.putString("hicar.media.bundle.DIALOG_CONTENT", contextOptional.get().getResources().getString(R.string.qqmusic_no_right_reminder));
                bundle.putString("hicar.media.bundle.DIALOG_LEFT_BUTTON_TEXT", contextOptional.get().getResources().getString(R.string.dialog_button_understood));
                break;
            default:
                bundle = null;
                break;
        }
        if (bundle != null && this.listener != null) {
            this.listener.onDialog(bundle);
        }
        // Codes 7 and 1031 also start the login flow, and this happens even when there is no
        // listener to show the dialog.
        if (errCode == 7 || errCode == 1031) {
            CommonCmd.loginQQMusic(GaldeRaManager.getAppContext(), this.packageName, "");
        }
    }

    /**
     * Clearing the callback comes before the thread check, so a call made off the main thread
     * clears it twice. Then the listener gets onMediaDestroy, ticking stops, and the scheduler is
     * shut down for good.
     */
    @Override
    public void onQqServiceDestroy() {
        LogUtils.logInfo(TAG, "onQqServiceDestroy");
        registerOrReleaseActivityCallback(false);
        if (!isMainThread()) {
            AppExecutors.getInstance().getMainHandler().post(this::onQqServiceDestroy);
            return;
        }
        IMediaChangeListener iMediaChangeListener = this.listener;
        if (iMediaChangeListener != null) {
            iMediaChangeListener.onMediaDestroy();
        }
        stopUpdateProgress();
        this.scheduler.shutdown();
    }

    /**
     * Finds any MediaCarUi among the car UIs, needs its listener to be a QqMusicCarDataListener
     * with a control client, then sets or clears this servlet as the callback. Any missing link
     * only logs a warning, and init still goes on.
     */
    public final void registerOrReleaseActivityCallback(boolean isRegister) {
        CarUi carUi = Arrays.stream(GaldeRaManager.getInstance().getCarUis()).filter(ui -> isMediaCarUi(ui)).findAny().orElse(null);
        if (carUi == null) {
            LogUtils.logWarn(TAG, "registerOrReleaseActivityCallback, service is null");
            return;
        }
        QqMusicApiProxy.QqMusicListener qqMusicListener = ((MediaCarUi) carUi).getQqMusicListener();
        if (qqMusicListener instanceof QqMusicCarDataListener) {
            QqMusicCarDataListener qqMusicCarDataListener = (QqMusicCarDataListener) qqMusicListener;
            QqMusicActivityControlClient controlClient = qqMusicCarDataListener.getControlClient();
            if (controlClient == null) {
                LogUtils.logWarn(TAG, "registerOrReleaseActivityCallback, activityControlClient is null");
                return;
            } else {
                LogUtils.logInfo(TAG, "registerOrReleaseActivityCallback");
                if (isRegister) {
                    controlClient.setCallback(this);
                } else {
                    controlClient.clearCallback();
                }
            }
        } else {
            LogUtils.logWarn(TAG, "registerOrReleaseActivityCallback, qqMusicCarDataListener is null");
        }
    }

    public static boolean isMediaCarUi(CarUi carUi) {
        return carUi instanceof MediaCarUi;
    }

    /**
     * Only accepts a proxy from a QqMusicServiceConnector; a missing connector or a null proxy
     * leaves the current field value as it is.
     */
    public final void onQqMusicSdkReady() {
        LogUtils.logInfo(TAG, "qq music sdk all ready");
        Optional<AbstractMediaServiceConnector> connectorOptional = MediaServiceManager.getInstance().getMediaServiceClient(this.packageName);
        if (!connectorOptional.isPresent() || !(connectorOptional.get() instanceof QqMusicServiceConnector)) {
            LogUtils.logWarn(TAG, "onQqMusicSdkReady, connector is null");
            return;
        }
        QqMusicApiProxy apiProxy = ((QqMusicServiceConnector) connectorOptional.get()).getQqMusicProxy();
        if (apiProxy == null) {
            LogUtils.logWarn(TAG, "onQqMusicSdkReady, qqMusicApiProxy is null");
        } else {
            this.qqMusicApiProxy = apiProxy;
        }
    }
}
