// Stand-in for the maker's UI widget kit ColumnLayoutCalculator, which can't be had here.
package com.hihonor.widget.layout.column;

import android.content.Context;

import com.hihonor.uikit.hwcolumnsystem.widget.ColumnSystemHelper;

/**
 * Column grid of the context's display (see ColumnSystemHelper).
 */
public class ColumnLayoutCalculator {
    private final ColumnSystemHelper helper;

    public ColumnLayoutCalculator(Context context) {
        helper = new ColumnSystemHelper(context);
    }

    /**
     * Start margin of the grid, in pixels.
     */
    public int getMarginStart() {
        return helper.getMargin();
    }
}
