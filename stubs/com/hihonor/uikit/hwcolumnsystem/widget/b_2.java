// Stand-in for the maker's UI widget kit column system class (obfuscated b_2), which can't be had here.
package com.hihonor.uikit.hwcolumnsystem.widget;

import android.content.Context;

/**
 * Column grid of the context's display (see ColumnSystemHelper).
 */
public class b_2 {
    private final ColumnSystemHelper helper;

    public b_2(Context context) {
        helper = new ColumnSystemHelper(context);
    }

    /**
     * Start and end margin of the grid, in pixels.
     */
    public int m() {
        return helper.getMargin();
    }
}
