/*
 * Computes pixel sizes for the launcher home screen, covering the column grid, map, cards, media
 * section and indicator dots, from the display size minus the dock and from dimension resources.
 * The context constructor stores the content size and split scales, then initLayout runs the
 * compute steps in a fixed order because each step reads fields set earlier: margins, guard
 * height, gutters, map, then card sizes, which go on to address, media and dot sizes.
 * AutoDisplayUtils.isDockVisible picks one of two layouts: a 12-column row with the map on 8
 * columns, or a stack where map and cards split the height. Getters expose the results, and the
 * map edges back the touch tests.
 */
package galdera.launcher;

import android.content.Context;
import android.content.res.Resources;
import android.view.MotionEvent;

import app.navi.AutoDisplayUtils;
import garvemex.LauncherScreenConfig;
import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.utils.LogUtil;

public class LauncherHomeCal {

    /**
     * Null after the no-argument constructor or a null context. In that case nothing is computed,
     * every size stays 0, and the two getters that read resources return 0.
     */
    public Resources mResources;

    /**
     * Display size minus the dock's width or height; this is the base for the columns and heights.
     */
    public int mContentWid;
    public int mContentHei;

    public int mViewPagerLeftMargin;
    public int mViewPagerRightMargin;
    public int mMapRightMargin;
    public int mMapTopMargin;
    public int mMapBottomMargin;
    public int mMediaSectionHeight;
    public int mCardMargin;
    public int mAddressCardWidth;
    public int mAddressCardHeight;
    public int mStewardCardHeight;
    public int mStewardFunctionWidth;
    public int mAddressButtonRadius;
    public int mMediaControlBtnSize;
    /**
     * Height shares for the map and the card row when the dock is hidden: 0.8/0.2 for scale type
     * 3, otherwise 0.75/0.25. Both stay 0 when the dock is visible.
     */
    public double mVerticalMapWidthScale = 0;
    public double mVerticalOtherWidthScale = 0;
    public int mCardWidth;
    public int mCardHeight;
    public int mFullCardHeight;
    public int mHalfCardHeight;
    public int mMapWidth;
    public int mMapHeight;
    /**
     * Gap between columns; mGutterWidth below is the width of one of the twelve columns.
     */
    public int mSpaceWidth;
    public int mGutterWidth;
    public int mIndicatorHeight;
    public int mIndicatorMargin;
    public int mStatusCardMinWidth;
    public int mStatusCardMinHeight;
    /**
     * Height given to the map. With the dock visible it is also the base that the card heights are
     * cut from.
     */
    public int mGuardCardMinHeight;
    public int mCornerRadiusLarge;
    public int mHorizontalMargin;
    public int mVerticalMargin;
    public int mMediaCardWidth;
    public int mStatusCardWidth;
    public int mGuardCardWidth;
    /**
     * With the dock visible this is the width left beside the map; with it hidden, the full
     * content width.
     */
    public int mCardWidthOffset;
    public int mMapHeightOffset;
    public int mCardContainerVerticalMargin;
    public int mViewPagerMapMargin;
    public int mDotOffsetSmall;
    public int mDotOffsetLarge;

    public int mMediaTopPadding;
    public int mMediaBottomPadding;
    public int mMediaCardLeftMargin;
    public int mMediaCardRightMargin;

    public int mViewpagerTopPadding;
    public int mViewpagerPortraitMargin;
    public int mViewpagerPortraitAlbumMargin;

    /**
     * True only when the dock is hidden and the scale type is not 3. isCompact returns it to pick
     * smaller portrait dimens.
     */
    public boolean mIsVertical = false;
    /**
     * Map rectangle set by computeMapSize. Until then all four edges are 0 and isEventInMap
     * matches nothing.
     */
    public float mMapViewLeftX = 0;
    public float mMapViewTopY = 0;
    public float mMapViewRightX = 0;
    public float mMapViewBottomY = 0;

    /**
     * Leaves every size at 0 and mResources null; LauncherParams uses this until initParams runs.
     */
    public LauncherHomeCal() {
    }

    public int getMapWidth() {
        return mMapWidth;
    }

