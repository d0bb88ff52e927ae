package app.mediaplay;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;

import com.hihonor.auto.carlifeplus.R;
import com.hihonor.auto.utils.LogUtil;

import java.util.Optional;

import app.navi.AutoDisplayUtils;
import garvemex.LauncherScreenConfig;

/**
 * Process-wide holder of the media page sizes for the car display. Every size is in pixels of the
 * car display and is worked out once, when the instance is built, from the content area (the
 * display less the dock), the album column count and the dimension resources.
 */
public class ScreenConfig {

    /**
     * Tag
     */
    private static final String TAG = "ScreenConfig: ";

    /**
     * Content size used when no car display is found, as in the dialog size calculation.
     */
    private static final int DEFAULT_WIDTH = 1280;

    private static final int DEFAULT_HEIGHT = 720;

    /**
     * Album columns: 8:3 landscape (scale type 1), 16:9 landscape (scale type 2), vertical.
     */
    private static final int COLUMNS_LAND_8_3 = 6;

    private static final int COLUMNS_LAND_16_9 = 5;

    private static final int COLUMNS_VERTICAL = 4;

    /**
     * Album and list titles show at most two lines.
     */
    private static final int TITLE_LINES = 2;

    /**
     * App icon shown at the top of the media pages.
     */
    private static final int ICON_SIZE_DP = 48;

    /**
     * Round badge holding the row number of a list item.
     */
    private static final int NUMBER_BADGE_SIZE_DP = 32;

    /**
     * Type badge on a cover; its width is also the cover's corner radius.
     */
    private static final int ITEM_TYPE_WIDTH_DP = 24;

    /**
     * Playing animation on a cover.
     */
    private static final int PLAYING_ANIMATION_SIZE_DP = 24;

    public static ScreenConfig instance;

    public int contentWidth;

    public int contentHeight;

    public int loadingTextMaxWidth;

    public MediaPlayParamCal playParamCal;

    public AlbumConfig albumConfig = new AlbumConfig();

    public CurrentConfig currentConfig = new CurrentConfig();

    public DefaultConfig defaultConfig = new DefaultConfig();

    public DimensConfig dimensConfig = new DimensConfig();

    public ItemConfig itemConfig = new ItemConfig();

    public LayoutConfig layoutConfig = new LayoutConfig();

    public ListConfig listConfig = new ListConfig();

    /**
     * Builds the sizes from the car display context. Without one every size stays zero.
     *
     * @param context car display context, may be null
     */
    public ScreenConfig(Context context) {
        if (context == null) {
            LogUtil.logWarn(TAG, "context is null");
            playParamCal = new MediaPlayParamCal(null, 0, 0, 0.0f);
            return;
        }
        calculateScreenSize();
        // The resources already belong to the car display, so the play page needs no extra scale.
        playParamCal = new MediaPlayParamCal(context, contentWidth, contentHeight, 1.0f);
        calculateConfigs(context.getResources());
    }

    /**
     * The instance is kept only once a car display context exists, so an early call does not fix
     * zero sizes for the rest of the session.
     *
     * @return the screen config
     */
    public static synchronized ScreenConfig getInstance() {
        if (instance != null) {
            return instance;
        }
        Optional<Context> optContext = AutoDisplayUtils.getAutoDisplayContext();
        if (!optContext.isPresent()) {
            LogUtil.logWarn(TAG, "getInstance, car context is null");
            return new ScreenConfig(null);
        }
        instance = new ScreenConfig(optContext.get());
        return instance;
    }

    /**
     * The next getInstance call builds the sizes again.
     */
    public static synchronized void destroyInstance() {
        instance = null;
    }

