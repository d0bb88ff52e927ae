/*
 * Base activity for media app screens: it connects to an IMediaClient, relays dialog button clicks
 * back to that client, and draws the cover icon and a blurred full-screen background. onCreate
 * calls startMedia, which arms the timeout task and registers dialogCallback under dialogTag. A
 * subclass then calls connectMediaClient, which reuses the client cached per packageName in
 * StatusCacheManager or creates one under a 10-second timeout. Subclasses react through the empty
 * hooks onMediaReady, onMediaConnected, onMediaStop and onBackClick. The blur is built on the
 * background handler and applied on the main handler, and stopMedia undoes the registration when
 * the activity is destroyed.
 */
package com.hihonor.auto.thirdapps.media.ui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import app.media.MediaActivityManager;

import app.media.util.MediaActivityUtils;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.hihonor.auto.activity.SafeFragmentActivity;
import com.hihonor.auto.bean.PlayStateData;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.carui.carfocus.CarKnobUtils;
import com.hihonor.auto.constant.CommonMediaConstants;
import com.hihonor.auto.dialog.DialogWindowManager;
import com.hihonor.auto.thirdapps.media.core.client.IMediaClient;
import com.hihonor.auto.thirdapps.media.core.client.IMediaClientChangeListener;
import com.hihonor.auto.thirdapps.media.core.client.IMediaClientInitListener;
import com.hihonor.auto.thirdapps.media.ui.statuscache.StatusCacheManager;
import com.hihonor.auto.utils.BitmapScaler;
import com.hihonor.auto.utils.BundleUtil;
import com.hihonor.auto.utils.ComponentUtils;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.GlideImageLoader;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.utils.MediaCommonUtil;
import com.hihonor.auto.widget.CircleImageView;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;

import velririx.CarNavigationBarManager;

import java.util.Optional;

import app.navi.AutoDisplayUtils;

import app.theme.ThemeConfigManager;

import obderex.ObdeRexItemData;

import app.viewstate.ViewState;

/**
 * 媒体应用界面父类，封装了媒体客户端的连接、媒体弹窗的显示、图标与背景的更新等基础方法
 */
public class MediaActivity extends SafeFragmentActivity {
    private static final String TAG = "CarMediaActivity_Parent: ";

    // 媒体连接超时时间
    private final int TIMEOUT_MEDIA = 10 * 1000;

    /**
     * Click values written into the bundle for the ICC protocol: button_one maps to left and
     * button_two maps to right.
     */
    private static final String DIALOG_CLICK_WHAT_LEFT = "left";
    private static final String DIALOG_CLICK_WHAT_RIGHT = "right";

    // media 服务
    public IMediaClient mediaClient;

    // 是否需要显示模糊背景
    public boolean needBlurBg;

    // app icon背景view
    public HwImageView backgroundView;

    // 展示媒体icon。封面或者图标
    public CircleImageView appIconView;

    public CircleImageView placeholderIconView;

    /**
     * Only written to the log in this class; subclasses set it to record where the screen was
     * opened from.
     */
    public String startFromWhere = "";

    /**
     * Key for the StatusCacheManager cache and for app info lookups. An empty value is taken to
     * mean the activity is gone, so notifyMediaConnected drops a late connect notification when it
     * finds it empty.
     */
    public String packageName = "";

    /**
     * Only cleared, in stopMedia, within this class.
     */
    public Runnable delayedTask = null;

    // 封面动画
    public ObjectAnimator iconAnimator = null;

    // 用于判断媒体是否已经在运行
    public boolean mediaStarted = false;

    /**
     * Saved when the window loses focus while the decor view still holds it, so the knob focus
     * handling can restore it later.
     */
    public View focusedView;

    public Drawable focusedForeground;

    // 判断是哪个活动的常量，每个子activity根据业务定义自己的tag
    public String dialogTag = "";

    // 媒体连接超时处理事件
    public Runnable timeoutTask = null;