    public int getMediaSectionHeight() {
        return mMediaSectionHeight;
    }

    public int getCardMargin() {
        return mCardMargin;
    }

    /**
     * Big and small card heights are 8/12 and 4/12 of the guard height with the dock visible; with
     * it hidden, both equal the card row height.
     */
    public int getBigCardHeight() {
        return mFullCardHeight;
    }

    public int getSmallCardHeight() {
        return mHalfCardHeight;
    }

    public int getCardWidth() {
        return mCardWidth;
    }

    public int getGutterWidth() {
        return mGutterWidth;
    }

    /**
     * getCardMarginVertical and getCardSpacing both return the vertical margin, copied in
     * computeGridSizes.
     */
    public int getCardMarginVertical() {
        return mCardContainerVerticalMargin;
    }

    public int getPagerLeftMargin() {
        return mViewPagerLeftMargin;
    }

    public int getPagerRightMargin() {
        return mViewPagerRightMargin;
    }

    public int getCardSpacing() {
        return mViewPagerMapMargin;
    }

    public int getMapHeight() {
        return mMapHeight;
    }

    public int getMapVerticalOffset() {
        return mMapHeightOffset;
    }

    public int getMapRightMargin() {
        return mMapRightMargin;
    }

    public int getMapBottomMargin() {
        return mMapBottomMargin;
    }

    public int getMapTopMargin() {
        return mMapTopMargin;
    }

    public int getBottomPadding() {
        return mMediaBottomPadding;
    }

    public int getTopPadding() {
        return mMediaTopPadding;
    }

    public int getMediaControlBtnSize() {
        return mMediaControlBtnSize;
    }

    /**
     * Read from resources on each call rather than stored.
     */
    public int getMediumCornerRadius() {
        if (mResources == null) {
            return 0;
        }
        return mResources.getDimensionPixelSize(R.dimen.magic_corner_radius_mediums);
    }

    /**
     * Width of the given number of columns plus the gaps between them. For example, 4 columns of
     * 116 with gaps of 16 give 464+48 = 512, and 0 columns gives -mSpaceWidth.
     */
    public int getColumnsWidth(int columns) {
        return columns * mGutterWidth + (columns - 1) * mSpaceWidth;
    }

    /**
     * After computeMediaLayout this equals getCardGapHorizontal; both return the steward function
     * width.
     */
    public int getCardHorizontalSpacing() {
        return mViewpagerPortraitMargin;
    }

    public int getCardGapHorizontal() {
        return mStewardFunctionWidth;
    }

    public int getGuardCardWidth() {
        return mGuardCardWidth;
    }

    public int getCornerRadiusLarge() {
        return mCornerRadiusLarge;
    }

    /**
     * Map height minus four fixed dimens; the result goes below 0 when the map is shorter than
     * their sum.
     */
    public int getAddressRecommendMaxHeight() {
        if (mResources == null) {
            LogUtil.logWarn("LauncherHomeCal: ",
                    "getRecommendAddressCardMaxHeight mResources is null");
            return 0;
        }
        return getMapHeight() - mResources.getDimensionPixelSize(
                R.dimen.magic_dimens_element_vertical_middle_2)
                - mResources.getDimensionPixelSize(R.dimen.address_recommend_card_margin_bottom)
                - mResources.getDimensionPixelSize(R.dimen.magic_dimens_element_vertical_large_2)
                - mResources.getDimensionPixelSize(R.dimen.address_recommend_card_height);
    }

    public int getAddressButtonRadius() {
        return mAddressButtonRadius;
    }

    public int getAddressCardWidth() {
        return mAddressCardWidth;
    }

    public int getPortraitAlbumOffset() {
        return mViewpagerPortraitAlbumMargin;
    }

    public int getPortraitPadding() {
        return mViewpagerTopPadding;
    }

    public int getMediaCardLeftMargin() {
        return mMediaCardLeftMargin;
    }

    public int getMediaCardRightMargin() {
        return mMediaCardRightMargin;
    }

    public int getSpaceWidth() {
        return mSpaceWidth;
    }

    public int getVerticalGap() {
        return mVerticalMargin;
    }

