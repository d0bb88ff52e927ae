/*
 * Floating navigation card that shows the turn image, distance, unit and destination, with a close
 * button and either a shadow or a blur backdrop. After inflation, initViews looks up the child
 * views and styles the shadow, but only when an auto display context exists; the other methods
 * rely on those fields being set. updateNaviData fills the text and then calls changeThemeMode,
 * which picks an overlay bitmap, a background and text colours for light or dark mode from the
 * display context's resources. The attach callback turns on window blur when the blur feature is
 * enabled, and the close button pauses the floating navigation manager.
 */
package com.hihonor.auto.carlifeplus.carui.garvemex.floatnavigation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.hihonor.android.view.ViewEx;
import com.hihonor.android.view.WindowManagerEx;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.location.NavigationBean;
import com.hihonor.auto.utils.LogUtils;
import com.hihonor.uikit.hweffect.engine.HnShadowLayout;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import java.util.Optional;

import app.navi.AutoDisplayUtils;

import app.theme.ThemeConfigManager;

import app.overlay.OverlayManager;

import car.floatnavigation.CarFloatNavigationViewManager;

public class CarFloatNavigationView extends FrameLayout implements View.OnAttachStateChangeListener {
    public View cardContentLayout;
    public HwImageView naviImage;
    public HwTextView distanceText;
    public HwTextView unitText;
    public HwTextView enterText;
    public HwTextView destinationText;
    public HwImageView closeButton;
    public HnShadowLayout cardShadowLayout;

    public CarFloatNavigationView(@NonNull Context context) {
        this(context, null);
    }

    public CarFloatNavigationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarFloatNavigationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Static so it can serve as the method reference set in initViews; the clicked view is not
     * used.
     */
    public static void onCloseClicked(View v) {
        CarFloatNavigationViewManager.getInstance().pause();
    }

    /**
     * Offset and elevation follow the blur feature. With blur on, the Y offset is 0 and elevation
     * comes from recommend_card_shadow_offset_y. With blur off, the offset is the 2dp dimension
     * and elevation comes from recommend_card_shadow_elevation.
     */
    private void setCardShadow(Context context) {
        cardShadowLayout.setShadowLevel(3);
        cardShadowLayout.setShadowBaseType(0);
        cardShadowLayout.setShadowColor(context.getColor(R.color.shadow_color));
        float shadowOffsetY = WindowManagerEx.getBlurFeatureEnabled() ? 0.0f
                : context.getResources().getDimensionPixelSize(R.dimen.car_settings_dimen_2dp);
        cardShadowLayout.setShadowOffsetY(shadowOffsetY);
        cardShadowLayout.setShadowOffsetX(0.0f);
        cardShadowLayout.setCornerRadius(context.getResources().
                getDimensionPixelSize(R.dimen.magic_corner_radius_large));
        int elevation = context.getResources().getDimensionPixelSize(
                WindowManagerEx.getBlurFeatureEnabled() ? R.dimen.recommend_card_shadow_offset_y
                        : R.dimen.recommend_card_shadow_elevation);
        cardShadowLayout.setShadowElevation(elevation);
        cardShadowLayout.setShowShadow(true);
    }

