/*
 * Shows one recommended media item as a launcher card, with its cover, album title, description
 * and source app icon, plus play, change and refresh controls. When inflation finishes, the view
 * binds its child views, sizes them from the launcher's card metrics and the dock state, and then
 * sets up click handling. If no car display context exists at that point, the work is skipped and
 * every view field stays null. updateRecommendMedia fills in the content and stores the package in
 * mediaId, which the later click handlers use to launch the app and to report actions. Clicks go
 * to RecommendMediaManager and BigDataReporter, and the theme and locale hooks recolor or relabel
 * views that are already bound.
 */
package com.hihonor.auto.thirdapps.recommend;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.hihonor.auto.bean.MediaQueueItem;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.appmanager.model.AppItem;
import com.hihonor.auto.datareport.galdera.BigDataReporter;
import com.hihonor.auto.recommend.RecommendMediaDataManager;
import com.hihonor.auto.utils.BitmapUtil;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.ViewUtil;
import com.hihonor.uikit.hniconvectordrawable.widget.HnIconVectorDrawable;
import com.hihonor.uikit.hwbutton.widget.HwButton;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.hwtextview.widget.HwTextView;

import galdera.support.GaldeRaSupportAppManager;

import java.util.Optional;

import app.navi.AutoDisplayUtils;

import app.devicemgr.HonorAutoDeviceManager;

import recommend2.RecommendMediaItem;

import app.ui.common.CommonUtils;

import galdera.launcher.LauncherParams;
import galdera.launcher.LauncherHomeCal;

import app.theme.ThemeConfigManager;

import recommend.RecommendMediaManager;

/**
 * 推荐媒体独立view，包含布局的点击，更新。
 *
 */
public class RecommendMediaView extends FrameLayout {

    /**
     * Bound by findViews from a child id. Its layout params are resized to the launcher card size,
     * and it takes the whole-card click that launches the recommended app.
     */
    public RecommendMediaView rootView;

    public FrameLayout albumInfo;

    /**
     * The disc image behind the cover. It is only resized in the non-dock layout, where both its
     * size and the cover's size are computed together.
     */
    public HwImageView cdImage;

    public HwImageView coverImage;

    public FrameLayout contentCardLayout;

    public LinearLayout contentInfoLayout;

    public LinearLayout albumTitleLayout;

    public HwImageView appIcon;

    public HwTextView albumTitle;

    public HwTextView description;

    /**
     * Gets a circular background in setControlBtnParam. That GradientDrawable is what
     * applyFocusStroke later strokes when the button gains or loses focus.
     */
    public FrameLayout controlBtn;

    public HwImageView controlImage;

    // change播放列表按钮
    public HwButton changeButton;

    // 刷新推荐媒体按钮
    public HwImageView refreshImage;

    /**
     * Package name taken from the last updateRecommendMedia call, and null before the first one.
     * The app icon lookup, the app launch and every report use it.
     */
    public String mediaId;

    /**
     * Delegates to the three-argument constructor with no attributes. Children are not bound here
     * but in onFinishInflate.
     */
    public RecommendMediaView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Delegates with a default style attribute of 0.
     */
    public RecommendMediaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only calls the superclass, because child views do not exist until inflation finishes.
     */
    public RecommendMediaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 切换皮肤模式
     *
     * @param isNightMode 是否夜间模式
     */
    public void changeThemeMode(boolean isNightMode) {
        Optional<Context> autoContext = AutoDisplayUtils.getAutoDisplayContext();
        if (!autoContext.isPresent()) {
            LogUtil.logWarn("RecommendMedia_View: ", "changeThemeMode, car context is null");
            return;
        }
        CommonUtils.setViewBlur(contentCardLayout, isNightMode ? 106 : 102);
        if (albumTitle != null) {
            albumTitle.setTextColor(autoContext.get().getColor(R.color.magic_color_text_primary));
        }
        if (description != null) {
            description.setTextColor(autoContext.get().getColor(R.color.magic_color_text_primary));
        }
        if (changeButton != null) {
            changeButton.setTextColor(autoContext.get().getColor(R.color.magic_color_text_primary));
        }
    }

    /**
     * 语言切换后更新界面
     */
    public void onLocaleChanged() {
        Optional<Context> autoContext = AutoDisplayUtils.getAutoDisplayContext();
        if (!autoContext.isPresent()) {
            LogUtil.logWarn("RecommendMedia_View: ", "onLocaleChanged, car context is null");
            return;
        }
        LogUtil.logInfo("RecommendMedia_View: ", "onLocaleChanged");
        if (changeButton != null) {
            changeButton.setText(autoContext.get().getString(R.string.change_playList));
        }
    }

