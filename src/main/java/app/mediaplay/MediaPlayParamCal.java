/*
 * Computes the pixel sizes used to lay out a media playback screen from a content width, a content
 * height and a scale rate. The constructor divides the content size by the rate to get a
 * calculation space and then runs calculateDimensions, which calls calculateMargin,
 * calculateToolbar and calculateLayout in that order. calculateLayout loads resource dimensions,
 * picks a landscape or vertical arrangement from the launcher scale type, and derives the content,
 * spacing and picture sizes from what is left. Most getters multiply a stored value back by
 * scaleRate and truncate, while the button gutter getters return unscaled values. Dock visibility
 * and the compact home state choose between two resource sets throughout.
 */
package app.mediaplay;

import android.content.Context;
import android.content.res.Resources;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.utils.LogUtil;

import app.navi.AutoDisplayUtils;
import garvemex.LauncherScreenConfig;
import galdera.launcher.LauncherParams;

/**
 * This class is used to calculate media play dimensions.
 *
 */
public class MediaPlayParamCal {

    /**
     * Tag
     */
    private static final String TAG = "MediaPlayParamCal: ";

    /**
     * Fallback scale used when no context is given, so every scaled getter returns its field
     * unchanged, which is zero because nothing was calculated.
     */
    private static final float FLOAT_VALUE_1 = 1.0F;

    /**
     * Tool bar height
     */
    public int toolbarHeight;
    /**
     * Tool bar size
     */
    public int toolbarSize;
    /**
     * Tool bar button size
     */
    public int toolbarButtonSize;
    /**
     * Tool bar icon margin
     */
    public int toolbarIconMargin;
    /**
     * Tool bar icon layout width
     */
    public int toolbarIconWidth;
    /**
     * Tool bar icon layout height
     */
    public int toolbarIconHeight;
    /**
     * Tool bar icon size
     */
    public int toolbarIconSize;
    /**
     * Tool bar text size
     */
    public int toolbarTextSize;
    /**
     * Tool bar middle margin
     */
    public int toolbarMiddleMargin;
    /**
     * Tool bar large margin
     */
    public int toolbarLargeMargin;
    /**
     * Seek layout height
     */
    public int seekLayoutHeight;
    /**
     * Control layout height
     */
    public int controlLayoutHeight;
    /**
     * ControlLayoutWidth
     */
    public int controlLayoutWidth;
    /**
     * Pic size
     */
    public int picSize;
    /**
     * Pic right margin
     */
    public int picRightMargin;
    /**
     * Pic bottom margin
     */
    public int picBottomMargin;
    /**
     * Pic left and right margin
     */
    public int picSideMargin;
    /**
     * Bottom gap
     */
    public int bottomGap;
    /**
     * Favorite layout size
     */
    public int favoriteLayoutSize;
    /**
     * Favorite icon size
     */
    public int favoriteSize;

    /**
     * Bottom padding
     */
    public int bottomPadding;

    /**
     * Vertical middle gap
     */
    public int middleGap;
    /**
     * Pic radius
     */
    public int picRadius;
    /**
     * Start and end padding
     */
    public int startEndPadding;

    /**
     * Title text size
     */
    public int titleTextSize;

    /**
     * Subtitle text size
     */
    public int subtitleTextSize;

    /**
     * Headline text size
     */
    public int headlineTextSize;

    /**
     * Body text size
     */
    public int bodyTextSize;

    /**
     * Control Button size
     */
    public int controlButtonSize;

    /**
     * Lyrics item height
     */
    public int lyricsItemHeight;

    /**
     * Lyrics item padding
     */
    public int lyricsItemPadding;

    /**
     * Content calculate width
     */
    public int contentCalWidth;
    /**
     * Content calculate height
     */
    public int contentCalHeight;
    /**
     * Content width
     */
    public int contentWidth;
    /**
     * Content height
     */
    public int contentHeight;

    /**
     * Content real width
     */
    public int contentRealWidth;

