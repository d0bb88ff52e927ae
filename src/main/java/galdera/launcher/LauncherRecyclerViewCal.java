/*
 * Derives launcher grid metrics (item and icon sizes, row and column counts, spacings, margins and
 * list size) from resources and from the screen area left after the dock. The context constructor
 * stores the reduced screen size and runs initLayout. initLayout loads item dimensions, computes
 * the grid, then loads the more-apps dimensions, and each step reads fields the earlier ones set,
 * so the order must hold. Separate layouts are computed for a visible and a hidden dock, and the
 * getters return the stored results, with row and column counts raised to at least 2.
 */
package galdera.launcher;

import android.content.Context;
import android.content.res.Resources;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.utils.LogUtil;

import app.navi.AutoDisplayUtils;

public class LauncherRecyclerViewCal {

    public int appItemWidth;

    public int appItemHeight;

    public int appIconSize;

    public int appFocusIconSize;

    public int appFocusHeight;

    public int appItemCommonMargin;

    public int appTitleContainerHeight;

    public int appTitleContainerRadius;

    /**
     * Defaults kept only when no layout is computed; calculateLayout overwrites both.
     */
    public int appColumnCount = 4;

    public int appRowCount = 2;

    public int itemHorizontalSpace;

    public int itemVerticalSpace;

    public int recyclerViewWidth;

    public int recyclerViewHeight;

    public int marginLeft;

    public int marginRight;

    public int screenWidth;

    public int screenHeight;

    /**
     * Leftover vertical space per row gap; 0 in the dock layout.
     */
    public int gutter;

    public int startOffset;

    public int moreAppsTitleMarginTop;

    public int moreAppsTitleMarginBottom;

    public int moreAppsFirstRowMarginTop;

    public int moreAppsVerticalSpace;

    /**
     * Copy of recyclerViewWidth, taken after calculateLayout.
     */
    public int cachedRecyclerWidth;

    public Resources resources;

    public final void loadAppItemDimens() {
        // Dock visibility selects between the regular and the portrait item dimension sets.
        boolean dockVisible = AutoDisplayUtils.isDockVisible();
        this.appItemWidth =
                this.resources.getDimensionPixelSize(
                        dockVisible ? R.dimen.app_item_width : R.dimen.portrait_app_item_width);
        this.appItemHeight =
                this.resources.getDimensionPixelSize(
                        dockVisible ? R.dimen.app_item_height : R.dimen.portrait_app_item_height);
        this.appIconSize =
                this.resources.getDimensionPixelSize(
                        dockVisible
                                ? R.dimen.app_item_icon_size
                                : R.dimen.portrait_app_item_icon_size);
        // The focus box adds the focus margin on both sides of the icon, while the focus height
        // adds ten margins.
        this.appFocusIconSize =
                this.appIconSize + this.resources.getDimensionPixelSize(R.dimen.app_focus_margin) * 2;
        this.appFocusHeight =
                this.appIconSize + this.resources.getDimensionPixelSize(R.dimen.app_focus_margin) * 10;
        this.appItemCommonMargin =
                this.resources.getDimensionPixelSize(R.dimen.magic_dimens_element_vertical_small);
        // The title area is what remains of the item height after the icon and one common margin.
        this.appTitleContainerHeight = this.appItemHeight - this.appIconSize - this.appItemCommonMargin;
        this.appTitleContainerRadius = this.resources.getDimensionPixelSize(R.dimen.app_item_title_container_radius);
    }