    /**
     * With the dock visible the scales stay 0 and mIsVertical stays false; the dock size is
     * subtracted in both cases.
     */
    public LauncherHomeCal(Context context, int displayWidth, int displayHeight) {
        if (context == null || context.getResources() == null) {
            LogUtil.logWarn("LauncherHomeCal: ", "LauncherHomeCal init, context is null");
            return;
        }
        mResources = context.getResources();
        mContentWid = displayWidth - AutoDisplayUtils.getAutoDockWidth(true);
        mContentHei = displayHeight - AutoDisplayUtils.getAutoDockHeight(true);
        if (!AutoDisplayUtils.isDockVisible()) {
            if (LauncherScreenConfig.getInstance().getScaleType() == 3) {
                mVerticalMapWidthScale = 0.8d;
                mVerticalOtherWidthScale = 0.2d;
                mIsVertical = false;
            } else {
                mIsVertical = true;
                mVerticalMapWidthScale = 0.75d;
                mVerticalOtherWidthScale = 0.25d;
            }
        }
        LogUtil.logInfo("LauncherHomeCal: ",
                "contentWid: " + mContentWid + "; contentHei: " + mContentHei
                        + "; mVerticalMapScale : " + mVerticalMapWidthScale);
        initLayout();
    }

    /**
     * Expects mResources to be set. The guard height needs mVerticalMargin from computeGridSizes
     * and is read by computeMapSize and computeCardSizes, so this order must hold.
     */
    public final void initLayout() {
        mIndicatorHeight = mResources.getDimensionPixelSize(
                R.dimen.launcher_view_pager_indicator_height);
        mIndicatorMargin = mResources.getDimensionPixelSize(R.dimen.car_settings_dimen_12dp);
        mCornerRadiusLarge = mResources.getDimensionPixelSize(R.dimen.magic_corner_radius_large);
        mStatusCardMinHeight = mResources.getDimensionPixelSize(R.dimen.card_min_height);
        mStatusCardMinWidth = mResources.getDimensionPixelSize(R.dimen.card_min_width);
        computeGridSizes();
        if (AutoDisplayUtils.isDockVisible()) {
            // With the dock visible, the map and cards take the full content height less the top
            // and bottom margins.
            mGuardCardMinHeight = mContentHei - mVerticalMargin * 2;
        } else {
            // For example, content height 1200 with margin 24 gives (1200-48)*0.75 = 864,
            // truncated to int.
            mGuardCardMinHeight = (int) ((mContentHei - mVerticalMargin * 2) * mVerticalMapWidthScale);
        }
        computeGutters();
        computeMapSize();
        computeCardSizes();
    }

    /**
     * Needs mMapWidth and mMapHeight from computeMapSize, and sets the card width and heights that
     * the media and dot steps read next.
     */
    public final void computeCardSizes() {
        if (AutoDisplayUtils.isDockVisible()) {
            // Four columns and three gaps, the part of the 12-column row not taken by the 8-column
            // map.
            mCardWidth = mGutterWidth * 4 + mSpaceWidth * 3;
            mCardWidthOffset = mContentWid - mMapWidth;
            mStewardCardHeight = mContentHei;
            mStatusCardWidth = mCardWidth;
            mGuardCardWidth = mCardWidth;
            mMediaCardWidth = mCardWidth;
            mCardHeight = mGuardCardMinHeight;
            // The guard height is split 4/12 and 8/12; for example, 864 gives 288 minus the
            // margin, and 576.
            mHalfCardHeight = mGuardCardMinHeight * 4 / 12 - mVerticalMargin;
            mFullCardHeight = mGuardCardMinHeight * 8 / 12;
        } else {
            mCardWidthOffset = mContentWid;
            mStewardCardHeight = mContentHei - mMapHeight - mVerticalMargin * 2;
            mStatusCardWidth = mContentWid - mHorizontalMargin * 2;
            // With the dock hidden, the card row takes the other share of the height and two cards
            // sit side by side. For example, width 1032 with indicator margin 12 gives (1032-12)/2
            // = 510.
            mCardHeight = (int) ((mContentHei - mVerticalMargin * 2) * mVerticalOtherWidthScale);
            mCardWidth = (mStatusCardWidth - mIndicatorMargin) / 2;
            mGuardCardWidth = mCardWidth;
            mHalfCardHeight = mCardHeight;
            mMediaCardWidth = mCardWidth;
            mFullCardHeight = mCardHeight;
        }
        LogUtil.logInfo("LauncherHomeCal: ",
                "cardWidth: " + mCardWidth + " cardParentHeight: " + mCardHeight
                        + " smallCardHeight: " + mHalfCardHeight + " bigCardHeight: " + mFullCardHeight);
        computeAddressSizes();
        computePortraitSize();
        computeMediaLayout();
        computeDotOffsets();
    }

