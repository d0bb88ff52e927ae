/*
 * Shows a card for one media app: track title, artist or lyrics, cover, app badge, and play/pause
 * and skip controls that are forwarded to that app. Track data reaches the card through
 * updateMediaCardData, which is called from setMediaData at inflation, from connectionCallback,
 * and from session-destroyed and package-removed events. That method records mediaPkg and
 * mediaCardModel, schedules a service bind when needed, and redraws the text, cover and play
 * button. Button presses go through handleMediaEvent to playOrPauseMedia, skipPrevious or
 * skipNext. These start a loading animation and a 15 s timeout. They then act at once through the
 * QQ_MUSIC_PKG proxy, a MediaController or a media key, or they start a service connection and
 * park the press in pendingPlayAction for connectionCallback to replay. When the card has no
 * metadata, play asks the app for its first album, through a custom queue action or a MediaBrowser
 * subscription, and plays the first item that comes back.
 */
package com.hihonor.auto.card.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadata;
import android.media.browse.MediaBrowser;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import app.devicemgr.HonorAutoDeviceManager;
import app.media4.MediaControllerManager;
import app.prefs.PrefManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hihonor.auto.IMediaClientControl;
import com.hihonor.auto.MediaSupportAppManager;
import com.hihonor.auto.bean.AbstractMediaCardMode;
import com.hihonor.auto.bean.MediaNavigationInfo;
import com.hihonor.auto.bean.NormalMediaCardModel;
import com.hihonor.auto.constant.CommonMediaConstants;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.drivemode.R;
import com.hihonor.auto.pref.PrefType;
import com.hihonor.auto.service.AbstractMediaServiceConnector;
import com.hihonor.auto.service.MediaBrowserConnector;
import com.hihonor.auto.service.MediaServiceManager;
import com.hihonor.auto.service.QqMusicServiceConnector;
import com.hihonor.auto.utils.BundleUtil;
import com.hihonor.auto.utils.DisplayUtil;
import com.hihonor.auto.utils.HandlerUtils;
import com.hihonor.auto.utils.LauncherAppsUtil;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.utils.MediaCommonUtil;
import com.hihonor.auto.utils.PackageManagerUtil;
import com.hihonor.auto.utils.PackageUtil;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.SystemUtils;
import com.hihonor.uikit.hniconvectordrawable.widget.HnIconVectorDrawable;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;
import com.velvidex.QqMusicApiProxy;
import com.tencent.qqmusic.third.api.contract.Data;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import obderex.ObdeRexCardModel;

/**
 * 音乐卡片视图
 *
 */
public class MediaCardView extends LinearLayout {
    /**
     * Log prefix for every message here; it is also the name given to the shared HandlerThread
     * that delivers timeout messages.
     */
    private static final String TAG = "DMCardView_Media: ";

    /**
     * Package driven through QqMusicApiProxy instead of a MediaController; the connection
     * callback, setMediaData and the play and skip paths each branch on it.
     */
    private static final String QQ_MUSIC_PKG = "com.tencent.qqmusic";

    /**
     * Package with two special cases: a "refresh_root" session event from it is forwarded as a
     * permission-agreed broadcast, and when browsing its album the second child is played instead
     * of the first.
     */
    private static final String IFENG_FM_PKG = "com.ifeng.fhdt";

    /**
     * Package checked by isKugouDefaultSong; only for this package are the two default strings
     * below compared with the shown song and singer.
     */
    private static final String KUGOU_PKG = "com.zaltatro.android";

    /**
     * Compared with the trimmed song name, and the next constant with the trimmed singer name;
     * only when both match does isKugouDefaultSong return true.
     */
    private static final String KUGOU_DEFAULT_SONG = "\u9177\u72d7\u97f3\u4e50";

    private static final String KUGOU_DEFAULT_SINGER = "\u5c31\u662f\u6b4c\u591a";

    /**
     * Used in both directions: sent as a custom action with the queue request in
     * loadIccFirstAlbumMediaId, and expected back as the session event action whose bundle carries
     * the queue result.
     */
    private static final String MEDIA_EVENT_LOAD_QUEUE = "hicar.media.action.LOAD_QUEUE";

    /**
     * When this event arrives while a queue load is awaited, the card clicks its own play button
     * again after ALLOW_CLICK_INTERVAL_TIME.
     */
    private static final String MEDIA_EVENT_REFRESH_ROOT = "ucar.media.event.REFRESH_ROOT";

    /**
     * Codes understood only by handleQqMusicMediaEvent; they are kept apart from the 0..3 card
     * event codes passed to handleMediaEvent.
     */
    private static final int MEDIA_EVENT_PLAY_QQ = 8109;

    private static final int MEDIA_EVENT_STOP_QQ = 8110;

    private static final int MEDIA_EVENT_PREV_QQ = 8101;

    private static final int MEDIA_EVENT_NEXT_QQ = 8102;

    /**
     * The what value of the timeout message: setTimeout schedules it, and it is removed when a
     * playing state arrives or when permission is refused.
     */
    private static final int MSG_CODE = 1;

    /**
     * A play or skip press that has not produced a playing state within 15000 ms ends in
     * onPlayTimeout, which stops the spinner, pauses the focused player and shows a toast.
     */
    private static final int TIMEOUT_MS = 15000;

    /**
     * Delay before re-clicking play after a root refresh; the same value is not used as a click
     * debounce anywhere here.
     */
    private static final int ALLOW_CLICK_INTERVAL_TIME = 500;

    /**
     * Card-level event codes for handleMediaEvent; onPlayClick picks STOP when active is true and
     * PLAY otherwise.
     */
    private static final int MEDIA_EVENT_PREV = 0;

    private static final int MEDIA_EVENT_PLAY = 1;

    private static final int MEDIA_EVENT_STOP = 2;

    private static final int MEDIA_EVENT_NEXT = 3;

    /**
     * Page number and page size placed in the queue bundle that asks an ICC app for its first tab,
     * i.e. page 1 of 25 items.
     */
    private static final int ICC_FIRST_MEDIA_ITEM_PAGE = 1;

    private static final int ICC_FIRST_MEDIA_ITEM_PAGE_SIZE = 25;

    /**
     * Labels reported to BigDataReporter: 3 for previous, 4 for next, and 5 for play, pause or an
     * unknown code.
     */
    private static final int MEDIA_EVENT_PREV_LABEL = 3;

    private static final int MEDIA_EVENT_LABEL = 4;

    private static final int MEDIA_EVENT_INVALID = 5;

    /**
     * Result codes seen in connectionCallback: only 0 lets handleConnected proceed, and only 100
     * makes handlePermissionResult cancel a waiting press.
     */
    private static final int CONNECT_RESULT_SUCCESS = 0;

    private static final int CONNECT_RESULT_PERMISSION_NOT_AGREED = 100;

    /**
     * Package the card currently shows, written only by updateCardDetail; an empty string means no
     * media app, which makes play and skip show a toast and card clicks do nothing.
     */
    public String mediaPkg;

    /**
     * Cached proxy for QQ_MUSIC_PKG; while it is null, play and skip for that package first go
     * through playQqMusic to obtain it, and a failed connection resets it to null.
     */
    public QqMusicApiProxy qqMusicProxy;

    public HwImageView mediaAlbumCover;

    public HwImageView mediaIcon;

    public HwTextView mediaTitle;

    public HwTextView mediaAuthor;

    public HwImageView skipPrevButton;

    public FrameLayout playButton;

    public HwImageView playButtonIcon;

    public HwImageView loadingIcon;

    public HwImageView skipNextButton;

    /**
     * Last model passed to updateMediaCardData; null before the first update, which makes
     * isModeChanged report a change.
     */
    public AbstractMediaCardMode<?> mediaCardModel;

    /**
     * Last state passed to updateCardPlayState, stored even when the UI update is skipped during
     * the animation guard, so getUltimatePlayState can still act on it.
     */
    public int lastPlayState;

    /**
     * True while the play button shows pause; onPlayClick uses it to choose stop or play, and
     * playOrPauseMedia starts the spinner only when it is false.
     */
    public boolean active;

    /**
     * Recreated on each startLoadingAnimation; isAnimating and stopLoadingAnimation test it with
     * hasStarted.
     */
    public Animation loadingAnimation;

    /**
     * Shared by all cards and started at most once while alive; its looper only receives MSG_CODE,
     * and its handler posts the real work back to the main thread.
     */
    public static HandlerThread handlerThread;

    public static Handler timeoutHandler;

    /**
     * Uptime in ms when the spinner last started; updateCardPlayState ignores state updates that
     * arrive less than 500 ms after it while the spinner is running.
     */
    public long animationStartTime;

    /**
     * Set just before a first-album request and cleared by playFromMediaId after the play call is
     * dispatched; onSessionEvent drops queue and refresh events while it is false.
     */
    public boolean waitingQueueLoad;

    /**
     * A press deferred until a service connects; handleConnected or playQqMusic runs it once and
     * clears it, and handlePermissionResult clears it without running it.
     */
    public Runnable pendingPlayAction = null;

