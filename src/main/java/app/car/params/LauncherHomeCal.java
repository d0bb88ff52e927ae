/*
 * Computes pixel sizes for the launcher-home mode pictures and their containers on the car
 * display, using fixed dimension resources when the dock is visible and a column grid derived from
 * the available width otherwise. The constructor subtracts the dock width from the display width
 * and runs initDimens once; the getters return the stored results, and the height argument is not
 * used.
 */
package app.car.params;

import android.content.Context;
import android.content.res.Resources;

import garvemex.LauncherScreenConfig;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.utils.LogUtil;

import app.navi.AutoDisplayUtils;

public class LauncherHomeCal {
    public int picWidth;
    public int picHeight;
    public int containerWidth;
    public int containerHeight;
    public int contentWidth;
    public int totalHeight;
    public int cardHeightSpacing;
    public int cardMargin;
    public int itemSpacing;
    public int sideMargin;
    public int sideMarginOffset;
    public int lightModeRes;
    public int darkModeRes;
    public Resources resources;
    /**
     * Display width minus the dock width, the space the dock-less grid divides.
     */
    public int availableWidth;

    public LauncherHomeCal(Context context, int width, int height) {
        // Without resources the method returns before initDimens, so every size stays 0.
        if (context == null || context.getResources() == null) {
            LogUtil.logWarn("LauncherHomeCal: ", "LauncherHomeCal init, context is null");
            return;
        }
        this.resources = context.getResources();
        this.availableWidth = width - AutoDisplayUtils.getAutoDockWidth(false);
        initDimens();
    }

    public int getTotalHeight() {
        return this.totalHeight;
    }

    public int getSideMarginOffset() {
        return this.sideMarginOffset;
    }

    public int getSideMargin() {
        return this.sideMargin;
    }

    public int getContentWidth() {
        return this.contentWidth;
    }

    public int getDarkModeRes() {
        return this.darkModeRes;
    }

    public int getPicHeight() {
        return this.picHeight;
    }

    public int getContainerHeight() {
        return this.containerHeight;
    }

    public int getContainerWidth() {
        return this.containerWidth;
    }

    public int getPicWidth() {
        return this.picWidth;
    }

    public int getLightModeRes() {
        return this.lightModeRes;
    }

    /**
     * Needs resources and availableWidth set by the constructor; each branch fills the picture,
     * container, margin and image fields, and the shared values are derived at the end.
     */
    public final void initDimens() {
        this.cardHeightSpacing = this.resources.getDimensionPixelSize(R.dimen.car_settings_dimen_30dp);
        this.cardMargin = this.resources.getDimensionPixelSize(R.dimen.car_settings_dimen_6dp);
        this.itemSpacing = this.resources.getDimensionPixelSize(R.dimen.car_settings_dimen_12dp);
        if (AutoDisplayUtils.isDockVisible()) {
            // Scale type 1 uses the 8_3 picture and container sizes with half of 18dp as side
            // margin; any other type uses the default sizes with half of 12dp.
            if (LauncherScreenConfig.getInstance().getScaleType() == 1) {
                this.sideMargin = this.resources.getDimensionPixelOffset(R.dimen.car_settings_dimen_18dp) / 2;
                this.picWidth = this.resources.getDimensionPixelSize(R.dimen.car_settings_ui_mode_pic_width_8_3);
                this.picHeight = this.resources.getDimensionPixelSize(R.dimen.car_settings_ui_mode_pic_height);
                this.containerWidth = this.resources.getDimensionPixelSize(R.dimen.car_settings_ui_mode_pic_container_width_8_3);
                this.containerHeight = this.resources.getDimensionPixelSize(R.dimen.car_settings_ui_mode_pic_container_height);
                this.lightModeRes = R.mipmap.light_mode_8_3;
                this.darkModeRes = R.mipmap.dark_mode_8_3;
            } else {
                this.sideMargin = this.resources.getDimensionPixelOffset(R.dimen.car_settings_dimen_12dp) / 2;
                this.picWidth = this.resources.getDimensionPixelSize(R.dimen.car_settings_ui_mode_pic_width);
                this.picHeight = this.resources.getDimensionPixelSize(R.dimen.car_settings_ui_mode_pic_height);
                this.containerWidth = this.resources.getDimensionPixelSize(R.dimen.car_settings_ui_mode_pic_container_width);
                this.containerHeight = this.resources.getDimensionPixelSize(R.dimen.car_settings_ui_mode_pic_container_height);
                this.lightModeRes = R.mipmap.light_mode;
                this.darkModeRes = R.mipmap.dark_mode;
            }
        } else {
            // Split the available width into 12 columns separated by 13 margins
            int i = this.resources.getDimensionPixelSize(R.dimen.magic_dimens_max_start);
            // Integer division drops the remainder: availableWidth 1280 with a margin of 24 gives
            // (1280 - 312) / 12 = 80 per column.
            int times = (this.availableWidth - (i * 13)) / 12;
            // Side margin is half of two columns plus three margins; with 80 and 24 it is (160 +
            // 72) / 2 = 116.
            this.sideMargin = ((times * 2) + (i * 3)) / 2;
            int width = times * 4;
            this.picWidth = width;
            // Pictures span four columns and are 1.33 times as tall, truncated: width 320 gives
            // height 425.
            this.picHeight = (int) (width * 1.33d);
            // Containers add one item spacing to the picture in each direction.
            this.containerWidth = width + this.itemSpacing;
            this.containerHeight = this.picHeight + this.itemSpacing;
            this.lightModeRes = R.mipmap.vertical_light_mode;
            this.darkModeRes = R.mipmap.vertical_dark_mode;
        }
        // Offset and content width mirror the margin and container width in every branch.
        this.sideMarginOffset = this.sideMargin;
        this.contentWidth = this.containerWidth;
        // Row height adds the card spacing and card margin below the container.
        this.totalHeight = this.containerHeight + this.cardHeightSpacing + this.cardMargin;
    }
}
