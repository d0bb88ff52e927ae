// Stand-in for the maker's UI widget kit HwColumnLayoutable, which can't be had here.
package com.hihonor.uikit.hwcolumnlayout.widget;

/**
 * A layout whose width follows the column grid of its window.
 */
public interface HwColumnLayoutable {
    /**
     * Computes the grid for a window of the given size in pixels and lays out again.
     */
    void configureColumn(int width, int height, float density);
}
