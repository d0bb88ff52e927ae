/*
 * Drives a launcher media card: it shows the current media app's title, artist, cover, app badge
 * and progress, and turns taps on the card and its previous, play/pause and next buttons into
 * commands for that app. New data enters through updateMediaCardData, which may schedule a service
 * connection, swaps the dock's media slot, stores the model and redraws text, cover and play icon.
 * Commands go through postMediaEvent to handleMediaEvent, which sends them to the
 * MEDIA_PKG_QQ_MUSIC proxy, to the package's controller, or out as a media key. A command that
 * needs a service that is not yet connected or permitted is parked in pendingAction.
 * connectionCallback or runPendingAction runs it later. A loading spinner, a one-second play-state
 * recheck and a fifteen-second timeout message on a shared background thread bound each wait.
 */
package com.hihonor.auto.carlifeplus.carui.card.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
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
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hihonor.auto.IMediaClientControl;
import com.hihonor.auto.bean.AbstractMediaCardMode;
import com.hihonor.auto.bean.MediaNavigationInfo;
import com.hihonor.auto.bean.NormalMediaCardModel;
import com.hihonor.auto.broadcast.packagestatus.PackageStatusListener;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.appmanager.model.AppItem;
import com.hihonor.auto.carlifeplus.carui.dock.DockAppManager;
import com.hihonor.auto.constant.CommonMediaConstants;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.service.AbstractMediaServiceConnector;
import com.hihonor.auto.service.MediaBrowserConnector;
import com.hihonor.auto.service.MediaServiceManager;
import com.hihonor.auto.service.QqMusicServiceConnector;
import com.hihonor.auto.MediaSupportAppManager;
import com.hihonor.auto.thirdapps.media.core.servlet.IMediaServlet;
import com.hihonor.auto.thirdapps.media.ui.statuscache.StatusCacheManager;
import com.hihonor.auto.utils.PackageUtil;
import com.hihonor.auto.utils.MediaCommonUtil;
import com.hihonor.auto.utils.BundleUtil;
import com.hihonor.auto.utils.DisplayUtil;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.HandlerUtils;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.ViewUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.hwprogressbar.widget.HwProgressBar;
import com.velvidex.QqMusicApiProxy;
import com.tencent.qqmusic.third.api.contract.Data;

import app.appmanager.data.AppDataManager;
import app.ui.common.CommonUtils;
import app.devicemgr.HonorAutoDeviceManager;
import app.navi.AutoDisplayUtils;
import galdera.launcher.LauncherParams;
import app.media4.MediaControllerManager;
import media.MediaWhiteAppManager;
import obderex.ObdeRexCardModel;
import app.report2.ReportDataFormatter;
import galdera.support.GaldeRaSupportAppManager;
import app.theme.ThemeConfigManager;
import app.toast.CarToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

public class MediaCardView extends LinearLayout implements PackageStatusListener {
    /**
     * Blur radius that changeThemeMode hands to CommonUtils.setViewBlur in light mode;
     * BLUR_RADIUS_DARK below is used instead in dark mode.
     */
    private static final int BLUR_RADIUS_LIGHT = 102;

    private static final int BLUR_RADIUS_DARK = 106;

    /**
     * Delay in ms after startLoadingAnimation before getUltimatePlayState rechecks lastPlayState
     * to settle the icon and spinner that updatePlayStateIcon may have held back.
     */
    private static final int DELAY_GET_ULTIMATE_PLAY_STATE_TIME = 1000;

    /**
     * Minimum gap in ms between two handled media events: handleMediaEvent drops any event whose
     * gap from lastEventTime is 600 ms or less, so a tap 400 ms after the last handled one is
     * ignored while one 700 ms after goes through.
     */
    private static final int REPEAT_TAP_INTERVAL_TIME = 600;

    /**
     * Delay in ms before the timeout handler shows the abnormal-play tip; startTimeoutTimer arms
     * it, and a PLAYING update or connect-failure code 100 removes it.
     */
    private static final int SHOW_TIMEOUT_TIP_DELAY_TIME = 15000;

    /**
     * Window in ms after the spinner starts during which updatePlayStateIcon only records the
     * state and leaves the icon and spinner untouched.
     */
    private static final int REFRESH_LOADING_DRAWABLE_TIME = 500;

    /**
     * Internal event codes carried through postMediaEvent and handleQqMusicMediaEvent;
     * handleMediaEvent also reports them as key codes.
     */
    private static final int MEDIA_EVENT_PREVIOUS = 8101;
    private static final int MEDIA_EVENT_NEXT = 8102;
    private static final int MEDIA_EVENT_PLAY = 8109;
    private static final int MEDIA_EVENT_PAUSE = 8110;

    /**
     * Package that is driven through QqMusicApiProxy and ObdeRexCardModel instead of a
     * MediaController for both state and commands.
     */
    private static final String MEDIA_PKG_QQ_MUSIC = "com.tencent.qqmusic";
    /**
     * Package whose REFRESH_ROOT session event is taken as a permission grant, and whose browse
     * list is entered at its second child when there are at least two.
     */
    private static final String MEDIA_PKG_FENGTING = "com.ifeng.fhdt";
    private static final String MEDIA_PKG_FENGTING_EVENT_REFRESH_ROOT = "refresh_root";
    /**
     * The only what-code the timeout handler acts on; startTimeoutTimer re-arms it and several
     * paths remove it.
     */
    private static final int MESSAGE_SHOW_TIMEOUT = 1;
    private static final String LOG_TAG = "MediaCard_View: ";
    /**
     * Static, so every card instance shares one thread and handler: onFinishInflate quits any
     * earlier thread and replaces both fields, and the most recently inflated card owns the
     * timeout.
     */
    public static HandlerThread timeoutThread;
    public static Handler timeoutHandler;
    /**
     * Wall-clock ms of the last handled media event, static so the repeat-tap gap holds across
     * instances; destroy and an unknown event code set it back to 0.
     */
    public static long lastEventTime;
    /**
     * True while the last state counts as playing; it picks pause or play for a play/pause tap,
     * which icon applyControlIcons shows, and whether refreshLocale may rewrite the texts.
     */
    public boolean isActive;

    // ui resource
    public FrameLayout albumLayout;
    public LinearLayout infoLayout;
    public LinearLayout controlLayout;
    public HwImageView albumImage;
    public FrameLayout skipPrevButton;
    public FrameLayout playPauseButton;
    public FrameLayout skipNextButton;
    public HwImageView skipPrevIcon;
    public HwImageView playPauseIcon;
    public HwImageView skipNextIcon;
    public HwImageView appIconView;
    public HnMediaTextView titleView, artistView;
    public HwProgressBar progressBar;
    public HwImageView loadingIcon;
    public Animation loadingAnimation;
    /**
     * SystemClock.uptimeMillis when the spinner last started, compared with
     * REFRESH_LOADING_DRAWABLE_TIME in updatePlayStateIcon.
     */
    public long animationStartTime;

    // same instance for posting and removing the delayed play state check
    private final Runnable ultimatePlayStateTask = this::getUltimatePlayState;

    // media app pkg name
    public String mediaPkg;
    /**
     * Model last passed to updateMediaCardData; compared by package name with each new model to
     * detect a change of media app.
     */
    public AbstractMediaCardMode<?> mediaModel;
    /**
     * Package of the last non-empty model shown; reportMediaSelected compares mediaPkg with it so
     * one app is not reported twice in a row.
     */
    public String lastMediaPkg;

    // media app stats
    public int lastPlayState;

    /**
     * Set only while the card shows the empty placeholder model, which lets refreshLocale rewrite
     * title and artist in a new language.
     */
    public boolean canChangeLocale;

    /**
     * Set when a first-item load starts and cleared only by a successful playFirstMediaId;
     * onSessionEvent ignores queue and refresh events unless it is set.
     */
    public boolean waitingFirstMedia;
    /**
     * Last known position for MEDIA_PKG_QQ_MUSIC: above 0 a play resumes, at 0 playback starts
     * fresh. Connect failure and session destroy reset it to 0.
     */
    public long qqProgress = 0;
    /**
     * True while albumImage shows the theme's default icon, so applyTextColors can swap that icon
     * for the other theme's without replacing a real cover.
     */
    public boolean usingDefaultCover;
    /**
     * Glide target of the cover load in flight, kept so cancelCoverLoad can clear it before
     * another cover or the default icon is set.
     */
    private CustomTarget<Bitmap> coverTarget;
    /**
     * Command parked until a service connects or a model with media data arrives; both runners
     * clear it before running it, so an action that parks a new command keeps that new one.
     */
    public Runnable pendingAction = null;
    /**
     * Taken from the connected QqMusicServiceConnector; stays null until handleQqMusicConnected or
     * handleQqMusicMediaEvent finds the service connected and permitted, and is cleared on connect
     * failure.
     */
    public QqMusicApiProxy qqMusicProxy;
    /**
     * Passed to every startMediaService call. Both callbacks post their UI work to the main
     * handler; only the MEDIA_PKG_QQ_MUSIC fields are reset on the calling thread in
     * onConnectedFailed.
     */
    public final MediaServiceManager.ConnectionCallback connectionCallback =
        new MediaServiceManager.ConnectionCallback() {
            // Acts only on code 0. MEDIA_PKG_QQ_MUSIC goes to handleQqMusicConnected. Other
            // packages need a controller for mediaPkg, and a parked action takes priority over a
            // refresh. Without one, the card is rebuilt from the controller's metadata and state
            // as a non-event update.
            private void handleConnected(int resultCode, String pkgName) {
                LogUtil.logInfo(LOG_TAG, "onConnected, code: " + resultCode + " pkg: " + mediaPkg);
                if (resultCode == 0) {
                    if (TextUtils.equals(pkgName, MEDIA_PKG_QQ_MUSIC)) {
                        handleQqMusicConnected();
                        return;
                    }
                    Optional<IMediaClientControl> mediaClientOpt =
                        MediaControllerManager.getInstance().getSpecController(mediaPkg);
                    if (!mediaClientOpt.isPresent()) {
                        LogUtil.logWarn(LOG_TAG, "onConnected but controller is null");
                        return;
                    }
                    if (pendingAction != null) {
                        LogUtil.logInfo(LOG_TAG, "service connected, start play runnable");
                        Runnable action = pendingAction;
                        pendingAction = null;
                        action.run();
                        return;
                    }
                    MediaController controller = mediaClientOpt.get().getMediaController();
                    if (controller == null) {
                        LogUtil.logWarn(LOG_TAG, "mediaController is null");
                        return;
                    }
                    AbstractMediaCardMode<MediaMetadata> model;
                    model = new NormalMediaCardModel(mediaPkg, controller.getMetadata());
                    PlaybackState playbackState = mediaClientOpt.get().getPlaybackState();
                    // A missing PlaybackState maps to 0, which updatePlayStateIcon treats like any
                    // non-playing state.
                    int playState = (playbackState == null) ? 0 : playbackState.getState();
                    updateMediaCardData(model, playState, false);
                }
            }

            // Only code 100 is handled: it removes the timeout message and stops the spinner. If a
            // command was waiting, it shows a tip, opens the launch activity of mediaPkg unless
            // that is MEDIA_PKG_QQ_MUSIC, and drops the command.
            private void handleConnectResult(int resultCode) {
                if (resultCode == 100) {
                    if (timeoutHandler != null) {
                        HandlerUtils.removeMessage(timeoutHandler, MESSAGE_SHOW_TIMEOUT);
                    }
                    stopLoadingAnimation();
                    if (pendingAction != null) {
                        CarToast.showRes(R.string.media_tip_content);
                        if (!TextUtils.equals(MEDIA_PKG_QQ_MUSIC, mediaPkg)) {
                            startPhoneMainActivity(mediaPkg);
                        }
                        pendingAction = null;
                    }
                }
            }

            @Override
            public void onConnected(String pkgName, int resultCode) {
                // Posted so handleConnected, and every view and field it touches, runs on the main
                // handler.
                AppExecutors.getInstance().getMainHandler()
                    .post(() -> handleConnected(resultCode, pkgName));
            }

            @Override
            public void onConnectedFailed(String pkgName, int code, String msg) {
                LogUtil.logInfo(LOG_TAG, "onConnectedFailed, code: " + code + " msg: " + msg);
                // The proxy and position are dropped at once, so the next command fetches a fresh
                // proxy and a play starts from the beginning.
                if (TextUtils.equals(pkgName, MEDIA_PKG_QQ_MUSIC)) {
                    qqMusicProxy = null;
                    qqProgress = 0;
                }
                AppExecutors.getInstance().getMainHandler()
                    .post(() -> handleConnectResult(code));
            }
        };