    public int getCardWidthOffset() {
        return mCardWidthOffset;
    }

    /**
     * Returns mStewardCardHeight: the full content height with the dock visible, otherwise the
     * content height minus the map height and two vertical margins.
     */
    public int getContentWidthAvailable() {
        return mStewardCardHeight;
    }

    public int getCardParentHeight() {
        return mCardHeight;
    }

    public int getMediaCardWidth() {
        return mMediaCardWidth;
    }

    public int getCardMinHeight() {
        return mStatusCardMinHeight;
    }

    /**
     * Returns 1 instead of dividing by zero. Otherwise, for example, a half height of 300 over a
     * minimum of 200 gives 1.5.
     */
    public float getSmallCardRatio() {
        if (mStatusCardMinHeight == 0 || mHalfCardHeight == 0) {
            return 1;
        }
        return (float) mHalfCardHeight / (float) mStatusCardMinHeight;
    }

    public float getScreenRatio() {
        // Display width over height; a zero height returns 0 instead of Infinity or NaN.
        if (LauncherScreenConfig.getScreenHeight() == 0) {
            return 0;
        }
        return (float) LauncherScreenConfig.getScreenWidth() / (float) LauncherScreenConfig.getScreenHeight();
    }

    /**
     * Card width over small card height, with the same fallback of 1 when either is 0.
     */
    public float getCardAspectRatio() {
        if (mCardWidth == 0 || mHalfCardHeight == 0) {
            return 1;
        }
        return (float) mCardWidth / (float) mHalfCardHeight;
    }

    public boolean isCompact() {
        return mIsVertical;
    }

    // Hit area near the bottom-right corner of the map view.
    public boolean isEventInLocationArea(MotionEvent event) {
        if (event == null) {
            LogUtil.logWarn("LauncherHomeCal: ", "isEventInLocationArea return false, because null");
            return false;
        }
        // The box is 140 wide and 160 tall and ends 40 px inside the map's right and bottom edges,
        // with exclusive bounds. For example, right 1000 and bottom 600 give x in (820, 960) and y
        // in (400, 560).
        float right = mMapViewRightX - 40.0F;
        float bottom = mMapViewBottomY - 40.0F;
        float x = event.getX();
        float y = event.getY();
        return right - 140.0F < x && x < right && bottom - 160.0F < y && y < bottom;
    }