    /**
     * Scale rate
     */
    public float scaleRate;

    /**
     * Control Button size big
     */
    public int controlButtonSizeBig;

    /**
     * Vertical extra small dimens element
     */
    public int verticalXsmall;

    /**
     * Vertical small dimens element
     */
    public int verticalSmall;

    /**
     * Vertical large dimens element 2
     */
    public int verticalLarge2;

    /**
     * Horizontal middle size
     */
    public int horizontalMiddleSize;

    /**
     * Horizontal middle 2 size
     */
    public int horizontalMiddle2;

    /**
     * Horizontal middle margin
     */
    public int horizontalMiddleMargin;

    /**
     * Song title height
     */
    public int songTitleHeight;

    /**
     *  Song author height
     */
    public int songAuthorHeight;
    /**
     * seekbar layout height
     */
    public int seekbarLayoutHeight;

    /**
     * vertical large
     */
    public int verticalLarge;

    /**
     * vertical middle
     */
    public int verticalMiddle;

    /**
     * left right margin in big land layout
     */
    public int bigLandMargin;

    /**
     * vertical element between content and seek layout
     */
    public int verticalLargeGap;

    /**
     * spacing height
     */
    public int spacingHeight;

    /**
     * seekbar height
     */
    public int seekbarHeight;

    /**
     * control width out
     */
    public int controlWidthOut;

    /**
     * current resources
     */
    public Resources resources;
    /**
     * Construct function
     *
     * @param context       context
     * @param contentWidth  contentWidth
     * @param contentHeight contentHeight
     * @param rate          rate
     */
    public MediaPlayParamCal(Context context, int contentWidth, int contentHeight, float rate) {
        // With a null context, resources stays null and every dimension stays zero. Calling any
        // calculate or load method afterwards would throw a NullPointerException, because each one
        // reads resources.
        if (context == null) {
            LogUtil.logWarn(TAG, "context is null");
            scaleRate = FLOAT_VALUE_1;
            return;
        }
        // Stored before any calculation because every calculate and load method reads dimensions
        // through this field.
        resources = context.getResources();

        // Keeps the width exactly as passed in, before any division by the rate.
        contentRealWidth = contentWidth;
        // A rate below 1e-6, which includes zero and negative values, is treated as no scaling.
        // This avoids dividing by zero or producing huge calculation sizes. Example: width 1920
        // with rate 1.5 gives a calculation width of 1280, and the getters later multiply results
        // by 1.5 again.
        if (rate < 1e-6f) {
            contentCalWidth = contentWidth;
            contentCalHeight = contentHeight;
            scaleRate = 1.0f;
        } else {
            // The cast truncates toward zero. For example, 1000 / 1.5 = 666.67 becomes 666, so a
            // value scaled back up can come out a pixel short of the input.
            contentCalWidth = (int) (contentWidth / rate);
            contentCalHeight = (int) (contentHeight / rate);
            scaleRate = rate;
        }
        LogUtil.logInfo(TAG, "MediaPlayParamCal, mContentRealWidth"
                + "： " + contentRealWidth
                + " mContentCalWidth: " + contentCalWidth
                + " mContentCalHeight: " + contentCalHeight
                + " mScaleRate: " + scaleRate);
        // All values are computed once, here. If dock visibility, scale type or compact state
        // change later, the fields keep their old values until calculateDimensions is called
        // again.
        calculateDimensions();
    }

    /**
     * Get vertical small
     *
     * @return vertical small
     */
    public int getVerticalSmall() {
        // Each scaled getter maps a value from the calculation space back to real pixels by
        // multiplying by scaleRate and truncating. For example, verticalSmall 8 at rate 1.5
        // returns 12, and 7 at rate 1.5 returns 10 rather than 10.5.
        return (int) (verticalSmall * scaleRate);
    }

    /**
     * Get subtitle text size
     *
     * @return subtitle text size
     */
    public int getSubtitleTextSize() {
        return (int) (subtitleTextSize * scaleRate);
    }