    public final void calculateScreenSize() {
        contentWidth = DEFAULT_WIDTH;
        contentHeight = DEFAULT_HEIGHT;
        Optional<Display> carDisplay = AutoDisplayUtils.getAutoDisplay();
        if (!carDisplay.isPresent()) {
            LogUtil.logWarn(TAG, "calculateScreenSize, car display is null, set default size");
            return;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        carDisplay.get().getRealMetrics(displayMetrics);
        // The media pages fill the content area beside or above the dock.
        contentWidth = displayMetrics.widthPixels - AutoDisplayUtils.getAutoDockWidth(false);
        contentHeight = displayMetrics.heightPixels - AutoDisplayUtils.getAutoDockHeight(false);
        LogUtil.logInfo(TAG, "calculateScreenSize, contentWidth: " + contentWidth
                + " contentHeight: " + contentHeight);
    }

    public final void calculateConfigs(Resources resources) {
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int margin = resources.getDimensionPixelSize(AutoDisplayUtils.isDockVisible()
                ? R.dimen.magic_dimens_element_horizontal_large_2
                : R.dimen.portrait_car_dimen_24dp);
        int gutter = resources.getDimensionPixelSize(R.dimen.common_magic_dimens_element_horizontal_middle);
        int listWidth = contentWidth - margin * 2;
        int columns = getColumnCount();
        int iconSize = dpToPx(ICON_SIZE_DP, metrics);
        int rowGap = resources.getDimensionPixelSize(R.dimen.magic_dimens_element_vertical_middle_2);
        int textSize = resources.getDimensionPixelSize(R.dimen.magic_text_size_body2);

        defaultConfig.margin = margin;
        defaultConfig.topOffset = resources.getDimensionPixelSize(R.dimen.common_magic_dimens_element_vertical_middle);

        // Album grid: columns of equal width with a gutter between them across the list width.
        AlbumConfig album = albumConfig;
        album.spanCount = columns;
        album.recyclerViewMargin = margin;
        album.listWidth = listWidth;
        album.gutter = gutter;
        album.itemWidth = Math.max(0, (listWidth - gutter * (columns - 1)) / columns);
        // A grid cell is listWidth / columns wide, so stepping each column by itemWidth +
        // gutter / columns against its cell spaces the items a gutter apart. For example, 1000 wide,
        // 4 columns, gutter 24: items 232, spacing 238, items start at 0, 256, 512 and 768.
        album.horizontalSpacing = album.itemWidth + gutter / columns;
        album.firstRowTop = resources.getDimensionPixelSize(R.dimen.common_magic_dimens_element_vertical_small)
                + defaultConfig.topOffset;
        album.rowSpacing = resources.getDimensionPixelSize(R.dimen.magic_dimens_element_vertical_large);
        album.textSize = textSize;
        album.titleTopMargin = resources.getDimensionPixelSize(R.dimen.common_magic_dimens_element_vertical_small);
        album.titleHeight = getLineHeight(textSize) * TITLE_LINES;
        album.itemHeight = album.itemWidth + album.titleTopMargin + album.titleHeight;
        // Two list items share a row; the decoration puts the spacing between them.
        album.listItemWidth = Math.max(0,
                listWidth / 2 - (album.horizontalSpacing - album.horizontalSpacing / 2));
        album.cornerRadius = resources.getDimensionPixelSize(R.dimen.media_card_cover_radius);
        album.playButtonLayoutSize = resources.getDimensionPixelSize(R.dimen.media_play_button_layout_size);
        // The icon inside the round play button is half its size.
        album.playButtonSize = album.playButtonLayoutSize / 2;
        album.playButtonLayoutMargin = resources.getDimensionPixelSize(
                R.dimen.magic_dimens_element_horizontal_small);
        album.playingAnimationSize = dpToPx(PLAYING_ANIMATION_SIZE_DP, metrics);
        album.playingAnimationMargin = resources.getDimensionPixelSize(
                R.dimen.magic_dimens_element_horizontal_small);
        album.itemTypeWidth = dpToPx(ITEM_TYPE_WIDTH_DP, metrics);
        album.lyricsItemHeight = resources.getDimensionPixelSize(R.dimen.media_play_lyrics_item_height);

        // List rows: the icon with a middle vertical space above and below it.
        int listItemHeight = iconSize
                + resources.getDimensionPixelSize(R.dimen.common_magic_dimens_element_vertical_middle) * 2;
        listConfig.margin = margin;
        listConfig.gutter = rowGap;
        listConfig.itemHeight = listItemHeight;

        itemConfig.height = listItemHeight;
        itemConfig.width = dpToPx(NUMBER_BADGE_SIZE_DP, metrics);

        CurrentConfig current = currentConfig;
        current.screenHeight = contentHeight;
        current.albumColumns = columns;
        // Scrolling up one row moves by the row's height plus the space between rows.
        current.heightOffset = album.rowSpacing;
        current.iconSize = iconSize;
        current.iconRadius = iconSize / 2;
        current.iconMargin = resources.getDimensionPixelSize(R.dimen.common_magic_dimens_element_vertical_small);
        current.iconMarginEnd = resources.getDimensionPixelSize(R.dimen.common_magic_dimens_element_horizontal_middle);
        current.tabHeight = resources.getDimensionPixelSize(R.dimen.media_play_toolbar_height);
        current.tabWidth = Math.max(0, listWidth - iconSize - current.iconMargin - current.iconMarginEnd);
        current.tabTextSize = resources.getDimensionPixelSize(R.dimen.common_magic_text_size_body1);
        // The recommend page starts with one row of albums before its list rows.
        current.firstItemOffset = album.firstRowTop + album.itemHeight;
        current.headerPadding = album.getRecommendItemCount();

        LayoutConfig layout = layoutConfig;
        layout.horizontalMargin = margin;
        layout.gutter = rowGap;
        layout.iconSize = iconSize;
        layout.cornerRadius = iconSize / 2;
        layout.toolbarHeight = resources.getDimensionPixelSize(R.dimen.media_play_toolbar_height);
        layout.toolbarButtonSize = resources.getDimensionPixelSize(R.dimen.media_toolbar_button_size);
        // The icon is centred in the toolbar height.
        layout.topMargin = Math.max(0, (layout.toolbarHeight - iconSize) / 2);
        layout.titleTextSize = resources.getDimensionPixelSize(R.dimen.common_magic_text_size_headline7);
        // The title takes the toolbar width left between the back button and the icon.
        layout.titleWidth = Math.max(0, listWidth - layout.toolbarButtonSize - iconSize - gutter * 2);
        layout.controlWidth = resources.getDimensionPixelSize(R.dimen.media_play_button_layout_size_big);

        dimensConfig.loadingSize = resources.getDimensionPixelSize(R.dimen.media_play_button_layout_size);
        dimensConfig.loadingTextSize = resources.getDimensionPixelSize(R.dimen.common_magic_text_size_body2);
        loadingTextMaxWidth = listWidth;
        LogUtil.logInfo(TAG, "calculateConfigs, columns: " + columns + " itemWidth: " + album.itemWidth
                + " horizontalSpacing: " + album.horizontalSpacing + " listItemWidth: " + album.listItemWidth);
    }

    public final int getColumnCount() {
        switch (LauncherScreenConfig.getInstance().getScaleType()) {
            case 1:
                return COLUMNS_LAND_8_3;
            case 2:
                return COLUMNS_LAND_16_9;
            default:
                return COLUMNS_VERTICAL;
        }
    }

    public static int dpToPx(int dp, DisplayMetrics metrics) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    public static int getLineHeight(int textSize) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        return fontMetrics.bottom - fontMetrics.top;
    }

