// Stand-in for the maker's ROM framework extension DisplaySideRegionEx, which can't be had here.
package com.hihonor.android.view;

import android.graphics.Rect;

/**
 * The widths of a curved display's sides: 0 left, 1 top, 2 right, 3 bottom.
 */
public class DisplaySideRegionEx {
    private final Rect mSideWidths;

    DisplaySideRegionEx(Rect sideWidths) {
        mSideWidths = new Rect(sideWidths);
    }

    public int getSideWidth(int side) {
        switch (side) {
            case 0:
                return mSideWidths.left;
            case 1:
                return mSideWidths.top;
            case 2:
                return mSideWidths.right;
            case 3:
                return mSideWidths.bottom;
            default:
                return 0;
        }
    }
}