    /**
     * Get content height
     *
     * @return Content height
     */
    public int getContentHeight() {
        // contentHeight is set only by calculateLayout, so this returns zero if the constructor
        // returned early on a null context.
        return (int) (contentHeight * scaleRate);
    }

    /**
     * Get Horizontal middle 2 dimens element
     *
     * @return horizontal middle size 2 dimensions element
     */
    public int getHorizontalMiddle2() {
        return (int) (horizontalMiddle2 * scaleRate);
    }
    /**
     * Get content width dimens element
     *
     * @return content width dimens element
     */
    public int getContentWidth() {
        // contentWidth depends on the layout branch taken in calculateLayout: it is padded on one
        // side with the picture subtracted when the dock is visible, and padded on both sides
        // otherwise.
        return (int) (contentWidth * scaleRate);
    }

    /**
     * Get spacing height
     *
     * @return spacing height dimens element
     */
    public int getSpacingHeight() {
        // spacingHeight is derived in calculateLayout rather than read directly from a resource,
        // and in the dock branch it can be negative on short content areas.
        return (int) (spacingHeight * scaleRate);
    }

    /**
     * Get lyrics item padding
     *
     * @return lyrics item padding
     */
    public int getLyricsItemPadding() {
        return (int) (lyricsItemPadding * scaleRate);
    }

    /**
     * Get vertical large
     *
     * @return vertical large
     */
    public int getVerticalLarge() {
        return (int) (verticalLarge * scaleRate);
    }

    /**
     * Get song author height
     *
     * @return song author height
     */
    public int getSongAuthorHeight() {
        return (int) (songAuthorHeight * scaleRate);
    }

    /**
     * Get song title height
     *
     * @return song title height
     */
    public int getSongTitleHeight() {
        return (int) (songTitleHeight * scaleRate);
    }

    /**
     * Get vertical extra small
     *
     * @return vertical extra small
     */
    public int getVerticalXsmall() {
        return (int) (verticalXsmall * scaleRate);
    }

    /**
     * 获取标题文字大小
     *
     * @return 文字大小
     */
    public int getTitleTextSize() {
        return (int) (titleTextSize * scaleRate);
    }


    /**
     * Get pic right margin
     *
     * @return Pic right margin
     */
    public int getPicRightMargin() {
        return (int) (picRightMargin * scaleRate);
    }

    /**
     * 获取封面图下边距
     *
     * @return 封面图下边距
     */
    public int getPicBottomMargin() {
        return (int) (picBottomMargin * scaleRate);
    }

    /**
     * Get pic radius
     *
     * @return Pic radius
     */
    public int getPicRadius() {
        return (int) (picRadius * scaleRate);
    }

    /**
     * Get Pic Size
     *
     * @return Pic size
     */
    public int getPicSize() {
        return (int) (picSize * scaleRate);
    }

    /**
     * Get seek layout height
     *
     * @return seek layout height
     */
    public int getSeekLayoutHeight() {
        return (int) (seekLayoutHeight * scaleRate);
    }

    /**
     * Get control layout width out
     *
     * @return Control Layout Width out
     */
    public int getControlWidthOut() {
        return (int) (controlWidthOut * scaleRate);
    }

    /**
     * Get seekbar height
     *
     * @return seekbar height
     */
    public int getSeekbarHeight() {
        return (int) (seekbarHeight * scaleRate);
    }

    /**
     * 获取进度条布局高度
     *
     * @return 进度条布局高度
     */
    public int getSeekbarLayoutHeight() {
        return (int) (seekbarLayoutHeight * scaleRate);
    }

    /**
     * 获取左右间距
     *
     * @return 左右间距
     */
    public int getStartEndPadding() {
        return (int) (startEndPadding * scaleRate);
    }