    @Override
    public void onAttachedToWindow() {
        // Reapplies the theme on every attach, using the current dark-mode flag, so a view
        // reattached after a theme switch shows the current mode.
        super.onAttachedToWindow();
        changeThemeMode(ThemeConfigManager.getInstance().isDarkMode());
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The order matters: findViews must run first, because setViewParams and setClickListeners
        // dereference the fields it binds. The early return leaves every view field null and sets
        // no listeners.
        Optional<Context> autoContext = AutoDisplayUtils.getAutoDisplayContext();
        if (!autoContext.isPresent()) {
            LogUtil.logWarn("RecommendMedia_View: ", "onFinishInflate, car context is null");
            return;
        }
        findViews();
        setViewParams(autoContext.get());
        setClickListeners();
    }

    /**
     * 更新推荐媒体数据
     *
     * @param recommendMediaItem 推荐媒体数据
     */
    public void updateRecommendMedia(RecommendMediaItem recommendMediaItem) {
        // A null item is ignored and the previously shown content stays. updateRecommendMedia uses
        // coverImage, albumTitle and description without null checks, so onFinishInflate must
        // already have bound them.
        if (recommendMediaItem == null) {
            LogUtil.logWarn("RecommendMedia_View: ", "updateRecommendMediaData, data is null");
            return;
        }
        LogUtil.logInfo("RecommendMedia_View: ", "updateRecommendMediaData, recommendMediaItem: " + recommendMediaItem);
        // Missing fields keep the previous values rather than clearing them. For example, an item
        // with a title but an empty description updates the title and leaves the old description
        // visible.
        if (recommendMediaItem.getCover() != null) {
            coverImage.setImageBitmap(recommendMediaItem.getCover());
        }
        if (!TextUtils.isEmpty(recommendMediaItem.getAlbumTitle())) {
            albumTitle.setText(recommendMediaItem.getAlbumTitle());
        }

        if (!TextUtils.isEmpty(recommendMediaItem.getDescription())) {
            description.setText(recommendMediaItem.getDescription());
        }

        // mediaId changes even when no icon is found for the package. In that case the app icon
        // keeps the previous bitmap while later launches and reports use the new package.
        mediaId = recommendMediaItem.getPkg();
        BitmapUtil.getAppIconBitmap(getContext(), mediaId).ifPresent(icon -> this.setAppIconBitmap(icon));
    }

    /**
     * Looks up every child by id. Views that are absent from the layout come back as null, which
     * is why several later methods check for null before using them.
     */
    public final void findViews() {
        rootView = findViewById(R.id.recommend_media_root_view);
        albumInfo = findViewById(R.id.recommend_media_album_info);
        cdImage = findViewById(R.id.cd_image);
        coverImage = findViewById(R.id.recommend_media_cover);
        contentCardLayout = findViewById(R.id.recommend_media_content_card_layout);
        contentInfoLayout = findViewById(R.id.recommend_media_content_info_layout);
        albumTitleLayout = findViewById(R.id.recommend_media_album_title_layout);
        appIcon = findViewById(R.id.recommend_media_app_icon);
        albumTitle = findViewById(R.id.recommend_media_album_title);
        description = findViewById(R.id.recommend_media_description);
        controlBtn = findViewById(R.id.recommend_media_control_btn);
        // The focus listener forwards to applyFocusStroke, which outlines the button's own
        // background when it has focus.
        controlBtn.setOnFocusChangeListener((view, hasFocus) -> this.onFocusChanged(view, hasFocus));
        controlImage = findViewById(R.id.recommend_media_control_img);
        changeButton = findViewById(R.id.recommend_media_change_btn);
        refreshImage = findViewById(R.id.recommend_media_refresh_img);
    }

    private void onFocusChanged(View view, boolean hasFocus) {
        applyFocusStroke(view, hasFocus);
    }

    /**
     * 点击事件
     */
    public final void setClickListeners() {
        rootView.setOnClickListener(view -> onRootClick(view));
        controlBtn.setOnClickListener(view -> onControlClick(view));
        changeButton.setOnClickListener(view -> onChangeButtonClick(view));
        if (refreshImage != null) {
            refreshImage.setOnClickListener(view -> onRefreshClick(view));
        }
    }

    private void onRootClick(View view) {
        startMediaListActivity();
    }

    private void onControlClick(View view) {
        reportControlClick();
    }

    private void onChangeButtonClick(View view) {
        changeMedia();
    }

    private void onRefreshClick(View view) {
        changeMedia();
    }