    public MediaCardView(@NonNull Context context) {
        this(context, null);
    }

    public MediaCardView(@NonNull Context context,
        AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaCardView(@NonNull Context context,
        AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 获取当前启动的包名
     *
     * @return 包名
     */
    public String getMediaPkg() {
        return this.mediaPkg;
    }

    /**
     * Registers for package callbacks while attached and applies the current theme on every
     * attach.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        GaldeRaManager.getInstance().registerPackageStatusListener(this);
        changeThemeMode(ThemeConfigManager.getInstance().isDarkMode());
    }

    /**
     * Removes the listener added in onAttachedToWindow so a detached card gets no package
     * callbacks.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        GaldeRaManager.getInstance().unregisterPackageStatusListener(this);
    }

    /**
     * Starts a fresh timeout thread, quitting the static one any earlier card left running, then
     * binds views and loads the first data. initMediaCardView must come before
     * loadInitialMediaData because the update path draws into the bound views.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        LogUtil.logInfo(LOG_TAG, "onFinishInflate");
        if (timeoutThread != null) {
            timeoutThread.quitSafely();
        }
        timeoutThread = new HandlerThread(LOG_TAG);
        timeoutThread.start();
        timeoutHandler = new Handler(timeoutThread.getLooper()) {
            private void showTimeout() {
                handleTimeoutTips();
            }

            @Override
            public void handleMessage(@NonNull Message msg) {
                // The message is handled on the timeout thread; the tip and the views it touches
                // are handled by posting showTimeout to the main handler.
                if (msg.what == MESSAGE_SHOW_TIMEOUT) {
                    LogUtil.logInfo(LOG_TAG, "showTimeOutToast, handler: " + timeoutHandler + " view: " + MediaCardView.this);
                    // do on main thread to create car toast
                    AppExecutors.getInstance().getMainHandler()
                        .post(this::showTimeout);
                }
            }
        };
        LogUtil.logDebug(LOG_TAG, "handler: " + timeoutHandler + " view: " + this);
        initMediaCardView();
        loadInitialMediaData();
    }

    @Override
    public void onPackageAdded(String packageName) {

    }

    /**
     * Acts only when the car display context exists and the removed package is the one on the
     * card. It clears the stored play state and falls back to the default music package if that
     * app is installed, else to the empty model.
     */
    @Override
    public void onPackageRemoved(String packageName) {
        if (AutoDisplayUtils.getAutoDisplayContext().isEmpty()) {
            return;
        }
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        if (!TextUtils.equals(packageName, mediaPkg)) {
            return;
        }
        lastPlayState = PlaybackState.STATE_NONE;

        //卸载时刷新媒体状态
        String defaultPkg = MediaSupportAppManager.getInstance().getDefaultMusicPackage();
        Optional<AppItem> defaultAppOpt = AppDataManager.getInstance().getOptionalItem(defaultPkg);
        boolean hasDefaultApp = defaultAppOpt.isPresent();
        LogUtil.logInfo(LOG_TAG, packageName + " has been uninstalled, reset card data, defaultPlayer is enable ? " + hasDefaultApp);
        AbstractMediaCardMode<?> mediaCardModel = !hasDefaultApp ?
            new NormalMediaCardModel("", null) :
            new NormalMediaCardModel(defaultPkg, null);
        // Posted so the fallback refresh and its view updates run on the main handler.
        AppExecutors.getInstance().getMainHandler()
            .post(() -> refreshAfterUninstall(mediaCardModel));
    }

    @Override
    public void onPackageUpdated(String packageName) {

    }

    @Override
    public void onPackageDataCleared(String packageName) {

    }

    /**
     * Samples the proxy's current time into qqProgress for MEDIA_PKG_QQ_MUSIC only; a later play
     * then resumes when the value is above 0.
     */
    public void setCurrentProcess(String mediaPkgName) {
        if (!TextUtils.equals(mediaPkgName, MEDIA_PKG_QQ_MUSIC)) {
            return;
        }
        if (qqMusicProxy == null) {
            LogUtil.logWarn(LOG_TAG, "setCurrentProcess, qqMusicApiProxy is null");
            return;
        }
        qqProgress = qqMusicProxy.getCurrentTime();
    }

    /**
     * 媒体自定义事件回调
     *
     * @param event  事件
     * @param extras 参数
     * @param pkg    包名
     */
    public void onSessionEvent(String event, Bundle extras, String pkg) {
        // Handles custom session events in three groups: permission grants from two fixed
        // package/event pairs, then queue and refresh events that matter only for the card's own
        // package during a first-item load.
        if (TextUtils.isEmpty(event)) {
            LogUtil.logWarn(LOG_TAG, "onSessionEvent, event is null");
            return;
        }

        // Either pair means the user agreed to permissions in that app: the package's service
        // connector is told, and nothing else runs for these events.
        if ((TextUtils.equals(pkg, MEDIA_PKG_FENGTING)
            && TextUtils.equals(event, MEDIA_PKG_FENGTING_EVENT_REFRESH_ROOT))
            || (TextUtils.equals(pkg, "com.baidu.netdisk")
            && TextUtils.equals(event, "ucar.media.event.REFRESH_ROOT"))) {
            LogUtil.logInfo(LOG_TAG, pkg + " agree permission");
            Optional<AbstractMediaServiceConnector> connectorOptional = MediaServiceManager.getInstance().getMediaServiceClient(pkg);
            connectorOptional.ifPresent(AbstractMediaServiceConnector::sendBroadcastMediaPermissionAgreed);
            return;
        }

        // Everything below needs the event to come from the card's package and a first-item load
        // to be pending.
        if (!TextUtils.equals(pkg, mediaPkg)) {
            return;
        }
        if (!waitingFirstMedia) {
            return;
        }
        // Answer to the LOAD_QUEUE action sent by loadIccFirstAlbumMediaId: the first item of the
        // returned queue is played.
        if (TextUtils.equals(event, "hicar.media.action.LOAD_QUEUE")) {
            playFromQueue(extras);
        }

        // Replays a play-button click 600 ms later, which goes through the normal tap path,
        // including the repeat-tap guard and reporting.
        if (TextUtils.equals(event, "ucar.media.event.REFRESH_ROOT")) {
            AppExecutors.getInstance().getMainHandler()
                .postDelayed(this::clickPlayButton, 600);
        }
    }

    /**
     * 媒体会话销毁回调
     *
     * @param sessionPkg 销毁的媒体包
     */
    public void onSessionDestroy(final String sessionPkg) {
        // Resets play state, isActive and for MEDIA_PKG_QQ_MUSIC the position on the calling
        // thread, then posts the UI refresh with the context captured here.
        LogUtil.logInfo(LOG_TAG, "session destroy, packageName: " + sessionPkg + " mediaPkgName: " + mediaPkg);
        Optional<Context> autoContextOpt = AutoDisplayUtils.getAutoDisplayContext();
        if (autoContextOpt.isEmpty()) {
            return;
        }
        if (TextUtils.isEmpty(sessionPkg) || !TextUtils.equals(sessionPkg, mediaPkg)) {
            return;
        }
        lastPlayState = PlaybackState.STATE_NONE;
        isActive = false;
        if (TextUtils.equals(sessionPkg, MEDIA_PKG_QQ_MUSIC)) {
            qqProgress = 0;
        }
        AppExecutors.getInstance().getMainHandler()
            .post(() -> onSessionDestroyed(sessionPkg, autoContextOpt));
    }

    /**
     * For a package with no known media protocol, the card falls back to the default music package
     * if installed, else the empty model. For a protocol package it keeps the package, shows the
     * play icon and clears metadata. Both are event updates with STATE_NONE, and the progress bar
     * is reset to 0.
     */
    private void onSessionDestroyed(final String sessionPkg,
                                    Optional<Context> autoContextOpt) {
        if (MediaSupportAppManager.getInstance().getProtocolOf(sessionPkg)
            == CommonMediaConstants.MediaProtocol.UNKNOWN) {
            LogUtil.logInfo(LOG_TAG, "session destroy, refresh card data");
            String defaultPkg = MediaSupportAppManager.getInstance().getDefaultMusicPackage();
            Optional<AppItem> optionalAppItem = AppDataManager.getInstance().getOptionalItem(defaultPkg);
            AbstractMediaCardMode<?> model = optionalAppItem.isPresent() ?
                new NormalMediaCardModel(defaultPkg, null) : new NormalMediaCardModel("", null);
            updateMediaCardData(model, PlaybackState.STATE_NONE, true);
        } else {
            playPauseIcon.setImageDrawable(ResourcesCompat.getDrawable(
                autoContextOpt.get().getResources(), R.drawable.ic_svg_play, null));
            updateMediaCardData(new NormalMediaCardModel(sessionPkg, null),
                PlaybackState.STATE_NONE, true);
        }
        if (progressBar != null) {
            progressBar.setProgress(0);
        }
    }

    /**
     * Resets the shared repeat-tap clock and quits the static timeout thread; quitSafely drops
     * delayed messages, so a pending timeout tip is discarded.
     */
    public void destroy() {
        LogUtil.logInfo(LOG_TAG, "destroy");
        lastEventTime = 0;
        if (timeoutThread != null) {
            timeoutThread.quitSafely();
        }
    }

    /**
     * Reapplies the layout direction. Title and artist are retitled only on the idle placeholder
     * card: the title becomes the app label of mediaPkg when one exists, and the artist gets the
     * default string from the car display context.
     */
    public void refreshLocale() {
        Optional<Context> appCarContext = AutoDisplayUtils.getAutoDisplayContext();
        if (appCarContext.isEmpty()) {
            LogUtil.logWarn(LOG_TAG, "onLocaleChanged, car context is null");
            return;
        }
        setLayoutDirection(GaldeRaManager.getDisplayFlag());
        LogUtil.logInfo(LOG_TAG, "onLocaleChanged, isMediaActive: " + isActive +
            " isCanChangeLocale: " + canChangeLocale);
        if (!isActive && canChangeLocale) {
            Optional<String> appName = CommonUtils.getAppLabel(mediaPkg);
            if (titleView != null) {
                appName.ifPresent(this::setTitleText);
            }
            if (artistView != null) {
                String artistName = appCarContext.get().getResources().getString(R.string.default_artist_name);
                artistView.setText(artistName);
            }
        }
    }

    /**
     * 修改主题
     */
    public void changeThemeMode(boolean isDarkMode) {
        // Needs the car display context; re-sets the pressed foreground, the blur radius for the
        // mode, text colors, the default cover icon and the control icons.
        Optional<Context> contextOpt = AutoDisplayUtils.getAutoDisplayContext();
        if (contextOpt.isEmpty()) {
            LogUtil.logWarn(LOG_TAG, "changeThemeMode, car context is null");
            return;
        }

        setForeground(ResourcesCompat.getDrawable(contextOpt.get().getResources(),
            R.drawable.rec_pressed_foreground_with_large_radius, null));
        CommonUtils.setViewBlur(this, (isDarkMode ? BLUR_RADIUS_DARK : BLUR_RADIUS_LIGHT));
        applyTextColors(contextOpt.get(), isDarkMode);
        applyControlIcons(contextOpt.get(), isDarkMode);
    }

    /**
     * 通知媒体播放进度
     *
     * @param mediaCardModel 媒体卡片数据
     * @param progress       播放进度
     */
    public void updateProgress(AbstractMediaCardMode<?> mediaCardModel, int progress) {
        // Sets tint, max and position of the progress bar; nothing changes without the car display
        // context or a model.
        Optional<Context> autoContextOpt = AutoDisplayUtils.getAutoDisplayContext();
        if (autoContextOpt.isEmpty()) {
            LogUtil.logWarn(LOG_TAG, "updateProgress, car context is null");
            return;
        }
        if (mediaCardModel == null) {
            LogUtil.logWarn(LOG_TAG, "updateProgress, mediaCardModel is null");
            return;
        }
        // Tint follows the app's highlight color; -1 from getAppHighLightColor means none is
        // known, and the functional blue resource is used instead.
        if (getAppHighLightColor() != -1) {
            progressBar.setProgressTintList(ColorStateList.valueOf(getAppHighLightColor()));
        } else {
            progressBar.setProgressTintList(ColorStateList.valueOf(autoContextOpt.get()
                .getColor(R.color.magic_functional_blue)));
        }
        // Keeps qqProgress in step so a later play resumes instead of restarting.
        if (TextUtils.equals(mediaCardModel.getPackageName(), MEDIA_PKG_QQ_MUSIC)) {
            qqProgress = progress;
        }
        // The duration is cast to int, and the max and progress share whatever unit the model and
        // the caller use.
        progressBar.setMax((int) mediaCardModel.getDuration());
        progressBar.setProgress(progress);
    }

    /**
     * 通知媒体播放信息
     *
     * @param model     媒体卡片数据
     * @param playState 播放状态
     * @param fromEvent 是否来自事件
     */
    public void updateMediaCardData(AbstractMediaCardMode<?> model, int playState,
                                    boolean fromEvent) {
        // Central entry for new card data, run in order: maybe schedule a connect, maybe swap the
        // dock item, store the model, redraw texts and cover, clear the timeout on PLAYING, set
        // the icon, then try the parked action after 100 ms.
        if (model == null) {
            LogUtil.logWarn(LOG_TAG, "updateMediaCardData, mediaCardModel is null");
            return;
        }

        // A connect is needed for a package with a known protocol when the app changed or its
        // service is not connected; event-driven updates from three listed packages skip it, and
        // all others connect on the background handler after 1000 ms.
        if (MediaSupportAppManager.getInstance().getProtocolOf(model.getPackageName())
            != CommonMediaConstants.MediaProtocol.UNKNOWN
            && (isDifferentPackage(mediaModel, model)
            || !isServiceConnected(model.getPackageName()))) {
            if (fromEvent && (TextUtils.equals(MEDIA_PKG_FENGTING, model.getPackageName())
                || TextUtils.equals("cmccwm.mobilemusic", model.getPackageName())
                || TextUtils.equals(MEDIA_PKG_QQ_MUSIC, model.getPackageName()))) {
                LogUtil.logInfo(LOG_TAG, "special case for " + model.getPackageName() + ", no need connect service");
            } else {
                AppExecutors.getInstance().getBackgroundHandler()
                    .postDelayed(() -> connectMediaService(model), 1000);
            }
        }
        // Must run before mediaModel is replaced below; comparing afterwards would never see a
        // change.
        if (isDifferentPackage(mediaModel, model)) {
            changeDockItem(model.getPackageName());
        }
        mediaModel = model;
        updateCardDetail(model);
        // A playing state means the command took effect, so the pending timeout tip is removed.
        if (playState == PlaybackState.STATE_PLAYING && timeoutHandler != null) {
            HandlerUtils.removeMessage(timeoutHandler, MESSAGE_SHOW_TIMEOUT);
        }

        updatePlayStateIcon(playState);
        // After 100 ms runPendingAction runs a parked command, but only if this model carries
        // media data.
        AppExecutors.getInstance().getMainHandler().postDelayed(() -> runPendingAction(model), 100);
    }

    /**
     * 播放事件处理
     */
    public void postMediaEvent(int extra) {
        // Every tap or remote event is handled on the main handler, in posting order.
        AppExecutors.getInstance().getMainHandler().post(() -> handleMediaEvent(extra));
    }

    /**
     * Example: lastEventTime 10000 and a tap at 10500 give diffTime 500, not above 600, so the tap
     * is dropped; a tap at 10700 gives 700 and is handled. isProtocolEnable is true when mediaPkg
     * has a template media app entry. Each known code stamps lastEventTime before dispatch. An
     * unknown code clears it, so the next event passes.
     */
    private void handleMediaEvent(int keycode) {
        Optional<Context> carContextOpt = AutoDisplayUtils.getAutoDisplayContext();
        if (carContextOpt.isEmpty()) {
            LogUtil.logWarn(LOG_TAG, "handleMediaEvent, car context is null, event: " + keycode);
            return;
        }

        // events arriving within the repeat tap interval are ignored
        long currentTime = System.currentTimeMillis();
        long diffTime = currentTime - lastEventTime;
        LogUtil.logInfo(LOG_TAG, "handleMediaEvent, diffTime: " + diffTime + " current: " + currentTime + " last: " + lastEventTime);
        if (diffTime > REPEAT_TAP_INTERVAL_TIME) {
            boolean isProtocolEnable = GaldeRaSupportAppManager.getInstance().findTemplateMediaAppByPackage(mediaPkg).isPresent();
            switch (keycode) {
                case MEDIA_EVENT_PREVIOUS:
                    lastEventTime = System.currentTimeMillis();
                    skipToPrevious(carContextOpt.get(), isProtocolEnable);
                    break;
                case MEDIA_EVENT_NEXT:
                    lastEventTime = System.currentTimeMillis();
                    skipToNext2(carContextOpt.get(), isProtocolEnable);
                    break;
                case MEDIA_EVENT_PLAY:
                    lastEventTime = System.currentTimeMillis();
                    playOrPause(true, isProtocolEnable);
                    break;
                case MEDIA_EVENT_PAUSE:
                    lastEventTime = System.currentTimeMillis();
                    playOrPause(false, isProtocolEnable);
                    break;
                default:
                    lastEventTime = 0;
                    LogUtil.logInfo(LOG_TAG, "wrong media click extra");
                    break;
            }
            // Every non-zero code is reported, unknown ones included, with the current protocol
            // type and device id.
            if (keycode != 0) {
                ReportDataFormatter.reportKeyCode(HonorAutoDeviceManager.getInstance().getCurrentProtocolType(), HonorAutoDeviceManager.getInstance().getCurrentDeviceId(),
                    String.valueOf(keycode));
            }
        } else {
            LogUtil.logWarn(LOG_TAG, "too many event in diff time, no need handle");
        }
    }

    /**
     * An empty package gets the default background and icon and hides the badge. Any cover load is
     * cancelled first, so a late Glide result cannot cover the default. Otherwise cover and badge
     * come from the model.
     */
    private void setMediaCover(AbstractMediaCardMode<?> model) {
        Optional<Context> autoContextOpt = AutoDisplayUtils.getAutoDisplayContext();
        if (autoContextOpt.isEmpty()) {
            LogUtil.logWarn(LOG_TAG, "setMediaCover, autoContext is null");
            return;
        }
        Context autoDisplayContext = autoContextOpt.get();
        if (TextUtils.isEmpty(model.getPackageName())) {
            LogUtil.logInfo(LOG_TAG, "set default media cover: " +
                model.getPackageName());
            cancelCoverLoad(autoDisplayContext);
            albumLayout.setBackground(ResourcesCompat.getDrawable(autoDisplayContext.getResources(),
                R.drawable.media_cover_bg, null));
            albumImage.setImageDrawable(ResourcesCompat.getDrawable(autoDisplayContext.getResources(),
                MediaCommonUtil.getDefaultMediaIcon(ThemeConfigManager.getInstance().isDarkMode()), null));
            usingDefaultCover = true;
            if (appIconView.getVisibility() == VISIBLE) {
                appIconView.setVisibility(GONE);
            }
        } else {
            loadCover(autoDisplayContext, model);
            setAppBadge(model);
        }
    }

    /**
     * Builds the MEDIA_PKG_QQ_MUSIC model from the proxy only when the service is connected and
     * permitted and a current song exists. Every other case yields an empty model with STATE_NONE.
     * fromEvent true means updateMediaCardData schedules no connect for this package.
     */
    private void setQqMusicDefaultMediaData(String pkg) {
        LogUtil.logInfo(LOG_TAG, "setQqMusicDefaultMediaData");
        int playState = PlaybackState.STATE_NONE;
        AbstractMediaCardMode<Data.Song> model;

        Optional<AbstractMediaServiceConnector> optional = MediaServiceManager.getInstance().getMediaServiceClient(pkg);
        if (optional.isPresent() && optional.get().isConnected() && optional.get().isPermissionAgreed()) {
            QqMusicServiceConnector qqMusicServiceClient = (QqMusicServiceConnector) optional.get();
            qqMusicProxy = qqMusicServiceClient.getQqMusicProxy();
            if (qqMusicProxy != null && qqMusicProxy.getCurrentSong().isPresent()) {
                playState = qqMusicProxy.getPlaybackState().getState();
                model = new ObdeRexCardModel(pkg, qqMusicProxy.getCurrentSong().get());
            } else {
                LogUtil.logWarn(LOG_TAG, "set qqMusic default data, qqMusicProxy or song is null");
                model = new ObdeRexCardModel(pkg, null);
            }
        } else {
            // sdk not init, set empty data by model
            LogUtil.logInfo(LOG_TAG, "qq sdk not init, set empty data");
            model = new ObdeRexCardModel(pkg, null);
        }
        updateMediaCardData(model, playState, true);
    }

    /**
     * Sets mediaPkg first, so reportMediaSelected compares the new package with the old
     * lastMediaPkg. An empty package gets the placeholder texts and allows locale refresh. Lyrics
     * that fit go on a one-line title with "song - singer" below; longer lyrics wrap to two title
     * lines and the artist line hides. Without lyrics, song and singer are shown. The cover is set
     * last.
     */
    public final void updateCardDetail(AbstractMediaCardMode<?> model) {
        LogUtil.logDebug(LOG_TAG, "updateCardDetailData, data: " + model);
        mediaPkg = model.getPackageName();
        // set default media
        if (TextUtils.isEmpty(model.getPackageName())) {
            canChangeLocale = true;
            setEllipsizeMode(titleView);
            titleView.setText(R.string.default_media_state);
            artistView.setVisibility(VISIBLE);
            setEllipsizeMode(artistView);
            artistView.setText(R.string.default_artist_name);
        } else {
            reportMediaSelected(model.getPackageName());
            lastMediaPkg = mediaPkg;
            canChangeLocale = false;
            String lyrics = model.getLyrics();
            if (lyrics != null && !TextUtils.isEmpty(lyrics.trim())) {
                // Fit test: the measured width of the lyrics and the title view width, both passed
                // through dp2px, pick between the one-line and two-line layouts.
                if (DisplayUtil.dp2px(getContext(),
                    titleView.getPaint().measureText(lyrics)) < DisplayUtil.dp2px(getContext(), titleView.getWidth())) {
                    artistView.setVisibility(VISIBLE);
                    artistView.setSingleLine(true);
                    artistView.setEllipsize(TextUtils.TruncateAt.END);
                    artistView.setSingleLine(true);
                    titleView.setEllipsize(TextUtils.TruncateAt.END);
                    titleView.setText(model.getLyrics());
                    String songInfo = model.getSongName(getContext()) + " - "
                        + model.getSingerName(getContext());
                    artistView.setText(songInfo);
                } else {
                    artistView.setVisibility(GONE);
                    titleView.setSingleLine(false);
                    titleView.setMaxLines(2);
                    titleView.setEllipsize(TextUtils.TruncateAt.END);
                    titleView.setText(lyrics);
                }
            } else {
                artistView.setVisibility(VISIBLE);
                setEllipsizeMode(titleView);
                titleView.setText(model.getSongName(getContext()));
                setEllipsizeMode(artistView);
                artistView.setText(model.getSingerName(getContext()));
            }
        }

        // update media cover
        setMediaCover(model);
    }

    /**
     * Stores the state even when the icon is left alone, so getUltimatePlayState later sees it.
     * Example: a spinner started at 1000 and a state at 1300 differ by 300, under 500, so the icon
     * waits for the 1 s recheck. PLAYING, fast forward and rewind show pause, set isActive and
     * stop the spinner; any other state shows play and clears isActive but leaves the spinner
     * running.
     */
    public final void updatePlayStateIcon(int playState) {
        Optional<Context> autoContextOpt = AutoDisplayUtils.getAutoDisplayContext();
        if (autoContextOpt.isEmpty()) {
            LogUtil.logWarn(LOG_TAG, "updateCardPlayState, car context is null");
            return;
        }
        lastPlayState = playState;
        long currentTime = SystemClock.uptimeMillis();
        if (isLoadingAnimating() && currentTime - animationStartTime < REFRESH_LOADING_DRAWABLE_TIME) {
            LogUtil.logDebug(LOG_TAG, "updateCardPlayState is not allowed during animation execution");
            return;
        }
        switch (playState) {
            case PlaybackState.STATE_PLAYING:
            case PlaybackState.STATE_FAST_FORWARDING:
            case PlaybackState.STATE_REWINDING:
                playPauseIcon.setImageDrawable(
                    ResourcesCompat.getDrawable(autoContextOpt.get().getResources(),
                        R.drawable.ic_svg_pause, null));
                isActive = true;
                stopLoadingAnimation();
                break;
            case PlaybackState.STATE_PAUSED:
            case PlaybackState.STATE_STOPPED:
            default:
                playPauseIcon.setImageDrawable(
                    ResourcesCompat.getDrawable(autoContextOpt.get().getResources(),
                        R.drawable.ic_svg_play, null));
                isActive = false;
                break;
        }
    }

    /**
     * Starts or re-binds the service for the model's package; the outcome comes back through
     * connectionCallback.
     */
    private void connectMediaService(AbstractMediaCardMode<?> model) {
        MediaServiceManager.getInstance().startMediaService(model.getPackageName(), connectionCallback);
    }

    /**
     * An empty package shows the no-media toast. A package found as a supported media app is
     * opened through its AppItem as a card start. Any other package gets the unsupported-app
     * toast.
     */
    public final void onCardClick(View v) {
        LogUtil.logInfo(LOG_TAG, "handleClickEvent, view: " + v + " currentPkg: " + mediaPkg);
        if (TextUtils.isEmpty(mediaPkg)) {
            LogUtil.logWarn(LOG_TAG, "no media app");
            CarToast.showRes(R.string.no_media_tips);
        } else {
            Optional<AppItem> appItemOptional = GaldeRaSupportAppManager.getInstance().findMediaAppByPackage(mediaPkg);
            if (appItemOptional.isPresent()) {
                appItemOptional.get().clickAppItem(this.getContext(), AppItem.AppStartType.START_FROM_CARD, null);
            } else {
                LogUtil.logWarn(LOG_TAG, "handleClickEvent, not allowed open on garveMex, pkg: " + mediaPkg);
                CarToast.showRes(R.string.unsupport_application_tips);
            }
        }
    }

    /**
     * Single line with end ellipsis; the parameter shadows the field of the same name and is used
     * for either text view.
     */
    private void setEllipsizeMode(HnMediaTextView titleView) {
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setSingleLine(true);
    }

    private void setTitleText(String title) {
        titleView.setText(title);
    }

    /**
     * Shows the model's app icon bitmap as a badge over the cover and hides the badge when the
     * model has none.
     */
    private void setAppBadge(AbstractMediaCardMode<?> mediaCardModel) {
        if (appIconView == null) {
            LogUtil.logWarn(LOG_TAG, "setAppBadge mMediaIcon is null");
            return;
        }
        Bitmap appIcon = mediaCardModel.getAppIcon(getContext()).orElse(null);
        if (appIcon != null) {
            appIconView.setImageBitmap(appIcon);
            if (appIconView.getVisibility() == GONE) {
                appIconView.setVisibility(VISIBLE);
            }
        } else {
            if (appIconView.getVisibility() == VISIBLE) {
                appIconView.setVisibility(GONE);
            }
        }
    }

    /**
     * A null on either side counts as different, so the first model the card receives passes this
     * test and swaps the dock item.
     */
    public final boolean isDifferentPackage(AbstractMediaCardMode<?> model1,
                                       AbstractMediaCardMode<?> model2) {
        if (model1 == null || model2 == null) {
            return true;
        }
        return !TextUtils.equals(model1.getPackageName(), model2.getPackageName());
    }

    /**
     * Puts the app into the dock's media position, taking the installed item first and falling
     * back to the white-list map; a package in neither leaves the dock as it is.
     */
    public final void changeDockItem(String pkg) {
        LogUtil.logInfo(LOG_TAG, "changeDockItem, pkg: " + pkg);
        Optional<AppItem> appItem = AppDataManager.getInstance().getOptionalItem(pkg);
        if (appItem.isPresent()) {
            DockAppManager.getInstance().replaceDockItem(DockAppManager.getInstance().getMediaPosition(), appItem.get());
        } else {
            Map<String, AppItem> mediaAppMap = MediaWhiteAppManager.getInstance()
                    .getMediaAppMap();
            if (mediaAppMap.containsKey(pkg)) {
                LogUtil.logInfo(LOG_TAG, "card support media app, change dock item");
                DockAppManager.getInstance().replaceDockItem(DockAppManager.getInstance().getMediaPosition(),
                    mediaAppMap.get(pkg));
            } else {
                LogUtil.logInfo(LOG_TAG, "changeDockItem, not support media app");
            }
        }
    }

    /**
     * True only when a service connector exists for the package and reports permission agreed.
     */
    public final boolean isPermissionAgreed3(String pkg) {
        Optional<AbstractMediaServiceConnector> connector
            = MediaServiceManager.getInstance().getMediaServiceClient(pkg);
        return connector.isPresent()
                && connector.get().isPermissionAgreed();
    }

    /**
     * Starts the package's launch intent through ComponentUtils.startActivitySafely with the
     * application context; an empty package or a missing PackageManager ends with a log.
     */
    public final void startPhoneMainActivity(String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            LogUtil.logWarn(LOG_TAG, "start main activity on phone, pkg is null");
            return;
        }
        PackageManager packageManager = getContext().getPackageManager();
        if (packageManager == null) {
            LogUtil.logWarn(LOG_TAG, "start main activity on phone, pm is null");
            return;
        }
        Intent intent = packageManager.getLaunchIntentForPackage(pkg);
        ComponentUtils.startActivitySafely(GaldeRaManager.getAppContext(), intent);
    }

    /**
     * A play while not active starts the spinner and arms the timeout. A protocol app with an
     * unconnected or unpermitted service is connected, and the play is parked. MEDIA_PKG_QQ_MUSIC
     * without a proxy parks the play and tries to bind the proxy. Otherwise the command goes to
     * the proxy, then to the package's controller, then out as a media key.
     */
    public final void playOrPause(boolean shouldPlay, boolean protocolIsAdapt) {
        LogUtil.logInfo(LOG_TAG, (shouldPlay ? "play" : "pause")
                + " music, pkg: " + mediaPkg + " isActive: " + isActive);
        if (TextUtils.isEmpty(mediaPkg)) {
            CarToast.showRes(R.string.no_media_tips);
            return;
        }
        // A play while already active, or any pause, skips the spinner, the timeout and the
        // readiness checks and goes straight to dispatch.
        if (shouldPlay && !isActive) {
            startLoadingAnimation();
            startTimeoutTimer();
            LogUtil.logInfo(LOG_TAG, "isAdaptedMediaApp: " + protocolIsAdapt +
                    " isServiceConnected: " + isServiceConnected(mediaPkg) +
                    " isPermissionAgreed: " + isPermissionAgreed3(mediaPkg));
            // The play is retried through playMediaAfterConnect once connectionCallback reports
            // success; until then this call returns.
            if (protocolIsAdapt && (!isServiceConnected(mediaPkg) || !isPermissionAgreed3(mediaPkg))) {
                LogUtil.logInfo(LOG_TAG, "play media, need connect service first, pkg: " + mediaPkg);
                MediaServiceManager.getInstance().startMediaService(mediaPkg, connectionCallback);
                pendingAction = this::playMediaAfterConnect;
                return;
            } else if (TextUtils.equals(MEDIA_PKG_QQ_MUSIC, mediaPkg) && qqMusicProxy == null) {
                // The play is retried from runPendingAction once handleQqMusicConnected feeds a
                // model with media data into updateMediaCardData.
                pendingAction = this::playMediaAfterLoad;
                handleQqMusicConnected();
                return;
            }
        }

        if (TextUtils.equals(mediaPkg, MEDIA_PKG_QQ_MUSIC)) {
            handleQqMusicMediaEvent(shouldPlay ? MEDIA_EVENT_PLAY : MEDIA_EVENT_PAUSE);
        } else {
            Optional<IMediaClientControl> mediaClientOpt = MediaControllerManager.getInstance().getSpecController(mediaPkg);
            if (mediaClientOpt.isPresent()) {
                if (shouldPlay) {
                    // Plays directly when the model has metadata and is not the isKugouSpecialSong
                    // case, or when the app has no protocol; otherwise the first item of the app's
                    // tab list or browse tree is loaded and played.
                    if ((mediaModel.hasMediaData()
                            && !isKugouSpecialSong())
                            || !protocolIsAdapt) {
                        LogUtil.logInfo(LOG_TAG, "mediaController exist, start play media");
                        mediaClientOpt.get().play();
                    } else {
                        LogUtil.logInfo(LOG_TAG, "play media, no mediaMetadata,"
                                + " load first media id to play");
                        loadFirstAlbumMediaId();
                    }
                } else {
                    mediaClientOpt.get().pauseMedia();
                }
            } else {
                LogUtil.logInfo(LOG_TAG, "mediaController exist, start pause media");
                // no media key event is sent for this package
                if (!TextUtils.equals("com.sinyee.babybus.story", mediaPkg)) {
                    if (shouldPlay) {
                        MediaControllerManager.getInstance().dispatchMediaKeyEvent(getContext(), KeyEvent.KEYCODE_MEDIA_PLAY);
                    } else {
                        MediaControllerManager.getInstance().dispatchMediaKeyEvent(getContext(), KeyEvent.KEYCODE_MEDIA_PAUSE);
                    }
                }
            }
        }
    }

    /**
     * Matches one package whose current song and singer equal a fixed pair; playOrPause then
     * treats the model as lacking a track and loads the first item instead.
     */
    public final boolean isKugouSpecialSong() {
        return TextUtils.equals("com.zaltatro.android", mediaModel.getPackageName()) &&
                TextUtils.equals(mediaModel.getSongName(getContext()).trim(), "酷狗音乐") &&
                TextUtils.equals(mediaModel.getSingerName(getContext()).trim(), "就是歌多");
    }

    /**
     * True only when a connector exists for the package and reports connected.
     */
    public final boolean isServiceConnected(String pkg) {
        Optional<AbstractMediaServiceConnector> connector
            = MediaServiceManager.getInstance().getMediaServiceClient(pkg);
        return connector.isPresent() && connector.get().isConnected();
    }

    /**
     * Replays a play with protocolIsAdapt true, so the readiness check runs again and parks the
     * play once more if the service is still not ready.
     */
    private void playMediaAfterConnect() {
        playOrPause(true, true);
    }

    /**
     * Same replay as playMediaAfterConnect, parked by the MEDIA_PKG_QQ_MUSIC branch when no proxy
     * was bound yet.
     */
    private void playMediaAfterLoad() {
        playOrPause(true, true);
    }

    /**
     * Runs the parked command once, clearing it first, and only when the model holds media data; a
     * model without data leaves it waiting.
     */
    private void runPendingAction(AbstractMediaCardMode<?> mediaComponentCardModel) {
        if (pendingAction != null && mediaComponentCardModel.hasMediaData()) {
            Runnable action = pendingAction;
            pendingAction = null;
            action.run();
        }
    }

    /**
     * Runs 1 s after the latest spinner start to settle what updatePlayStateIcon held back.
     * PLAYING shows pause, sets isActive and stops the spinner. PAUSED only stops the spinner. Any
     * other state leaves the spinner for the timeout tip to end.
     */
    private void getUltimatePlayState() {
        LogUtil.logInfo(LOG_TAG, "getUltimatePlayState, mLastPlayState: " + lastPlayState);
        Optional<Context> autoContextOpt = AutoDisplayUtils.getAutoDisplayContext();
        if (autoContextOpt.isEmpty()) {
            LogUtil.logWarn(LOG_TAG, "getUltimatePlayState, car context is null");
            return;
        }
        if (lastPlayState == PlaybackState.STATE_PLAYING) {
            playPauseIcon.setImageDrawable(
                ResourcesCompat.getDrawable(autoContextOpt.get().getResources(),
                    R.drawable.ic_svg_pause, null));
            isActive = true;
            stopLoadingAnimation();
        } else if (lastPlayState == PlaybackState.STATE_PAUSED) {
            stopLoadingAnimation();
        }
    }

    /**
     * Runs on the main handler 15 s after the last armed timeout. It stops the spinner and pauses
     * the focused controller for packages other than MEDIA_PKG_QQ_MUSIC. With the car display
     * present, it shows the first tip if mediaPkg is in the app list and the second tip otherwise.
     */
    public final void handleTimeoutTips() {
        LogUtil.logInfo(LOG_TAG, "play media time out, show tips");
        stopLoadingAnimation();
        if (!TextUtils.equals(MEDIA_PKG_QQ_MUSIC, mediaPkg)) {
            IMediaClientControl controller = MediaControllerManager.getInstance().getFocusController();
            if (controller != null && controller.getMediaController() != null) {
                controller.getMediaController().getTransportControls().pause();
            }
        }
        if (AutoDisplayUtils.getAutoDisplayContext().isPresent()) {
            boolean match = AppDataManager.getInstance().getAllAppList().stream()
                    .anyMatch(item -> isCurrentPkgItem(item));
            if (match) {
                CarToast.showRes(R.string.first_abnormal_play_tips);
            } else {
                CarToast.showRes(R.string.second_abnormal_play_tips);
            }
        }
    }

    private boolean isCurrentPkgItem(AppItem item) {
        return TextUtils.equals(item.getPackageName(), mediaPkg);
    }

    /**
     * Re-arms the single timeout message with SHOW_TIMEOUT_TIP_DELAY_TIME; nothing is armed while
     * the handler is null.
     */
    public final void startTimeoutTimer() {
        LogUtil.logDebug(LOG_TAG, "setTimeout, handler: " + timeoutHandler + " this: " + this);
        if (timeoutHandler != null) {
            HandlerUtils.replaceDelayedMessage(timeoutHandler, MESSAGE_SHOW_TIMEOUT, SHOW_TIMEOUT_TIP_DELAY_TIME, null);
        }
    }

    /**
     * Goes through the button's click listener, so the refresh is handled like a user tap,
     * including the event report.
     */
    private void clickPlayButton() {
        playPauseButton.performClick();
    }

    /**
     * Wraps a queue item as a navigation entry tagged with the ICC protocol.
     */
    public static MediaNavigationInfo toMediaTabItem(MediaSession.QueueItem queueItem) {
        return new MediaNavigationInfo(queueItem,
                CommonMediaConstants.MediaProtocol.ICC);
    }

    /**
     * Returns null when the client has no MediaController, so callers get a model without metadata
     * instead of a failure.
     */
    public static MediaMetadata extractMetadata(IMediaClientControl controller) {
        MediaController mediaController = controller.getMediaController();
        return mediaController != null ? mediaController.getMetadata() : null;
    }

    public static MediaMetadata extractDefaultMetadata(IMediaClientControl controller) {
        MediaController mediaController = controller.getMediaController();
        return mediaController != null ? mediaController.getMetadata() : null;
    }

    /**
     * Runs the uninstall fallback as a non-event update, so a protocol app in the model may get a
     * connect scheduled.
     */
    private void refreshAfterUninstall(AbstractMediaCardMode<?> mediaCardModel) {
        updateMediaCardData(mediaCardModel, PlaybackState.STATE_NONE, false);
    }

    /**
     * Replays next with protocolIsAdapt true after a connection, passing through the same
     * readiness checks.
     */
    private void skipToNextAfterConnect(Context context) {
        skipToNext2(context, true);
    }

    /**
     * Starts the spinner, shows the play icon and arms the timeout before anything else. A
     * protocol app that is not connected or not permitted is connected first, and the skip is
     * parked. MEDIA_PKG_QQ_MUSIC uses the proxy. A controller skips, or loads the first item when
     * the model has no data and the app has a protocol. Without a controller a NEXT media key is
     * dispatched.
     */
    public final void skipToNext2(Context context, boolean protocolIsAdapt) {
        if (TextUtils.isEmpty(mediaPkg)) {
            LogUtil.logInfo(LOG_TAG, "skipToNext: mediaController not present");
            CarToast.showRes(R.string.no_media_tips);
            return;
        }
        startLoadingAnimation();
        playPauseIcon.setImageDrawable(
                ResourcesCompat.getDrawable(context.getResources(),
                        R.drawable.ic_svg_play, null));
        startTimeoutTimer();
        if (protocolIsAdapt && (!isServiceConnected(mediaPkg) || !isPermissionAgreed3(mediaPkg))) {
            LogUtil.logInfo(LOG_TAG, "skipToNext, need connect service first, pkg: " + mediaPkg);
            MediaServiceManager.getInstance().startMediaService(mediaPkg, connectionCallback);
            pendingAction = () -> this.skipToNextAfterConnect(context);
            return;
        } else if (TextUtils.equals(mediaPkg, MEDIA_PKG_QQ_MUSIC)) {
            handleQqMusicMediaEvent(MEDIA_EVENT_NEXT);
            return;
        }
        Optional<IMediaClientControl> mediaClientOpt = MediaControllerManager.getInstance().getSpecController(mediaPkg);
        if (mediaClientOpt.isPresent()) {
            if (!mediaModel.hasMediaData() && protocolIsAdapt) {
                LogUtil.logInfo(LOG_TAG, "skipToNext, no mediaMetadata, load first media id to play");
                loadFirstAlbumMediaId();
            } else {
                LogUtil.logInfo(LOG_TAG, "skipToNext: mediaController pkgName : " +
                        mediaClientOpt.get().getPackageName());
                mediaClientOpt.get().skipToNext();
            }
        } else {
            MediaControllerManager.getInstance().dispatchMediaKeyEvent(getContext(), KeyEvent.KEYCODE_MEDIA_NEXT);
        }
    }

    /**
     * Replays previous with protocolIsAdapt true after a connection, passing through the same
     * readiness checks.
     */
    private void skipToPreviousAfterConnect(Context context) {
        skipToPrevious(context, true);
    }

    /**
     * Same flow as skipToNext2 in the other direction, ending in skipToPrev, the proxy's previous,
     * or a PREVIOUS media key.
     */
    public final void skipToPrevious(Context context, boolean protocolIsAdapt) {
        if (TextUtils.isEmpty(mediaPkg)) {
            LogUtil.logInfo(LOG_TAG, "skipToPrevious: mediaController not present");
            CarToast.showRes(R.string.no_media_tips);
            return;
        }
        startLoadingAnimation();
        playPauseIcon.setImageDrawable(
                ResourcesCompat.getDrawable(context.getResources(),
                        R.drawable.ic_svg_play, null));
        startTimeoutTimer();
        if (protocolIsAdapt && (!isServiceConnected(mediaPkg) || !isPermissionAgreed3(mediaPkg))) {
            LogUtil.logInfo(LOG_TAG, "skipToPrevious, need connect service first, pkg: "
                    + mediaPkg);
            MediaServiceManager.getInstance().startMediaService(mediaPkg, connectionCallback);
            pendingAction = () -> this.skipToPreviousAfterConnect(context);
            return;
        } else if (TextUtils.equals(mediaPkg, MEDIA_PKG_QQ_MUSIC)) {
            handleQqMusicMediaEvent(MEDIA_EVENT_PREVIOUS);
            return;
        }
        Optional<IMediaClientControl> mediaClientOpt = MediaControllerManager.getInstance().getSpecController(mediaPkg);
        if (mediaClientOpt.isPresent()) {
            if (!mediaModel.hasMediaData() && protocolIsAdapt) {
                LogUtil.logInfo(LOG_TAG, "skipToPrevious, no mediaMetadata, load first" +
                        " media id to play");
                loadFirstAlbumMediaId();
            } else {
                LogUtil.logInfo(LOG_TAG, "skipToPrevious: mediaController pkgName : " +
                        mediaClientOpt.get().getPackageName());
                mediaClientOpt.get().skipToPrev();
            }
        } else {
            MediaControllerManager.getInstance().dispatchMediaKeyEvent(getContext(), KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        }
    }

    /**
     * Without the car display context nothing is bound and the view fields stay null; otherwise it
     * clears isActive, sizes root padding, info, album and control views, and makes a tap on the
     * card open the app.
     */
    public final void initMediaCardView() {
        Optional<Context> autoContextOpt = AutoDisplayUtils.getAutoDisplayContext();
        if (autoContextOpt.isEmpty()) {
            LogUtil.logWarn(LOG_TAG, "initMediaCardView, autoContext is null");
            return;
        }
        Context autoDisplayContext = autoContextOpt.get();
        isActive = false;
        initRootPadding(autoDisplayContext);
        initInfoViews(autoDisplayContext);
        initAlbumViews(autoDisplayContext);
        initControlViews(autoDisplayContext);
        // click event
        setOnClickListener(v -> onCardClick(v));
    }

    /**
     * Binds the progress bar and three buttons and sizes them from the launcher's home metrics.
     * With the dock visible, the control row fills the width and takes the bottom padding as its
     * height. Without the dock, the three icons get one size, 24 dp in compact layout or 28 dp
     * otherwise.
     */
    public final void initControlViews(Context autoDisplayContext) {
        controlLayout = findViewById(R.id.media_card_control_layout);
        ViewGroup.LayoutParams controlLayoutLp = controlLayout.getLayoutParams();
        if (controlLayoutLp instanceof LinearLayout.LayoutParams && AutoDisplayUtils.isDockVisible()) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) controlLayoutLp;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = LauncherParams.getInstance().getHomeCal().getBottomPadding();
            layoutParams.setMargins(0, autoDisplayContext.getResources()
                    .getDimensionPixelSize(R.dimen.magic_dimens_element_vertical_large), 0, 0);
            controlLayout.setLayoutParams(layoutParams);
        }
        progressBar = findViewById(R.id.media_card_progress_bar);
        ViewGroup.LayoutParams progressBarLp = progressBar.getLayoutParams();
        if (progressBarLp instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) progressBarLp;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = autoDisplayContext.getResources()
                    .getDimensionPixelSize(R.dimen.media_card_progress_bar_height);
            progressBar.setLayoutParams(layoutParams);
        }
        skipPrevButton = findViewById(R.id.skip_pre_btn);
        skipPrevIcon = findViewById(R.id.skip_pre_icon);
        skipPrevButton.setOnClickListener(this::onSkipPreviousClick);
        playPauseButton = findViewById(R.id.play_pause_btn);
        playPauseIcon = findViewById(R.id.play_pause_icon);
        playPauseButton.setOnClickListener(this::onPlayPauseClick);
        ViewGroup.LayoutParams playLayoutLp = playPauseButton.getLayoutParams();
        if (playLayoutLp instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) playLayoutLp;
            layoutParams.setMargins(LauncherParams.getInstance().getHomeCal().getCardMargin()
                , 0, LauncherParams.getInstance().getHomeCal().getCardMargin(), 0);
            playPauseButton.setLayoutParams(layoutParams);
        }
        skipNextButton = findViewById(R.id.skip_next_btn);
        skipNextIcon = findViewById(R.id.skip_next_icon);
        skipNextButton.setOnClickListener(this::onSkipNextClick);
        loadingIcon = findViewById(R.id.media_card_loading);
        loadingIcon.setImageDrawable(ThemeConfigManager.getInstance().isDarkMode() ?
                AppCompatResources.getDrawable(autoDisplayContext, R.drawable.loading) :
                AppCompatResources.getDrawable(autoDisplayContext, R.drawable.loading_light));
        // if dock is invisible, adjust control icon size
        if (!AutoDisplayUtils.isDockVisible() && skipNextIcon != null) {
            int iconSize;
            if (LauncherParams.getInstance().getHomeCal().isCompact()) {
                iconSize = autoDisplayContext.getResources()
                    .getDimensionPixelSize(R.dimen.portrait_car_dimen_24dp);
            } else {
                iconSize = autoDisplayContext.getResources()
                    .getDimensionPixelSize(R.dimen.portrait_car_dimen_28dp);
            }
            ViewGroup.LayoutParams iconParam = skipNextIcon.getLayoutParams();
            iconParam.width = iconSize;
            iconParam.height = iconSize;
            skipNextIcon.setLayoutParams(iconParam);
            if (skipPrevIcon != null) {
                // The same LayoutParams object is set on all three icons, so they share one size.
                skipPrevIcon.setLayoutParams(iconParam);
            }
            if (playPauseIcon != null) {
                playPauseIcon.setLayoutParams(iconParam);
            }
        }
    }

    /**
     * Reports card type 4 for next, 3 for previous, and 5 for pause or 6 for play, each with the
     * protocol type number.
     */
    private void onSkipNextClick(View v) {
        postMediaEvent(MEDIA_EVENT_NEXT);
        BigDataReporter.reportCardType(4, GaldeRaManager.getInstance().getProtocolTypeNumber());
    }

    /**
     * isActive at tap time picks both the event and the report, so a tap while playing sends pause
     * and reports 5.
     */
    private void onPlayPauseClick(View v) {
        postMediaEvent(isActive ? MEDIA_EVENT_PAUSE : MEDIA_EVENT_PLAY);
        BigDataReporter.reportCardType(isActive ? 5 : 6, // 5:暂停上报 6：播放上报
                GaldeRaManager.getInstance().getProtocolTypeNumber());
    }

    private void onSkipPreviousClick(View v) {
        postMediaEvent(MEDIA_EVENT_PREVIOUS);
        BigDataReporter.reportCardType(3, GaldeRaManager.getInstance().getProtocolTypeNumber());
    }

    /**
     * With the dock visible, the info block fills the width and takes the top padding as its
     * height. Otherwise only the text sizes change: 16 and 12 dp compact or 20 and 16 dp regular,
     * applied in pixels.
     */
    public final void initInfoViews(Context autoDisplayContext) {
        infoLayout = findViewById(R.id.media_info_layout);
        titleView = findViewById(R.id.title);
        artistView = findViewById(R.id.artist);
        // if dock is visible, adjust info layout
        if (AutoDisplayUtils.isDockVisible() && infoLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) infoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = LauncherParams.getInstance().getHomeCal().getTopPadding();
            layoutParams.setMargins(0, autoDisplayContext.getResources()
                .getDimensionPixelSize(R.dimen.magic_dimens_element_vertical_middle_2), 0, 0);
            infoLayout.setLayoutParams(layoutParams);
        } else {
            // Holds the compact flag despite its name.
            boolean orientation = LauncherParams.getInstance().getHomeCal().isCompact();
            int titleSize = orientation ? R.dimen.portrait_car_dimen_16dp :
                R.dimen.portrait_car_dimen_20dp;
            int artistSize = orientation ? R.dimen.portrait_car_dimen_12dp :
                R.dimen.portrait_car_dimen_16dp;
            if (titleView != null) {
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    autoDisplayContext.getResources().getDimensionPixelSize(titleSize));
            }
            if (artistView != null) {
                artistView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    autoDisplayContext.getResources().getDimensionPixelSize(artistSize));
            }
        }
    }

    /**
     * The album block is a square whose side is the media section height, with a corner radius
     * chosen by dock visibility. The default cover is shown until data arrives. The app badge is
     * sized to the control button size and given right and bottom margins.
     */
    public final void initAlbumViews(Context autoDisplayContext) {
        albumLayout = findViewById(R.id.media_album_layout);
        ViewGroup.LayoutParams albumLayoutLp = albumLayout.getLayoutParams();
        if (albumLayoutLp instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) albumLayoutLp;
            layoutParams.width = LauncherParams.getInstance().getHomeCal().getMediaSectionHeight();
            layoutParams.height = LauncherParams.getInstance().getHomeCal().getMediaSectionHeight();
            layoutParams.setMargins(0, autoDisplayContext.getResources()
                .getDimensionPixelSize(R.dimen.magic_dimens_element_vertical_middle), 0, 0);
            albumLayout.setLayoutParams(layoutParams);
        }
        // set album image clip radius
        int cornerRadiusDp = AutoDisplayUtils.isDockVisible() ?
            getResources().getDimensionPixelSize(R.dimen.magic_corner_radius_mediums) :
            getResources().getDimensionPixelSize(R.dimen.portrait_car_dimen_8dp);
        ViewUtil.clipViewRadius(albumLayout, cornerRadiusDp);
        albumLayout.setBackground(ResourcesCompat.getDrawable(autoDisplayContext.getResources(),
                R.drawable.media_cover_bg, null));
        albumImage = findViewById(R.id.media_album);
        albumImage.setImageDrawable(ResourcesCompat.getDrawable(autoDisplayContext.getResources(),
                MediaCommonUtil.getDefaultMediaIcon(ThemeConfigManager.getInstance().isDarkMode()), null));
        appIconView = findViewById(R.id.media_app_icon);
        ViewGroup.LayoutParams appLp = appIconView.getLayoutParams();
        if (appLp instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) appLp;
            layoutParams.width = LauncherParams.getInstance().getHomeCal().getMediaControlBtnSize();
            layoutParams.height = LauncherParams.getInstance().getHomeCal().getMediaControlBtnSize();
            layoutParams.setMargins(0, 0, autoDisplayContext.getResources()
                    .getDimensionPixelSize(R.dimen.magic_dimens_element_horizontal_small),
                    autoDisplayContext.getResources()
                            .getDimensionPixelSize(R.dimen.magic_dimens_element_vertical_small));
        }
    }

    /**
     * Applies only without the dock: compact uses 8 dp on left, top and right with no bottom
     * padding, regular uses 16 dp there and 8 dp at the bottom.
     */
    public final void initRootPadding(Context ctx) {
        View rootView = findViewById(R.id.media_card_root_view);
        if (!AutoDisplayUtils.isDockVisible() && rootView != null) {
            int topStartPadding;
            int bottom;
            if (LauncherParams.getInstance().getHomeCal().isCompact()) {
                topStartPadding = ctx.getResources()
                    .getDimensionPixelSize(R.dimen.portrait_car_dimen_8dp);
                bottom = 0;
            } else {
                topStartPadding = ctx.getResources()
                    .getDimensionPixelSize(R.dimen.portrait_car_dimen_16dp);
                bottom = ctx.getResources()
                    .getDimensionPixelSize(R.dimen.portrait_car_dimen_8dp);
            }
            rootView.setPadding(topStartPadding, topStartPadding, topStartPadding, bottom);
        }
    }

    /**
     * False before any spinner was loaded; otherwise it reflects whether the latest loaded
     * animation has started.
     */
    public final boolean isLoadingAnimating() {
        return loadingAnimation != null && loadingAnimation.hasStarted();
    }

    /**
     * Loads a fresh animation on each call, runs it with linear timing and stamps
     * animationStartTime. The recheck task is removed before it is posted again, so only the
     * latest start schedules getUltimatePlayState 1 s later.
     */
    public final void startLoadingAnimation() {
        loadingIcon.setVisibility(VISIBLE);
        loadingAnimation = AnimationUtils.loadAnimation(getContext(),
                R.anim.anim_media_button_loading);
        if (loadingAnimation == null) {
            LogUtil.logWarn(LOG_TAG, "startLoadingAnimation failed, animation is null");
            return;
        }
        loadingAnimation.setInterpolator(new LinearInterpolator());
        loadingIcon.startAnimation(loadingAnimation);

        animationStartTime = SystemClock.uptimeMillis();
        LogUtil.logInfo(LOG_TAG, "startLoadingAnimation, mAnimationStartTime: " + animationStartTime);

        AppExecutors.getInstance().getMainHandler().removeCallbacks(
                ultimatePlayStateTask);
        AppExecutors.getInstance().getMainHandler().postDelayed(ultimatePlayStateTask,
                DELAY_GET_ULTIMATE_PLAY_STATE_TIME);
    }

    /**
     * Cancels and hides the spinner only if it has started; a recheck task already posted still
     * runs.
     */
    public final void stopLoadingAnimation() {
        if (loadingAnimation != null && loadingAnimation.hasStarted()) {
            loadingAnimation.cancel();
            loadingIcon.setVisibility(GONE);
        }
    }

    /**
     * Reads the queue result list from the LOAD_QUEUE event and plays its first item with that
     * item's extras; an empty list or a missing description leaves waitingFirstMedia set.
     */
    public final void playFromQueue(Bundle extras) {
        ArrayList<MediaSession.QueueItem> items
            = BundleUtil.getParcelableArrayList(extras, "hicar.media.bundle.QUEUE_RESULT");
        if (CommonUtils.isListEmpty(items)) {
            LogUtil.logWarn(LOG_TAG, "getIccFirstAlbumMediaIdAndPlay, items is empty");
            return;
        }
        MediaSession.QueueItem queueItem = items.get(0);
        if (queueItem.getDescription() == null) {
            LogUtil.logWarn(LOG_TAG, "getIccFirstAlbumMediaIdAndPlay, queueItem is null");
            return;
        }
        String mediaId = queueItem.getDescription().getMediaId();
        playFirstMediaId(mediaId, queueItem.getDescription().getExtras());
    }

    /**
     * Plays by id through the controller for mediaPkg, passing an empty Bundle when none is given,
     * and only then clears waitingFirstMedia; an empty id or missing controller returns with the
     * flag still set.
     */
    public final void playFirstMediaId(String mediaId, Bundle bundle) {
        LogUtil.logInfo(LOG_TAG, "play first mediaId: " + mediaId);
        if (TextUtils.isEmpty(mediaId)) {
            LogUtil.logWarn(LOG_TAG, "getIccFirstAlbumMediaIdAndPlay, mediaId is null");
            return;
        }
        Optional<IMediaClientControl> mediaClientOpt = MediaControllerManager.getInstance().getSpecController(mediaPkg);
        if (!mediaClientOpt.isPresent()) {
            LogUtil.logWarn(LOG_TAG, "getIccFirstAlbumMediaIdAndPlay, mediaController is null");
            return;
        }
        mediaClientOpt.get().playFromMediaId(mediaId, bundle == null ? new Bundle() : bundle);
        waitingFirstMedia = false;
    }

    /**
     * Picks the first-item route by protocol: ICC asks the app for its tab queue, UCAR and HCC
     * walk the MediaBrowser tree, and UNKNOWN does nothing.
     */
    public final void loadFirstAlbumMediaId() {
        CommonMediaConstants.MediaProtocol protocol
            = MediaSupportAppManager.getInstance().getProtocolOf(mediaPkg);
        LogUtil.logInfo(LOG_TAG, "loadFirstAlbumMediaId, pkg: " + mediaPkg + " pro: " + protocol);
        switch (protocol) {
            case ICC:
                loadIccFirstAlbumMediaId();
                break;
            case UCAR:
            case HCC:
                loadBrowserFirstAlbumMediaId();
                break;
            case UNKNOWN:
            default:
                break;
        }
    }

    /**
     * Needs a MediaBrowserConnector with a live browser; it sets waitingFirstMedia and starts the
     * walk at the browser root.
     */
    public final void loadBrowserFirstAlbumMediaId() {
        Optional<AbstractMediaServiceConnector> connector
            = MediaServiceManager.getInstance().getMediaServiceClient(mediaPkg);
        if (connector.isPresent() && connector.get() instanceof MediaBrowserConnector) {
            MediaBrowser mediaBrowser = ((MediaBrowserConnector) connector.get()).getBrowser();
            if (mediaBrowser == null) {
                LogUtil.logWarn(LOG_TAG, "loadIccoaFirstAlbumMediaId, mediaBrowser is null");
                return;
            }
            waitingFirstMedia = true;
            subscribeBrowserData(mediaBrowser, mediaBrowser.getRoot(), new Bundle());
        } else {
            LogUtil.logWarn(LOG_TAG, "loadIccoaFirstAlbumMediaId, service client is null");
        }
    }

    /**
     * Two-level walk. The root's first child id is subscribed again with page index 0. That
     * level's children give the item to play, the second one for MEDIA_PKG_FENGTING when there are
     * at least two. An empty list or a missing id at either level ends the walk with
     * waitingFirstMedia still set.
     */
    public final void subscribeBrowserData(final MediaBrowser mediaBrowser, String uuid, Bundle extras) {
        LogUtil.logInfo(LOG_TAG, "subscribeUcarMediaData, mediaId: " + uuid + " bundle: " + extras);
        mediaBrowser.subscribe(uuid, extras, new MediaBrowser.SubscriptionCallback() {
            @Override
            public void onChildrenLoaded(@NonNull String parentId,
                                         @NonNull List<MediaBrowser.MediaItem> children, @NonNull Bundle options) {
                LogUtil.logInfo(LOG_TAG, "onChildrenLoaded, parentId: " + parentId
                        + " children: " + children + " options: " + options);
                // Unsubscribes as soon as children arrive, so each level is read once and later
                // changes to that node do not replay the walk.
                mediaBrowser.unsubscribe(parentId, this);
                if (TextUtils.equals(parentId, mediaBrowser.getRoot())) {
                    if (CommonUtils.isListEmpty(children)) {
                        return;
                    }
                    MediaBrowser.MediaItem mediaItem = children.get(0);
                    if (mediaItem == null || TextUtils.isEmpty(mediaItem.getMediaId())) {
                        LogUtil.logWarn(LOG_TAG, "onChildrenLoaded, mediaId is null");
                        return;
                    }
                    String mediaId = mediaItem.getMediaId();
                    Bundle bundle = new Bundle();
                    bundle.putInt("ucar.media.bundle.PAGE_INDEX", 0);
                    subscribeBrowserData(mediaBrowser, mediaId, bundle);
                } else {
                    if (CommonUtils.isListEmpty(children)) {
                        LogUtil.logWarn(LOG_TAG, "onChildrenLoaded, list is empty");
                        return;
                    }
                    MediaBrowser.MediaItem mediaItem = TextUtils.equals(MEDIA_PKG_FENGTING, mediaPkg)
                            && children.size() >= 2 ? children.get(1) : children.get(0);
                    if (mediaItem == null || TextUtils.isEmpty(mediaItem.getMediaId())) {
                        LogUtil.logWarn(LOG_TAG, "onChildrenLoaded, mediaId is null");
                        return;
                    }
                    String mediaId = mediaItem.getDescription().getMediaId();
                    Bundle extras = mediaItem.getDescription().getExtras();
                    playFirstMediaId(mediaId, extras);
                }
            }
        });
    }

    /**
     * Reads the tab list from the UI style bundle in the controller extras. It takes the first
     * tab's media id and extra, sets waitingFirstMedia and sends the LOAD_QUEUE custom action. The
     * reply comes back through onSessionEvent and playFromQueue.
     */
    public final void loadIccFirstAlbumMediaId() {
        LogUtil.logInfo(LOG_TAG, "loadIccFirstAlbumMediaId");
        Optional<IMediaClientControl> mediaClientOpt = MediaControllerManager.getInstance().getSpecController(mediaPkg);
        if (!mediaClientOpt.isPresent() || mediaClientOpt.get().getMediaController() == null) {
            LogUtil.logWarn(LOG_TAG, "getIccFirstAlbumMediaId, mediaController is null");
            return;
        }

        MediaController mediaController = mediaClientOpt.get().getMediaController();
        Bundle extras = mediaController.getExtras();
        if (extras == null) {
            LogUtil.logWarn(LOG_TAG, "getIccFirstAlbumMediaId, extras is null");
            return;
        }
        Bundle mediaStyleExtras = BundleUtil.getBundle(extras, "hicar.media.bundle.UI_STYLE");
        if (mediaStyleExtras == null) {
            LogUtil.logWarn(LOG_TAG, "getIccFirstAlbumMediaId, mediaStyleExtras is null!");
            return;
        }
        ArrayList<MediaSession.QueueItem> tabs
            = BundleUtil.getParcelableArrayList(mediaStyleExtras,
                "hicar.media.bundle.TABS_STYLE");
        if (CommonUtils.isListEmpty(tabs)) {
            LogUtil.logWarn(LOG_TAG, "getIccFirstAlbumMediaId, tabs is null!");
            return;
        }
        // Every tab is converted, though only the first entry is used below.
        List<MediaNavigationInfo> items
            = tabs.stream()
            .map(queueItem -> toMediaTabItem(queueItem))
            .collect(Collectors.toList());

        String mediaId = items.get(0).getMediaId();
        Bundle extra = items.get(0).getExtra();
        waitingFirstMedia = true;

        mediaController.getTransportControls().sendCustomAction(
            "hicar.media.action.LOAD_QUEUE",
            MediaCommonUtil.createQueueBundle(mediaId, 1,
                25,
                "", extra,
                CommonMediaConstants.MediaProtocol.ICC));
    }

    /**
     * A fixed color resource for MEDIA_PKG_QQ_MUSIC; other packages use the cached client's UI
     * highlight color, or -1 when no client is cached.
     */
    private int getAppHighLightColor() {
        if (TextUtils.equals(mediaPkg, MEDIA_PKG_QQ_MUSIC)) {
            return getContext().getColor(R.color.magic_color_4_700_dark);
        } else {
            IMediaServlet mediaServlet = StatusCacheManager.getInstance().getStatusCacheModel(mediaPkg).getMediaClient();
            if (mediaServlet == null) {
                return -1;
            }
            return mediaServlet.getSelneTixUiData().getHighLightColor();
        }
    }

    /**
     * Text colors come from resources resolved through the given context; the default cover icon
     * is swapped only while usingDefaultCover is set, so a loaded cover stays.
     */
    public final void applyTextColors(Context autoDisplayContext, boolean isDarkMode) {
        if (titleView != null) {
            titleView.setTextColor(autoDisplayContext.getColor(R.color.magic_color_text_primary));
        }
        if (artistView != null) {
            artistView.setTextColor(autoDisplayContext.getColor(R.color.magic_color_text_secondary));
        }
        if (albumImage != null && usingDefaultCover) {
            albumImage.setImageDrawable(ResourcesCompat.getDrawable(autoDisplayContext.getResources(),
                    MediaCommonUtil.getDefaultMediaIcon(isDarkMode), null));
        }
        if (albumLayout != null) {
            albumLayout.setBackground(ResourcesCompat.getDrawable(autoDisplayContext.getResources(),
                    R.drawable.media_cover_bg, null));
        }
    }

    /**
     * Reapplies the spinner image and each button's icon and background; the play/pause icon
     * follows isActive rather than lastPlayState.
     */
    public final void applyControlIcons(Context autoDisplayContext, boolean isDarkMode) {
        if (loadingIcon != null) {
            if (isDarkMode) {
                loadingIcon.setImageDrawable(
                        ResourcesCompat.getDrawable(autoDisplayContext.getResources(),
                                R.drawable.loading, null));
            } else {
                loadingIcon.setImageDrawable(
                        ResourcesCompat.getDrawable(autoDisplayContext.getResources(),
                                R.drawable.loading_light, null));
            }
        }
        if (skipPrevButton != null) {
            skipPrevIcon.setImageDrawable(ResourcesCompat.getDrawable(autoDisplayContext.getResources(),
                R.drawable.ic_svg_previous, null));
            skipPrevButton.setBackground(ResourcesCompat.getDrawable(autoDisplayContext.getResources(),
                R.drawable.focus_media_control_btn_fill_bg, null));
        }
        if (playPauseButton != null) {
            playPauseIcon.setImageDrawable(isActive ?
                ResourcesCompat.getDrawable(autoDisplayContext.getResources(),
                    R.drawable.ic_svg_pause, null) :
                ResourcesCompat.getDrawable(autoDisplayContext.getResources(),
                    R.drawable.ic_svg_play, null));
            playPauseButton.setBackground(ResourcesCompat.getDrawable(autoDisplayContext.getResources(),
                R.drawable.focus_media_control_btn_fill_bg, null));
        }
        if (skipNextButton != null) {
            skipNextIcon.setImageDrawable(ResourcesCompat.getDrawable(autoDisplayContext.getResources(),
                R.drawable.ic_svg_next, null));
            skipNextButton.setBackground(ResourcesCompat.getDrawable(autoDisplayContext.getResources(),
                R.drawable.focus_media_control_btn_fill_bg, null));
        }
    }

    /**
     * Called from updateCardDetail after mediaPkg is set but before lastMediaPkg is, so it reports
     * only when the app differs from the one shown before. The first-level flag is 1 when no media
     * activity resolves for the package, else 0.
     */
    public final void reportMediaSelected(String pkg) {
        // 持续播放上报相同包名的 包名，无需上报
        if (TextUtils.isEmpty(pkg) || TextUtils.equals(mediaPkg, lastMediaPkg)) {
            return;
        }
        boolean isFirstLevel = PackageUtil
                .getInstance(GaldeRaManager.getAppContext())
                .resolveMediaActivity(pkg) == null;
        BigDataReporter.reportMusicSource(pkg, isFirstLevel ? 1 : 0,
                GaldeRaManager.getInstance().getProtocolTypeNumber());
    }

    /**
     * Refreshes the proxy only when the connector is connected and permitted, then feeds the
     * current song, or none, and the proxy's state into updateMediaCardData as a non-event update.
     * Otherwise it only logs and leaves any earlier proxy in place.
     */
    public final void handleQqMusicConnected() {
        LogUtil.logInfo(LOG_TAG, "handleQqMusicServiceConnected");
        boolean qqIsReady = false;
        Optional<AbstractMediaServiceConnector> optional = MediaServiceManager.getInstance().getMediaServiceClient(MEDIA_PKG_QQ_MUSIC);
        if (optional.isPresent() && optional.get().isConnected() && optional.get().isPermissionAgreed()) {
            qqIsReady = true;
            QqMusicServiceConnector qqServerConnector = (QqMusicServiceConnector) optional.get();
            qqMusicProxy = qqServerConnector.getQqMusicProxy();
        }
        if (qqIsReady && qqMusicProxy != null) {
            int playState = qqMusicProxy.getPlaybackState().getState();
            AbstractMediaCardMode<Data.Song> model = new ObdeRexCardModel(MEDIA_PKG_QQ_MUSIC, qqMusicProxy.getCurrentSong().orElse(null));
            updateMediaCardData(model, playState, false);
        } else {
            LogUtil.logWarn(LOG_TAG, qqIsReady ? "qqMusicProxy is null" : "qq media service error");
        }
    }

    /**
     * Fetches the proxy again before every command, so a re-bound service is the one used; nothing
     * is sent unless the service is connected, permitted and has a proxy.
     */
    public final void handleQqMusicMediaEvent(int keycode) {
        boolean qqIsReady = false;
        Optional<AbstractMediaServiceConnector> optional = MediaServiceManager.getInstance().getMediaServiceClient(MEDIA_PKG_QQ_MUSIC);
        if (optional.isPresent() && optional.get().isConnected() && optional.get().isPermissionAgreed()) {
            qqIsReady = true;
            QqMusicServiceConnector qqServerConnector = (QqMusicServiceConnector) optional.get();
            qqMusicProxy = qqServerConnector.getQqMusicProxy();
        }
        if (!qqIsReady || qqMusicProxy == null) {
            LogUtil.logWarn(LOG_TAG, qqIsReady ? "handleQqMusicMediaEvent, qqMusicProxy is null" : "qq media service error");
            return;
        }

        switch (keycode) {
            case MEDIA_EVENT_PLAY:
                // Resumes when a position above 0 is known, and starts fresh at 0, as after a
                // connect failure or session destroy.
                if (qqProgress > 0) {
                    qqMusicProxy.resumePlayback();
                } else {
                    qqMusicProxy.startPlayback();
                }
                break;
            case MEDIA_EVENT_PAUSE:
                qqMusicProxy.pausePlayback();
                break;
            case MEDIA_EVENT_NEXT:
                qqMusicProxy.skipToNext();
                break;
            case MEDIA_EVENT_PREVIOUS:
                qqMusicProxy.skipToPrevious();
                break;
            default:
                LogUtil.logWarn(LOG_TAG, "handleQqMusicMediaEvent, unKnow code: " + keycode);
        }
    }

    /**
     * Cancels any load in flight, then prefers the cover Uri through Glide, with the default icon
     * as placeholder and on error, then the model's bitmap, else the default icon.
     * usingDefaultCover is cleared only once a real bitmap is shown.
     */
    public final void loadCover(Context autoDisContext, AbstractMediaCardMode<?> model) {
        if (albumImage == null) {
            LogUtil.logWarn(LOG_TAG, "setCover, mMediaAlbum is null");
            return;
        }
        cancelCoverLoad(autoDisContext);
        boolean isDarkMode = ThemeConfigManager.getInstance().isDarkMode();
        Uri coverUri = model.getCoverUri().orElse(null);
        final Bitmap bitmap = model.getCoverBitmap().orElse(null);
        if (coverUri != null) {
            coverTarget = Glide.with(autoDisContext).asBitmap().skipMemoryCache(false)
                    .placeholder(MediaCommonUtil.getDefaultMediaIcon(isDarkMode))
                    .error(MediaCommonUtil.getDefaultMediaIcon(isDarkMode))
                    .load(coverUri).into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource,
                                                    @Nullable Transition<? super Bitmap> transition) {
                            // A recycled bitmap is not shown, and the view keeps its placeholder.
                            if (!resource.isRecycled() && albumImage != null) {
                                albumImage.setImageBitmap(resource);
                                usingDefaultCover = false;
                            }
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            LogUtil.logInfo(LOG_TAG, "onLoadFailed, setDefaultPic");
                        }
                    });
        } else if (bitmap != null) {
            albumImage.setImageBitmap(bitmap);
            usingDefaultCover = false;
        } else {
            albumImage.setImageDrawable(ResourcesCompat.getDrawable(autoDisContext.getResources(),
                    MediaCommonUtil.getDefaultMediaIcon(isDarkMode), null));
            usingDefaultCover = true;
        }
    }

    private void cancelCoverLoad(Context context) {
        if (coverTarget != null) {
            Glide.with(context).clear(coverTarget);
            coverTarget = null;
        }
    }

    /**
     * Picks what the card shows after inflation: a focused controller that is playing first, then
     * the last used dock media item, then the default music package if installed, else the empty
     * model. Each is an event update, so the three listed packages skip the scheduled connect.
     */
    public final void loadInitialMediaData() {
        IMediaClientControl imcInstance = MediaControllerManager.getInstance().getFocusController();
        if (imcInstance != null && imcInstance.getPlaybackState() != null &&
            imcInstance.getMediaController() != null &&
            imcInstance.getPlaybackState().getState() == PlaybackState.STATE_PLAYING) {
            LogUtil.logInfo(LOG_TAG, "setMediaData, media is playing: " + imcInstance.getPackageName());
            updateMediaCardData(new NormalMediaCardModel(imcInstance.getPackageName(),
                imcInstance.getMediaController().getMetadata()), PlaybackState.STATE_PLAYING, true);
            return;
        }
        AppItem appItem = DockAppManager.getInstance().getLastUsedMediaAppItem();
        // Only an item whose application type is 3 is used here; any other falls through to the
        // default package.
        if (appItem != null && appItem.getApplicationType() == 3) {
            LogUtil.logInfo(LOG_TAG, "setMediaData, last used media: " + appItem.getPackageName());
            if (TextUtils.equals(appItem.getPackageName(), MEDIA_PKG_QQ_MUSIC)) {
                setQqMusicDefaultMediaData(appItem.getPackageName());
            } else {
                Optional<IMediaClientControl> mediaClient = MediaControllerManager.getInstance().getSpecController(appItem.getPackageName());
                NormalMediaCardModel normalMediaCardPallet = new NormalMediaCardModel(appItem.getPackageName(),
                    mediaClient.map(client -> extractMetadata(client)).orElse(null));
                updateMediaCardData(normalMediaCardPallet, PlaybackState.STATE_NONE, true);
            }
        } else {
            String defaultPkg = MediaSupportAppManager.getInstance().getDefaultMusicPackage();
            Optional<AppItem> optionalAppItem = AppDataManager.getInstance().getOptionalItem(defaultPkg);
            boolean hasEnableMedia = optionalAppItem.isPresent();
            if (hasEnableMedia) {
                LogUtil.logInfo(LOG_TAG, "setMediaData, default media app");
                Optional<IMediaClientControl> mediaClientOpt = MediaControllerManager.getInstance().getSpecController(defaultPkg);
                NormalMediaCardModel model = new NormalMediaCardModel(defaultPkg,
                        mediaClientOpt.map(iMediaClientControl -> extractDefaultMetadata(iMediaClientControl))
                                .orElse(null));
                updateMediaCardData(model, PlaybackState.STATE_NONE, true);
            } else {
                LogUtil.logInfo(LOG_TAG, "setMediaData, no media app");
                NormalMediaCardModel model = new NormalMediaCardModel("", null);
                updateMediaCardData(model, PlaybackState.STATE_NONE, true);
            }
        }
    }
}