    /**
     * 获取三按键布局间距
     *
     * @return 三按键布局间距
     */
    public int getThreeButtonGutter() {
        // Unlike the getters around it, this result is not multiplied by scaleRate. Three buttons
        // leave four equal gaps. Example: width 600 with big buttons of 120 gives (600 - 360) / 4
        // = 60. The result is negative when the buttons are wider than the layout, and integer
        // division truncates toward zero.
        return (controlLayoutWidth - controlButtonSizeBig * 3) / 4;
    }

    /**
     * 获取水平间距
     *
     * @return 水平间距
     */
    public int getHorizontalMiddleSize() {
        return (int) (horizontalMiddleSize * scaleRate);
    }

    /**
     * 获取正文文字大小
     *
     * @return 正文文字大小
     */
    public int getBodyTextSize() {
        return (int) (bodyTextSize * scaleRate);
    }

    /**
     * 获取工具条高度
     *
     * @return 工具条高度
     */
    public int getToolbarHeight() {
        return (int) (toolbarHeight * scaleRate);
    }

    /**
     * 获取工具条icon间距
     *
     * @return 工具条icon之间的间隔
     */
    public int getToolbarIconMargin() {
        return (int) (toolbarIconMargin * scaleRate);
    }

    /**
     * In the big landscape arrangement, the controls share the row with the large picture, so
     * their width is the calculation width minus the picture, both start and end paddings, and
     * bigLandMargin. This relies on startEndPadding being set by calculateMargin and bigLandMargin
     * being set by loadDimensions, which calculateDimensions and calculateLayout guarantee by
     * running them first.
     */
    public final void calculateBigLandLayout() {
        LogUtil.logInfo(TAG, "calculateBigLandLayout");
        picSize = resources.getDimensionPixelSize(R.dimen.media_play_info_pic_size_big);
        picBottomMargin = 0;
        picRightMargin = resources.getDimensionPixelSize(
                R.dimen.magic_dimens_element_horizontal_large_2);
        picSideMargin = 0;
        controlLayoutWidth = contentCalWidth - picSize - startEndPadding * 2 - bigLandMargin;
    }

    /**
     * 获取工具条icon大小
     *
     * @return 工具条icon的大小
     */
    public int getToolbarIconSize() {
        return (int) (toolbarIconSize * scaleRate);
    }