    public boolean isEventInMap(MotionEvent event) {
        if (event == null) {
            LogUtil.logWarn("LauncherHomeCal: ", "isEventInMap return false, because null");
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        // The comparisons are strict, so a touch exactly on an edge counts as outside.
        return mMapViewLeftX < x && x < mMapViewRightX && mMapViewTopY < y && y < mMapViewBottomY;
    }

    /**
     * With the dock visible this uses the middle margin dimens, gives the map a top margin and
     * offset, and sets the pager margins to 0. With it hidden, it uses the large margins and gives
     * the pager side margins instead.
     */
    public final void computeGridSizes() {
        if (AutoDisplayUtils.isDockVisible()) {
            mVerticalMargin = mResources.getDimensionPixelSize(
                    R.dimen.magic_dimens_element_vertical_middle_2);
            mHorizontalMargin = mResources.getDimensionPixelSize(
                    R.dimen.magic_dimens_element_horizontal_middle_2);
        } else {
            mVerticalMargin = mResources.getDimensionPixelSize(
                    R.dimen.magic_dimens_element_vertical_large_2);
            mHorizontalMargin = mResources.getDimensionPixelSize(
                    R.dimen.magic_dimens_element_horizontal_large_2);
        }

        if (AutoDisplayUtils.isDockVisible()) {
            mViewPagerLeftMargin = 0;
            mViewPagerRightMargin = 0;
            mMapRightMargin = mHorizontalMargin;
            mMapTopMargin = mVerticalMargin;
            mMapBottomMargin = 0;
            mMapHeightOffset = mVerticalMargin;
        } else {
            mViewPagerLeftMargin = mHorizontalMargin;
            mViewPagerRightMargin = mHorizontalMargin;
            mMapRightMargin = mHorizontalMargin;
            mMapTopMargin = 0;
            mMapBottomMargin = 0;
            mMapHeightOffset = 0;
        }
        // Both values mirror the vertical margin chosen above.
        mViewPagerMapMargin = mCardContainerVerticalMargin = mVerticalMargin;
    }

    /**
     * Divides the content width, after margins, into 12 columns with 11 gaps: one margin is
     * subtracted with the dock visible, two without. For example, width 1600, margin 24 and gap 16
     * give (1600-24-176)/12 = 116, with the remainder dropped.
     */
    public final void computeGutters() {
        mSpaceWidth = mResources.getDimensionPixelSize(
                R.dimen.magic_dimens_element_horizontal_middle_2);
        if (AutoDisplayUtils.isDockVisible()) {
            mGutterWidth = (mContentWid - mHorizontalMargin - mSpaceWidth * 11) / 12;
        } else {
            mGutterWidth = (mContentWid - mSpaceWidth * 11 - mHorizontalMargin * 2) / 12;
        }
        LogUtil.logInfo("LauncherHomeCal: ",
                "spaceWid: " + mSpaceWidth + " gutterWid: " + mGutterWidth);
    }

    public final void computeMapSize() {
        if (AutoDisplayUtils.isDockVisible()) {
            // Eight columns with seven gaps; for example, 116 and 16 give 928+112 = 1040. With the
            // dock hidden, the map uses all twelve columns.
            mMapWidth = mGutterWidth * 8 + mSpaceWidth * 7;
            mMapHeight = mGuardCardMinHeight;
        } else {
            mMapWidth = mGutterWidth * 12 + mSpaceWidth * 11;
            mMapHeight = mGuardCardMinHeight;
        }
        // These edges feed isEventInMap and isEventInLocationArea. The top uses the map top
        // margin.
        mMapViewLeftX = mHorizontalMargin;
        mMapViewTopY = mMapTopMargin;
        mMapViewRightX = mMapViewLeftX + mMapWidth;
        mMapViewBottomY = mMapViewTopY + mMapHeight;
        LogUtil.logInfo("LauncherHomeCal: ", "mapWid: " + mMapWidth + " mapHei: " + mMapHeight);
    }

    /**
     * Reads mCardWidth and mFullCardHeight, so it must run after the card sizes. Both layouts end
     * by copying mStewardFunctionWidth into mViewpagerPortraitMargin.
     */
    public final void computeMediaLayout() {
        if (AutoDisplayUtils.isDockVisible()) {
            // The paddings are 13% and 16% of the content height and the card margin is 5%; for
            // example, 1000 gives 130, 160 and 50.
            mMediaTopPadding = (int) (mContentHei * 0.13);
            mMediaBottomPadding = (int) (mContentHei * 0.16);
            // Full card height less the two paddings and three vertical dimens; this is the height
            // left for the media content.
            mMediaSectionHeight = mFullCardHeight - mMediaTopPadding - mMediaBottomPadding
                    - mResources.getDimensionPixelSize(
                    R.dimen.magic_dimens_element_vertical_middle_2)
                    - mResources.getDimensionPixelSize(
                    R.dimen.magic_dimens_element_vertical_middle)
                    - mResources.getDimensionPixelSize(
                    R.dimen.magic_dimens_element_vertical_large);
            mCardMargin = (int) (mContentHei * 0.05);
            mMediaControlBtnSize = mResources.getDimensionPixelSize(
                    R.dimen.recommend_media_control_btn_size);
            mMediaCardLeftMargin = 0;
            mMediaCardRightMargin = mResources.getDimensionPixelSize(
                    R.dimen.recommend_media_album_info_layout_height)
                    - mResources.getDimensionPixelSize(R.dimen.recommend_media_cd_shadow_size)
                    - mResources.getDimensionPixelSize(
                    R.dimen.recommend_media_content_layout_margin_top)
                    + mResources.getDimensionPixelSize(
                    R.dimen.magic_dimens_element_vertical_xsmall);
            mViewpagerTopPadding = 0;
            mViewpagerPortraitAlbumMargin = 0;
            // Scale type 1 gets the 32dp spacing; every other type uses the middle horizontal
            // dimen.
            if (LauncherScreenConfig.getInstance().getScaleType() == 1) {
                mStewardFunctionWidth = mResources.getDimensionPixelSize(
                        R.dimen.car_settings_dimen_32dp);
            } else {
                mStewardFunctionWidth = mResources.getDimensionPixelSize(
                        R.dimen.magic_dimens_element_horizontal_middle_2);
            }
        } else {
            mMediaSectionHeight = mResources.getDimensionPixelSize(
                    isCompact() ? R.dimen.portrait_car_dimen_37dp : R.dimen.portrait_car_dimen_48dp);
            // With the dock hidden, the media section height is a fixed dimen, compact or not, and
            // the card margin is a quarter of it.
            mCardMargin = mMediaSectionHeight / 4;
            mMediaControlBtnSize = mResources.getDimensionPixelSize(R.dimen.car_settings_dimen_32dp);
            mMediaCardLeftMargin = mResources.getDimensionPixelSize(
                    isCompact() ? R.dimen.portrait_car_dimen_8dp : R.dimen.portrait_car_dimen_12dp);
            mMediaCardRightMargin = mResources.getDimensionPixelSize(
                    isCompact() ? R.dimen.portrait_car_dimen_8dp : R.dimen.portrait_car_dimen_12dp);
            mViewpagerTopPadding = mResources.getDimensionPixelSize(R.dimen.portrait_car_dimen_8dp);
            mViewpagerPortraitAlbumMargin = mMediaCardRightMargin;
            int textSzie = mResources.getDimensionPixelSize(R.dimen.portrait_car_dimen_12dp);
            int btnSize = mResources.getDimensionPixelSize(
                    isCompact() ? R.dimen.portrait_car_dimen_8dp : R.dimen.portrait_car_dimen_16dp);
            // Splits the card width left after two text sizes, two button sizes and three 40dp
            // items into two equal gaps.
            mStewardFunctionWidth = (mCardWidth - textSzie * 2 - btnSize * 2
                    - mResources.getDimensionPixelSize(R.dimen.portrait_car_dimen_40dp) * 3) / 2;
        }
        mViewpagerPortraitMargin = mStewardFunctionWidth;
    }

    /**
     * The dimens depend on dock visibility. The card height includes the shadow elevation, and the
     * button radius is half the button size.
     */
    public final void computeAddressSizes() {
        mAddressCardWidth = mResources.getDimensionPixelSize(AutoDisplayUtils.isDockVisible()
                ? R.dimen.address_recommend_card_width
                : R.dimen.portrait_car_dimen_220dp);
        mAddressCardHeight = mResources.getDimensionPixelSize(AutoDisplayUtils.isDockVisible()
                ? R.dimen.address_recommend_card_height
                : R.dimen.portrait_car_dimen_100dp) + mResources.getDimensionPixelSize(
                R.dimen.recommend_card_shadow_elevation);
        mAddressButtonRadius = mResources.getDimensionPixelSize(R.dimen.address_function_btn_size)
                / 2;
    }

    /**
     * Truncated fractions of the full card height; for example, 576 gives 230 and 432.
     */
    public final void computeDotOffsets() {
        mDotOffsetSmall = (int) (mFullCardHeight * 0.4);
        mDotOffsetLarge = (int) (mFullCardHeight * 0.75);
    }

    public final void computePortraitSize() {
    }
}
