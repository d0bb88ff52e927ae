/*
 * Runs a full-screen now-playing page for a media app that it reaches through a media client. It
 * picks one of three layouts from the dock visibility and the launcher scale type, finds the
 * views, and connects a client whose listener is keyed by a random dialog tag. The views stay
 * hidden behind a loading layout until onMediaConnected sizes them from ScreenConfig's play
 * parameter calculator and reveals them. After that, listener callbacks and onResume push item
 * data, play state, progress and artwork into the views, while clicks, seek-bar drags and lyric
 * taps become client commands. The fields mediaStarted, mediaItemData, rightButtonPlayMode and
 * hasLyrics are shared across these paths and decide which updates run.
 */
package com.hihonor.auto.thirdapps.media.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ScaleDrawable;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.bean.SelneTixUiData;
import com.hihonor.auto.bean.MediaItemData;
import com.hihonor.auto.bean.MediaQueueItem;
import com.hihonor.auto.bean.PlayStateData;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.constant.CommonMediaConstants;
import com.hihonor.auto.thirdapps.media.core.client.IMediaClientChangeListener;
import com.hihonor.auto.thirdapps.media.ui.layout.LyricsLinearLayoutManager;
import com.hihonor.auto.thirdapps.media.ui.layout.adapter.MediaLyricsAdapter;
import com.hihonor.auto.thirdapps.media.ui.statuscache.StatusCacheManager;
import com.hihonor.auto.thirdapps.media.ui.statuscache.StatusCacheModel;
import com.hihonor.auto.thirdapps.media.ui.view.LyricsRecyclerView;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.BitmapScaler;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.GlideImageLoader;
import com.hihonor.auto.utils.IntentUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.utils.MediaCommonUtil;
import com.hihonor.auto.utils.SystemUtils;
import com.hihonor.auto.utils.UiModeUtil;
import com.hihonor.auto.utils.ViewUtil;
import com.hihonor.auto.widget.CircleImageView;
import com.hihonor.uikit.hwseekbar.widget.HwSeekBar;
import com.hihonor.uikit.phone.hwbutton.widget.HwButton;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import app.navi.AutoDisplayUtils;
import blur.reflect.BlurSupport;
import garvemex.LauncherScreenConfig;
import app.ui.common.CommonUtils;
import app.mediaplay.MediaPlayParamCal;
import app.mediaplay.ScreenConfig;
import app.media.MediaActivityManager;
import app.media.util.MediaActivityUtils;
import obderex.ObdeRexItemData;
import app.theme.ThemeConfigManager;

import java.util.List;
import java.util.Optional;

/**
 * Class <code>MediaPlayActivity</code>media play activity.
 *
 */