    /**
     * loadDimensions
     */
    public final void loadDimensions() {
        // Compact home state only affects the branch used when the dock is hidden.
        boolean isEndOfCommonPhone =
                LauncherParams.getInstance().getHomeCal().isCompact();
        titleTextSize = resources.getDimensionPixelSize(
                AutoDisplayUtils.isDockVisible()
                        ? R.dimen.common_magic_text_size_headline7
                        : R.dimen.portrait_car_dimen_24dp);
        // When the dock is visible, bottomGap and bottomPadding are not assigned here, so they
        // keep any earlier value, which is zero on the first run. verticalLarge2 is assigned only
        // in this branch, and calculateSmallVerticalLayout may overwrite it afterwards.
        if (AutoDisplayUtils.isDockVisible()) {
            verticalXsmall = resources.getDimensionPixelSize(
                    R.dimen.common_magic_dimens_element_vertical_xsmall);
            verticalSmall = resources.getDimensionPixelSize(
                    R.dimen.common_magic_dimens_element_vertical_small);
            verticalLarge2 = resources.getDimensionPixelSize(
                    R.dimen.common_magic_dimens_element_vertical_large_2);
            controlLayoutHeight = resources.getDimensionPixelSize(
                    R.dimen.media_play_control_button_layout_height);
            middleGap = resources.getDimensionPixelSize(
                    R.dimen.common_magic_dimens_element_vertical_middle_2);
            verticalLarge = resources.getDimensionPixelSize(
                    R.dimen.magic_dimens_element_vertical_large);
        } else {
            // With the dock hidden, the compact home state selects the tighter resource for each
            // vertical gap. For example, verticalLarge uses the 12dp resource instead of the 32dp
            // one.
            verticalXsmall = resources.getDimensionPixelSize(
                    isEndOfCommonPhone ? R.dimen.portrait_car_dimen_4dp
                            : R.dimen.portrait_car_dimen_16dp);
            verticalSmall = resources.getDimensionPixelSize(
                    isEndOfCommonPhone ? R.dimen.portrait_car_dimen_4dp
                            : R.dimen.portrait_car_dimen_8dp);
            verticalLarge = resources.getDimensionPixelSize(
                    isEndOfCommonPhone ? R.dimen.portrait_car_dimen_12dp
                            : R.dimen.portrait_car_dimen_32dp);
            controlLayoutHeight = resources.getDimensionPixelSize(
                    R.dimen.portrait_car_dimen_48dp);
            bottomGap = resources.getDimensionPixelSize(
                    isEndOfCommonPhone ? R.dimen.portrait_car_dimen_8dp
                            : R.dimen.portrait_car_dimen_12dp);
            bottomPadding = resources.getDimensionPixelSize(
                    isEndOfCommonPhone ? R.dimen.portrait_car_dimen_12dp
                            : R.dimen.portrait_car_dimen_32dp);
            middleGap = resources.getDimensionPixelSize(
                    isEndOfCommonPhone ? R.dimen.portrait_car_dimen_4dp
                            : R.dimen.portrait_car_dimen_32dp);
        }
        // The values below that are chosen on dock visibility switch between the shared text and
        // element dimensions and fixed portrait sizes. The remaining values read the same resource
        // in both states.
        subtitleTextSize = resources.getDimensionPixelSize(
                AutoDisplayUtils.isDockVisible()
                ? R.dimen.common_magic_text_size_headline7
                : R.dimen.portrait_car_dimen_16dp);
        headlineTextSize = resources.getDimensionPixelSize(
                AutoDisplayUtils.isDockVisible()
                ? R.dimen.common_magic_text_size_headline8
                : R.dimen.portrait_car_dimen_20dp);
        seekLayoutHeight = resources.getDimensionPixelSize(
                AutoDisplayUtils.isDockVisible()
                ? R.dimen.media_play_seek_layout_height
                : R.dimen.portrait_car_dimen_40dp);
        horizontalMiddleSize = resources.getDimensionPixelSize(
                R.dimen.common_magic_dimens_element_horizontal_middle);
        bodyTextSize = resources.getDimensionPixelSize(
                R.dimen.common_magic_text_size_body1);
        seekbarLayoutHeight = resources.getDimensionPixelSize(
                R.dimen.media_play_seekbar_layout_height);
        seekbarHeight = resources.getDimensionPixelSize(
                R.dimen.media_play_seekbar_height);
        // controlButtonSize and controlButtonSizeBig are both loaded, but the gutter getters
        // subtract only the big size.
        controlButtonSize = resources.getDimensionPixelSize(
                AutoDisplayUtils.isDockVisible()
                ? R.dimen.media_play_button_layout_size
                : R.dimen.portrait_car_dimen_32dp);
        controlButtonSizeBig = resources.getDimensionPixelSize(
                AutoDisplayUtils.isDockVisible()
                ? R.dimen.media_play_button_layout_size_big
                : R.dimen.portrait_car_dimen_48dp);
        picRadius = resources.getDimensionPixelSize(R.dimen.media_play_info_pic_radius);
        bigLandMargin = resources.getDimensionPixelSize(
                R.dimen.magic_dimens_element_horizontal_large_2);
        verticalLargeGap = resources.getDimensionPixelSize(
                R.dimen.common_magic_dimens_element_vertical_large);
        horizontalMiddle2 = resources.getDimensionPixelSize(
                R.dimen.common_magic_dimens_element_horizontal_middle_2);
        songTitleHeight = resources.getDimensionPixelSize(
                AutoDisplayUtils.isDockVisible()
                ? R.dimen.media_play_info_song_title_height
                : R.dimen.portrait_car_dimen_32dp);
        songAuthorHeight = resources.getDimensionPixelSize(
                AutoDisplayUtils.isDockVisible()
                ? R.dimen.media_play_info_song_author_height
                : R.dimen.portrait_car_dimen_21dp);
        lyricsItemPadding = resources.getDimensionPixelSize(
                R.dimen.media_play_lyrics_item_padding);
        lyricsItemHeight = resources.getDimensionPixelSize(
                R.dimen.media_play_lyrics_item_height);
        verticalMiddle = resources.getDimensionPixelSize(
                R.dimen.common_magic_dimens_element_vertical_middle);
        favoriteLayoutSize = resources.getDimensionPixelSize(
                R.dimen.media_play_info_favorite_layout_size);
        // Reads the same resource as horizontalMiddleSize, so both hold equal values.
        horizontalMiddleMargin = resources.getDimensionPixelSize(
                R.dimen.common_magic_dimens_element_horizontal_middle);
        favoriteSize = resources.getDimensionPixelSize(R.dimen.media_play_info_favorite_size);
    }