    // 同一实例，保证 removeCallbacks 能移除之前投递的任务
    private final Runnable ultimatePlayStateTask = this::getUltimatePlayState;

    /**
     * Passed to every startMediaService call here; both callbacks hop to the main handler before
     * touching views or pendingPlayAction.
     */
    public final MediaServiceManager.ConnectionCallback connectionCallback = new MediaServiceManager.ConnectionCallback() {
        @Override
        public void onConnected(String pkgName, int result) {
            AppExecutors.getInstance().getMainHandler().post(() -> handleConnected(result, pkgName));
        }

        @Override
        public void onConnectedFailed(String pkgName, int result, String failedMsg) {
            // Cleared on the callback's own thread, before the posted handler runs, so the next
            // play or skip for this package fetches the proxy again.
            if (TextUtils.equals(pkgName, QQ_MUSIC_PKG)) {
                qqMusicProxy = null;
            }

            AppExecutors.getInstance().getMainHandler().post(() -> handlePermissionResult(result));
        }

        // Checks run in order: non-success codes stop here, QQ_MUSIC_PKG hands off to playQqMusic,
        // other packages need a controller for mediaPkg, a waiting press then wins over a plain
        // refresh, and otherwise the card is rebuilt from the controller's metadata and state.
        private void handleConnected(int result, String pkgName) {
            LogUtils.i(TAG, "onConnected, code: " + result + " pkg: " + mediaPkg);
            if (result != CONNECT_RESULT_SUCCESS) {
                return;
            }
            if (TextUtils.equals(pkgName, QQ_MUSIC_PKG)) {
                playQqMusic();
                return;
            }
            String mediaPkgName = mediaPkg;
            Optional<IMediaClientControl> mediaClientControl =
                    MediaControllerManager.getInstance().getSpecController(mediaPkgName);
            if (!mediaClientControl.isPresent()) {
                LogUtils.w(TAG, "onConnected but controller is null");
                return;
            }

            // The waiting press re-enters playOrPauseMedia or a skip method, which now finds the
            // service connected and performs the action instead of deferring again.
            if (pendingPlayAction != null) {
                LogUtils.i(TAG, "service connected, start play runnable");
                pendingPlayAction.run();
                pendingPlayAction = null;
                return;
            }

            MediaController controller = mediaClientControl.get().getMediaController();
            if (controller == null) {
                LogUtils.w(TAG, "mediaController is null");
                return;
            }
            NormalMediaCardModel mediaModel = new NormalMediaCardModel(mediaPkg, controller.getMetadata());
            PlaybackState playbackState = mediaClientControl.get().getPlaybackState();
            // A controller without a playback state is treated as STATE_NONE, so the card shows
            // the play icon.
            int state = playbackState != null ? playbackState.getState() : PlaybackState.STATE_NONE;
            updateMediaCardData(mediaModel, state, false);
        }

        // Only result 100 is handled: the timeout and spinner are cancelled, and if a press was
        // waiting the user gets a toast and the press is dropped; other failure codes leave the
        // spinner to the timeout.
        private void handlePermissionResult(int result) {
            if (result == CONNECT_RESULT_PERMISSION_NOT_AGREED) {
                if (timeoutHandler != null) {
                    HandlerUtils.removeMessage(timeoutHandler, MSG_CODE);
                }
                stopLoadingAnimation();
                if (pendingPlayAction != null) {
                    Toast.makeText(
                                    MediaCardView.this.getContext(),
                                    R.string.media_permission_content,
                                    Toast.LENGTH_SHORT)
                            .show();
                    // For packages other than QQ_MUSIC_PKG, the app's main activity is opened
                    // after the toast.
                    if (!TextUtils.equals(QQ_MUSIC_PKG, mediaPkg)) {
                        LauncherAppsUtil.getInstance(MediaCardView.this.getContext())
                                .startMainActivity(MediaCardView.this.getContext(), mediaPkg);
                    }

                    pendingPlayAction = null;
                }
            }
        }
    };

    public MediaCardView(@Nullable Context context) {
        this(context, null);
    }