    public MediaPlayParamCal getPlayParamCal() {
        return playParamCal;
    }

    public int getLoadingTextMaxWidth() {
        return loadingTextMaxWidth;
    }

    public AlbumConfig getConfig() {
        return albumConfig;
    }

    /**
     * The album grid page reads the same album sizes under its own names.
     */
    public AlbumConfig getDisplayConfig() {
        return albumConfig;
    }

    public CurrentConfig getCurrentConfig() {
        return currentConfig;
    }

    public DefaultConfig getDefaultConfig() {
        return defaultConfig;
    }

    public DimensConfig getDimensConfig() {
        return dimensConfig;
    }

    public ItemConfig getItemConfig() {
        return itemConfig;
    }

    public LayoutConfig getLayoutConfig() {
        return layoutConfig;
    }

    public ListConfig getListConfig() {
        return listConfig;
    }

    /**
     * Album grid sizes: the recommend row, the two-item list rows below it and the album grid.
     */
    public static class AlbumConfig {
        public int spanCount = COLUMNS_VERTICAL;

        public int recyclerViewMargin;

        public int listWidth;

        public int gutter;

        public int itemWidth;

        public int itemHeight;

        public int horizontalSpacing;

        public int firstRowTop;

        public int rowSpacing;

        public int listItemWidth;

        public int textSize;

        public int titleTopMargin;

        public int titleHeight;

        public int cornerRadius;

        public int playButtonLayoutSize;

        public int playButtonSize;

        public int playButtonLayoutMargin;

        public int playingAnimationSize;

        public int playingAnimationMargin;

        public int itemTypeWidth;

        public int lyricsItemHeight;

        public int getSpanCount() {
            return spanCount;
        }

        /**
         * The recommend row holds one album per column.
         */
        public int getRecommendItemCount() {
            return spanCount;
        }

        public int getRecyclerViewMargin() {
            return recyclerViewMargin;
        }

        public int getHorizontalSpacing() {
            return horizontalSpacing;
        }

        public int getItemWidth() {
            return itemWidth;
        }

        public int getAlbumItemWidth() {
            return itemWidth;
        }

        public int getItemHeight() {
            return itemHeight;
        }

        public int getAlbumItemHeight() {
            return itemHeight;
        }

        public int getListItemWidth() {
            return listItemWidth;
        }

        /**
         * The first row keeps the page's top offset; later rows are a row spacing apart.
         *
         * @param position adapter position
         * @return top offset of the item
         */
        public int getTopSpacing(int position) {
            return position < spanCount ? firstRowTop : rowSpacing;
        }

        /**
         * Half of the width left over when the given number of albums and their gutters fill the
         * list width, so the row is centred.
         *
         * @param count albums in the row
         * @return start offset of the row
         */
        public int getStartMargin(int count) {
            int used = itemWidth * count + gutter * Math.max(0, count - 1);
            return Math.max(0, (listWidth - used) / 2);
        }

        /**
         * With an odd span count the right-hand list item's spans start half a cell before the
         * middle of the row, so it is moved on by half a cell.
         */
        public int getOddSpanOffset() {
            return spanCount > 0 ? listWidth / spanCount / 2 : 0;
        }