    public final void calculateLayout() {
        // Replaces the startOffset loaded in initLayout; a 120 px item with a 96 px icon gives 12
        // px, trimmed from each side of the list width.
        this.startOffset = (this.appItemWidth - this.appIconSize) / 2;
        this.recyclerViewWidth = this.screenWidth - this.startOffset * 2;
        int dockWidth = AutoDisplayUtils.getAutoDockWidth(true);
        // Horizontal and vertical gaps are 6.4% of the screen-plus-dock width and 7.5% of the
        // height, truncated to ints.
        int offsetX = (int) ((this.screenWidth + dockWidth) * 0.064D);
        int offsetY = (int) (this.screenHeight * 0.075D);
        if (!AutoDisplayUtils.isDockVisible()) {
            // Add rows while another row still fits, up to nine rows
            this.appRowCount = 2;
            while (this.appRowCount <= 8) {
                int remainHeight =
                        this.screenHeight
                                - this.appItemHeight * this.appRowCount
                                - (this.appRowCount + 1) * offsetY;
                // Example: height 720, item 150, offsetY 54. At 2 rows 258 px remain, which is at
                // least 204, so the count becomes 3; at 3 rows only 54 remain, so the loop stops
                // at 3.
                if (remainHeight < this.appItemHeight + offsetY) {
                    break;
                }
                this.appRowCount++;
            }
            // Continuing the example, gutter = (720 - 450 - 216)/4 = 13, so itemVerticalSpace is
            // 67; the side margins reuse that vertical space.
            this.gutter =
                    (this.screenHeight
                            - this.appItemHeight * this.appRowCount
                            - (this.appRowCount + 1) * offsetY)
                            / (this.appRowCount + 1);
            this.itemVerticalSpace = this.gutter + offsetY;
            // Counts the columns that fit in the list width, with no minimum here; the getter
            // lifts a result below 2 to 2.
            this.appColumnCount = this.recyclerViewWidth / this.appItemWidth;
            this.itemHorizontalSpace =
                    (this.recyclerViewWidth - this.appColumnCount * this.appItemWidth)
                            / (this.appColumnCount + 1);
            this.marginLeft = this.itemVerticalSpace;
            this.marginRight = this.itemVerticalSpace;
        } else {
            // Example: height 720, item 150, offsetY 54 gives (720-54)/204 = 3 rows and
            // itemVerticalSpace (720-450)/4 = 67.
            this.appRowCount = (this.screenHeight - offsetY) / (this.appItemHeight + offsetY);
            if (this.appRowCount < 2) {
                this.appRowCount = 2;
            }
            this.gutter = 0;
            this.itemVerticalSpace = (this.screenHeight - this.appItemHeight * this.appRowCount)
                    / (this.appRowCount + 1);
            // Each column takes one offsetX gap plus an icon; width 1200, dock 100 and icon 96
            // give offsetX 83 and (1200-83)/179 = 6 columns.
            this.appColumnCount = (this.screenWidth - offsetX) / (offsetX + this.appIconSize);
            if (this.appColumnCount < 2) {
                this.appColumnCount = 2;
            }
            // Spreads the icons with equal gaps, then subtracts the item's extra width beyond its
            // icon; the result is clamped to 0 when that subtraction goes negative.
            this.itemHorizontalSpace =
                    (this.screenWidth - this.appIconSize * this.appColumnCount)
                            / (this.appColumnCount + 1) - (this.appItemWidth - this.appIconSize);
            if (this.itemHorizontalSpace < 0) {
                this.itemHorizontalSpace = 0;
            }
            this.marginLeft = this.itemVerticalSpace;
            this.marginRight = this.itemVerticalSpace;
        }
        // Both margins equal itemVerticalSpace in either branch, so the list height is the screen
        // height less twice that value.
        this.recyclerViewHeight = this.screenHeight - this.marginLeft - this.marginRight;
    }

    public final void loadMoreAppsDimens() {
        this.cachedRecyclerWidth = this.recyclerViewWidth;
        this.moreAppsFirstRowMarginTop =
                this.resources.getDimensionPixelSize(R.dimen.more_apps_first_row_margin_top);
        this.moreAppsTitleMarginTop =
                this.resources.getDimensionPixelSize(R.dimen.more_apps_title_layout_marginTop);
        this.moreAppsTitleMarginBottom =
                this.resources.getDimensionPixelSize(R.dimen.more_apps_title_layout_marginBottom);
        this.moreAppsVerticalSpace =
                this.resources.getDimensionPixelSize(R.dimen.more_apps_vertical_space);
    }