    /**
     * Registered with DialogWindowManager under dialogTag in startMedia and unregistered in
     * stopMedia. It turns a generic button id into the click key each protocol expects, then hands
     * the same bundle to mediaClient.clickDialog.
     */
    public DialogWindowManager.DialogCallback dialogCallback = new DialogWindowManager.DialogCallback() {
        @Override
        public void onDialogCancel() {
        }

        @Override
        public void onButtonClick(String clickWhat, Bundle bundle) {
            // A click is dropped without reaching the client if the id is empty, the bundle is
            // missing or no client is connected yet.
            if (TextUtils.isEmpty(clickWhat) || bundle == null || mediaClient == null) {
                LogUtils.logWarn(TAG, "onButtonClick, param is null");
                return;
            }
            LogUtils.logInfo(TAG, "onButtonClick, clickWhat: " + clickWhat + " bundle: " + bundle);
            switch (mediaClient.getMediaProtocol()) {
                // ICC only knows two buttons. Any other id returns before clickDialog, so the
                // media app never hears of it.
                case ICC:
                    String clickWhatValue = "";
                    if (TextUtils.equals(clickWhat, "button_one")) {
                        clickWhatValue = DIALOG_CLICK_WHAT_LEFT;
                    } else if (TextUtils.equals(clickWhat, "button_two")) {
                        clickWhatValue = DIALOG_CLICK_WHAT_RIGHT;
                    } else {
                        LogUtils.logWarn(TAG, "onButtonClick, unKnown condition, clickWhat: " + clickWhat);
                        return;
                    }
                    bundle.putString("hicar.media.bundle.CLICK_WHAT", clickWhatValue);
                    break;
                // HCC takes the raw button id unchanged.
                case HCC:
                    bundle.putString("HonorAuto.Dialog.bundle.CLICK_WHAT", clickWhat);
                    break;
                // UCAR reads dialog_button_number, which defaults to 2 when absent, to tell what
                // the second button means. For example, button_two gives NEGATIVE with 2 buttons
                // and MEDIUM with 3, while button_three is always NEGATIVE.
                case UCAR:
                    String clickWhatValue1 = "";
                    if (TextUtils.equals(clickWhat, "button_one")) {
                        clickWhatValue1 = "POSITIVE";
                    } else if (TextUtils.equals(clickWhat, "button_two")) {
                        if (BundleUtil.getIntWithDefault(bundle,
                            "dialog_button_number",
                            2) == 2) {
                            clickWhatValue1 = "NEGATIVE";
                        } else {
                            clickWhatValue1 = "MEDIUM";
                        }
                    } else if (TextUtils.equals(clickWhat, "button_three")) {
                        clickWhatValue1 = "NEGATIVE";
                    }
                    // An unknown id under UCAR is still sent, as an empty string, unlike under
                    // ICC.
                    bundle.putString("ucar.media.bundle.CLICK_WHAT", clickWhatValue1);
                    break;
                default:
                    break;
            }
            // Reached for every protocol, including those the switch does not name; those get the
            // bundle with no click key added.
            mediaClient.clickDialog(bundle);
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hooks and the dialog callback are set up on each create. dialogTag must already hold
        // its final value here, because the callback is registered under that tag.
        startMedia();
    }

    /**
     * context准备好时的回调
     */
    public void onContextReady(Context mdContext) {
    }

    /**
     * 重新启动媒体
     */
    public void restartMedia() {
        // Runs only while isMediaStarted reports false. It fully tears down with stopMedia before
        // starting again, so the dialog callback is never registered twice.
        if (!isMediaStarted()) {
            LogUtils.logInfo(TAG, "reCallMediaStart");
            stopMedia();

            // 创建媒体内容
            startMedia();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This only stops the hooks, dialog and timeout. The client stays in StatusCacheManager,
        // so a later screen for the same package can reuse it.
        stopMedia();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both Back and Escape are consumed here and routed to onBackClick, so the default finish
        // on Back never runs unless a subclass calls it.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
            LogUtils.logInfo(TAG, "onKeyDown, clickBack");
            onBackClick();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        View rootView = getWindow().getDecorView();
        // The focus is only recorded when focus is lost while the decor view still had it. A later
        // gain of focus then passes the saved view and foreground to CarKnobUtils.
        if (!hasFocus && rootView.hasFocus()) {
            focusedView = getCurrentFocus();
            focusedForeground = (focusedView == null) ? null : focusedView.getForeground();
        }
        ViewState viewState = new ViewState(hasFocus, rootView, focusedView, focusedForeground);
        // When CarKnobUtils reports the change as handled, the saved focus is cleared so it is not
        // applied twice.
        if (CarKnobUtils.handleWindowFocusChanged(getBaseContext(), ":Focus MediaActivity ", viewState)) {
            focusedView = null;
            focusedForeground = null;
        }
    }

    /**
     * Hook called from startMedia, before the dialog callback is registered.
     */
    public void onMediaReady() {
    }

    /**
     * Hook run on the main thread once a client is available, whether it was newly created or
     * taken from the cache.
     */
    public void onMediaConnected() {
    }

    /**
     * Hook called at the end of stopMedia.
     */
    public void onMediaStop() {
    }

    /**
     * Hook for Back and Escape key presses.
     */
    public void onBackClick() {
    }

    /**
     * 获取当前媒体协议类型：UCar和QQ音乐返回0，其他返回1
     */
    public int getMediaProtocolType() {
        // A missing client is treated like UCAR and gives 0. For example, QQ_MUSIC gives 0, while
        // ICC and HCC give 1.
        if (mediaClient == null) {
            return 0;
        }
        return mediaClient.getMediaProtocol() == CommonMediaConstants.MediaProtocol.UCAR
            || mediaClient.getMediaProtocol() == CommonMediaConstants.MediaProtocol.QQ_MUSIC
            ? 0
            : 1;
    }

    /**
     * 获取默认应用icon，优先使用媒体应用传递过来的图标，否则使用本地应用图标
     */
    public Optional<Bitmap> getDefaultIconBitmap() {
        // The icon sent by the media app wins. Only when it is missing or recycled is the locally
        // installed app icon used, and only if that icon is a BitmapDrawable with a live bitmap.
        if (mediaClient != null && mediaClient.getSelneTixUiData() != null) {
            Bitmap iconBitmap = mediaClient.getSelneTixUiData().getAppIcon();
            if (iconBitmap == null || iconBitmap.isRecycled()) {
                LogUtils.logInfo(TAG, "getIconBitmap own bitmap");

                // 优先load应用图标
                Drawable tempDrawable = mediaClient.getMediaAppInfo(packageName).getIcon();
                LogUtils.logInfo(TAG, "tempDrawable\uff1a " + tempDrawable);
                if (!(tempDrawable instanceof BitmapDrawable)) {
                    LogUtils.logWarn(TAG, "tempDrawable not instance BitmapDrawable");
                    return Optional.empty();
                }
                Bitmap m1Bitmap = ((BitmapDrawable) tempDrawable).getBitmap();
                if (m1Bitmap == null || m1Bitmap.isRecycled()) {
                    LogUtils.logWarn(TAG, "getIconBitmap, bitmap is illegal");
                    return Optional.empty();
                }

                // The local icon is resized through BitmapScaler before use, while the icon sent
                // by the app is returned as is.
                iconBitmap = BitmapScaler.createScaledIcon(m1Bitmap, 0.06F, 0.88F);
            }
            return Optional.ofNullable(iconBitmap);
        } else {
            LogUtils.logWarn(TAG, "mediaClient is null");
            return Optional.empty();
        }
    }

    /**
     * 获取安全的包名
     */
    public String getSafePackageName() {
        // Turns null into an empty string, so callers can concatenate or compare it without a null
        // check.
        return TextUtils.isEmpty(packageName) ? "" : packageName;
    }

    /**
     * 连接媒体服务
     *
     * @param onClientChangeListener
     *            媒体应用变更监听
     */
    public void connectMediaClient(IMediaClientChangeListener onClientChangeListener, String serviceName) {
        // Clients are cached per package, so reopening a screen for the same app reuses a live
        // connection instead of binding again.
        mediaClient = StatusCacheManager.getInstance().getStatusCacheModel(packageName).getMediaClient();
        if (mediaClient == null) {
            LogUtils.logInfo(TAG, "start create mediaClient, packageName: " + packageName + " startFrom: " + startFromWhere);
            // This arms timeoutTask, which startMedia must already have set. If init does not
            // report back within TIMEOUT_MEDIA, showTimeoutError tears the media down.
            startTimeout();
            IMediaClient.create(packageName, serviceName, new IMediaClientInitListener() {
                @Override
                public void onClientInitSuc(IMediaClient client) {
                    LogUtils.logInfo(TAG, "onClientInitSuc");
                    // Cancelled first, so a success that arrives near the deadline is not followed
                    // by the timeout teardown.
                    cancelTimeoutTask(MediaActivity.this);
                    mediaClient = client;
                    // The result is cached before the null check, so a null client is stored too.
                    StatusCacheManager.getInstance().getStatusCacheModel(packageName).setMediaClient(mediaClient);
                    if (client == null) {
                        LogUtils.logWarn(TAG, "mediaClient is null");
                    } else {
                        mediaClient.registerClientChangeListener(serviceName, onClientChangeListener);
                        // The init callback may come on another thread, so onMediaConnected is
                        // posted to the main handler.
                        AppExecutors.getInstance().getMainHandler().post(this::notifyMediaConnected);
                    }
                }

                private void notifyMediaConnected() {
                    if (TextUtils.isEmpty(packageName)) {
                        LogUtils.logWarn(TAG, "the activity may be destroyed");
                        return;
                    }
                    onMediaConnected();
                }

                @Override
                public void onClientInitError(int errorCode, String errorCodeMsg) {
                    LogUtils.logInfo(TAG, "onClientInitError, errorCode: " + errorCode + " errorCodeMsg: " + errorCodeMsg);
                    // A missing permission sends the user to the permission screen for this
                    // package and closes this one. Any other error resets through
                    // MediaActivityUtils.init and destroyMedia, which finishes every media
                    // activity.
                    if (errorCode == CommonMediaConstants.ServiceInitErrorState.ERROR_WITH_NO_PERMISSION.getErrorCode()) {
                        MediaActivityUtils.startPermissionActivity(getBaseContext(), packageName);
                        finish();
                    } else {
                        MediaActivityUtils.init();
                        destroyMedia();
                    }
                }
            });
        } else {
            LogUtils.logInfo(TAG, "mediaClient already exist, pkgName: " + packageName + " startFromWhere: " + startFromWhere);
            mediaClient.registerClientChangeListener(serviceName, onClientChangeListener);
            // When a cached client is reused there is no timeout, and onMediaConnected is still
            // posted rather than called directly, which keeps the same threading as the creation
            // path.
            AppExecutors.getInstance().getMainHandler().post(this::onMediaConnected);
        }
    }

    /**
     * 获取dialog的tag，用于判断是哪个activity
     *
     * @return 返回当前activity的dialog的tag
     */
    public String getDialogTag() {
        return dialogTag;
    }

    /**
     * Null becomes an empty string, so the tag used for register, unregister and dismiss is never
     * null.
     */
    public void setDialogTag(String tag) {
        if (tag == null) {
            this.dialogTag = "";
        } else {
            this.dialogTag = tag;
        }
    }

    /**
     * 显示或隐藏媒体弹窗
     */
    public void showOrHideMediaDialog(Bundle bundle) {
        // The bundle is both read and written here, and callers must pass a non-null one.
        if (mediaClient == null) {
            LogUtils.logWarn(TAG, "showOrHideMediaDialog, mediaClient is null");
            return;
        }

        LogUtils.logInfo(TAG, "showOrHideMediaDialog, bundle: " + bundle + " mTag: " + dialogTag);
        // The protocol number is stored in the bundle so the dialog side can tell which protocol
        // sent it.
        bundle.putInt("dialog_media_protocol_type", mediaClient.getMediaProtocol().getValue());
        // Each protocol marks a cancel request with its own boolean key. When that key is true,
        // the dialog for this activity's tag is dismissed and nothing is shown.
        switch (mediaClient.getMediaProtocol()) {
            case ICC:
                if (BundleUtil.getBoolean(bundle, "hicar.media.bundle.IS_CANCEL")) {
                    DialogWindowManager.getInstance().dismissDialogByTag(dialogTag);
                    return;
                }
                break;
            case HCC:
                if (BundleUtil.getBoolean(bundle, "HonorAuto.media.event.DIALOG_CANCEL")) {
                    DialogWindowManager.getInstance().dismissDialogByTag(dialogTag);
                    return;
                }
                break;
            case UCAR:
                if (BundleUtil.getBoolean(bundle, "ucar.media.event.DISMISS_DIALOG")) {
                    DialogWindowManager.getInstance().dismissDialogByTag(dialogTag);
                    return;
                }
                break;
            case QQ_MUSIC:
                if (BundleUtil.getBoolean(bundle, "hicar.media.bundle.IS_CANCEL")) {
                    DialogWindowManager.getInstance().dismissDialogByTag(dialogTag);
                    return;
                }
                break;
            default:
                break;
        }

        // Showing is posted on the main handler 500 ms later. The bundle is used as it stands at
        // that time.
        AppExecutors.getInstance().getMainHandler().postDelayed(() -> showDialog(bundle), 500L);
    }

    /**
     * Shows the dialog through showDialogOfType(0, -1, ...) under this activity's tag, with the
     * bundle as its data.
     */
    private void showDialog(Bundle bd) {
        DialogWindowManager.getInstance().showDialogOfType(0, -1, dialogTag, bd);
    }

    /**
     * Cover source order is the remote cover URI, then the icon bitmap sent by the app, then the
     * default icon. The animator is paused first, and updateAppIconAnimation is the method that
     * starts it again.
     */
    public void updateAppIcon() {
        if (appIconView == null || iconAnimator == null || mediaClient == null) {
            LogUtils.logWarn(TAG, "updateAppIcon, invalid args");
            return;
        }
        if (iconAnimator.isRunning()) {
            iconAnimator.pause();
        }
        boolean licenseDark = ThemeConfigManager.getInstance().isDarkMode();
        Optional<Uri> albumCoverUrlOptional;
        // QQ_MUSIC item data carries its cover as a string, so the item is cast to ObdeRexItemData
        // and the string parsed. Other protocols give an Optional Uri directly.
        if (mediaClient.getMediaProtocol() == CommonMediaConstants.MediaProtocol.QQ_MUSIC) {
            albumCoverUrlOptional = Optional.ofNullable(Uri.parse(((ObdeRexItemData) mediaClient.getMediaItemData()).getAlbumCoverUri()));
        } else {
            albumCoverUrlOptional = mediaClient.getMediaItemData().getIconUrl();
        }
        if (albumCoverUrlOptional.isPresent()) {
            Uri imageUri = albumCoverUrlOptional.orElse(null);
            if (imageUri == null) {
                LogUtils.logWarn(TAG, "updatePic failed return");
                return;
            }
            String targetUrl = imageUri.toString();

            // 网络加载封面
            GlideImageLoader.loadImageToTarget(this, targetUrl, MediaCommonUtil.getDefaultMediaIcon(licenseDark), new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    LogUtils.logInfo(TAG, "updateAppIcon, from internet");
                    if (appIconView != null) {
                        appIconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        appIconView.setImageBitmap(resource);
                    }
                    // The loaded cover is also the source of the blurred background, so the two
                    // always match.
                    updateBlurBackground(resource);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    LogUtils.logInfo(TAG, "onLoadFailed, setDefaultIcon");
                    // A failed load falls back to the same default path as having no cover at all,
                    // which means the app icon plus the themed default background.
                    applyDefaultIcon(MediaActivity.this);
                }
            });
        } else if (mediaClient.getMediaItemData().getIcon().isPresent()) {
            // 应用传递的icon加载
            LogUtils.logInfo(TAG, "updateAppIcon, from icon");
            // The app-supplied icon is read again for the background, rather than reused from the
            // first read.
            appIconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            appIconView.setImageBitmap(mediaClient.getMediaItemData().getIcon().get());
            updateBlurBackground(mediaClient.getMediaItemData().getIcon().get());
        } else {
            // 设置默认的图标
            setDefaultIcon();
        }
    }