    /**
     * 启动指定播放器
     *
     * @param recommendApp 启动的车机app
     */
    private void startAppFromRecommend(AppItem recommendApp) {
        // Starts the app with the recommend-card start type and passes null as the third argument.
        recommendApp.startApp(getContext(), AppItem.AppStartType.START_FROM_RECOMMEND_CARD, null);
    }

    /**
     * Reports point 1, with result 1 when RecommendMediaManager says its data is not ready and 0
     * otherwise.
     */
    public final void reportControlClick() {
        boolean isPlay = !RecommendMediaManager.getInstance().isDataReady();
        reportBigData(1, isPlay ? 1 : 0);
    }

    /**
     * The root view is sized to the launcher's card width and big-card height. Content sizing, the
     * cover's corner radius and the control button styling follow, each depending on dock
     * visibility.
     */
    private void setViewParams(Context context) {
        // 设置整体布局
        if (rootView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            LayoutParams mRootViewParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
            mRootViewParams.width = LauncherParams.getInstance().getHomeCal().getCardWidth();
            mRootViewParams.height = LauncherParams.getInstance().getHomeCal().getBigCardHeight();
            rootView.setLayoutParams(mRootViewParams);
        }
        // 设置内容布局
        setContentParams(context);

        // The cover's corner radius uses a different dimension depending on whether the dock is
        // visible.
        int cornerRadiusResId = AutoDisplayUtils.isDockVisible()
                ? R.dimen.magic_corner_radius_small
                : R.dimen.portrait_car_dimen_6dp;
        ViewUtil.clipViewRadius(coverImage, context.getResources().getDimensionPixelSize(cornerRadiusResId));
        // 控制按钮
        setControlBtnParam(context);
    }

    /**
     * Sizes the content card and its inner info layout from the launcher's calculated metrics,
     * after first laying out the album info block.
     */
    private void setContentParams(Context context) {
        LauncherHomeCal homeCal = LauncherParams.getInstance().getHomeCal();
        // 设置专辑信息view布局
        setAlbumInfoParams(context);

        if (contentCardLayout != null && contentCardLayout.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            LayoutParams contentCardLayoutParams = (FrameLayout.LayoutParams) contentCardLayout.getLayoutParams();
            contentCardLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;

            // With the dock visible, the card is shortened by the top-margin dimension. For
            // example, a big-card height of 400 px and a margin of 24 px give 376 px. Without the
            // dock it uses the full 400.
            if (AutoDisplayUtils.isDockVisible()) {
                contentCardLayoutParams.height = homeCal.getBigCardHeight() - context.getResources().getDimensionPixelSize(R.dimen.recommend_media_content_layout_margin_top);
            } else {
                contentCardLayoutParams.height = homeCal.getBigCardHeight();
            }

            contentCardLayout.setLayoutParams(contentCardLayoutParams);
        }

        ViewUtil.clipViewRadius(contentCardLayout, LauncherParams.getInstance().getHomeCal().getCornerRadiusLarge());
        if (contentInfoLayout != null && contentInfoLayout.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            LayoutParams contentInfoLayoutParams = (FrameLayout.LayoutParams) contentInfoLayout.getLayoutParams();
            contentInfoLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            contentInfoLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;

            // The same four metrics are used in both cases: as outer margins when the dock is
            // visible, or as inner padding otherwise. In both cases the info layout matches its
            // parent.
            if (AutoDisplayUtils.isDockVisible()) {
                contentInfoLayoutParams.setMargins(homeCal.getMediaCardLeftMargin(), homeCal.getTopPadding(), homeCal.getPortraitPadding(), homeCal.getPortraitAlbumOffset());
            }

            contentInfoLayout.setLayoutParams(contentInfoLayoutParams);

            if (!AutoDisplayUtils.isDockVisible()) {
                contentInfoLayout.setPadding(homeCal.getMediaCardLeftMargin(), homeCal.getTopPadding(), homeCal.getPortraitPadding(), homeCal.getPortraitAlbumOffset());
            }
        }
    }