    public MediaCardView(@Nullable Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaCardView(@Nullable Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Order matters here: the timeout handler is built first, initViews must run before
     * setMediaData because updateCardDetail writes to the views, and setMediaData then fills the
     * card from the current or last-used player.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // handlerThread and timeoutHandler are static. The looper thread is shared, and the card
        // inflated last replaces timeoutHandler for every instance. Its handler posts
        // onPlayTimeout to that card.
        if (handlerThread == null || !handlerThread.isAlive()) {
            handlerThread = new HandlerThread(TAG);
            handlerThread.start();
        }
        // getLooper returns null if the thread has already ended; returning here also skips
        // initViews and setMediaData, so the view fields stay null.
        if (handlerThread.getLooper() == null) {
            LogUtils.e(TAG, "HandlerThread looper is null");
            return;
        }
        // Replaced on every inflation, so messages from setTimeout always go to the handler of the
        // card inflated last.
        timeoutHandler =
                new Handler(handlerThread.getLooper()) {
                    @Override
                    public void handleMessage(@NonNull Message msg) {
                        if (msg.what == MSG_CODE) {
                            LogUtils.i(
                                    TAG,
                                    "showTimeOutToast, handler: "
                                            + timeoutHandler
                                            + " view: "
                                            + MediaCardView.this);
                            AppExecutors.getInstance().getMainHandler().post(MediaCardView.this::onPlayTimeout);
                        }
                    }
                };
        initViews();
        setMediaData();
    }

    /**
     * Reloads colours and icons for the new theme; the play button picks pause or play from
     * active, and the loading icon picks the dark or light drawable from isDarkMode.
     */
    public void onThemeModeChanged(boolean isDarkMode) {
        LogUtils.i(TAG, "onThemeModeChanged, isDarkMode: " + isDarkMode);
        if (mediaTitle != null) {
            mediaTitle.setTextColor(getResources().getColor(R.color.magic_color_text_primary, null));
        }
        if (mediaAuthor != null) {
            mediaAuthor.setTextColor(
                    getResources().getColor(R.color.magic_color_text_secondary, null));
        }
        if (skipPrevButton != null) {
            skipPrevButton.setImageDrawable(
                    ResourcesCompat.getDrawable(
                            getResources(), R.drawable.ic_svg_previous, null));
        }
        if (skipNextButton != null) {
            skipNextButton.setImageDrawable(
                    ResourcesCompat.getDrawable(getResources(), R.drawable.ic_svg_next, null));
        }
        if (active) {
            playButtonIcon.setImageDrawable(
                    ResourcesCompat.getDrawable(getResources(), R.drawable.ic_svg_pause, null));
        } else {
            playButtonIcon.setImageDrawable(
                    ResourcesCompat.getDrawable(getResources(), R.drawable.ic_svg_play, null));
        }
        // Only the drawable is swapped; visibility and any running animation are left as they are.
        if (loadingIcon != null) {
            loadingIcon.setImageDrawable(
                    ResourcesCompat.getDrawable(
                            getResources(),
                            isDarkMode ? R.drawable.loading : R.drawable.loading_light,
                            null));
        }
    }

    /**
     * Binds the child views by id and wires the clicks: the three buttons send media events, and a
     * click anywhere else on the card opens the media app.
     */
    public final void initViews() {
        mediaAlbumCover = findViewById(R.id.media_cover);
        mediaIcon = findViewById(R.id.media_icon);
        mediaTitle = findViewById(R.id.media_title);
        mediaAuthor = findViewById(R.id.media_author);
        skipPrevButton = findViewById(R.id.skip_prev_btn);
        playButton = findViewById(R.id.play_btn);
        playButtonIcon = findViewById(R.id.play_btn_icon);
        loadingIcon = findViewById(R.id.loading_icon);
        skipNextButton = findViewById(R.id.skip_next_btn);

        skipPrevButton.setOnClickListener(this::onPrevClick);
        playButton.setOnClickListener(this::onPlayClick);
        skipNextButton.setOnClickListener(this::onNextClick);
        setOnClickListener(this::onCardClick);
    }

    /**
     * Toggles from the displayed state, not the player's: active true sends STOP, and false sends
     * PLAY.
     */
    private void onPlayClick(View view) {
        handleMediaEvent(active ? MEDIA_EVENT_STOP : MEDIA_EVENT_PLAY);
    }

    private void onNextClick(View view) {
        handleMediaEvent(MEDIA_EVENT_NEXT);
    }

    /**
     * 点击歌曲布局
     */
    private void onCardClick(View view) {
        startMediaApp();
    }

    /**
     * 点击上一首按钮
     */
    private void onPrevClick(View v) {
        handleMediaEvent(MEDIA_EVENT_PREV);
    }

    /**
     * Dispatches a card event and then reports it. For example, a tap on next calls skipNext and
     * reports label 4 with the current protocol type; play and stop report 5.
     */
    public final void handleMediaEvent(int code) {
        LogUtils.i(TAG, "media event: " + code);
        // Whether the package is a supported media app; play receives it as serviceReady and the
        // skips receive it as playFirst, enabling service connection and first-album loading.
        boolean serviceReady = MediaSupportAppManager.getInstance().isMediaPackage(mediaPkg);
        int labelPosition = MEDIA_EVENT_INVALID;
        switch (code) {
            case MEDIA_EVENT_PLAY:
                playOrPauseMedia(true, serviceReady);
                labelPosition = MEDIA_EVENT_INVALID;
                break;
            case MEDIA_EVENT_STOP:
                playOrPauseMedia(false, serviceReady);
                labelPosition = MEDIA_EVENT_INVALID;
                break;
            case MEDIA_EVENT_PREV:
                skipPrevious(serviceReady);
                labelPosition = MEDIA_EVENT_PREV_LABEL;
                break;
            case MEDIA_EVENT_NEXT:
                skipNext(serviceReady);
                labelPosition = MEDIA_EVENT_LABEL;
                break;
            default:
                LogUtils.i(TAG, "wrong media click extra");
                labelPosition = MEDIA_EVENT_INVALID;
        }
        // Reported for every code, including unknown ones, which use MEDIA_EVENT_INVALID.
        BigDataReporter.reportCardType(labelPosition, HonorAutoDeviceManager.getInstance().getCurrentProtocolType());
    }

    /**
     * Needs a connected connector with agreed permission for QQ_MUSIC_PKG, then refreshes the
     * cached proxy. A waiting press set by play or skip runs now and returns; with the proxy set,
     * that press acts directly instead of coming back here.
     */
    public final void playQqMusic() {
        Optional<AbstractMediaServiceConnector> qqmusicConnector =
                MediaServiceManager.getInstance().getMediaServiceClient(QQ_MUSIC_PKG);
        if (!qqmusicConnector.isPresent() || !qqmusicConnector.get().isConnected() ||
                !qqmusicConnector.get().isPermissionAgreed()) {
            LogUtils.w(TAG, "qq media service error");
            return;
        }
        qqMusicProxy = ((QqMusicServiceConnector) qqmusicConnector.get()).getQqMusicProxy();
        if (qqMusicProxy == null) {
            LogUtils.w(TAG, "qqMusicProxy is null");
            return;
        }
        // Example: tapping play while qqMusicProxy is null sets pendingPlayAction to
        // resumeAfterQqConnect and calls this method, which runs playOrPauseMedia(true, true) now
        // that the proxy is present.
        if (pendingPlayAction != null) {
            LogUtils.i(TAG, "qqService connected, start play runnable");
            pendingPlayAction.run();
            pendingPlayAction = null;
            return;
        }

        // The card is rebuilt from the proxy's current song, or with a null song if there is none,
        // using the proxy's state and default2UsedMedia false.
        int state = qqMusicProxy.getPlaybackState().getState();
        updateMediaCardData(
                new ObdeRexCardModel(
                        QQ_MUSIC_PKG,
                        qqMusicProxy.getCurrentSong().orElse(null)),
                state,
                false);
    }

    /**
     * Repeats the connector and permission checks on every event and refreshes the cached proxy
     * before sending the command; any failed check drops the event with a warning.
     */
    public final void handleQqMusicMediaEvent(int code) {
        Optional<AbstractMediaServiceConnector> qqmusicConnector =
                MediaServiceManager.getInstance().getMediaServiceClient(QQ_MUSIC_PKG);
        if (!qqmusicConnector.isPresent() || !qqmusicConnector.get().isConnected() ||
                !qqmusicConnector.get().isPermissionAgreed()) {
            LogUtils.w(TAG, "qq media service error");
            return;
        }
        qqMusicProxy = ((QqMusicServiceConnector) qqmusicConnector.get()).getQqMusicProxy();
        if (qqMusicProxy == null) {
            LogUtils.w(TAG, "handleQqMusicMediaEvent, qqMusicProxy is null");
            return;
        }
        switch (code) {
            case MEDIA_EVENT_PLAY_QQ:
                // Play acts only when the proxy reports a current song; with none, the press does
                // nothing beyond the spinner and timeout.
                qqMusicProxy.getCurrentSong().ifPresent(this::togglePlayQq);
                break;
            case MEDIA_EVENT_STOP_QQ:
                qqMusicProxy.pausePlayback();
                break;
            case MEDIA_EVENT_PREV_QQ:
                qqMusicProxy.skipToPrevious();
                break;
            case MEDIA_EVENT_NEXT_QQ:
                qqMusicProxy.skipToNext();
                break;
            default:
                LogUtils.w(TAG, "handleQqMusicMediaEvent, unKnow code: " + code);
                break;
        }
    }

    /**
     * A current position above zero resumes the paused track; otherwise playback is started from
     * scratch.
     */
    private void togglePlayQq(Data.Song song) {
        if (qqMusicProxy.getCurrentTime() > 0) {
            qqMusicProxy.resumePlayback();
        } else {
            qqMusicProxy.startPlayback();
        }
    }

    /**
     * session变化
     */
    public void onSessionEvent(String action, Bundle bundle, String pkgName) {
        // Filters in order: empty actions are dropped, the refresh_root case for IFENG_FM_PKG is
        // handled for any shown package, events from other packages are ignored, and only then is
        // the queue wait checked.
        if (TextUtils.isEmpty(action)) {
            LogUtils.w(TAG, "onSessionEvent, event is null");
            return;
        }

        // This runs before the package match, so the broadcast is sent even when the card shows
        // another app.
        if (TextUtils.equals(pkgName, IFENG_FM_PKG)
                && TextUtils.equals(action, "refresh_root")) {
            LogUtils.i(TAG, pkgName + " agree permission");
            MediaServiceManager.getInstance()
                    .getMediaServiceClient(pkgName)
                    .ifPresent(AbstractMediaServiceConnector::sendBroadcastMediaPermissionAgreed);
            return;
        }

        if (!TextUtils.equals(pkgName, mediaPkg)) {
            return;
        }
        // Queue results are acted on only after this card has asked for one:
        // loadIccFirstAlbumMediaId or loadUcarFirstAlbumMediaId set the flag, and playFromMediaId
        // clears it. Events for other packages are ignored.
        if (!waitingQueueLoad) {
            return;
        }

        // The queue result bundle is read for its first item, which is then played; a bundle with
        // no items leaves waitingQueueLoad set.
        if (TextUtils.equals(action, MEDIA_EVENT_LOAD_QUEUE)) {
            playFirstIccQueueItem(bundle);
        }

        // The delayed click goes through onPlayClick, so it plays or pauses depending on active
        // when it fires.
        if (TextUtils.equals(action, MEDIA_EVENT_REFRESH_ROOT)) {
            AppExecutors.getInstance().getMainHandler().postDelayed(this::clickPlayButton, ALLOW_CLICK_INTERVAL_TIME);
        }
    }

    /**
     * Only the shown package matters. The card falls back to the default music package if that is
     * installed, else to the empty placeholder, and the redraw is posted to the main thread.
     */
    public void onPackageRemoved(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        if (!TextUtils.equals(pkgName, mediaPkg)) {
            return;
        }
        lastPlayState = PlaybackState.STATE_NONE;
        String defaultPkgName = MediaSupportAppManager.getInstance().getDefaultMusicPackage();
        boolean isEnable = PackageManagerUtil.isAppInstalled(getContext(), defaultPkgName);
        LogUtils.i(
                TAG,
                pkgName + " has been uninstalled, reset card data, stockPlayer is enable ? " +
                        isEnable);
        // Example: if the default music package is not installed, the model gets an empty package
        // name, and updateCardDetail shows the default title and artist texts with the default
        // cover.
        NormalMediaCardModel emptyModel =
                !isEnable
                        ? new NormalMediaCardModel("", null)
                        : new NormalMediaCardModel(defaultPkgName, null);
        AppExecutors.getInstance().getMainHandler().post(() -> refreshCardData(emptyModel));
    }

    private void refreshCardData(NormalMediaCardModel emptyModel) {
        updateMediaCardData(emptyModel, PlaybackState.STATE_NONE, false);
    }

    /**
     * State fields are reset on the caller's thread right away, while the view update is posted to
     * the main thread.
     */
    public void onSessionDestroyedEvent(String pkgName) {
        LogUtils.i(TAG, "session destroy, packageName: " + pkgName + " mediaPkgName: " + mediaPkg);
        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        if (!TextUtils.equals(pkgName, mediaPkg)) {
            return;
        }
        // Clearing active here means a later play tap is treated as a fresh play, which starts the
        // spinner and timeout.
        lastPlayState = PlaybackState.STATE_NONE;
        active = false;
        AppExecutors.getInstance()
                .getMainHandler()
                .post(
                        () -> {
                            onSessionDestroyed(pkgName);
                        });
    }

    /**
     * Packages with an UNKNOWN protocol are replaced by the default or empty model; known ones
     * stay on the card with their metadata cleared and the play icon shown.
     */
    private void onSessionDestroyed(String pkgName) {
        if (MediaSupportAppManager.getInstance().getProtocolOf(pkgName) == CommonMediaConstants.MediaProtocol.UNKNOWN) {
            LogUtils.i(TAG, "session destroy, refresh card data");
            String defaultPkgName = MediaSupportAppManager.getInstance().getDefaultMusicPackage();
            boolean isEnable = PackageManagerUtil.isAppInstalled(getContext(), defaultPkgName);
            NormalMediaCardModel emptyModel =
                    isEnable
                            ? new NormalMediaCardModel(defaultPkgName, null)
                            : new NormalMediaCardModel("", null);
            updateMediaCardData(emptyModel, PlaybackState.STATE_NONE, false);
        } else {
            // Set before updateMediaCardData, whose updateCardPlayState may be skipped by the
            // animation guard and so leave the old icon.
            playButtonIcon.setImageDrawable(
                    ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.ic_svg_play, null));
            NormalMediaCardModel newEmptyModel = new NormalMediaCardModel(pkgName, null);
            updateMediaCardData(newEmptyModel, PlaybackState.STATE_NONE, false);
        }
    }

