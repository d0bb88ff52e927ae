/*
 * Computes widths for the wallpaper list, its three items and the set button on the car display,
 * from dimension resources when the dock is visible and from the dock-less available width
 * otherwise. The constructor subtracts the dock width from the display width and runs initDimens
 * once; the getters return the stored results, and the height argument is not used.
 */
package app.car.params;

import android.content.Context;
import android.content.res.Resources;

import garvemex.LauncherScreenConfig;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.utils.LogUtil;

import app.navi.AutoDisplayUtils;

public class WallpaperParamCal {
    public int startMargin = 0;
    public int endMargin = 0;
    public int horizontalGap = 0;
    /**
     * Copies horizontalGap, so the dock-less widths subtract the gap twice.
     */
    public int totalGap = 0;
    public int cardStart = 0;
    /**
     * Copies cardStart, so the button width subtracts the card start twice.
     */
    public int cardStartOffset = 0;
    public int listWidth;
    public int itemWidth;
    public int availableWidth;
    public int setButtonWidth;
    public int itemInnerWidth;
    public Resources resources;

    public WallpaperParamCal(Context context, int width, int height) {
        // Without resources the method returns before initDimens, so every width stays 0.
        if (context == null || context.getResources() == null) {
            LogUtil.logWarn("CarSettingsWallpaperParamCal", "LauncherHomeCal init, context is null");
            return;
        }
        this.resources = context.getResources();
        this.availableWidth = width - AutoDisplayUtils.getAutoDockWidth(false);
        initDimens();
    }

    public int getItemWidth() {
        return this.itemWidth;
    }

    public int getItemInnerWidth() {
        return this.itemInnerWidth;
    }

    public int getListWidth() {
        return this.listWidth;
    }

    public int getSetButtonWidth() {
        return this.setButtonWidth;
    }

    public final void initDimens() {
        this.startMargin = this.resources.getDimensionPixelSize(R.dimen.magic_dimens_max_start);
        this.endMargin = this.resources.getDimensionPixelSize(R.dimen.magic_dimens_max_end);
        this.horizontalGap = this.resources.getDimensionPixelSize(R.dimen.magic_dimens_element_horizontal_large)
                + this.resources.getDimensionPixelSize(R.dimen.magic_dimens_element_horizontal_xsmall);
        this.totalGap = this.horizontalGap;
        this.cardStart = this.resources.getDimensionPixelSize(R.dimen.magic_dimens_card_start);
        this.cardStartOffset = this.cardStart;
        // With the dock visible, scale type 1 uses the 8_3 width and scale type 2 uses three
        // containers; any other type leaves list, item and inner widths at 0 while the button
        // width is still set.
        if (AutoDisplayUtils.isDockVisible()) {
            if (LauncherScreenConfig.getInstance().getScaleType() == 1) {
                this.listWidth = this.resources.getDimensionPixelSize(R.dimen.car_settings_waller_list_width_8_3) * 3;
                this.itemWidth = this.resources.getDimensionPixelSize(R.dimen.car_settings_waller_list_width_8_3);
                // Inner width is the item width minus 6dp on each side.
                this.itemInnerWidth = this.resources.getDimensionPixelSize(R.dimen.car_settings_waller_list_width_8_3)
                        - (this.resources.getDimensionPixelSize(R.dimen.car_settings_dimen_6dp) * 2);
            } else if (LauncherScreenConfig.getInstance().getScaleType() == 2) {
                this.listWidth = this.resources.getDimensionPixelSize(R.dimen.car_settings_waller_list_item_container_width) * 3;
                this.itemWidth = this.resources.getDimensionPixelSize(R.dimen.car_settings_waller_list_item_width);
                this.itemInnerWidth = this.resources.getDimensionPixelSize(R.dimen.car_settings_waller_list_item_width)
                        - (this.resources.getDimensionPixelSize(R.dimen.car_settings_dimen_6dp) * 2);
            }
            this.setButtonWidth = this.resources.getDimensionPixelSize(R.dimen.car_settings_waller_set_button_width);
            return;
        }
        // Example: width 1280 and gap 40 give list 1200 and item 400; with 6dp at 12 pixels the
        // inner width is (1200 - 72) / 3 = 376.
        int i = this.availableWidth;
        this.listWidth = i - this.horizontalGap - this.totalGap;
        this.itemWidth = (i - this.horizontalGap - this.totalGap) / 3;
        this.itemInnerWidth = (i - this.horizontalGap - this.totalGap - (this.resources.getDimensionPixelSize(R.dimen.car_settings_dimen_6dp) * 6)) / 3;
        // Button takes half of what remains after both margins and the doubled card start: (1280 -
        // 24 - 24 - 12 - 12) / 2 = 604.
        this.setButtonWidth = (this.availableWidth - this.startMargin - this.endMargin - this.cardStart - this.cardStartOffset) / 2;
    }
}
