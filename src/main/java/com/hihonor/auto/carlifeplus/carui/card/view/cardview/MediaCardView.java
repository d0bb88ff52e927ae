/*
 * Shows the currently focused media app as a card with title, artist, cover art, an app badge,
 * previous/play/next buttons and a spinning loading indicator. Callers push data in through
 * updateMediaCardData or setDefaultMediaData, which record mediaPkgName and bind text and cover,
 * and through updateCardPlayState, which swaps the play/pause icon. Button taps and in-process
 * hard-key broadcasts both end in skipToPrevious, skipToNext or playOrPause. These send commands
 * to the controller for mediaPkgName, start the loading animation, and arm a 10-second timeout
 * that pauses playback and shows a tip. View fields are only looked up in onFinishInflate, so
 * every other method assumes inflation has finished, and destroy undoes the receiver registration
 * done there.
 */
package com.hihonor.auto.carlifeplus.carui.card.view.cardview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import java.util.Map;
import java.util.Optional;

import com.bumptech.glide.RequestBuilder;
import l.h.c.b1.d.ClickReporter;
import l.h.c.g1.MediaControllerWrapper;
import l.h.c.n1.a.MediaSupportManager;
import l.h.c.n1.a.e.MediaCardModel;
import l.h.c.n1.a.f.k.CornerRadiusUtil;
import l.h.c.n1.a.g.MediaControllerManager;
import app.modules.main.toast.ToastUtil;
import app.logging.HnLogger;
import lib.auto.base.util.AppThreads;
import com.hihonor.auto.utils.IntentUtil;
import l.h.c.x0.b.MediaAppManager;
import l.h.c.x0.b.s.AppInfo;
import l.h.c.x0.g.c.d.MediaNameResolver;
import l.h.c.x0.g.h.DockManager;
import app.theme.ThemeConfigManager;
import l.h.c.x0.i.b1.LauncherAppManager;
import app.modules.main.ui.car.CarContextHolder;
import l.h.c.x0.j.PackageManagerUtil;
import app.modules.main.AppContextUtil;

/**
 * Card state lives in the public fields below, shared between the UI callbacks, the main-thread
 * runnables and the broadcast receiver; all view work runs on the main handler or in view
 * callbacks.
 */
public class MediaCardView extends LinearLayout {
    private static final String TAG = "MediaCardView";
    /**
     * Milliseconds that scheduleTimeoutCheck waits before running playTimeoutRunnable, unless a
     * playing state cancels it first.
     */
    private static final long MAX_PLAY_TIME_OUT = 10000;
    public HwTextView titleView;
    public HwTextView artistView;
    public HwImageView coverView;
    public FrameLayout coverContainer;
    public HwImageView appBadgeView;
    public HwImageView skipPreviousView;
    public HwImageView playStateView;
    public HwImageView skipNextView;
    public HwImageView loadingView;
    public Animation loadingAnimation;
    /**
     * Package of the app the card controls; null means no app, and the control methods then show
     * the no-media tip instead of sending commands.
     */
    public String mediaPkgName;
    /**
     * Drives the play/pause icon and the meaning of a tap on the play button: true makes the tap
     * pause, false makes it play.
     */
    public boolean isMusicActive;
    /**
     * True while placeholder text is shown; onLocaleChanged only rewrites text in this state.
     */
    public boolean isDefaultMediaState;
    /**
     * Set by scheduleTimeoutCheck and cleared when updateMediaCardData sees STATE_PLAYING, so the
     * timeout is cancelled only when one is pending.
     */
    public boolean hasTimeoutPending;
    /**
     * SystemClock.uptimeMillis() at the last startLoadingAnimation; updateCardPlayState measures
     * its 500 ms suppression window from here.
     */
    public long animationStartTime;
    /**
     * Latest state given to updateCardPlayState, stored even when the icon update is suppressed,
     * so getUltimatePlayState can apply it later.
     */
    public int lastPlayState;
    /**
     * Kept as one field so removeCallbacks in startLoadingAnimation matches the same instance that
     * was posted.
     */
    private final Runnable ultimatePlayStateRunnable = this::getUltimatePlayState;
    /**
     * Fires on the main handler when no playing state arrived within MAX_PLAY_TIME_OUT after a
     * control action.
     */
    public final Runnable playTimeoutRunnable = new Runnable() {

        // Matches a known media app against this card's mediaPkgName; the outer field is read
        // through the static accessor.
        private boolean isSamePackage(final AppInfo app) {
            return TextUtils.equals(app.getPackageName(),
                getMediaPkgName(MediaCardView.this));
        }

        @Override
        public void run() {
            HnLogger.info("MediaCardView", " play media time out, show tips");
            stopAnimationOf(MediaCardView.this);
            // Pauses the globally active controller from MediaControllerManager, which is not
            // looked up by mediaPkgName, so a stuck play request does not start playback later.
            MediaControllerWrapper mediaController = MediaControllerManager.getInstance().getActiveController();
            if (mediaController != null && mediaController.getMediaController() != null) {
                if (mediaController.getMediaController().getTransportControls() != null) {
                    mediaController.getMediaController().getTransportControls().pause();
                }
            }
            // The tip is shown only while a car context exists: the first text when the card's
            // package is among MediaAppManager's media apps, the second otherwise.
            if (CarContextHolder.getCarContext().isPresent()) {
                if (MediaAppManager.getInstance().getMediaApps().stream()
                    .anyMatch(app -> isSamePackage(app))) {
                    ToastUtil.show(R.string.first_abnormal_play_tips);
                } else {
                    ToastUtil.show(R.string.second_abnormal_play_tips);
                }
            }
        }
    };