    /**
     * The order matters. calculateLayout subtracts startEndPadding, set by calculateMargin, and
     * toolbarHeight, set by calculateToolbar, so running it first would compute with zeros.
     */
    public final void calculateDimensions() {
        calculateMargin();
        calculateToolbar();
        calculateLayout();
    }

    public final void calculateMargin() {
        startEndPadding = resources.getDimensionPixelSize(
                AutoDisplayUtils.isDockVisible()
                ? R.dimen.magic_dimens_element_horizontal_large_2
                : R.dimen.portrait_car_dimen_24dp);
        LogUtil.logInfo(TAG, "calculateMargin, mStartEndPadding： " + startEndPadding);
    }

    /**
     * Calculate layout
     */
    public void calculateLayout() {
        // Loading first lets the layout branch override loaded values such as verticalLarge2. It
        // also ensures the formulas below read current resource sizes.
        loadDimensions();
        // scale type 2: small land layout, 1: big land layout, otherwise small vertical layout
        if (LauncherScreenConfig.getInstance().getScaleType() == 2) {
            calculateSmallLandLayout();
        } else if (LauncherScreenConfig.getInstance().getScaleType() == 1) {
            calculateBigLandLayout();
        } else {
            calculateSmallVerticalLayout();
        }
        // Captured after the branch so it holds the control width of whichever arrangement was
        // chosen.
        controlWidthOut = controlLayoutWidth;
        if (AutoDisplayUtils.isDockVisible()) {
            // The dock layout places text beside the picture. The text width is the calculation
            // width minus start padding, two lyrics paddings and the picture. Example: 1280 - 24 -
            // 2 × 16 - 400 = 824.
            contentWidth = contentCalWidth - startEndPadding - lyricsItemPadding * 2 - picSize;
            // The content area gets the height left after the toolbar, seek row, control row and
            // middle gap.
            contentHeight = contentCalHeight - toolbarHeight - seekLayoutHeight - controlLayoutHeight - middleGap;
            // Spacing is what remains of the content height after the title, author, the two small
            // gaps and two large vertical elements. It is not clamped, so it goes negative when
            // the content height is too small.
            spacingHeight = contentHeight - songTitleHeight - songAuthorHeight - verticalXsmall
                    - verticalSmall - resources.getDimensionPixelSize(
                            R.dimen.car_magic_dimens_element_vertical_large) * 2;
        } else {
            // With the dock hidden, the text spans the width padded on both sides. Its height is
            // built up from fixed parts instead of taken from what is left over.
            contentWidth = contentCalWidth - startEndPadding * 2;
            // Spacing is fixed at three times the 26dp resource, independent of screen height.
            spacingHeight = resources.getDimensionPixelSize(R.dimen.portrait_car_dimen_26dp) * 3;
            contentHeight = spacingHeight + songTitleHeight + songAuthorHeight + verticalXsmall
                    + verticalSmall + verticalLarge;
            // The picture takes whatever height remains, overwriting any size set by the layout
            // branch. Example: 1000 - 48 toolbar - 300 content - 4 bottom margin - 40 seek - 48
            // control - 12 bottom gap - 32 bottom padding - 32 middle gap = 484. In the big
            // landscape branch, controlLayoutWidth was already computed from the earlier picture
            // size.
            picSize =  contentCalHeight - toolbarHeight - contentHeight - picBottomMargin
                    - seekLayoutHeight - controlLayoutHeight - bottomGap - bottomPadding
                    - middleGap;
        }
    }

