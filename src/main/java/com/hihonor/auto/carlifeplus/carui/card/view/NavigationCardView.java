/*
 * Renders a small navigation card: after inflation it looks up its turn image and text children
 * and sizes them against the launcher's current card width, using resources from the car display
 * context. updateNaviData then fills in the turn image, formatted distance, unit and destination
 * from a NavigationBean. Day/night switching (on attach and through changeThemeMode) swaps the
 * blur level, the turn image taken from the overlay bitmaps, and the text colors; onLocaleChanged
 * refreshes layout direction and the enter label. Child views are looked up only when a car
 * display context exists at inflation, so later methods check views for null before touching them.
 */
package com.hihonor.auto.carlifeplus.carui.card.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.location.NavigationBean;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Optional;

import app.navi.AutoDisplayUtils;

import app.theme.ThemeConfigManager;

import app.ui.common.CommonUtils;

import galdera.launcher.LauncherParams;

import app.overlay.OverlayManager;

/**
 * 导航小卡
 *
 */
public class NavigationCardView extends LinearLayout {
    private static final String TAG = "NavigationCard_View: ";

    /**
     * These child references stay null until initViews runs from onFinishInflate with a car
     * display context present.
     */
    public HwTextView enterText;
    public HwTextView distanceText;
    public HwTextView unitText;
    public HwTextView destinationText;
    public HwImageView naviImage;

    public NavigationCardView(@NonNull Context context) {
        super(context);
    }

    /**
     * NavigationCardView的构造函数
     *
     * @param context 上下文
     * @param attrs 定义属性
     */
    public NavigationCardView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * NavigationCardView的构造函数
     *
     * @param context 上下文
     * @param attrs 定义属性
     * @param defStyleAttr 自定义属性
     */
    public NavigationCardView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Looks children up by id, so it only works once the layout has been inflated; an id missing
     * from the layout leaves its field null.
     */
    public final void initViews() {
        LogUtil.logInfo(TAG, "init: ");
        naviImage = findViewById(R.id.navi_img);
        distanceText = findViewById(R.id.distance);
        unitText = findViewById(R.id.unit);
        destinationText = findViewById(R.id.destination);
        enterText = findViewById(R.id.enter_text);
    }