    /**
     * The dock layout uses fixed album-info dimensions. The portrait layout instead adjusts the
     * title spacing, the disc and cover sizes and the description text, and compact metrics shrink
     * each of these.
     */
    private void setAlbumInfoParams(Context context) {
        boolean isSmallHighDpi = LauncherParams.getInstance().getHomeCal().isCompact();
        if (albumInfo != null && albumInfo.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            LayoutParams albumInfoParams = (FrameLayout.LayoutParams) albumInfo.getLayoutParams();
            if (AutoDisplayUtils.isDockVisible()) {
                albumInfoParams.width = context.getResources().getDimensionPixelSize(R.dimen.recommend_media_album_info_layout_width);
                albumInfoParams.height = context.getResources().getDimensionPixelSize(R.dimen.recommend_media_album_info_layout_height);
                // The left margin is 13.6% of the card width minus the disc shadow size, truncated
                // to int. For example, a card width of 500 px and a shadow of 8 px give 68 − 8 =
                // 60 px.
                int cdImageMargin = (int) (LauncherParams.getInstance().getHomeCal().getCardWidth() * 0.136 - context.getResources().getDimensionPixelSize(R.dimen.recommend_media_cd_shadow_size));
                albumInfoParams.setMargins(cdImageMargin, 0, 0, 0);
            }

            albumInfo.setLayoutParams(albumInfoParams);
        }

        if (!AutoDisplayUtils.isDockVisible()) {
            if (albumTitleLayout != null) {
                // The params are changed in place without setLayoutParams. This runs from
                // onFinishInflate before the first layout pass, so the new bottom margin is used
                // when the view is first laid out.
                LinearLayout.LayoutParams albumTitleLayoutParams = (LinearLayout.LayoutParams) albumTitleLayout.getLayoutParams();
                int titleLayoutMarginResId = isSmallHighDpi ? R.dimen.portrait_car_dimen_4dp : R.dimen.portrait_car_dimen_8dp;
                albumTitleLayoutParams.bottomMargin = context.getResources().getDimensionPixelSize(titleLayoutMarginResId);
            }

            if (coverImage != null && cdImage != null) {
                LauncherHomeCal homeCal = LauncherParams.getInstance().getHomeCal();
                ViewGroup.LayoutParams cdLayoutParams = cdImage.getLayoutParams();
                ViewGroup.LayoutParams coverLayoutParams = coverImage.getLayoutParams();
                int cardHeight = homeCal.getBigCardHeight();
                homeCal.getMediaCardWidth();
                int portraitPadding = context.getResources().getDimensionPixelSize(R.dimen.portrait_car_dimen_16dp);
                int bottom = context.getResources().getDimensionPixelSize(isSmallHighDpi ? R.dimen.portrait_car_dimen_4dp : R.dimen.portrait_car_dimen_8dp);
                if (isSmallHighDpi) {
                    // The usable height is the card height minus twice the top padding, the 16dp
                    // padding and the bottom spacing. For example, 300 − 2×20 − 32 − 8 = 220 px,
                    // so the disc is 220 tall and (int)(220×1.29) = 283 wide. The cover becomes
                    // (int)(220/1.175) = 187 px square.
                    int realHeight = cardHeight - homeCal.getTopPadding() * 2 - portraitPadding - bottom;
                    cdLayoutParams.height = realHeight;
                    cdLayoutParams.width = (int) (realHeight * 1.29);
                    coverLayoutParams.width = coverLayoutParams.height = (int) (realHeight / 1.175);
                } else {
                    // Without compact metrics, the disc and cover use fixed dimension resources
                    // instead of sizes derived from the card height.
                    cdLayoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.portrait_car_dimen_98dp);
                    cdLayoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.portrait_car_dimen_77dp);
                    coverLayoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.portrait_car_dimen_71dp);
                    coverLayoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.portrait_car_dimen_71dp);
                }
            }

            if (description != null) {
                int textSize = isSmallHighDpi ? R.dimen.portrait_car_dimen_14dp : R.dimen.portrait_car_dimen_16dp;
                // The size comes from a pixel dimension, so it is applied as px to avoid scaling
                // it a second time.
                description.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(textSize));
                // The cast requires the description's parent in this layout to be a
                // RelativeLayout. Otherwise it throws ClassCastException.
                RelativeLayout.LayoutParams descriptionParams = (RelativeLayout.LayoutParams) description.getLayoutParams();
                descriptionParams.setMarginEnd(0);
            }
        }
    }

    private void setControlBtnParam(Context context) {
        // The icon is resized only when the dock is visible. For example, a control button size of
        // 96 px gives a 48 px icon.
        if (controlImage.getLayoutParams() instanceof FrameLayout.LayoutParams && AutoDisplayUtils.isDockVisible()) {
            LayoutParams param = (FrameLayout.LayoutParams) controlImage.getLayoutParams();
            // 按钮大小是整个按钮宽/高的一半
            param.width = LauncherParams.getInstance().getHomeCal().getMediaControlBtnSize() / 2;
            param.height = LauncherParams.getInstance().getHomeCal().getMediaControlBtnSize() / 2;
            controlImage.setLayoutParams(param);
        }

        // The cast requires the play icon resource to load as an HnIconVectorDrawable. The layer
        // color is then set to the inverse primary text color so the icon contrasts with the
        // filled circle.
        HnIconVectorDrawable vectorDrawable = (HnIconVectorDrawable) ResourcesCompat.getDrawable(
                context.getResources(),R.drawable.ic_svg_play, null);
        if (vectorDrawable != null) {
            vectorDrawable.setLayerColor(context.getColor(R.color.magic_text_primary_inverse), 1);
            controlImage.setImageDrawable(vectorDrawable);
        }

        int highLightColor = RecommendMediaDataManager.getInstance().getHighlightColor();
        LogUtil.logInfo("RecommendMedia_View: ", "setControlBtnParam, highLightColor: " + highLightColor);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        int controlBtnColor;
        // A highlight color of 0 from RecommendMediaDataManager is treated as unset and falls back
        // to the blue resource. Any other value, including dark colors, is used as is.
        if (highLightColor == 0) {
            controlBtnColor = context.getColor(R.color.magic_functional_blue);
        } else {
            controlBtnColor = highLightColor;
        }
        drawable.setColor(controlBtnColor);
        controlBtn.setBackground(drawable);
    }

    /**
     * Does nothing and reports nothing when the car display context is missing. A missing queue
     * item reports point 3 with result 1. Otherwise the app registered for mediaId is launched if
     * one is found, and point 3 is reported with result 0 whether or not an app matched.
     */
    public final void startMediaListActivity() {
        Optional<Context> autoContext = AutoDisplayUtils.getAutoDisplayContext();
        if (!autoContext.isPresent()) {
            LogUtil.logWarn("RecommendMedia_View: ", "startMediaListActivity, car context is null");
            return;
        }

        MediaQueueItem recommendQueueItem = RecommendMediaManager.getInstance().getMediaQueueItem();
        if (recommendQueueItem == null) {
            LogUtil.logWarn("RecommendMedia_View: ", "startMediaListActivity, queueItem is null");
            reportBigData(3, 1);
            return;
        }

        LogUtil.logInfo("RecommendMedia_View: ", "startMediaListActivity, recommendQueueItem: " + recommendQueueItem);
        // 启动推荐应用
        GaldeRaSupportAppManager.getInstance().findTemplateMediaAppByPackage(mediaId).ifPresent(app -> startAppFromRecommend(app));

        reportBigData(3, 0);
    }

    private void setAppIconBitmap(Bitmap image) {
        appIcon.setImageBitmap(image);
    }

    /**
     * Each report reads the protocol type, the manager state and the playback index at call time,
     * together with the current mediaId. Within this view, point 1 comes from the control button,
     * point 2 from changing media and point 3 from the card click.
     */
    public final void reportBigData(int reportPoint, int result) {
        BigDataReporter.reportPackageCardAction(HonorAutoDeviceManager.getInstance().getCurrentProtocolType(),
                this.mediaId, RecommendMediaManager.getInstance().getState(),
                RecommendMediaManager.getInstance().getPlaybackIndex(), reportPoint, result);
    }

    /**
     * Enables RecommendMediaManager data and then clears it, and always reports point 2 with
     * result 0. No new content is requested here, so the card changes only when
     * updateRecommendMedia is next called.
     */
    public final void changeMedia() {
        LogUtil.logInfo("RecommendMedia_View: ", "changeRecommendMedia");
        RecommendMediaManager.getInstance().setDataEnabled(true);
        RecommendMediaManager.getInstance().clearData();

        reportBigData(2, 0);
    }

    /**
     * 代码设置fg样式
     *
     * @param view  被设置的View
     * @param focus 焦点状态
     */
    public final void applyFocusStroke(View view, boolean focus) {
        Optional<Context> autoContext = AutoDisplayUtils.getAutoDisplayContext();
        if (!autoContext.isPresent()) {
            return;
        }
        Context context = autoContext.get();
        Drawable background = view.getBackground();
        if (!(background instanceof GradientDrawable)) {
            return;
        }
        GradientDrawable gradientDrawable = (GradientDrawable) background;
        if (focus) {
            gradientDrawable.setStroke(
                    context.getResources().getDimensionPixelSize(R.dimen.car_focus_stroke_width),
                    context.getColor(R.color.magic_accent));
            view.setBackground(gradientDrawable);
        } else {
            gradientDrawable.setStroke(0, context.getColor(R.color.transparent));
            view.setBackground(gradientDrawable);
        }
    }
}