    /**
     * Picks the first match: a focused player that is playing, then the last-used media app from
     * preferences if it is still supported, then the default music package if installed, then the
     * empty placeholder; each path passes default2UsedMedia true.
     */
    public final void setMediaData() {
        IMediaClientControl mediaClient = MediaControllerManager.getInstance().getFocusController();
        if (mediaClient != null
                && mediaClient.getPlaybackState() != null
                && mediaClient.getMediaController() != null
                && mediaClient.getPlaybackState().getState() == PlaybackState.STATE_PLAYING) {
            LogUtils.i(TAG, "setMediaData, media is playing: " + mediaClient.getPackageName());
            NormalMediaCardModel model =
                    new NormalMediaCardModel(
                            mediaClient.getPackageName(), mediaClient.getMediaController().getMetadata());
            updateMediaCardData(model, PlaybackState.STATE_PLAYING, true);
            return;
        }
        // Preference written by updateMediaCardData whenever the shown package changes.
        String defaultPkg = PrefManager.getStringPref(getContext(), PrefType.PREF_DRIVE_MODE_LAST_USED_MEDIA_APP);
        if (MediaSupportAppManager.getInstance().isMediaPackage(defaultPkg)) {
            LogUtils.i(TAG, "setMediaData, last used media: " + defaultPkg);
            // QQ_MUSIC_PKG has no MediaController route, so its metadata and state come from the
            // proxy instead.
            if (TextUtils.equals(defaultPkg, QQ_MUSIC_PKG)) {
                setQqMusicDefaultMediaData(defaultPkg);
                return;
            }
            Optional<IMediaClientControl> mediaClientControl =
                    MediaControllerManager.getInstance().getSpecController(defaultPkg);
            NormalMediaCardModel normalModel =
                    new NormalMediaCardModel(
                            defaultPkg,
                            mediaClientControl
                                    .map(MediaCardView::getControlMetadata)
                                    .orElse(null));
            updateMediaCardData(normalModel, PlaybackState.STATE_NONE, true);
        } else {
            defaultPkg = MediaSupportAppManager.getInstance().getDefaultMusicPackage();
            if (PackageManagerUtil.isAppInstalled(getContext(), defaultPkg)) {
                LogUtils.i(TAG, "setMediaData, default media app");
                Optional<IMediaClientControl> mediaClientControl =
                        MediaControllerManager.getInstance().getSpecController(defaultPkg);
                NormalMediaCardModel normalModel =
                        new NormalMediaCardModel(
                                defaultPkg,
                                mediaClientControl
                                        .map(MediaCardView::getControlMetadataDefault)
                                        .orElse(null));
                updateMediaCardData(normalModel, PlaybackState.STATE_NONE, true);
            } else {
                LogUtils.i(TAG, "setMediaData, no media app");
                updateMediaCardData(new NormalMediaCardModel("", null), PlaybackState.STATE_NONE, true);
            }
        }
    }

    /**
     * Returns the controller's current metadata, or null when the control has no controller.
     */
    public static MediaMetadata getControlMetadata(IMediaClientControl control) {
        MediaController mediaController = control.getMediaController();
        return mediaController != null ? mediaController.getMetadata() : null;
    }

    public static MediaMetadata getControlMetadataDefault(IMediaClientControl control) {
        MediaController mediaController = control.getMediaController();
        return mediaController != null ? mediaController.getMetadata() : null;
    }

    /**
     * Falls back to a model with no song and STATE_NONE when the connector is missing, not
     * connected, lacks permission, or the proxy has no current song.
     */
    private void setQqMusicDefaultMediaData(String pkgName) {
        LogUtils.i(TAG, "setQqMusicDefaultMediaData");
        int state = PlaybackState.STATE_NONE;
        ObdeRexCardModel model;
        Optional<AbstractMediaServiceConnector> qqmusicConnector =
                MediaServiceManager.getInstance().getMediaServiceClient(pkgName);
        if (qqmusicConnector.isPresent()
                && qqmusicConnector.get().isConnected()
                && qqmusicConnector.get().isPermissionAgreed()) {
            qqMusicProxy = ((QqMusicServiceConnector) qqmusicConnector.get()).getQqMusicProxy();
            // The current song is looked up twice: once for this check and again when the model is
            // built.
            if (qqMusicProxy == null || !qqMusicProxy.getCurrentSong().isPresent()) {
                LogUtils.w(TAG, "set qqMusic default data, qqMusicProxy or song is null");
                model = new ObdeRexCardModel(pkgName, null);
            } else {
                state = qqMusicProxy.getPlaybackState().getState();
                model = new ObdeRexCardModel(pkgName, qqMusicProxy.getCurrentSong().get());
            }
        } else {
            LogUtils.i(TAG, "qq sdk not init, set empty data");
            model = new ObdeRexCardModel(pkgName, null);
        }

        updateMediaCardData(model, state, true);
    }

    /**
     * Central update path. For packages with a known protocol, a bind is scheduled one second
     * later on the background handler when the package changed or its service is not connected.
     * The preference is saved on a package change, the model is replaced, details are drawn, and
     * the play state is applied.
     */
    public void updateMediaCardData(AbstractMediaCardMode<?> mediaModel, int state, boolean default2UsedMedia) {
        if (mediaModel == null) {
            LogUtils.w(TAG, "updateMediaCardData, mediaCardModel is null");
            return;
        }
        // Packages with an UNKNOWN protocol, including the empty placeholder, never trigger a bind
        // here.
        if (MediaSupportAppManager.getInstance().getProtocolOf(mediaModel.getPackageName())
                != CommonMediaConstants.MediaProtocol.UNKNOWN) {
            if (isModeChanged(mediaCardModel, mediaModel)
                    || !isServiceConnected(mediaModel.getPackageName())) {
                // With default2UsedMedia true, these three packages are shown without binding
                // their service; a later play or skip press starts the connection instead.
                if (default2UsedMedia && (TextUtils.equals("com.ifeng.fhdt", mediaModel.getPackageName())
                        || TextUtils.equals("cmccwm.mobilemusic", mediaModel.getPackageName())
                        || TextUtils.equals("com.tencent.qqmusic", mediaModel.getPackageName()))) {
                    LogUtils.i(TAG, "special case for " + mediaModel.getPackageName() + ", no need connect service");
                } else {
                    // The bind uses the captured model, so it targets the package of this update
                    // even if the card has changed since.
                    AppExecutors.getInstance().getBackgroundHandler().postDelayed(() -> {
                        bindMediaService(mediaModel);
                    }, 1000);
                }
            }
        }

        // This must run before mediaCardModel is replaced, because the comparison is against the
        // previous model.
        if (isModeChanged(mediaCardModel, mediaModel)) {
            PrefManager.putStringPref(getContext(), PrefType.PREF_DRIVE_MODE_LAST_USED_MEDIA_APP, mediaModel.getPackageName());
        }
        // Replaced on every call, even when the package is the same, so hasMediaData and the name
        // checks read the newest data.
        mediaCardModel = mediaModel;
        updateCardDetail(mediaModel);
        // A playing state means the press succeeded, so the pending timeout message is removed
        // before the button is redrawn.
        if (state == PlaybackState.STATE_PLAYING && timeoutHandler != null) {
            HandlerUtils.removeMessage(timeoutHandler, MSG_CODE);
        }
        updateCardPlayState(state);
    }