    public int getMoreAppsVerticalSpace() {
        return this.moreAppsVerticalSpace;
    }

    public int getAppFocusIconSize() {
        return this.appFocusIconSize;
    }

    public int getAppIconSize() {
        return this.appIconSize;
    }

    public int getAppItemCommonMargin() {
        return this.appItemCommonMargin;
    }

    public int getAppItemHeight() {
        return this.appItemHeight;
    }

    public int getAppItemWidth() {
        return this.appItemWidth;
    }

    public int getAppTitleContainerHeight() {
        return this.appTitleContainerHeight;
    }

    public int getAppTitleContainerRadius() {
        return this.appTitleContainerRadius;
    }

    public int getAppColumnCount() {
        return Math.max(this.appColumnCount, 2);
    }

    public int getMoreAppsFirstRowMarginTop() {
        return this.moreAppsFirstRowMarginTop;
    }

    public int getItemHorizontalSpace() {
        return this.itemHorizontalSpace;
    }

    public int getItemVerticalSpace() {
        return this.itemVerticalSpace;
    }

    public int getGutter() {
        return this.gutter;
    }

    public int getAppFocusHeight() {
        return this.appFocusHeight;
    }

    public int getMarginRight() {
        return this.marginRight;
    }

    public int getMarginLeft() {
        return this.marginLeft;
    }

    public int getRecyclerViewHeight() {
        return this.recyclerViewHeight;
    }

    public int getStartOffset() {
        return this.startOffset;
    }

    public int getRecyclerViewWidth() {
        return this.recyclerViewWidth;
    }

    public int getAppRowCount() {
        return Math.max(this.appRowCount, 2);
    }

    /**
     * Leaves resources null and every field at its default, 4 columns and 2 rows included.
     */
    public LauncherRecyclerViewCal() {
    }

    public LauncherRecyclerViewCal(Context context, int screenWidth, int screenHeight) {
        // A null context or null resources leaves the instance as the no-argument constructor
        // does.
        if (context == null || context.getResources() == null) {
            LogUtil.logWarn("LauncherRecyclerViewCal: ", "LauncherHomeCal init, context is null");
            return;
        }
        this.resources = context.getResources();
        // Dock width and height are removed up front, so every later calculation works in the
        // content area only.
        this.screenWidth = screenWidth - AutoDisplayUtils.getAutoDockWidth(true);
        this.screenHeight = screenHeight - AutoDisplayUtils.getAutoDockHeight(true);
        initLayout();
    }

    public final void initLayout() {
        // Both values set here are set again later: startOffset by calculateLayout and the title
        // margin by loadMoreAppsDimens.
        this.startOffset = this.resources.getDimensionPixelSize(R.dimen.magic_dimens_element_horizontal_middle_2);
        this.moreAppsTitleMarginTop =
                this.resources.getDimensionPixelSize(R.dimen.more_apps_title_layout_marginTop);
        loadAppItemDimens();
        calculateLayout();
        loadMoreAppsDimens();
        LogUtil.logInfo(
                "LauncherRecyclerViewCal: ",
                "mAppItemWidth: "
                        + this.appItemWidth
                        + " mAppItemHeight: "
                        + this.appItemHeight
                        + " mAppIconSize: "
                        + this.appIconSize
                        + " mAppFocusIconSize: "
                        + this.appFocusIconSize
                        + " mAppItemCommonMargin: "
                        + this.appItemCommonMargin
                        + " mAppTitleContainerHeight: "
                        + this.appTitleContainerHeight
                        + " mRecyclerViewWidth: "
                        + this.recyclerViewWidth
                        + " mRecyclerViewHeight: "
                        + this.recyclerViewHeight
                        + " mItemHorizonSpace: "
                        + this.itemHorizontalSpace
                        + " mItemVerticalSpace: "
                        + this.itemVerticalSpace);
    }
}