    /**
     * Ties the cover rotation to the play state. Playing with a stopped animator starts it,
     * playing with a paused animator resumes it, and any non-playing state pauses a running
     * animator. Other combinations are only logged.
     */
    public void updateAppIconAnimation() {
        if (appIconView == null || iconAnimator == null || mediaClient == null) {
            LogUtils.logWarn(TAG, "updateAppIconAnimation, invalid args");
            return;
        }
        PlayStateData state = mediaClient.getPlayStateData();
        if (state == null) {
            LogUtils.logWarn(TAG, "updateAppIconAnimation, playStateData is null");
            return;
        }
        if (state.getState() == PlaybackState.STATE_PLAYING && !iconAnimator.isRunning()) {
            iconAnimator.start();
        } else if (state.getState() == PlaybackState.STATE_PLAYING && iconAnimator.isRunning() && iconAnimator.isPaused()) {
            iconAnimator.resume();
        } else if (state.getState() != PlaybackState.STATE_PLAYING && iconAnimator.isRunning()) {
            iconAnimator.pause();
        } else {
            LogUtils.logWarn(TAG, "updateAppPicAni, not playing state: " + state.getState());
        }
    }

    /**
     * Call this on the main thread, since it touches the view first. The heavy drawing is posted
     * to the background handler.
     */
    public void updateBlurBackground(Bitmap blurImageBitmap) {
        backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        AppExecutors.getInstance().getBackgroundHandler().post(() -> createBlurBackground(blurImageBitmap));
    }