    /**
     * Picks one of three size tiers by comparing the launcher card width with two dimension
     * resources, all read from the car display context passed in rather than the view's own
     * context.
     */
    private void setViewParams(Context context) {
        int carWindowWidth = LauncherParams.getInstance().getHomeCal().getCardWidth();
        int standardNaviCardWidthInStr =
                context.getResources()
                        .getDimensionPixelSize(R.dimen.standard_navigation_small_card_width);
        int bigNaviCardWidth =
                context.getResources()
                        .getDimensionPixelSize(R.dimen.standard_navigation_standard_card_width);
        LogUtil.logInfo(
                TAG,
                "setViewParams, cardWid: "
                        + carWindowWidth
                        + " smallStandardCardWidth: "
                        + standardNaviCardWidthInStr
                        + " standardCardWidth: "
                        + bigNaviCardWidth);
        // The existing params object is edited in place and handed back through setLayoutParams at
        // the end, so the new image size takes effect on the next layout.
        ViewGroup.LayoutParams params = naviImage.getLayoutParams();
        // Below the standard width the image, distance, unit and enter texts use the compact
        // sizes; at or above it every element uses the big sizes.
        if (carWindowWidth < bigNaviCardWidth) {
            params.width =
                    context.getResources().getDimensionPixelSize(R.dimen.small_navigation_image_size);
            params.height =
                    context.getResources().getDimensionPixelSize(R.dimen.small_navigation_image_size);
            distanceText.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    context.getResources().getDimensionPixelSize(R.dimen.small_navigation_distance_text_size));
            unitText.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    context.getResources()
                            .getDimensionPixelSize(R.dimen.car_magic_text_size_body1));
            enterText.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    context.getResources()
                            .getDimensionPixelSize(R.dimen.car_magic_text_size_body2));
            // Narrower than the small-standard width as well gives the smallest tier, with
            // destination at body1; between the two widths the destination keeps headline7 while
            // the rest stay compact.
            if (carWindowWidth < standardNaviCardWidthInStr) {
                destinationText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        context.getResources().getDimensionPixelSize(R.dimen.car_magic_text_size_body1));
            } else {
                destinationText.setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        context.getResources()
                                .getDimensionPixelSize(R.dimen.car_magic_text_size_headline7));
            }
        } else {
            params.width =
                    context.getResources().getDimensionPixelSize(R.dimen.big_navigation_image_size);
            params.height =
                    context.getResources().getDimensionPixelSize(R.dimen.big_navigation_image_size);
            distanceText.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    context.getResources().getDimensionPixelSize(R.dimen.big_navigation_distance_text_size));
            unitText.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    context.getResources()
                            .getDimensionPixelSize(R.dimen.car_magic_text_size_headline7));
            enterText.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    context.getResources()
                            .getDimensionPixelSize(R.dimen.car_magic_text_size_body1));
            destinationText.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    context.getResources()
                            .getDimensionPixelSize(R.dimen.car_magic_text_size_headline7));
        }
        // Colors are applied the same way in every tier.
        distanceText.setTextColor(context.getColor(R.color.magic_color_text_primary));
        unitText.setTextColor(context.getColor(R.color.magic_color_text_primary));
        enterText.setTextColor(context.getColor(R.color.magic_color_text_secondary));
        destinationText.setTextColor(context.getColor(R.color.magic_color_text_primary));
        naviImage.setLayoutParams(params);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Without a car display context the children are neither looked up nor sized, which leaves
        // every view field null for the later methods.
        Optional<Context> optional = AutoDisplayUtils.getAutoDisplayContext();
        if (!optional.isPresent()) {
            LogUtil.logWarn(TAG, "onFinishInflate, car context is null");
            return;
        }
        initViews();
        setViewParams(optional.get());
    }

    public void destroy() {
        LogUtil.logInfo(TAG, "destroy");
    }

    /**
     * 切换日夜模式
     *
     * @param isNightMode 日夜模式
     */
    public void changeThemeMode(boolean isNightMode) {
        // Does nothing unless both the car display context and the overlay bitmaps are available.
        Optional<Context> optional = AutoDisplayUtils.getAutoDisplayContext();
        if (!optional.isPresent() || OverlayManager.getInstance().getBitmaps() == null) {
            LogUtil.logWarn(TAG, "changeThemeMode, car context is null");
            return;
        }
        // Night mode and day mode pass different blur levels to CommonUtils.setViewBlur.
        if (isNightMode) {
            CommonUtils.setViewBlur(this, 106);
        } else {
            CommonUtils.setViewBlur(this, 102);
        }
        // Day mode shows overlay bitmap index 1 and night mode index 0.
        if (naviImage != null && !isNightMode) {
            naviImage.setImageBitmap(OverlayManager.getInstance().getBitmaps()[1]);
        } else if (naviImage != null) {
            naviImage.setImageBitmap(OverlayManager.getInstance().getBitmaps()[0]);
        }
        // Colors are read again from the car display context so they come from its current
        // resources after the mode switch.
        if (distanceText != null) {
            distanceText.setTextColor(optional.get().getColor(R.color.magic_color_text_primary));
        }
        if (unitText != null) {
            unitText.setTextColor(optional.get().getColor(R.color.magic_color_text_primary));
        }
        if (enterText != null) {
            enterText.setTextColor(optional.get().getColor(R.color.magic_color_text_secondary));
        }
        if (destinationText != null) {
            destinationText.setTextColor(optional.get().getColor(R.color.magic_color_text_primary));
        }
    }

    /**
     * 系统语言改变
     */
    public void onLocaleChanged() {
        Optional<Context> optional = AutoDisplayUtils.getAutoDisplayContext();
        if (!optional.isPresent()) {
            LogUtil.logWarn(TAG, "onLocaleChanged, car context is null");
            return;
        }
        // Layout direction follows GaldeRaManager's display flag, so a right-to-left locale can
        // flip the card.
        setLayoutDirection(GaldeRaManager.getDisplayFlag());
        if (enterText != null) {
            // The enter label is reloaded from the car context so it appears in the new language.
            enterText.setText(optional.get().getResources().getString(R.string.enter_label));
        }
    }

    /**
     * 更新小卡数据并刷新界面
     *
     * @param navigationData 导航数据
     */
    public void updateNaviData(NavigationBean navigationData) {
        // A null bean leaves the previous content on screen, as do views that were not looked up
        // because the car context was absent at inflation.
        if (navigationData == null || naviImage == null) {
            LogUtil.logWarn(TAG, "updateNaviData fail, navigationData or view is null");
            return;
        }
        naviImage.setImageBitmap(navigationData.getTurnImage());
        // The distance is shortened according to its unit before display; the unit itself goes
        // into a separate text view.
        distanceText.setText(formatDistance(navigationData.getDistance(), navigationData.getDistanceUnit()));
        unitText.setText(navigationData.getDistanceUnit());
        String destination = navigationData.getDestination();
        destinationText.setText(destination);

        // A marquee only scrolls while the TextView is selected, so setSelected(true) is needed
        // for a long destination to move.
        destinationText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        destinationText.setSelected(true);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Applies the current dark-mode setting every time the card is attached, so it matches the
        // theme even if the mode changed while it was detached.
        changeThemeMode(ThemeConfigManager.getInstance().isDarkMode());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Returns "" for null or empty input and the input unchanged when it is not a number. Meter
     * values keep at most two decimals and other units at most one, with half-up rounding. For
     * example, "12.375" with unit 米 has three decimals and becomes "12.38"; "3.25" with another
     * unit becomes "3.3"; "3.0" is returned as is.
     */
    public final String formatDistance(String inputStr, String rateType) {
        if (TextUtils.isEmpty(inputStr)) {
            return "";
        }
        double inputDouble;
        try {
            inputDouble = Double.parseDouble(inputStr);
        } catch (NumberFormatException e) {
            return inputStr;
        }
        if (TextUtils.equals(rateType, "米")) {
            if (countDecimalPlaces(inputDouble) > 2) {
                // The # pattern also drops trailing zeros from the rounded value.
                DecimalFormat df = new DecimalFormat("#.##");
                df.setRoundingMode(RoundingMode.HALF_UP);
                return df.format(inputDouble);
            }
        } else {
            if (countDecimalPlaces(inputDouble) > 1) {
                DecimalFormat df = new DecimalFormat("#.#");
                df.setRoundingMode(RoundingMode.HALF_UP);
                return df.format(inputDouble);
            }
        }
        return inputStr;
    }

    /**
     * Counts the digits after the point in Double.toString's form: 12.375 gives "12.375", so
     * length 6 minus dot index 2 minus 1 gives 3.
     */
    public final int countDecimalPlaces(double inputDouble) {
        // Whole numbers return 0, so formatDistance leaves them unformatted.
        if (inputDouble == Math.floor(inputDouble)) {
            return 0;
        }
        String strNum = Double.toString(inputDouble);
        int dotIndex = strNum.indexOf(".");
        return strNum.length() - dotIndex - 1;
    }
}