    /**
     * Sets mediaPkg first, since every control path reads it. An empty package shows placeholder
     * texts and cover; blank or missing lyrics show song and singer; otherwise lyrics are laid out
     * after the next layout pass.
     */
    public final void updateCardDetail(AbstractMediaCardMode<?> mediaModel) {
        LogUtils.v(TAG, "updateCardDetailData, data: " + mediaModel);
        mediaPkg = mediaModel.getPackageName();

        // The empty-package branch returns early, so setMediaCover is called inside it rather than
        // after the if.
        if (TextUtils.isEmpty(mediaModel.getPackageName())) {
            setEllipsizeMode(mediaTitle);
            mediaTitle.setText(R.string.default_media_state);
            mediaAuthor.setVisibility(VISIBLE);
            setEllipsizeMode(mediaAuthor);
            mediaAuthor.setText(R.string.default_artist_name);
            setMediaCover(mediaModel);
            adjustTextSize(getContext(), mediaTitle, mediaAuthor);
            return;
        }

        String lyrics = mediaModel.getLyrics();
        if (lyrics == null || TextUtils.isEmpty(lyrics.trim())) {
            mediaAuthor.setVisibility(VISIBLE);
            setEllipsizeMode(mediaTitle);
            mediaTitle.setText(mediaModel.getSongName(getContext()));
            setEllipsizeMode(mediaAuthor);
            mediaAuthor.setText(mediaModel.getSingerName(getContext()));
            adjustTextSize(getContext(), mediaTitle, mediaAuthor);
        } else {
            // Posted to the title view so its width is known by the time the lyrics are measured
            // against it.
            mediaTitle.post(() -> updateTitleWithFit(lyrics, mediaModel));
        }
        setMediaCover(mediaModel);
    }

    /**
     * Measures the lyrics in the title's paint. If they fit the title width, lyrics take the title
     * and "song - singer" goes below; otherwise the author line is hidden and the lyrics get up to
     * two lines ending in an ellipsis.
     */
    private void updateTitleWithFit(String lyrics, AbstractMediaCardMode<?> mediaModel) {
        float textWidth = mediaTitle.getPaint().measureText(lyrics);
        // Both sides go through the same dp2px conversion; for example, lyrics measuring 180
        // against a title width of 200 take the one-line branch.
        if (DisplayUtil.dp2px(getContext(), textWidth)
                < DisplayUtil.dp2px(getContext(), mediaTitle.getWidth())) {
            mediaAuthor.setVisibility(VISIBLE);
            setEllipsizeMode(mediaAuthor);
            mediaTitle.setEllipsize(TextUtils.TruncateAt.END);
            mediaTitle.setText(lyrics);
            String text = mediaModel.getSongName(getContext()) + " - " + mediaModel.getSingerName(getContext());
            mediaAuthor.setText(text);
        } else {
            // The title is switched to multi-line here, and setEllipsizeMode restores single-line
            // on the next non-lyrics update.
            mediaAuthor.setVisibility(GONE);
            mediaTitle.setSingleLine(false);
            mediaTitle.setMaxLines(2);
            mediaTitle.setEllipsize(TextUtils.TruncateAt.END);
            mediaTitle.setText(mediaModel.getLyrics());
        }
        adjustTextSize(getContext(), mediaTitle, mediaAuthor);
    }

    /**
     * Shows the default cover and hides the app badge for the empty package; otherwise it loads
     * the cover and badge from the model.
     */
    private void setMediaCover(AbstractMediaCardMode<?> mediaModel) {
        if (TextUtils.isEmpty(mediaModel.getPackageName())) {
            LogUtils.i(TAG, "set default media cover: " + mediaModel.getPackageName());
            mediaAlbumCover.setImageDrawable(
                    ResourcesCompat.getDrawable(
                            getContext().getResources(),
                            com.hihonor.auto.media.R.drawable.default_recommend_media_svg,
                            null));
            mediaIcon.setVisibility(GONE);
        } else {
            setCover(mediaModel);
            setAppBadge(mediaModel);
        }
    }

