/*
 * Shows one business card on the launcher home page: a logo, a title and an operation icon over a
 * card background, all chosen by the card id. onFinishInflate finds the three child views. A
 * caller then sets cardId and appItem and calls initView, which picks the card's resources, sizes
 * the children through adjustLayout and sets the title size through updateTextSize.
 * onLocaleChanged swaps in the car display context and reruns initView, so strings, RTL icons and
 * font size follow the new language.
 */
package com.hihonor.auto.carlifeplus.carui.garvemex.businesscards;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import androidx.appcompat.content.res.AppCompatResources;

import com.hihonor.android.widget.HwTextView;
import com.hihonor.auto.GaldeRaManager;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.carlifeplus.appmanager.model.AppItem;
import com.hihonor.auto.utils.LogUtil;
import com.hihonor.auto.utils.SystemUtils;
import com.hihonor.uikit.hwimageview.widget.HwImageView;

import java.util.Locale;
import java.util.Optional;

import app.navi.AutoDisplayUtils;

import garvemex.LauncherScreenConfig;

import galdera.launcher.LauncherParams;

/**
 * 首页 业务卡片item View
 *
 */
public class BusinessCardView extends RelativeLayout {
    /**
     * Selects the branch in initView and must be set before it runs, since a switch on a null
     * String throws NullPointerException.
     */
    public String cardId;

    /**
     * Starts as the constructor's context and is replaced by onLocaleChanged; every string,
     * drawable, colour and locale lookup in initView and updateTextSize goes through it.
     */
    public Context context;

    public Drawable backgroundDrawable;

    /**
     * Only stored and returned; nothing in this view reads it.
     */
    public int pageId;

    public int textColor;

    /**
     * Chosen by initView and installed into operationImage at the end of adjustLayout, so it must
     * be assigned before adjustLayout runs.
     */
    public Drawable cardIcon;

    /**
     * Known card ids overwrite this in initView; only for an unknown id does a title given through
     * setBusinessTitle reach titleView.
     */
    public String businessTitle;

    /**
     * Only checked for null: initView refuses to run without it.
     */
    public AppItem appItem;

    public HwImageView appIconView;

    public HwTextView titleView;

    public HwImageView operationImage;

    public BusinessCardView(Context context) {
        // 子类空实现，父类函数才是主要初始化
        this(context, null);
    }

    public BusinessCardView(Context context, AttributeSet attr) {
        // 子类空实现，父类函数才是主要初始化
        this(context, attr, 0);
    }