    /**
     * In the small landscape arrangement, the controls span the full padded width, so the picture
     * is not subtracted from them. The picture gets a fixed small size, and picRightMargin reads a
     * vertical element resource.
     */
    public final void calculateSmallLandLayout() {
        LogUtil.logInfo(TAG, "calculateSmallLandLayout");
        picSize = resources.getDimensionPixelSize(R.dimen.media_play_info_pic_size_small);
        picBottomMargin = 0;
        picRightMargin = resources.getDimensionPixelSize(
                R.dimen.common_magic_dimens_element_vertical_large);
        picSideMargin = resources.getDimensionPixelSize(
                R.dimen.magic_dimens_element_horizontal_large_2);
        controlLayoutWidth = contentCalWidth - startEndPadding * 2;
        LogUtil.logInfo(TAG, "calculateSmallLandLayout, mControlLayoutWidth: " + controlLayoutWidth);
    }

    /**
     * In the vertical arrangement, the picture has no side or right margin. It gets a 4dp bottom
     * margin unless the home layout is compact.
     */
    public final void calculateSmallVerticalLayout() {
        LogUtil.logInfo(TAG, "calculateSmallVerticalLayout");
        boolean isEndOfCommonPhone =
                LauncherParams.getInstance().getHomeCal().isCompact();
        picBottomMargin = isEndOfCommonPhone
                ? 0
                : resources.getDimensionPixelSize(R.dimen.portrait_car_dimen_4dp);
        picRightMargin = 0;
        picSideMargin = 0;
        controlLayoutWidth = contentCalWidth - startEndPadding * 2;

        // Replaces the value loaded in the dock-visible branch of loadDimensions with the smaller
        // vertical element.
        verticalLarge2 = resources.getDimensionPixelSize(
                R.dimen.common_magic_dimens_element_vertical_small);
        LogUtil.logInfo(TAG, "calculateSmallVerticalLayout, mControlLayoutWidth: " + controlLayoutWidth);
    }

    /**
     * Toolbar sizes switch between dock and portrait resources. toolbarIconMargin is zero whenever
     * the dock is hidden.
     */
    public final void calculateToolbar() {
        toolbarHeight = resources.getDimensionPixelSize(
                AutoDisplayUtils.isDockVisible()
                ? R.dimen.media_play_toolbar_height
                : R.dimen.portrait_car_dimen_48dp);
        // toolbarSize, toolbarButtonSize and both margins read the same resource regardless of
        // dock visibility.
        toolbarSize = resources.getDimensionPixelSize(R.dimen.media_play_toolbar_size);
        toolbarButtonSize = resources.getDimensionPixelSize(R.dimen.media_toolbar_button_size);
        toolbarIconHeight = resources.getDimensionPixelSize(
                AutoDisplayUtils.isDockVisible()
                ? R.dimen.media_play_toolbar_icon_layout_height
                : R.dimen.portrait_car_dimen_24dp);
        toolbarIconWidth = resources.getDimensionPixelSize(
                AutoDisplayUtils.isDockVisible()
                ? R.dimen.media_play_toolbar_icon_layout_width
                : R.dimen.portrait_car_dimen_93dp);
        toolbarIconSize = resources.getDimensionPixelSize(
                AutoDisplayUtils.isDockVisible()
                ? R.dimen.media_play_toolbar_icon_size
                : R.dimen.portrait_car_dimen_24dp);
        toolbarIconMargin = AutoDisplayUtils.isDockVisible()
                ? resources.getDimensionPixelSize(R.dimen.common_magic_dimens_element_horizontal_small)
                : 0;
        toolbarTextSize = resources.getDimensionPixelSize(
                AutoDisplayUtils.isDockVisible()
                        ? R.dimen.common_magic_text_size_body2
                        : R.dimen.portrait_car_dimen_14dp);
        toolbarMiddleMargin = resources.getDimensionPixelSize(
                R.dimen.common_magic_dimens_element_horizontal_middle);

        toolbarLargeMargin = resources.getDimensionPixelSize(
                R.dimen.common_magic_dimens_element_horizontal_large);
    }

