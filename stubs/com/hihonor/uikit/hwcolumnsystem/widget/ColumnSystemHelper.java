// Stand-in for the maker's UI widget kit ColumnSystemHelper, which can't be had here.
package com.hihonor.uikit.hwcolumnsystem.widget;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Column grid of a window: 4 columns below 600 dp of width, 8 below 840 dp, 12 above, with
 * margins and gutters of 16 dp on the 4-column grid and 24 dp on the others. Content is suggested
 * to span all 4 columns, 6 of 8 or 8 of 12. The column type is the widget category the grid is
 * computed for; it is kept with the grid.
 */
public class ColumnSystemHelper {
    private static final int MEDIUM_WIDTH_DP = 600;
    private static final int LARGE_WIDTH_DP = 840;
    private static final int SMALL_SPACING_DP = 16;
    private static final int LARGE_SPACING_DP = 24;

    private int columnType;
    private int windowWidth;
    private float density = 1.0f;
    private int totalColumnCount;
    private int margin;
    private int gutter;
    private float singleColumnWidth;

    public ColumnSystemHelper(Context context) {
        updateConfiguration(context);
    }

    public void setColumnType(int type) {
        columnType = type;
    }

    /**
     * Computes the grid for the whole display of the context.
     */
    public void updateConfiguration(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        updateConfiguration(context, metrics.widthPixels, metrics.heightPixels, metrics.density);
    }

    /**
     * Computes the grid for a window of the given size in pixels.
     */
    public void updateConfiguration(Context context, int width, int height, float displayDensity) {
        windowWidth = Math.max(width, 0);
        density = displayDensity > 0 ? displayDensity : 1.0f;
        float widthDp = windowWidth / density;
        int spacingDp;
        if (widthDp < MEDIUM_WIDTH_DP) {
            totalColumnCount = 4;
            spacingDp = SMALL_SPACING_DP;
        } else if (widthDp < LARGE_WIDTH_DP) {
            totalColumnCount = 8;
            spacingDp = LARGE_SPACING_DP;
        } else {
            totalColumnCount = 12;
            spacingDp = LARGE_SPACING_DP;
        }
        margin = Math.round(spacingDp * density);
        gutter = margin;
        float available = windowWidth - 2f * margin - (totalColumnCount - 1) * (float) gutter;
        singleColumnWidth = Math.max(available / totalColumnCount, 0f);
    }

    public int getTotalColumnCount() {
        return totalColumnCount;
    }

    public int getGutter() {
        return gutter;
    }

    public int getMargin() {
        return margin;
    }

    public float getSingleColumnWidth() {
        return singleColumnWidth;
    }

    /**
     * Width of the given number of columns with the gutters between them, in pixels.
     */
    public float getColumnsWidth(int columns) {
        int count = Math.max(0, Math.min(columns, totalColumnCount));
        if (count == 0) {
            return 0f;
        }
        return count * singleColumnWidth + (count - 1) * gutter;
    }

    /**
     * Width suggested for content: all 4 columns, 6 of 8 or 8 of 12.
     */
    public int getSuggestWidth() {
        int span;
        if (totalColumnCount <= 4) {
            span = totalColumnCount;
        } else if (totalColumnCount <= 8) {
            span = 6;
        } else {
            span = 8;
        }
        return (int) getColumnsWidth(span);
    }
}