    private void createBlurBackground(Bitmap blurImageBitmap) {
        // These are checked again on the background thread, because the client or view may have
        // changed between the post and the run.
        if (blurImageBitmap == null || blurImageBitmap.isRecycled() || mediaClient == null || backgroundView == null) {
            LogUtils.logWarn(TAG, "setBackgroundPic, invalid params");
            return;
        }
        // A same-size ARGB_8888 copy is drawn, so the blur never changes the source bitmap.
        Bitmap blurBg = Bitmap.createBitmap(blurImageBitmap.getWidth(), blurImageBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(blurBg);
        Paint paint = new Paint();
        // The blur colour comes from the car display context when there is one, otherwise from
        // this activity. SRC_ATOP tints only where the source has alpha.
        paint.setColorFilter(new PorterDuffColorFilter(
            AutoDisplayUtils.getAutoDisplayContext().orElse(this).getColor(R.color.media_play_background_blur_color), PorterDuff.Mode.SRC_ATOP));
        Rect rect = new Rect(0, 0, blurBg.getWidth(), blurBg.getHeight());
        RectF rectF = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
        canvas.drawBitmap(blurImageBitmap, rect, rectF, paint);

        // 对图片做模糊处理,设置模糊半径
        Optional<Bitmap> blurIcon = Optional.empty();
        if (mediaClient != null) {
            blurIcon = mediaClient.blur(blurBg, 21, 8);
        }
        if (!blurIcon.isPresent()) {
            LogUtils.logWarn(TAG, "blurIcon is null");
            return;
        }
        // The density is set to the car display DPI so the bitmap scales against that screen
        // rather than the phone's.
        blurIcon.get().setDensity(AutoDisplayUtils.getAutoDisplayDensityDpi());
        Optional<Bitmap> finalBlurIcon = blurIcon;
        // The result goes back to the main handler, because applyBlurBackground sets the view
        // image.
        AppExecutors.getInstance().getMainHandler().post(() -> applyBlurBackground(finalBlurIcon.get()));
    }

    /**
     * Scales the blurred image to the car display size, crops a vertical band centred on it, then
     * crops off the dock area.
     */
    public final void applyBlurBackground(Bitmap blurIcon) {
        Bitmap realBitmap = null;
        Bitmap realSceneBg = null;
        Bitmap scaleBitmap = null;
        try {
            Optional<Bitmap> scaleDrawable = BitmapScaler.scaleBitmap(blurIcon, AutoDisplayUtils.getAutoDisplayWidth(), AutoDisplayUtils.getAutoDisplayHeight());
            if (!scaleDrawable.isPresent()) {
                LogUtils.logWarn(TAG, "setBlurBg error, bitmap is null");
                return;
            }
            scaleBitmap = scaleDrawable.get();
            // For example, with a scaled height of 1920 and a display height of 720, the start row
            // is (1920 - 720) / 2 = 600, so rows 600 to 1319 are kept.
            realSceneBg = Bitmap.createBitmap(scaleBitmap, 0, (scaleBitmap.getHeight() - AutoDisplayUtils.getAutoDisplayHeight()) / 2, scaleBitmap.getWidth(),
                AutoDisplayUtils.getAutoDisplayHeight());

            // 依然需要裁剪dock区域，显示的模糊背景才居中
            int dockWidth = AutoDisplayUtils.getAutoDockWidth(false);
            int dockHeight = AutoDisplayUtils.getAutoDockHeight(false);
            // The dock width is removed from the left side and the dock height from the bottom.
            // With a dock 100 px wide and 0 px high on a 1920 px wide band, the crop starts at x =
            // 100 and is 1820 px wide.
            realBitmap = Bitmap.createBitmap(realSceneBg, dockWidth, 0, realSceneBg.getWidth() - dockWidth, realSceneBg.getHeight() - dockHeight);
        } catch (IllegalArgumentException e) {
            // A crop that falls outside the bitmap throws IllegalArgumentException. The exception
            // is logged here, and realBitmap stays null.
            if (scaleBitmap != null) {
                LogUtils.logError(TAG,
                    "setBlurBg happen exception, bitmap(" + scaleBitmap.getWidth() + "," + scaleBitmap.getHeight() + ") display(" + AutoDisplayUtils.getAutoDisplayWidth()
                        + "," + AutoDisplayUtils.getAutoDisplayHeight() + ")");
            }
        }
        // This runs even when the scale step returned early. After a caught exception, the view
        // gets the null realBitmap.
        backgroundView.setImageBitmap(realBitmap);
        // The navigation bar gets the uncropped band, which still includes the dock area.
        if (needBlurBg) {
            CarNavigationBarManager.getInstance().refreshBackground(true, realSceneBg);
        }
    }

    /**
     * The icon is only set when a default bitmap exists. The background is always rebuilt from the
     * themed default media icon.
     */
    public final void setDefaultIcon() {
        LogUtils.logInfo(TAG, "setDefaultIcon");
        Optional<Bitmap> bitmap = getDefaultIconBitmap();
        if (bitmap.isPresent()) {
            LogUtils.logInfo(TAG, "updateAppIcon, from default");

            // 兜底，显示默认的icon
            appIconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            appIconView.setImageBitmap(bitmap.get());
        }
        // 模糊背景图初始化
        Drawable blueDrawable = ResourcesCompat.getDrawable(getResources(), MediaCommonUtil.getDefaultMediaIcon(ThemeConfigManager.getInstance().isDarkMode()),
            null);
        // The drawable is turned into a bitmap, because the blur path only works on bitmaps.
        Bitmap blurBitmap = BitmapScaler.drawableToBitmap(blueDrawable);
        updateBlurBackground(blurBitmap);
    }

    /**
     * FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of the target to the front
     * instead of stacking a new one.
     */
    public void startTargetActivity(Activity activity, Class<?> targetActivity) {
        Intent mapIntent = new Intent(activity, targetActivity);
        mapIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        ComponentUtils.startActivitySafely(activity, mapIntent);
    }

    /**
     * Static bridge used by the Glide target to reach the outer activity.
     */
    public static void applyDefaultIcon(MediaActivity activity) {
        activity.setDefaultIcon();
    }

    /**
     * Cancelling first keeps a single pending timeout, so calling this twice only restarts the
     * 10-second countdown.
     */
    public final void startTimeout() {
        cancelTimeout();
        // The timeout runs on the background handler. Because timeoutTask is read at call time,
        // startMedia must have set it.
        AppExecutors.getInstance().getBackgroundHandler().postDelayed(timeoutTask, TIMEOUT_MEDIA);
    }

    public final void cancelTimeout() {
        AppExecutors.getInstance().getBackgroundHandler().removeCallbacks(timeoutTask);
    }

    /**
     * Static bridge used by the client init listener.
     */
    public static void cancelTimeoutTask(MediaActivity activity) {
        activity.cancelTimeout();
    }

    /**
     * The client is destroyed before its cache entry is removed, so the next connect creates a new
     * client instead of finding a dead one.
     */
    public void destroyMedia() {
        LogUtils.logInfo(TAG, "destroyMedia");
        if (mediaClient != null) {
            mediaClient.destroy();
        }
        StatusCacheManager.getInstance().removeStatusCacheModel(packageName);
        // Teardown ends every media activity, not just this one.
        MediaActivityManager.getInstance().finishAllActivities();
    }

    /**
     * Shares the reset path used for non-permission init errors.
     */
    private void showTimeoutError() {
        LogUtils.logInfo(TAG, "time out, show error tip");
        MediaActivityUtils.init();
        destroyMedia();
    }

    public final void startMedia() {
        // Set first, so that connectMediaClient called from onMediaReady already has a task to
        // arm.
        timeoutTask = this::showTimeoutError;
        // Earlier media activities are cleared before the hooks run.
        MediaActivityManager.getInstance().clearPreActivities();
        onMediaReady();
        // Registered under the tag current at this moment. A tag changed later will not match this
        // registration in stopMedia.
        DialogWindowManager.getInstance().registerCallback(dialogTag, dialogCallback);
    }

    public final void stopMedia() {
        // Only a dialog shown under this activity's own tag is dismissed, so another screen's
        // dialog is left alone.
        if (DialogWindowManager.getInstance().isDialogShowing() && DialogWindowManager.getInstance().getCurrentTag().equals(dialogTag)) {
            DialogWindowManager.getInstance().dismissDialog();
        }
        DialogWindowManager.getInstance().unRegisterCallback(dialogTag);
        cancelTimeout();
        // Nulling the task after cancelling means a later startTimeout has nothing to post until
        // startMedia runs again.
        timeoutTask = null;
        delayedTask = null;
        onMediaStop();
    }

    /**
     * restartMedia reads this field. The base class leaves it false, so restart runs unless a
     * subclass sets it.
     */
    public boolean isMediaStarted() {
        return mediaStarted;
    }
}