    public int getToolbarSize() {
        return (int) (toolbarSize * scaleRate);
    }

    public int getToolbarButtonSize() {
        return (int) (toolbarButtonSize * scaleRate);
    }

    /**
     * Scaled here, while the gutter getters use the unscaled big button size together with the
     * unscaled control width.
     */
    public int getControlButtonSizeBig() {
        return (int) (controlButtonSizeBig * scaleRate);
    }

    public int getControlButtonSize() {
        return (int) (controlButtonSize * scaleRate);
    }

    /**
     * controlLayoutWidth comes from the arrangement chosen in calculateLayout. This returns it in
     * real pixels, whereas getControlWidthOut returns the copy taken right after the branch.
     */
    public int getControlLayoutWidth() {
        return (int) (controlLayoutWidth * scaleRate);
    }

    public int getControlLayoutHeight() {
        return (int) (controlLayoutHeight * scaleRate);
    }

    public int getBottomGap() {
        return (int) (bottomGap * scaleRate);
    }

    public int getMiddleGap() {
        return (int) (middleGap * scaleRate);
    }

    public int getBottomPadding() {
        return (int) (bottomPadding * scaleRate);
    }

    public int getHorizontalMiddleMargin() {
        return (int) (horizontalMiddleMargin * scaleRate);
    }

    public int getFavoriteLayoutSize() {
        return (int) (favoriteLayoutSize * scaleRate);
    }

    public int getFavoriteSize() {
        return (int) (favoriteSize * scaleRate);
    }

    /**
     * Five buttons leave six equal gaps, and the result is not scaled. Example: width 700 with big
     * buttons of 100 gives (700 - 500) / 6 = 33, truncated from 33.3.
     */
    public int getFiveButtonGutter() {
        int gutter = (controlLayoutWidth - controlButtonSizeBig * 5) / 6;
        LogUtil.logInfo(TAG, "getFiveButtonGutter, mControlLayoutWidth: " + controlLayoutWidth
                + " mControlButtonLayoutSize: " + controlButtonSize + " gutter: " + gutter);
        return gutter;
    }

    /**
     * Four buttons leave five equal gaps, counting the outer edges, with no scaling applied.
     * Example: width 600 with big buttons of 100 gives (600 - 400) / 5 = 40.
     */
    public int getFourButtonGutter() {
        //把margin也计算进去
        return (controlLayoutWidth - controlButtonSizeBig * 4) / 5;
    }

    public int getToolbarIconHeight() {
        return (int) (toolbarIconHeight * scaleRate);
    }

    public int getToolbarIconWidth() {
        return (int) (toolbarIconWidth * scaleRate);
    }

    public int getToolbarLargeMargin() {
        return (int) (toolbarLargeMargin * scaleRate);
    }

    public int getToolbarMiddleMargin() {
        return (int) (toolbarMiddleMargin * scaleRate);
    }

    /**
     * Text size for the toolbar, chosen on dock visibility in calculateToolbar and returned in
     * real pixels.
     */
    public int getToolbarTextSize() {
        return (int) (toolbarTextSize * scaleRate);
    }
}