    /**
     * 切换主题模式
     *
     * @param isDarkMode 是否黑暗模式
     */
    public void changeThemeMode(boolean isDarkMode) {
        // Drawables and colours come from the auto display context, not the view's own context.
        // Without that context, or without overlay bitmaps, nothing here changes, and the
        // background is only replaced when blur is off.
        Optional<Context> contextOptional = AutoDisplayUtils.getAutoDisplayContext();
        if (!contextOptional.isPresent() || OverlayManager.getInstance()
                .getBitmaps() == null) {
            LogUtils.logWarn("CarFloatNavigationView: ",
                    "changeThemeMode, car context or navi bitmap is null,");
            return;
        }
        if (!WindowManagerEx.getBlurFeatureEnabled()) {
            Drawable cardBackground = ResourcesCompat.getDrawable(
                    contextOptional.get().getResources(),
                            R.drawable.car_float_navigation_window_bg, null);
            // 设置导航卡片背景
            cardContentLayout.setBackground(cardBackground);
        }

        // Light mode takes bitmap index 1 and dark mode index 0, so the overlay array needs at
        // least two entries.
        if (!isDarkMode) {
            naviImage.setImageBitmap(OverlayManager.getInstance().getBitmaps()[1]);
        } else {
            naviImage.setImageBitmap(OverlayManager.getInstance().getBitmaps()[0]);
        }

        Drawable cancelDrawable = ResourcesCompat.getDrawable(
                contextOptional.get().getResources(), R.drawable.ic_svg_cancel, null);
        closeButton.setImageDrawable(cancelDrawable);
        // Distance, unit and enter text take the primary colour, and the destination takes the
        // secondary one.
        if (distanceText != null) {
            distanceText.setTextColor(
                    contextOptional.get().getColor(R.color.magic_color_text_primary));
        }
        if (unitText != null) {
            unitText.setTextColor(contextOptional.get().getColor(R.color.magic_color_text_primary));
        }
        if (enterText != null) {
            enterText.setTextColor(
                    contextOptional.get().getColor(R.color.magic_color_text_primary));
        }
        if (destinationText != null) {
            destinationText.setTextColor(
                    contextOptional.get().getColor(R.color.magic_color_text_secondary));
        }
    }

    /**
     * 初始化视图元素
     */
    public void initViews() {
        // Returns before any lookup when no display context exists, which leaves every view field
        // null.
        Optional<Context> contextOptional = AutoDisplayUtils.getAutoDisplayContext();
        if (!contextOptional.isPresent()) {
            LogUtils.logWarn("CarFloatNavigationView: ", "start, car context is null");
            return;
        }

        cardShadowLayout = findViewById(R.id.card_parent_layout);
        cardContentLayout = findViewById(R.id.card_content_layout);
        naviImage = findViewById(R.id.navi_img);
        distanceText = findViewById(R.id.distance);
        unitText = findViewById(R.id.unit);
        destinationText = findViewById(R.id.destination);
        enterText = findViewById(R.id.enter);
        closeButton = findViewById(R.id.close_img);
        closeButton.setOnClickListener(CarFloatNavigationView::onCloseClicked);
        setCardShadow(contextOptional.get());
    }

    /**
     * 按照导航数据更新布局
     *
     * @param navigationData 按照导航数据更新布局
     */
    public void updateNaviData(NavigationBean navigationData) {
        // A null bean is logged and ignored.
        if (navigationData == null) {
            LogUtils.logWarn("CarFloatNavigationView: ",
                    "updateNaviData fail, navigationData is null");
            return;
        }
        // Needs the views found by initViews. enterText gets no text here, only its colour in
        // changeThemeMode.
        naviImage.setImageBitmap(navigationData.getTurnImage());
        distanceText.setText(navigationData.getDistance());
        unitText.setText(navigationData.getDistanceUnit());
        destinationText.setText(navigationData.getDestination());

        // Reapplies the theme after the text is set. When the display context and overlay bitmaps
        // exist, this also replaces the turn image set above with an overlay bitmap.
        changeThemeMode(ThemeConfigManager.getInstance().isDarkMode());
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    /**
     * These callbacks come from View.OnAttachStateChangeListener, not from View's own
     * onAttachedToWindow, so they fire only for views this object was added to as a listener. With
     * blur on, this sets full blur progress, a mask colour, blur mode 1 and corner radius 16, 16.
     */
    @Override
    public void onViewAttachedToWindow(@NonNull View view) {
        if (WindowManagerEx.getBlurFeatureEnabled()) {
            WindowManagerEx.setBlurProgress(this, 1.0f);
            WindowManagerEx.setMaskColorEnabled(this, true);
            WindowManagerEx.setBlurMode(this, 1);

            ViewEx.setBlurEnabled(this, true);
            ViewEx.setBlurCornerRadius(this, 16, 16);
        }
    }

    /**
     * Nothing set on attach is undone on detach.
     */
    @Override
    public void onViewDetachedFromWindow(@NonNull View view) {
    }
}
