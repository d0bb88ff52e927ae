// Stand-in for the maker's UI widget kit HnItemTouchHelper, which can't be had here.
package com.hihonor.uikit.hwrecyclerview.card.touchhelper;

import androidx.recyclerview.widget.ItemTouchHelper;

/**
 * Moves the rows of a card list by dragging, as the callback allows.
 */
public class HnItemTouchHelper extends ItemTouchHelper {
    public HnItemTouchHelper(HnCardItemTouchCallback callback) {
        super(callback);
    }
}
