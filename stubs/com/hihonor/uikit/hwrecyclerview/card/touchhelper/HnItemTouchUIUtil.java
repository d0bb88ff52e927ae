// Stand-in for the maker's UI widget kit HnItemTouchUIUtil, which can't be had here.
package com.hihonor.uikit.hwrecyclerview.card.touchhelper;

import androidx.recyclerview.widget.ItemTouchUIUtil;

/**
 * Draws a row while it is dragged.
 */
public interface HnItemTouchUIUtil extends ItemTouchUIUtil {
}
