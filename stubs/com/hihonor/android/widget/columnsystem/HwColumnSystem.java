// Stand-in for the maker's ROM framework extension HwColumnSystem, which can't be had here.
package com.hihonor.android.widget.columnsystem;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * A column grid over the screen width: 4, 8 or 12 columns (below 600dp, below 840dp, wider)
 * between 24dp margins, with 24dp gutters between columns.
 */
public class HwColumnSystem {
    private static final int MARGIN_DP = 24;
    private static final int GUTTER_DP = 24;

    private final Context mContext;
    private int mColumnType;

    public HwColumnSystem(Context context) {
        mContext = context;
    }

    public void setColumnType(int columnType) {
        mColumnType = columnType;
    }

    /**
     * The width in pixels of count columns and the gutters between them.
     */
    public float getColumnWidth(int count) {
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        float widthDp = metrics.widthPixels / metrics.density;
        int columns = widthDp < 600 ? 4 : (widthDp < 840 ? 8 : 12);
        float margin = MARGIN_DP * metrics.density;
        float gutter = GUTTER_DP * metrics.density;
        float column = (metrics.widthPixels - 2 * margin - (columns - 1) * gutter) / columns;
        int span = Math.min(Math.max(count, 1), columns);
        return span * column + (span - 1) * gutter;
    }
}