    /**
     * Cover source priority: a URI loaded asynchronously by Glide with the default image as
     * placeholder and error, then an in-memory bitmap, then the default drawable.
     */
    private void setCover(AbstractMediaCardMode<?> mediaModel) {
        if (mediaAlbumCover == null) {
            LogUtils.w(TAG, "setCover, mMediaAlbumCover is null");
            return;
        }
        Uri coverUri = mediaModel.getCoverUri().orElse(null);
        Bitmap coverBitmap = mediaModel.getCoverBitmap().orElse(null);
        // A later call can start another Glide load into a new target, and each target writes its
        // result directly to the same image view.
        if (coverUri != null) {
            Glide.with(getContext())
                    .asBitmap()
                    .skipMemoryCache(false)
                    .placeholder(com.hihonor.auto.media.R.drawable.default_recommend_media_svg)
                    .error(com.hihonor.auto.media.R.drawable.default_recommend_media_svg)
                    .load(coverUri)
                    .into(
                            new CustomTarget<Bitmap>() {
                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) {}

                                @Override
                                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                    LogUtils.i(TAG, "onLoadFailed, setDefaultPic");
                                    if (mediaAlbumCover == null) {
                                        return;
                                    }
                                    mediaAlbumCover.setImageDrawable(errorDrawable != null ? errorDrawable
                                            : ResourcesCompat.getDrawable(getContext().getResources(),
                                                    com.hihonor.auto.media.R.drawable.default_recommend_media_svg,
                                                    null));
                                }

                                @Override
                                public void onResourceReady(
                                        @NonNull Bitmap resource,
                                        @Nullable Transition<? super Bitmap> transition) {
                                    // A recycled bitmap is ignored and the placeholder stays
                                    // visible.
                                    if (resource.isRecycled()) {
                                        return;
                                    }
                                    if (mediaAlbumCover == null) {
                                        return;
                                    }
                                    mediaAlbumCover.setImageBitmap(resource);
                                }
                            });
        } else if (coverBitmap != null) {
            mediaAlbumCover.setImageBitmap(coverBitmap);
        } else {
            mediaAlbumCover.setImageDrawable(
                    ResourcesCompat.getDrawable(
                            getContext().getResources(),
                            com.hihonor.auto.media.R.drawable.default_recommend_media_svg,
                            null));
        }
    }

    /**
     * Shows the model's app icon as a badge when one is available, and hides the badge otherwise.
     */
    private void setAppBadge(AbstractMediaCardMode<?> mediaModel) {
        if (mediaIcon == null) {
            LogUtils.w(TAG, "setAppBadge mMediaIcon is null");
            return;
        }
        Bitmap appIcon = mediaModel.getAppIcon(getContext()).orElse(null);
        if (appIcon != null) {
            mediaIcon.setImageBitmap(appIcon);
            mediaIcon.setVisibility(VISIBLE);
        } else {
            mediaIcon.setVisibility(GONE);
        }
    }

    /**
     * Stores the state first, then redraws the button unless the spinner started less than 500 ms
     * ago. For example, a spinner started at 1000 ms drops a state arriving at 1300 ms but applies
     * one at 1600 ms.
     */
    public final void updateCardPlayState(int state) {
        lastPlayState = state;
        long nowTime = SystemClock.uptimeMillis();
        long timeOfCompleting = nowTime - animationStartTime;
        // Only playing, fast-forwarding and rewinding count as active; every other state,
        // including buffering and STATE_NONE, shows play.
        if (isAnimating() && timeOfCompleting < 500) {
            LogUtils.v(TAG, "updateCardPlayState is not allowed during animation execution");
            return;
        }
        if (state == PlaybackState.STATE_PLAYING
                || state == PlaybackState.STATE_FAST_FORWARDING
                || state == PlaybackState.STATE_REWINDING) {
            playButtonIcon.setImageDrawable(
                    ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.ic_svg_pause, null));
            playButton.setContentDescription(
                    getContext().getResources().getString(R.string.media_control_pause));
            active = true;
            stopLoadingAnimation();
        } else {
            HnIconVectorDrawable drawable =
                    (HnIconVectorDrawable)
                            ResourcesCompat.getDrawable(
                                    getContext().getResources(), R.drawable.ic_svg_play, null);
            playButton.setContentDescription(
                    getContext().getResources().getString(R.string.media_control_play));
            if (drawable != null) {
                // The play drawable is cast to HnIconVectorDrawable, and one of its layers is
                // recoloured with magic_color_primary; if the drawable is null, the icon is left
                // as it was.
                drawable.setLayerColor(
                        getContext().getColor(R.color.magic_color_primary),
                        1);
                playButtonIcon.setImageDrawable(drawable);
            }
            active = false;
        }
    }

    /**
     * Reports whether the current animation object has started; a card that never started the
     * spinner reports false.
     */
    public final boolean isAnimating() {
        return loadingAnimation != null && loadingAnimation.hasStarted();
    }

    /**
     * Called from the background handler one second after updateMediaCardData; the result arrives
     * through connectionCallback.
     */
    private void bindMediaService(AbstractMediaCardMode<?> mediaModel) {
        MediaServiceManager.getInstance().startMediaService(mediaModel.getPackageName(), connectionCallback);
    }

    /**
     * False when no connector exists for the package, as well as when the connector reports that
     * permission was not agreed.
     */
    public final boolean isPermissionAgreed(String pkgName) {
        Optional<AbstractMediaServiceConnector> mediaServiceConnector =
                MediaServiceManager.getInstance().getMediaServiceClient(pkgName);
        return mediaServiceConnector.isPresent() && mediaServiceConnector.get().isPermissionAgreed();
    }

    /**
     * Only the package name is compared, so a new track from the same app is not a change; a null
     * model on either side counts as a change.
     */
    public final boolean isModeChanged(AbstractMediaCardMode<?> oldModel, AbstractMediaCardMode<?> newModel) {
        if (oldModel == null || newModel == null) {
            return true;
        }
        return !TextUtils.equals(oldModel.getPackageName(), newModel.getPackageName());
    }

    /**
     * False when no connector exists for the package, as well as when it is not connected.
     */
    public final boolean isServiceConnected(String pkgName) {
        Optional<AbstractMediaServiceConnector> mediaServiceConnector =
                MediaServiceManager.getInstance().getMediaServiceClient(pkgName);
        return mediaServiceConnector.isPresent() && mediaServiceConnector.get().isConnected();
    }

    public String getMediaPkg() {
        return mediaPkg;
    }

    /**
     * Play while inactive starts the spinner and timeout, and may defer itself until a service or
     * proxy is ready. Otherwise QQ_MUSIC_PKG goes through the proxy, a controller plays, loads the
     * first album or pauses, and with no controller a media key is dispatched.
     */
    public final void playOrPauseMedia(boolean playMedia, boolean serviceReady) {
        LogUtils.i(
                TAG,
                (playMedia ? "play" : "pause")
                        + " music, pkg: "
                        + mediaPkg
                        + " isActive: "
                        + active);
        // With no media app shown, the user gets a toast and nothing else happens, so no spinner
        // or timeout is started.
        if (TextUtils.isEmpty(mediaPkg)) {
            Toast.makeText(getContext(), R.string.drive_mode_music_support_toast, Toast.LENGTH_SHORT).show();
            return;
        }

        // A pause press, or a play press while already active, skips the spinner, timeout and
        // connection checks.
        if (playMedia && !active) {
            startLoadingAnimation();
            setTimeout();
            // The deferred press re-enters with serviceReady true after handleConnected runs it,
            // and by then the service checks pass.
            if (serviceReady && (!isServiceConnected(mediaPkg) || !isPermissionAgreed(mediaPkg))) {
                LogUtils.i(TAG, "play media, need connect service first, pkg: " + mediaPkg);
                MediaServiceManager.getInstance().startMediaService(mediaPkg, connectionCallback);
                pendingPlayAction = this::playAfterQqConnect;
                return;
            } else if (TextUtils.equals(QQ_MUSIC_PKG, mediaPkg)
                    && qqMusicProxy == null) {
                // The proxy is fetched first; if playQqMusic cannot get it, pendingPlayAction
                // stays set until a later connection callback runs it.
                pendingPlayAction = this::resumeAfterQqConnect;
                playQqMusic();
                return;
            }
        }

        if (TextUtils.equals(mediaPkg, QQ_MUSIC_PKG)) {
            handleQqMusicMediaEvent(playMedia ? MEDIA_EVENT_PLAY_QQ : MEDIA_EVENT_STOP_QQ);
        } else {
            Optional<IMediaClientControl> mediaClientControl =
                    MediaControllerManager.getInstance().getSpecController(mediaPkg);
            if (mediaClientControl.isPresent()) {
                if (playMedia) {
                    // Plays directly when the card has real metadata that is not the placeholder
                    // song, or when the package is not a supported media app; otherwise it asks
                    // the app for its first album.
                    if ((mediaCardModel.hasMediaData() && !isKugouDefaultSong()) || !serviceReady) {
                        LogUtils.i(TAG, "mediaController exist, start play media");
                        mediaClientControl.get().play();
                    } else {
                        LogUtils.i(TAG, "play media, no mediaMetadata, load first media id to play");
                        loadFirstAlbumMediaId();
                    }
                } else {
                    mediaClientControl.get().pauseMedia();
                }
            } else {
                LogUtils.i(TAG, "mediaController exist, start pause media");
                // With no controller for the package, a play or pause key event is dispatched
                // instead, without targeting mediaPkg.
                if (playMedia)
                    MediaControllerManager.getInstance()
                            .dispatchMediaKeyEvent(getContext(), KeyEvent.KEYCODE_MEDIA_PLAY);
                else
                    MediaControllerManager.getInstance()
                            .dispatchMediaKeyEvent(getContext(), KeyEvent.KEYCODE_MEDIA_PAUSE);
            }
        }
    }

    /**
     * Re-entry used as pendingPlayAction after a service connect; serviceReady true keeps the
     * first-album logic enabled.
     */
    private void playAfterQqConnect() {
        playOrPauseMedia(true, true);
    }

    private void resumeAfterQqConnect() {
        playOrPauseMedia(true, true);
    }

    /**
     * True only when the shown package is KUGOU_PKG and both the trimmed song and singer names
     * equal the two default strings; play then treats the card as having no real track.
     */
    public final boolean isKugouDefaultSong() {
        if (!TextUtils.equals(KUGOU_PKG, mediaCardModel.getPackageName())) {
            return false;
        }

        if (TextUtils.equals(
                mediaCardModel.getSongName(getContext()).trim(),
                KUGOU_DEFAULT_SONG)) {
            return TextUtils.equals(
                    mediaCardModel.getSingerName(getContext()).trim(),
                    KUGOU_DEFAULT_SINGER);
        }

        return false;
    }

    /**
     * HCC and UCAR share the MediaBrowser path, ICC uses the controller's custom queue action, and
     * UNKNOWN does nothing, so the spinner waits for the timeout.
     */
    public final void loadFirstAlbumMediaId() {
        CommonMediaConstants.MediaProtocol mediaProtocol = MediaSupportAppManager.getInstance().getProtocolOf(mediaPkg);
        LogUtils.i(TAG, "loadFirstAlbumMediaId, pkg: " + mediaPkg + " pro: " + mediaProtocol);
        switch (mediaProtocol) {
            case HCC:
            case UCAR:
                loadUcarFirstAlbumMediaId();
                break;
            case ICC:
                loadIccFirstAlbumMediaId();
                break;
            case UNKNOWN:
            default:
                break;
        }
    }

    /**
     * Reads the controller extras, then the UI style bundle, then its tab list. It takes the first
     * tab's id and extras, sets waitingQueueLoad, and requests page 1 of that tab; the reply comes
     * back through onSessionEvent as MEDIA_EVENT_LOAD_QUEUE.
     */
    public final void loadIccFirstAlbumMediaId() {
        LogUtils.i(TAG, "loadIccFirstAlbumMediaId");
        Optional<IMediaClientControl> mediaClientControl =
                MediaControllerManager.getInstance().getSpecController(mediaPkg);
        if (!mediaClientControl.isPresent() || mediaClientControl.get().getMediaController() == null) {
            LogUtils.w(TAG, "getIccFirstAlbumMediaId, mediaController is null");
            return;
        }
        MediaController mediaController = mediaClientControl.get().getMediaController();
        Bundle extras = mediaController.getExtras();
        if (extras == null) {
            LogUtils.w(TAG, "getIccFirstAlbumMediaId, extras is null");
            return;
        }

        // Any missing level (controller, extras, style bundle or tab list) ends the request with a
        // warning and leaves waitingQueueLoad unchanged.
        Bundle uiStyle = BundleUtil.getBundle(extras, "hicar.media.bundle.UI_STYLE");
        if (uiStyle == null) {
            LogUtils.w(TAG, "getIccFirstAlbumMediaId, mediaStyleExtras is null!");
            return;
        }

        ArrayList<Parcelable> tabs = BundleUtil.getParcelableArrayList(uiStyle, "hicar.media.bundle.TABS_STYLE");
        if (tabs != null && !tabs.isEmpty()) {
            // Every tab entry is cast to QueueItem and wrapped as an ICC navigation item, although
            // only the first is used.
            List<MediaNavigationInfo> tabItems =
                    tabs.stream()
                            .map(item -> toMediaTabItem((MediaSession.QueueItem) item))
                            .collect(Collectors.toList());
            String mediaId = tabItems.get(0).getMediaId();
            Bundle mediaExtra = tabItems.get(0).getExtra();
            // Set before the action is sent, so the reply is accepted by onSessionEvent whenever
            // it arrives.
            waitingQueueLoad = true;
            Bundle queueBundle =
                    MediaCommonUtil.createQueueBundle(
                            mediaId,
                            ICC_FIRST_MEDIA_ITEM_PAGE,
                            ICC_FIRST_MEDIA_ITEM_PAGE_SIZE,
                            "",
                            mediaExtra,
                            CommonMediaConstants.MediaProtocol.ICC);
            mediaController
                    .getTransportControls()
                    .sendCustomAction(MEDIA_EVENT_LOAD_QUEUE, queueBundle);
            return;
        }

        LogUtils.w(TAG, "getIccFirstAlbumMediaId, tabs is null!");
    }

    /**
     * Works only when the connector is a MediaBrowserConnector with a browser. It subscribes to
     * the browser root, and subscribeMediaData then goes one level deeper and plays an item.
     */
    public final void loadUcarFirstAlbumMediaId() {
        Optional<AbstractMediaServiceConnector> mediaServiceConnector =
                MediaServiceManager.getInstance().getMediaServiceClient(mediaPkg);
        if (mediaServiceConnector.isPresent()) {
            AbstractMediaServiceConnector connector = mediaServiceConnector.get();
            // Any other connector type, or a missing connector, falls through to the warning and
            // nothing is requested.
            if (connector instanceof MediaBrowserConnector) {
                MediaBrowser mediaBrowser = ((MediaBrowserConnector) connector).getBrowser();
                if (mediaBrowser == null) {
                    LogUtils.w(TAG, "loadIccoaFirstAlbumMediaId, mediaBrowser is null");
                    return;
                }
                waitingQueueLoad = true;
                // An empty bundle is passed at the root level; the page index extra is added only
                // for the second level.
                subscribeMediaData(mediaBrowser, mediaBrowser.getRoot(), new Bundle());
                return;
            }
        }
        LogUtils.w(TAG, "loadIccoaFirstAlbumMediaId, service client is null");
    }

    /**
     * Wraps a tab entry from the ICC UI style bundle for reading its media id and extras.
     */
    public static MediaNavigationInfo toMediaTabItem(MediaSession.QueueItem item) {
        return new MediaNavigationInfo(item, CommonMediaConstants.MediaProtocol.ICC);
    }

    /**
     * Takes the first item of the queue result and plays it by id with its extras; an empty result
     * or an item without a description leaves waitingQueueLoad set.
     */
    public final void playFirstIccQueueItem(Bundle bundle) {
        ArrayList<Parcelable> items = BundleUtil.getParcelableArrayList(bundle, "hicar.media.bundle.QUEUE_RESULT");
        if (items == null || items.isEmpty()) {
            LogUtils.w(TAG, "getIccFirstAlbumMediaIdAndPlay, items is empty");
            return;
        }

        // The first element is cast to QueueItem without a type check.
        MediaSession.QueueItem queueItem = (MediaSession.QueueItem) items.get(0);
        if(queueItem.getDescription() == null) {
            LogUtils.w(TAG, "getIccFirstAlbumMediaIdAndPlay, queueItem is null");
            return;
        }
        String mediaId = queueItem.getDescription().getMediaId();
        Bundle extra = queueItem.getDescription().getExtras();
        playFromMediaId(mediaId, extra);
    }

    /**
     * An empty id or a missing controller returns early and keeps waitingQueueLoad set; null
     * extras are replaced by an empty bundle.
     */
    public final void playFromMediaId(String mediaId, Bundle bundle) {
        LogUtils.i(TAG, "play first mediaId: " + mediaId);
        if (TextUtils.isEmpty(mediaId)) {
            LogUtils.w(TAG, "getIccFirstAlbumMediaIdAndPlay, mediaId is null");
            return;
        }

        Optional<IMediaClientControl> mediaClientControl =
                MediaControllerManager.getInstance().getSpecController(mediaPkg);
        if (!mediaClientControl.isPresent()) {
            LogUtils.w(TAG, "getIccFirstAlbumMediaIdAndPlay, mediaController is null");
            return;
        } else {
            mediaClientControl.get().playFromMediaId(mediaId, bundle == null ? new Bundle() : bundle);
            // Cleared only after the play call is dispatched, so later queue and refresh events
            // are ignored until another load is requested.
            waitingQueueLoad = false;
        }
    }

    /**
     * Each subscription unsubscribes itself on its first result, so it fires once. A result for
     * the root subscribes to the first child with page index 0; any other parent plays one of its
     * children by id.
     */
    public final void subscribeMediaData(MediaBrowser mediaBrowser, String mediaId, Bundle bundle) {
        LogUtils.i(TAG, "subscribeUcarMediaData, mediaId: " + mediaId + " bundle: " + bundle);
        mediaBrowser.subscribe(mediaId, bundle, new MediaBrowser.SubscriptionCallback() {
            @Override
            public void onChildrenLoaded(
                    @NonNull String parentId,
                    @NonNull List<MediaBrowser.MediaItem> children,
                    @NonNull Bundle options) {
                LogUtils.i(
                        TAG,
                        "onChildrenLoaded, parentId: " + parentId + " children: " + children + " options: " + options);
                // Removing the callback before acting keeps later updates for the same parent from
                // triggering another descent or play.
                mediaBrowser.unsubscribe(parentId, this);
                // The root is told apart by comparing the parent id with getRoot, so a child whose
                // id equals the root id would descend again.
                if (TextUtils.equals(parentId, mediaBrowser.getRoot())) {
                    if (children.isEmpty()) {
                        return;
                    }

                    MediaBrowser.MediaItem item = children.get(0);
                    if (item == null || TextUtils.isEmpty(item.getMediaId())) {
                        LogUtils.w(TAG, "onChildrenLoaded, mediaId is null");
                        return;
                    }
                    String mediaId = item.getMediaId();
                    Bundle extras = new Bundle();
                    extras.putInt("ucar.media.bundle.PAGE_INDEX", 0);
                    subscribeMediaData(mediaBrowser, mediaId, extras);
                } else {
                    if (children.isEmpty()) {
                        LogUtils.w(TAG, "onChildrenLoaded, list is empty");
                        return;
                    }
                    MediaBrowser.MediaItem playItem;
                    // Example: for children [A, B, C], IFENG_FM_PKG plays B while other packages
                    // play A; with a single child, IFENG_FM_PKG plays that one.
                    if (TextUtils.equals(IFENG_FM_PKG, mediaPkg) && children.size() >= 2) {
                        playItem = children.get(1);
                    } else {
                        playItem = children.get(0);
                    }
                    if (playItem == null || TextUtils.isEmpty(playItem.getMediaId())) {
                        LogUtils.w(TAG, "onChildrenLoaded, mediaId is null");
                        return;
                    }
                    String mediaId = playItem.getDescription().getMediaId();
                    Bundle extras = playItem.getDescription().getExtras();
                    playFromMediaId(mediaId, extras);
                }
            }
        });
    }

    /**
     * Goes through onPlayClick, so it plays or pauses according to active at the moment it fires.
     */
    private void clickPlayButton() {
        playButton.performClick();
    }

    /**
     * 运行动画
     */
    public final void startLoadingAnimation() {
        // Reloads the animation on every call and picks the dark or light spinner from the night
        // mode. It records the start time for the guard in updateCardPlayState and reschedules the
        // state check, so repeated presses leave one check, one second after the latest.
        loadingAnimation =
                AnimationUtils.loadAnimation(getContext(), R.anim.anim_media_button_loading);
        if (loadingAnimation == null) {
            LogUtils.w(TAG, "startLoadingAnimation failed, animation is null");
            return;
        }
        loadingAnimation.setInterpolator(new LinearInterpolator());
        loadingIcon.setVisibility(VISIBLE);
        loadingIcon.setImageDrawable(ResourcesCompat.getDrawable(getContext().getResources(),
                SystemUtils.isNightMode(getContext()) ? R.drawable.loading : R.drawable.loading_light, null));
        loadingIcon.startAnimation(loadingAnimation);
        animationStartTime = SystemClock.uptimeMillis();
        LogUtils.i(TAG, "startLoadingAnimation, mAnimationStartTime: " + animationStartTime);
        // Removes the check scheduled by an earlier press before the new one is posted.
        AppExecutors.getInstance().getMainHandler().removeCallbacks(ultimatePlayStateTask);
        // 延迟获取当前播放器的最终播放状态
        AppExecutors.getInstance().getMainHandler().postDelayed(ultimatePlayStateTask, 1000);
    }

    /**
     * Runs one second after the spinner starts. A playing state switches to pause and stops the
     * spinner; a paused state stops the spinner but keeps the icon; any other state leaves the
     * spinner to later updates or the timeout.
     */
    private void getUltimatePlayState() {
        LogUtils.i(TAG, "getUltimatePlayState, mLastPlayState: " + lastPlayState);
        if (lastPlayState == PlaybackState.STATE_PLAYING) {
            playButtonIcon.setImageDrawable(
                    ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.ic_svg_pause, null));
            active = true;
            stopLoadingAnimation();
        } else if (lastPlayState == PlaybackState.STATE_PAUSED) {
            stopLoadingAnimation();
        }
    }

    /**
     * Hides the spinner icon in every case; the animation is cancelled only if it has started.
     */
    public final void stopLoadingAnimation() {
        loadingIcon.setVisibility(GONE);
        if (loadingAnimation != null && loadingAnimation.hasStarted()) {
            loadingAnimation.cancel();
        }
    }

    /**
     * Schedules MSG_CODE on the shared timeout handler after TIMEOUT_MS; when the handler was
     * never built because the looper was missing, no timeout is set.
     */
    public final void setTimeout() {
        LogUtils.v(
                TAG, "setTimeout, handler: " + timeoutHandler + " this: " + MediaCardView.this);
        if (timeoutHandler != null) {
            HandlerUtils.replaceDelayedMessage(timeoutHandler, MSG_CODE, TIMEOUT_MS, null);
        }
    }

    /**
     * Runs on the main thread when the timeout message fires; it stops the spinner, pauses the
     * focused player, and tells the user with a toast.
     */
    public final void onPlayTimeout() {
        LogUtils.i(TAG, "play media time out, show tips");
        stopLoadingAnimation();
        // The focused controller can belong to a different app than mediaPkg, and that app is the
        // one paused here.
        IMediaClientControl mediaClient = MediaControllerManager.getInstance().getFocusController();
        if (mediaClient != null && mediaClient.getMediaController() != null) {
            mediaClient.getMediaController().getTransportControls().pause();
        }
        Toast.makeText(getContext(), R.string.drive_mode_music_support_toast, Toast.LENGTH_SHORT).show();
    }

    /**
     * playFirst is the serviceReady flag from handleMediaEvent. The method uses the same deferral
     * steps as play, then uses the proxy, the controller or a media key; without metadata, with
     * playFirst true, it loads the first album instead of skipping.
     */
    public final void skipPrevious(boolean playFirst) {
        if (TextUtils.isEmpty(mediaPkg)) {
            LogUtils.i(TAG, "skipToPrevious: mediaController not present");
            Toast.makeText(getContext(), R.string.drive_mode_music_support_toast, Toast.LENGTH_SHORT).show();
            return;
        }
        startLoadingAnimation();
        // The play icon is shown before the result is known; a later playing state from
        // updateCardPlayState or getUltimatePlayState switches it back to pause.
        playButtonIcon.setImageDrawable(
                ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.ic_svg_play, null));
        setTimeout();

        // Unlike play, this check does not depend on active, so a skip while playing still waits
        // for a disconnected service.
        if (playFirst && (!isServiceConnected(mediaPkg) || !isPermissionAgreed(mediaPkg))) {
            LogUtils.i(TAG, "skipToPrevious, need connect service first, pkg: " + mediaPkg);
            MediaServiceManager.getInstance().startMediaService(mediaPkg, connectionCallback);
            pendingPlayAction = this::skipPreviousAfterConnect;
            return;
        } else if (TextUtils.equals(QQ_MUSIC_PKG, mediaPkg)
                && qqMusicProxy == null) {
            pendingPlayAction = this::skipPreviousAfterQqConnect;
            playQqMusic();
            return;
        }

        if (TextUtils.equals(mediaPkg, QQ_MUSIC_PKG)) {
            handleQqMusicMediaEvent(MEDIA_EVENT_PREV_QQ);
        } else {
            Optional<IMediaClientControl> mediaClientControl =
                    MediaControllerManager.getInstance().getSpecController(mediaPkg);
            if (mediaClientControl.isPresent()) {
                // With no metadata and a supported package, skipping has no current track to move
                // from, so the first album is requested instead.
                if (!mediaCardModel.hasMediaData() && playFirst) {
                    LogUtils.i(TAG, "skipToPrevious, no mediaMetadata, load first media id to play");
                    loadFirstAlbumMediaId();
                } else {
                    LogUtils.i(TAG,
                            "skipToPrevious: mediaController pkgName : " +
                                    mediaClientControl.get().getPackageName());
                    mediaClientControl.get().skipToPrev();
                }
            } else {
                MediaControllerManager.getInstance()
                        .dispatchMediaKeyEvent(getContext(), KeyEvent.KEYCODE_MEDIA_PREVIOUS);
            }
        }
    }

    private void skipPreviousAfterConnect() {
        skipPrevious(true);
    }

    private void skipPreviousAfterQqConnect() {
        skipPrevious(true);
    }

    /**
     * Same flow as skipPrevious, but sends skipToNext, the QQ next code or the next media key.
     */
    public final void skipNext(boolean playFirst) {
        if (TextUtils.isEmpty(mediaPkg)) {
            LogUtils.i(TAG, "skipToPrevious: mediaController not present");
            Toast.makeText(getContext(), R.string.drive_mode_music_support_toast, Toast.LENGTH_SHORT).show();
            return;
        }
        startLoadingAnimation();

        playButtonIcon.setImageDrawable(
                ResourcesCompat.getDrawable(getContext().getResources(), R.drawable.ic_svg_play, null));
        setTimeout();

        // The deferred skipNextAfterConnect re-enters with playFirst true once handleConnected
        // runs it.
        if (playFirst && (!isServiceConnected(mediaPkg) || !isPermissionAgreed(mediaPkg))) {
            LogUtils.i(TAG, "skipToPrevious, need connect service first, pkg: " + mediaPkg);
            MediaServiceManager.getInstance().startMediaService(mediaPkg, connectionCallback);
            pendingPlayAction = this::skipNextAfterConnect;
            return;
        } else if (TextUtils.equals(QQ_MUSIC_PKG, mediaPkg)
                && qqMusicProxy == null) {
            pendingPlayAction = this::skipNextAfterQqConnect;
            playQqMusic();
            return;
        }

        if (TextUtils.equals(mediaPkg, QQ_MUSIC_PKG)) {
            handleQqMusicMediaEvent(MEDIA_EVENT_NEXT_QQ);
        } else {
            Optional<IMediaClientControl> mediaClientControl =
                    MediaControllerManager.getInstance().getSpecController(mediaPkg);
            if (mediaClientControl.isPresent()) {
                if (!mediaCardModel.hasMediaData() && playFirst) {
                    LogUtils.i(TAG, "skipToPrevious, no mediaMetadata, load first media id to play");
                    loadFirstAlbumMediaId();
                } else {
                    LogUtils.i(TAG,
                            "skipToPrevious: mediaController pkgName : " +
                                    mediaClientControl.get().getPackageName());
                    mediaClientControl.get().skipToNext();
                }
            } else {
                MediaControllerManager.getInstance().dispatchMediaKeyEvent(getContext(), KeyEvent.KEYCODE_MEDIA_NEXT);
            }
        }
    }

    private void skipNextAfterConnect() {
        skipNext(true);
    }

    private void skipNextAfterQqConnect() {
        skipNext(true);
    }

    /**
     * Launches the shown app's resolved main activity; it does nothing when there is no package or
     * when no main activity resolves.
     */
    public final void startMediaApp() {
        if (TextUtils.isEmpty(mediaPkg)) {
            LogUtils.w(TAG, "startMediaApp, pkg is null");
            return;
        }
        ResolveInfo startInfo =
                PackageUtil.getInstance(getContext()).resolveMainActivity(mediaPkg);
        if (startInfo == null) {
            LogUtils.w(TAG, "startMediaApp, startInfo is null");
            return;
        }
        // When the resolved info has no activity, the intent carries only the package, and the
        // system picks the target.
        String cls = startInfo.activityInfo != null ? startInfo.activityInfo.name : null;

        Intent intent = new Intent();
        intent.setPackage(mediaPkg);
        if (cls != null) {
            intent.setClassName(mediaPkg, cls);
        }
        // A new task is required when the context is not an Activity, as can be the case for this
        // view.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    /**
     * Sets single-line display with an end ellipsis; lyrics layout overrides this for the title,
     * and the next update restores it.
     */
    private void setEllipsizeMode(HwTextView textView) {
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setSingleLine(true);
    }

    /**
     * Applies the 16 dp and 14 dp sizes to title and author. For the "bo" language, the
     * placeholder artist text shrinks both to 10 dp with 0.66 line spacing, and any other text
     * gets 1.1 spacing. An empty language returns early and keeps the old sizes.
     */
    public final synchronized void adjustTextSize(Context context, HwTextView mediaTitle, HwTextView mediaAuthor) {
        if (context == null || mediaTitle == null || mediaAuthor == null) {
            return;
        }

        Resources res = getResources();
        // Reads the view's own resources, not the passed context, for both the locale and the
        // dimensions.
        String language = res.getConfiguration().locale.getLanguage();
        if (TextUtils.isEmpty(language)) {
            LogUtils.w(TAG, "language is null");
            return;
        }

        int newTextSize = res.getDimensionPixelSize(R.dimen.phone_custom_text_size_16dp);
        int newSubTextSize = res.getDimensionPixelSize(R.dimen.phone_custom_text_size_14dp);
        // The "bo" case has no break, so it continues into default, which applies the sizes chosen
        // above.
        switch (language) {
            case "bo":
                if (TextUtils.equals(mediaAuthor.getText().toString(), getResources().getText(R.string.default_artist_name))) {
                    newTextSize =
                            res.getDimensionPixelSize(R.dimen.phone_custom_text_size_10dp);
                    newSubTextSize =
                            res.getDimensionPixelSize(R.dimen.phone_custom_text_size_10dp);
                    mediaTitle.setLineSpacing(0, 0.66f);
                    mediaAuthor.setLineSpacing(0, 0.66f);
                } else {
                    mediaTitle.setLineSpacing(0, 1.1f);
                    mediaAuthor.setLineSpacing(0, 1.1f);
                }
            // For every language other than "bo", line spacing is left as it was and only the
            // sizes are applied.
            default:
                mediaTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, newTextSize);
                mediaAuthor.setTextSize(TypedValue.COMPLEX_UNIT_PX, newSubTextSize);
        }
    }
}
