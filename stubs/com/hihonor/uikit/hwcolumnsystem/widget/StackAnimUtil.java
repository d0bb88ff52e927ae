// Stand-in for the maker's UI widget kit StackAnimUtil, which can't be had here.
package com.hihonor.uikit.hwcolumnsystem.widget;

import android.content.Context;

/**
 * Widths of column spans on the context's display, limited to a maximum number of columns.
 */
public class StackAnimUtil {
    private final ColumnSystemHelper helper;
    private final int maxColumnCount;

    public StackAnimUtil(Context context, int maxColumnCount) {
        helper = new ColumnSystemHelper(context);
        this.maxColumnCount = maxColumnCount;
    }

    /**
     * Width in pixels of the given number of columns, at most the maximum count given at creation.
     */
    public float getColumnWidth(int columns) {
        return helper.getColumnsWidth(Math.min(columns, maxColumnCount));
    }
}