    public BusinessCardView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        this.context = context;
    }

    /**
     * 调整图标及标题的布局参数
     *
     * @param isLong 是否是长车机
     */
    public final void adjustLayout(boolean isLong) {
        // A long display gives the logo slot the wider dimension, matching the long logo drawable
        // initView selects; the height is the same for both.
        int appIconViewWidth =
                getResources().getDimensionPixelSize(isLong ? R.dimen.car_settings_dimen_155dp : R.dimen.car_settings_dimen_40dp);
        int appIconViewHeight = getResources().getDimensionPixelSize(R.dimen.car_settings_dimen_16dp);
        // The cast requires these children to carry RelativeLayout.LayoutParams; any other params
        // type throws ClassCastException.
        LayoutParams appIconParams = (LayoutParams) appIconView.getLayoutParams();
        appIconParams.width = appIconViewWidth;
        appIconParams.height = appIconViewHeight;
        appIconView.setLayoutParams(appIconParams);

        float iconSize = LauncherParams.getInstance().getHomeCal().getMediaControlBtnSize();
        // With scale type 1 the title gets 68% of the card width, otherwise 58%: a 400 px card
        // yields a 272 px or a 232 px title.
        double textPercent =
                LauncherScreenConfig.getInstance().getScaleType() == 1 ? 0.68 : 0.58;
        int titleViewWidth =
                (int) ((float) LauncherParams.getInstance().getHomeCal().getCardWidth() * textPercent);
        titleView.setWidth(titleViewWidth);

        LayoutParams iconParams = ((LayoutParams) operationImage.getLayoutParams());
        // The operation icon is a square of the media control button size, truncated to whole
        // pixels, so 47.6 becomes 47.
        iconParams.width = (int) iconSize;
        iconParams.height = (int) iconSize;
        operationImage.setLayoutParams(iconParams);
        operationImage.setImageDrawable(cardIcon);
    }

    /**
     * 初始化视图
     */
    public void initView() {
        if (appItem == null) {
            LogUtil.logError("BusinessCardView :", "initView mAppItem is null");
            return;
        }
        float screenWidthPercent = LauncherParams.getInstance().getHomeCal().getScreenRatio();
        // A screen ratio above 2.5 counts as long: 2.67 is long, 1.78 is not.
        boolean isLong = screenWidthPercent > 2.5F;
        // Each known id sets the title, an operation icon in its ltr or rtl form, the background,
        // the text colour and the logo; the cruise card pairs its dark background with the dark
        // text colour.
        switch (cardId) {
            case "cloud_music_card":
                businessTitle = context.getString(R.string.business_copywriting_cloud_music);
                cardIcon = AppCompatResources.getDrawable(context, SystemUtils.isRtlLayout()
                        ? R.drawable.ic_business_cloud_music_rtl
                        : R.drawable.ic_business_cloud_music_ltr);
                backgroundDrawable = AppCompatResources.getDrawable(context, R.drawable.business_card_background_color_7_light);
                textColor = context.getColor(R.color.text_primary);
                appIconView.setImageDrawable(AppCompatResources.getDrawable(context,
                        isLong ? R.drawable.auto_and_music_logo_long : R.drawable.auto_and_music_logo_short));
                break;
            case "lane_level_navigation_card":
                businessTitle = context.getString(R.string.business_copywriting_land_level_navi);
                cardIcon = AppCompatResources.getDrawable(context, SystemUtils.isRtlLayout()
                        ? R.drawable.ic_business_landlevelnavi_rtl
                        : R.drawable.ic_business_landlevelnavi_ltr);
                backgroundDrawable = AppCompatResources.getDrawable(context, R.drawable.business_card_background_color_2_light);
                textColor = context.getColor(R.color.text_primary);
                appIconView.setImageDrawable(AppCompatResources.getDrawable(context,
                        isLong ? R.drawable.auto_and_navi_logo_long_light : R.drawable.auto_and_navi_logo_short));
                break;
            case "cruise_card":
                businessTitle = context.getString(R.string.business_copywriting_cruise);
                cardIcon = AppCompatResources.getDrawable(context, SystemUtils.isRtlLayout()
                        ? R.drawable.ic_business_cruise_rtl
                        : R.drawable.ic_business_cruise_ltr);
                backgroundDrawable = AppCompatResources.getDrawable(context, R.drawable.business_card_background_color_2_dark);
                textColor = context.getColor(R.color.text_primary_dark);
                appIconView.setImageDrawable(AppCompatResources.getDrawable(context,
                        isLong ? R.drawable.auto_and_navi_logo_long_dark : R.drawable.auto_and_navi_logo_short));
                break;
            // An unknown id leaves the title, icon, background and colour with whatever values
            // those fields already hold.
            default:
                break;
        }

        titleView.setText(businessTitle);
        titleView.setTextColor(textColor);

        // adjustLayout runs after the switch because it installs the cardIcon the switch has just
        // chosen.
        adjustLayout(isLong);
        setBackground(backgroundDrawable);
        updateTextSize();
    }

    /**
     * 监听语言变化
     */
    public void onLocaleChanged() {
        Optional<Context> context = AutoDisplayUtils.getAutoDisplayContext();
        if (!context.isPresent()) {
            LogUtil.logWarn("BusinessCardView :", "onLocaleChanged, car context is null");
            return;
        }
        // From here on, initView and updateTextSize read strings and the locale from the display
        // context instead of the one the view was created with.
        this.context = context.get();

        setLayoutDirection(GaldeRaManager.getDisplayFlag()); // 监听到语言变化，切换rtl
        // initView reads SystemUtils.isRtlLayout again, so the ltr and rtl icon variants are
        // chosen anew.
        initView();
        invalidate();
    }

    public final void updateTextSize() {
        if (context == null) {
            LogUtil.logWarn("BusinessCardView :", "set text size, mContext is null");
            return;
        }

        // The language is a lowercase code such as "en"; Traditional Chinese arrives as "zh" with
        // script "Hant".
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // Scale type 1 is treated as a small screen, where "en" and "ug" keep larger sizes.
        boolean isSmallScreen = LauncherScreenConfig.getInstance().getScaleType() == 1;
        if (TextUtils.isEmpty(language)) {
            LogUtil.logWarn("BusinessCardView :", "set text size, language is null");
            return;
        }
        boolean isVisibleDock = AutoDisplayUtils.isDockVisible();
        // The baseline size depends on dock visibility, and languages not matched below keep it.
        int defaultTextSize = context.getResources().getDimensionPixelSize(isVisibleDock ? R.dimen.common_magic_text_size_body1 : R.dimen.portrait_car_dimen_16dp);
        // Spacing is reset to 1.1 on every call, so a tighter multiplier set for "ug" or "bo" does
        // not carry over after a language change.
        titleView.setLineSpacing(0, 1.1f);
        switch (language) {
            case "en":
                if (!isSmallScreen) {
                    defaultTextSize = context.getResources().getDimensionPixelSize(isVisibleDock ? R.dimen.car_magic_text_size_body3 : R.dimen.portrait_car_dimen_12dp);
                }
                break;
            case "zh":
                if (TextUtils.equals(locale.getScript(), "Hant")) { // 繁体中文单独设置字号
                    defaultTextSize = context.getResources().getDimensionPixelSize(isVisibleDock ? R.dimen.car_magic_text_size_body2 : R.dimen.portrait_car_dimen_14dp);
                }
                break;
            // For "ug", screens that are not small get the smallest size with 0.86 spacing, and
            // small screens get the middle size.
            case "ug":
                if (!isSmallScreen) {
                    defaultTextSize = context.getResources().getDimensionPixelSize(isVisibleDock ? R.dimen.car_magic_text_size_caption : R.dimen.portrait_car_dimen_10dp);
                    titleView.setLineSpacing(0, 0.86f);
                } else {
                    defaultTextSize = context.getResources().getDimensionPixelSize(isVisibleDock ? R.dimen.car_magic_text_size_body2 : R.dimen.portrait_car_dimen_14dp);
                }
                break;
            // "bo" always gets the smallest size and the tightest 0.66 spacing, whatever the
            // screen type.
            case "bo":
                defaultTextSize = context.getResources().getDimensionPixelSize(isVisibleDock ? R.dimen.car_magic_text_size_caption : R.dimen.portrait_car_dimen_10dp);
                titleView.setLineSpacing(0, 0.66f);
                break;
            default:
                break;
        }

        // Pixel units are needed because getDimensionPixelSize already converted the dimension;
        // passing it as sp would scale it a second time.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // These lookups run once after inflation; adjustLayout, initView and updateTextSize
        // dereference the three views, so they must not be called before inflation finishes.
        appIconView = findViewById(R.id.business_app_icon_text);
        titleView = findViewById(R.id.business_title);
        operationImage = findViewById(R.id.operation_image);
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setBusinessTitle(String businessTitle) {
        this.businessTitle = businessTitle;
    }

    public void setAppItem(AppItem appItem) {
        this.appItem = appItem;
    }

    public String getCardId() {
        return cardId;
    }

    public String getBusinessTitle() {
        return businessTitle;
    }

    public AppItem getAppItem() {
        return appItem;
    }

    public void setPageId(int pageId) {
        this.pageId = pageId;
    }

    public int getPageId() {
        return pageId;
    }
}
