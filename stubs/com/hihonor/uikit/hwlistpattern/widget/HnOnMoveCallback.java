// Stand-in for the maker's UI widget kit HnOnMoveCallback, which can't be had here.
package com.hihonor.uikit.hwlistpattern.widget;

/**
 * Row that adapts its layout when its width or text changes.
 */
public interface HnOnMoveCallback {
    void adjustSafePadding(int padding);

    void adjustMinHeight(int marginType);

    void adjustIconTextSpace(boolean isUnderWidthThreshold);

    boolean underWidthThreshold();

    boolean containsMultiLinesText();

    boolean isWindowHeightChanged();
}
