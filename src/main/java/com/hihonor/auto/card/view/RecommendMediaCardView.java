/*
 * Shows a recommended media item (app icon and name, album, song, cover) with a play button and a
 * delete button; tapping the card body opens the media app. updateCardData stores mediaItem and
 * fills the views. The cover is tinted and blurred on the background handler (applyBlurredCover),
 * and the result is posted back to the main handler, which crops it and sets it as the background
 * (setBlurBg). Play starts a spinner, arms a 10 s timeout that ends in a "not supported" toast,
 * and asks RecommendMediaDataManager to play. cancelLoading disarms the timeout, stops the spinner
 * and removes the card.
 */
package com.hihonor.auto.card.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.res.ResourcesCompat;

import com.hihonor.auto.card.BusinessCardManager;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.datareport.smartcabin.DataReporterEnum;
import com.hihonor.auto.drivemode.R;
import com.hihonor.auto.recommend.RecommendMediaDataManager;
import com.hihonor.auto.utils.AppExecutors;
import com.hihonor.auto.utils.PackageManagerUtil;
import com.hihonor.auto.utils.BitmapBlurUtil;
import com.hihonor.auto.utils.BitmapScaler;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.auto.utils.PackageUtil;
import com.hihonor.auto.utils.ViewUtil;
import com.hihonor.uikit.hniconvectordrawable.widget.HnIconVectorDrawable;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import recommend2.RecommendMediaItem;

import java.util.Optional;

public class RecommendMediaCardView extends RelativeLayout {
    private static final String TAG = "DMCardView_RecommendMedia: ";
    public HwImageView appIcon;
    public HwTextView appName;
    public HwTextView albumTitle;
    public HwTextView songText;
    public FrameLayout controlButton;
    public HwImageView loadingIcon;
    public HwImageView controlIcon;
    public HwImageView coverImage;
    public HwImageView deleteButton;
    public RecommendMediaItem mediaItem;
    public Animation loadingAnimation;
    /**
     * Uptime in ms when the spinner last started; in this class it is only logged.
     */
    public long animationStartTime;
    /**
     * One fixed instance, so that removeCallbacks in startLoadingTimeout and cancelLoading can
     * find the same Runnable that postDelayed queued.
     */
    public final Runnable loadingTimeoutTask = () -> onLoadingTimeout();

    public RecommendMediaCardView(@NonNull Context context) {
        this(context, null);
    }

