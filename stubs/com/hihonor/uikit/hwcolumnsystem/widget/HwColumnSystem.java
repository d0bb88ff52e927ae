// Stand-in for the maker's UI widget kit HwColumnSystem, which can't be had here.
package com.hihonor.uikit.hwcolumnsystem.widget;

import android.content.Context;

/**
 * Column grid of the context's display (see ColumnSystemHelper).
 */
public class HwColumnSystem {
    private final ColumnSystemHelper helper;

    public HwColumnSystem(Context context) {
        helper = new ColumnSystemHelper(context);
    }

    /**
     * Start and end margin of the grid, in pixels.
     */
    public int getMargin() {
        return helper.getMargin();
    }
}