public class MediaPlayActivity extends MediaActivity implements View.OnClickListener,
        HwSeekBar.OnSeekBarChangeListener {
    /**
     * Log prefix used by the LogUtils calls in this class.
     */
    private static final String TAG = "CarMediaActivity_Play: ";

    /**
     * Root of the inflated layout. It is looked up in onMediaReady apart from findViews, and
     * updateRootBackground recolours it when a new context is ready.
     */
    public RelativeLayout rootView;

    /**
     * Outer play container. setupLayoutParams hides it while sizes are applied, and
     * setViewVisibility shows it again.
     */
    public LinearLayout playLayout;

    /**
     * Content area that setupLayoutParams stretches to match its parent in both directions.
     */
    public LinearLayout contentLayout;

    // toolbar
    public RelativeLayout toolbarLayout;

    /**
     * Back-button frame. Its click goes to onBackClick, setToolbarLayoutParams makes it a square
     * of the toolbar size, and focus chains end on it.
     */
    public LinearLayout toolbarButtonLayout;

    /**
     * Arrow icon inside the back frame, redrawn from the current context by
     * updateToolbarBackground.
     */
    public HwImageView toolbarButton;

    /**
     * Frame holding the app icon and name. It is clipped to rounded ends of half its height, and a
     * click on it or on its mask leads to handleClickIconLayout.
     */
    public FrameLayout toolbarIconLayout;

    /**
     * Overlay on the toolbar icon area with its own click id, which onClick routes to the same
     * handler as the icon frame.
     */
    public HwImageView toolbarIconMask;

    /**
     * Shows the media app icon from getDefaultIconBitmap, set in updateToolbarParams.
     */
    public CircleImageView toolbarIcon;

    /**
     * Shows the media app name that the client's app info gives for packageName.
     */
    public HwTextView toolbarTitleText;

    // info
    public LinearLayout infoLayout;

    /**
     * Row holding the title and the VIP tag; setTitleLayoutParams gives its height and margins.
     */
    public LinearLayout infoTitleLayout;

    /**
     * Song title. When the item title is empty it shows the app name, and its maximum width
     * shrinks while the VIP tag is visible.
     */
    public HwTextView titleText;

    /**
     * VIP tag beside the title, made visible only when updateMediaInfoText finds the item marked
     * VIP.
     */
    public HwTextView tagText;

    /**
     * Artist line, filled from the singer name for ObdeRexItemData and from the author otherwise.
     */
    public HwTextView authorText;

    /**
     * Frame around the lyric views. For the UCAR and QQ_MUSIC protocols its side margins are zero,
     * so the lyric list spans the full width.
     */
    public FrameLayout lyricsInfoLayout;

    /**
     * Single-line lyric text for protocols without a lyric list; also shows the no-lyrics message
     * when the list is empty.
     */
    public HwTextView lyricsText;

    // 歌词视图
    public LyricsRecyclerView lyricsRecyclerView;

    // 歌词适配器
    public MediaLyricsAdapter lyricsAdapter;

    // control
    public LinearLayout controlLayout;
    // seekbar
    public FrameLayout seekLayout;
    // 进度动画
    public HwImageView progressAnimation;
    /**
     * Row with current time, seek bar and total time. It is shown instead of progressAnimation
     * when the item enables a progress bar.
     */
    public LinearLayout seekbarLayout;
    // 当前播放进度文本
    public HwTextView currentTimeText;

    /**
     * Seek bar whose max is the item duration and whose progress is currentPosition; this activity
     * receives its drag events.
     */
    public com.hihonor.uikit.phone.hwseekbar.widget.HwSeekBar seekBar;

    // 歌曲总长度文本
    public HwTextView totalTimeText;

    // button
    public LinearLayout controlButtonLayout;
    // 列表按钮
    public FrameLayout listButtonLayout;

    /**
     * List icon, redrawn on theme refresh; its frame is shown only when the play queue has
     * entries.
     */
    public HwImageView listButton;

    // 上一首按钮
    public FrameLayout prevButtonLayout;

    /**
     * Previous icon. updateControlButtons swaps it between the normal and the unenable drawable.
     */
    public HwImageView prevButton;

    // 播放按钮
    public FrameLayout playButtonLayout;

    /**
     * Play/pause icon. updateMediaPlayState picks it from the playback state.
     */
    public HwImageView playPauseButton;

    // 下一首按钮
    public FrameLayout nextButtonLayout;

    /**
     * Next icon, swapped between the normal and the unenable drawable like the previous icon.
     */
    public HwImageView nextButton;

    // 播放模式按钮
    public FrameLayout playModeButtonLayout;

    /**
     * Play-mode icon. updatePlayMode draws it from the numeric play mode while rightButtonPlayMode
     * is true.
     */
    public HwImageView playModeButton;

    // picture
    public FrameLayout pictureLayout;

    /**
     * Cover view. It receives the loaded bitmap, the item's in-memory icon, or the default icon.
     */
    public HwImageView pictureView;

    //收藏按钮
    public FrameLayout favoriteLayout;

    //收藏图片
    public HwImageView favoriteButton;

    //毛玻璃背景
    public HwButton favoriteButtonBg;

    // loading动画布局
    public LinearLayout loadingLayout;

    // layout参数
    public CommonMediaConstants.MediaPlayPageLayoutState layoutState =
            CommonMediaConstants.MediaPlayPageLayoutState.LAND_16_9;

    // 用于记录右侧功能按钮是否为播放模式
    public boolean rightButtonPlayMode = true;

    /**
     * True only while the lyric list holds lyrics. onProgressChanged moves the lyric highlight
     * only when it is set.
     */
    public boolean hasLyrics;

    /**
     * Kept in a final field so the same instance goes to the adapter when it is created and again
     * in onResume. A tapped lyric's time is sought and playback resumes.
     */
    public final MediaLyricsAdapter.LyricsItemClickListener lyricsItemClickListener =
            time -> onLyricsItemClick(time);

    /**
     * Last item applied by updateMediaInfo, assigned at the end of that method so the next call
     * compares media ids against the previous item. Favorite and collect requests also read their
     * ids from it.
     */
    public MediaItemData mediaItemData;

    // 当前播放时间
    public long currentPosition = 0L;

    // 歌曲时长
    public long duration = 0L;

    // 音乐栏数据改变监听
    public IMediaClientChangeListener clientChangeListener = new IMediaClientChangeListener() {
        @Override
        public void onCheckPayment(boolean isSuccess, String mediaId) {
        }

        @Override
        public void onDialog(Bundle bundle) {
            // Passes dialog requests from the client to the base activity's dialog handling.
            MediaPlayActivity.this.showOrHideMediaDialog(bundle);
        }

        // Favorite push from the client. It is applied only under the QQ_MUSIC protocol and only
        // after mediaStarted is set, by swapping the heart between the filled and the regular
        // drawable.
        @Override
        public void onFavoriteChange(String songMid, boolean isCollected) {
            if (mediaClient == null || !mediaStarted) {
                LogUtils.w(TAG, "onFavoriteChange, mMediaClient is null");
                return;
            }
            if (mediaClient.getMediaProtocol() == CommonMediaConstants.MediaProtocol.QQ_MUSIC) {
                LogUtils.i(TAG, "onFavoriteChange, songMid: " + songMid + " isFavorite: " + isCollected);
                // The drawables are resolved against the auto display context; without one no icon
                // is set.
                Optional<Context> context = AutoDisplayUtils.getAutoDisplayContext();
                if (!context.isPresent()) {
                    LogUtils.w(TAG, "onFavoriteChange, context is null");
                    return;
                }
                favoriteButton.setImageDrawable(isCollected
                        ? ResourcesCompat.getDrawable(context.get().getResources(),
                        R.drawable.ic_svg_favorite_filled, null)
                        : ResourcesCompat.getDrawable(context.get().getResources(),
                        R.drawable.ic_svg_favoraite_regular, null));
            }
        }

        @Override
        public void onLoadQueue(String parentId, List<MediaQueueItem> queueData, int errorCode, Bundle extras) {
        }

        // Metadata changes are rendered through updateMediaInfo, which also refreshes the buttons
        // and favorite state. Changes that arrive before onMediaConnected sets mediaStarted are
        // ignored.
        @Override
        public void onMediaDataChange(MediaItemData mediaItemData) {
            if (mediaClient == null || !mediaStarted) {
                LogUtils.w(TAG, "onMediaDataChange, mMediaClient is null");
                return;
            }
            updateMediaInfo(mediaItemData);
        }

        @Override
        public void onMediaDestroy() {
            LogUtils.i(TAG, "onMediaDestroy");
            destroyMedia();
        }

        // Song change. Unlike the other callbacks this one does not check mediaStarted, only the
        // client and the item.
        @Override
        public void onMediaSongChange(MediaItemData mediaItemData) {
            if (mediaClient == null || mediaItemData == null) {
                LogUtils.w(TAG, "onMediaSongChange, param is null!");
                return;
            }
            LogUtils.i(TAG, "onMediaSongChange");
            // For the ICC protocol the cover update is posted 500 ms later on the main handler;
            // other protocols update the picture at once.
            if (mediaClient.getMediaProtocol() == CommonMediaConstants.MediaProtocol.ICC) {
                AppExecutors.getInstance().getMainHandler().postDelayed(
                        () -> refreshPicture(mediaItemData), 500L);
            } else {
                updatePicture(mediaItemData);
            }
            // Resetting the adapter indices makes lyric highlighting start again for the new song.
            if (lyricsAdapter != null) {
                // 切歌重置索引
                lyricsAdapter.resetIndices();
            }
        }

        @Override
        public void onMediaUiChanged(SelneTixUiData selneTixUiData) {
            // UI data counts as ready only when it holds at least one navigation info.
            if (selneTixUiData == null || selneTixUiData.getNavigationInfos().isEmpty()) {
                LogUtils.w(TAG, "onMediaUiChanged, selneTixUiData is null");
                return;
            }
            // After mediaStarted is set, further UI data is ignored here, so page setup runs
            // through this path at most once per start.
            if (mediaStarted) {
                LogUtils.i(TAG, "onMediaUiChanged, already init");
                return;
            }
            // Posting to the main handler runs onMediaConnected on the UI thread, whatever thread
            // delivered this callback.
            AppExecutors.getInstance().getMainHandler().post(() -> onMediaUiReady());
        }

        @Override
        public void onPlayQueueChange(List<MediaQueueItem> queueData) {
            if (mediaClient == null || !mediaStarted) {
                LogUtils.w(TAG, "onPlayQueueChange, mediaClient is null!");
                return;
            }
            // Queue changes re-evaluate the control buttons, because the list button depends on
            // whether the queue has entries.
            updateControlButtons(mediaClient.getMediaItemData(), queueData);
        }

        @Override
        public void onPlayStateChange(PlayStateData playStateData,
                                      CommonMediaConstants.MediaPlayStateChangeType updateType) {
            if (mediaClient == null || !mediaStarted) {
                LogUtils.w(TAG, "onPlayStateChange, mMediaClient is null");
                return;
            }
            // Play-state changes are handled by change type in onMediaPlayStateChange.
            onMediaPlayStateChange(playStateData, updateType);
        }

        @Override
        public void onSongProgressChange(int currentPosition) {
            if (mediaClient == null || !mediaStarted) {
                LogUtils.w(TAG, "onSongProgressChange, mMediaClient is null");
                return;
            }
            // Progress is applied only while needBlurBg is true. onResume sets it and onStop
            // clears it, so progress ticks that arrive while the page is stopped are dropped.
            if (needBlurBg) {
                updateProgress(currentPosition);
            }
        }

        @Override
        public void onUpdateQueue(String parentMediaId) {
            // Empty parent ids are ignored; others are recorded in the status cache as needing an
            // update.
            if (TextUtils.isEmpty(parentMediaId)) {
                LogUtils.w(TAG, "onUpdateQueue, parentId is empty");
                return;
            }
            // 更新缓存列表
            StatusCacheManager.getInstance().addNeedToUpdateParentId(parentMediaId);
        }

        // Wraps updatePicture so that it can be posted as a delayed task.
        private void refreshPicture(MediaItemData mediaItemData) {
            updatePicture(mediaItemData);
        }

        // Runs on the main thread from onMediaUiChanged and does the same setup as a direct
        // connection.
        private void onMediaUiReady() {
            onMediaConnected();
        }
    };

    /**
     * Re-applies theme colours and drawables when a new context is ready, then re-renders item
     * info and play state from the client so text colours and icons follow the new theme. Returns
     * early when the context or the client is null.
     */
    @Override
    public void onContextReady(Context context) {
        if (context == null || mediaClient == null) {
            LogUtils.w(TAG, "onThemeModeChanged, param is null");
            return;
        }
        // Root, toolbar and control drawables are redrawn before item and state, and the lyric
        // adapter is told last.
        updateRootBackground(context);
        updateToolbarBackground(context);
        updateMediaInfo(mediaClient.getMediaItemData());
        updateMediaPlayState(mediaClient.getPlayStateData());
        updateControlButtonBackgrounds(context);
        if (lyricsAdapter != null) {
            lyricsAdapter.onThemeModeChanged();
        }
    }

    /**
     * Paints the root with the card background colour of the given context.
     */
    public final void updateRootBackground(Context context) {
        if (rootView != null) {
            rootView.setBackgroundColor(context.getColor(R.color.magic_color_bg_cardview));
        }
    }

    /**
     * Resets the backgrounds of the five control frames and the list, previous and next icons from
     * the given context's resources. Each view is null-checked, so this can run before findViews.
     * The play/pause and play-mode icons depend on state, so updateMediaPlayState and
     * updatePlayMode set them instead.
     */
    public final void updateControlButtonBackgrounds(Context context) {
        if (listButtonLayout != null) {
            listButtonLayout.setBackground(ResourcesCompat.getDrawable(context.getResources(),
                    R.drawable.focus_media_control_btn_fill_bg, null));
        }
        if (listButton != null) {
            listButton.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(),
                    R.drawable.ic_media_play_list, null));
        }
        if (prevButtonLayout != null) {
            prevButtonLayout.setBackground(ResourcesCompat.getDrawable(context.getResources(),
                    R.drawable.focus_media_control_btn_fill_bg, null));
        }
        if (prevButton != null) {
            prevButton.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(),
                    R.drawable.ic_svg_previous, null));
        }
        if (playButtonLayout != null) {
            playButtonLayout.setBackground(ResourcesCompat.getDrawable(context.getResources(),
                    R.drawable.focus_media_control_btn_fill_bg, null));
        }
        if (nextButtonLayout != null) {
            nextButtonLayout.setBackground(ResourcesCompat.getDrawable(context.getResources(),
                    R.drawable.focus_media_control_btn_fill_bg, null));
        }
        if (nextButton != null) {
            nextButton.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(),
                    R.drawable.ic_svg_next, null));
        }
        if (playModeButtonLayout != null) {
            playModeButtonLayout.setBackground(ResourcesCompat.getDrawable(context.getResources(),
                    R.drawable.focus_media_control_btn_fill_bg, null));
        }
    }

    /**
     * Undoes onMediaReady. It unregisters the listener with the same dialog tag it was registered
     * under, drops the client, destroys the lyric adapter, clears mediaStarted so the guarded
     * callbacks return early, and removes this page from MediaActivityManager.
     */
    @Override
    public void onMediaStop() {
        LogUtils.i(TAG, "doDestroyActivity...");
        if (mediaClient != null) {
            mediaClient.unregisterClientChangeListener(getDialogTag());
            mediaClient = null;
        }
        if (lyricsAdapter != null) {
            lyricsAdapter.destroy();
        }
        mediaStarted = false;
        MediaActivityManager.getInstance().removeActivity(this);
    }

    /**
     * Builds the page. It finishes at once when there is no intent; otherwise it inflates a
     * layout, wires views and listeners, reads the packageName and startFromWhere extras,
     * registers with MediaActivityManager and starts the client connection. The views stay hidden
     * until onMediaConnected.
     */
    @Override
    public void onMediaReady() {
        LogUtils.i(TAG, "doCreateActivity start...");
        Intent intent = getIntent();
        if (intent == null) {
            LogUtils.w(TAG, "null intent");
            finish();
            return;
        }
        // With the dock visible, scale type 2 gives LAND_16_9 and any other value gives LAND_8_3.
        // Without the dock, scale type 0 gives VERTICAL_1_1 and any other value gives
        // VERTICAL_4_3. Both vertical states inflate the same vertical layout, so they differ only
        // in layoutState.
        if (AutoDisplayUtils.isDockVisible()) {
            if (LauncherScreenConfig.getInstance().getScaleType() == 2) {
                layoutState = CommonMediaConstants.MediaPlayPageLayoutState.LAND_16_9;
                setContentView(R.layout.activity_media_play_land_16_9);
            } else {
                layoutState = CommonMediaConstants.MediaPlayPageLayoutState.LAND_8_3;
                setContentView(R.layout.activity_media_play_land_8_3);
            }
        } else {
            if (LauncherScreenConfig.getInstance().getScaleType() == 0) {
                layoutState = CommonMediaConstants.MediaPlayPageLayoutState.VERTICAL_1_1;
            } else {
                layoutState = CommonMediaConstants.MediaPlayPageLayoutState.VERTICAL_4_3;
            }
            setContentView(R.layout.activity_media_play_vertical_1_1);
        }
        LogUtils.i(TAG, "mLayoutState: " + layoutState);
        // rootView is looked up here, since findViews does not set it.
        rootView = findViewById(R.id.media_play_root_view);

        // Has to follow setContentView, because every field it fills comes from the inflated
        // layout.
        findViews();

        // Turns off the seek bar's tip text; the time texts beside it show position and length.
        seekBar.setShowTipText(false);
        // 滑动事件监听
        seekBar.setOnSeekBarChangeListener(this);
        //监听
        setClickListeners();
        // 初始隐藏
        toolbarLayout.setVisibility(View.INVISIBLE);
        // The seek row, button row and cover start hidden along with the toolbar;
        // setViewVisibility shows them once sizes are applied.
        seekLayout.setVisibility(View.INVISIBLE);
        controlButtonLayout.setVisibility(View.INVISIBLE);
        pictureLayout.setVisibility(View.INVISIBLE);
        // Sets up the loading indicator and its text, which stay visible until setViewVisibility
        // hides the loading layout.
        MediaActivityUtils.initLoadingParams(findViewById(R.id.media_loading),
                findViewById(R.id.media_loading_text));

        // These extras later decide where back and icon clicks lead and which cache model is read.
        packageName = IntentUtil.getStringExtra(intent, "packageName");
        startFromWhere = IntentUtil.getStringExtra(intent, "startFromWhere");
        // A random ten-character tag marks this page's listener registration. onMediaStop
        // unregisters with the same tag, so it has to be stored before connectMediaClient.
        String dialogTag = CommonUtils.randomString(10);
        setDialogTag(dialogTag);
        MediaActivityManager.getInstance().addActivity(this);
        connectMediaClient(clientChangeListener, dialogTag);
    }

    /**
     * Finishes setup once the client has UI data. It chooses the lyric view by protocol, applies
     * the computed sizes, sets mediaStarted, reveals the views and renders item, artwork, play
     * state, mode or rate, seek-bar colour and toolbar. Without a client or without navigation
     * infos it returns unchanged, and onMediaUiChanged calls it again when UI data arrives.
     */
    @Override
    public void onMediaConnected() {
        LogUtils.i(TAG, "initMediaView start...");
        if (mediaClient == null) {
            LogUtils.w(TAG, "initMediaView, mediaClient is null");
            return;
        }
        SelneTixUiData selneTixUiData = mediaClient.getSelneTixUiData();
        if (selneTixUiData == null || selneTixUiData.getNavigationInfos().isEmpty()) {
            LogUtils.w(TAG, "initMediaView, ui data is null");
            return;
        }
        // UCAR and QQ_MUSIC get the scrolling whole-lyrics list and its adapter; other protocols
        // keep the single lyric line. setMediaInfoLayoutParams and updateMediaInfoText repeat the
        // same protocol test.
        if (mediaClient.getMediaProtocol() == CommonMediaConstants.MediaProtocol.UCAR ||
                mediaClient.getMediaProtocol() == CommonMediaConstants.MediaProtocol.QQ_MUSIC) {
            lyricsText.setVisibility(View.GONE);
            lyricsRecyclerView.setVisibility(View.VISIBLE);
            initLyricsRecyclerView();
        } else {
            lyricsText.setVisibility(View.VISIBLE);
            lyricsRecyclerView.setVisibility(View.GONE);
        }
        // Sizes are applied before mediaStarted is set and before the views are shown.
        // mediaStarted has to be true before refreshBtnFocusOrder, which returns early otherwise.
        setupLayoutParams();
        mediaStarted = true;
        // 初始化UI
        setViewVisibility();
        // Storing the item before updateMediaInfo makes the media-id comparison there succeed, so
        // the favorite icon is drawn on this first render.
        mediaItemData = mediaClient.getMediaItemData();
        if (mediaItemData != null) {
            if (mediaItemData instanceof ObdeRexItemData) {
                LogUtils.i(TAG, "title: " + ((ObdeRexItemData) mediaItemData).getSongTitle() + " author: "
                        + ((ObdeRexItemData) mediaItemData).getSingerName());
            } else {
                LogUtils.i(TAG, "title: " + mediaItemData.getTitle2() + " author: " + mediaItemData.getAuthor());
            }
        }
        // Through updateControlButtons, this call also sets rightButtonPlayMode from the item
        // before the test below reads it.
        updateMediaInfo(mediaItemData);
        updatePicture(mediaClient.getMediaItemData());
        updateMediaPlayState(mediaClient.getPlayStateData());
        // The right button shows either the play mode or the play rate, and only the one that
        // matches is refreshed.
        if (rightButtonPlayMode) {
            updatePlayMode(mediaClient.getPlayStateData());
        } else {
            updatePlayRate(mediaClient.getPlayStateData());
        }
        updateMediaUiData(mediaClient.getSelneTixUiData());
        updateToolbarParams();
        // Removing before posting keeps at most one pending run of delayedTask on controlLayout
        // when setup runs again. It runs one second later.
        controlLayout.removeCallbacks(delayedTask);
        controlLayout.postDelayed(delayedTask, 1000L);
    }

    /**
     * Seeks to the tapped lyric's time and starts playback; nothing happens without a client.
     */
    private void onLyricsItemClick(long time) {
        if (mediaClient != null) {
            LogUtils.i(TAG, "onLyricsItemClick: " + time);
            mediaClient.seekToPosition(time);
            mediaClient.playMedia();
        }
    }

    /**
     * Routes a play-state update by type. CHANGE_ALL refreshes the state and whichever of mode or
     * rate the right button shows. The single-field types refresh only their part, and a mode or
     * rate update is dropped when the right button shows the other one. For example,
     * CHANGE_PLAY_RATE while rightButtonPlayMode is true changes nothing.
     */
    public final void onMediaPlayStateChange(PlayStateData playStateData,
                                        CommonMediaConstants.MediaPlayStateChangeType updateType) {
        LogUtils.i(TAG, "onMediaPlayStateChange, state: " + playStateData.getState() + " changeType: " + updateType);
        switch (updateType) {
            case CHANGE_ALL:
                updateMediaPlayState(playStateData);
                if (rightButtonPlayMode) {
                    updatePlayMode(playStateData);
                } else {
                    updatePlayRate(playStateData);
                }
                break;
            case CHANGE_PLAY_BACK_STATE:
                LogUtils.i(TAG, "onPlayStateChange, update play state");
                updateMediaPlayState(playStateData);
                break;
            case CHANGE_PLAY_MODE:
                LogUtils.i(TAG, "onPlayStateChange, update play mode");
                if (rightButtonPlayMode) {
                    updatePlayMode(playStateData);
                }
                break;
            case CHANGE_PLAY_RATE:
                LogUtils.i(TAG, "onPlayStateChange, update play rate");
                if (!rightButtonPlayMode) {
                    updatePlayRate(playStateData);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Picks a cover source in this order: a URI, loaded through GlideImageLoader (the album cover
     * URI for ObdeRexItemData, the icon URL otherwise); then the item's in-memory icon if it is
     * not recycled; then the theme default. Every path that shows a bitmap also passes it to
     * updateBlurBackground, so the backdrop follows the cover. Null items are ignored.
     */
    public final void updatePicture(MediaItemData mediaItemData) {
        if (mediaItemData == null) {
            LogUtils.w(TAG, "updatePicture, mediaItemData is null");
            return;
        }
        // backgroundView belongs to the base class and is found in findViews.
        backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Optional<Uri> iconUri;
        if (mediaItemData instanceof ObdeRexItemData) {
            // Optional.of around a parsed URI is always present, so ObdeRexItemData items always
            // take the loader branch and never reach the in-memory icon branch.
            iconUri = Optional.of(Uri.parse(((ObdeRexItemData) mediaItemData).getAlbumCoverUri()));
        } else {
            iconUri = mediaItemData.getIconUrl();
        }
        boolean isDark = ThemeConfigManager.getInstance().isDarkMode();
        if (iconUri.isPresent()) {
            Uri imageUri = iconUri.orElse(null);
            if (imageUri == null) {
                LogUtils.w(TAG, "updatePic failed return");
                return;
            }
            LogUtils.i(TAG, "updatePic, load image from internet, uri: " + imageUri);
            // The default icon resource for the current dark or light mode goes to the loader
            // together with the target; the result arrives later in the callbacks below.
            GlideImageLoader.loadImageToTarget(this,
                    imageUri.toString(), MediaCommonUtil.getDefaultMediaIcon(isDark),
                    new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource,
                                                    @Nullable Transition<? super Bitmap> transition) {
                            LogUtils.i(TAG, "onResourceReady");
                            // A recycled bitmap or a missing view skips the cover view, but the
                            // blur background is still updated with the resource.
                            if (!resource.isRecycled() && pictureView != null) {
                                pictureView.setImageBitmap(resource);
                            }
                            updateBlurBackground(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }

                        // A failed load falls back to the theme default picture.
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            LogUtils.i(TAG, "onLoadFailed, setDefaultPic");
                            setDefaultPic();
                        }
                    });
        } else if (mediaItemData.getIcon().isPresent() && !mediaItemData.getIcon().get().isRecycled()) {
            LogUtils.i(TAG, "updatePic content");
            Bitmap iconBitmap = mediaItemData.getIcon().get();
            pictureView.setImageBitmap(iconBitmap);
            updateBlurBackground(iconBitmap);
        } else {
            LogUtils.i(TAG, "updatePicture, iconUri is null, set default background");
            setDefaultPic();
        }
    }

    /**
     * Turns the default media drawable for the current mode into a bitmap with BitmapScaler and
     * shows it in both the cover and the blurred background. A null or recycled result leaves both
     * unchanged.
     */
    public final void setDefaultPic() {
        // 设置默认图片
        Drawable defaultIcon = ResourcesCompat.getDrawable(getResources(),
                MediaCommonUtil.getDefaultMediaIcon(ThemeConfigManager.getInstance().isDarkMode()), null);
        Bitmap defaultPic = BitmapScaler.toBitmap(defaultIcon);
        if (defaultPic == null || defaultPic.isRecycled()) {
            LogUtils.w(TAG, "setDefaultPic, defaultPic is invalid");
            return;
        }
        pictureView.setImageBitmap(defaultPic);
        updateBlurBackground(defaultPic);
    }

    /**
     * Stores the position and moves the seek bar and the current-time text; duration and total
     * time are left alone. Skipped when either view is missing.
     */
    public final void updateProgress(int currentPosition) {
        if (seekBar == null || currentTimeText == null) {
            LogUtils.w(TAG, "updateProgress, view is null");
            return;
        }
        // The field keeps the latest position for updateMediaInfo, which redraws the time text
        // from it.
        this.currentPosition = currentPosition;
        seekBar.setProgress(currentPosition);
        currentTimeText.setText(MediaCommonUtil.formatDuration(this.currentPosition));
    }

    /**
     * Maps the numeric play mode to one of four play-mode icons, drawn from the auto display
     * context's resources when present and from this activity's otherwise. Unknown modes are
     * logged and the icon stays as it was.
     */
    public final void updatePlayMode(PlayStateData playStateData) {
        if (playStateData == null) {
            LogUtils.w(TAG, "updatePlayMode, playStateData is null");
            return;
        }
        switch (CommonMediaConstants.MediaPlayMode.getPlayMode(playStateData.getPlayMode())) {
            case LOOP_ALL:
                playModeButton.setImageDrawable(ResourcesCompat.getDrawable(AutoDisplayUtils.getAutoDisplayContext().
                        orElse(this).getResources(), R.drawable.ic_svg_list_cycle_filled, null));
                break;
            case LOOP_SINGLE:
                playModeButton.setImageDrawable(ResourcesCompat.getDrawable(AutoDisplayUtils.getAutoDisplayContext().
                        orElse(this).getResources(), R.drawable.ic_svg_single_cycle_bold, null));
                break;
            case SHUFFLE:
                playModeButton.setImageDrawable(ResourcesCompat.getDrawable(AutoDisplayUtils.getAutoDisplayContext().
                        orElse(this).getResources(), R.drawable.ic_svg_shuffle_filled, null));
                break;
            case ORDER:
                playModeButton.setImageDrawable(ResourcesCompat.getDrawable(AutoDisplayUtils.getAutoDisplayContext().
                        orElse(this).getResources(), R.drawable.ic_svg_order_play_filled, null));
                break;
            default:
                LogUtils.w(TAG, "updatePlayMode, unKnown playMode: " + playStateData.getPlayMode());
                break;
        }
    }

    /**
     * Maps the numeric play rate to slow, normal or fast; those three are logged and no view is
     * changed.
     */
    public final void updatePlayRate(PlayStateData playStateData) {
        if (playStateData == null) {
            LogUtils.w(TAG, "updatePlayRate, playStateData is null");
            return;
        }
        switch (CommonMediaConstants.MediaPlayRate.getPlayRate(playStateData.getPlayRate())) {
            case RATE_SLOW:
            case RATE_NORMAL:
            case RATE_FAST:
                LogUtils.i(TAG, "updatePlayRate, playRate: " + playStateData.getPlayMode());
                break;
            default:
                break;
        }
    }

    /**
     * Takes the current position from the play state, computed for the client's protocol, and
     * applies it to the seek bar and time text before choosing the play/pause icon. Playing,
     * fast-forwarding and rewinding show the pause icon, buffering keeps the current icon, and
     * every other state shows the play icon.
     */
    public final void updateMediaPlayState(PlayStateData playStateData) {
        if (playStateData == null) {
            LogUtils.w(TAG, "updateMediaPlayState, playStateData is null");
            return;
        }
        if (mediaClient == null) {
            LogUtils.w(TAG, "updateMediaPlayState, mediaClient is null");
            return;
        }
        LogUtils.i(TAG, "updateMediaPlayState");
        currentPosition = playStateData.getCurrentPosition(mediaClient.getMediaProtocol());
        // The long position is cast to int for the seek bar, matching the int max that
        // updateMediaInfo sets from the duration.
        seekBar.setProgress((int) currentPosition);
        currentTimeText.setText(MediaCommonUtil.formatDuration(currentPosition));
        LogUtils.i(TAG, "mCurrentTime： "
                + MediaCommonUtil.formatDuration(currentPosition) + " state: " + playStateData.getState());
        switch (playStateData.getState()) {
            case PlaybackState.STATE_PLAYING:
            case PlaybackState.STATE_FAST_FORWARDING:
            case PlaybackState.STATE_REWINDING:
                playPauseButton.setImageDrawable(ResourcesCompat.getDrawable(AutoDisplayUtils.getAutoDisplayContext().
                        orElse(this).getResources(), R.drawable.ic_svg_pause, null));
                break;
            case PlaybackState.STATE_BUFFERING:
                LogUtils.i(TAG, "updateMediaPlayState, buffering");
                break;
            default:
                playPauseButton.setImageDrawable(ResourcesCompat.getDrawable(AutoDisplayUtils.getAutoDisplayContext().
                        orElse(this).getResources(), R.drawable.ic_svg_play, null));
                break;
        }
    }

    /**
     * Derives the controls from the item's flags and the queue: favorite visibility, seek bar or
     * progress animation, the list button, the function button, and the previous/next enabled
     * icons. It then resizes the button row and relinks focus order. It also overwrites
     * rightButtonPlayMode from the item, and mediaItemData has to be non-null.
     */
    public final void updateControlButtons(MediaItemData mediaItemData, List<MediaQueueItem> queueData) {
        // The favorite button needs both a non-empty media id and the like flag; if either is
        // missing it is hidden.
        if (TextUtils.isEmpty(mediaItemData.getMediaId2()) || !mediaItemData.isLikeBtnEnable()) {
            favoriteLayout.setVisibility(View.GONE);
        } else {
            favoriteLayout.setVisibility(View.VISIBLE);
        }

        if (mediaItemData.isProgressbarEnable()) {
            progressAnimation.setVisibility(View.GONE);
            seekbarLayout.setVisibility(View.VISIBLE);

            // 适配喜马拉雅
            if (TextUtils.equals("com.ximalaya.ting.android", packageName)) {
                // For one specific package the seek bar keeps its place but loses its thumb and is
                // disabled, so it shows progress without letting the user seek.
                seekBar.setThumb(null);
                seekBar.setClickable(false);
                seekBar.setEnabled(false);
            } else {
                // Other packages get the themed thumb back and seeking re-enabled, since the same
                // view may have been stripped for an earlier item.
                seekBar.setThumb(ResourcesCompat.getDrawable(getResources(), R.drawable.hwseekbar_selector_thumb_magic,
                        null));
                seekBar.setClickable(true);
                seekBar.setEnabled(true);
            }
        } else {
            // Without a progress bar the seek row is hidden and an animated progress drawable
            // takes its place.
            seekbarLayout.setVisibility(View.GONE);
            progressAnimation.setImageDrawable(ResourcesCompat.getDrawable(AutoDisplayUtils.getAutoDisplayContext().
                    orElse(this).getResources(), R.drawable.media_progress_bar, null));
            progressAnimation.setVisibility(View.VISIBLE);
        }

        // The list button is offered only when the play queue has entries.
        boolean buttonTypeFlag = !CommonUtils.isListEmpty(queueData);
        boolean functionTypeFlag = mediaItemData.isFunctionBtnEnable();
        rightButtonPlayMode = mediaItemData.isRightBtnPlayMode();
        LogUtils.i(TAG, "isPlayListBtnEnable: " + buttonTypeFlag +
                " isFunctionBtnEnable: " + functionTypeFlag +
                " isLikeBtnEnable: " + mediaItemData.isLikeBtnEnable() +
                " mIsRightBtnFunctionPlayMode: " + rightButtonPlayMode);
        // 部分UI不显示播放模式按钮
        if (mediaClient != null && functionTypeFlag) {
            // Mode or rate is refreshed only when the function button is enabled and a client
            // exists; initControlFunctionBtnParam sets the button's visibility later.
            if (rightButtonPlayMode) {
                updatePlayMode(mediaClient.getPlayStateData());
            } else {
                updatePlayRate(mediaClient.getPlayStateData());
            }
        }
        // Disabling the frame stops its clicks, and the icon is swapped separately to the unenable
        // drawable.
        prevButtonLayout.setEnabled(mediaItemData.isPrevBtnEnable());
        prevButton.setImageDrawable(mediaItemData.isPrevBtnEnable()
                ? ResourcesCompat.getDrawable(AutoDisplayUtils.getAutoDisplayContext().orElse(this).getResources(),
                R.drawable.ic_svg_previous, null)
                : ResourcesCompat.getDrawable(AutoDisplayUtils.getAutoDisplayContext().orElse(this).getResources(),
                R.drawable.ic_svg_previous_unenable, null));

        nextButtonLayout.setEnabled(mediaItemData.isNextBtnEnable());
        nextButton.setImageDrawable(mediaItemData.isNextBtnEnable()
                ? ResourcesCompat.getDrawable(AutoDisplayUtils.getAutoDisplayContext().orElse(this).getResources(),
                R.drawable.ic_svg_next, null)
                : ResourcesCompat.getDrawable(AutoDisplayUtils.getAutoDisplayContext().orElse(this).getResources(),
                R.drawable.ic_svg_next_unenable, null));

        // The row sizing and the focus links use the same flags as the visibility above, so focus
        // moves past the hidden buttons.
        updateButtonLayout(buttonTypeFlag, functionTypeFlag);
        refreshBtnFocusOrder(buttonTypeFlag, mediaItemData.isLikeBtnEnable(), mediaItemData.isPrevBtnEnable(),
                functionTypeFlag);
    }

    /**
     * Picks the gutter from the number of visible buttons. List and function both enabled give 5
     * buttons and the five-button gutter, one of them disabled gives 4, and both disabled give 3.
     * It then applies the row size and the per-button sizes and margins, and hides the list and
     * function buttons when their flags are false.
     */
    public final void updateButtonLayout(boolean buttonTypeFlag, boolean functionTypeFlag) {
        int buttonCount = computeButtonCount(buttonTypeFlag, functionTypeFlag);
        int gutter;
        if (buttonCount == 5) {
            gutter = ScreenConfig.getInstance().getPlayParamCal().getFiveButtonGutter();
        } else if (buttonCount == 4) {
            gutter = ScreenConfig.getInstance().getPlayParamCal().getFourButtonGutter();
        } else {
            gutter = ScreenConfig.getInstance().getPlayParamCal().getThreeButtonGutter();
        }
        LogUtils.i(TAG, "updateButtonParams, isPlayListBtnEnable: " + buttonTypeFlag +
                " isFunctionBtnEnable: " + functionTypeFlag + " buttonCount: " + buttonCount);
        setControlButtonLayoutParams();
        initControlListBtnParam(gutter, buttonTypeFlag);
        initControlPlayBtnParam(gutter);
        initControlFunctionBtnParam(gutter, functionTypeFlag);
    }

    /**
     * Starts from five and subtracts one for each disabled optional button (list, function), so
     * the result is 3, 4 or 5.
     */
    public final int computeButtonCount(boolean buttonTypeFlag, boolean functionTypeFlag) {
        int count = 5;
        if (!buttonTypeFlag) {
            count--;
        }
        if (!functionTypeFlag) {
            count--;
        }
        return count;
    }

    /**
     * Main render for item data: text, duration, current time, favorite icon and control buttons,
     * after which the item is stored. It needs the auto display context and changes nothing
     * without one. A null item resets the cover through updatePicture with an empty item and
     * shrinks the row to three buttons with list and function hidden.
     */
    public final void updateMediaInfo(MediaItemData mediaItemData) {
        LogUtils.i(TAG, "updateMediaInfo, mediaItemData: " + mediaItemData);
        Optional<Context> realAutoCtx = AutoDisplayUtils.getAutoDisplayContext();
        if (!realAutoCtx.isPresent()) {
            LogUtils.w(TAG, "updateMediaInfo, car context is null");
            return;
        }
        if (mediaItemData == null) {
            LogUtils.w(TAG, "updateMediaInfo, mediaItemData is null");
            updatePicture(new MediaItemData());
            updateButtonLayout(false, false);
            return;
        }

        // Writes title, author, VIP tag and lyrics, using colours from the display context.
        updateMediaInfoText(realAutoCtx.get(), mediaItemData);

        // 更新进度条时长
        duration = mediaItemData.getDuration();
        // The max is set before the progress, so a position inside the new duration is not clamped
        // by the previous song's max.
        seekBar.setMax((int) duration);
        // Shows the stored currentPosition from the last play-state or progress update until the
        // next one arrives.
        currentTimeText.setText(MediaCommonUtil.formatDuration((int) currentPosition));
        currentTimeText.setTextColor(realAutoCtx.get().getColor(R.color.magic_color_text_secondary));
        totalTimeText.setText(MediaCommonUtil.formatDuration(duration));
        totalTimeText.setTextColor(realAutoCtx.get().getColor(R.color.magic_color_text_secondary));
        seekBar.setProgress((int) currentPosition);
        LogUtils.i(TAG, "updateMediaInfo, mDurationTime: " + duration);

        if (mediaClient == null) {
            LogUtils.d(TAG, "media client is null");
            return;
        }

        // 更新收藏按钮状态
        boolean isFavorite = false;
        // The favorite flag sits in a different item field per protocol: ICC and HCC read
        // isFavorite, UCAR reads isCollected, QQ_MUSIC reads the ObdeRexItemData song flag, and
        // other protocols leave it false.
        switch (mediaClient.getMediaProtocol()) {
            case ICC:
            case HCC:
                isFavorite = mediaItemData.isFavorite();
                break;

            case UCAR:
                isFavorite = mediaItemData.isCollected();
                break;

            case QQ_MUSIC:
                // Assumes that QQ_MUSIC items are ObdeRexItemData. Any other type makes this cast
                // throw.
                isFavorite = ((ObdeRexItemData) mediaItemData).isSongCollected();
                break;

            default:
                break;
        }

        // The icon changes only when the incoming media id equals the stored item's id. For
        // example, with "a" stored, an item "b" skips the icon here, and the next update carrying
        // "b" draws it.
        if (this.mediaItemData != null && !TextUtils.isEmpty(mediaItemData.getMediaId2())
                && mediaItemData.getMediaId2().equals(this.mediaItemData.getMediaId2())) {
            LogUtils.i(TAG, "update mediaId: " + mediaItemData.getMediaId2() + " favorite: " + isFavorite);
            favoriteButton.setImageDrawable(isFavorite
                    ? ResourcesCompat.getDrawable(realAutoCtx.get().getResources(),
                    R.drawable.ic_svg_favorite_filled, null)
                    : ResourcesCompat.getDrawable(realAutoCtx.get().getResources(),
                    R.drawable.ic_svg_favoraite_regular, null));
        }
        // Button state is refreshed against the client's current play queue.
        updateControlButtons(mediaItemData, mediaClient != null ? mediaClient.getPlayingQueue() : null);
        // Stored last so that the comparison above sees the previous item.
        this.mediaItemData = mediaItemData;
    }

    /**
     * Reads title, author and VIP flag from the ObdeRexItemData fields or from the generic item
     * fields, then fills the title, tag, author and lyric views. Lyrics go to the list for UCAR
     * and QQ_MUSIC and to the single line otherwise. It reads mediaClient and needs it set.
     */
    public final void updateMediaInfoText(Context context, MediaItemData mediaItemData) {
        String titleString;
        String authorString;
        boolean isVip;
        if (mediaItemData instanceof ObdeRexItemData) {
            ObdeRexItemData obdeRexItemData = (ObdeRexItemData) mediaItemData;
            titleString = obdeRexItemData.getSongTitle();
            authorString = obdeRexItemData.getSingerName();
            // VIP is decided by comparing the numeric vip state with the value of the VIP enum.
            isVip = obdeRexItemData.getVipState() == CommonMediaConstants.MediaVipState.VIP.getValue();
        } else {
            titleString = mediaItemData.getTitle2();
            authorString = mediaItemData.getAuthor();
            isVip = mediaItemData.isVip();
        }
        // An empty title is replaced by the media app name when the client knows the app for
        // packageName.
        titleText.setText(TextUtils.isEmpty(titleString) && mediaClient.getMediaAppInfo(packageName) != null ?
                mediaClient.getMediaAppInfo(packageName).getAppName() : titleString);
        titleText.setTextColor(context.getColor(R.color.magic_color_text_primary));
        if (isVip) {
            // VIP标签占用的宽度从maxWidth中扣除
            int viCTagWidth = context.getResources().getDimensionPixelSize(
                    R.dimen.common_magic_dimens_element_horizontal_middle) * 10
                    + context.getResources().getDimensionPixelSize(
                    R.dimen.common_magic_dimens_element_horizontal_small);
            // Example: a middle dimension of 8 px and a small one of 4 px give a tag width of
            // 8*10+4 = 84. A content width of 800 and horizontalMiddle2 of 16 then give a title
            // max width of 800 - 32 - 84 = 684.
            int maxWidth = ScreenConfig.getInstance().getPlayParamCal().getContentWidth()
                    - ScreenConfig.getInstance().getPlayParamCal().getHorizontalMiddle2() * 2 - viCTagWidth;
            titleText.setMaxWidth(maxWidth);
            tagText.setBackground(ResourcesCompat.getDrawable(context.getResources(),
                    R.drawable.car_media_tag_background, null));
            tagText.setTextColor(context.getColor(R.color.magic_color_text_secondary));
            tagText.setText(context.getString(R.string.media_vip));
            tagText.setVisibility(View.VISIBLE);
        } else {
            // Without the tag the title gets the content width minus both side margins, for
            // example 800 - 2*16 = 768.
            int maxWidth = ScreenConfig.getInstance().getPlayParamCal().getContentWidth()
                    - ScreenConfig.getInstance().getPlayParamCal().getHorizontalMiddle2() * 2;
            titleText.setMaxWidth(maxWidth);
            tagText.setVisibility(View.GONE);
        }
        authorText.setText(authorString);
        authorText.setTextColor(context.getColor(R.color.magic_color_text_secondary));
        if (mediaClient.getMediaProtocol() == CommonMediaConstants.MediaProtocol.UCAR ||
                mediaClient.getMediaProtocol() == CommonMediaConstants.MediaProtocol.QQ_MUSIC) {
            setWholeLyrics(mediaItemData);
        } else {
            // The single-line protocols have no lyric list, so seek progress does not move any
            // highlight.
            hasLyrics = false;
            String lyrics = mediaItemData.getSingleLyrics();
            // Null, empty and whitespace-only lyrics count as missing. Two specific packages then
            // show an empty line instead of the no-lyrics text.
            if (lyrics == null || TextUtils.isEmpty(lyrics.trim())) {
                if (!TextUtils.equals("com.ifeng.fhdt", packageName)
                        && !TextUtils.equals("com.ximalaya.ting.android", packageName)) {
                    lyricsText.setText(context.getResources().getText(R.string.no_lyrics));
                } else {
                    // 这两个应用不显示无歌词
                    lyricsText.setText("");
                }
            } else {
                lyricsText.setText(lyrics);
            }
            lyricsText.setTextColor(context.getColor(R.color.magic_color_text_primary));
        }
        // The lyric text size follows the dock: the headline size when the dock is visible, and
        // the portrait dimension otherwise.
        lyricsText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(
                AutoDisplayUtils.isDockVisible() ? R.dimen.common_magic_text_size_headline8
                        : R.dimen.portrait_car_dimen_20dp));
    }

    /**
     * Recolours the filled part of the seek bar. mutate() gives this seek bar its own drawable
     * state, so the colour change does not reach other views that share the drawable. The progress
     * layer has to be a ScaleDrawable wrapping a GradientDrawable, otherwise the colour stays as
     * inflated.
     */
    public final void updateMediaUiData(SelneTixUiData selneTixUiData) {
        if (selneTixUiData == null) {
            LogUtils.w(TAG, "updateMediaUiData, selneTixUiData is null");
            return;
        }
        // 0. 获取全局Progress Drawable实例
        Drawable progressDrawable = seekBar.getProgressDrawable().mutate();
        // 1. 获取LayerDrawable
        LayerDrawable layerProgressDrawable = (progressDrawable instanceof LayerDrawable) ?
                (LayerDrawable) progressDrawable : null;

        // 2. 查找id为android.R.id.progress的layer
        ScaleDrawable progressLayer = (layerProgressDrawable != null &&
                layerProgressDrawable.findDrawableByLayerId(android.R.id.progress) instanceof ScaleDrawable) ?
                (ScaleDrawable) layerProgressDrawable.findDrawableByLayerId(android.R.id.progress) :
                null;

        // 3. 修改GradientDrawable属性
        if (progressLayer != null &&
                progressLayer.getDrawable() instanceof GradientDrawable) {
            // One specific package gets a fixed colour resource; every other package gets the
            // highlight colour from the UI data.
            GradientDrawable gradientDrawable = (GradientDrawable) progressLayer.getDrawable();
            // 修改颜色
            if (TextUtils.equals(packageName, "com.tencent.qqmusic")) {
                gradientDrawable.setColor(getResources().getColor(R.color.magic_color_4_700_dark, null));
            } else {
                gradientDrawable.setColor(selneTixUiData.getHighLightColor());
            }
        }
    }

    /**
     * Fills the toolbar icon and app name from the client's app info for packageName, and changes
     * neither when there is no app info. The icon is set only when getDefaultIconBitmap yields a
     * bitmap, while the name is set whenever app info exists.
     */
    public final void updateToolbarParams() {
        LogUtils.i(TAG, "updateToolbarParams");
        if (mediaClient.getMediaAppInfo(packageName) == null) {
            LogUtils.w(TAG, "getMediaAppInfo is null");
            return;
        }
        Optional<Bitmap> bitmap = getDefaultIconBitmap();
        if (bitmap.isPresent()) {
            LogUtils.i(TAG, "updateToolbarParams, bitmap: " + bitmap.get());
            toolbarIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            toolbarIcon.setImageBitmap(bitmap.get());
        }
        String name = mediaClient.getMediaAppInfo(packageName).getAppName();
        LogUtils.i(TAG, "updateToolbarParams, name: " + name);
        toolbarTitleText.setText(name);
    }

    /**
     * Lets touches anywhere on the seek layout drive the seek bar. A touch counts if it lies
     * horizontally within the bar and vertically within 200 px above or below it; it is then
     * re-sent with x measured from the bar's left edge and y at the bar's vertical middle.
     * Example: left 40, top 100, bottom 140 and a touch at (240, 300) is accepted and forwarded at
     * x 200.0, y 120.0. Returning false lets outside touches pass on.
     */
    private boolean onSeekBarTouch(View view, MotionEvent event) {
        Rect seekbarRect = new Rect();
        seekBar.getHitRect(seekbarRect);
        // 点击区域判断,将拉动距离限制在seekbar中
        int clickRange = 200;
        if (event.getY() < seekbarRect.top - clickRange || event.getY() > seekbarRect.bottom + clickRange ||
                event.getX() < seekbarRect.left || event.getX() > seekbarRect.right) {
            return false;
        }
        long pointTime = event.getDownTime();
        long timeEvent = event.getEventTime();
        int action = event.getAction();
        float scrollWidth = event.getX() - seekbarRect.left;
        float scrollHeight = seekbarRect.top + seekbarRect.height() / 2.0f;
        int metaState = event.getMetaState();
        // The new event keeps the original down time, event time, action and meta state, so the
        // seek bar sees a drag as one consistent gesture.
        MotionEvent newFakeEvent = MotionEvent.obtain(pointTime, timeEvent,
                action, scrollWidth, scrollHeight, metaState);
        // 将点击的位置作为有效值转移到seekbar中
        return seekBar.onTouchEvent(newFakeEvent);
    }

    /**
     * Dispatches clicks by view id. Every action needs a client, so clicks before connection or
     * after onMediaStop are dropped.
     */
    @Override
    public void onClick(View view) {
        if (mediaClient == null) {
            LogUtils.w(TAG, "onClick, mediaClient is null");
            return;
        }
        if (view == null) {
            LogUtils.w(TAG, "onClick, view is null");
            return;
        }
        int id = view.getId();
        // Under UCAR the favorite button sends a collect request; every other protocol sends a
        // favorite request.
        if (id == R.id.media_play_favorite_layout) {
            if (mediaClient.getMediaProtocol() == CommonMediaConstants.MediaProtocol.UCAR) {
                collectMedia();
            } else {
                favoriteMedia();
            }
        } else if (id == R.id.media_play_toolbar_button_layout) {
            onBackClick();
        } else if (id == R.id.media_play_toolbar_icon_layout || id == R.id.media_play_toolbar_icon_layout_mask) {
            handleClickIconLayout();
        } else if (id == R.id.media_play_control_list_button_layout) {
            startListActivity();
        } else if (id == R.id.media_play_control_pre_button_layout) {
            LogUtils.i(TAG, "skip to prev song");
            mediaClient.skipPrev();
        } else if (id == R.id.media_play_control_play_button_layout) {
            // Only STATE_PLAYING counts as playing. In fast-forward, rewind, buffering or any
            // other state a click sends play instead of pause.
            if (mediaClient.getPlayStateData().getState() == PlaybackState.STATE_PLAYING) {
                LogUtils.i(TAG, "pause media");
                mediaClient.pauseMedia();
            } else {
                LogUtils.i(TAG, "play media");
                mediaClient.playMedia();
            }
        } else if (id == R.id.media_play_control_next_button_layout) {
            LogUtils.i(TAG, "skip to next song");
            mediaClient.skipNext();
        } else if (id == R.id.media_play_control_play_mode_button_layout) {
            // Clicks on the play-mode frame are ignored while it is hidden. The same client call,
            // changePlayMode, is sent whether the button shows mode or rate.
            if (playModeButtonLayout == null || playModeButtonLayout.getVisibility() != View.VISIBLE) {
                return;
            }
            LogUtils.i(TAG, "click function btn, change play mode or play rate");
            mediaClient.changePlayMode();
        } else {
            LogUtils.i(TAG, "onClick, no need handle view: " + view);
        }
    }

    /**
     * Asks the client to collect the current item by its media id. Skipped when no item is stored
     * or when the favorite frame is not visible, which updateControlButtons decides.
     */
    public final void collectMedia() {
        LogUtils.i(TAG, "collectMedia");
        if (mediaItemData == null) {
            return;
        }
        if (favoriteLayout == null || favoriteLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        mediaClient.collectMedia(mediaItemData.getMediaId2());
    }

    /**
     * Uses the same guards as collectMedia. ObdeRexItemData items are identified by song mid, all
     * others by media id.
     */
    public final void favoriteMedia() {
        LogUtils.i(TAG, "favoriteMedia");
        if (mediaItemData == null) {
            return;
        }
        if (favoriteLayout == null || favoriteLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        if (mediaItemData instanceof ObdeRexItemData) {
            mediaClient.favoriteMedia(((ObdeRexItemData) mediaItemData).getSongMid());
        } else {
            mediaClient.favoriteMedia(mediaItemData.getMediaId2());
        }
    }

    /**
     * fromUser is not checked, so every reported progress change moves the lyric highlight
     * whenever list lyrics exist. The seek itself waits for onStopTrackingTouch.
     */
    @Override
    public void onProgressChanged(HwSeekBar seekBar, int progress, boolean fromUser) {
        if (!hasLyrics) {
            return;
        }
        if (lyricsAdapter != null) {
            // 更新歌词
            lyricsAdapter.updateNowPlayingLyrics(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(HwSeekBar seekBar) {
    }

    /**
     * Sends one seek with the final position when the drag ends, instead of one per progress step.
     */
    @Override
    public void onStopTrackingTouch(HwSeekBar seekBar) {
        int currentPlayedTime = seekBar.getProgress();
        if (mediaClient != null) {
            LogUtils.i(TAG, "onStopTrackingTouch: " + currentPlayedTime);
            mediaClient.seekToPosition(currentPlayedTime);
        }
    }

    /**
     * With no base context it falls back to the auto display context, or else the application
     * context from GaldeRaManager. Otherwise, when UiModeUtil supplies a ui-mode configuration,
     * the base is wrapped in a configuration context so resources resolve in that mode.
     */
    @Override
    public void attachBaseContext(Context base) {
        LogUtils.i(TAG, "attachBaseContext");
        if (base == null) {
            LogUtils.w(TAG, "context is null");
            super.attachBaseContext(AutoDisplayUtils.getAutoDisplayContext().orElseGet(GaldeRaManager::getAppContext));
            return;
        }
        // 设置深浅色
        Optional<Configuration> uiModeConfiguration = UiModeUtil.getUiModeConfiguration(base);
        if (uiModeConfiguration.isPresent()) {
            // The wrapped context carries the dark or light setting from the ui-mode configuration
            // into every resource lookup of this activity.
            super.attachBaseContext(base.createConfigurationContext(uiModeConfiguration.get()));
        } else {
            super.attachBaseContext(base);
        }
    }

    /**
     * Clearing needBlurBg stops progress callbacks from reaching the views while the page is
     * stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        needBlurBg = false;
    }

    /**
     * Re-attaches the lyric click listener, re-enables progress updates and moves this page to the
     * top of MediaActivityManager. It then re-reads the client from the status cache for
     * packageName and, once setup has run, re-renders item, cover and play state.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (lyricsAdapter != null) {
            lyricsAdapter.setLyricsItemClickListener(lyricsItemClickListener);
        }
        needBlurBg = true;
        MediaActivityManager.getInstance().moveActivityToTop(this);
        // mediaClient is overwritten on every resume from the status cache model for packageName.
        mediaClient = StatusCacheManager.getInstance().getStatusCacheModel(packageName).getMediaClient();
        if (mediaClient != null && mediaStarted) {
            updateMediaInfo(mediaClient.getMediaItemData());
            updatePicture(mediaClient.getMediaItemData());
            updateMediaPlayState(mediaClient.getPlayStateData());
        }
        // Records the play-control page as the current page for this package in the status cache.
        StatusCacheManager.getInstance().setCurrentPageById(packageName, StatusCacheModel.FocusPage.PLAY_CONTROL_PAGE);
    }

    /**
     * Re-applies toolbar drawables and colours from the given context; the null checks let it run
     * before the views are found.
     */
    public final void updateToolbarBackground(Context context) {
        if (toolbarButton != null) {
            toolbarButton.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(),
                    R.drawable.ic_svg_back, null));
        }
        if (toolbarButtonLayout != null) {
            toolbarButtonLayout.setBackground(ResourcesCompat.getDrawable(context.getResources(),
                    R.drawable.car_settings_toolbar_bg, null));
        }
        if (toolbarIconLayout != null) {
            toolbarIconLayout.setBackgroundColor(context.getColor(R.color.magic_control_normal_2));
            toolbarIconLayout.setForeground(ResourcesCompat.getDrawable(context.getResources(),
                    R.drawable.focus_rectangle_with_corners_18dp, null));
        }
        if (toolbarIconMask != null) {
            toolbarIconMask.setBackground(ResourcesCompat.getDrawable(context.getResources(),
                    R.drawable.media_play_toolbar_icon_mask, null));
        }
        if (toolbarTitleText != null) {
            toolbarTitleText.setTextColor(context.getColor(R.color.magic_color_text_primary));
        }
    }

    /**
     * Resolves the view fields from the layout set by setContentView, so it has to run after that
     * call; rootView is found separately in onMediaReady.
     */
    public final void findViews() {
        backgroundView = findViewById(R.id.media_activity_bg);
        playLayout = findViewById(R.id.media_play_layout);
        contentLayout = findViewById(R.id.media_play_content_layout);

        toolbarLayout = findViewById(R.id.media_play_toolbar_layout);
        toolbarButtonLayout = findViewById(R.id.media_play_toolbar_button_layout);
        toolbarButton = findViewById(R.id.media_play_toolbar_button);
        toolbarIconLayout = findViewById(R.id.media_play_toolbar_icon_layout);
        toolbarIconMask = findViewById(R.id.media_play_toolbar_icon_layout_mask);
        toolbarIcon = findViewById(R.id.media_play_toolbar_icon);
        toolbarTitleText = findViewById(R.id.media_toolbar_icon_text);

        infoLayout = findViewById(R.id.media_play_info_layout);
        lyricsInfoLayout = findViewById(R.id.media_lyrics_info_layout);
        infoTitleLayout = findViewById(R.id.media_play_info_title_layout);
        titleText = findViewById(R.id.media_play_info_text_title);
        tagText = findViewById(R.id.summary_tag);
        authorText = findViewById(R.id.media_play_info_text_author);
        lyricsText = findViewById(R.id.media_play_info_text_lyrics);
        lyricsRecyclerView = findViewById(R.id.media_whole_lyrics_recycler_view);

        controlLayout = findViewById(R.id.media_play_control_layout);
        seekLayout = findViewById(R.id.media_play_seek_layout);
        progressAnimation = findViewById(R.id.media_play_progress_animation);
        seekbarLayout = findViewById(R.id.media_play_seekbar_layout);
        currentTimeText = findViewById(R.id.media_play_current_time);
        seekBar = findViewById(R.id.media_play_seekbar);
        totalTimeText = findViewById(R.id.media_play_total_time);

        controlButtonLayout = findViewById(R.id.media_play_control_button_layout);
        listButtonLayout = findViewById(R.id.media_play_control_list_button_layout);
        listButton = findViewById(R.id.list_button);
        prevButtonLayout = findViewById(R.id.media_play_control_pre_button_layout);
        prevButton = findViewById(R.id.media_pre_button);
        playButtonLayout = findViewById(R.id.media_play_control_play_button_layout);
        playPauseButton = findViewById(R.id.play_and_pause_button);
        nextButtonLayout = findViewById(R.id.media_play_control_next_button_layout);
        nextButton = findViewById(R.id.media_next_button);
        playModeButtonLayout = findViewById(R.id.media_play_control_play_mode_button_layout);
        playModeButton = findViewById(R.id.play_mode_button);

        pictureLayout = findViewById(R.id.media_play_picture_layout);
        pictureView = findViewById(R.id.media_play_picture);

        favoriteLayout = findViewById(R.id.media_play_favorite_layout);
        favoriteButton = findViewById(R.id.media_play_favorite);
        favoriteButtonBg = findViewById(R.id.media_play_favorite_button_bg);

        loadingLayout = findViewById(R.id.media_loading_layout);
    }

    /**
     * calculateLayout runs first because every setter below reads its sizes from the same
     * MediaPlayParamCal. The play layout stays hidden until setViewVisibility. Control-button
     * sizes are applied later by updateButtonLayout, since they depend on the item's flags.
     */
    public final void setupLayoutParams() {
        // 计算布局参数
        ScreenConfig.getInstance().getPlayParamCal().calculateLayout();
        // 隐藏播放布局，等布局参数配置完毕后再显示
        playLayout.setVisibility(View.GONE);
        // 播放内容布局设置
        if (contentLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
            linearParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            linearParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            contentLayout.setLayoutParams(linearParams);
        }

        setToolbarLayoutParams();
        setMediaInfoLayoutParams();
        setPictureLayoutParams();
        setSeekbarLayoutParams();
    }

    /**
     * The toolbar spans the width at the computed height, with half the start/end padding on one
     * side and the full padding on the other. Example: padding 48 gives left 24 and right 48 for
     * left-to-right layouts, and the reverse for right-to-left.
     */
    public final void setToolbarLayoutParams() {
        LogUtils.i(TAG, "setToolbarLayoutParams");
        if (toolbarLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) toolbarLayout.getLayoutParams();
            linearParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            linearParams.height = ScreenConfig.getInstance().getPlayParamCal().getToolbarHeight();
            if (SystemUtils.isRtlLayout()) {
                linearParams.setMargins(ScreenConfig.getInstance().getPlayParamCal().getStartEndPadding(), 0,
                        ScreenConfig.getInstance().getPlayParamCal().getStartEndPadding() / 2, 0);
            } else {
                linearParams.setMargins(ScreenConfig.getInstance().getPlayParamCal().getStartEndPadding() / 2, 0,
                        ScreenConfig.getInstance().getPlayParamCal().getStartEndPadding(), 0);
            }
            toolbarLayout.setLayoutParams(linearParams);
        }

        if (toolbarButtonLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams)
                    toolbarButtonLayout.getLayoutParams();
            linearParams.width = ScreenConfig.getInstance().getPlayParamCal().getToolbarSize();
            linearParams.height = ScreenConfig.getInstance().getPlayParamCal().getToolbarSize();
            toolbarButtonLayout.setLayoutParams(linearParams);
            // Bringing the back frame to the front puts it above its siblings in the relative
            // layout.
            toolbarButtonLayout.bringToFront();
        }

        if (toolbarButton.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) toolbarButton.getLayoutParams();
            linearParams.width = ScreenConfig.getInstance().getPlayParamCal().getToolbarButtonSize();
            linearParams.height = ScreenConfig.getInstance().getPlayParamCal().getToolbarButtonSize();
            toolbarButton.setLayoutParams(linearParams);
        }
        setToolbarIconLayoutParams();
    }

    /**
     * The icon frame wraps its content at the computed height and minimum width. The inner icon is
     * square with equal top, start and bottom margins, and the title gets the middle and large
     * margins and the computed text size.
     */
    public final void setToolbarIconLayoutParams() {
        LogUtils.i(TAG, "setToolbarIconLayoutParams");
        if (toolbarIconLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams)
                    toolbarIconLayout.getLayoutParams();
            linearParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            linearParams.height = ScreenConfig.getInstance().getPlayParamCal().getToolbarIconHeight();
            toolbarIconLayout.setLayoutParams(linearParams);
            toolbarIconLayout.setMinimumWidth(ScreenConfig.getInstance().getPlayParamCal().getToolbarIconWidth());
        }
        // A radius of half the height rounds the ends fully; for example, height 56 gives radius
        // 28.
        ViewUtil.clipViewRadius(toolbarIconLayout,
                ScreenConfig.getInstance().getPlayParamCal().getToolbarIconHeight() / 2);

        if (toolbarIcon.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) toolbarIcon.getLayoutParams();
            linearParams.width = ScreenConfig.getInstance().getPlayParamCal().getToolbarIconSize();
            linearParams.height = ScreenConfig.getInstance().getPlayParamCal().getToolbarIconSize();
            linearParams.setMargins(ScreenConfig.getInstance().getPlayParamCal().getToolbarIconMargin(),
                    ScreenConfig.getInstance().getPlayParamCal().getToolbarIconMargin(),
                    0, ScreenConfig.getInstance().getPlayParamCal().getToolbarIconMargin());
            toolbarIcon.setLayoutParams(linearParams);
        }
        if (toolbarTitleText.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)
                    toolbarTitleText.getLayoutParams();
            linearParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            linearParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            linearParams.setMargins(ScreenConfig.getInstance().getPlayParamCal().getToolbarMiddleMargin(),
                    0, ScreenConfig.getInstance().getPlayParamCal().getToolbarLargeMargin(), 0);
            toolbarTitleText.setLayoutParams(linearParams);
            toolbarTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    ScreenConfig.getInstance().getPlayParamCal().getToolbarTextSize());
        }
    }

    /**
     * Sizes the info block to the computed content box, with the lyric frame's height set to the
     * spacing height and large top margin. It reads mediaClient's protocol, so it can only run
     * after connection.
     */
    public final void setMediaInfoLayoutParams() {
        LogUtils.i(TAG, "setMediaInfoLayoutParams");
        // 歌曲信息
        if (infoLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) infoLayout.getLayoutParams();
            linearParams.width = ScreenConfig.getInstance().getPlayParamCal().getContentWidth();
            linearParams.height = ScreenConfig.getInstance().getPlayParamCal().getContentHeight();
            linearParams.setMargins(ScreenConfig.getInstance().getPlayParamCal().getLyricsItemPadding(), 0,
                    ScreenConfig.getInstance().getPlayParamCal().getLyricsItemPadding(), 0);
            infoLayout.setLayoutParams(linearParams);
            // With the dock visible the info is centred; without the dock it is centred
            // horizontally and pinned to the top.
            infoLayout.setGravity(AutoDisplayUtils.isDockVisible() ? Gravity.CENTER
                    : Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        }

        // 歌词区域跟随模式区分
        if (lyricsInfoLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) lyricsInfoLayout.getLayoutParams();
            linearParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            linearParams.height = ScreenConfig.getInstance().getPlayParamCal().getSpacingHeight();
            // The lyric-list protocols drop the side margins so list rows reach the edges; the
            // single lyric line keeps the middle horizontal margins.
            if (mediaClient.getMediaProtocol() == CommonMediaConstants.MediaProtocol.UCAR ||
                    mediaClient.getMediaProtocol() == CommonMediaConstants.MediaProtocol.QQ_MUSIC) {
                // 歌词列表两侧间隙设0
                linearParams.setMargins(0, ScreenConfig.getInstance().getPlayParamCal().getVerticalLarge(), 0, 0);
            } else {
                linearParams.setMargins(ScreenConfig.getInstance().getPlayParamCal().getHorizontalMiddle2(),
                        ScreenConfig.getInstance().getPlayParamCal().getVerticalLarge(),
                        ScreenConfig.getInstance().getPlayParamCal().getHorizontalMiddle2(), 0);
            }
        }

        setTitleLayoutParams();
    }

    /**
     * Sets the title row height and margins, the title text size, and the author height, margins
     * and text size from the calculator.
     */
    public final void setTitleLayoutParams() {
        // 歌曲名
        if (infoTitleLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) infoTitleLayout.getLayoutParams();
            linearParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            linearParams.height = ScreenConfig.getInstance().getPlayParamCal().getSongTitleHeight();
            linearParams.setMargins(ScreenConfig.getInstance().getPlayParamCal().getHorizontalMiddle2(),
                    ScreenConfig.getInstance().getPlayParamCal().getVerticalXsmall(),
                    ScreenConfig.getInstance().getPlayParamCal().getHorizontalMiddle2(), 0);
        }
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ScreenConfig.getInstance().getPlayParamCal().getTitleTextSize());
        // 歌手名
        if (authorText.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) authorText.getLayoutParams();
            linearParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            linearParams.height = ScreenConfig.getInstance().getPlayParamCal().getSongAuthorHeight();
            linearParams.setMargins(ScreenConfig.getInstance().getPlayParamCal().getHorizontalMiddle2(),
                    ScreenConfig.getInstance().getPlayParamCal().getVerticalSmall(),
                    ScreenConfig.getInstance().getPlayParamCal().getHorizontalMiddle2(), 0);
            authorText.setLayoutParams(linearParams);
            authorText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    ScreenConfig.getInstance().getPlayParamCal().getSubtitleTextSize());
        }
    }

    /**
     * Sizes the cover frame and the cover view to the same computed square, clips the frame to the
     * computed radius, and sizes and rounds the favorite frame and icon.
     */
    public final void setPictureLayoutParams() {
        LogUtils.i(TAG, "setPictureLayoutParams");
        MediaPlayParamCal playParamCal = ScreenConfig.getInstance().getPlayParamCal();
        // 封面
        if (pictureLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) pictureLayout.getLayoutParams();
            linearParams.width = ScreenConfig.getInstance().getPlayParamCal().getPicSize();
            linearParams.height = ScreenConfig.getInstance().getPlayParamCal().getPicSize();
            // LAND_16_9 puts the picRightMargin value in the bottom margin. Other states use a top
            // margin without the dock and no margins with it.
            if (layoutState == CommonMediaConstants.MediaPlayPageLayoutState.LAND_16_9) {
                linearParams.setMargins(0, 0, 0, ScreenConfig.getInstance().getPlayParamCal().getPicRightMargin());
            } else {
                if (!AutoDisplayUtils.isDockVisible()) {
                    linearParams.setMargins(0, playParamCal.getPicBottomMargin(), 0, 0);
                } else {
                    linearParams.setMargins(0, 0, 0, 0);
                }
            }
            pictureLayout.setLayoutParams(linearParams);
        }
        ViewUtil.clipViewRadius(pictureLayout, ScreenConfig.getInstance().getPlayParamCal().getPicRadius());
        ViewGroup.LayoutParams layoutParams = pictureView.getLayoutParams();
        layoutParams.width = ScreenConfig.getInstance().getPlayParamCal().getPicSize();
        layoutParams.height = ScreenConfig.getInstance().getPlayParamCal().getPicSize();
        pictureView.setLayoutParams(layoutParams);

        if (favoriteLayout.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams frameLayoutParams =
                    (FrameLayout.LayoutParams) favoriteLayout.getLayoutParams();
            frameLayoutParams.width = ScreenConfig.getInstance().getPlayParamCal().getFavoriteLayoutSize();
            frameLayoutParams.height = ScreenConfig.getInstance().getPlayParamCal().getFavoriteLayoutSize();
            frameLayoutParams.setMargins(ScreenConfig.getInstance().getPlayParamCal().getHorizontalMiddleMargin(), 0, 0,
                    ScreenConfig.getInstance().getPlayParamCal().getHorizontalMiddleMargin());
            favoriteLayout.setLayoutParams(frameLayoutParams);
        }
        // Half the favorite frame's size as radius turns the square frame into a circle.
        ViewUtil.clipViewRadius(favoriteLayout,
                ScreenConfig.getInstance().getPlayParamCal().getFavoriteLayoutSize() / 2);
        ViewGroup.LayoutParams favoriteLayoutParams = favoriteButton.getLayoutParams();
        favoriteLayoutParams.width = ScreenConfig.getInstance().getPlayParamCal().getFavoriteSize();
        favoriteLayoutParams.height = ScreenConfig.getInstance().getPlayParamCal().getFavoriteSize();
        favoriteButton.setLayoutParams(favoriteLayoutParams);

        // Blur is turned on for the favorite background only where the platform supports it, with
        // a grade that depends on dark mode.
        if (BlurSupport.isSupported(this)) {
            favoriteButtonBg.setViewBlurEnable(true);
            favoriteButtonBg.setBlurGrade(ThemeConfigManager.getInstance().isDarkMode() ? 107 : 103);
        }
    }

    /**
     * The control column takes the computed width, with the bottom padding above and the middle
     * gap below; the seek row inside it gets the computed height.
     */
    public final void setSeekbarLayoutParams() {
        LogUtils.i(TAG, "setSeekbarLayoutParams ");
        // 控制布局
        if (controlLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) controlLayout.getLayoutParams();
            linearParams.width = ScreenConfig.getInstance().getPlayParamCal().getControlLayoutWidth();
            linearParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            linearParams.setMargins(0, ScreenConfig.getInstance().getPlayParamCal().getBottomPadding(), 0,
                    ScreenConfig.getInstance().getPlayParamCal().getMiddleGap());
            controlLayout.setLayoutParams(linearParams);
        }

        // seek布局
        if (seekLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) seekLayout.getLayoutParams();
            linearParams.width = ScreenConfig.getInstance().getPlayParamCal().getControlLayoutWidth();
            linearParams.height = ScreenConfig.getInstance().getPlayParamCal().getSeekLayoutHeight();
            linearParams.setMargins(0, 0, 0, 0);
            seekLayout.setLayoutParams(linearParams);
        }

        // seekbar布局
        if (seekbarLayout.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams)
                    seekbarLayout.getLayoutParams();
            frameLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            frameLayoutParams.height = ScreenConfig.getInstance().getPlayParamCal().getSeekbarLayoutHeight();
            seekbarLayout.setLayoutParams(frameLayoutParams);
            seekbarLayout.setGravity(Gravity.CENTER_VERTICAL);
        }

        // 进度文本
        currentTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ScreenConfig.getInstance().getPlayParamCal().getBodyTextSize());
        if (seekBar.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LogUtils.i(TAG, "setSeekbarLayoutParams, mMediaPlaySeekbar");
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) seekBar.getLayoutParams();
            // Width 0 with weight 1 makes the seek bar fill whatever the two time texts leave in
            // the row.
            linearParams.width = 0;
            // 设置权重进行伸缩
            linearParams.weight = 1.0f;
            linearParams.height = ScreenConfig.getInstance().getPlayParamCal().getSeekbarHeight();
            linearParams.setMargins(ScreenConfig.getInstance().getPlayParamCal().getHorizontalMiddleSize(), 0,
                    ScreenConfig.getInstance().getPlayParamCal().getHorizontalMiddleSize(), 0);
            seekBar.setLayoutParams(linearParams);
        }
        totalTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                ScreenConfig.getInstance().getPlayParamCal().getBodyTextSize());
    }

    /**
     * Lays out the button row at the computed width and height, puts the bottom gap above it and
     * centres its children vertically.
     */
    public final void setControlButtonLayoutParams() {
        LogUtils.i(TAG, "setControlButtonLayoutParams");
        if (controlButtonLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) controlButtonLayout.getLayoutParams();
            linearParams.width = ScreenConfig.getInstance().getPlayParamCal().getControlLayoutWidth();
            linearParams.height = ScreenConfig.getInstance().getPlayParamCal().getControlLayoutHeight();
            linearParams.setMargins(0,
                    ScreenConfig.getInstance().getPlayParamCal().getBottomGap(), 0, 0);
            controlButtonLayout.setLayoutParams(linearParams);
            controlButtonLayout.setGravity(Gravity.CENTER_VERTICAL);
        }
    }

    /**
     * The play-mode frame takes the big size with the gutter on both sides, its icon takes the
     * regular size, and its visibility follows functionTypeFlag.
     */
    public final void initControlFunctionBtnParam(int gutter, boolean functionTypeFlag) {
        LogUtils.i(TAG, "initControlFunctionBtnParam");
        if (playModeButtonLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearParams =
                    (LinearLayout.LayoutParams) playModeButtonLayout.getLayoutParams();
            linearParams.width = ScreenConfig.getInstance().getPlayParamCal().getControlButtonSizeBig();
            linearParams.height = ScreenConfig.getInstance().getPlayParamCal().getControlButtonSizeBig();
            linearParams.setMargins(gutter, 0, gutter, 0);
            playModeButtonLayout.setLayoutParams(linearParams);
        }
        ViewGroup.LayoutParams layoutParams = playModeButton.getLayoutParams();
        layoutParams.width = ScreenConfig.getInstance().getPlayParamCal().getControlButtonSize();
        layoutParams.height = ScreenConfig.getInstance().getPlayParamCal().getControlButtonSize();
        playModeButton.setLayoutParams(layoutParams);
        playModeButtonLayout.setVisibility(functionTypeFlag ? View.VISIBLE : View.GONE);
    }

    /**
     * The list frame takes the big size and its icon the regular size. It is hidden when
     * functionTypeFlag's counterpart, buttonTypeFlag, is false, which happens when the queue has
     * no entries.
     */
    public final void initControlListBtnParam(int gutter, boolean buttonTypeFlag) {
        LogUtils.i(TAG, "initControlListBtnParam");
        if (listButtonLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) listButtonLayout.getLayoutParams();
            linearParams.width = ScreenConfig.getInstance().getPlayParamCal().getControlButtonSizeBig();
            linearParams.height = ScreenConfig.getInstance().getPlayParamCal().getControlButtonSizeBig();
            // The gutter goes on the start side: the right margin in right-to-left layouts and the
            // left margin otherwise.
            if (SystemUtils.isRtlLayout()) {
                linearParams.setMargins(0, 0, gutter, 0);
            } else {
                linearParams.setMargins(gutter, 0, 0, 0);
            }
            listButtonLayout.setLayoutParams(linearParams);
        }
        ViewGroup.LayoutParams layoutParams = listButton.getLayoutParams();
        layoutParams.width = ScreenConfig.getInstance().getPlayParamCal().getControlButtonSize();
        layoutParams.height = ScreenConfig.getInstance().getPlayParamCal().getControlButtonSize();
        listButton.setLayoutParams(layoutParams);
        listButtonLayout.setVisibility(buttonTypeFlag ? View.VISIBLE : View.GONE);
    }

    /**
     * The previous, play and next frames each take the big size and a start-side gutter, flipped
     * for right-to-left as with the list button, and their icons take the regular size. None of
     * the three is hidden here.
     */
    public final void initControlPlayBtnParam(int gutter) {
        LogUtils.i(TAG, "initControlPlayBtnParam");
        // 上一首按钮
        if (prevButtonLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) prevButtonLayout.getLayoutParams();
            linearParams.width = ScreenConfig.getInstance().getPlayParamCal().getControlButtonSizeBig();
            linearParams.height = ScreenConfig.getInstance().getPlayParamCal().getControlButtonSizeBig();
            if (SystemUtils.isRtlLayout()) {
                linearParams.setMargins(0, 0, gutter, 0);
            } else {
                linearParams.setMargins(gutter, 0, 0, 0);
            }
            prevButtonLayout.setLayoutParams(linearParams);
        }
        ViewGroup.LayoutParams prevParams = prevButton.getLayoutParams();
        prevParams.width = ScreenConfig.getInstance().getPlayParamCal().getControlButtonSize();
        prevParams.height = ScreenConfig.getInstance().getPlayParamCal().getControlButtonSize();
        prevButton.setLayoutParams(prevParams);

        // 播放按钮
        if (playButtonLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) playButtonLayout.getLayoutParams();
            linearParams.width = ScreenConfig.getInstance().getPlayParamCal().getControlButtonSizeBig();
            linearParams.height = ScreenConfig.getInstance().getPlayParamCal().getControlButtonSizeBig();
            if (SystemUtils.isRtlLayout()) {
                linearParams.setMargins(0, 0, gutter, 0);
            } else {
                linearParams.setMargins(gutter, 0, 0, 0);
            }
            playButtonLayout.setLayoutParams(linearParams);
        }
        ViewGroup.LayoutParams playParams = playPauseButton.getLayoutParams();
        playParams.width = ScreenConfig.getInstance().getPlayParamCal().getControlButtonSize();
        playParams.height = ScreenConfig.getInstance().getPlayParamCal().getControlButtonSize();
        playPauseButton.setLayoutParams(playParams);

        // 下一首按钮
        if (nextButtonLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) nextButtonLayout.getLayoutParams();
            linearParams.width = ScreenConfig.getInstance().getPlayParamCal().getControlButtonSizeBig();
            linearParams.height = ScreenConfig.getInstance().getPlayParamCal().getControlButtonSizeBig();
            if (SystemUtils.isRtlLayout()) {
                linearParams.setMargins(0, 0, gutter, 0);
            } else {
                linearParams.setMargins(gutter, 0, 0, 0);
            }
            nextButtonLayout.setLayoutParams(linearParams);
        }
        ViewGroup.LayoutParams nextParams = nextButton.getLayoutParams();
        nextParams.width = ScreenConfig.getInstance().getPlayParamCal().getControlButtonSize();
        nextParams.height = ScreenConfig.getInstance().getPlayParamCal().getControlButtonSize();
        nextButton.setLayoutParams(nextParams);
    }

    /**
     * Hides the loading layout and shows the areas hidden in onMediaReady, plus the content and
     * play layouts that setupLayoutParams hid.
     */
    public final void setViewVisibility() {
        LogUtils.i(TAG, "setViewVisibility");
        loadingLayout.setVisibility(View.GONE);
        toolbarLayout.setVisibility(View.VISIBLE);
        seekLayout.setVisibility(View.VISIBLE);
        controlButtonLayout.setVisibility(View.VISIBLE);
        pictureLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.VISIBLE);
        playLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Reopens the list page for packageName, bringing an existing instance forward with
     * REORDER_TO_FRONT. When the status cache holds a detail-page parent item, that item is passed
     * along as well.
     */
    public final void returnToListActivity() {
        LogUtils.i(TAG, "click back and start list activity");
        Intent intent = new Intent(MediaPlayActivity.this, MediaListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("packageName", packageName);
        StatusCacheManager.getInstance().getStatusCacheModel(packageName)
                .getDetailPageParentInfo().getItemOptional().ifPresent(item
                        -> intent.putExtra("mediaQueueItem", item));
        intent.putExtra("startFromWhere", "mediaPlayActivity");
        ComponentUtils.startActivitySafely(MediaPlayActivity.this, intent);
    }

    /**
     * When the page was opened from the home page, it returns there through startTargetActivity;
     * otherwise it starts the home page through startHomeActivity.
     */
    public final void handleClickIconLayout() {
        LogUtils.i(TAG, "handleClickIconLayout");
        if ("selneTixActivity".equals(startFromWhere)) {
            LogUtils.i(TAG, "handleClickIconLayout, back to home activity");
            startTargetActivity(MediaPlayActivity.this, SelneTixActivity.class);
        } else {
            LogUtils.i(TAG, "click icon and start home activity");
            startHomeActivity();
        }
    }

    /**
     * Chooses the back target from startFromWhere: home or list when the extra names one of them.
     * Otherwise it goes home when the cached previous page is the content page, and to the list in
     * every other case. This page is finished whichever branch runs.
     */
    @Override
    public void onBackClick() {
        if ("selneTixActivity".equals(startFromWhere)) {
            LogUtils.i(TAG, "handleClickBack, back to home activity");
            startTargetActivity(MediaPlayActivity.this, SelneTixActivity.class);
        } else if ("mediaListActivity".equals(startFromWhere)) {
            LogUtils.i(TAG, "handleClickBack, back to list activity");
            startTargetActivity(MediaPlayActivity.this, MediaListActivity.class);
        } else {
            if (StatusCacheManager.getInstance().getStatusCacheModel(packageName).getPreviousPage() ==
                    StatusCacheModel.FocusPage.CONTENT_PAGE) {
                LogUtils.i(TAG, "click back and start home activity");
                startHomeActivity();
            } else {
                returnToListActivity();
            }
        }
        finish();
    }

    /**
     * LAND_8_3 has its own focus chain, while LAND_16_9 and both vertical states share the 16:9
     * chain. Until mediaStarted is set it returns early, so calls that come before
     * onMediaConnected leave the focus links unset.
     */
    public final void refreshBtnFocusOrder(boolean listBtnEnable, boolean likeBtnEnable, boolean prevBtnEnable,
                                      boolean funcBtnEnable) {
        if (!mediaStarted) {
            LogUtils.w(TAG, "refreshBtnFocusOrder, not init yet");
            return;
        }
        if (layoutState == CommonMediaConstants.MediaPlayPageLayoutState.LAND_16_9) {
            setFocusOrderLand16x9(listBtnEnable, likeBtnEnable, prevBtnEnable, funcBtnEnable);
        } else if (layoutState == CommonMediaConstants.MediaPlayPageLayoutState.LAND_8_3) {
            setFocusOrderLand8x3(listBtnEnable, likeBtnEnable, prevBtnEnable, funcBtnEnable);
        } else {
            setFocusOrderLand16x9(listBtnEnable, likeBtnEnable, prevBtnEnable, funcBtnEnable);
        }
    }

    /**
     * Links key focus from the toolbar icon to the first enabled start button (list, else
     * previous, else play) and back. Example: list off, previous on, function on and like off give
     * toolbar icon and previous linked both ways, then next to play-mode to the back button.
     */
    public final void setFocusOrderLand8x3(boolean listBtnEnable, boolean likeBtnEnable, boolean prevBtnEnable,
                                      boolean funcBtnEnable) {
        if (listBtnEnable) {
            // list -> toolbar
            listButtonLayout.setNextFocusLeftId(R.id.media_play_toolbar_icon_layout);
            listButtonLayout.setNextFocusUpId(R.id.media_play_toolbar_icon_layout);
            // prev button -> list
            prevButtonLayout.setNextFocusLeftId(R.id.media_play_control_list_button_layout);
            prevButtonLayout.setNextFocusUpId(R.id.media_play_control_list_button_layout);
            // play button -> prev
            playButtonLayout.setNextFocusLeftId(R.id.media_play_control_pre_button_layout);
            playButtonLayout.setNextFocusUpId(R.id.media_play_control_pre_button_layout);
            // toolbar -> list
            toolbarIconLayout.setNextFocusRightId(R.id.media_play_control_list_button_layout);
            toolbarIconLayout.setNextFocusDownId(R.id.media_play_control_list_button_layout);
        } else if (prevBtnEnable) {
            // prev -> toolbar
            prevButtonLayout.setNextFocusLeftId(R.id.media_play_toolbar_icon_layout);
            prevButtonLayout.setNextFocusUpId(R.id.media_play_toolbar_icon_layout);
            // toolbar -> prev
            toolbarIconLayout.setNextFocusRightId(R.id.media_play_control_pre_button_layout);
            toolbarIconLayout.setNextFocusUpId(R.id.media_play_control_pre_button_layout);
        } else {
            // play -> toolbar
            playButtonLayout.setNextFocusLeftId(R.id.media_play_toolbar_icon_layout);
            playButtonLayout.setNextFocusUpId(R.id.media_play_toolbar_icon_layout);
            // toolbar -> play
            toolbarIconLayout.setNextFocusRightId(R.id.media_play_control_play_button_layout);
            toolbarIconLayout.setNextFocusUpId(R.id.media_play_control_play_button_layout);
        }

        // At the end side the chain runs from next to the function button, then to favorite, then
        // to the toolbar back button, skipping the disabled ones.
        if (funcBtnEnable) {
            // next -> function
            nextButtonLayout.setNextFocusRightId(R.id.media_play_control_play_mode_button_layout);
            nextButtonLayout.setNextFocusDownId(R.id.media_play_control_play_mode_button_layout);
            if (likeBtnEnable) {
                // function -> favorite
                playModeButtonLayout.setNextFocusRightId(R.id.media_play_favorite_layout);
                playModeButtonLayout.setNextFocusDownId(R.id.media_play_favorite_layout);
                // favorite -> function
                favoriteLayout.setNextFocusLeftId(R.id.media_play_control_play_mode_button_layout);
                favoriteLayout.setNextFocusUpId(R.id.media_play_control_play_mode_button_layout);
                // favorite -> toolbar
                favoriteLayout.setNextFocusRightId(R.id.media_play_toolbar_button_layout);
                favoriteLayout.setNextFocusDownId(R.id.media_play_toolbar_button_layout);
            } else {
                // function -> toolbar button
                playModeButtonLayout.setNextFocusRightId(R.id.media_play_toolbar_button_layout);
                playModeButtonLayout.setNextFocusDownId(R.id.media_play_toolbar_button_layout);
            }
        } else {
            if (likeBtnEnable) {
                // next -> favorite
                nextButtonLayout.setNextFocusRightId(R.id.media_play_favorite_layout);
                nextButtonLayout.setNextFocusDownId(R.id.media_play_favorite_layout);
                // favorite -> next
                favoriteLayout.setNextFocusLeftId(R.id.media_play_control_next_button_layout);
                favoriteLayout.setNextFocusUpId(R.id.media_play_control_next_button_layout);
                // favorite -> toolbar
                favoriteLayout.setNextFocusRightId(R.id.media_play_toolbar_button_layout);
                favoriteLayout.setNextFocusDownId(R.id.media_play_toolbar_button_layout);
            } else {
                // next -> toolbar
                nextButtonLayout.setNextFocusRightId(R.id.media_play_toolbar_button_layout);
                nextButtonLayout.setNextFocusDownId(R.id.media_play_toolbar_button_layout);
            }
        }
    }

    /**
     * Links the first enabled start button (list, else previous, else play) back to favorite when
     * liking is enabled, and to the toolbar icon otherwise. Example: list off, previous off and
     * like on give play and favorite linked both ways.
     */
    public final void setFocusOrderLand16x9(boolean listBtnEnable, boolean likeBtnEnable, boolean prevBtnEnable,
                                           boolean funcBtnEnable) {
        if (listBtnEnable) {
            // prev button -> list
            prevButtonLayout.setNextFocusLeftId(R.id.media_play_control_list_button_layout);
            prevButtonLayout.setNextFocusUpId(R.id.media_play_control_list_button_layout);
            // play button -> prev
            playButtonLayout.setNextFocusLeftId(R.id.media_play_control_pre_button_layout);
            playButtonLayout.setNextFocusUpId(R.id.media_play_control_pre_button_layout);
            if (likeBtnEnable) {
                // list -> favorite
                listButtonLayout.setNextFocusLeftId(R.id.media_play_favorite_layout);
                listButtonLayout.setNextFocusUpId(R.id.media_play_favorite_layout);
                // favorite -> list
                favoriteLayout.setNextFocusRightId(R.id.media_play_control_list_button_layout);
                favoriteLayout.setNextFocusDownId(R.id.media_play_control_list_button_layout);
                // toolbar -> favorite
                toolbarIconLayout.setNextFocusRightId(R.id.media_play_favorite_layout);
                toolbarIconLayout.setNextFocusUpId(R.id.media_play_favorite_layout);
            } else {
                // list -> toolbar
                listButtonLayout.setNextFocusLeftId(R.id.media_play_toolbar_icon_layout);
                listButtonLayout.setNextFocusUpId(R.id.media_play_toolbar_icon_layout);
                // toolbar -> list
                toolbarIconLayout.setNextFocusRightId(R.id.media_play_control_list_button_layout);
                toolbarIconLayout.setNextFocusUpId(R.id.media_play_control_list_button_layout);
            }
        } else if (prevBtnEnable) {
            if (likeBtnEnable) {
                // prev -> favorite
                prevButtonLayout.setNextFocusLeftId(R.id.media_play_favorite_layout);
                prevButtonLayout.setNextFocusUpId(R.id.media_play_favorite_layout);
                // favorite -> prev button
                favoriteLayout.setNextFocusRightId(R.id.media_play_control_pre_button_layout);
                favoriteLayout.setNextFocusDownId(R.id.media_play_control_pre_button_layout);
            } else {
                // prev -> toolbar
                prevButtonLayout.setNextFocusLeftId(R.id.media_play_toolbar_icon_layout);
                prevButtonLayout.setNextFocusUpId(R.id.media_play_toolbar_icon_layout);
                // toolbar -> prev button
                toolbarIconLayout.setNextFocusRightId(R.id.media_play_control_pre_button_layout);
                toolbarIconLayout.setNextFocusUpId(R.id.media_play_control_pre_button_layout);
            }
        } else {
            if (likeBtnEnable) {
                // play button -> favorite
                playButtonLayout.setNextFocusLeftId(R.id.media_play_favorite_layout);
                playButtonLayout.setNextFocusUpId(R.id.media_play_favorite_layout);
                // favorite -> play button
                favoriteLayout.setNextFocusRightId(R.id.media_play_control_play_button_layout);
                favoriteLayout.setNextFocusDownId(R.id.media_play_control_play_button_layout);
            } else {
                // play button -> toolbar
                playButtonLayout.setNextFocusLeftId(R.id.media_play_toolbar_icon_layout);
                playButtonLayout.setNextFocusUpId(R.id.media_play_toolbar_icon_layout);
                // toolbar -> play button
                toolbarIconLayout.setNextFocusRightId(R.id.media_play_control_play_button_layout);
                toolbarIconLayout.setNextFocusUpId(R.id.media_play_control_play_button_layout);
            }
        }

        // At the end side, next leads to the function button if it is enabled and then to the
        // toolbar back button; favorite is not linked at this end.
        if (funcBtnEnable) {
            // next -> function
            nextButtonLayout.setNextFocusRightId(R.id.media_play_control_play_mode_button_layout);
            nextButtonLayout.setNextFocusDownId(R.id.media_play_control_play_mode_button_layout);
            // function -> toolbar
            playModeButtonLayout.setNextFocusRightId(R.id.media_play_toolbar_button_layout);
            playModeButtonLayout.setNextFocusDownId(R.id.media_play_toolbar_button_layout);
        } else {
            // next -> toolbar
            nextButtonLayout.setNextFocusRightId(R.id.media_play_toolbar_button_layout);
            nextButtonLayout.setNextFocusDownId(R.id.media_play_toolbar_button_layout);
        }
    }

    /**
     * Opens the home page for packageName with CLEAR_TOP and SINGLE_TOP, so an existing home
     * instance in the task is reused and the pages above it are cleared.
     */
    public final void startHomeActivity() {
        Intent intent = new Intent(MediaPlayActivity.this, SelneTixActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("packageName", packageName);
        intent.putExtra("startFromWhere", "mediaPlayActivity");
        ComponentUtils.startActivitySafely(MediaPlayActivity.this, intent);
    }

    /**
     * Sends all control and toolbar clicks to onClick, and passes raw touches on the seek layout
     * to onSeekBarTouch so the touch area extends beyond the bar.
     */
    @SuppressLint("ClickableViewAccessibility")
    public final void setClickListeners() {
        toolbarButtonLayout.setOnClickListener(this);
        toolbarIconLayout.setOnClickListener(this);
        toolbarIconMask.setOnClickListener(this);
        toolbarIcon.setOnClickListener(this);
        toolbarTitleText.setOnClickListener(this);
        listButtonLayout.setOnClickListener(this);
        prevButtonLayout.setOnClickListener(this);
        playButtonLayout.setOnClickListener(this);
        nextButtonLayout.setOnClickListener(this);
        playModeButtonLayout.setOnClickListener(this);
        favoriteLayout.setOnClickListener(this);
        seekLayout.setOnTouchListener((view, event) -> onSeekBarTouch(view, event));
    }

    /**
     * Opens the list page in play-list mode for packageName in a new task, marking this page as
     * the origin.
     */
    public final void startListActivity() {
        LogUtils.i(TAG, "startListActivity");
        Intent intent = new Intent(MediaPlayActivity.this, MediaListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("packageName", packageName);
        intent.putExtra("startFromWhere", "mediaPlayActivity");
        intent.putExtra("mediaListActivityType", "mediaListPLayListActivity");
        ComponentUtils.startActivitySafely(MediaPlayActivity.this, intent);
    }

    /**
     * Turning off the item animator stops change animations when lyric rows update. The adapter
     * receives the recycler view itself. onMediaConnected calls this only for the lyric-list
     * protocols; otherwise lyricsAdapter stays null, and the null checks elsewhere handle that.
     */
    public final void initLyricsRecyclerView() {
        LogUtils.i(TAG, "initMediaWholeLyricsRecyclerView..., mMediaWholeLyricRecyclerView: " + lyricsRecyclerView);
        RecyclerView.ItemDecoration itemDecoration = new LyricsItemDecoration();
        lyricsRecyclerView.addItemDecoration(itemDecoration);
        lyricsRecyclerView.setItemAnimator(null);
        LyricsLinearLayoutManager linearLayoutManager =
                new LyricsLinearLayoutManager(getBaseContext(), RecyclerView.VERTICAL, false);
        lyricsRecyclerView.setLayoutManager(linearLayoutManager);
        lyricsAdapter = new MediaLyricsAdapter(lyricsRecyclerView);
        lyricsAdapter.setLyricsItemClickListener(lyricsItemClickListener);
        lyricsRecyclerView.setAdapter(lyricsAdapter);
    }

    /**
     * An empty lyric list switches back to the single text view with the no-lyrics message and
     * clears hasLyrics. A non-empty list shows the list, sets hasLyrics so progress drives the
     * highlight, and gives the lines to the adapter that initLyricsRecyclerView created.
     */
    public final void setWholeLyrics(MediaItemData mediaItemData) {
        List lrcLyricList = mediaItemData.getWholeLyrics();
        LogUtils.i(TAG, "setWholeLyrics, lrcLyricList.size: " + lrcLyricList.size());
        if (CommonUtils.isListEmpty(lrcLyricList)) {
            LogUtils.i(TAG, "has no lyrics");
            hasLyrics = false;
            // 没有歌词信息时显示"无歌词"
            lyricsRecyclerView.setVisibility(View.GONE);
            lyricsText.setVisibility(View.VISIBLE);
            lyricsText.setText(getResources().getText(R.string.no_lyrics));
            // 将文本设置为主色
            lyricsText.setTextColor(AutoDisplayUtils.getAutoDisplayContext().orElse(this)
                    .getColor(R.color.magic_color_text_primary));
            lyricsText.setTextColor(AutoDisplayUtils.getAutoDisplayContext().orElse(this)
                    .getColor(R.color.magic_color_text_primary));
        } else {
            LogUtils.i(TAG, "updateLyrics");
            hasLyrics = true;
            lyricsText.setVisibility(View.GONE);
            lyricsRecyclerView.setVisibility(View.VISIBLE);
            lyricsAdapter.updateLyrics(lrcLyricList);
        }
    }

    /**
     * Decoration added to the lyric list in initLyricsRecyclerView; it uses the default item
     * offsets.
     */
    public static class LyricsItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                   @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
        }
    }

}