        public int getTextSize() {
            return textSize;
        }

        public int getTitleTopMargin() {
            return titleTopMargin;
        }

        public int getTextMarginTop() {
            return titleTopMargin;
        }

        public int getTitleHeight() {
            return titleHeight;
        }

        public int getTextHeight() {
            return titleHeight;
        }

        public int getAlbumCornerRadius() {
            return cornerRadius;
        }

        public int getPlayButtonLayoutSize() {
            return playButtonLayoutSize;
        }

        public int getPlayLayoutSize() {
            return playButtonLayoutSize;
        }

        public int getPlayButtonSize() {
            return playButtonSize;
        }

        public int getPlayButtonLayoutMargin() {
            return playButtonLayoutMargin;
        }

        public int getPlayLayoutMarginStart() {
            return playButtonLayoutMargin;
        }

        public int getPlayingAnimationSize() {
            return playingAnimationSize;
        }

        public int getMicroAnimSize() {
            return playingAnimationSize;
        }

        public int getPlayingAnimationMargin() {
            return playingAnimationMargin;
        }

        public int getMicroMargin() {
            return playingAnimationMargin;
        }

        public int getItemTypeWidth() {
            return itemTypeWidth;
        }

        public int getLyricsItemHeight() {
            return lyricsItemHeight;
        }
    }

    /**
     * Sizes of the media home page: app icon, tab bar and the first screen of items.
     */
    public static class CurrentConfig {
        public int screenHeight;

        public int albumColumns = COLUMNS_VERTICAL;

        public int heightOffset;

        public int iconSize;

        public int iconRadius;

        public int iconMargin;

        public int iconMarginEnd;

        public int tabHeight;

        public int tabWidth;

        public int tabTextSize;

        public int firstItemOffset;

        public int headerPadding;

        public int getScreenHeight() {
            return screenHeight;
        }

        public int getAlbumColumns() {
            return albumColumns;
        }

        public int getHeightOffset() {
            return heightOffset;
        }

        public int getIconSize() {
            return iconSize;
        }

        public int getIconRadius() {
            return iconRadius;
        }

        public int getIconMargin() {
            return iconMargin;
        }

        public int getIconMarginEnd() {
            return iconMarginEnd;
        }

        public int getTabHeight() {
            return tabHeight;
        }

        public int getTabWidth() {
            return tabWidth;
        }

        public int getTabTextSize() {
            return tabTextSize;
        }

        /**
         * Height above the first list row of the recommend page.
         */
        public int getFirstItemOffset() {
            return firstItemOffset;
        }

        /**
         * Number of items ahead of the list rows of the recommend page.
         */
        public int getHeaderPadding() {
            return headerPadding;
        }
    }

    /**
     * Page margin and the extra top offset of the first list row.
     */
    public static class DefaultConfig {
        public int margin;

        public int topOffset;

        public int getMargin() {
            return margin;
        }

        public int getTopOffset() {
            return topOffset;
        }
    }

    /**
     * Loading indicator sizes.
     */
    public static class DimensConfig {
        public int loadingSize;

        public int loadingTextSize;

        public int getLoadingSize() {
            return loadingSize;
        }

        public int getLoadingTextSize() {
            return loadingTextSize;
        }
    }

    /**
     * List row height and the side of its number badge.
     */
    public static class ItemConfig {
        public int width;

        public int height;

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /**
     * Sizes of the media list page: toolbar, title, app icon and the header's control.
     */
    public static class LayoutConfig {
        public int horizontalMargin;

        public int gutter;

        public int iconSize;

        public int cornerRadius;

        public int topMargin;

        public int toolbarHeight;

        public int toolbarButtonSize;

        public int titleWidth;

        public int titleTextSize;

        public int controlWidth;

        public int getHorizontalMargin() {
            return horizontalMargin;
        }

        public int getGutter() {
            return gutter;
        }

        public int getIconSize() {
            return iconSize;
        }

        public int getCornerRadius() {
            return cornerRadius;
        }

        public int getTopMargin() {
            return topMargin;
        }

        public int getToolbarHeight() {
            return toolbarHeight;
        }

        public int getToolbarButtonSize() {
            return toolbarButtonSize;
        }

        public int getTitleWidth() {
            return titleWidth;
        }

        public int getTitleTextSize() {
            return titleTextSize;
        }

        public int getControlWidth() {
            return controlWidth;
        }
    }

    /**
     * List rows of the media home page.
     */
    public static class ListConfig {
        public int margin;

        public int gutter;

        public int itemHeight;

        public int getMargin() {
            return margin;
        }

        public int getGutter() {
            return gutter;
        }

        public int getItemHeight() {
            return itemHeight;
        }
    }
}