    public RecommendMediaCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendMediaCardView(
        @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Removes the card by the "recommend_media_card" type, the same key stopLoadingAndRemove uses.
     */
    public static void deleteCard(View view) {
        LogUtils.logInfo(TAG, "delete recommend media card");
        BusinessCardManager.getInstance().removeCardByType("recommend_media_card");
    }

    private void onPlayClick(View view) {
        playRecommendMedia();
    }

    private void onMediaAppClick(View view) {
        startMediaApp();
    }

    /**
     * Touches views and shows a Toast, so it is reached through the main handler.
     */
    private void showUnsupportedToast() {
        stopLoadingAnimation();
        Toast.makeText(getContext(), R.string.drive_mode_music_support_toast, Toast.LENGTH_SHORT)
            .show();
    }

    /**
     * Fires 10000 ms after the last play unless cancelLoading or a new play removed it first.
     */
    private void onLoadingTimeout() {
        AppExecutors.getInstance().getMainHandler().post(() -> showUnsupportedToast());
    }

    private void applyBlurBackground(Bitmap blurBitmap) {
        setBlurBg(blurBitmap);
    }

    /**
     * Runs on the background handler; a null or recycled cover leaves the background unchanged.
     * The cover is drawn 1:1 into a same-size ARGB_8888 bitmap with an SRC_ATOP filter, which
     * tints only its non-transparent pixels with the blur colour. It is then stack-blurred with a
     * radius equal to the card corner-radius dimension in pixels. The density is set to the
     * display's dpi before the result is handed to the main handler.
     */
    private void applyBlurredCover(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            LogUtils.logWarn(TAG, "updateBackground, invalid params");
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap outputBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(outputBitmap);
        Paint colorFilterPaint = new Paint();
        int blurColor = getContext().getColor(R.color.media_play_background_blur_color);
        colorFilterPaint.setColorFilter(new PorterDuffColorFilter(blurColor, PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(
            bitmap,
            new Rect(0, 0, outputBitmap.getWidth(), outputBitmap.getHeight()),
            new RectF(0, 0, canvas.getWidth(), canvas.getHeight()),
            colorFilterPaint);
        int radius = getResources()
            .getDimensionPixelSize(com.hihonor.auto.drivemode.R.dimen.media_card_cover_radius);
        Bitmap finalOutputBitmap = BitmapBlurUtil.stackBlur(outputBitmap, radius);
        finalOutputBitmap.setDensity(getContext().getResources().getDisplayMetrics().densityDpi);
        AppExecutors.getInstance()
            .getMainHandler()
            .post(() -> applyBlurBackground(finalOutputBitmap));
    }

    /**
     * 由cover刷新背景
     *
     * @param bitmap cover的位图对象
     */
    private void setBlurBg(Bitmap bitmap) {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        Bitmap outputBitmap = null;
        Bitmap toScaleBitmap = null;
        try {
            // new bitmap
            Optional<Bitmap> scaleBitmap = BitmapScaler.scaleBitmap(bitmap, getWidth(), getHeight());
            if (!scaleBitmap.isPresent()) {
                LogUtils.logWarn(TAG, "setBlurBg error, bitmap is null");
                return;
            }
            toScaleBitmap = scaleBitmap.get();
            int distance = (toScaleBitmap.getHeight() - getHeight()) / 8;
            Bitmap bitmapForeScaling = Bitmap.createBitmap(toScaleBitmap, 0, distance, toScaleBitmap.getWidth(),
                getHeight());
            outputBitmap = Bitmap.createBitmap(bitmapForeScaling, 0, 0, bitmapForeScaling.getWidth(),
                bitmapForeScaling.getHeight());
        } catch (IllegalArgumentException e) {
            if (toScaleBitmap != null) {
                LogUtils.logError(TAG, "setBlurBg happen exception, bitmap("
                    + toScaleBitmap.getWidth() + "," + toScaleBitmap.getHeight()
                    + ") display(" + displayMetrics.widthPixels + "," + displayMetrics.heightPixels
                    + ")");
            }
            return;
        }
        setBackground(new BitmapDrawable(getResources(), outputBitmap));
    }

    /**
     * 更新卡片数据
     *
     * @param coverData 媒体数据
     */
    public void updateCardData(@NonNull RecommendMediaItem coverData) {
        LogUtils.logInfo(TAG, "updateCardData, data: " + coverData);
        mediaItem = coverData;
        Drawable appIconDraw = PackageManagerUtil.getAppDrawableIcon(getContext(), coverData.getPkg());
        if (appIconDraw != null) {
            appIcon.setImageDrawable(appIconDraw);
        }

        String appNameTxt = PackageManagerUtil.getApplicationName(getContext(), coverData.getPkg());
        if (!TextUtils.isEmpty(appNameTxt)) {
            appName.setText(appNameTxt);
        }
        albumTitle.setText(coverData.getAlbumTitle());
        coverImage.setImageBitmap(coverData.getCover());
        songText.setText(coverData.getSongTitle());
        loadBlurBackground(coverData.getCover());
    }

    /**
     * Hands the blur work to the background handler so it stays off the UI thread.
     */
    public final void loadBlurBackground(Bitmap bitmap) {
        AppExecutors.getInstance().getBackgroundHandler().post(() -> applyBlurredCover(bitmap));
    }

    /**
     * Cancels and hides only an animation that has started; otherwise the icon's visibility is
     * left as it is.
     */
    public final void stopLoadingAnimation() {
        if (loadingAnimation != null && loadingAnimation.hasStarted()) {
            loadingAnimation.cancel();
            loadingIcon.setVisibility(GONE);
        }
    }

    /**
     * Binds the views after inflation (called from onFinishInflate). It clips the cover to the
     * icon corner radius and tints layer 1 of the play icon with the inverse primary text colour.
     * Listeners: delete removes the card, the control button plays, and the card body opens the
     * app.
     */
    public final void initView() {
        appIcon = (HwImageView) findViewById(com.hihonor.auto.drivemode.R.id.media_app_icon);
        appName = (HwTextView) findViewById(com.hihonor.auto.drivemode.R.id.media_app_name);
        albumTitle = (HwTextView) findViewById(com.hihonor.auto.drivemode.R.id.media_album_title);
        songText = (HwTextView) findViewById(com.hihonor.auto.drivemode.R.id.media_song_text);
        controlButton = (FrameLayout) findViewById(com.hihonor.auto.drivemode.R.id.recommend_media_control_btn);
        loadingIcon = (HwImageView) findViewById(com.hihonor.auto.drivemode.R.id.recommend_drvie_mode_loading);
        loadingIcon.setImageDrawable(
            AppCompatResources.getDrawable(getContext(), com.hihonor.auto.drivemode.R.drawable.loading));
        controlIcon = (HwImageView) findViewById(com.hihonor.auto.drivemode.R.id.recommend_media_control_img);
        coverImage = (HwImageView) findViewById(com.hihonor.auto.drivemode.R.id.recommend_media_cover);
        ViewUtil.clipViewRadius(coverImage,
            getResources()
                .getDimensionPixelSize(com.hihonor.auto.drivemode.R.dimen.magic_corner_radius_icon));
        deleteButton = (HwImageView) findViewById(com.hihonor.auto.drivemode.R.id.media_delete_btn);
        HnIconVectorDrawable mediaControlDraw =
            (HnIconVectorDrawable)
                ResourcesCompat.getDrawable(
                    getResources(), com.hihonor.auto.drivemode.R.drawable.ic_svg_play, null);
        if (mediaControlDraw != null) {
            int color = getContext().getColor(R.color.magic_text_primary_inverse);
            mediaControlDraw.setLayerColor(color, 1);
            controlIcon.setImageDrawable(mediaControlDraw);
        }
        deleteButton.setOnClickListener(view -> deleteCard(view));
        controlButton.setOnClickListener(view -> onPlayClick(view));
        setOnClickListener(view -> onMediaAppClick(view));
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    /**
     * 取消播放时，取消超时任务，停止动画播放
     */
    public void cancelLoading() {
        // The pending timeout is removed first so the toast cannot appear. Stopping and removing
        // are posted to the main handler, so the view work runs there whichever thread calls this.
        AppExecutors.getInstance().getMainHandler().removeCallbacks(loadingTimeoutTask);
        AppExecutors.getInstance().getMainHandler().post(() -> stopLoadingAndRemove());
    }

    private void stopLoadingAndRemove() {
        stopLoadingAnimation();
        BusinessCardManager.getInstance().removeCardByType("recommend_media_card");
    }

    /**
     * The parameter is unused; colours and the delete icon are re-read from resources, and the
     * blur is rebuilt from the cover so its tint colour follows the new mode.
     */
    public void updateDarkMode(boolean isCurrentNightMode) {
        if (appName != null) {
            appName.setTextColor(getResources().getColor(R.color.magic_color_text_tertiary, null));
        }

        if (albumTitle != null) {
            albumTitle.setTextColor(getResources().getColor(R.color.magic_color_text_primary, null));
        }

        if (songText != null) {
            songText.setTextColor(getResources().getColor(R.color.magic_color_text_secondary, null));
        }
        if (deleteButton != null) {
            deleteButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(),
                R.drawable.ic_svg_delete, null));
        }

        if (mediaItem != null) {
            loadBlurBackground(mediaItem.getCover());
        }
    }

    /**
     * The spinner and timeout are armed before the play request, so a request that never answers
     * still ends in the timeout toast.
     */
    public final void playRecommendMedia() {
        LogUtils.logInfo(TAG, "play recommend media");
        startLoadingAnimation();
        startLoadingTimeout();
        RecommendMediaDataManager.getInstance().playRecommendMedia();
    }

    /**
     * Any pending timeout is removed first, so repeated plays restart the window instead of
     * stacking; e.g. plays at t=0 and t=4 s give one toast at t=14 s if nothing cancels.
     */
    public final void startLoadingTimeout() {
        AppExecutors.getInstance().getMainHandler().removeCallbacks(loadingTimeoutTask);
        AppExecutors.getInstance()
            .getMainHandler()
            .postDelayed(loadingTimeoutTask, 10000L);
    }

    /**
     * The icon is made visible even if the animation fails to load. The event is reported with
     * operation 1, result 1 on failure and 0 on success.
     */
    public final void startLoadingAnimation() {
        loadingIcon.setVisibility(VISIBLE);
        loadingAnimation =
            AnimationUtils.loadAnimation(getContext(), R.anim.anim_media_button_loading);
        if (loadingAnimation == null) {
            LogUtils.logWarn(TAG, "startLoadingAnimation failed, animation is null");
            reportMediaEvent(1,
                1);
            return;
        }
        loadingAnimation.setInterpolator(new LinearInterpolator());
        loadingIcon.startAnimation(loadingAnimation);
        animationStartTime = SystemClock.uptimeMillis();

        reportMediaEvent(1,
            0);
        LogUtils.logInfo(TAG, "startLoadingAnimation, mAnimationStartTime: " + animationStartTime);
    }

    /**
     * Opens the package's resolved main activity and reports operation 3, with result 1 when
     * nothing resolves and 0 once startActivity is called. The class name is set only when
     * activityInfo is present; otherwise the intent carries just the package.
     * FLAG_ACTIVITY_NEW_TASK lets the start work from a non-Activity context.
     */
    public final void startMediaApp() {
        if (mediaItem == null || TextUtils.isEmpty(mediaItem.getPkg())) {
            LogUtils.logWarn(TAG, "startMediaApp, recommendMediaItem is null");
            return;
        }
        String mainActivityName = null;
        PackageUtil util = PackageUtil.getInstance(getContext());
        ResolveInfo ri = util.resolveMainActivity(mediaItem.getPkg());
        if (ri == null) {
            reportMediaEvent(3,
                1);
            return;
        }
        if (ri.activityInfo != null) {
            mainActivityName = ri.activityInfo.name;
        }
        Intent intent = new Intent();
        intent.setPackage(mediaItem.getPkg());
        if (mainActivityName != null) {
            intent.setClassName(mediaItem.getPkg(), mainActivityName);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.getContext().startActivity(intent);
        reportMediaEvent(3,
            0);
    }

    /**
     * Reports with the NONE protocol type, a fixed package name, 0, and the data manager's current
     * position. This class passes oprType 1 for loading and 3 for opening the app, and biType 0
     * for success and 1 for failure.
     */
    public static void reportMediaEvent(int oprType, int biType) {
        BigDataReporter.reportPackageCardAction(
            DataReporterEnum.ProtocolTypeEnum.NONE.toNumber(),
            "com.netease.cloudmusic",
            0,
            RecommendMediaDataManager.getInstance().getCurrentPosition(),
            oprType,
            biType);
    }
}