    /**
     * Registered through LocalBroadcastManager, so it only receives broadcasts sent inside this
     * process.
     */
    public final BroadcastReceiver hardKeyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            HnLogger.info(TAG, "onReceive");
            if (context == null) {
                HnLogger.warn(TAG, "Perform media click context null");
                return;
            }
            if ("com.hihonor.auto.ACTION_HARD_KRY_CLICK".equals(intent.getAction())) {
                HnLogger.info(TAG, "Perform hard key media click");
                // A missing extra yields 0, which matches no case and lands in the default branch
                // with only a log line.
                int mediaKey = IntentUtil.getIntExtra(intent, "mediaKeyCodeExtra", 0);
                // hard key codes: previous, next, play, pause
                switch (mediaKey) {
                    case 8101:
                        callSkipToPrevious(MediaCardView.this);
                        return;
                    case 8102:
                        callSkipToNext(MediaCardView.this);
                        return;
                    case 8109:
                        // The two play codes force a direction: 8109 passes true and 8110 passes
                        // false to playOrPause, whatever isMusicActive currently is.
                        callPlayOrPause(MediaCardView.this, true);
                        return;
                    case 8110:
                        callPlayOrPause(MediaCardView.this, false);
                        return;
                    default:
                        HnLogger.info(TAG, "wrong media click extra");
                        return;
                }
            }
        }
    };

    /**
     * All constructors chain to the three-argument form; no view lookups happen here, they wait
     * for onFinishInflate.
     */
    public MediaCardView(@NonNull Context context) {
        this(context, null);
    }

    public MediaCardView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaCardView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * These static helpers let the anonymous runnable, receiver and Glide target reach the outer
     * card's members.
     */
    public static void stopAnimationOf(final MediaCardView mediaCardView) {
        mediaCardView.stopLoadingAnimation();
    }

    public static String getMediaPkgName(final MediaCardView mediaCardView) {
        return mediaCardView.mediaPkgName;
    }

    public static void callSkipToPrevious(final MediaCardView mediaCardView) {
        mediaCardView.skipToPrevious();
    }

    public static void callSkipToNext(final MediaCardView mediaCardView) {
        mediaCardView.skipToNext();
    }

    public static void callPlayOrPause(final MediaCardView mediaCardView, final boolean isPlay) {
        mediaCardView.playOrPause(isPlay);
    }

    public static HwImageView getCoverView(final MediaCardView mediaCardView) {
        return mediaCardView.coverView;
    }

    private void setTitle(final String title) {
        titleView.setText(title);
    }

    /**
     * Calls get() on the Optional, so the caller must pass one that is present; onSessionDestroyed
     * checks this before posting.
     */
    private void setPlayIcon(Optional<Context> autoContext) {
        playStateView.setImageDrawable(ResourcesCompat.getDrawable(
                autoContext.get().getResources(), R.drawable.ic_svg_play, null));
    }

    /**
     * Runs 1000 ms after the loading animation starts to apply the state that updateCardPlayState
     * may have dropped inside its 500 ms window. Example: play is tapped at t=0, STATE_PLAYING
     * arrives at t=200 and is dropped, and at t=1000 this sets the pause icon and stops the
     * spinner. Paused only stops the spinner; any other state leaves it running until a later
     * update or the timeout.
     */
    private void getUltimatePlayState() {
        HnLogger.info(TAG, "getUltimatePlayState, mLastPlayState: " + lastPlayState);
        Optional<Context> autoContext = CarContextHolder.getCarContext();
        if (!autoContext.isPresent()) {
            HnLogger.warn(TAG, "getUltimatePlayState, car context is null");
            return;
        }
        if (lastPlayState == PlaybackState.STATE_PLAYING) {
            playStateView.setImageDrawable(ResourcesCompat.getDrawable(
                autoContext.get().getResources(), R.drawable.ic_svg_pause, null));
            isMusicActive = true;
            stopLoadingAnimation();
        } else if (lastPlayState == PlaybackState.STATE_PAUSED) {
            stopLoadingAnimation();
        }
    }

    /**
     * Posted to the main handler by handleAppUninstalled; the Optional is already known to be
     * present.
     */
    private void showDefaultMedia(Optional<Context> autoContext) {
        titleView.setText(R.string.default_media_state);
        artistView.setText(R.string.default_artist_name);
        coverView.setImageDrawable(ResourcesCompat.getDrawable(
                autoContext.get().getResources(), R.drawable.ic_svg_music, null));
    }

    /**
     * Shows the model's app icon when it has one and hides the badge otherwise; visibility is only
     * changed when it differs.
     */
    private void setAppBadge(final MediaCardModel mediaCardModel) {
        if (mediaCardModel.getAppIcon() != null) {
            appBadgeView.setImageBitmap(mediaCardModel.getAppIcon());
            if (appBadgeView.getVisibility() == View.GONE) {
                appBadgeView.setVisibility(View.VISIBLE);
            }
            return;
        }
        if (appBadgeView.getVisibility() == View.VISIBLE) {
            appBadgeView.setVisibility(View.GONE);
        }
    }

    /**
     * Real cover art is used only when the package is non-empty and MediaAppManager knows the app.
     * Otherwise the default background, the music icon and a hidden badge are shown. The
     * real-cover branch does not reset coverContainer's background.
     */
    private void setMediaCover(final MediaCardModel mediaCardModel) {
        Optional<Context> autoContext = CarContextHolder.getCarContext();
        if (!autoContext.isPresent()) {
            HnLogger.warn(TAG, "setMediaCover, autoContext is null");
            return;
        }
        Context autoContext1 = autoContext.get();
        if (!TextUtils.isEmpty(mediaCardModel.getPackageName())
            && MediaAppManager.getInstance().getMediaApp(mediaCardModel.getPackageName()).isPresent()) {
            loadMediaCover(autoContext1, mediaCardModel);
            setAppBadge(mediaCardModel);
        } else {
            HnLogger.info(TAG, "set default media cover" + mediaCardModel.getPackageName());
            coverContainer.setBackground(ResourcesCompat.getDrawable(
                    autoContext1.getResources(), R.drawable.media_cover_bg, null));
            coverView.setImageDrawable(ResourcesCompat.getDrawable(
                    autoContext1.getResources(), R.drawable.ic_svg_music, null));
            if (appBadgeView.getVisibility() == View.VISIBLE) {
                appBadgeView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each button handler runs the action and then reports the click with its own code.
     */
    private void onSkipPreviousClick(View view) {
        skipToPrevious();
        ClickReporter.reportClick(3);
    }

    /**
     * Inverts the current state: while music is active the tap pauses, otherwise it plays.
     */
    private void onPlayStateClick(View view) {
        playOrPause(!isMusicActive);
        ClickReporter.reportClick(5);
    }

    private void onSkipNextClick(View view) {
        skipToNext();
        ClickReporter.reportClick(4);
    }

    /**
     * 语言切换
     */
    public void onLocaleChanged() {
        Optional<Context> autoContext = CarContextHolder.getCarContext();
        if (!autoContext.isPresent()) {
            HnLogger.warn(TAG, "onLocaleChanged, car context is null");
            return;
        }
        // Reapplies the layout direction so right-to-left languages mirror the card.
        setLayoutDirection(AppContextUtil.getLayoutDirection());
        // Only the placeholder with no playback is rewritten. The title becomes the app name
        // resolved for mediaPkgName in the new language, and it stays unchanged when no name
        // resolves.
        if (!isMusicActive && isDefaultMediaState) {
            Optional<String> art = MediaNameResolver.getAppName(mediaPkgName);
            if (titleView != null) {
                art.ifPresent(this::setTitle);
            }
            TextView tvArtist = artistView;
            if (tvArtist != null) {
                tvArtist.setText(autoContext.get().getResources()
                        .getString(R.string.default_artist_name));
            }
        }
    }

    /**
     * Session终止
     *
     * @param packageName 包名
     */
    public void onSessionDestroyed(String packageName) {
        // Acts only when the destroyed session belongs to mediaPkgName; empty names on either side
        // and other packages are ignored.
        HnLogger.info(TAG, "onSessionDestroyed: packageName: "
                + packageName + " mediaPkgName: " + mediaPkgName);
        Optional<Context> autoContext = CarContextHolder.getCarContext();
        if (!autoContext.isPresent()) {
            HnLogger.warn(TAG, "onSessionDestroyed, car context is null");
            return;
        }
        if (TextUtils.isEmpty(packageName)) {
            HnLogger.warn(TAG, "onSessionDestroyed: package name is empty");
            return;
        }
        if (TextUtils.isEmpty(mediaPkgName)) {
            HnLogger.warn(TAG, "onSessionDestroyed: mediaPkgName is empty");
            return;
        }
        if (!mediaPkgName.equals(packageName)) {
            HnLogger.warn(TAG, "onSessionDestroyed: not focus media package name");
            return;
        }
        // The icon change is posted to the main handler, so this method may be called off the UI
        // thread; isMusicActive is cleared at once, before the icon updates.
        AppThreads.getInstance().getMainHandler().post(() -> setPlayIcon(autoContext));
        isMusicActive = false;
    }

    /**
     * Called from onFinishInflate and paired with unregisterHardKeyReceiver in destroy.
     */
    public final void registerHardKeyReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.hihonor.auto.ACTION_HARD_KRY_CLICK");
        LocalBroadcastManager.getInstance(AppContextUtil.getAppContext())
            .registerReceiver(hardKeyReceiver, intentFilter);
    }

    /**
     * An empty package is only logged and the report still goes out. The app counts as third-party
     * (flag 1) when no system app info is found for it, otherwise the flag is 0.
     */
    public final void reportMedia(final String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            HnLogger.info(TAG, "reportMedia error, packageName is Empty");
        }
        final String tempMediaPkgName = packageName;
        boolean isThirdApp = PackageManagerUtil.getInstance(AppContextUtil.getAppContext())
            .getSystemAppInfo(tempMediaPkgName) == null;
        ClickReporter.reportMediaApp(tempMediaPkgName, isThirdApp ? 1 : 0);
    }

    /**
     * Chooses a cover in this order: cover URI loaded through Glide, then an in-memory cover
     * bitmap, then the default music icon. Example: a model with no URI but a bitmap shows that
     * bitmap immediately with no Glide request.
     */
    public final void loadMediaCover(Context autoContext, final MediaCardModel mediaCardModel) {
        if (mediaCardModel.getCoverUri().isPresent()) {
            // The memory cache stays enabled, and the music icon serves both as placeholder during
            // loading and as error image.
            com.bumptech.glide.request.BaseRequestOptions requestOptions = (RequestBuilder) com.bumptech.glide.Glide.with(autoContext).asBitmap().skipMemoryCache(false);
            int defaultCover = R.drawable.ic_svg_music;
            ((RequestBuilder) ((RequestBuilder) requestOptions.placeholder(defaultCover)).error(defaultCover))
                    .load(mediaCardModel.getCoverUri().get()).into(new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // Failure logs and falls back to the default music icon.
                            HnLogger.info(TAG, "onLoadFailed, setDefaultPic");
                            MediaCardView.getCoverView(MediaCardView.this).setImageDrawable(
                                    ResourcesCompat.getDrawable(autoContext.getResources(),
                                            R.drawable.ic_svg_music, null));
                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap,
                                @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                            // A recycled bitmap is skipped, so the cover keeps its previous image
                            // rather than drawing one that can no longer be used.
                            if (!bitmap.isRecycled()) {
                                MediaCardView.getCoverView(MediaCardView.this)
                                        .setImageBitmap(bitmap);
                            }
                        }

                        // Nothing is done when Glide clears the request; the cover keeps what it
                        // last showed.
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });
        } else if (mediaCardModel.getCoverBitmap().isPresent()) {
            coverView.setImageBitmap(mediaCardModel.getCoverBitmap().get());
        } else {
            coverView.setImageDrawable(ResourcesCompat.getDrawable(
                autoContext.getResources(), R.drawable.ic_svg_music, null));
        }
    }

    /**
     * 播放失败超时检测
     */
    public final void scheduleTimeoutCheck() {
        // Removing before posting keeps at most one pending timeout, so repeated actions restart
        // the window. Example: taps at t=0 s and t=4 s make it fire at t=14 s unless playing
        // arrives first.
        hasTimeoutPending = true;
        AppThreads.getInstance().getMainHandler().removeCallbacks(playTimeoutRunnable);
        AppThreads.getInstance().getMainHandler().postDelayed(playTimeoutRunnable, MAX_PLAY_TIME_OUT);
    }

    /**
     * Starts the spinner, shows the play icon while loading and arms the timeout before sending
     * the command, so a slow or silent app still ends in the timeout tip.
     */
    public final void skipToNext() {
        HnLogger.info(TAG, "skipToNext");
        Optional<Context> autoContext = CarContextHolder.getCarContext();
        if (!autoContext.isPresent()) {
            HnLogger.warn(TAG, "skipToNext, car context is null");
            return;
        }
        if (mediaPkgName != null) {
            startLoadingAnimation();
            playStateView.setImageDrawable(ResourcesCompat.getDrawable(
                    autoContext.get().getResources(), R.drawable.ic_svg_play, null));
            scheduleTimeoutCheck();
            final Optional<MediaControllerWrapper> mediaController = MediaControllerManager
                .getInstance().getController(mediaPkgName);
            // Uses the controller for mediaPkgName when one exists, otherwise falls back to a
            // global next-track key event.
            if (mediaController.isPresent()) {
                HnLogger.info("MediaCardView",
                    "skipToNext: mediaController pkgName : "
                            + mediaController.get().getPackageName());
                mediaController.get().skipToNext();
            } else {
                MediaControllerManager.getInstance().sendMediaKeyEvent(KeyEvent.KEYCODE_MEDIA_NEXT);
            }
        } else {
            // Without a focused package, nothing is sent and only the no-media tip appears.
            HnLogger.info("MediaCardView", "skipToNext: mediaController not present");
            ToastUtil.show(R.string.no_media_tips);
        }
    }

    /**
     * Mirrors skipToNext step for step, with previous-track commands and key event.
     */
    public final void skipToPrevious() {
        HnLogger.info(TAG, "skipToPrevious");
        Optional<Context> autoContext = CarContextHolder.getCarContext();
        if (!autoContext.isPresent()) {
            HnLogger.warn(TAG, "skipToPrevious, car context is null");
            return;
        }
        if (mediaPkgName != null) {
            startLoadingAnimation();
            playStateView.setImageDrawable(ResourcesCompat.getDrawable(
                autoContext.get().getResources(), R.drawable.ic_svg_play, null));
            scheduleTimeoutCheck();
            final Optional<MediaControllerWrapper> mediaController = MediaControllerManager
                .getInstance().getController(mediaPkgName);
            if (mediaController.isPresent()) {
                HnLogger.info("MediaCardView", "skipToPrevious: mediaController pkgName : "
                        + mediaController.get().getPackageName());
                mediaController.get().skipToPrevious();
            } else {
                MediaControllerManager.getInstance().sendMediaKeyEvent(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
            }
        } else {
            HnLogger.info("MediaCardView", "skipToPrevious: mediaController not present");
            ToastUtil.show(R.string.no_media_tips);
        }
    }

    /**
     * Reloads the animation on every call. If loading fails, the loading view stays visible
     * without motion and no reconcile is scheduled.
     */
    public final void startLoadingAnimation() {
        loadingView.setVisibility(View.VISIBLE);
        loadingAnimation = AnimationUtils.loadAnimation(this.getContext(),
            R.anim.anim_media_button_loading);
        if (loadingAnimation == null) {
            HnLogger.warn(TAG, "startLoadingAnimation failed, animation is null");
            return;
        }
        loadingAnimation.setInterpolator(new LinearInterpolator());
        loadingView.startAnimation(loadingAnimation);
        animationStartTime = SystemClock.uptimeMillis();
        HnLogger.info(TAG, "startLoadingAnimation, mAnimationStartTime: " + animationStartTime);
        // Reposting resets the one-second reconcile so it always counts from the newest animation
        // start.
        AppThreads.getInstance().getMainHandler().removeCallbacks(ultimatePlayStateRunnable);
        AppThreads.getInstance().getMainHandler().postDelayed(ultimatePlayStateRunnable, 1000);
    }

    public final void unregisterHardKeyReceiver() {
        LocalBroadcastManager.getInstance(AppContextUtil.getAppContext())
            .unregisterReceiver(hardKeyReceiver);
    }

    /**
     * Clears the placeholder flag and binds text directly from the model before choosing the
     * cover.
     */
    public final void bindMediaInfo(final MediaCardModel mediaCardModel) {
        isDefaultMediaState = false;
        titleView.setText(mediaCardModel.getTitle());
        artistView.setText(mediaCardModel.getArtist());
        setMediaCover(mediaCardModel);
    }

    public final void updateCardPlayState(int playState) {
        Optional<Context> autoContext = CarContextHolder.getCarContext();
        if (!autoContext.isPresent()) {
            HnLogger.warn(TAG, "updateCardPlayState, car context is null");
            return;
        }
        // Stored before the suppression check so getUltimatePlayState still sees states that
        // arrive during the window.
        lastPlayState = playState;
        long animationTime = SystemClock.uptimeMillis() - animationStartTime;
        // Example: the animation started at uptime 10000; a state at 10300 is 300 ms in and
        // dropped, while one at 10600 is applied.
        if (isAnimating() && animationTime < 500) {
            HnLogger.info(TAG, "updateCardPlayState is not allowed during animation execution");
            return;
        }
        // Only STATE_PLAYING stops the spinner here and refreshes the dock item. Every other state
        // shows the play icon and clears isMusicActive but leaves any running spinner alone.
        if (playState == PlaybackState.STATE_PLAYING) {
            playStateView.setImageDrawable(ResourcesCompat.getDrawable(
                autoContext.get().getResources(), R.drawable.ic_svg_pause, null));
            isMusicActive = true;
            updateDockItem();
            stopLoadingAnimation();
        } else {
            playStateView.setImageDrawable(ResourcesCompat.getDrawable(
                autoContext.get().getResources(), R.drawable.ic_svg_play, null));
            isMusicActive = false;
        }
    }

    /**
     * 更新卡片数据
     *
     * @param currentMMCM 当前卡片数据模型
     * @param playState 播放状态
     */
    public void updateMediaCardData(final MediaCardModel currentMMCM, int playState) {
        // A null model or an empty package is ignored entirely, leaving the current card
        // unchanged.
        if (currentMMCM == null || TextUtils.isEmpty(currentMMCM.getPackageName())) {
            HnLogger.warn(TAG, "updateMediaCardData, mediaCardModel is null");
            return;
        }
        // The media report is sent only when the package changes, so repeated updates for the same
        // app report once.
        if (!currentMMCM.getPackageName().equals(mediaPkgName)) {
            mediaPkgName = currentMMCM.getPackageName();
            reportMedia(mediaPkgName);
        }
        HnLogger.info(TAG, "updateMediaCardData, mediaCardModel: "
                + currentMMCM + " playState: " + playState);
        bindMediaInfo(currentMMCM);
        // A pending timeout is cancelled only by STATE_PLAYING, after the text is bound and before
        // the icon is updated.
        if (hasTimeoutPending && playState == PlaybackState.STATE_PLAYING) {
            HnLogger.info(TAG, " media is playing, removeCallbacks!");
            AppThreads.getInstance().getMainHandler().removeCallbacks(playTimeoutRunnable);
            hasTimeoutPending = false;
        }
        updateCardPlayState(playState);
    }

    /**
     * Does nothing unless the animation exists and has started, then cancels it and hides the
     * loading view.
     */
    public final void stopLoadingAnimation() {
        if (loadingAnimation != null && loadingAnimation.hasStarted()) {
            loadingAnimation.cancel();
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Looks the app up in MediaAppManager first, then in MediaSupportManager's supported map; if
     * neither knows mediaPkgName, the dock is left as it is.
     */
    public final void updateDockItem() {
        final Optional<AppInfo> mediaAppInfo = MediaAppManager.getInstance().getMediaApp(mediaPkgName);
        if (mediaAppInfo.isPresent()) {
            DockManager.getInstance().updateDockItem(2, mediaAppInfo.get());
        } else {
            final Map<String, AppInfo> appSupportedMapByMDataView =
                MediaSupportManager.getInstance().getSupportedApps();
            if (appSupportedMapByMDataView.containsKey(mediaPkgName)) {
                DockManager.getInstance().updateDockItem(2,
                    appSupportedMapByMDataView.get(mediaPkgName));
            } else {
                HnLogger.info(TAG, "changeDockItem, not support media app");
            }
        }
    }

    /**
     * The spinner and timeout are started only when music is not active, so a pause tap does not
     * show loading.
     */
    public final void playOrPause(final boolean toPlay) {
        HnLogger.info(TAG, "changePlaySta mediaPkgName: "
                + mediaPkgName + " isMusicActive: " + isMusicActive);
        if (mediaPkgName != null) {
            if (!isMusicActive) {
                startLoadingAnimation();
                scheduleTimeoutCheck();
            }
            final Optional<MediaControllerWrapper> mediaController = MediaControllerManager
                .getInstance().getController(mediaPkgName);
            // A controller for mediaPkgName gets play or pause directly; otherwise a global play
            // or pause key event is sent.
            if (mediaController.isPresent()) {
                HnLogger.info(TAG, "play: mediaController pkgName : "
                        + mediaController.get().getPackageName());
                if (toPlay) {
                    mediaController.get().play();
                } else {
                    mediaController.get().pause();
                }
            } else {
                // For this one package no key event is sent at all, so only the spinner and
                // timeout, if started above, reflect the tap.
                if (!TextUtils.equals("com.sinyee.babybus.story", mediaPkgName)) {
                    if (toPlay) {
                        MediaControllerManager.getInstance().sendMediaKeyEvent(KeyEvent.KEYCODE_MEDIA_PLAY);
                    } else {
                        MediaControllerManager.getInstance().sendMediaKeyEvent(KeyEvent.KEYCODE_MEDIA_PAUSE);
                    }
                }
            }
        } else {
            // A null package sends nothing and shows the no-media tip.
            HnLogger.info(TAG, "play: mediaController not present");
            ToastUtil.show(R.string.no_media_tips);
        }
    }

    /**
     * 监听主题修改
     *
     * @param isDarkTheme 是否深色主题
     */
    public void applyThemeMode(boolean isDarkTheme) {
        // Every view is null-checked because initViews returns before assigning them when no car
        // context existed at inflation.
        Optional<Context> autoContext = CarContextHolder.getCarContext();
        if (!autoContext.isPresent()) {
            HnLogger.warn(TAG, "changeThemeMode, car context is null");
            return;
        }
        AppCompatImageView loading = loadingView;
        if (loading != null) {
            if (isDarkTheme) {
                loading.setImageDrawable(ResourcesCompat
                    .getDrawable(autoContext.get().getResources(), R.drawable.loading, null));
            } else {
                loading.setImageDrawable(ResourcesCompat
                    .getDrawable(autoContext.get().getResources(),
                            R.drawable.loading_light, null));
            }
        }
        TextView title = titleView;
        if (title != null) {
            title.setTextColor(autoContext.get().getColor(R.color.magic_color_text_primary));
        }
        TextView art = artistView;
        if (art != null) {
            art.setTextColor(autoContext.get().getColor(R.color.magic_color_text_secondary));
        }
        AppCompatImageView cover = coverView;
        if (cover != null) {
            // The cover is reset to the default music icon here, replacing any loaded cover art
            // until the next bind.
            cover.setImageDrawable(ResourcesCompat
                .getDrawable(autoContext.get().getResources(), R.drawable.ic_svg_music, null));
        }
        FrameLayout frameLayout = coverContainer;
        if (frameLayout != null) {
            frameLayout.setBackground(ResourcesCompat.getDrawable(autoContext.get().getResources(),
                    R.drawable.media_cover_bg, null));
        }
        AppCompatImageView previous = skipPreviousView;
        if (previous != null) {
            previous.setImageDrawable(ResourcesCompat.getDrawable(
                    autoContext.get().getResources(), R.drawable.ic_svg_previous, null));
            skipPreviousView.setBackgroundDrawable(ResourcesCompat.getDrawable(
                    autoContext.get().getResources(),
                    R.drawable.focus_media_control_btn_fill_bg, null));
        }
        AppCompatImageView playState = playStateView;
        if (playState != null) {
            // The play button icon follows isMusicActive, so a theme switch does not change the
            // shown state.
            playState.setImageDrawable(isMusicActive
                ? ResourcesCompat.getDrawable(autoContext.get().getResources(),
                    R.drawable.ic_svg_pause, null)
                : ResourcesCompat.getDrawable(autoContext.get().getResources(),
                    R.drawable.ic_svg_play, null));
            playStateView.setBackgroundDrawable(ResourcesCompat.getDrawable(
                    autoContext.get().getResources(),
                    R.drawable.focus_media_control_btn_fill_bg, null));
        }
        AppCompatImageView next = skipNextView;
        if (next != null) {
            next.setImageDrawable(ResourcesCompat.getDrawable(
                    autoContext.get().getResources(), R.drawable.ic_svg_next, null));
            skipNextView.setBackgroundDrawable(ResourcesCompat.getDrawable(
                    autoContext.get().getResources(),
                    R.drawable.focus_media_control_btn_fill_bg, null));
        }
    }

    /**
     * Only unregisters the hard-key receiver.
     */
    public void destroy() {
        HnLogger.info(TAG, "destroy");
        this.unregisterHardKeyReceiver();
    }

    /**
     * The uninstalled package is only logged; the card resets to its default state whatever
     * package is passed in.
     */
    public void handleAppUninstalled(final String packageName) {
        HnLogger.info(TAG, "handleAppUninstalled, focusMediaApp: "
            + mediaPkgName + " uninstalledApp: " + packageName);
        final Optional<Context> autoContext = CarContextHolder.getCarContext();
        if (!autoContext.isPresent()) {
            HnLogger.warn(TAG, "handleAppUninstalled, car context is null");
            return;
        }
        isDefaultMediaState = true;
        // Clearing the package makes the control buttons and hard keys show the no-media tip until
        // new data arrives.
        mediaPkgName = null;
        AppThreads.getInstance().getMainHandler().post(() -> showDefaultMedia(autoContext));
    }

    /**
     * Opens the media app only when MediaAppManager knows it. The launcher's allowed-app entry is
     * tried first, then any installed-app entry; if neither exists, only a warning is logged.
     */
    public final void handleClickEvent(final View view) {
        HnLogger.info(TAG, "handleClickEvent, view: " + view + " currentPkg: " + mediaPkgName);
        if (!TextUtils.isEmpty(mediaPkgName)
            && MediaAppManager.getInstance().getMediaApp(mediaPkgName).isPresent()) {
            final Optional<AppInfo> appInfoOptional = LauncherAppManager.getInstance()
                .getAllowedApp(mediaPkgName);
            if (appInfoOptional.isPresent()) {
                appInfoOptional.get().startApp(getContext(),
                    AppInfo.StartType.START_FROM_CARD, null);
            } else if (LauncherAppManager.getInstance().getInstalledApp(mediaPkgName).isPresent()) {
                LauncherAppManager.getInstance().getInstalledApp(mediaPkgName).get()
                    .startApp(getContext(), AppInfo.StartType.START_FROM_CARD, null);
            } else {
                HnLogger.warn(TAG, "handleClickEvent, not allowed" +
                    " open on garveMex, pkg: " + mediaPkgName);
            }
        } else {
            HnLogger.warn(TAG, "not support media app");
        }
    }

    /**
     * Resets the playback flags, looks up child views, then makes a tap anywhere on the card open
     * the media app.
     */
    public final void initListeners() {
        isMusicActive = false;
        hasTimeoutPending = false;
        initViews();
        setOnClickListener(this::handleClickEvent);
    }

    public final void initViews() {
        HnLogger.info(TAG, "initMediaCardView: ");
        Optional<Context> autoContext = CarContextHolder.getCarContext();
        if (!autoContext.isPresent()) {
            HnLogger.warn(TAG, "initMediaCardView, autoContext is null");
            return;
        }
        // Selecting the text views lets marquee-ellipsized titles scroll, if the layout uses
        // marquee.
        this.titleView = ((HwTextView) this.findViewById(R.id.title));
        titleView.setSelected(true);
        this.artistView = ((HwTextView) this.findViewById(R.id.artist));
        artistView.setSelected(true);
        this.coverView = (HwImageView) this.findViewById(R.id.media_cover);
        coverView.setImageDrawable(ResourcesCompat.getDrawable(autoContext.get()
            .getResources(), R.drawable.ic_svg_music, null));
        this.coverContainer = (FrameLayout) this.findViewById(R.id.media_cover_container);
        // Rounds the cover container with the card's configured radius so the cover art is clipped
        // to it.
        CornerRadiusUtil.setCornerRadius(
                this.coverContainer,
                getResources().getDimensionPixelSize(R.dimen.media_card_cover_radius));
        coverContainer.setBackground(ResourcesCompat.getDrawable(autoContext
            .get().getResources(), R.drawable.media_cover_bg, null));
        this.appBadgeView = ((HwImageView) this.findViewById(R.id.media_app_icon));
        this.skipPreviousView = ((HwImageView) this.findViewById(R.id.skipPre));
        this.skipPreviousView.setOnClickListener(this::onSkipPreviousClick);
        this.playStateView = (HwImageView) this.findViewById(R.id.playState);
        this.playStateView.setOnClickListener(this::onPlayStateClick);
        this.skipNextView = (HwImageView) this.findViewById(R.id.skipNext);
        this.skipNextView.setOnClickListener(this::onSkipNextClick);
        this.loadingView = ((HwImageView) this.findViewById(R.id.loading));
        // Picks the loading drawable matching the current theme, the same pair that applyThemeMode
        // switches between.
        loadingView.setImageDrawable(ThemeConfigManager.getInstance().isDarkMode()
            ? AppCompatResources.getDrawable(autoContext.get(), R.drawable.loading)
            : AppCompatResources.getDrawable(autoContext.get(), R.drawable.loading_light));
    }

    /**
     * Views are looked up before the receiver is registered, so a hard-key broadcast never reaches
     * a card whose view fields are unset by that step.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        this.initListeners();
        this.registerHardKeyReceiver();
    }

    /**
     * The same started check used by stopLoadingAnimation; updateCardPlayState combines it with
     * the 500 ms window.
     */
    public final boolean isAnimating() {
        return loadingAnimation != null && loadingAnimation.hasStarted();
    }


    /**
     * 卡片重置为默认数据
     *
     * @param currentMMCM 默认卡片数据模型
     */
    public void setDefaultMediaData(MediaCardModel currentMMCM) {
        // A null model is ignored.
        if (currentMMCM == null) {
            HnLogger.warn(TAG, "setDefaultMediaData, mediaCardModel is null");
            return;
        }
        HnLogger.info(TAG, "setDefaultMediaData, mediaCardModel: " + currentMMCM);
        // With an empty package, placeholder text is shown and mediaPkgName is left unchanged.
        // With a package, it is adopted and reported on every call, unlike updateMediaCardData.
        // The placeholder flag then becomes true when the model carries no media info.
        if (TextUtils.isEmpty(currentMMCM.getPackageName())) {
            isDefaultMediaState = true;
            titleView.setText(R.string.default_media_state);
            artistView.setText(R.string.default_artist_name);
        } else {
            mediaPkgName = currentMMCM.getPackageName();
            reportMedia(mediaPkgName);
            isDefaultMediaState = !currentMMCM.hasMediaInfo();
            titleView.setText(currentMMCM.getTitle());
            artistView.setText(currentMMCM.getArtist());
        }
        // Runs in both branches; an empty package always falls into setMediaCover's default-cover
        // path.
        setMediaCover(currentMMCM);
    }
}
